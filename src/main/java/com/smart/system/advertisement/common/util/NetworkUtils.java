/*
 * Reads the active network from ConnectivityManager and reduces it to connected or not, Wi-Fi or
 * not, or a type code. Every query gives the disconnected answer when the service or the active
 * network is absent.
 */
package com.smart.system.advertisement.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for ad requests and stats: 0 none, 1 wifi, 2 mobile, 3 other.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /**
     * Gives the same answer as isNetworkAvailable, under another name.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // A connected network that is neither Wi-Fi nor mobile, such as Ethernet, falls through to
        // 3. A disconnected one has already returned 0 above.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }
}
