/*
 * Relays the system's once-a-minute ACTION_TIME_TICK broadcast to registered listeners.
 * registerTimeReceiver must be called with the Application before any listener can be notified,
 * and the registered flag makes later calls return at once. The platform delivers ACTION_TIME_TICK
 * only to receivers registered at runtime, which is how it is registered here.
 */
package com.smart.app.jijia.worldStory;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.smart.app.jijia.worldStory.util.ChannelHelper;

import java.util.ArrayList;
import java.util.List;

public class TimeChangedManager {
    private static TimeChangedManager instance = new TimeChangedManager();
    private boolean registered = false;
    private List<OnTimeChangedListener> listeners = new ArrayList<>();

    private TimeChangedManager() {

    }

    public static TimeChangedManager getInstance() {
        return instance;
    }


    private void notifyTimeTick(){
        if (!ChannelHelper.isEmpty(listeners)) {
            // Walks from the end, so a listener that removes itself inside onTimeChanged does not
            // shift the listeners still waiting to be called.
            for(int i = listeners.size() - 1; i >= 0; --i) {
                OnTimeChangedListener onTimeChangedListener = listeners.get(i);
                onTimeChangedListener.onTimeChanged();
            }
        }

    }

    public void addOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        ChannelHelper.addIfAbsent(listeners, onTimeChangedListener);
    }

    public void registerTimeReceiver(Application application) {
        if(registered){
            return;
        }
        registered = true;
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Checks the action even though the filter admits only this one.
                if(Intent.ACTION_TIME_TICK.equals(intent.getAction())){
                    DebugLogUtil.d("TimeChangedManager", "onReceive ACTION_TIME_TICK");
                    notifyTimeTick();
                }
            }
        }, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    public void removeOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        if(onTimeChangedListener!=null) {
            listeners.remove(onTimeChangedListener);
        }
    }


    public interface OnTimeChangedListener{
        void onTimeChanged();
    }

}
