/*
 * Keeps a registry of callback objects keyed by string, held in a plain HashMap. Each key holds at
 * most one object, but the same object may sit under several keys.
 */
package g.g.g.tbl.g.a.infostream.newscard.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallBackManager {

    private Map<String, Object> mCallbacks = new HashMap<String, Object>();

    public void addCallback(String kset, Object obj) {
        // A later add under an existing key replaces the earlier object, so only the newest one is
        // returned by getCallback.
        if (mCallbacks.containsKey(kset)) {
            mCallbacks.remove(kset);
        }
        mCallbacks.put(kset, obj);
    }

    public boolean removeCallback(String key) {
        // Returns false both when the key was absent and when it was mapped to null.
        Object obj = mCallbacks.remove(key);
        if (obj != null) {
            return true;
        }
        return false;
    }

    public boolean removeCallback(Object obj) {
        // Drops every key whose value equals obj, returning true if at least one entry went away.
        boolean flag = mCallbacks.values().removeAll(Collections.singleton(obj));
        return flag;
    }

    public Object getCallback(String key) {
        return mCallbacks.get(key);
    }
}
