/*
 * Coordinates ad loading for one ad type T. For each request it decides whether to serve it from
 * the shared AdCacheManager cache, start it now, or park it in one of three wait queues, and after
 * each batch finishes it drains those queues and tops the cache back up toward maxCahceCount. The
 * actual loads happen in subclasses through the empty hooks (onQueueAdChanged,
 * onContinueLoadStart, onAdListLoaded and the rest), and subclasses report back through
 * onFeedAdDone, onDrawAdDone, onRewardVideoCached and onRewardVideoFailed. The flags loading,
 * serialLoading, preLoading and loadingAdCount are the shared state that decides when a queue may
 * be drained. Feed and draw draining takes at most one entry per call, in the order waitLoadAds,
 * waitInnerLoadAds, waitPreLoadAds. Reward draining uses the same order but checks only loading,
 * which both reward callbacks clear before draining.
 */
package com.smart.system.advertisement;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.smart.system.advertisement.base.AdLoadParams;
import com.smart.system.advertisement.common.util.CommonUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.RewardAdExtraInfo;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.window.FloatMonkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 广告加载基类, 管理等待队列、缓存补充和预加载.
 */
public abstract class AdPreloader<T> {

    // 智能缓存开关不生效的广告位ids
    public static Set<String> smartCacheBlockedPosIds = new HashSet<>();

    /**
     * Lifecycle hooks that every subclass must implement; nothing in this base class calls them.
     */
    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();


    /**
     * Must be set before any queued request can be drained: when it is null, or is an Activity
     * that JJAdManager.isDestroy reports as destroyed, both drain methods do nothing and the
     * queues keep their entries.
     */
    public Context context;
    public Handler handler;

    /**
     * Passed as the isLoadingSerialAd argument of internalPreLoadAd by the done and loaded
     * callbacks, so while it is true those callbacks trigger no cache top-up. onPreLoadAdLoaded
     * clears it when an internal preload finishes or any preload succeeds.
     */
    public boolean preLoading = false;
    /**
     * Set by startSerialLoading and cleared by both reward callbacks. While it is true,
     * queueOrLoadAd parks requests in a wait queue instead of calling onQueueAdChanged, and the
     * lower two feed queues and all reward queues are not drained.
     */
    public boolean loading = false;

    /**
     * Set by startSerialLoading; while true, loadWaitedFeedAd drains none of the three queues.
     */
    public boolean serialLoading = false;
    /**
     * Feed draining only proceeds when this is zero or negative; it is read but never changed in
     * this class.
     */
    public int loadingAdCount = 0;

    /**
     * Regular caller requests waiting for the loader. This queue is drained first and
     * queueOrLoadAd adds to it without any size cap.
     */
    public List<AdLoadParams> waitLoadAds = Collections.synchronizedList(new LinkedList<AdLoadParams>());
    /**
     * Cache top-up requests, both wait-list and serial ones. queueOrLoadAd caps wait-list entries
     * at maxCahceCount, and the internal preload methods refuse new top-ups once this queue
     * reaches that size. Because the queue is shared by all requests on this instance, the cap
     * counts entries for every position.
     */
    public List<AdLoadParams> waitInnerLoadAds = Collections.synchronizedList(new LinkedList<AdLoadParams>());
    /**
     * Preload requests, capped at maxCahceCount by queueOrLoadAd. Each list is wrapped by
     * Collections.synchronizedList, so each single call is synchronized, but a size check followed
     * by remove(0) is two separate calls.
     */
    public List<AdLoadParams> waitPreLoadAds = Collections.synchronizedList(new LinkedList<AdLoadParams>());
    public Looper mainLooper = Looper.getMainLooper();

    /**
     * -1 means no request has been marked yet; getRequestElapsedTime then returns 0 instead of a
     * time counted from the epoch.
     */
    protected long requestStartTime = -1;
    /**
     * Runtime simple class name of the subclass, so log lines name the concrete loader.
     */
    protected String logTag = this.getClass().getSimpleName();


    public long getRequestStartTime() {
        return requestStartTime;
    }

    /**
     * Returns milliseconds since markRequestStart. For example, a mark at 1000 and a current time
     * of 3500 gives 2500. The clock is read twice, so the logged and returned values can differ
     * slightly. The reward callbacks send this value to AdEventReporter.
     */
    public long getRequestElapsedTime() {
        if (requestStartTime == -1) {
            return 0;
        }
        AdDebugLog.logDebug(logTag, "request time= " + (System.currentTimeMillis() - requestStartTime));
        return System.currentTimeMillis() - requestStartTime;
    }


    /**
     * Sets the reference time that getRequestElapsedTime measures from; it must be called for each
     * new request, or the elapsed time also counts earlier requests.
     */
    protected void markRequestStart() {
        requestStartTime = System.currentTimeMillis();
    }


    /**
     * 取出等待中的信息流请求并加载
     */
    public void loadWaitedFeedAd() {
        // Drains at most one waiting feed or draw request per call, so it is called again after
        // every completion, cache hit and skipped top-up to keep the queues moving.
        AdDebugLog.logDebug(logTag, "loadWaitedFeedAdRequest..." +
                (context == null) + "..." + "isLoadingSerialAd" + serialLoading + "..." + "isLoadingAd" + loading + "loadingAdCount:" + loadingAdCount);
        AdDebugLog.logDebug(logTag, "loadWaitedFeedAdRequest..." +
                "waitLoadAdData" + (CommonUtils2.isListEmpty(waitLoadAds)) + "..." + "waitInnerPreLoadAdData" + CommonUtils2.isListEmpty(waitInnerLoadAds));
        if (context != null && (!(context instanceof Activity) ||
                !JJAdManager.isDestroy((Activity) context))) {
            // Regular requests only need serialLoading clear and loadingAdCount at zero or below;
            // loading is not checked here, unlike the two lower-priority branches, which also
            // require loading to be false.
            if (!serialLoading && loadingAdCount <= 0 && !CommonUtils2.isListEmpty(waitLoadAds)) {
                AdLoadParams waitLoadAdData = waitLoadAds.remove(0);
                AdDebugLog.logDebug(logTag, "start request waitLoadAd..." + "have waitLoag" + waitLoadAds.size());
                // A cache hit is delivered through onAdListLoaded and ends this call; nothing else
                // is drained until the next completion calls this method again.
                if (loadAdFromCache(context, waitLoadAdData.count, waitLoadAdData.request.getConfigData(), waitLoadAdData.request)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("loadWaitedFeedAdRequest -> [%s] 有缓存数据");
                    AdDebugLog.logDebugFormat(logTag, sb.toString(), waitLoadAdData.request.getAdPosition().getReqId());
                } else {
                    // 继续判断等待时间
                    if (waitLoadAdData.createTime > 0 && System.currentTimeMillis() - waitLoadAdData.createTime
                            > 120000L) {
                        onAdLoadResult("980000",
                                "custom request wait list timeout 120000", context,
                                waitLoadAdData.request, false, false);
                    } else {
                        // Both flags are passed as false, so startSerialLoading sets loading, and
                        // sets serialLoading only when the position's serialSwitch is 1.
                        startSerialLoading(waitLoadAdData.request,
                                context, waitLoadAdData.count, false, false);
                    }
                }
            } else if (!serialLoading && !loading && loadingAdCount <= 0
                    && !CommonUtils2.isListEmpty
                    (waitInnerLoadAds)) {
                AdLoadParams waitInnerPreLoadAdData = waitInnerLoadAds.remove(0);
                AdDebugLog.logDebug(logTag, "start request waitInnerLoadAd..." + "have waitLoag" + waitInnerLoadAds.size());
                // The entry's count goes in as cacheMaxCount, the most ads this top-up may add.
                operateWaitInternalLoadAd(context,
                        waitInnerPreLoadAdData.request, waitInnerPreLoadAdData.count);
            } else if (!serialLoading && !loading && loadingAdCount <= 0
                    && !CommonUtils2.isListEmpty
                    (waitPreLoadAds)) {
                AdLoadParams waitPreloadAdData = waitPreLoadAds.remove(0);
                AdDebugLog.logDebug(logTag, "start request waitPreLoadAd..." + "have waitLoag" + waitPreLoadAds.size());
                // A waiting preload is replayed through preLoadAd, which checks the cache again
                // before loading.
                preLoadAd(context, waitPreloadAdData.request);
            }
        }
    }

