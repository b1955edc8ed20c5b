package com.smart.system.commonlib.data;

import java.util.LinkedHashMap;

/** Request parameters; {@code add} skips null values and chains. */
public class ParamMap<K, V> extends LinkedHashMap<K, V> {

    public ParamMap<K, V> add(K key, V value) {
        if (key != null && value != null) {
            super.put(key, value);
        }
        return this;
    }

    public ParamMap<K, V> putParam(K key, V value) {
        return add(key, value);
    }
}
