/*
 * Returns the device IMEI, or an empty string whenever it can't be read: on Android 10 or later,
 * without the phone-state permission, with no telephony service, or when the read throws.
 */
package com.smart.system.commonlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/** Reads the IMEI, which only apps holding READ_PHONE_STATE below Android 10 can read. */
public class ImeiUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String readImei(Context context) {
        // The version is tested first, so on Android 10 and later the permission check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !DeviceUtils.hasReadPhonePermission(context)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
