/*
 * Keeps a registry of callback objects keyed by string, held in one HashMap. Adding under a key
 * that already exists replaces the earlier callback.
 */
package f.f.f.tbl.f.infostream.newscard.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallBackManager {

    private Map<String, Object> mCallbacks = new HashMap<>();

    public void addCallback(String key, Object callback) {
        if (mCallbacks.containsKey(key)) {
            mCallbacks.remove(key);
        }
        mCallbacks.put(key, callback);
    }

    public boolean removeCallback(String key) {
        return mCallbacks.remove(key) != null;
    }

    public boolean removeCallback(Object callback) {
        // Compares values with equals and removes every entry holding this callback, even if it
        // was registered under several keys; returns true if at least one entry went.
        return mCallbacks.values().removeAll(Collections.singleton(callback));
    }

    public Object getCallback(String key) {
        return mCallbacks.get(key);
    }


}
