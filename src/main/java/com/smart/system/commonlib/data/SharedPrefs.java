package com.smart.system.commonlib.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.JsonUtils;

import java.lang.reflect.Type;

/** A named preferences file with the shorter read forms some callers use; see {@link PrefsStore}. */
public class SharedPrefs extends PrefsStore {
    private final String name;

    public SharedPrefs(String name) {
        super(name);
        this.name = name;
    }

    @Nullable
    public String getString(Context context, String key, @Nullable String def) {
        return getString(context, key, def, false);
    }

    public long getLong(Context context, String key, long def) {
        return getLong(context, key, def, false);
    }

    /** The object stored as JSON under the key, or null. */
    @Nullable
    public <T> T getObject(Context context, String key, Type type) {
        return JsonUtils.fromJson(getString(context, key, null), type);
    }

    /** An editor of the file; the caller applies it. */
    public SharedPreferences.Editor edit(Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }
}
