/*
 * Returns the active network's ConnectivityManager type, or -1 when there is no manager, no active
 * network, or a network that is not connected.
 */
package com.smart.sdk.weather.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The network type: -1 none, else the ConnectivityManager type (1 wifi, 0 mobile ...). */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting also gives -1.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
