/*
 * A HashMap of strings built by chained append calls, which turn numbers into decimal text and
 * null String or Integer values into a fixed marker.
 */
package a.a.a.tbl.a.infostream.stats;

import java.util.HashMap;

/**
 * 添加String数据
 */
public class DataMap extends HashMap<String, String> {
    private static String VALUE_NULL = "value_null";

    public DataMap append(String key, String value){
        // A null value never goes into the map.
        put(key, value!=null?value:VALUE_NULL);
        return this;
    }

    public DataMap append(String key, int value){
        put(key, String.valueOf(value));
        return this;
    }

    public DataMap append(String key, Integer value){
        put(key, value!=null?String.valueOf(value):VALUE_NULL);
        return this;
    }

    public DataMap append(String key, long value){
        put(key, String.valueOf(value));
        return this;
    }

    public static DataMap get(){
        return new DataMap();
    }
}
