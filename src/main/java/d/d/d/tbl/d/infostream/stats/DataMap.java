/*
 * Builds string-valued event parameter maps through chained append calls. Numbers become decimal
 * text, and a null String or Integer becomes a fixed marker, so the key is present either way.
 */
package d.d.d.tbl.d.infostream.stats;

import java.util.HashMap;

public class DataMap extends HashMap<String, String> {
    private static String VALUE_NULL = "value_null";

    public DataMap append(String key, String value) {
        // Stores the marker instead of null, so the key is kept and readers never see a null
        // value.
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

    /**
     * Returns a new, empty map on each call; no instance is shared.
     */
    public static DataMap get() {
        return new DataMap();
    }
}
