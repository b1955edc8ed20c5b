/*
 * Runs one group of draw-ad requests in mixed mode: it orders the candidate requests, issues each
 * one through a shared callback and passes the outcome to the client's DrawAdEventListener.
 * onAdsLoaded sorts requests by weight times mod raised to the request's mix count, and can move
 * the highest-priced ad forward. loadCachedAd then either preloads from cache or loads fresh. The
 * inner callback filters returned ads for sensitive words and hands the result to the client while
 * noAdFailed() holds; otherwise it flags the items as not shown through releaseAds. Each failure
 * records a per-request state and then either starts the next round or ends the whole group
 * through onRequestFailed.
 */
package com.smart.system.advertisement.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.common.preference.MixExposurePreference;
import com.smart.system.advertisement.common.util.CommonUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 混投
 */

public class GroupDrawMixAdTask extends AdGroupStrategy {

    /**
     * One instance is created in the constructor and receives the results of every request in this
     * group, so its listener is the only path back to the client.
     */
    private MixRequestCallback requestCallback;

    /**
     * Adapts per-request native-ad events to the client's draw listener and leaves state and
     * failure bookkeeping to the outer task's helpers.
     */
    private class MixRequestCallback implements JJAdManager.NativeAdEventListener {
        private JJAdManager.DrawAdEventListener listener;

        public MixRequestCallback(JJAdManager.DrawAdEventListener listener) {
            this.listener = listener;
        }

        /**
         * Reached through failGroup. The client first gets onError, and only when the group works
         * from cache also a failed preLoadedAd with a null config.
         */
        public void notifyAllFailed() {
            AdDebugLog.logDebug(tag, "整组广告请求结束，且失败");
            if (this.listener != null) {
                this.listener.onError("0", "all failed");
            }
            if (this.listener != null && isUseCache()) {
                this.listener.preLoadedAd(false, null, "0", "all failed");
            }
        }

        /**
         * Besides forwarding the event, increments the manager-wide exposure total and reports the
         * new total to the manager's global callback when one is registered.
         */
        @Override
        public void onADExposure() {
            AdDebugLog.logDebug(tag, "onADExposure ->");
            if (listener != null) {
                listener.onADExposure();
            }
            JJAdManager.getInstance().autoincreamentTotalExposureCount();
            if (JJAdManager.getInstance().getCallBack() != null) {
                JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
            }
        }

        @Override
        public void onAdClick() {
            AdDebugLog.logDebug(tag, "onAdClick ->");
            if (listener != null) {
                listener.onAdClick();
            }
        }


        /**
         * Increments the stored mix count for this adId and partner position, then uses the same
         * failure path as a fully filtered result in onAdLoaded2.
         */
        @Override
        public void onLoadFailed(final AdRequest request, final String errorCode, final String message, final int adRequestResult) {

            AdDebugLog.logDebugFormat(tag, "请求一个广告失败 code:%s, msg:%s", errorCode, message);

            // Result 1 is the code loadCachedAd passes to preLoadDrawAd when the cache is in use;
            // that case does not raise the mix count.
            if (adRequestResult != 1) {
                MixExposurePreference.getInstance(context.getApplicationContext()).increaseAdMixCount(request.getAdConfigData().adId, request.getAdConfigData().partnerPosId);
            }

            handleRequestFailure(request, errorCode, message, adRequestResult);

        }

