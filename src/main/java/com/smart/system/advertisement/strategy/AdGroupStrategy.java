/*
 * Runs one group of ad configurations as a waterfall, trying one ad at a time. run() builds the
 * AdRequest list from the config map under groupKey on the first run only, then resets each
 * request's per-run fields and rebuilds adStates. It then starts either requestNextAd or
 * requestNextCachedAd. Each step takes the next ad by index, checks the group's time budget,
 * obtains a manager from AdManagerFactory, reports the request and hands it to the abstract
 * loadCachedAd or loadAd. currentIndex, currentAd, lastAd and requestStartTime are shared by every
 * step, and reset() rewinds them. When the list runs out or time is over, onRequestFailed calls
 * failGroup, while the cached path reports through onAdError instead.
 */
package com.smart.system.advertisement.strategy;

import android.content.Context;

import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.common.preference.MixExposurePreference;
import com.smart.system.advertisement.common.util.CommonUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;
import com.smart.system.advertisement.manager.AdManagerFactory;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.commonlib.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告组
 */
public abstract class AdGroupStrategy implements Runnable {
    /**
     * Uses the runtime subclass's simple name, so log lines show the concrete strategy rather than
     * this base class.
     */
    protected String tag = this.getClass().getSimpleName();
    protected final Context context;
    protected final String sceneId;
    protected final String groupKey;
    protected final int groupIndex;
    protected final boolean allowFallback;
    protected final AdPosition position;
    /**
     * Returned by isUseCache() and passed to every report, and it also decides which request path
     * run() takes.
     */
    protected final boolean useCache;

    /**
     * 当前组对应平台广告的数据集合
     */
    protected List<AdRequest> ads = new ArrayList<>();
    /**
     * 一次请求周期内的广告状态集合
     */
    protected List<AdTaskEntry> adStates = new ArrayList<>();

    /**
     * 记录当前广告状态
     */
    private AdRequest currentAd = null;
    /**
     * Holds the ad that was current before the latest step; onAdError and onRequestFailed report
     * its config.
     */
    private AdRequest lastAd = null;

    /**
     * Index of the next entry nextAd() will hand out; run() leaves it as is and only reset() sets
     * it back to 0.
     */
    private int currentIndex = 0;

    /**
     * 0 means no ad has been requested yet in this run, and canRequestNext() treats 0 as within
     * budget. Otherwise it holds the time of the latest load start, from which response costs are
     * measured.
     */
    private long requestStartTime;

    /**
     * 初始化广告组策略
     * <p>
     * 保存上下文、广告位与分组信息。
     *
     * @param context       上下文
     * @param sceneId       广告位ID
     * @param groupKey      广告组映射key
     * @param groupIndex    广告组中的label
     * @param allowFallback 是否允许次级组尝试加载
     * @param position      广告位
     * @param useCache      是否使用缓存
     * @param scene         广告页面
     */
    AdGroupStrategy(Context context, String sceneId, String groupKey,
                    int groupIndex, boolean allowFallback, AdPosition position, boolean useCache, String scene) {
        this.context = context;
        this.sceneId = sceneId;
        this.groupKey = groupKey;
        this.groupIndex = groupIndex;
        this.allowFallback = allowFallback;
        this.position = position;
        this.useCache = useCache;
    }

    /**
     * Returns ads[currentIndex], stores it in currentAd and advances the index. Past the end it
     * returns null and leaves currentAd unchanged. For example, with 3 ads and index 3 it returns
     * null and currentAd still points at the third ad.
     */
    private AdRequest nextAd() {
        AdDebugLog.logDebug(tag, "getNextAd  total ads" + ads.size() + " currentad index" + currentIndex);


        if (currentIndex >= ads.size()) {
            return null;
        } else {
            currentAd = ads.get(currentIndex);
            AdDebugLog.logDebug(tag, "getNextAd  total ads" + ads.size() + " currentad index" + currentIndex + " " + currentAd.getAdConfigData().adName + "posid=" + currentAd.getAdConfigData().partnerPosId);
            currentIndex++;
            return currentAd;
        }
    }

    /**
     * Appends one AdTaskEntry per AdRequest in list order, so adStates positions match ads
     * positions; run() clears the list first so entries are not doubled.
     */
    private void buildAdStates() {
        for (AdRequest adData : ads) {
            AdTaskEntry state = new AdTaskEntry(adData);
            adStates.add(state);
        }
    }

