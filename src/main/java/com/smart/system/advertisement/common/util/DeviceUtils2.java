package com.smart.system.advertisement.common.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

/**
 * Screen unit conversions and small device helpers for the ad views.
 */
public final class DeviceUtils2 {

    private DeviceUtils2() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** An ad shown over the lock screen asks the keyguard to go away before its landing page opens. */
    public static void dismissKeyguardIfLocked(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (context instanceof Activity && keyguard != null && keyguard.isKeyguardLocked()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyguard.requestDismissKeyguard((Activity) context, null);
        }
    }

    /** A downloaded app is ready to install: the lock screen is dismissed so the installer shows. */
    public static void onAppDownloadReady(Context context) {
        dismissKeyguardIfLocked(context);
    }
}
