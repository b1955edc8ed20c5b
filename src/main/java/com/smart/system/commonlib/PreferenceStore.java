package com.smart.system.commonlib;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.Map;

/** The common library's own shared preferences. */
public class PreferenceStore {

    private static final String NAME = "commonlib_prefs";
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Reads a string; {@code multiProcess} re-reads the file other processes may have written. */
    @Nullable
    public String getString(Context context, String key, @Nullable String def, boolean multiProcess) {
        int mode = multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
        return context.getSharedPreferences(NAME, mode).getString(key, def);
    }

    public void putString(Context context, String key, @Nullable String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Stores the map as a JSON object. */
    public void putMap(Context context, String key, @Nullable Map<String, ?> map) {
        prefs(context).edit().putString(key, map == null ? null : JsonUtils.toJson(map)).apply();
    }
}