    /**
     * 更新组内广告状态
     *
     * @param adData 广告数据
     * @param count  状态标志
     */
    protected void setAdState(AdRequest adData, int count) {
        for (AdTaskEntry adEntry : adStates) {
            // Matches by reference, not equals(), so only the entry built from this exact
            // AdRequest object is updated.
            if (adEntry.getSource() == adData) {
                adEntry.setCount(count);
            }
        }
    }

    /**
     * Reports the failure without calling failGroup, unlike onRequestFailed; it dereferences
     * lastAd, so a current ad must already exist.
     */
    public void onAdError(String code) {
        AdDebugLog.logDebug(tag, "onError ->");
        lastAd = currentAd;
        AdDebugLog.logDebug(tag, "请求广告失败 ->" + (lastAd == null ? "" : lastAd));
        long requestCost = System.currentTimeMillis() - requestStartTime;
        AdEventReporter.reportGroupAdResponse(context, groupKey, lastAd.getAdConfigData(), sceneId,
                false, code, "groupfialed", requestCost, isUseCache(), "", "");
    }

    /**
     * 请求下一个广告
     * <p>
     * 无可请求的广告或已超时时按失败处理
     */
    public void requestNextAd() {
        // Saved before nextAd() overwrites currentAd.
        lastAd = currentAd;
        AdRequest nextAd = nextAd();
        // canRequestNext runs after nextAd() has moved currentAd, so it uses the new ad's
        // priorityTime against the previous ad's start time. For example, a start 800 ms ago
        // against a priorityTime of 500 ends the group.
        if (nextAd == null || !canRequestNext()) {
            //说明这个分组的数据已经轮询完或者过了当前组的总的超时时间
            AdDebugLog.logDebug(tag, "已经无广告分组数据可请求");
            onRequestFailed("0");
        } else {
            BaseAdManager adManager = AdManagerFactory.getInstance().getManager(context,
                    nextAd.getAdConfigData());

            if (adManager != null) {
                AdDebugLog.logDebug(tag, "doNext adData= " + nextAd);
                AdDebugLog.logDebug(tag, "开始请求广告 -> adData= " + nextAd);
                // Taken before the report and the load, so both the cost and the next budget check
                // count from here.
                requestStartTime = System.currentTimeMillis();
                AdEventReporter.reportAdRequest(context, nextAd.getAdConfigData(), sceneId, isUseCache());

                // State 1 means "requesting", which is what hasLoadedAd() looks for.
                setAdState(nextAd, 1);
                loadCachedAd(context, sceneId, nextAd, adManager);
            } else {
                AdDebugLog.logDebug(tag, "AdManager null, doNext ->");
                AdDebugLog.logDebug(tag, "开始新一轮请求 ->");
                // Skips an ad with no manager; each call advances the index, so the recursion
                // stops at the end of the list.
                requestNextAd();
            }
        }
    }


    /**
     * 获取当前广告数据
     *
     * @return 当前广告数据
     */
    public AdRequest getCurrentAd() {
        return currentAd;
    }


    /**
     * 是否有广告处于请求中状态（状态为1）
     *
     * @return true：有广告状态为1
     */
    protected boolean hasLoadedAd() {
        for (AdTaskEntry adState : adStates) {
            if (adState.getCount() == 1) {
                return true;
            }
        }

        return false;
    }

    public abstract void loadAd(Context context, String sceneId, AdRequest adData, BaseAdManager adManager);


    /**
     * 加载当前组所有广告
     */
    public void preloadAds() {
        // Only ads without a valid cache are prepared; the walk index and the states are not
        // touched.
        if (CollectionUtils.isEmpty(ads)) {
            return;
        }

        // 如果缓存池没有数据，则请求广告
        for (AdRequest adData : ads) {
            if (!AdCacheManager.getInstance().hasValidCache(adData.getAdConfigData())) {
                BaseAdManager adManager = AdManagerFactory.getInstance().getManager(context, adData.getAdConfigData());
                if (adManager != null) {
                    adManager.prepareLoad(context, adData);
                }
            }
        }
    }


    /**
     * 广告请求完成回调
     */
    public void onCurrentAdLoaded() {
        AdDebugLog.logDebug(tag, "onDone ->");
        AdDebugLog.logDebug(tag, "请求广告成功 -> " + currentAd);
        // Cost is measured from the start of the latest request.
        long requestCost = System.currentTimeMillis() - requestStartTime;

        AdEventReporter.reportGroupAdResponseCode(context, groupKey, currentAd.getAdConfigData(), sceneId, true, 0,
                "success", requestCost, isUseCache(), currentAd.cacheType, currentAd.cacheDesc);
    }


