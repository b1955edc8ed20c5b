package com.smart.system.commonlib;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An in-process registry of objects handed from one screen to another by key (an intent carries
 * only the key).
 */
public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();
    private final Map<String, Object> objects = new ConcurrentHashMap<>();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void put(String key, @Nullable Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            objects.remove(key);
        } else {
            objects.put(key, value);
        }
    }

    @Nullable
    public Object get(String key) {
        return key == null ? null : objects.get(key);
    }

    /** Returns the object, removing it when {@code remove} is true. */
    @Nullable
    public Object get(String key, boolean remove) {
        if (key == null) {
            return null;
        }
        return remove ? objects.remove(key) : objects.get(key);
    }

    @Nullable
    public Object consume(String key, boolean remove) {
        return get(key, remove);
    }

    @Nullable
    public Object remove(String key) {
        return key == null ? null : objects.remove(key);
    }
}
