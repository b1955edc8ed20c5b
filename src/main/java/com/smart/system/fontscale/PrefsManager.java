/*
 * Reads and writes booleans, strings and Gson-serialized objects in one private SharedPreferences
 * file, always opened through the application context. getInstance and getPrefs return the same
 * instance, which holds no state of its own.
 */
package com.smart.system.fontscale;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/** The font-size module's preferences (file "smart_fontscale_prefs"); objects are kept as JSON. */
public final class PrefsManager {
    private static final PrefsManager INSTANCE = new PrefsManager();
    private static final Gson GSON = new Gson();

    private PrefsManager() {
    }

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    public static PrefsManager getPrefs() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("smart_fontscale_prefs", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public void putBoolean(Context context, String key, boolean value) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public <T> T getObject(Context context, String key, Class<T> type) {
        String json = getString(context, key, null);
        try {
            // A missing key gives null, and so does JSON that no longer fits the type, so callers
            // treat corrupt data the same as no data.
            return json == null ? null : GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void putObject(Context context, String key, Object value) {
        // Storing a null string removes the key in SharedPreferences, so getObject then returns
        // null.
        putString(context, key, value == null ? null : GSON.toJson(value));
    }
}