        /**
         * Filters the self-rendered items, classifies what is left, then delivers it, releases it
         * or treats it as a failure, depending on noAdFailed().
         */
        @Override
        public void onAdLoaded2(final AdRequest request, final List<AdBaseView> modelList, List<AdBaseData> othersList, final int adRequestResult) {
            AdDebugLog.logDebug(tag, "请求一个广告返回");

            // An item is dropped on a title hit or a description hit, and a title hit skips the
            // description check. filterContent and filterType keep the result for the last item
            // examined. When every item is dropped, that is the last item's hit.
            List<AdBaseData> filterOthersList = new ArrayList<>();
            String filterContent = null;
            String filterType = "";
            String adType = "unknown";
            if (!CommonUtils2.isListEmpty(othersList)) {
                for (AdBaseData info : othersList) {
                    filterContent = AdUtils.filterSensitiveWords(info.getTitle());
                    if (!TextUtils.isEmpty(filterContent)) {
                        filterType = "adTitle";
                        continue;
                    }
                    filterContent = AdUtils.filterSensitiveWords(info.getDesc());
                    if (!TextUtils.isEmpty(filterContent)) {
                        filterType = "adDescription";
                        continue;
                    }
                    filterOthersList.add(info);
                }
            }
            // Example: two template views and one surviving self-rendered item give "both"; no
            // views and one item give "selfRenderingAd"; views alone give "templateAd".
            if (!CommonUtils2.isListEmpty(modelList)) {
                adType = "templateAd";
            }
            if (!CommonUtils2.isListEmpty(filterOthersList) && adType.equals("unknown")) {
                adType = "selfRenderingAd";
            } else if (!CommonUtils2.isListEmpty(filterOthersList)) {
                adType = "both";
            }

            // Nothing usable is left, so the request fails with -102. The sensitive-word report
            // fires only when othersList had items; an empty othersList leaves filterContent null.
            if (CommonUtils2.isListEmpty(filterOthersList) && CommonUtils2.isListEmpty(modelList)) {
                AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告失败。。adRequestResult" + adRequestResult);
                if (!TextUtils.isEmpty(filterContent)) {
                    AdDebugLog.logDebug(tag, "请求一个广告失败 被过滤");
                    AdEventReporter.reportSensitiveWords(context, groupKey, request.getAdConfigData(), sceneId, filterContent, filterType);
                }
                handleRequestFailure(request, "-102", "blocking sensitiveWord", adRequestResult);
                return;

            }

            // Show intervals are updated before delivery, whether or not a listener is present.
            if (noAdFailed()) {

                AdCacheManager.getInstance().updateShowIntervals(ads, request);

                if (listener != null) {
                    AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告返回给客户端");
                    saveCache(request.getAdConfigData(), modelList, filterOthersList, adType, "200", "success");
                    // The mix count grows here only when an ad actually reaches the listener, not
                    // on the no-listener or release branches.
                    MixExposurePreference.getInstance(context.getApplicationContext()).increaseAdMixCount(request.getAdConfigData().adId, request.getAdConfigData().partnerPosId);
                    returnAdToClient(modelList, request, "0", "success", adRequestResult, filterOthersList, listener, adType);

                } else {
                    AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告返回 listener isnull");
                    saveCache(request.getAdConfigData(), modelList, filterOthersList, adType, "200", "listener is null success_nouse");
                    onListenerNull(modelList, filterOthersList, request);
                }
                // Under cache priority rule 2, a delivered ad triggers preloadAds to refill.
                if (request.getAdConfigData().getCachePriorityRule() == 2) {
                    preloadAds();
                }
            } else {
                // The log records that an ad already reached the client, so this result is
                // reported as saved but unused, and its items are flagged as not shown.
                AdDebugLog.logDebug(tag, "MIXgroup。。。已经有广告给客户端，此时只需要更新广告的状态告知广告未使用保存到缓存");
                saveCache(request.getAdConfigData(), modelList, filterOthersList, adType, "200", "success_nouse");
                releaseAds(modelList, filterOthersList, request, adRequestResult);
            }

        }

        /**
         * The success path mirrors onAdLoaded2 without ad lists: the client gets preLoadedAd,
         * result codes 4, 2 and 0 map to states 7, 5 and 3, and other codes leave the state
         * unchanged. Failure goes through handleRequestFailure.
         */
        @Override
        public void onPreLoaded(final boolean success, final AdRequest request, final String errorCode, final String errorMsg, final int adRequestResult) {
            AdDebugLog.logDebug(tag, "preLoadSuccess ->" + success);
            if (success) {

                reportAdStatsDefault(request.getAdConfigData(), sceneId, success, errorCode, errorMsg, false, "unsave_cache");
                if (noAdFailed()) {
                    if (listener != null) {
                        AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告返回给客户端");
                        listener.preLoadedAd(success, request.getAdConfigData(), errorCode, errorMsg);
                        onAdSuccess(request.getAdConfigData(), request.showReason, request.cacheState);
                        if (adRequestResult == 4) {
                            setAdState(request, 7);
                        } else if (adRequestResult == 2) {
                            setAdState(request, 5);
                        } else if (adRequestResult == 0) {
                            setAdState(request, 3);
                        }
                    } else {
                        AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告返回 listener isnull");
                        onListenerNull(null, null, request);
                    }
                } else {
                    AdDebugLog.logDebug(tag, "MIXgroup。。。已经有广告给客户端，此时只需要更新广告的状态告知广告未使用保存到缓存");
                    releaseAds(null, null, request, adRequestResult);
                }
            } else {
                handleRequestFailure(request, errorCode, errorMsg, adRequestResult);
            }
        }
    }


