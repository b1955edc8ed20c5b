/*
 * Wraps commonlib's device readers under the feed SDK's names. Screen sizes come from the
 * context's display metrics, or from the display's real metrics for the full height. System bar
 * heights come from the platform's own dimension resources.
 */
package com.smart.system.infostream.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** The feed SDK's device facts: commonlib's DeviceUtils plus the screen measures DataCache keeps. */
public class DeviceUtils extends com.smart.system.commonlib.DeviceUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getIMSI(Context context) {
        return getImsi(context);
    }

    public static String getMacAddressFromDevNode() {
        return readMacAddressFromDevNode();
    }

    public static String getMacAddress(Context context) {
        return readWifiMacAddress(context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The display's height without the navigation bar. */
    public static int getScreenHeightExcludeVirtualKeyHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The display's full height, navigation bar included. */
    public static int getScreenHeightContainsVirtualKeyHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // With no window service, this falls back to the height without the navigation bar rather
        // than failing.
        if (wm == null) {
            return getScreenHeightExcludeVirtualKeyHeight(context);
        }
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        // The context is not used; the size comes from the system resources.
        return systemDimen("navigation_bar_height");
    }

    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    private static int systemDimen(String name) {
        Resources res = Resources.getSystem();
        // Looks the name up among the "android" package's dimens. An id of 0 means no such
        // resource, and the method then returns 0 instead of throwing.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