    /**
     * 取出等待中的激励视频请求并加载
     */
    public void loadWaitedRewardAd() {
        // Drains at most one waiting reward request. Unlike feed draining, only loading gates it,
        // because the reward callbacks clear loading before calling this method.
        AdDebugLog.logDebug(logTag, "loadWaitedRerwardAdRequest..." +
                (context == null) + "..." + "isLoadingSerialAd" + serialLoading + "..." + "isLoadingAd" + loading + "loadingAdCount:" + loadingAdCount);
        AdDebugLog.logDebug(logTag, "loadWaitedRerwardAdRequest..." +
                "waitLoadAdData" + (CommonUtils2.isListEmpty(waitLoadAds)) + "..." + "waitInnerPreLoadAdData" + CommonUtils2.isListEmpty(waitInnerLoadAds));
        if (context != null && (!(context instanceof Activity) ||
                !JJAdManager.isDestroy((Activity) context))) {
            if (!loading && !CommonUtils2.isListEmpty(waitLoadAds)) {
                AdLoadParams waitLoadAdData = waitLoadAds.remove(0);
                AdDebugLog.logDebug(logTag, "start request waitLoadAd..." + "have waitLoag" + waitLoadAds.size());
                // A waiting regular reward request goes to the onPreLoadStart hook, which does
                // nothing in this base class.
                onPreLoadStart(waitLoadAdData.request);
            } else if (!loading && !CommonUtils2.isListEmpty
                    (waitInnerLoadAds)) {
                AdLoadParams waitInnerPreLoadAdData = waitInnerLoadAds.remove(0);
                AdDebugLog.logDebug(logTag, "start request waitInnerLoadAd..." + "have waitLoag" + waitInnerLoadAds.size());
                // Serial entries come from loadRewardAdToCache and go back through it, so a cache
                // filled in the meantime satisfies them without a new load.
                if (waitInnerPreLoadAdData.loadingSerialAd) {
                    loadRewardAdToCache(waitInnerPreLoadAdData.request);
                } else {
                    // When the cache is already full this entry is dropped and the method recurses
                    // to the next one. Each level removes one entry first, so the recursion ends
                    // when the queues are empty or an entry is started.
                    if (AdCacheManager.getInstance().getCachedAdCount
                            (waitInnerPreLoadAdData.request.getConfigData()) >= waitInnerPreLoadAdData.request.getConfigData().maxCahceCount) {
                        loadWaitedRewardAd();
                    } else {
                        // loading was false when this branch was chosen, so queueOrLoadAd passes
                        // straight through to onQueueAdChanged instead of queueing again.
                        queueOrLoadAd(waitInnerPreLoadAdData.request,
                                false, waitInnerPreLoadAdData.fromWaitList, waitInnerPreLoadAdData.loadingSerialAd);
                    }
                }
            } else if (!loading && !CommonUtils2.isListEmpty
                    (waitPreLoadAds)) {
                AdLoadParams waitPreloadAdData = waitPreLoadAds.remove(0);
                AdDebugLog.logDebug(logTag, "start request waitPreLoadAd..." + "have waitLoag" + waitPreLoadAds.size());
                // A preload that finds a full cache is reported to the reward listener with code
                // 200 and skipped, and the next entry is tried.
                if (AdCacheManager.getInstance().getCachedAdCount
                        (waitPreloadAdData.request.getConfigData()) >= waitPreloadAdData.request.getConfigData().maxCahceCount) {
                    if (waitPreloadAdData.request.getRewardAdListener() != null) {
                        waitPreloadAdData.request.getRewardAdListener().onAdFailed(waitPreloadAdData.request,
                                "200", "cache pool have max count,not load");
                    }
                    loadWaitedRewardAd();
                } else {
                    queueOrLoadAd(waitPreloadAdData.request,
                            true, waitPreloadAdData.fromWaitList, waitPreloadAdData.loadingSerialAd);
                }
            }
        }
    }


