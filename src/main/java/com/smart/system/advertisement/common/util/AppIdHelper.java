package com.smart.system.advertisement.common.util;

import android.content.Context;

/**
 * The default app id the ad server knows this app by, used when the app's AdSdkConfig gives none: the
 * app's package name.
 */
public final class AppIdHelper {

    private AppIdHelper() {
    }

    public static String getSmartLibsAppId(Context context) {
        return context.getPackageName();
    }
}
