/*
 * A String-to-String map filled through chained append calls, with get() as the entry point.
 * Numbers are stored via String.valueOf, and a null String or Integer is stored as "value_null",
 * so append never puts a null value.
 */
package c.c.c.tbl.c.infostream.stats;

import java.util.HashMap;

public class DataMap extends HashMap<String, String> {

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
        put(key, value != null ? String.valueOf(value) : VALUE_NULL);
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
