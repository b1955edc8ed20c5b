package com.smart.system.commonlib;

import android.os.Build;

/** What the live-wallpaper setup must check on this device. */
public class LiveWallpaperUtils {

    /** MIUI guards setting a wallpaper with its own app-op, which must be checked first. */
    public static boolean needCheckWallpaperOp() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Reading the current wallpaper needs the storage permission from Android 8.1 on. */
    public static boolean needCheckWallpaperPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    }
}