    /**
     * 主动预加载, 补充缓存.
     *
     * @param context
     * @param request
     * @param isLoadingSerialAd 为true时不补充缓存
     */
    public void internalPreLoadAd(final Context context,
                                  AdRequest request, final boolean isLoadingSerialAd) {
        // Tops up the cache after a caller-facing load. It needs cacheSwitch and cacheAssistSwitch
        // on, a positive maxCahceCount, and isLoadingSerialAd false; otherwise it returns without
        // draining the queues.
        AdPosition adPosition = request.getAdPosition();
        AdConfigData adConfigData = request.getConfigData();
        AdDebugLog.logDebugFormat(logTag, "internalPreLoadAd-> [%s]主动预加载广告 preLoading[%s], partnerPosId[%s], 总开关=%s,"
                        +
                        " 主动开关=%s, 最大缓存=%d", adPosition.getReqId(), isLoadingSerialAd, adConfigData.partnerPosId,
                adConfigData.cacheSwitch, adConfigData.cacheAssistSwitch, adConfigData.maxCahceCount);
        if (!request.getConfigData().cacheSwitch) {
            return;
        }
        if (!request.getConfigData().cacheAssistSwitch ||
                request.getConfigData().maxCahceCount <= 0 || isLoadingSerialAd) {
            return;
        }
        int this_waitcount = AdCacheManager.getInstance().getCachedAdCount
                (request.getConfigData());
        AdDebugLog.logDebugFormat(logTag, "internalPreLoadAd-> [%s] 已缓存广告个数:%d", adPosition.getReqId(),
                this_waitcount);
        // Number of missing cache slots. For example, maxCahceCount 3 with 1 cached gives 2; zero
        // or less means the cache is full, and the queues are only drained.
        int localCount = adConfigData.maxCahceCount - this_waitcount;
        if (localCount > 0) {
            // With smart caching on and the position not in smartCacheBlockedPosIds, the cache is
            // kept at a single ad: one ad is fetched only when it is empty, and otherwise nothing
            // is loaded.
            if (request.getConfigData().smartCacheSwitch == 1 && !smartCacheBlockedPosIds.contains(request.getConfigData().partnerPosId)) {
                if (this_waitcount < 1) {
                    // 如果等待队列已经大于配置数量，放弃拉取
                    if (waitInnerLoadAds.size() >= adConfigData.maxCahceCount) {
                        AdDebugLog.logDebug(logTag, "internalPreLoadAd-> 主动缓存等待队列数量 已经大于 配置数量，不在放入等待队列，等待队列数量" + waitInnerLoadAds.size());
                        loadWaitedFeedAd();
                        return;
                    }
                    AdDebugLog.logDebug(logTag, "internalPreLoadAd-> 开始补充缓存...智能开关开,没有曝光只缓存一条");
                    // needCount is 1, inner is false and serial is true, starting a chain at index
                    // 1. cacheMaxCount is the missing count, for example 3 when maxCahceCount is 3
                    // and the cache is empty.
                    onContinueLoadStart(request, context, 1, false, true, 1,
                            request.getConfigData().maxCahceCount - this_waitcount);
                } else {
                    loadWaitedFeedAd();
                }
            } else {
                if (waitInnerLoadAds.size() >= adConfigData.maxCahceCount) {
                    AdDebugLog.logDebug(logTag, "internalPreLoadAd-> 主动缓存等待队列数量 已经大于 配置数量，不在放入等待队列，等待队列数量" + waitInnerLoadAds.size());
                    loadWaitedFeedAd();
                    return;
                }
                AdDebugLog.logDebug(logTag, "internalPreLoadAd-> 开始补充缓存..已经曝光过或者智能开关关.");
                // Requests every missing slot at once. For example, maxCahceCount 3 with 1 cached
                // gives needCount 2 and cacheMaxCount 2, with the chain index starting at 1.
                onContinueLoadStart(request, context, request.getConfigData().maxCahceCount - this_waitcount, false, true, 1,
                        request.getConfigData().maxCahceCount - this_waitcount);
            }

        } else {
            loadWaitedFeedAd();
        }
    }

    /**
     * 预加载广告.
     *
     * @param context
     * @param request
     */
    public void preLoadAd(final Context context,
                          AdRequest request) {
        // Caller-facing preload. It loads one ad when the cache has room, and otherwise reports
        // success straight away because the cache already holds ads.
        AdDebugLog.logDebug(logTag, "preLoadAd...对外预加载广告。。" + "preLoading=" + preLoading);
        AdDebugLog.logDebug(logTag, "preLoadAd...对外预加载广告。。" + "总开关="
                + request.getConfigData().cacheSwitch + "缓存最大数" + request.getConfigData().maxCahceCount);
        if (request.getConfigData().cacheSwitch && request.getConfigData().maxCahceCount > 0) {

            int tempPreProccessCount = AdCacheManager.getInstance().getCachedAdCount
                    (request.getConfigData());
            int localCount = request.getConfigData().maxCahceCount - tempPreProccessCount;
            if (localCount > 0) {
                AdDebugLog.logDebug(logTag, "loadAdFromParterner1111");
                // inner is true, so when this load finishes onFeedAdDone or onDrawAdDone reports
                // onPreLoaded instead of returning ads, and no top-up follows.
                onContinueLoadStart(request, context, 1, true, false, 0, 0);
                // With immediate return, feed and draw listeners get a failure (code 50000) at
                // once while the load just started keeps running; the general ad listener is not
                // told.
                if (request.getConfigData().isImmediateReturn()) {
                    AdDebugLog.logDebug(logTag, "立即返回开返回数据拿广告，缓存没广告");
                    if (request.getFeedAdListener() != null) {
                        request.getFeedAdListener().onPreLoaded(false, request,
                                "50000",
                                "There is no cache，immedidateReturn", 1);
                    }
                    if (request.getDrawAdListener() != null) {
                        request.getDrawAdListener().onPreLoaded(false,
                                request, "50000",
                                "There is no cache，immedidateReturn", 1);
                    }
                }

            } else {
                // The cache is full: the queues are drained, then all three listeners get success
                // with code 0, and feed and draw listeners also get count 0.
                loadWaitedFeedAd();
                if (request.getFeedAdListener() != null) {
                    request.getFeedAdListener().onPreLoaded(true, request,
                            "0", "cache had data", 0);
                }
                if (request.getAdListener() != null) {
                    request.getAdListener().preLoadedAd(true, request.getConfigData(),
                            "0", "cache had data");
                }
                if (request.getDrawAdListener() != null) {
                    request.getDrawAdListener().onPreLoaded(true, request,
                            "0", "cache had data", 0);
                }
            }

        } else {
            // With the cache switch off or no cache size, all three listeners get a failure with
            // code 0, and feed and draw listeners also get status 5.
            if (request.getFeedAdListener() != null) {
                request.getFeedAdListener().onPreLoaded(false, request,
                        "0", "cache switch is closed", 5);
            }
            if (request.getAdListener() != null) {
                request.getAdListener().preLoadedAd(false, request.getConfigData(),
                        "0", "cache switch is closed");
            }

            if (request.getDrawAdListener() != null) {
                request.getDrawAdListener().onPreLoaded(false, request,
                        "0", "cache switch is closed", 5);
            }
        }
    }

    public void loadFeedAd(final Context context,
                           AdRequest request, boolean inner,
                           List<AdBaseView> adBaseViews, List<AdBaseData> adBaseDatas,
                           boolean isFromWaitList, boolean isloadingSerialAd, int cacheCount) {
        // An empty failure message makes onFeedAdDone use its default text; cacheCount becomes the
        // serialCacheIndex that is passed on to the listener.
        onFeedAdDone(context, request, inner, adBaseViews, adBaseDatas, "",
                isFromWaitList, isloadingSerialAd, cacheCount);
    }


