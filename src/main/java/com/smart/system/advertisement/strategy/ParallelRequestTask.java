/*
 * Runs every ad config of one position in parallel and delivers a single result. run() loads the
 * configs for positionKey, sorts them by ascending priority number, sets pendingCount to their
 * count, arms two main-looper messages (1001 when the priority window ends, 2001 after 30 s) and
 * starts one request per config; subclasses report back through handleSuccess and handleFail. A
 * success from the current top priority, or any success after the window, ends the task at once,
 * while other successes inside the window go to the subclass cache through cacheAd and are
 * delivered when 1001 fires or when every remaining request has failed. taskOver, topPriority,
 * priorityCache, cacheListeners and pendingCount are the shared state all these paths read and
 * change.
 */
package com.smart.system.advertisement.strategy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.common.preference.AdCountPreference;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.AdManagerFactory;
import com.smart.system.advertisement.manager.BaseAdManager;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 多路并发策略
 */
public abstract class ParallelRequestTask<V> implements Runnable{

    private static final String TAG = "ParallelRequestTask";
    /**
     * 当前优先级缓存最优广告
     */
    protected AdConfigData curCacheData;
    /**
     * 是否回调成功焦点广告
     */
    protected boolean taskOver;
    protected Context context;
    protected AdPosition adPosition;
    protected String scene;
    /**
     * 优先时段
     */
    protected long priorityDurationMillis = 0;
    /**
     * 当前最优先级
     */
    protected int topPriority = Integer.MAX_VALUE;
    /**
     * 广告优先级缓存Cache
     */
    protected List<Integer> priorityCache = new ArrayList<>();
    /**
     * key :广告位key名
     */
    protected String positionKey;
    /**
     * 广告缓存事件Listener缓存 , 当请求结果回来时，移除该缓存
     */
    protected WeakHashMap<AdConfigData, AdRequestListener> cacheListeners = new WeakHashMap<>();
    /**
     * 任务开始时间
     */
    protected long startTimeMillis;
    protected String unknownTag = "unknow";
    /**
     * 剩余请求数量
     */
    protected int pendingCount;
    /**
     * 移除无效请求回调监听器
     *
     * @param adData 广告配置
     */
    protected void removeInvalid(AdConfigData adData) {
        // Keeps only the entry whose key is the same object as adData (identity, not equals), so
        // afterwards isTaskInterrupted reports every other request as interrupted; a null adData
        // drops all entries.
        AdDebugLog.logDebug(TAG, "removeInvalid adData =" + adData);
        if (adData == null) {
            // 清空所有监听器
            cacheListeners.clear();
            AdDebugLog.logDebug(TAG, "removeInvalid clear");
            return;
        }
        Iterator<Map.Entry<AdConfigData, AdRequestListener>> iterator = cacheListeners.entrySet().iterator();
        AdDebugLog.logDebug(TAG, "removeInvalid mCacheListeners.size= " + cacheListeners.size());
        while (iterator.hasNext()) {
            Map.Entry<AdConfigData, AdRequestListener> entry = iterator.next();
            AdConfigData curData = entry.getKey();
            if (adData != curData) {
                AdDebugLog.logDebug(TAG, "removeInvalid remove key= " + curData);
                iterator.remove();
            }
        }
    }
    /**
     * 当前缓存优先级数据回调
     */
    protected abstract void cacheAd(AdConfigData adData, V transObj);
    /**
     * 判断当前是否优先级缓存时间段
     */
    protected boolean isWithinPriorityWindow() {
        // The window is inclusive: with startTimeMillis 1000 and a 3000 ms window, 4000 is still
        // inside and 4001 is outside.
        return System.currentTimeMillis() - startTimeMillis <= priorityDurationMillis;
    }
    /**
     * 判断当前是否超时
     */
    protected boolean isRequestTimedOut() {
        // The fixed 30000 ms matches the delay of message 2001 armed in sendDelayTaskMessage.
        return System.currentTimeMillis() - startTimeMillis >= 30000L;
    }
    /**
     * 移除延时任务消息（整个任务超时）
     */
    protected void removeDelayTaskMessage() {
        AdDebugLog.logDebug(TAG, "removeDelayTaskMessage ->");
        // Only the overall timeout is cleared; a pending 1001 may still arrive, and the handler
        // ignores it once taskOver is true.
        handler.removeMessages(2001);
    }
    /**
     * 任务完成回调
     */
    protected abstract void onTaskFinished();
    /**
     * 重置当前最优优先级（优先级由高到底，数值由小到大）
     */
    protected void resetTopPriority() {
        AdDebugLog.logDebug(TAG, "resetTopPriority -> mCurTopPriority= " + topPriority);
        // Removes one occurrence of the current top value and takes the minimum of the rest.
        // Example: cache [1, 1, 3] with top 1 becomes [1, 3], so top stays 1 and the second
        // priority-1 config still counts as top. An empty cache gives MAX_VALUE, which makes
        // isTopPriority true for any priority.
        int curPriority = topPriority;
        for (Iterator<Integer> iterator = priorityCache.iterator(); iterator.hasNext(); ) {
            int priority = iterator.next();
            if (priority == curPriority) {
                iterator.remove();
                AdDebugLog.logDebug(TAG, "resetTopPriority -> old mCurTopPriority remove.");
                break;
            }
        }
        if (priorityCache.isEmpty()) {
            AdDebugLog.logDebug(TAG, "resetTopPriority -> cache empty");
            topPriority = Integer.MAX_VALUE;
            return;
        }
        topPriority = priorityCache.size() == 1 ? priorityCache.get(0) : Collections.min(priorityCache);
        AdDebugLog.logDebug(TAG, "resetTopPriority -> new mCurTopPriority= " + topPriority);
    }
    /**
     * 发送优先时段和整体超时的延时消息
     */
    protected void sendDelayTaskMessage() {
        AdDebugLog.logDebug(TAG, "sendDelayTaskMessage ->");
        AdDebugLog.logDebug("测试","优先时段计时开始 -> this= "+this.hashCode());
        // The hasMessages checks stop repeated calls from stacking duplicate timers, for instance
        // when getPriorityTime returns 0 and run calls this once per config.
        if (!handler.hasMessages(1001)) {
            handler.sendEmptyMessageDelayed(1001, priorityDurationMillis);
        }
        if (!handler.hasMessages(2001)) {
            handler.sendEmptyMessageDelayed(2001, 30000L);
        }
    }
    @Override
    public void run() {
        Map<String, List<AdConfigData>> configMap = AdConfigHelper.getAdConfigMap();
        List<AdConfigData> configDatas = configMap.get(positionKey);
        // With no configs the task fails at once without arming any timers.
        if (configDatas == null || configDatas.isEmpty()) {
            String adType = "unknown";
            AdEventReporter.reportGroupAdRequest(context, positionKey, scene, false, adType);
            AdDebugLog.logDebug(TAG, "configData empty.");
            reportTaskStats(null, false);
            notifyCallback(null, true, null);
            return;
        }
        // The type is read from the first config before sorting.
        String adType = String.valueOf(configDatas.get(0).adType);
        AdEventReporter.reportGroupAdRequest(context, positionKey, scene, false, adType);
        //多请求优先级排序
        sortByPriority(configDatas);
        //初始化任务状态
        taskOver = false;
        // Both the priority window and the 30 s timeout are measured from this moment.
        startTimeMillis = System.currentTimeMillis();
        AdDebugLog.logDebug(TAG, String.format("mCurTimeMillis= %d, mCurTopPriority= %d", startTimeMillis, topPriority));
        //重置请求task的数量
        pendingCount = configDatas.size();
        for (int i = 0; i < configDatas.size(); i++) {
            AdConfigData adData = configDatas.get(i);
            //广告请求次数达上限
            if (isRequestLimitReached(adData)) {
                AdDebugLog.logDebug(TAG, "limit max= " + adData);
                // Because the list is sorted, the limited config and every config after it are
                // taken out of pendingCount and never requested. Example: 4 configs with the limit
                // hit at i = 1 leaves pendingCount 4 - 3 = 1, for config 0 only; a hit at i = 0
                // leaves 0 and fails the task here.
                pendingCount -= configDatas.size() - i;
                if (pendingCount <= 0 && !taskOver) {
                    taskOver = true;
                    removeDelayTaskMessage();
                    reportTaskStats(adData, false);
                    notifyCallback(null, true, adData);
                }
                break;
            }
            AdDebugLog.logDebug(TAG, String.format("mPriorityDurtion= %d, adData= %s", priorityDurationMillis, adData));
            // The window length comes from the first config that reaches this point, which after
            // sorting has the lowest priority number.
            if (priorityDurationMillis == 0) {
                priorityDurationMillis = adData.getPriorityTime();
                sendDelayTaskMessage();
            }
            AdRequestListener cacheListener = createCacheListener(adData);
            // The listener and priority are registered before the request starts because
            // startRequestWork can call handleFail synchronously, which removes both again.
            cacheListeners.put(adData, cacheListener);
            addPriorityCache(adData.getPriority());
            startRequestWork(adData, cacheListener);
        }
    }
    /**
     * 推迟创建请求广告优先级结果Listener
     * @param adConfigData 广告配置信息
     * @return Listener
     */
    protected abstract  AdRequestListener createCacheListener(AdConfigData adConfigData);
    /**
     * 超时处理
     */
    private void handleTimeOut() {
        AdDebugLog.logDebug(TAG, "handleTimeOut ->");
        AdDebugLog.logDebug("测试","回调请求结果： 已经超时了，还没请求结果... this= "+this.hashCode());
        // Clears the overall-timeout message and reports the timed-out result to the caller.
        taskOver = true;
        removeDelayTaskMessage();
        reportTaskStats(null, false);
        notifyCallback(null, true, null);
    }
    /**
     * 处理最高优先级时段的任务
     */
    private void handleMsgPriority() {
        AdDebugLog.logDebug(TAG, "handleMsgPriority ->");
        // Runs when the window ends or when every request has finished with a cached ad.
        boolean cacheNull = isCacheEmpty();
        if (cacheNull) {
            //缓存空 = waite close
            AdDebugLog.logDebug(TAG, "priority result:  cache null.");
            // With nothing cached the task stays open, so a later success (now outside the window)
            // ends it or message 2001 times it out.
            return;
        }
        taskOver = true;
        // Only the cached ad's listener is kept; every other in-flight request now reads as
        // interrupted.
        removeInvalid(curCacheData);
        AdDebugLog.logDebug(TAG, "priority result: callback app.");
        AdDebugLog.logDebug("测试","回调请求结果： "+curCacheData +" this= "+this.hashCode());
        reportTaskStats(curCacheData, true);
        notifyResult(null, null, true,curCacheData);
        onTaskFinished();
        removeDelayTaskMessage();
        // The stored count is raised only for the delivered ad; isRequestLimitReached compares
        // against it on later runs.
        AdCountPreference.getInstance(context.getApplicationContext()).increaseRequestCount(curCacheData);
    }
    /**
     * 广告事件分发
     */
    protected abstract void notifyResult(AdRequestListener listener, V tranObj, boolean isCallBackApp,AdConfigData adConfigData);