    /**
     * 请求下一个广告，无可请求的广告或已超时时走 onAdError
     */
    public void requestNextCachedAd() {
        lastAd = currentAd;
        AdRequest nextAd = nextAd();
        if (nextAd == null || !canRequestNext()) {
            //说明这个分组的数据已经轮询完或者过了当前组的总的超时时间
            AdDebugLog.logDebug(tag, "已经无广告分组数据可请求");
            onAdError("0");
        } else {
            BaseAdManager adManager = AdManagerFactory.getInstance().getManager(context,
                    nextAd.getAdConfigData());

            if (adManager != null) {
                AdDebugLog.logDebug(tag, "doNext adData= " + nextAd);
                AdDebugLog.logDebug(tag, "开始请求广告 -> adData= " + nextAd);
                requestStartTime = System.currentTimeMillis();
                // Unlike requestNextAd, this also sets the AdRequest's own state to 1 and calls
                // loadAd instead of loadCachedAd.
                nextAd.setState(1);
                AdEventReporter.reportAdRequest(context, nextAd.getAdConfigData(), sceneId, isUseCache());
                setAdState(nextAd, 1);

                loadAd(context, sceneId, nextAd, adManager);
            } else {
                AdDebugLog.logDebug(tag, "AdManager null, doNext ->");
                AdDebugLog.logDebug(tag, "开始新一轮请求 ->");
                requestNextCachedAd();
            }
        }
    }

    /**
     * 重置当前请求状态，已经轮询完成
     */
    public void reset() {
        // ads and adStates are kept, so the next run() walks the same list from the first ad.
        lastAd = null;
        currentAd = null;
        currentIndex = 0;
    }

    /**
     * 当前广告组每次开始请求的时候会调用这个方法，通知子类。
     */
    public void onPrepare() {

    }

    /**
     * 当前广告组每次开始请求的时候会调用这个方法。
     */
    @Override
    public void run() {
        AdDebugLog.logDebug(tag, "run ->");
        // Zero lets canRequestNext() pass for the first ad of this run.
        requestStartTime = 0;
        onPrepare();

        // 首次初始化加载广告
        if (CollectionUtils.isEmpty(ads)) {
            List<AdConfigData> configs = (List<AdConfigData>) AdConfigHelper.getAdConfigMap().get(groupKey);
            if (!CollectionUtils.isEmpty(configs)) {
                for (AdConfigData adData : configs) {
                    AdRequest requestData = new AdRequest.Builder()
                            .setAdConfigData(adData)
                            .setSceneId(sceneId)
                            .setPosition(position)
                            .build();
                    ads.add(requestData);
                }
            }

            // With no config the group reports a request of type "unknown" and a failed response,
            // then fails the group before any state is built.
            if (CollectionUtils.isEmpty(ads)) {
                AdEventReporter.reportGroupAdRequest(context, groupKey, sceneId, useCache, "unknown");

                AdDebugLog.logDebug(tag, "run -> config empty");
                AdEventReporter.reportGroupAdResponse(context, groupKey, null, sceneId, false, "0", "config empty",
                        0, isUseCache(), "", "");
                failGroup("run -> config empty");
                return;
            }
        }
        // Per-run reset of every request: cache labels, state 0, mixCount read from the preference
        // keyed by adId and partnerPosId, and cleared records.
        for (AdRequest adData : ads) {
            adData.cacheType = "unknow";
            adData.cacheDesc = "no cache";
            int mixCount = MixExposurePreference.getInstance(context.getApplicationContext()).getAdMixCount(adData.getAdConfigData().adId, adData.getAdConfigData().partnerPosId);
            adData.setState(0);
            adData.mixCount = mixCount;
            if (!CommonUtils2.isListEmpty(adData.records)) {
                adData.records.clear();
            }
        }


        // 请求任意一个广告,上报这个组加载
        AdDebugLog.logDebug(tag, "run ........->" + String.valueOf(ads.get(0).getAdConfigData().adType));
        // The group request is reported with the first ad's type.
        AdEventReporter.reportGroupAdRequest(context, groupKey, sceneId, useCache, String.valueOf(ads.get(0).getAdConfigData().adType));

        AdLifecycleTracker.getInstance().setState(AdLifecycleTracker.ActivityState.UNKNOWN);

        // The subclass hook runs before adStates is rebuilt for this run.
        onAdsLoaded(ads);
        adStates.clear();
        buildAdStates();

        // 非缓存模式下，首个广告类型为10且缓存优先规则为2时走 requestNextCachedAd
        if (!isUseCache() && ads.get(0).getAdConfigData().adType == 10 && ads.get(0).getAdConfigData().getCachePriorityRule() == 2) {
            requestNextCachedAd();
        } else {
            requestNextAd();
        }

    }

