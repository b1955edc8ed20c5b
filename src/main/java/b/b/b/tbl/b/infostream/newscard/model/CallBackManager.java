package b.b.b.tbl.b.infostream.newscard.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds at most one callback per tag as a plain Object; callers must cast what getCallback returns
 * back to the type they stored.
 */
public class CallBackManager {
    private Map<String, Object> mCallbacks = new HashMap<>();
    /**
     * 增加回调执行对象
     *
     * @param callBack 需执行的回调方法,需要由使用者进行强转
     */
    public void addCallback(String tag, Object callBack) {
        // A second add with the same tag replaces the earlier callback instead of keeping both.
        if (mCallbacks.containsKey(tag)) {
            mCallbacks.remove(tag);
        }
        mCallbacks.put(tag, callBack);
    }

    /**
     * 删除当前的回调
     * @param tag 用来执行回调的唯一标示
     * @return true 成功删除
     */
    public boolean removeCallback(String tag) {
        return mCallbacks.remove(tag) != null;
    }

    /**
     * 删除当前的回调
     * @param callback 要删除的回调对象
     * @return true 成功删除
     */
    public boolean removeCallback(Object callback) {
        return mCallbacks.values().removeAll(Collections.singleton(callback));
    }

    /**
     * 通过tag标识获取回调执行对象
     *
     * @param tag tag标识
     * @return object需要进行强转
     */
    public Object getCallback(String tag) {
        return mCallbacks.get(tag);
    }
}
