package com.smart.system.advertisement.stats;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The key/value parameters of one ad statistics event, handed to the app's stat agent as a string map.
 */
public class AdEventParams {

    private final Map<String, String> values = new LinkedHashMap<>();

    public AdEventParams put(String key, Object value) {
        values.put(key, String.valueOf(value));
        return this;
    }

    public Map<String, String> toMap() {
        return new LinkedHashMap<>(values);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