    /**
     * Only reports a save_cache stat. The useCache flag comes from the first self-rendered item,
     * or else from the first template view. Nothing is reported when both lists are empty.
     */
    private void saveCache(AdConfigData adConfigData, List<AdBaseView> viewList, List<AdBaseData> dataList, String adType, String code, String message) {
        if (!CommonUtils2.isListEmpty(dataList)) {
            reportAdStats(adConfigData, sceneId, true, code, message, dataList.get(0).useCache, "save_cache", adType);
        } else if (!CommonUtils2.isListEmpty(viewList)) {
            reportAdStats(adConfigData, sceneId, true, code, message, viewList.get(0).getUseCache(), "save_cache", adType);
        }
    }


    /**
     * Result 1, the cached path from loadCachedAd, skips the unsave_cache stat.
     */
    private void handleRequestFailure(AdRequest adRequest, String errorCode, String errorMsg, int adRequestResult) {
        if (adRequestResult != 1) {
            reportAdStatsDefault(adRequest.getAdConfigData(), sceneId, false, errorCode, errorMsg, false, "unsave_cache");
        }
        if (noAdFailed()) {

            // While noAdFailed() holds, a failure not coded 6 and not from the last ad lets the
            // group go on. Example: result 3 on the second of four ads sets state 4, and
            // requestNextRound runs if hasLoadedAd() is false.
            if (adRequestResult != 6 && !(isLastAd(adRequest))) {
                AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告失败。。可以请求下一条广告。adRequestResult" + adRequestResult);
                // Maps 5 or 6 to state 9, 1 to state 2 and anything else to state 4. The else
                // branch at the end applies the same mapping.
                if (adRequestResult == 5 || adRequestResult == 6) {
                    setAdState(adRequest, 9);
                } else if (adRequestResult == 1) {
                    setAdState(adRequest, 2);
                } else {
                    setAdState(adRequest, 4);
                }

                // A round starts only when hasLoadedAd() is false.
                if (!hasLoadedAd()) {
                    AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告失败。无正在请求广告。可以请求下一条广告。adRequestResult" + adRequestResult);
                    requestNextRound("current ad failed");
                }
            } else {
                // Result 6 or the last ad ends the group with state 10. With no cache in use and
                // rule 2, preloadAds still runs.
                AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告失败。当前因为activity销毁或者是最后一条广告所以结束整组请求。adRequestResult" + adRequestResult);
                setAdState(adRequest, 10);
                onRequestFailed("activity is destory or isLastRequestAd is no ad");
                if (!isUseCache() && adRequest.getAdConfigData().getCachePriorityRule() == 2) {
                    preloadAds();
                }
            }

        } else {
            // The log records that an ad already reached the client, so only the state is recorded
            // and the client is not told.
            AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告失败。已经有广告给客户端，此状态不需要给客户端。adRequestResult" + adRequestResult);

            if (adRequestResult == 5 || adRequestResult == 6) {
                setAdState(adRequest, 9);
            } else if (adRequestResult == 1) {
                setAdState(adRequest, 2);
            } else {
                setAdState(adRequest, 4);
            }
        }
    }

    /**
     * Maps result codes 4, 2 and 0 to states 8, 6 and 11, and leaves other codes unchanged. Null
     * lists are accepted because onPreLoaded passes them.
     */
    private void releaseAds(List<AdBaseView> viewList, List<AdBaseData> dataList, AdRequest adRequest, int adRequestResult) {

        if (adRequestResult == 4) {
            setAdState(adRequest, 8);
        } else if (adRequestResult == 2) {
            setAdState(adRequest, 6);
        } else if (adRequestResult == 0) {
            setAdState(adRequest, 11);
        }
        if (viewList != null) {
            for (AdBaseView view : viewList) {
                view.setShowedOnScreen(false);
            }
        }

        if (dataList != null) {
            for (AdBaseData data : dataList) {
                data.setShowedOnScreen(false);
            }
        }
    }

