/*
 * Keeps a map from string tokens to callback objects, holding one callback per token, so a later
 * addCallback with the same token replaces the earlier one.
 */
package a.a.a.tbl.a.a.infostream.newscard.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 回调管理器
 */
public class CallBackManager {

    private Map<String, Object> mCallbacks = new HashMap<>();

    public void addCallback(String token, Object consumer) {
        if (mCallbacks.containsKey(token)) {
            mCallbacks.remove(token);
        }
        mCallbacks.put(token, consumer);
    }

    public boolean removeCallback(String token) {
        Object object = mCallbacks.remove(token);
        return object != null;
    }

    public boolean removeCallback(Object consumer){
        Object object = mCallbacks.remove(consumer);
        // Treats the argument first as a key, then removes every entry whose value equals it, so a
        // consumer registered under several tokens is dropped from all of them.
        return object != null || mCallbacks.values().removeAll(Collections.singleton(consumer));
    }

    public Object getCallback(String token) {
        return mCallbacks.get(token);
    }
}
