/*
 * Builds string-valued parameter maps for analytics through chained calls. Every typed put funnels
 * into the overridden put, which stores the String.valueOf text of any non-null value and keeps
 * null as null. The nullable helpers differ on a missing value. The IfNotNull and Optional
 * variants leave the map untouched, while putNullableLong, putNullableString, putBooleanValue and
 * putIntegerValue store the literal "value_null" instead. One static helper does a null-guarded
 * put on any plain string map.
 */
package com.smart.system.commonlib.analysis;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics parameters. The values are strings; {@code put} returns the map so that puts chain
 * (the map's type argument is Object only so that this covariant {@code put} is allowed).
 */
public class DataMap extends HashMap<String, Object> {

    /**
     * Every put in this class ends here, so put("count", 5) stores "5" and put("flag", true)
     * stores "true"; a null value is kept as a null mapping, so the key is present with no value.
     */
    @Override
    public DataMap put(String key, Object value) {
        super.put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    public DataMap putString(String key, Object value) {
        return put(key, value);
    }

    /** Puts the value only when it is not null. */
    public DataMap putOptional(String key, @Nullable String value) {
        return putStringIfNotNull(key, value);
    }

    public DataMap putNumber(String key, long value) {
        return putLong(key, value);
    }

    /** Puts the value, or "value_null" for none. */
    public DataMap putNullableLong(String key, @Nullable Long value) {
        // A null becomes the marker text, so putNullableLong("id", null) stores "value_null" while
        // putNullableLong("id", 7L) stores "7".
        return put(key, value != null ? String.valueOf(value) : "value_null");
    }

    public DataMap putInteger(String key, @Nullable Integer value) {
        return putIntegerValue(key, value);
    }


    /**
     * 根据字段名和值，判空后再存入map
     */
    public static void putIfAllNotNull(Map<String, String> map, String key, @Nullable String valueStr) {
        // Each null argument returns early without touching the map, so the map is written only
        // when the map, key and value are all present.
        if (map == null) {
            return;
        }
        if (key == null) {
            return;
        }
        if (valueStr == null) {
            return;
        }
        map.put(key, valueStr);
    }

    public DataMap() {
    }

    public static DataMap create() {
        return new DataMap();
    }

    public static DataMap get() {
        return create();
    }

    public DataMap append(String key, Object value) {
        return put(key, value);
    }

    /**
     * Builds a new DataMap through HashMap's copy constructor, so later puts on either map do not
     * change the other's mappings.
     */
    public static DataMap copyOf(@NonNull Map<? extends String, ?> map) {
        return new DataMap(map);
    }

    public DataMap(@NonNull Map<? extends String, ?> map) {
        super(map);
    }

    public DataMap putInt(String key, int value) {
        put(key, String.valueOf(value));
        return this;
    }
    public DataMap putLong(String key, long value) {
        put(key, String.valueOf(value));
        return this;
    }
    public DataMap putAllIfNotEmpty(Map<String, String> map) {
        // Null and empty maps are skipped; otherwise every entry is added, replacing any value
        // already stored under the same key.
        if (map != null && map.size() > 0) {
            this.putAll(map);
        }
        return this;
    }
    public DataMap putBooleanValue(String key, Boolean value) {
        put(key, value != null ? String.valueOf(value) : "value_null");
        return this;
    }
    public DataMap putIntegerValue(String key, Integer value) {
        put(key, value != null ? String.valueOf(value) : "value_null");
        return this;
    }
    public DataMap putNullableString(String key, String value) {
        put(key, value == null ? "value_null" : value);
        return this;
    }

    public DataMap putBoolean(String key, boolean value) {
        put(key, String.valueOf(value));
        return this;
    }
    /**
     * Unlike putIntegerValue, a null here leaves the key absent rather than writing "value_null";
     * the Long and String variants below behave the same way.
     */
    public DataMap putIntIfNotNull(String key, @Nullable Integer v) {
        if (v != null) {
            put(key, String.valueOf(v));
        }
        return this;
    }
    public DataMap putLongIfNotNull(String key, @Nullable Long v) {
        if (v != null) {
            put(key, String.valueOf(v));
        }
        return this;
    }
    public DataMap putStringIfNotNull(String key, @Nullable String v) {
        if (v != null) {
            put(key, v);
        }
        return this;
    }
}
