package com.smart.sdk.weather.stat;

import java.util.HashMap;

/** The parameters of a weather-screen event. */
public class StatParams extends HashMap<String, Object> {

    public StatParams put(String key, Object value) {
        super.put(key, value);
        return this;
    }
}
