package com.smart.system.advertisement.common.data;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Screen size (the shorter and the longer side in px), the device id, the app version reported with the
 * stats, and the storage root.
 */
public final class DeviceInfo {

    private static volatile String version = "";

    private DeviceInfo() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** The screen's shorter side in px (its width in portrait). */
    public static int getScreenShortSide(Context context) {
        DisplayMetrics m = metrics(context);
        return Math.min(m.widthPixels, m.heightPixels);
    }

    /** The screen's longer side in px (its height in portrait). */
    public static int getScreenLongSide(Context context) {
        DisplayMetrics m = metrics(context);
        return Math.max(m.widthPixels, m.heightPixels);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String versionName) {
        version = versionName;
    }

    /** The external storage root, ending with a slash. */
    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }
}
