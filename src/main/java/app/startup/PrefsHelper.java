/*
 * Wraps one private preferences file, looked up through the app context on each call. Writes use
 * apply, so the in-memory value changes at once and is saved to disk later. Objects are stored as
 * JSON through one shared Gson instance.
 */
package app.startup;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.smart.system.commonlib.AppContext;

import java.lang.reflect.Type;

/**
 * The app's own preferences ("tbl_prefs"): plain values, and objects stored as JSON.
 */
public class PrefsHelper {
    private static final Gson GSON = new Gson();

    private PrefsHelper() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("tbl_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** Null when nothing is stored under key or the stored JSON does not parse. */
    public static <T> T getObject(String key, Class<T> clazz) {
        return getObject(key, (Type) clazz);
    }

    /**
     * Taking a Type lets callers read generic shapes, for example a List of String through a
     * TypeToken's type.
     */
    public static <T> T getObject(String key, Type type) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // Catching RuntimeException covers Gson's JsonSyntaxException, so a stored value that
            // doesn't parse gives null, the same as a missing key.
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void putObject(String key, Object value) {
        // A null value goes to putString as null, which SharedPreferences treats as removing the
        // key, so getObject then returns null.
        putString(key, value == null ? null : GSON.toJson(value));
    }
}
