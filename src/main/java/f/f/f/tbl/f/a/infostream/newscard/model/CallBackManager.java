/*
 * Keeps callback objects of any type, stored as Object, under string keys so callers can register
 * them, look them up, and remove them either by key or by the callback instance itself.
 */
package f.f.f.tbl.f.a.infostream.newscard.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallBackManager {
    private Map<String, Object> mCallbacks;


    public CallBackManager() {
        this.mCallbacks = new HashMap<>();
    }


    /**
     * Adding under a key that is already present replaces the earlier callback, so each key holds
     * at most one callback.
     */
    public void addCallback(String key, Object callBack) {
        if (mCallbacks.containsKey(key)) {
            mCallbacks.remove(key);
        }

        mCallbacks.put(key, callBack);
    }


    public boolean removeCallback(String key) {
        return mCallbacks.remove(key) != null;
    }


    /**
     * Removes every key whose callback equals the given one and returns true if at least one entry
     * went.
     */
    public boolean removeCallback(Object callBack) {
        return mCallbacks.values().removeAll(Collections.singleton(callBack));
    }

    public Object getCallback(String key) {
        return mCallbacks.get(key);
    }

}
