package e.e.e.tbl.e.infostream.newscard.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <p> 回调管理类 </p>
 */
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

    /**
     * The argument is matched against the stored callbacks; every entry holding it is removed.
     * Returns false when nothing matched.
     */
    public boolean removeCallback(Object object) {
        return mCallbacks.values().removeAll(Collections.singleton(object));
    }

    public Object getCallback(String key) {
        return mCallbacks.get(key);
    }



}
