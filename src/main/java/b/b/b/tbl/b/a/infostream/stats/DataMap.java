/*
 * Builds string-valued maps for statistics reporting through chained append calls, each of which
 * returns the same map.
 */
package b.b.b.tbl.b.a.infostream.stats;

import java.util.HashMap;

/**
 * @description: 封装上报数据Map生成方法
 */
public class DataMap extends HashMap<String, String> {

    /**
     * Stored in place of a null String or Integer, so these overloads never put a null value into
     * the map.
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