    /**
     * 广告请求失败
     *
     * @param cacheListener 缓存监听器
     * @param adData        广告数据
     */
    protected void handleFail(AdConfigData adData, AdRequestListener cacheListener) {
        AdDebugLog.logDebug(TAG, "handleFail ->");
        AdDebugLog.logDebug("测试","请求广告失败： "+adData+" this= "+this.hashCode());
        // Decremented first so checkTaskOver counts this failure.
        pendingCount--;
        // 超时结束
        if (isRequestTimedOut()) {
            if (!taskOver) {
                taskOver = true;
                removeDelayTaskMessage();
                reportTaskStats(adData, false);
                notifyCallback(null, true, adData);
            }
            AdDebugLog.logDebug(TAG, "handleFail -> result: time out");
            return;
        }
        // A failed config whose priority number is not above topPriority causes the current top
        // value to be dropped, so a lower-priority success can later qualify as top.
        if (isTopPriority(adData.getPriority())) {
            // reset top priority
            resetTopPriority();
        }
        AdDebugLog.logDebug(TAG, "handleFail old size= " + cacheListeners.size());
        // remove this listener
        cacheListeners.remove(adData);
        AdDebugLog.logDebug(TAG, "handleFail cur size= " + cacheListeners.size());
        if (!checkTaskOver()) {
            AdDebugLog.logDebug(TAG, "handleFail task not over.");
            return;
        }
        //结束
        // handle cache in windows
        boolean cacheNull = isCacheEmpty();
        boolean hasMsgPriority = handler.hasMessages(1001);
        // All requests are done, something is cached and the window is still open, so the cached
        // ad is delivered now instead of waiting for message 1001.
        if (!cacheNull && hasMsgPriority) {
            AdDebugLog.logDebug(TAG, "handleFail but has cached.");
            handleMsgPriority();
            return;
        }
        // Guards against a second report when the task already ended, such as a failure arriving
        // after a success.
        if (!taskOver) {
            removeDelayTaskMessage();
            AdDebugLog.logDebug(TAG, "handleFail result: callback app.");
            reportTaskStats(adData, false);
            // The cache listener is the caller's AdEventListener, which onAdFailed never reaches.
            notifyCallback(null, true, adData);
        }
        taskOver = true;
    }
    /**
     * 广告事件分发
     */
    protected abstract void notifyCallback(AdRequestListener listener, boolean isCallBackApp, AdConfigData mAdData);

