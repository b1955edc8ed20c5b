/*
 * A string-to-string HashMap with chainable append overloads that turn numbers into decimal text
 * and store null String or Integer values as a marker.
 */
package g.g.g.tbl.g.infostream.stats;

import java.util.HashMap;

public class DataMap extends HashMap<String, String> {

    /**
     * Marker stored in place of null, so values added through append are never null.
     */
    private static String VALUE_NULL = "value_null";

    public DataMap append(String key, String value) {
        put(key, value == null ? VALUE_NULL : value);
        return this;
    }

    public DataMap append(String key, int value) {
        put(key, String.valueOf(value));
        return this;
    }

    public DataMap append(String key, Integer value) {
        put(key, value != null ? String.valueOf(value): VALUE_NULL);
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
