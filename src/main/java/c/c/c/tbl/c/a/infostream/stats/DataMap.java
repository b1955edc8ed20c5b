/*
 * Builds string-to-string maps with chainable append overloads. Numbers become decimal text, and a
 * null String or Integer becomes the value_null marker, so no value is ever null.
 */
package c.c.c.tbl.c.a.infostream.stats;

import java.util.HashMap;

public class DataMap extends HashMap<String, String> {

    private static String VALUE_NULL = "value_null";

    public DataMap append(String key, String value) {
        this.put(key,value == null ? VALUE_NULL : value);
        return this;
    }

    public DataMap append(String key,int value) {
        this.put(key,String.valueOf(value));
        return this;
    }

    public DataMap append(String key,Integer value) {
        this.put(key,value != null ? String.valueOf(value) : VALUE_NULL);
        return this;
    }

    public DataMap append(String key,long value) {
        this.put(key,String.valueOf(value));
        return this;
    }

    /**
     * Returns a new, empty map on each call, as the start of an append chain.
     */
    public static DataMap get() {
        return new DataMap();
    }

}
