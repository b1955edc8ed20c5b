/*
 * Singleton that registers a single ACTION_TIME_TICK receiver on the application context and
 * passes each tick to the registered listeners. The mRegistered flag ensures repeated register
 * calls add no second receiver. Listeners are added through AppUtils.addItem and removed directly
 * from the list.
 */
package com.smart.app.jijia.xin.todayBigLook;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.smart.app.jijia.xin.todayBigLook.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册时间变化广播
 */
public class TimeChangedManager {
    private static TimeChangedManager INSTANCE = new TimeChangedManager();
    private boolean mRegistered = false;
    private List<OnTimeChangedListener> mListeners = new ArrayList<>();

    private TimeChangedManager() {
    }

    public static TimeChangedManager getInstance() {
        return INSTANCE;
    }

    private void notifyTick() {
        if (!AppUtils.isEmpty(mListeners)) {
            // Walking from the end lets a listener remove itself inside onTimeTick without
            // shifting the entries still to be visited.
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                mListeners.get(i).onTimeTick();
            }
        }
    }

    public void addListener(OnTimeChangedListener listener) {
        AppUtils.addItem(mListeners, listener);
    }

    /**
     * 注册时间变化广播，只注册一次
     */
    public void register(Application application) {
        if (mRegistered) return;
        mRegistered = true;
        // No unregister exists in this class, so once registered the receiver stays for the life
        // of the application.
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits delivery to this action; the check just guards the
                // callback.
                if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    DebugLogUtil.log("TimeChangedManager", "onReceive ACTION_TIME_TICK");
                    notifyTick();
                }
            }
        }, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    public void removeListener(OnTimeChangedListener listener) {
        if (listener != null) mListeners.remove(listener);
    }

    public interface OnTimeChangedListener {
        /**
         * 收到 ACTION_TIME_TICK 时回调，约每分钟一次
         */
        void onTimeTick();
    }
}