    public void startRequestWork(AdConfigData adData, AdRequestListener cacheListener) {
        AdDebugLog.logDebug(TAG, "startRequestWork ->");
        // The factory picks a manager per config.
        BaseAdManager manager = AdManagerFactory.getInstance().getManager(context, adData);
        AdDebugLog.logDebug(TAG, "manager= " + manager);
        if (manager == null) {
            AdDebugLog.logDebug(TAG, "request config empty.");
            // Counts as finished through handleFail, which also clears its priority and listener.
            handleFail(adData, cacheListener);
            return;
        }
        // context must be an Activity; any other Context makes this cast throw ClassCastException.
        manager.prepareAd((android.app.Activity) context, adData);
        Runnable request = new Runnable() {
            @Override
            public void run() {
                //广告请求统计
                AdEventReporter.reportAdRequest(context, adData, scene, false);
                AdDebugLog.logDebug("测试","开始请求广告 -> "+String.valueOf(adData)+" this= "+ParallelRequestTask.this.hashCode());
                startRequest(manager, adData, cacheListener);
            }
        };
        // The request itself is posted to the main looper, so run() returns before any request is
        // sent.
        handler.post(request);
    }
    /**
     * 执行发送广告请求操作，并返回响应结果到回调
     */
    protected abstract void startRequest(BaseAdManager manager, AdConfigData mAdData, AdRequestListener cacheListener);