    /**
     * 处理等待队列中的主动缓存请求
     * @param context
     * @param request
     * @param cacheMaxCount 本次最多补充的个数
     */
    public void operateWaitInternalLoadAd(final Context
                                                  context,
                                          AdRequest request, int
                                                  cacheMaxCount) {
        // Replays a queued top-up. Unlike internalPreLoadAd it ignores the serial flag and the
        // queue cap, and smart caching skips the load only when at least one ad is already cached.
        AdPosition adPosition = request.getAdPosition();
        AdConfigData adConfigData = request.getConfigData();
        AdDebugLog.logDebugFormat(logTag, "operateWaitInternalLoadAd-> [%s]主动预加载广告 preLoading[%s], partnerPosId[%s], 总开关=%s,"
                        +
                        " 主动开关=%s, 最大缓存=%d", adPosition.getReqId(), preLoading, adConfigData.partnerPosId,
                adConfigData.cacheSwitch, adConfigData.cacheAssistSwitch, adConfigData.maxCahceCount);
        if (!request.getConfigData().cacheSwitch) {
            return;
        }
        if (!request.getConfigData().cacheAssistSwitch ||
                request.getConfigData().maxCahceCount <= 0) {
            return;
        }
        int this_waitcount = AdCacheManager.getInstance().getCachedAdCount(request.getConfigData());
        AdDebugLog.logDebugFormat(logTag, "operateWaitInternalLoadAd-> [%s] 已缓存广告个数:%d", adPosition.getReqId(),
                this_waitcount);

        int localCount = adConfigData.maxCahceCount - this_waitcount;
        if (localCount > 0) {
            if (request.getConfigData().smartCacheSwitch == 1 && !smartCacheBlockedPosIds.contains(request.getConfigData().partnerPosId)
                    && this_waitcount >= 1) {
                AdDebugLog.logDebug(logTag, "operateWaitInternalLoadAd->智能开关开 已经缓存1条广告，不在触发主动过缓存...");
                loadWaitedFeedAd();
            } else {
                AdDebugLog.logDebug(logTag, "operateWaitInternalLoadAd-> 开始补充缓存...");
                // Loads the smaller of the queued cap and the missing slots. For example,
                // maxCahceCount 3 with 1 cached gives a localCount of 2, so a cap of 5 becomes 2
                // and a cap of 1 stays 1.
                onContinueLoadStart(request, context, cacheMaxCount > localCount ? localCount : cacheMaxCount, false,
                        true, 1, request.getConfigData().maxCahceCount - this_waitcount);
            }

        } else {
            loadWaitedFeedAd();
        }
    }


    /**
     * 加载激励视频到缓存区，注意，只创建缓存
     *
     * @param request
     */
    public void loadRewardAdToCache(AdRequest request) {
        // Only fills the reward cache and never shows an ad. If something is already cached, the
        // listener gets onRewardResult success and the queues are drained; otherwise a serial load
        // is queued or started.
        AdConfigData adConfigData = request.getConfigData();
        AdDebugLog.logDebugFormat(logTag, "onlyLoadRewardAdPutCache-> 主动预加载广告 preLoading[%s], partnerPosId[%s], 总开关=%s,"
                        + " 主动开关=%s, 最大缓存=%d", preLoading, adConfigData.partnerPosId,
                adConfigData.cacheSwitch, adConfigData.cacheAssistSwitch, adConfigData.maxCahceCount);
        if (request.getConfigData().cacheSwitch) {
            if (AdCacheManager.getInstance().getCachedAdCount(request.getConfigData()) > 0) {
                if (request.getRewardAdListener() != null) {
                    request.getRewardAdListener().onRewardResult(request,
                            true, false, "0", "success");
                }
                loadWaitedRewardAd();
            } else {
                // The serial flag makes queueOrLoadAd park this request in waitInnerLoadAds with
                // no size cap when a load is already running.
                queueOrLoadAd(request,
                        false, false, true);
            }
        } else {
            // With the cache switch off, the cached count is looked up by the request instead of
            // by the position config.
            if (AdCacheManager.getInstance().getCachedAdCount
                    (request) > 0) {
                if (request.getRewardAdListener() != null) {
                    request.getRewardAdListener().onRewardResult(request,
                            true, false, "0", "success");
                }
                loadWaitedRewardAd();
            } else {
                queueOrLoadAd(request,
                        false, false, true);
            }
        }
    }

    /**
     * 继续关联加一条缓存
     */
    public void continueInternalLoadAd(Context context,
                                       AdRequest request, boolean isLoadingSerialAd,
                                       int serialCacheIndex, int cacheMaxCount) {
        // Continues a top-up chain one step. The same switches as internalPreLoadAd must allow it,
        // and each call starts a load with the chain index raised by one.
        AdPosition adPosition = request.getAdPosition();
        AdConfigData adConfigData = request.getConfigData();
        AdDebugLog.logDebugFormat(logTag, "continueInternalLoadAd-> [%s]主动预加载广告 preLoading[%s], partnerPosId[%s], 总开关=%s,"
                        +
                        " 主动开关=%s, 最大缓存=%d", adPosition.getReqId(), isLoadingSerialAd, adConfigData.partnerPosId,
                adConfigData.cacheSwitch, adConfigData.cacheAssistSwitch, adConfigData.maxCahceCount);
        if (!request.getConfigData().cacheSwitch) {
            return;
        }
        if (!request.getConfigData().cacheAssistSwitch ||
                request.getConfigData().maxCahceCount <= 0 || isLoadingSerialAd) {
            return;
        }
        int this_waitcount = AdCacheManager.getInstance().getCachedAdCount
                (request.getConfigData());
        AdDebugLog.logDebugFormat(logTag, "continueInternalLoadAd-> [%s] 已缓存广告个数:%d", adPosition.getReqId(),
                this_waitcount);

        int localCount = adConfigData.maxCahceCount - this_waitcount;
        // The chain stops when the cache is full or the index reaches cacheMaxCount. For example,
        // with cacheMaxCount 3, index 1 starts index 2, index 2 starts index 3, and index 3 stops.
        if (localCount > 0 && serialCacheIndex < cacheMaxCount) {
            AdDebugLog.logDebug(logTag, "continueInternalLoadAd-> 开始补充缓存...");
            onContinueLoadStart(request, context, request.getConfigData().maxCahceCount - this_waitcount,
                    false,
                    true, serialCacheIndex + 1, cacheMaxCount);
        }
    }