    /**
     * 广告组开始请求之前会调用这个方法，通知子类。
     *
     * @param adDatas 当前组的广告数据
     */
    public void onAdsLoaded(List<AdRequest> adDatas) {

    }

    /**
     * 下一轮开始判断
     *
     * @param isNeedRefresh 未使用
     */
    public void requestNextRound(String isNeedRefresh) {
        AdDebugLog.logDebug(tag, "开始新一轮请求判断 ->");
        // The argument is ignored; the walk continues from the current index.
        requestNextAd();
    }

    public abstract void loadCachedAd(Context context, String sceneId, AdRequest currentAdData, BaseAdManager adManager);

    public abstract void failGroup(String reason);

    /**
     * 检测当前广告是否最后一个广告
     *
     * @param currentAdData 当前广告数据
     * @return true：是最后一个广告
     */
    protected boolean isLastAd(AdRequest currentAdData) {
        // Keeps the last matching position. If no entry matches, curIndex stays 0, so the result
        // is true only when adStates has at most one entry. With 3 entries, a match at 2 gives 2
        // >= 2, which is true.
        int curIndex = 0;
        for (int i = 0; i < adStates.size(); i++) {
            if (currentAdData == adStates.get(i).getSource()) {
                curIndex = i;
            }
        }

        return curIndex >= adStates.size() - 1;
    }

    /**
     * 此分组下面的广告状态是否都不为3、5、7、10
     *
     * @return true：没有状态为3、5、7、10的广告
     */
    public boolean noAdFailed() {
        // Any entry in state 3, 5, 7 or 10 counts as a failure.
        for (AdTaskEntry state : adStates) {
            if (state.getCount() == 3
                    || state.getCount() == 5
                    || state.getCount() == 7
                    || state.getCount() == 10) {
                return false;
            }
        }
        return true;
    }

    public void onRequestFailed(String code) {
        AdDebugLog.logDebug(tag, "onError ->");
        lastAd = currentAd;
        AdDebugLog.logDebug(tag, "请求广告失败 ->" + (lastAd == null ? "" : lastAd));
        // The subclass is notified before the failure is reported.
        failGroup(code);
        long requestCost = System.currentTimeMillis() - requestStartTime;

        AdEventReporter.reportGroupAdResponse(context, groupKey, lastAd.getAdConfigData(), sceneId,
                false, code, "groupfialed", requestCost, isUseCache(), "", "");

    }

    public void onAdSuccess(AdConfigData adConfigData, String sessionId, String adImpression) {
        AdDebugLog.logDebug(tag, "onDone ->");
        AdDebugLog.logDebug(tag, "请求广告成功 -> " + adConfigData);
        long requestCost = System.currentTimeMillis() - requestStartTime;
        AdEventReporter.reportGroupAdResponseCode(context, groupKey, adConfigData, sceneId, true, 0, "success", requestCost, isUseCache(), sessionId, adImpression);

    }

    public boolean canRequestNext() {
        AdDebugLog.logDebug(tag, "canDoNext  total ads" + (System.currentTimeMillis() - requestStartTime) + " currentad index" + currentAd.getAdConfigData().priorityTime);
        // Passes while elapsed time is below the current ad's priorityTime. For example, 300 ms
        // elapsed against 500 passes, and 600 ms elapsed fails.
        return (requestStartTime == 0) || (System.currentTimeMillis() - requestStartTime) < currentAd.getAdConfigData().priorityTime;
    }

    /**
     * Passes the raw start time, not an elapsed cost, to the reporter.
     */
    public void reportAdStats(AdConfigData adConfigData, String sceneId, boolean loadSuccess, String code, String subCode, boolean isCache, String savePos, String wmSessionId) {
        AdEventReporter.reportAdResponse(context, adConfigData, sceneId, loadSuccess,
                code, subCode, getRequestStartTime(), isUseCache(), isCache, savePos, wmSessionId);
    }

    /**
     * Same as reportAdStats, with the session id fixed to "unknown".
     */
    public void reportAdStatsDefault(AdConfigData adConfigData, String sceneId, boolean loadSuccess, String code, String subCode, boolean isCache, String savePos) {
        AdEventReporter.reportAdResponse(context, adConfigData, sceneId, loadSuccess,
                code, subCode, getRequestStartTime(), isUseCache(), isCache, savePos, "unknown");
    }

    public boolean isUseCache() {
        return useCache;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }
}
