package com.smart.system.commonlib.data;

import java.util.HashMap;

/** Event extras: a map whose {@code put} returns the map, so puts chain. */
public class EventParams extends HashMap<String, Object> {

    @Override
    public EventParams put(String key, Object value) {
        super.put(key, value);
        return this;
    }
}
