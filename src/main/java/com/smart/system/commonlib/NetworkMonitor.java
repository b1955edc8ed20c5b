/*
 * Keeps a process-wide list of listeners and registers one connectivity broadcast receiver when
 * the first listener is added, using the app context. Each broadcast is turned into a connected
 * flag via NetWorkUtils and passed to every listener. Nothing here unregisters the receiver, so
 * removing a listener only stops its callbacks.
 */
package com.smart.system.commonlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.smart.system.commonlib.util.NetWorkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the device's network connects or disconnects (connectivity broadcasts,
 * received from the first listener on).
 */
public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public interface NetworkListener {
        void onNetworkStateChange(Context context, boolean isConnected);
    }

    /**
     * Copy-on-write lets notifyChanged iterate on the broadcast thread while listeners are added
     * or removed without locking.
     */
    private final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Guarded by the synchronized methods. It is set before registering, so the receiver is
     * registered at most once.
     */
    private boolean registered;

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(NetworkListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // If the app context is still null, registration is skipped and attempted again on the
        // next addListener.
        register(AppContext.getContext());
    }

    /** Starts receiving the connectivity broadcasts (once). */
    public synchronized void register(Context context) {
        if (!registered && context != null) {
            registered = true;
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    // Passes the current availability rather than what changed, so listeners can
                    // receive the same state more than once.
                    notifyChanged(ctx, NetWorkUtils.isNetworkAvailable(ctx));
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    void notifyChanged(Context context, boolean isConnected) {
        for (NetworkListener listener : listeners) {
            listener.onNetworkStateChange(context, isConnected);
        }
    }
}
