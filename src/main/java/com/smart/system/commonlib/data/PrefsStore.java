/*
 * Wraps one named SharedPreferences file. Each read picks single- or multi-process mode per call.
 * Every write opens the file in private mode and applies asynchronously, and objects are written
 * as JSON text through putString. Several methods are plain aliases of getString or putObject.
 */
package com.smart.system.commonlib.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.JsonUtils;

/**
 * A named shared-preferences file. Reads take {@code multiProcess}: true re-reads the file that
 * another process may have written. Objects are stored as JSON.
 */
public class PrefsStore {

    /**
     * The file name passed to getSharedPreferences; every call on this store uses the same file.
     */
    private final String name;

    public PrefsStore(String name) {
        this.name = name;
    }

    private SharedPreferences prefs(Context context, boolean multiProcess) {
        return context.getSharedPreferences(name, multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    @Nullable
    public String getString(Context context, String key, @Nullable String def, boolean multiProcess) {
        return prefs(context, multiProcess).getString(key, def);
    }

    @Nullable
    public String readString(Context context, String key, @Nullable String def, boolean multiProcess) {
        return getString(context, key, def, multiProcess);
    }

    @Nullable
    public String get(Context context, String key, @Nullable String def, boolean multiProcess) {
        return getString(context, key, def, multiProcess);
    }

    public boolean getBoolean(Context context, String key, boolean def) {
        // This form always reads in single-process mode.
        return getBoolean(context, key, def, false);
    }

    public boolean getBoolean(Context context, String key, boolean def, boolean multiProcess) {
        return prefs(context, multiProcess).getBoolean(key, def);
    }

    public long getLong(Context context, String key, long def, boolean multiProcess) {
        return prefs(context, multiProcess).getLong(key, def);
    }

    public void putString(Context context, String key, @Nullable String value) {
        // apply updates the in-memory copy at once, so later reads in this process see the value,
        // while the disk write happens in the background with no result reported.
        prefs(context, false).edit().putString(key, value).apply();
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs(context, false).edit().putBoolean(key, value).apply();
    }

    public void putLong(Context context, String key, long value) {
        prefs(context, false).edit().putLong(key, value).apply();
    }

    /** Stores the object as JSON (null removes the key). */
    public void putObject(Context context, String key, @Nullable Object value) {
        // A null value goes to putString as null, so a later getString returns the caller's
        // default.
        putString(context, key, value == null ? null : JsonUtils.toJson(value));
    }

    public void put(Context context, String key, @Nullable Object value) {
        putObject(context, key, value);
    }

    public void saveObject(Context context, String key, @Nullable Object value) {
        putObject(context, key, value);
    }
}
