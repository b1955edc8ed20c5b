/*
 * Registers at most one connectivity receiver at a time, on the application context. On each
 * broadcast it checks NetworkUtils.isNetworkAvailable once and passes that result to every
 * listener. unregister drops the receiver so that register can add a fresh one later, while the
 * listeners stay across both calls.
 */
package com.smart.system.advertisement.common.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.smart.system.advertisement.common.util.NetworkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity changes and tells the ad module's listeners (stats upload) whether a network is up.
 */
public final class NetworkChangeManager {

    private static final NetworkChangeManager INSTANCE = new NetworkChangeManager();
    private final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver receiver;

    private NetworkChangeManager() {
    }

    public static NetworkChangeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Computed once per broadcast, so all listeners get the same answer.
                boolean available = NetworkUtils.isNetworkAvailable(ctx);
                for (NetworkListener listener : listeners) {
                    listener.onNetworkChanged(ctx, available);
                }
            }
        };
        // Registering and unregistering both use the application context, so unregister matches
        // the registration whatever context callers pass.
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void unregister(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void addListener(NetworkListener listener) {
        // Duplicates by equals are skipped, so each listener is told once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
