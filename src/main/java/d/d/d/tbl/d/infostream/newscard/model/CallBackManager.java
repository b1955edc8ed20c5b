/*
 * Keeps callback objects in a hash map under string keys, so an object registered under a key can
 * later be fetched, or dropped either by key or by the object itself. A new object registered
 * under an existing key replaces the old one.
 */
package d.d.d.tbl.d.infostream.newscard.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallBackManager {

    private Map<String,Object> mCallbacks = new HashMap<>();

    public void addCallback(String key,Object callback){
        boolean contain = mCallbacks.containsKey(key);
        if(contain){
            mCallbacks.remove(key);
        }
        mCallbacks.put(key,callback);
    }

    public boolean removeCallback(String key){
        if(mCallbacks.remove(key)!=null){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Removes every key whose value equals the given object, not only the first one, and returns
     * true if at least one entry was removed.
     */
    public boolean removeCallback(Object callback){
        if(mCallbacks.values().removeAll(Collections.singleton(callback))){
            return true;
        }else{
            return false;
        }
    }

    public Object getCallback(String key){
        return mCallbacks.get(key);
    }
}