    /**
     * 根据结果进行操作
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Both messages are no-ops once taskOver is set; 1001 closes the priority window and
            // 2001 is the overall timeout.
            switch (msg.what) {
                case 1001:
                    if(taskOver) {
                        AdDebugLog.logDebug(TAG, "task is over.");
                        return;
                    }
                    AdDebugLog.logDebug("测试","优先时段计时结束 -> this= "+ParallelRequestTask.this.hashCode());
                    handleMsgPriority();
                    break;
                case 2001:
                    if(taskOver) {
                        AdDebugLog.logDebug(TAG, "task is over.");
                        return;
                    }
                    AdDebugLog.logDebug("测试","非优先时段计时结束 -> this= "+ParallelRequestTask.this.hashCode());
                    handleTimeOut();
                    break;
                default:
                    AdDebugLog.logDebug(TAG, "msg defalut");
                    break;
            }
        }
    };
    /**
     * 广告请求次数达上限
     */
    protected boolean isRequestLimitReached(AdConfigData adData) {
        int requestCount = AdCountPreference.getInstance(context.getApplicationContext()).getRequestCount(adData);
        int maxRequest = adData.getRequestCount();
        // A negative maximum means no limit. The check is strict: with a maximum of 3, a stored
        // count of 3 still passes and 4 is blocked.
        if (maxRequest >= 0 && requestCount > maxRequest) {
            AdDebugLog.logDebug(TAG, "request Max");
            return true;
        }
        return false;
    }
    /**
     * 任务是否中断（被其他较高优先级的广告覆盖）
     */
    protected boolean isTaskInterrupted(AdConfigData adData) {
        if(adData == null){
            AdDebugLog.logDebug(TAG, "isTaskInterrupted -> ad null.");
            return true;
        }
        // A missing key means removeInvalid or handleFail already dropped this request.
        boolean interrupted = !cacheListeners.containsKey(adData);
        AdDebugLog.logDebug(TAG, String.format("interrupted= %b, adData= %s", interrupted, adData));
        // 高优先级的回调顺序>低优先级, 表示已经被取消
        return interrupted;
    }
    /**
     * 处理请求广告成功结果
     */
    public void handleSuccess(V baseAd, AdConfigData adData, AdRequestListener cacheListener) {
        AdDebugLog.logDebug(TAG, "handleSuccess ->");
        AdDebugLog.logDebug("测试","请求广告成功： "+adData+" this= "+ParallelRequestTask.this.hashCode());
        // Counted even when the task is over, keeping pendingCount consistent with the outstanding
        // requests.
        pendingCount--;
        if (taskOver) {
            // iss task over
            AdDebugLog.logDebug(TAG, "handleSuccess task is called back.");
            return;
        }
        //时间还没到，缓存
        if (isWithinPriorityWindow() && !isTopPriority(adData.getPriority())) { // 范围内
            //缓存，等待结果
            //空
            boolean cacheNull = isCacheEmpty();
            if (cacheNull) {
                //直接缓存
                AdDebugLog.logDebug(TAG, "handleSuccess cache empty");
                cacheAd(adData, baseAd);
                return;
            }
            //寻找优先级最高的广告
            if (isHigherPriority(adData, curCacheData)) {
                //覆盖
                AdDebugLog.logDebug(TAG, "handleSuccess cache replace");
                cacheAd(adData, baseAd);
            }
        } else { // 不在范围内
            taskOver = true;
            removeInvalid(adData);
            onTaskFinished();
            removeDelayTaskMessage();
            AdDebugLog.logDebug(TAG, "handleSuccess result: task over.");
            AdDebugLog.logDebug("测试","回调请求结果： "+adData +" this= "+ParallelRequestTask.this.hashCode());
            reportTaskStats(adData, true);
            // Unlike handleMsgPriority, this path passes the request's listener and its ad object,
            // with isCallBackApp false.
            if (cacheListener != null) {
                notifyResult(cacheListener, baseAd, false, adData);
            }
            AdCountPreference.getInstance(context.getApplicationContext()).increaseRequestCount(adData);
        }
    }
    /**
     * 缓存是否为空
     */
    protected abstract boolean  isCacheEmpty();
    /**
     * 检查任务是否结束
     */
    private boolean checkTaskOver() {
        // Zero or below means no request is still outstanding.
        boolean over = pendingCount <= 0;
        AdDebugLog.logDebug(TAG, String.format("checkTaskOver taskCount= %d, isOver= %b", pendingCount, over));
        return over;
    }
    /**
     * 广告请求统计
     */
    private void reportTaskStats(AdConfigData result, boolean success) {
        // Elapsed time since run() set startTimeMillis.
        long time = System.currentTimeMillis() - startTimeMillis;
        AdEventReporter.reportGroupAdResponseCode(context, positionKey, result, scene, success, 0, "group", time, false, "", "");
    }
    /**
     * 排序-根据优先级排序
     */
    private void sortByPriority(List<AdConfigData> configDatas) {
        Collections.sort(configDatas, new Comparator<AdConfigData>() {
            @Override
            public int compare(AdConfigData lhs, AdConfigData rhs) {
                // Ascending priority number, so index 0 is the most preferred config.
                return lhs.getPriority() - rhs.getPriority();
            }
        });
    }

