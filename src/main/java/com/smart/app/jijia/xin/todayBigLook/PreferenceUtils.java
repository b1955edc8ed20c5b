/*
 * Opens the private preferences file "tbl_prefs". The key-based helpers read and write that file
 * through the context MyApplication.getContext() returns.
 */
package com.smart.app.jijia.xin.todayBigLook;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preferences file, the same one app.startup.PrefsHelper uses. */
public class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("tbl_prefs", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor edit() {
        return getPreferences(MyApplication.getContext()).edit();
    }

    public static String getString(String key, String defValue) {
        return getPreferences(MyApplication.getContext()).getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to memory at once and to disk in the background, so a following getString
        // sees the value without waiting.
        edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences(MyApplication.getContext()).getLong(key, defValue);
    }
}
