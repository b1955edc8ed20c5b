package c.c.c.tbl.c.a.infostream.newscard.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one callback per key; adding again under an existing key replaces the earlier callback.
 */
public class CallBackManager {
    //维护需要回调的监听实例
    private Map<String,Object> mCallbacks = new HashMap<>();

    /**
     * 添加监听对象
     * @param key
     * @param callback
     */
    public void addCallback(String key,Object callback){
        if(mCallbacks.containsKey(key)){
            mCallbacks.remove(key);
        }
        mCallbacks.put(key, callback);
    }

    /**
     * 通过key 移除监听者
     * @param key
     * @return
     */
    public boolean removeCallback(String key){
        // Returns true only when a non-null callback was stored under key.
        return mCallbacks.remove(key) != null;
    }

    /**
     * 通过具体监听移除监听者
     * @param callback
     * @return
     */
    public boolean removeCallback(Object callback){
        return mCallbacks.values().removeAll(Collections.singleton(callback));
    }

    /**
     * 通过key获取监听者
     * @param key
     * @return
     */
    public Object getCallback(String key){
        // Returns null when nothing is registered under key.
        return mCallbacks.get(key);
    }
}
