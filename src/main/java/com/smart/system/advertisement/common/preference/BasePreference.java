/*
 * Base for the preference singletons: it stores a context, file name and mode, and each helper
 * reopens that SharedPreferences file on every call to read or write one typed value.
 */
package com.smart.system.advertisement.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreference {

    protected Context context;
    protected String name;
    protected int mode;

    /**
     * The context is kept as given; subclasses decide whether to pass the application context.
     */
    protected BasePreference(Context context, String name, int mode) {
        this.context = context;
        this.name = name;
        this.mode = mode;
    }

    protected long getLongValue(String key, long defalutValue) {
        // Returns the default when the key was never written.
        return context.getSharedPreferences(name, mode).getLong(key, defalutValue);
    }

    protected int getIntValue(String key, int defalutValue) {
        return context.getSharedPreferences(name, mode).getInt(key, defalutValue);
    }

    protected String getStringValue(String key, String defalutValue) {
        return context.getSharedPreferences(name, mode).getString(key, defalutValue);
    }

    protected void putLong(String key, long val) {
        SharedPreferences prefs = context.getSharedPreferences(name,
                mode);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, val);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after this sees the new value.
        editor.apply();
    }

    protected void putInt(String key, int val) {
        SharedPreferences prefs = context.getSharedPreferences(name,
                mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        editor.apply();
    }

    protected void clearAll() {
        SharedPreferences prefs = context.getSharedPreferences(name,
                mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // commit writes synchronously on the calling thread, unlike the put helpers, which use
        // apply.
        editor.commit();
    }

    protected void putString(String key, String val) {
        SharedPreferences prefs = context.getSharedPreferences(name,
                mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.apply();
    }
}
