package com.smart.system.commonlib.data;

import android.content.Context;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContext;

/**
 * The process's stored switches and values (shared preferences "smart_config"), kept as JSON.
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();
    private final PrefsStore store = new PrefsStore("smart_config");

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Stores the value under the key, in the given context or the app's when null. */
    public void setValue(String key, @Nullable Object value, @Nullable Context context) {
        store.put(context != null ? context : AppContext.getContext(), key, value);
    }
}