    /**
     * Needs a non-null listener, which onAdLoaded2 checks first. onAdSuccess runs before the state
     * update, and the client receives the filtered list rather than the raw othersList.
     */
    private void returnAdToClient(List<AdBaseView> modelList, AdRequest adRequest, String errorCode, String errorMsg, int adRequestResult, List<AdBaseData> filterOthersList, JJAdManager.DrawAdEventListener listener, String adType) {
        AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告返回给客户端。。adRequestResult" + adRequestResult);
        onAdSuccess(adRequest.getAdConfigData(), adRequest.showReason, adRequest.cacheState);

        if (adRequestResult == 4) {
            setAdState(adRequest, 7);
        } else if (adRequestResult == 2) {
            setAdState(adRequest, 5);
        } else if (adRequestResult == 0) {
            setAdState(adRequest, 3);
        }

        listener.onAdLoaded(modelList, filterOthersList);

    }

    /**
     * Flags any returned items as not shown. The group ends with state 10 only while noAdFailed()
     * still holds.
     */
    private void onListenerNull(List<AdBaseView> modelList, List<AdBaseData> filterOthersList, AdRequest adRequest) {
        AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告监听未null，无法返回客户端");
        if (modelList != null) {
            for (AdBaseView view : modelList) {
                view.setShowedOnScreen(false);
            }
        }
        if (filterOthersList != null) {
            for (AdBaseData data : filterOthersList) {
                data.setShowedOnScreen(false);
            }
        }

        if (noAdFailed()) {
            AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告监听未null，无法返回客户端，结束整个组请求");
            setAdState(adRequest, 10);
            onRequestFailed("listener is null");
        }

    }

    /**
     * The tag includes sceneId and the identity hash in hex, so logs from concurrent tasks can be
     * told apart.
     */
    public GroupDrawMixAdTask(Context context, String groupKey, String sceneId, int groupIndex, JJAdManager.DrawAdEventListener callback, AdPosition position, boolean isPreloadCache) {
        super(context, groupKey, sceneId, groupIndex, false, position, isPreloadCache, "draw");
        tag = "GroupDrawSerialMixAdTask-" + sceneId + "-" + Integer.toHexString(hashCode());
        requestCallback = new MixRequestCallback(callback);
    }

    /**
     * Returns true unconditionally.
     */
    @Override
    public boolean canRequestNext() {
        return true;
    }

    /**
     * Left empty; every request this class issues goes through loadCachedAd.
     */
    @Override
    public void loadAd(Context context, String groupKey, AdRequest request, BaseAdManager adManager) {

    }

    /**
     * Stamps regroupAdTime, then takes one of two paths. The cache path attaches the shared
     * callback to the request and passes result code 1, which later skips the mix-count increment
     * and the failure stat. The fresh path hands the callback directly to loadDrawAd together with
     * groupIndex and position.
     */
    @Override
    public void loadCachedAd(Context context, String groupKey, AdRequest request, BaseAdManager adManager) {
        AdDebugLog.logDebug(tag, "singleRequest->" + request.getAdConfigData().partnerName);
        request.regroupAdTime = System.currentTimeMillis();

        if (isUseCache()) {
            request.setListener(requestCallback);
            adManager.preLoadDrawAd(context, request, 1);
        } else {
            adManager.loadDrawAd(this.context, sceneId, request, groupIndex, requestCallback, position);
        }

    }

    /**
     * Reaches the client only through the shared callback, so the client hears nothing when no
     * callback exists.
     */
    @Override
    public void failGroup(String errMsg) {
        AdDebugLog.logDebug(tag, "整个分组广告请求结束，失败->");
        if (requestCallback != null) {
            requestCallback.notifyAllFailed();
        }
    }

