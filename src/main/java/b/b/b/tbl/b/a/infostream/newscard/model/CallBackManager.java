/*
 * Keeps one callback object per URL key in a HashMap; registering again under a URL replaces the
 * old callback, and unknown URLs look up as null.
 */
package b.b.b.tbl.b.a.infostream.newscard.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallBackManager {
    private Map<String, Object> mCallbacks = new HashMap<>();

    public void addCallback(String url, Object callback) {
        if (mCallbacks.containsKey(url))
            mCallbacks.remove(url);
        mCallbacks.put(url, callback);
    }

    public boolean removeCallback(String url) {
        return mCallbacks.remove(url) != null;
    }

    /**
     * Drops every URL mapped to an equal callback, because one object may sit under several URLs;
     * returns true if any entry was removed.
     */
    public boolean removeCallback(Object callback) {
        return mCallbacks.values().removeAll(Collections.singleton(callback));
    }

    public Object getCallback(String url) {
        return mCallbacks.get(url);
    }
}
