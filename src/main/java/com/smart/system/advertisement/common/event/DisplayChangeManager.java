/*
 * Keeps one app-wide list of screen listeners. Once register is called, a DeviceStatusReceiver
 * turns screen-on and screen-off broadcasts into notifyDisplayState calls, which pass 1 or 0 to
 * every listener in the order it was added. register must run before any state arrives, while
 * listeners can be added at any time.
 */
package com.smart.system.advertisement.common.event;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.smart.system.advertisement.common.status.DeviceStatusReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the ad module's listeners when the screen turns on (state 1) or off (state 0).
 */
public final class DisplayChangeManager {

    /** Hears screen on (1) and off (0). */
    public interface DisplayStateListener {
        void onDisplayStateChanged(int state);
    }

    private static volatile DisplayChangeManager instance;
    private final Context context;
    /**
     * Copy-on-write, so notifyDisplayState walks a snapshot and a listener may be added while
     * another is being notified.
     */
    private final List<DisplayStateListener> listeners = new CopyOnWriteArrayList<>();
    private DeviceStatusReceiver receiver;

    private DisplayChangeManager(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static DisplayChangeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DisplayChangeManager.class) {
                if (instance == null) {
                    instance = new DisplayChangeManager(context);
                }
            }
        }
        return instance;
    }

    public synchronized void register() {
        // The null check makes repeat register calls register the receiver only once.
        if (receiver == null) {
            receiver = new DeviceStatusReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(receiver, filter);
        }
    }

    public void addListener(DisplayStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyDisplayState(int state) {
        for (DisplayStateListener listener : listeners) {
            listener.onDisplayStateChanged(state);
        }
    }
}
