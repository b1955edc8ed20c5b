/*
 * Keeps one callback object per name in a HashMap, and adding under a name that is already present
 * replaces the old entry.
 */
package a.a.a.tbl.a.infostream.newscard.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * CallBack管理器
 */

public class CallBackManager {

    private Map<String, Object> mCallbacks = new HashMap<>();

    public void addCallback(String cpName, Object call) {
        if (mCallbacks.containsKey(cpName)) {
            mCallbacks.remove(cpName);
        }
        mCallbacks.put(cpName, call);
    }

    public boolean removeCallback(String cpName) {
        return mCallbacks.remove(cpName) != null;
    }

    public boolean removeCallback(Object call) {
        // Removes every entry whose value equals call, so an object registered under several names
        // is dropped from all of them; returns true if any entry was removed.
        return mCallbacks.values().removeAll(Collections.singleton(call));
    }

    public Object getCallback(String cpName) {
        return mCallbacks.get(cpName);
    }
}
