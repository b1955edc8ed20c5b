/*
 * Runs a feed-ad group strategy in which requests can overlap. Each request started in
 * loadCachedAd is counted as pending. When its config has a positive priority time, the request
 * also schedules a main-thread timeout message, and that message starts the next round without
 * waiting for the answer. Every answer reaches the single AdLoadCallback, which filters
 * third-party data by sensitive words and hands the first successful batch to the caller's
 * listener; later answers are then ignored. A failed answer only advances to the next round once
 * no other request is pending, and any timeout is cleared first. onAdsLoaded sorts the candidate
 * list by ascending priority.
 */
package com.smart.system.advertisement.strategy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupFeedAdSerialMixTask2 extends AdGroupStrategy {
    private AdLoadCallback resultCallback;
    /**
     * Message code used for every timeout this task schedules; handleMessage ignores messages with
     * any other code.
     */
    private int timeoutWhat = hashCode();

    /**
     * Counts requests started in loadCachedAd and not yet answered. It is decremented in
     * onAdsLoaded and when a preload fails.
     */
    private int pendingRequestCount = 0;
    /**
     * Set only after results have been delivered to an ADUnifiedListener; from then on onAdsLoaded
     * returns early for every later answer, so at most one batch is shown.
     */
    private boolean hasShownAd = false;

    /**
     * When a request's priority time passes before a success removes the message, the next round
     * starts while the slow request stays pending, so its late answer can still arrive and be
     * counted.
     */
    protected Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == timeoutWhat) {
                //超时则主动发起下一个请求
                AdDebugLog.logDebug(tag, "超时，开始请求下一个 -> this= " + timeoutWhat);
                requestNextRound("timeout");
            }
        }
    };

    /**
     * Preload variant: isUseCache decides whether loadCachedAd preloads through the manager or
     * loads directly, and the outcome is reported to the PreLoadAdEventListener.
     */
    public GroupFeedAdSerialMixTask2(Context context, String appId, String groupKey, int groupIndex, boolean allowFallback, JJAdManager.PreLoadAdEventListener listener, AdPosition adPosition, boolean isUseCache) {
        super(context, appId, groupKey, groupIndex, allowFallback, adPosition, isUseCache, "feed");
        this.tag = "GroupFeedAdSerialMixTask-" + groupKey + "-" + Integer.toHexString(hashCode());
        this.resultCallback = new AdLoadCallback(listener);
    }

    /**
     * Direct-display variant: cache use is fixed to false, so loadCachedAd always goes through
     * loadFeedAd and successful ads reach the ADUnifiedListener.
     */
    public GroupFeedAdSerialMixTask2(Context context, String appId, String groupKey, int groupIndex, boolean allowFallback, JJAdManager.ADUnifiedListener listener, AdPosition adPosition) {
        super(context, appId, groupKey, groupIndex, allowFallback, adPosition, false, "feed");
        this.tag = "GroupFeedAdSerialMixTask-" + groupKey + "-" + Integer.toHexString(hashCode());
        this.resultCallback = new AdLoadCallback(listener);
    }

    /**
     * Runs after an answer that left nothing to show, once pendingRequestCount has already been
     * decremented. While another request is still pending, the failure is absorbed because that
     * request may still succeed. Example: two requests pending, the first fails and the count
     * becomes 1, so this returns; the second fails, the count becomes 0, and the next round
     * starts.
     */
    private void onCurrentAdFailed() {
        AdDebugLog.logDebug(tag, "请求一个广告失败" + timeoutWhat);
        if (pendingRequestCount > 0) {
            return;
        }
        // Clearing the timeout before the next round stops the old timer from firing later and
        // starting yet another round.
        if (timeoutHandler.hasMessages(hashCode())) {
            AdDebugLog.logDebug(tag, "请求一个广告失败 ->移除消息");
            timeoutHandler.removeMessages(timeoutWhat);
        }
        requestNextRound("current ad failed");
    }

    @Override
    public void failGroup(String reason) {
        AdDebugLog.logDebug(tag, "整个分组广告请求结束，失败->");
        if (this.resultCallback != null) {
            this.resultCallback.setFinished(true);
            this.resultCallback.onGroupFailed();
        }
    }

    @Override
    public void loadAd(Context context, String spaceId, AdRequest currentAd, BaseAdManager adManager) {
    }

    @Override
    public void loadCachedAd(Context context, String spaceId, AdRequest currentAd, BaseAdManager adManager) {
        // Counted before the manager is called, so even an answer delivered synchronously
        // decrements a count that already includes this request.
        pendingRequestCount++;
        AdDebugLog.logDebug(tag, "当前正在请求广告数量->" + pendingRequestCount + "hashcode" + hashCode() + "time" + currentAd.getConfig().getPriorityTime());
        // A priority time of zero or less schedules no timeout, so the strategy waits for this
        // answer. Example: 1500 means the next round starts after 1.5 s unless a success removes
        // the message first.
        if (currentAd.getConfig().getPriorityTime() > 0) {
            this.timeoutHandler.sendEmptyMessageDelayed(timeoutWhat,currentAd.getConfig().getPriorityTime());
        }
        // With cache, the callback travels on the request itself; otherwise it is passed to
        // loadFeedAd together with the fallback flag and the position.
        if (isUseCache()) {
            currentAd.setCallback(this.resultCallback);
            adManager.preLoadFeedAd(context, currentAd, groupIndex);
        } else {
            adManager.loadFeedAd(context, spaceId, currentAd, groupIndex, allowFallback, this.resultCallback, position);
        }
    }


    @Override
    public boolean canRequestNext() {
        return true;
    }

    /**
     * 没有下一个广告可请求时调用；仍有请求未返回时不处理，否则清除超时消息后交给父类处理。
     */
    @Override
    public void onRequestFailed(String reason) {
        AdDebugLog.logDebug(tag, "没有下一个广告可请求 onError -> 当前正在请求的广告" + pendingRequestCount);
        if (pendingRequestCount > 0) {
            return;
        }
        AdDebugLog.logDebug(tag, "请求广告失败 ->" + this.hashCode());
        //清空超时请求
        if(this.timeoutHandler.hasMessages(this.hashCode())) {
            AdDebugLog.logDebug(tag, "请求广告失败 ->移除消息");
            this.timeoutHandler.removeMessages(timeoutWhat);
        }
        super.onRequestFailed(reason);
    }

    /**
     * One instance receives the answers for every request of this task, so pendingRequestCount and
     * hasShownAd are shared across all of them. Which of its two listener fields is set depends on
     * the constructor used.
     */
    private class AdLoadCallback implements JJAdManager.FeedAdEventListener {

        private JJAdManager.ADUnifiedListener listener = null;
        private JJAdManager.PreLoadAdEventListener preLoadListener = null;
        private boolean finished = false;

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public AdLoadCallback(JJAdManager.PreLoadAdEventListener preLoadListener) {
            this.preLoadListener = preLoadListener;
        }

        public AdLoadCallback(JJAdManager.ADUnifiedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdsLoaded(List<AdBaseView> adsList, List<AdBaseData> thirdAdsList, AdRequest adRequest, String partnerName, String partnerPositionId,int count) {
            // Decremented before the hasShownAd check, so ignored answers still reduce the count
            // that onCurrentAdFailed and onRequestFailed rely on.
            pendingRequestCount--;
            AdDebugLog.logDebug(tag, "请求一个广告返回，当前正在请求其他广告数" + pendingRequestCount);
            if (hasShownAd) {
                AdDebugLog.logDebug(tag, "请求一个广告返回，已经有广告展示，不在展示其他广告" + timeoutWhat);
                return;
            }
            String keyword = null;
            String keywordType = "";
            List<AdBaseData> filterResults = new ArrayList<>();
            // Each item's title is checked first, then its description; any non-empty filter
            // result drops the item. After the loop, keyword holds the result of the last item's
            // final check, so it is non-empty only if the last item was dropped. keywordType keeps
            // the type of the most recent hit.
            if (thirdAdsList != null && thirdAdsList.size() > 0) {
                for (AdBaseData adBaseData : thirdAdsList) {
                    keyword = AdUtils.filterSensitiveWords(adBaseData.getTitle());
                    if (!TextUtils.isEmpty(keyword)) {
                        keywordType = "adTitle";
                        continue;
                    }

                    keyword = AdUtils.filterSensitiveWords(adBaseData.getDesc());
                    if (!TextUtils.isEmpty(keyword)) {
                        keywordType = "adDescription";
                        continue;
                    }
                    filterResults.add(adBaseData);
                }
            }
            // The answer counts as a success if any views came back or any third-party data passed
            // the filter.
            if (hasAdViews(adsList) || hasDataResults(filterResults)) {
                AdDebugLog.logDebug(tag, "请求一个广告成功" + timeoutWhat);
                if(timeoutHandler.hasMessages(hashCode())) {
                    timeoutHandler.removeMessages(timeoutWhat);
                }
                // Only an ADUnifiedListener receives results here. With a preload listener, the
                // timeout is cleared but nothing is delivered and hasShownAd stays false.
                if (this.listener != null && !hasShownAd) {
                    AdDebugLog.logDebug(tag, "展示请求成功的广告" + timeoutWhat);
                    // Native listeners receive both lists. Stats and onAdSuccess use the config of
                    // the first filtered data item when present, otherwise the config of the first
                    // view.
                    if (listener instanceof JJAdManager.ADNativeUnifiedListener) {
                        JJAdManager.ADNativeUnifiedListener nativeListener = (JJAdManager.ADNativeUnifiedListener) listener;
                        if (hasDataResults(filterResults) && filterResults.get(0).getmAdConfigData() != null) {
                            reportAdStatsDefault(adRequest.getConfig(), sceneId, true, partnerName, partnerPositionId,filterResults.get(0).useCache,"unsave_cache");
                            onAdSuccess(filterResults.get(0).getmAdConfigData().getConfig(), "", "");
                        } else if (hasAdViews(adsList) && adsList.get(0).getmAdConfigData() != null) {
                            reportAdStatsDefault(adRequest.getConfig(), sceneId, true, partnerName, partnerPositionId,adsList.get(0).getUseCache(),"unsave_cache");
                            onAdSuccess(adsList.get(0).getmAdConfigData(), "", "");
                        }
                        AdDebugLog.logDebug(tag, "展示请求成功的广告");
                        // filterResults can be empty here when only views came back.
                        nativeListener.loadAdSuccess(filterResults, adsList);
                    } else {
                        if (hasAdViews(adsList) && adsList.get(0).getmAdConfigData() != null) {
                            reportAdStatsDefault(adRequest.getConfig(), sceneId, true, partnerName, partnerPositionId,adsList.get(0).getUseCache(),"unsave_cache");
                            onAdSuccess(adsList.get(0).getmAdConfigData(), "", "");
                        }
                        // Non-native listeners receive only the views; filtered third-party data
                        // is not passed to them.
                        listener.loadAdSuccess(adsList);
                    }
                    hasShownAd = true;
                }
            } else {
                // A non-empty keyword means the last checked item was blocked, so the failure is
                // reported as a sensitive-word block with code -102. Otherwise the partner's own
                // name and position id are reported.
                if (!TextUtils.isEmpty(keyword)) {
                    AdEventReporter.reportSensitiveWords(context, groupKey, adRequest.getConfig(), sceneId, keyword, keywordType);
                    reportAdStatsDefault(adRequest.getConfig(), sceneId, false, "-102", "blocking sensitiveWord", false,"unsave_cache");
                } else {
                    reportAdStatsDefault(adRequest.getConfig(), sceneId, false, partnerName, partnerPositionId, false,"unsave_cache");
                }
                onCurrentAdFailed();
            }
        }

        @Override
        public void onPreLoaded(boolean preLoadSuccess, AdRequest adRequest, String errCode, String errMsg,int count) {
            AdDebugLog.logDebug(tag, "preLoadSuccess ->" + preLoadSuccess);
            reportAdStatsDefault(adRequest.getConfig(),sceneId,preLoadSuccess,errCode,errMsg,false,"unsave_cache");
            if (preLoadSuccess) {
                if (timeoutHandler.hasMessages(hashCode())) {
                    timeoutHandler.removeMessages(timeoutWhat);
                }
                if (this.preLoadListener != null) {
                    this.preLoadListener.preLoadedAd(preLoadSuccess);
                }
                onAdSuccess(adRequest.getConfig(), "", "");
            } else {
                // From here the steps match onCurrentAdFailed: the round only advances once no
                // other request is pending.
                pendingRequestCount--;
                AdDebugLog.logDebug(tag, "请求一个广告失败" + timeoutWhat);
                if (pendingRequestCount > 0) {
                    return;
                }
                if (timeoutHandler.hasMessages(hashCode())) {
                    AdDebugLog.logDebug(tag, "请求一个广告失败 ->移除消息");
                    timeoutHandler.removeMessages(timeoutWhat);
                }
                requestNextRound("current ad failed");
            }
        }

        /**
         * Callers see a null list in loadAdSuccess as the signal that the whole group failed.
         */
        public void onGroupFailed() {
            AdDebugLog.logDebug(tag, "整组广告请求结束，且失败" + timeoutWhat);
            if (this.listener != null) {
                this.listener.loadAdSuccess(null);
            }
            if (this.preLoadListener != null) {
                this.preLoadListener.preLoadedAd(false);
            }
        }

        /**
         * Only the unified listener is told; a callback holding only a preload listener drops the
         * event.
         */
        @Override
        public void removeView(AdBaseView adBaseView) {
            if (this.listener != null) {
                this.listener.removeView(adBaseView);
            }
            AdDebugLog.logDebug(tag, "removeView end ->");
        }
    }

    private boolean hasDataResults(List<AdBaseData> dataResults) {
        boolean result = dataResults != null && !dataResults.isEmpty();
        if (result) {
            AdDebugLog.logDebug(tag, "checkDataResult ad size= " + dataResults.size());
        }
        return result;
    }

    private boolean hasAdViews(List<AdBaseView> viewResults) {
        boolean result = viewResults != null && !viewResults.isEmpty();
        if (result) {
            AdDebugLog.logDebug(tag, "checkResult ad size= " + viewResults.size());
        }
        return result;
    }

    @Override
    public void onAdsLoaded(List<AdRequest> requestList) {
        // Subtraction comparator that puts lower priority values first. Example: priorities 3 and
        // 1 give 2, so the request with priority 1 sorts ahead.
        Collections.sort(requestList, new Comparator<AdRequest>() {
            @Override
            public int compare(AdRequest ad1, AdRequest ad2) {//从小到大排列
                return ad1.getConfig().getPriority() - ad2.getConfig().getPriority();
            }
        });
    }
}
