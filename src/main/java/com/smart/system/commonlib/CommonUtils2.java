/*
 * Gathers app and device facts as strings or numbers for request parameters: the app label,
 * package name, version name and code, MD5-based ids, SIM operator, screen size, network type and
 * device ids. Most lookups fall back to an empty string, 0 or "none" instead of throwing, so
 * callers can put the result straight into a parameter.
 */
package com.smart.system.commonlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.security.MessageDigest;

/** App and device facts for request parameters. */
public class CommonUtils2 {

    public static boolean isListEmpty(java.util.Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    /**
     * Any PackageManager failure becomes null, and both version getters treat null as a missing
     * value.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The version name; with {@code trim}, only its first three numbers (1.2.3). */
    public static String getVersionName(Context context, boolean trim) {
        String name = getVersionName(context);
        if (trim) {
            String[] parts = name.split("\\.");
            if (parts.length > 3) {
                name = parts[0] + "." + parts[1] + "." + parts[2];
            }
        }
        return name;
    }

    public static String getVersion(Context context, boolean trim) {
        return getVersionName(context, trim);
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Returns 0 when the package info can't be read.
        return info == null ? 0 : info.getLongVersionCode();
    }

    /** The client id the nav server keys its config by: the MD5 of the package name. */
    public static String getClientInfo(Context context) {
        return md5(context.getPackageName());
    }

    /** The key of the locally encrypted preferences: the MD5 of the package name. */
    public static String getCipherKey(Context context) {
        // Hashes the package name with "#cipher" appended, so this key differs from the
        // getClientInfo value for the same package.
        return md5(context.getPackageName() + "#cipher");
    }

    /** The SIM operator (MCC+MNC), empty when unknown. */
    public static String getNser(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service and a null operator both give an empty string.
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    /** Screen size in px as width*height. */
    public static String getSedd(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Joins the raw pixel counts with '*', e.g. 1080*2340, taken from the given context's
        // resources.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** The network type: "wifi", "mobile" or "none"; with {@code detail}, the mobile subtype name. */
    public static String getNetworkInfo(Context context, boolean detail) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, reports "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected type other than Wi-Fi reaches this line, so it is reported as "mobile" or,
        // with detail, its subtype name such as "LTE". An empty or null subtype falls back to
        // "mobile".
        String sub = info.getSubtypeName();
        return detail && sub != null && !sub.isEmpty() ? sub : "mobile";
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getAndroidId(context);
    }

    public static String getMacAddress(Context context) {
        return DeviceUtils.getMac(context);
    }

    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(text.getBytes("UTF-8"))) {
                // With %02x, each byte becomes two lowercase hex digits, even when the byte is
                // negative. The 16-byte digest therefore yields a 32-character string.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null text, returns an empty string rather than throwing.
            return "";
        }
    }
}
