/*
 * Keeps one HighQualityTask per channel in a map keyed by cpId joined to sdkChannelId, and routes
 * two calls to it: getHighNewsIds before a list request and refreshHighQuality after a successful
 * one. Both entry points create the task for a key on first use, so either may come first. Both
 * are synchronized on the manager, which guards the map, while each task guards and persists its
 * own state.
 */
package highquality;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.log.Logger;
import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.entity.InfoStreamListResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高质量新闻管理
 */
public class HighQualityNewsManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * threads that skip the lock.
     */
    private static volatile HighQualityNewsManager instance;

    /**
     * A plain HashMap; it is only touched inside this class's synchronized methods.
     */
    private Map<String, HighQualityTask> tasks = new HashMap<>();

    private HighQualityNewsManager() {
    }

    public static HighQualityNewsManager getInstance() {
        if(instance == null) {
            synchronized (HighQualityNewsManager.class) {
                if (instance == null) {
                    instance = new HighQualityNewsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 调用时机：即将请求list.do之前调用
     */
    @WorkerThread
    @Nullable
    public synchronized List<String> getHighNewsIds(int cpId, String sdkChannelId){
        // The key is the two values joined with no separator, so cpId 7 with channel "news" gives
        // "7news".
        String key = cpId + sdkChannelId;
        HighQualityTask hqTask = tasks.get(key);
        if(hqTask == null){
            hqTask = new HighQualityTask(cpId, sdkChannelId);
            tasks.put(key, hqTask);
        }
        List<String> highNewsIds = hqTask.getHighNewsIds();
        Logger.debugFormat("HighQualityNewsManager", "getHighNewsIds %d-%s 最终结果%s", cpId, sdkChannelId, highNewsIds);
        return highNewsIds;
    }

    /**
     * 调用时机：list.do请求成功之后
     */
    public synchronized void refreshHighQuality(int cpId,
                                                String sdkChannelId,
                                                InfoStreamListResponse.HighQualityConfig config){
        // A null config returns before any task is created, so nothing is refreshed or persisted.
        if(config == null){
            return;
        }
        String key = cpId + sdkChannelId;
        HighQualityTask hqTask = tasks.get(key);
        if(hqTask == null){
            hqTask = new HighQualityTask(cpId, sdkChannelId);
            tasks.put(key, hqTask);
        }
        // The task may skip the request, in which case this callback never fires; when it does
        // fire, it only logs the outcome.
        hqTask.refreshIfNeeded(config, new Callback<Boolean>() {
            @Override
            public void call(Boolean success) {
                Logger.debugFormat("HighQualityNewsManager", "refreshIfNeed %d-%s 请求成功:%s",
                        cpId, sdkChannelId, success);
            }
        });
    }
}
