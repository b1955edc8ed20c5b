/*
 * A string-to-string map for event parameters, filled by chained append calls. Numbers are stored
 * as their decimal text, and null String or Integer values are stored as the placeholder
 * value_null rather than as null.
 */
package a.a.a.tbl.a.a.infostream.stats;

import java.util.HashMap;

public class DataMap extends HashMap<String, String> {

    private static String VALUE_NULL = "value_null";

    public DataMap append(String key, String value) {
        // A null value still creates the key, so the key is present in the map even without data.
        if (value == null) {
            put(key, VALUE_NULL);
        } else {
            put(key, value);
        }
        return this;
    }

    public DataMap append(String key, int value) {
        put(key, String.valueOf(value));
        return this;
    }

    public DataMap append(String key, Integer value) {
        if (value != null) {
            put(key, String.valueOf(value));
        } else {
            put(key, VALUE_NULL);
        }
        return this;
    }

    public DataMap append(String key, long value) {
        put(key, String.valueOf(value));
        return this;
    }

    public static DataMap get() {
        return new DataMap();
    }
}
