/*
 * Reads the device's active network through ConnectivityManager and reduces it to an availability
 * flag or one of three type codes; it also reads the SIM operator name through TelephonyManager.
 * Each public method accepts a null context and then reports no network or an empty name rather
 * than failing.
 */
package com.smart.system.commonlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;

/** Network state. */
public class NetWorkUtils {

    /**
     * These are the codes that getNetworkType returns, and any connected network that is not Wi-Fi
     * counts as mobile.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    @Nullable
    private static NetworkInfo activeNetwork(@Nullable Context context) {
        // A null context and a missing connectivity service both give null, which the callers
        // below treat as no network.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(@Nullable Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** {@link #NETWORK_NONE}, {@link #NETWORK_WIFI} or {@link #NETWORK_MOBILE}. */
    public static int getNetworkType(@Nullable Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any type other than TYPE_WIFI falls to NETWORK_MOBILE, so a connected Ethernet network
        // is also reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /** The SIM operator's name, empty when unknown. */
    public static String getProvidersName(@Nullable Context context) {
        try {
            android.telephony.TelephonyManager tm = context == null ? null
                    : (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
