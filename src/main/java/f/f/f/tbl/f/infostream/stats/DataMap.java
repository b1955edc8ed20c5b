/*
 * A HashMap of string values whose append overloads convert each value to a string and return
 * this, so calls can be chained. A null String or Integer is stored as the VALUE_NULL marker
 * rather than as null.
 */
package f.f.f.tbl.f.infostream.stats;

import java.util.HashMap;

public class DataMap extends HashMap<String, String> {

    private static String VALUE_NULL = "value_null";

    public DataMap append(String key, String value) {
        put(key, (value == null) ? VALUE_NULL : value);
        return this;
    }

    public DataMap append(String key, int value) {
        put(key, String.valueOf(value));
        return this;
    }

    public DataMap append(String key, Integer value) {
        put(key, (value != null) ? String.valueOf(value) : VALUE_NULL);
        return this;
    }

    public DataMap append(String key, long value) {
        put(key, String.valueOf(value));
        return this;
    }

    /**
     * Returns a new, empty instance on each call.
     */
    public static DataMap get() {
        return new DataMap();
    }
}