    /**
     * 是否为最优先的数据
     */
    protected boolean isHigherPriority(AdConfigData configDataNew, AdConfigData configDataOld) {
        // Anything beats an empty cache; a null new entry never wins.
        if (configDataOld == null) {
            return true;
        }
        if (configDataNew == null) {
            return false;
        }
        return configDataNew.getPriority() < configDataOld.getPriority();
    }

    /**
     * 是否为当前最高优先级
     */
    protected boolean isTopPriority(int curPriority) {
        AdDebugLog.logDebug(TAG, String.format("isTopPriority= %b -> [%d, %d]", topPriority >= curPriority, topPriority, curPriority));
        // Ties count as top, and MAX_VALUE after an emptied cache makes every priority top.
        return topPriority >= curPriority;
    }

    /**
     * 添加优先级缓存
     */
    protected void addPriorityCache(int priority) {
        AdDebugLog.logDebug(TAG, "addPriorityCache mCurTopPriority= " + topPriority + ", priority=" + priority);
        // Duplicates are kept, one per config, so resetTopPriority can remove them one at a time.
        priorityCache.add(priority);
        //优先级数值小的更优先
        if (topPriority > priority) {
            topPriority = priority;
        }

    }
    /**
     * Forwards to reportAdResponse with fixed values for the duration, the source flag and the
     * type.
     */
    public void reportAdEvent(AdConfigData adData, String scene, boolean isCacheReport,String adSource, String adCode,boolean result,String msg){
        AdEventReporter.reportAdResponse(context, adData, scene, isCacheReport, adSource, adCode,0L,false,result,msg,"unknown");
    }
}