    /**
     * Sorts in descending order of weight * mod^mixCount. Example: weight 100, mod 0.5 and count 2
     * give 25, while weight 60, mod 0.9 and count 1 give 54, so the second request goes first. A
     * count of 0 leaves the score equal to the weight. At least one request is required, since
     * get(0) follows.
     */
    @Override
    public void onAdsLoaded(List<AdRequest> requests) {
        // descending by weight * mod^count
        Collections.sort(requests, new Comparator<AdRequest>() {
            @Override
            public int compare(AdRequest o1, AdRequest o2) {
                if (AdDebugLog.isTraceEnabled()) {
                    AdDebugLog.logDebug(tag, "ascSort。。01" + o1.getAdConfigData().getmAdWeight() + "count" + o1.mixCount + "mod=" + o1.getAdConfigData().getmAdMod());
                    AdDebugLog.logDebug(tag, "ascSort。02。" + o2.getAdConfigData().getmAdWeight() + "count" + o2.mixCount + "mod=" + o2.getAdConfigData().getmAdMod());
                    AdDebugLog.logDebug(tag, "ascSort。01。" + Math.pow(o1.getAdConfigData().getmAdMod(), o1.mixCount));
                    AdDebugLog.logDebug(tag, "ascSort。02。" + Math.pow(o2.getAdConfigData().getmAdMod(), o2.mixCount));
                    AdDebugLog.logDebug(tag, "ascSort.." + o1.getAdConfigData().partnerName + (o1.getAdConfigData().getmAdWeight() * (Math.pow(o1.getAdConfigData().getmAdMod(), o1.mixCount))) + "o2=" + o2.getAdConfigData().partnerName + (o2.getAdConfigData().getmAdWeight() * (Math.pow(o2.getAdConfigData().getmAdMod(), o2.mixCount))));
                }
                return Double.compare(o2.getAdConfigData().getmAdWeight() * (Math.pow(o2.getAdConfigData().getmAdMod(), o2.mixCount)), o1.getAdConfigData().getmAdWeight() * (Math.pow(o1.getAdConfigData().getmAdMod(), o1.mixCount)));
            }
        });
        // Price priority applies only when the top-sorted request has cache priority rule 2. If
        // pickHighestPriceAd returns null, the weight order stands.
        AdRequest firstRequest = requests.get(0);
        if (firstRequest.getAdConfigData().getCachePriorityRule() == 2) {
            AdDebugLog.logDebug(tag, "价格优先开关开..." + firstRequest.getAdConfigData().adId);
            AdRequest pickRequest = AdCacheManager.getInstance().pickHighestPriceAd(requests);
            if (pickRequest != null) {
                AdDebugLog.logDebug(tag, "获取到价格最高的广告..." + pickRequest.getAdConfigData().adId + "...pId=" + pickRequest.getAdConfigData().partnerPosId);
                int pickIx = indexOfPartner(requests, pickRequest);
                // Example: the sorted order is A, B, C, D and D has the highest price. If A's
                // partner position differs and A has no valid cache, the order becomes A, D, B, C;
                // otherwise it becomes D, A, B, C. An index of -1 or one already in place moves
                // nothing.
                if (!firstRequest.getAdConfigData().partnerPosId.equals(pickRequest.getAdConfigData().partnerPosId) && !AdCacheManager.getInstance().hasValidCache(firstRequest.getAdConfigData())) {
                    //如果价格最高的广告不是第一个排序广告，且第一个排序广告里没有缓存，则将最高价格光放到第二个
                    AdDebugLog.logDebug(tag, "价格最高的广告不是第一个排序广告，且第一个排序广告里没有缓存，则将最高价格光放到第二个");
                    if (pickIx > 1) {
                        requests.add(1, requests.remove(pickIx));
                    }
                } else {
                    AdDebugLog.logDebug(tag, "价格最高价格光放到第1个");
                    if (pickIx > 0) {
                        requests.add(0, requests.remove(pickIx));
                    }
                }
            } else {
                AdDebugLog.logDebug(tag, "没有获取到价格最高的广告继续使用权重排序...." + firstRequest.getAdConfigData().adId);
            }
        }
    }

    /**
     * Matches on partnerPosId rather than object identity and returns the first match, or -1 when
     * none matches.
     */
    private int indexOfPartner(List<AdRequest> requestList, AdRequest request) {
        for (int i = 0; i < requestList.size(); i++) {
            if (requestList.get(i).getAdConfigData().partnerPosId.equals(request.getAdConfigData().partnerPosId)) {
                return i;
            }
        }
        return -1;
    }

}
