package com.smart.system.commonlib.util;

/** Two values; fields {@code key} and {@code value}. */
public class Pair<K, V> {
    public final K key;
    public final V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
