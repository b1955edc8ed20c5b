/*
 * Stores callbacks of any type in a map, one per string key, and drops them either by key or by
 * value.
 */
package c.c.c.tbl.c.infostream.newscard.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallBackManager {
    private Map<String, Object> mCallbacks = new HashMap<>();

    public void addCallback(String key, Object callback){
        if(mCallbacks.containsKey(key)){
            mCallbacks.remove(key);
        }
        mCallbacks.put(key, callback);
    }

    public boolean removeCallback(String key){
        boolean b = mCallbacks.remove(key)!=null;
        return b;
    }

    public boolean removeCallback(Object callback){
        // Removes every entry whose value equals callback, so one object stored under several keys
        // goes at once; returns true if any entry went.
        boolean b = mCallbacks.values().removeAll(Collections.singleton(callback));
        return b;
    }

    public Object getCallback(String key){
        return mCallbacks.get(key);
    }
}
