/*
 * String-to-string HashMap for event parameters, built by chaining append calls. Numbers are
 * stored as their string form, and null String or Integer values are stored as the placeholder
 * instead of null.
 */
package b.b.b.tbl.b.infostream.stats;

import java.util.HashMap;

public class DataMap extends HashMap<String, String> {
    /**
     * value为null时默认值
     */
    private static String VALUE_NULL = "value_null";

    /**
     * Starts a chain, for example DataMap.get().append("a", 1).append("b", (String) null) gives
     * {a=1, b=value_null}.
     */
    public static DataMap get() {
        DataMap logMap = new DataMap();
        return logMap;
    }

    public DataMap append(String key, String value) {
        this.put(key, value == null ? VALUE_NULL : value);
        return this;
    }

    public DataMap append(String key, int value) {
        this.put(key, String.valueOf(value));
        return this;
    }

    public DataMap append(String key, Integer value) {
        this.put(key, value == null ? VALUE_NULL : String.valueOf(value));
        return this;
    }

    public DataMap append(String key, long value) {
        this.put(key, String.valueOf(value));
        return this;
    }

}
