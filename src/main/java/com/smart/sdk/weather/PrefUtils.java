/*
 * Static getters and setters over one private SharedPreferences file, which each call looks up
 * again through the application context. Writes use apply, so they go to disk in the background
 * while the in-memory value changes at once, and a read right after a put sees the new value.
 */
package com.smart.sdk.weather;

import android.content.Context;
import android.content.SharedPreferences;

/** The weather screen's own preferences (file "smart_sdk_weather_prefs"). */
public final class PrefUtils {

    private PrefUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means any Context passed in, an Activity included,
        // reaches the same file.
        return context.getApplicationContext().getSharedPreferences("smart_sdk_weather_prefs", Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        // Returns def when the key is absent.
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