    /**
     * 正在加载时放入对应的等待队列，否则直接加载
     */
    public void queueOrLoadAd(AdRequest request,
                              boolean isPreLoading, boolean isFromWaitList, boolean
                                      isloadingSerialAd) {
        // Entry point for reward and top-up loads. When loading is false the request goes straight
        // to onQueueAdChanged; otherwise the flags choose the queue, checked in the order preload,
        // wait-list, serial, regular.
        if (loading) {
            if (isPreLoading) {
                // Preloads beyond maxCahceCount waiting entries are rejected, and the reward
                // listener is told through onAdFailed with code 0.
                if (waitPreLoadAds.size() <
                        request.getConfigData().maxCahceCount) {
                    waitPreLoadAds.add(new AdLoadParams(request, 1, isPreLoading,
                            isFromWaitList, isloadingSerialAd, 0));
                    AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait pre load ad && return isLoading:" +
                            loading + "isLoadingSerialAd:" + serialLoading + ".." + "current wait" + waitPreLoadAds.size());
                } else {
                    if (request.getRewardAdListener() != null) {
                        request.getRewardAdListener().onAdFailed(request,
                                "0", "have wait PreLoad count is more then maxCahceCount");
                    }
                }
            } else if (isFromWaitList) {
                // Wait-list top-ups beyond the cap are dropped with no callback.
                if (waitInnerLoadAds.size() <
                        request.getConfigData().maxCahceCount) {
                    waitInnerLoadAds.add(new AdLoadParams(request, 1, isPreLoading,
                            isFromWaitList, isloadingSerialAd, 0));
                    AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait inner pre load ad && return isLoading:" +
                            loading + "isLoadingSerialAd:" + serialLoading + "current wait =" + waitInnerLoadAds.size());
                }
            } else if (isloadingSerialAd) {
                // Serial requests are stored as wait-list entries and skip the size cap, so a
                // serial cache fill is never dropped here.
                waitInnerLoadAds.add(new AdLoadParams(request, 1, isPreLoading,
                        true, isloadingSerialAd, 0));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait inner pre load ad && return isLoading:" +
                        loading + "isLoadingSerialAd:" + serialLoading + "current wait =" + waitInnerLoadAds.size());
            } else {
                waitLoadAds.add(new AdLoadParams(request, 1, isPreLoading,
                        isFromWaitList, isloadingSerialAd, 0));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait load ad && return isLoadingSerialAd"
                        + serialLoading + "currentWait" + waitLoadAds.size());
            }

        } else {
            // The base onQueueAdChanged is empty, so a subclass must override it to start the load
            // when no load is running.
            onQueueAdChanged(request, isPreLoading, isFromWaitList, isloadingSerialAd);

        }
    }


    /**
     * Only raises the busy flags; clearing loading is left to the reward callbacks. serialLoading
     * is set when serialSwitch is 1 or either flag argument is true.
     */
    public void startSerialLoading(AdRequest request,
                                   Context context,
                                   int count,
                                   boolean isPreload,
                                   boolean isloadingSerialAd) {
        loading = true;
        if (request.getConfigData().serialSwitch == 1 || isPreload || isloadingSerialAd) {
            serialLoading = true;
        }
    }

    /**
     * Tries count fetches and keeps the hits. For example, with count 3 and two cached ads it
     * delivers a list of 2 through onAdListLoaded and returns true. It returns false only when
     * every fetch misses.
     */
    public boolean loadAdFromCache(final Context context, int count,
                                   AdConfigData partnerAdParams, AdRequest request) {
        AdPosition adPosition = request.getAdPosition();
        List<T> tempArray = new ArrayList<T>();
        for (int i = 0; i < count; i++) {
            AdCacheManager.CachedAd
                    cacheAd = AdCacheManager.fetchCacheAd(partnerAdParams);
            if (cacheAd != null) {
                AdDebugLog.logDebugFormat(logTag, "loadAdFromCache [%s] 从缓存取出一个可以展示的广告", adPosition.getReqId());
                // Unchecked cast: the cache must hold objects of this loader's type T for this
                // position.
                tempArray.add((T) cacheAd.getData());
            }
        }
        if (tempArray.size() > 0) {
            AdDebugLog.logDebugFormat(logTag, "loadAdFromCache [%s] 从缓存取出了可以展示的广告", adPosition.getReqId());
            onAdListLoaded(tempArray, context, request, false, false, false);
            return true;
        } else {
            return false;
        }
    }


    /**
     * 一批信息流广告加载完成，在加载下一批
     * @param context
     * @param request
     * @param inner
     * @param adBaseViews
     * @param adBaseDatas
     * @param failedMessage
     * @param isFromWaitList
     * @param isloadingSerialAd
     * @param serialCacheIndex
     */
    public void onFeedAdDone(final Context context,
                             AdRequest request, boolean inner,
                             List<AdBaseView> adBaseViews, List<AdBaseData> adBaseDatas,
                             String failedMessage,
                             boolean isFromWaitList, boolean isloadingSerialAd,
                             int serialCacheIndex) {
        // Ends one feed batch. It delivers the result to the feed listener, returns ads that were
        // not shown to the cache, drains the queues, and starts a top-up for caller-facing loads.
        AdPosition adPosition = request.getAdPosition();
        AdDebugLog.logDebugFormat(logTag, "loadFeedAdDone -> [%s] internalPreLoad:%s, prepareLoaded:%s",
                adPosition.getReqId(), isFromWaitList, inner);

        if (request.getFeedAdListener() != null) {
            // A preload result is reported once, then the listener is cleared so later batches on
            // the same request do not reach it.
            if (inner) {
                request.getFeedAdListener().onPreLoaded(true, request,
                        "0", "success", serialCacheIndex);
                request.setFeedAdListener(null);
            } else if (!isFromWaitList) {
                AdDebugLog.logDebug(logTag, "loadFeedAdDone ->...return group");
                // When both lists are empty the caller gets code -10000 with failedMessage, or
                // "adData is null" when that message is empty.
                if (CommonUtils2.isListEmpty((List<AdBaseView>)
                        adBaseViews)
                        && CommonUtils2.isListEmpty(adBaseDatas)) {
                    request.getFeedAdListener().onAdsLoaded((List<AdBaseView>)
                                    adBaseViews,
                            adBaseDatas, request,
                            "-10000", TextUtils.isEmpty(failedMessage)
                                    ?
                                    "adData is null" : failedMessage
                            , serialCacheIndex);
                } else {
                    request.getFeedAdListener().onAdsLoaded((List<AdBaseView>)
                                    adBaseViews,
                            adBaseDatas, request,
                            "0", "success", serialCacheIndex);
                    AdDebugLog.logDebug(logTag, "loadFeedAdDone ->...return group .....end");
                    // 看曝光
                    if (adBaseDatas != null) {
                        for (AdBaseData adBaseData : adBaseDatas) {
                            AdDebugLog.logDebug(logTag, "loadFeedAdDone -> on ExpFeedAdLoaded..end..." + adBaseData.isShowedOnScreen());
                            if (!adBaseData.isShowedOnScreen()) {
                                AdDebugLog.logDebug(logTag, "loadFeedAdDone -> on ExpFeedAdLoaded: show View failed");
                                if (adBaseData.getPartnerAd() != null) {
                                    onAdCached(request.getConfigData(),
                                            (T)
                                                    adBaseData.getPartnerAd());
                                    adBaseData.setPartnerAd
                                            (null);
                                }
                            }
                        }
                    }

                    // Views that were not shown are destroyed first, then their partner ad is
                    // handed to onAdCached and detached.
                    if (adBaseViews != null) {
                        for (AdBaseView adBaseView : adBaseViews) {
                            if (!adBaseView.isShowedOnScreen()) {
                                AdDebugLog.logDebug(logTag, "loadFeedAdDone -> on ExpFeedAdLoaded: show View failed");
                                adBaseView.destoryViewAddScreenFailed();
                                if (adBaseView.getPartnerAd() != null) {
                                    onAdCached(request.getConfigData(),
                                            (T)
                                                    adBaseView.getPartnerAd());
                                    adBaseView.setPartnerAd
                                            (null);
                                }
                            }
                        }
                    }
                }
                request.setFeedAdListener(null);
            }
        }
        // The queues are drained after every batch, whatever listener branch was taken, so a
        // stalled queue always gets a chance to move.
        loadWaitedFeedAd();

        // Only caller-facing loads trigger a top-up. Passing preLoading as the serial flag makes
        // internalPreLoadAd return at once while a preload is still marked as running.
        if (!inner && !isFromWaitList && !isloadingSerialAd) {
            internalPreLoadAd(context, request, preLoading);
        }
    }

    /**
     * 一批Draw广告加载完成，在加载下一批
     */
    public void onDrawAdDone(final Context context,
                             AdRequest request, boolean inner,
                             List<AdBaseView> adBaseViews, List<AdBaseData> adBaseDatas,
                             boolean isFromWaitList, boolean isloadingSerialAd,
                             int serialCacheIndex) {
        // Draw version of onFeedAdDone. An empty result is reported through onLoadFailed with code
        // 0, and every item not shown is destroyed and reported to onShowFeedViewFailed.
        if (request.getDrawAdListener() != null) {
            if (inner) {
                request.getDrawAdListener().onPreLoaded(true, request,
                        "0", "success", serialCacheIndex);
                request.setDrawAdListener(null);
            } else if (!isFromWaitList) {
                if (CommonUtils2.isListEmpty(adBaseViews)
                        && CommonUtils2.isListEmpty(adBaseDatas)) {
                    request.getDrawAdListener().onLoadFailed(request, "0", "adBaseView is null", serialCacheIndex);
                } else {
                    request.getDrawAdListener().onAdLoaded2(request, adBaseViews, adBaseDatas, serialCacheIndex);
                    if (adBaseDatas != null) {
                        for (AdBaseData adBaseData : adBaseDatas) {
                            AdDebugLog.logDebug(logTag, "loadDrawAdDone -> on ExpFeedAdLoaded..end..." + adBaseData.isShowedOnScreen());
                            if (!adBaseData.isShowedOnScreen()) {
                                AdDebugLog.logDebug(logTag, "loadDrawAdDone -> on ExpFeedAdLoaded: show View failed");
                                if (adBaseData.getPartnerAd() != null) {
                                    // The partner ad is given back to the cache and detached
                                    // before the data item is destroyed.
                                    onAdCached(request.getConfigData(), (T) adBaseData.getPartnerAd());
                                    adBaseData.setPartnerAd(null);
                                }
                                adBaseData.destoryAddWhenScreenFailed();
                                // Exactly one argument is non-null: the data item here and the
                                // view in the loop below.
                                onShowFeedViewFailed(null, adBaseData);
                            }
                        }
                    }
                    if (adBaseViews != null) {
                        for (AdBaseView adBaseView : adBaseViews) {
                            if (!adBaseView.isShowedOnScreen()) {
                                AdDebugLog.logDebug(logTag, "loadDrawAdDone -> on ExpFeedAdLoaded: show View failed");
                                if (adBaseView.getPartnerAd() != null) {
                                    onAdCached(request.getConfigData(), (T) adBaseView.getPartnerAd());
                                }
                                adBaseView.destoryViewAddScreenFailed();
                                onShowFeedViewFailed(adBaseView, null);
                            }
                        }
                    }
                }
                request.setDrawAdListener(null);
            }
        }
        AdDebugLog.logDebug(logTag, "loadDrawAdDone ->loadingAdCount: " + loadingAdCount);
        loadWaitedFeedAd();
        // Same top-up rule as for feed: only caller-facing batches refill the cache, and not while
        // preLoading is set.
        if (!inner && !isFromWaitList && !isloadingSerialAd) {
            internalPreLoadAd(context, request, preLoading);
        }
    }


    /**
     * Called by queueOrLoadAd when no load is running; a subclass overrides it to start the
     * request with the given flags.
     */
    public void onQueueAdChanged(AdRequest request,
                                 boolean isPreLoading, boolean isFromWaitList, boolean
                                         isloadingSerialAd) {
    }

    // 显示加载失败
    public void onShowFeedViewFailed(AdBaseView
                                             adBaseView, AdBaseData adBaseData) {
    }


    /**
     * Receives waiting regular reward requests taken from waitLoadAds by loadWaitedRewardAd.
     */
    public void onPreLoadStart(AdRequest request) {
    }


    /**
     * 加载接下来要加载的广告个数
     * @param request
     */
    public void onContinueLoadStart(AdRequest request,
                                    Context context, int needCount,
                                    boolean inner, boolean
                                            isloadingSerialAd,
                                    int serialCacheIndex,
                                    int cacheMaxCount) {
    }


    /**
     * Receives ads taken from the cache by loadAdFromCache, with all three flags false.
     */
    public void onAdListLoaded(List<T> adList,
                               Context context,
                               AdRequest request,
                               boolean isQueue, boolean
                                       isRewarded, boolean isReleased) {
    }


    /**
     * Receives feed requests that failed after waiting too long in waitLoadAds (code 980000).
     */
    public void onAdLoadResult(String code,
                               String message,
                               Context context,
                               AdRequest request,
                               boolean isPreload,
                               boolean isloadingSerialAd) {
    }


    /**
     * Receives partner ads that were returned to a caller but not shown, so a subclass can put
     * them back into the cache.
     */
    public void onAdCached(AdConfigData
                                   tempAdConfigData,
                           T tempPartnerAd) {
    }


    /**
     * Used by the internal reward preload path when the position's cache switch is off, so the ad
     * is stored per request.
     */
    public void cacheAdByRequest(AdRequest request,
                                  String code, T
                                          tempPartnerAd) {
    }

    /**
     * Used by every reward success path except a showing request, and by the internal path when
     * the cache switch is on, so the ad is stored per position config.
     */
    public void cacheAdByConfig(AdConfigData
                                         tempAdConfigData, String code, T tempPartnerAd) {
    }


    /**
     * @param context
     * @param request
     * @param isSuccess
     * @param adBaseView
     * @param tempPartnerAd
     * @param internalPreLoad
     * @param needLoad
     */
    public void onPreLoadAdLoaded(final Context context,
                                  AdRequest
                                          request,
                                  boolean isSuccess,
                                  AdBaseView adBaseView,
                                  T tempPartnerAd,
                                  boolean internalPreLoad,
                                  boolean needLoad) {
        // preLoading is cleared when an internal preload finishes or any preload succeeds; a
        // failed caller-facing preload leaves it as it was.
        if (internalPreLoad || isSuccess) {
            preLoading = false;
        }
        if (request.getAdListener() != null) {
            if (isSuccess) {
                request.getAdListener().preLoadedAd(true,
                        request.getConfigData(), "0", "success");
            } else if (!internalPreLoad) {
                // A failed caller-facing preload passes adBaseView, which may be null, to
                // onAdLoaded rather than reporting a failure.
                request.getAdListener().onAdLoaded(adBaseView);
            }
        }
        // A top-up follows only a failed caller-facing load that did not ask for another load; it
        // still returns at once if preLoading is set.
        if (!isSuccess && !internalPreLoad && !needLoad) {
            internalPreLoadAd(context, request, preLoading);
        }
    }

    public void onAdViewLoaded(final Context context,
                               AdRequest request,
                               boolean isSuccess,
                               AdBaseView adBaseView,
                               T tempPartnerAd,
                               boolean internalPreLoad,
                               boolean needLoad) {
        // Like onPreLoadAdLoaded but leaves preLoading alone, and a missing view is reported
        // through onAdFailed instead of onAdLoaded.
        if (request.getAdListener() != null) {
            if (isSuccess) {
                request.getAdListener().preLoadedAd(true,
                        request.getConfigData(), "0", "success");
            } else if (!internalPreLoad) {
                if (adBaseView == null) {
                    request.getAdListener().onAdFailed(request.getConfigData(), "0", "adBaseView is null");
                } else {
                    request.getAdListener().onAdLoaded(adBaseView);
                }
            }
        }
        if (!isSuccess && !internalPreLoad && !needLoad) {
            internalPreLoadAd(context, request, preLoading);
        }
    }

    /**
     * Called by onRewardVideoCached when a reward ad is ready to show; the base version shows
     * nothing and returns false.
     */
    public boolean interceptAdShow(Activity activity,
                                   AdRequest request,
                                   T politeAd,
                                   String tag) {
        return false;
    }


    /**
     *  预加载激励视频广告
     * @param context
     * @param request
     * @param code
     * @param message
     */
    public void preLoadRewardAd(Activity context,
                                AdRequest request,
                                String code,
                                String message) {
        AdDebugLog.logDebug(logTag, "preLoadRewardAd...对外预加载广告。。" + "preLoading=" + preLoading);
        AdDebugLog.logDebug(logTag, "preLoadRewardAd...对外预加载广告。。" + "总开关="
                + request.getConfigData().cacheSwitch + "缓存最大数" + request.getConfigData().maxCahceCount);
        // Caller-facing reward preload. An empty list of valid cached ads decides whether to load,
        // instead of the cached count used elsewhere.
        if (request.getConfigData().cacheSwitch && request.getConfigData().maxCahceCount > 0) {
            // 缓存没有就的去进行缓存
            if (CommonUtils2.isListEmpty(AdCacheManager.getInstance()
                    .getValidCachedAds(request.getConfigData()))) {
                AdDebugLog.logDebug(logTag, "preLoadRewardAd....");
                queueOrLoadAd(request, true, false, false);
            } else {
                // With valid ads already cached, the queues are drained and the listener is told
                // through onAdFailed with code 0 that the cache has data.
                loadWaitedRewardAd();
                if (request.getRewardAdListener() != null) {
                    request.getRewardAdListener().onAdFailed(request,
                            "0", "cache had data");
                }
            }
        } else {
            if (request.getRewardAdListener() != null) {
                request.getRewardAdListener().onAdFailed(request,
                        "0", "cache switch is closed");
            }
        }
    }

    /**
     * Base version treats every ad as showable; subclasses can override it.
     */
    public boolean isAdShowable(T politeAd) {
        return true;
    }


    /**
     * 获取可以展示的广告.
     *
     * @param context
     * @param request
     */
    public AdCacheManager.CachedAd getCachedRewardAd(Context context,
                                                     AdRequest request) {
        AdCacheManager.getInstance();
        // fetchCacheAd is static and works from the position config. Callers must handle null when
        // nothing matching is cached.
        return AdCacheManager.fetchCacheAd(request.getConfigData());
    }


    public void internalPreLoadRewardAd(final Activity
                                                context,
                                        AdRequest
                                                request,
                                        boolean internalPreLoad) {
        AdConfigData adConfigData = request.getConfigData();
        AdDebugLog.logDebugFormat(
                logTag, "internalPreLoadRewardAd-> 主动预加载广告 preLoading[%s], partnerPosId[%s], 总开关=%s," +
                        " 主动开关=%s, 最大缓存=%d",
                preLoading, adConfigData.partnerPosId, adConfigData.cacheSwitch, adConfigData
                        .cacheAssistSwitch, adConfigData.maxCahceCount
        );
        // Refills the reward cache. internalPreLoad true starts or queues loads even when
        // cacheAssistSwitch is off, as long as the cache is empty; false needs cacheAssistSwitch.
        if (!request.getConfigData().cacheSwitch) {
            return;
        }

        if (request.getConfigData().maxCahceCount <= 0) {
            return;
        }
        if (internalPreLoad) {
            int this_waitcount = AdCacheManager.getInstance().getCachedAdCount(request.getConfigData());
            AdDebugLog.logDebugFormat(
                    logTag, "internalPreLoadRewardAd-> 仅触发缓存策略 已缓存广告个数:%d", this_waitcount
            );
            // The same shared-queue cap as the feed top-up: once waitInnerLoadAds holds
            // maxCahceCount entries, no more top-ups are queued.
            if (waitInnerLoadAds.size() >= adConfigData.maxCahceCount) {
                AdDebugLog.logDebug(logTag, "internalPreLoadAd-> 主动缓存等待队列数量 已经大于 配置数量，不在放入等待队列，等待队列数量" + waitInnerLoadAds.size());
                loadWaitedFeedAd();
                return;
            }
            if (adConfigData.cacheAssistSwitch && (adConfigData.maxCahceCount - this_waitcount) > 0) {

                // One wait-list request per missing slot. For example, maxCahceCount 3 with 1
                // cached makes two queueOrLoadAd calls; if nothing is loading, the first goes
                // straight to onQueueAdChanged and the second may be queued, depending on the
                // flags that call sets.
                for (int i = 0; i < (adConfigData.maxCahceCount -
                        this_waitcount); i++) {
                    queueOrLoadAd(request,
                            false, true, false);
                }
            } else {
                // With cacheAssistSwitch off or the cache full, one load is made only when the
                // cache is empty; otherwise the queues are just drained.
                if (this_waitcount <= 0) {
                    queueOrLoadAd(request,
                            false, true, false);
                } else {
                    loadWaitedRewardAd();
                }
            }
        } else {
            // The path taken after a shown or failed reward needs cacheAssistSwitch, then fills
            // each missing slot the same way as above.
            if (request.getConfigData().cacheAssistSwitch
                    && request.getConfigData().maxCahceCount > 0) {
                int this_waitcount = AdCacheManager.getInstance().getCachedAdCount
                        (request.getConfigData());
                AdDebugLog.logDebugFormat(
                        logTag, "internalPreLoadRewardAd-> 已缓存广告个数:%d", this_waitcount
                );

                int localCount = adConfigData.maxCahceCount - this_waitcount;
                if (localCount > 0) {
                    if (waitInnerLoadAds.size() >= adConfigData.maxCahceCount) {
                        AdDebugLog.logDebug(logTag, "internalPreLoadAd-> 主动缓存等待队列数量 已经大于 配置数量，不在放入等待队列，等待队列数量" + waitInnerLoadAds.size());
                        loadWaitedFeedAd();
                        return;
                    }
                    for (int i = 0; i < (adConfigData.maxCahceCount -
                            this_waitcount); i++) {
                        queueOrLoadAd(request,
                                false, true, false);
                    }


                } else {
                    loadWaitedRewardAd();
                }

            } else {
                loadWaitedRewardAd();
            }
        }
    }

    /**
     * 激励视频加载成功回调
     * @param context
     * @param tempPartnerAd
     * @param request
     * @param rewardAdExtraInfo
     * @param isLoadingSerialAd
     * @param isloadingSerialAd
     * @param internalPreLoad
     */
    public void onRewardVideoCached(Activity context,
                                    T tempPartnerAd,
                                    AdRequest request,
                                    RewardAdExtraInfo rewardAdExtraInfo,
                                    boolean isLoadingSerialAd,
                                    boolean isloadingSerialAd,
                                    boolean internalPreLoad) {
        // Reports the response with a mode of 1 for a preload, 2 for a serial cache fill and 3 for
        // a direct request; the flag before the mode is true for the first two. Nothing is
        // reported without a context.
        if (context != null) {
            if (isLoadingSerialAd) {
                AdEventReporter.reportAdResponseWithCache(context,
                        request.getConfigData(), request.getReportParams(),
                        true, "0", "success",
                        getRequestElapsedTime(), true,
                        1, "templateAd");
            } else if (isloadingSerialAd) {
                AdEventReporter.reportAdResponseWithCache(context,
                        request.getConfigData(), request.getReportParams(),
                        true, "0", "success",
                        getRequestElapsedTime(), true,
                        2, "templateAd");
            } else {
                AdEventReporter.reportAdResponseWithCache(context,
                        request.getConfigData(), request.getReportParams(),
                        true, "0", "success",
                        getRequestElapsedTime(), false,
                        3, "templateAd");
            }
        }
        // Cleared before any draining below, so loadWaitedRewardAd can start the next waiting
        // reward request.
        loading = false;
        if (isLoadingSerialAd) {
            AdDebugLog.logDebug(logTag, "onRewardVideoCached ->preload");
            if (request.getRewardAdListener() != null) {
                request.getRewardAdListener().onAdFailed(request,
                        "200", "success");
            }
            // A preload result is reported with "200", handed to cacheAdByConfig, and the
            // listener is then cleared so later events do not reach it.
            cacheAdByConfig(request.getConfigData(),
                    request.getTag(), tempPartnerAd);
            request.setRewardAdListener(null);
            // The next waiting reward request is started only after the listener was cleared.
            loadWaitedRewardAd();
        } else if (isloadingSerialAd) {
            // A serial cache fill only stores the ad; the listener stays attached and is not told.
            cacheAdByConfig(request.getConfigData(),
                    request.getTag(), tempPartnerAd);
            loadWaitedRewardAd();
        } else if (internalPreLoad) {
            // The cache switch decides whether the ad is stored per position config or per
            // request, and the listener then gets onRewardResult success.
            if (request.getConfigData().cacheSwitch) {
                cacheAdByConfig(request.getConfigData(),
                        request.getTag(), tempPartnerAd);
            } else {
                cacheAdByRequest(request, request.getTag(), tempPartnerAd);
            }
            if (request.getRewardAdListener() != null) {
                request.getRewardAdListener().onRewardResult(request,
                        true, false, "0", "success");
            }
            loadWaitedRewardAd();
        } else {
            AdDebugLog.logDebug(logTag, "onRewardVideoCached ->showAd");

            // Direct request: the listener learns the ad is ready, then interceptAdShow decides
            // whether to show it, and only then are the queues drained.
            if (request.getRewardAdListener() != null) {
                request.getRewardAdListener().onAdReady(request);
            }
            interceptAdShow(context, request, tempPartnerAd, request.getTag());
            loadWaitedRewardAd();
            // After a shown ad the cache is topped up through the caller-facing path, which
            // requires cacheAssistSwitch.
            if (context != null) {
                internalPreLoadRewardAd(context, request, false);
            }
        }
    }

    /**
     * 激励加载失败的回调
     * @param context
     * @param request
     * @param code
     * @param errMsg
     */
    public void onRewardVideoFailed(Activity context,
                                    AdRequest request,
                                    String code,
                                    String errMsg,
                                    boolean isLoadingSerialAd,
                                    boolean isloadingSerialAd,
                                    boolean internalPreLoad) {
        // loading is cleared before the null check, so a failure without a context still frees the
        // loader but reports nothing and drains nothing.
        loading = false;
        if (context == null) {
            return;
        }
        // Same mode mapping as onRewardVideoCached (1 preload, 2 serial, 3 direct), with ad type
        // "unknown".
        if (isLoadingSerialAd) {
            AdEventReporter.reportAdResponseWithCache(context,
                    request.getConfigData(), request.getReportParams(),
                    false, code, errMsg,
                    getRequestElapsedTime(),
                    true, 1, "unknown");
        } else if (isloadingSerialAd) {
            AdEventReporter.reportAdResponseWithCache(context,
                    request.getConfigData(), request.getReportParams(),
                    false, code, errMsg,
                    getRequestElapsedTime(),
                    true, 2, "unknown");
        } else {
            AdEventReporter.reportAdResponseWithCache(context,
                    request.getConfigData(), request.getReportParams(),
                    false, code, errMsg,
                    getRequestElapsedTime(),
                    false, 3, "unknown");
        }

        // The queues are drained before the listener hears of the failure, so the next waiting
        // request is already started by then.
        loadWaitedRewardAd();
        // A failed preload is reported through onAdFailed and the listener is cleared.
        if (isLoadingSerialAd) {
            if (request.getRewardAdListener() != null) {
                request.getRewardAdListener().onAdFailed(request,
                        code, errMsg);
            }
            request.setRewardAdListener(null);
        } else if (internalPreLoad) {
            if (request.getRewardAdListener() != null) {
                request.getRewardAdListener().onRewardResult(request,
                        false, false, code, errMsg);
            }
        } else if (!isloadingSerialAd) {
            if (request.getRewardAdListener() != null) {
                request.getRewardAdListener().onAdFailed(request, code, errMsg);
            }
            removeCustomViewIfNeed(context);
            request.setRewardAdListener(null);
            internalPreLoadRewardAd(context, request, false);
        }


    }


    /**
     * Main-looper handler, so startFloatMonk always runs on the UI thread; message 1000 carries
     * the Context in obj.
     */
    private Handler customViewHandler = new Handler
            (Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1000:
                    AdDebugLog.logDebug(logTag, "MSG_SHOW_CUSTOM_VIEW ->");
                    if (msg.obj instanceof Context) {
                        Context context = (Context) msg.obj;
                        FloatMonkManager.getInstance().startFloatMonk(context);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void showCustomViewIfNeed(Context context) {
        AdDebugLog.logDebug(logTag, "showCustomViewIfNeed ->");
        if (context == null) {
            return;
        }
        // Delay of 10 × 1000 = 10000 ms. Each call posts a new message, so two calls within that
        // time start the view twice.
        int showViewTime = 10 * 1000 ;
        // The message keeps a reference to the context until it is handled or removed.
        Message msg = customViewHandler.obtainMessage(1000, context);
        customViewHandler.sendMessageDelayed(msg, showViewTime);
    }

    public void removeCustomViewIfNeed(Context context) {
        AdDebugLog.logDebug(logTag, "removeCustomViewIfNeed ->");
        // Removes every pending message 1000 before stopping the view, so a queued start cannot
        // bring the view back after this call.
        customViewHandler.removeMessages(1000);
        FloatMonkManager.getInstance().stopFloatMonk(context);
    }
}
