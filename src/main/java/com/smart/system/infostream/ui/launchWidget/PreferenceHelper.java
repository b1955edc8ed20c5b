package com.smart.system.infostream.ui.launchWidget;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * The widget module's settings (time of the last news request, the user's privacy confirmation,
 * the last add-widget prompt), kept in SharedPreferences; objects are stored as JSON of their @Expose fields.
 */
public class PreferenceHelper {

    private static final PreferenceHelper INSTANCE = new PreferenceHelper("smart_info_widget_prefs");
    /** Only @Expose fields are stored (a widget info holds its RemoteViews beside them). */
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private final String fileName;

    protected PreferenceHelper(String fileName) {
        this.fileName = fileName;
    }

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    /** {@code reload} re-reads the file, for values another process (the launcher's widget host) may have written. */
    protected SharedPreferences prefs(Context context, boolean reload) {
        return context.getSharedPreferences(fileName, reload ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context, false).getBoolean(key, defValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs(context, false).edit().putBoolean(key, value).apply();
    }

    public long getLong(Context context, String key, long defValue) {
        return prefs(context, false).getLong(key, defValue);
    }

    public void putLong(Context context, String key, long value) {
        prefs(context, false).edit().putLong(key, value).apply();
    }

    public String getString(Context context, String key, String defValue, boolean reload) {
        return prefs(context, reload).getString(key, defValue);
    }

    public void putString(Context context, String key, String value) {
        prefs(context, false).edit().putString(key, value).apply();
    }

    public <T> T getObject(Context context, String key, Type type) {
        String json = getString(context, key, null, false);
        try {
            return json == null ? null : GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public <T> T getObject(Context context, String key, Class<T> clazz) {
        return getObject(context, key, (Type) clazz);
    }

    public void putObject(Context context, String key, Object value) {
        putString(context, key, value == null ? null : GSON.toJson(value));
    }
}
