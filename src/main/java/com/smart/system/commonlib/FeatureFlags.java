package com.smart.system.commonlib;

import android.os.Build;

/** Device-dependent features. */
public class FeatureFlags {

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Xiaomi's store hands a first-launch deep link to the launcher activity in its intent data. */
    public static boolean isDelayDeeplinkEnabled() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
