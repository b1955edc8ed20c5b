/*
 * A String-to-String HashMap whose chainable append overloads turn int, Integer and long values
 * into text. A null String or Integer is stored as the placeholder "value_null".
 */
package e.e.e.tbl.e.infostream.stats;

import java.util.HashMap;

public class DataMap extends HashMap<String,String> {

    private static String VALUE_NULL = "value_null";

    /**
     * Returns this so calls can be chained after get().
     */
    public DataMap append(String key, String value){
        put(key,value!=null?value:VALUE_NULL);
        return this;
    }

    public DataMap append(String key, int value){
        put(key,String.valueOf(value));
        return this;
    }
    public DataMap append(String key, Integer value){
        put(key,value!=null?String.valueOf(value):VALUE_NULL);
        return this;
    }


    public DataMap append(String key,final long value){
        put(key,String.valueOf(value));
        return this;
    }



    public static DataMap get(){
        return new DataMap();
    }

}
