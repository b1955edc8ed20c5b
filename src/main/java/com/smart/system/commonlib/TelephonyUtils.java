package com.smart.system.commonlib;

import android.content.Context;

/** Phone identifiers under the name some callers use; see {@link DeviceUtils}. */
public class TelephonyUtils {
    public static String getIMEI(Context context) {
        return DeviceUtils.getImei(context);
    }
}
