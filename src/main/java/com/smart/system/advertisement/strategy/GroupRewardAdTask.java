/*
 * Runs a reward video ad group one request at a time, like GroupRewardAdMixSerialTask but with no
 * mix-count updates, no cache clearing and no success or failure stats for a cache round. Each
 * request is loaded through BaseAdManager.loadRewardAd with one shared GroupRewardListener. When a
 * non-cache-only ad is cached, or the last request finishes, the highest-priced cached ad is moved
 * to the front and the group is requested again. Ad events are forwarded to the caller's
 * LoadRewardListener.
 */
package com.smart.system.advertisement.strategy;

import android.content.Context;

import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.RewardBundleModel;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;

import java.util.List;

public class GroupRewardAdTask extends AdGroupStrategy {

    /**
     * One listener instance is attached to every request and passed to every loadRewardAd call, so
     * all callbacks of the group meet here.
     */
    private final GroupRewardListener rewardListener;
    private String extraOne;
    private String extraTwo;

    public GroupRewardAdTask(Context context, String sceneId, String groupId,
                             String extraOne, String extraTwo, JJAdManager.LoadRewardListener listener,
                             boolean useCache) {
        super(context, sceneId, groupId, 1, false, null, useCache, "reward");
        // The tag holds the group id plus this instance's hash in hex, to keep log lines of two
        // tasks for the same group apart.
        tag = "GroupRewardAdTask-" + groupId
                + "-" + Integer.toHexString(hashCode());
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
        rewardListener = new GroupRewardListener(listener);
    }

    @Override
    public void loadCachedAd(Context context, String sceneId, AdRequest request, BaseAdManager adManager) {
        request.regroupAdTime = System.currentTimeMillis();
        request.setListener(rewardListener);
        // Cache use follows isUseCache(), while loadAd always passes false.
        adManager.loadRewardAd(context, sceneId, request, extraOne, extraTwo, rewardListener, isUseCache());
    }

    @Override
    public void loadAd(Context context, String sceneId, AdRequest request, BaseAdManager adManager) {
        request.regroupAdTime = System.currentTimeMillis();
        request.setListener(rewardListener);
        adManager.loadRewardAd(context, sceneId, request, extraOne, extraTwo, rewardListener, false);
    }

    @Override
    public boolean canRequestNext() {
        // Always true, so the group never stops before the next request.
        return true;
    }

    @Override
    public void failGroup(String errMsg) {
        // A group failure only notifies the caller. No cache entries are cleared here.
        rewardListener.reportError(errMsg);
    }

    private class GroupRewardListener implements JJAdManager.RewardAdEventListener {

        private final JJAdManager.LoadRewardListener listener;

        public GroupRewardListener(JJAdManager.LoadRewardListener listener) {
            this.listener = listener;
        }

        /**
         * This method does nothing when no caller listener was given.
         */
        public void reportError(String errMsg) {
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onError");
                listener.onError(errMsg);
            }
        }

        @Override
        public void onRewardResult(AdRequest request, boolean isCache, boolean isFinalResult, String errCode, String errMsg) {
            //判断全部请求是否结束，未结束的话继续请求下一个
            if (isFinalResult) {
                // isFinalResult is tested first, because onAdError calls this method with a null
                // request, and the later branches read request.getAdConfigData().
                AdDebugLog.logDebug(tag, "全部请求失败..");
                reportError("全部请求失败");
            } else if (!request.getAdConfigData().onlyCache && isCache) {
                AdDebugLog.logDebug(tag, "开始获取价格最高广告...");
                // A null result means nothing in the group is cached, and the group is then
                // failed.
                AdRequest adResult = AdCacheManager.getInstance().selectHighestPriceAd(ads);
                if (adResult != null) {
                    moveHighestToFront(adResult);
                    reset();
                    requestNextAd();
                } else {
                    AdDebugLog.logDebug(tag, "没有获取到价格最高的因为没有缓存....");
                    reportError("价格优先开，没有获取到价格最高的因为没有缓存....请求失败");
                }

            } else if (isLastAd(request)) {
                AdDebugLog.logDebug(tag, "开始获取价格最高广告...");
                AdRequest adResult = AdCacheManager.getInstance().selectHighestPriceAd(ads);
                if (adResult != null) {
                    moveHighestToFront(adResult);
                    reset();
                    requestNextAd();
                } else {
                    AdDebugLog.logDebug(tag, "没有获取到价格最高的因为没有缓存....");
                    reportError("价格优先开，没有获取到价格最高的因为没有缓存....请求失败");
                }
            } else {
                // Otherwise the next cached load begins, for example after a cache-only ad loaded.
                requestNextCachedAd();
            }
        }

        @Override
        public void onAdReady(AdRequest request) {
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onLoaded");
                listener.onLoaded();
            }
            // A ready ad is reported with the "unsave_cache" note and then handed to
            // onCurrentAdLoaded.
            reportAdStatsDefault(request.getAdConfigData(), sceneId, true, String.valueOf(0), "success", false, "unsave_cache");
            onCurrentAdLoaded();
        }

        @Override
        public void onAdFailed(AdRequest request, String errCode, String errMsg) {
            // Error code "200" counts as a successful load with the "save_cache" note. Any other
            // code is reported as a failure and moves on through requestNextRound.
            if (errCode.equals("200")) {
                reportAdStatsDefault(request.getAdConfigData(), sceneId, true, String.valueOf(0), "success", false, "save_cache");
                onCurrentAdLoaded();
            } else {
                reportAdStatsDefault(request.getAdConfigData(), sceneId, false, errCode, errMsg, false, "save_cache");
                requestNextRound(errMsg);
            }
        }

        @Override
        public void onAdShown(AdRequest request, String content) {
            // A show is only forwarded here. Show intervals and cache entries are not touched,
            // unlike in the mix variant.
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onShowed");
                listener.onShowed(content);
            }
        }

        @Override
        public void onRewardArrived(AdRequest request, boolean isRewardValid, String impressionId, RewardBundleModel mRewardBundleModel) {
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onRewarded");
                listener.onRewardedArrived(isRewardValid, impressionId, mRewardBundleModel);
            }

            // The global exposure count rises on every reward callback, even without a caller
            // listener. The total is pushed only when a callback is registered.
            JJAdManager.getInstance().autoincreamentTotalExposureCount();
            if (JJAdManager.getInstance().getCallBack() != null) {
                JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
            }
        }

        @Override
        public void onVideoComplete() {
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onVideoComplete");
                listener.onVideoComplete();
            }
        }

        @Override
        public void onClicked() {
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onClicked");
                listener.onClicked();
            }
        }

        @Override
        public void onClosed() {
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onClosed");
                listener.onClosed();
            }
        }

        @Override
        public void onDownloadProgress(String packageName, String adId, AdRequest request) {
            AdDebugLog.logDebug(tag, "onError");
            // packageName is sent as the error code and adId as the message, and then
            // requestNextRound is called with adId.
            reportAdStatsDefault(request.getAdConfigData(), sceneId, false, String.valueOf(packageName), adId, false, "unsave_cache");
            requestNextRound(adId);
        }

        @Override
        public void onDownloadStarted(String adId) {
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onDownloadStarted");
                listener.onDownloadStarted(adId);
            }
        }

        @Override
        public void onDownloadFinished(String packageName, String adId) {
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onDownloadFinished");
                listener.onDownloadFinished(packageName, adId);
            }
        }

        @Override
        public void onInstalled(String packageName, String adId) {
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onInstalled");
                listener.onInstalled(packageName, adId);
            }
        }

    }

    @Override
    public void onAdError(String errMsg) {
        AdDebugLog.logDebug(tag, "onError ->");
        super.onAdError(errMsg);
        // super.onAdError runs first. Then a final result with a null request is sent, which
        // reaches the isFinalResult branch and reports the error.
        rewardListener.onRewardResult(null, false, true, "20", "all failed");
    }

    /**
     * Finds the first request with the same partnerPosId, and returns -1 when none matches.
     */
    private int indexOfPosition(List<AdRequest> results, AdRequest result) {
        for (int i = 0; i < results.size(); i++) {
            AdRequest item = results.get(i);
            if (item.getAdConfigData().partnerPosId.equals(result.getAdConfigData().partnerPosId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 从广告list中，移动到第一个位置...
     */
    private void moveHighestToFront(AdRequest result) {
        AdDebugLog.logDebug(tag, "获取到价格最高的广告..." + result.getAdConfigData().adId + "...pId=" + result.getAdConfigData().partnerPosId);
        int index = indexOfPosition(ads, result);
        AdDebugLog.logDebug(tag, "价格最高价格光放到第1个");
        // Only an index above 0 moves an element. Index 0 is already first, and -1 leaves the list
        // unchanged.
        if (index > 0) {
            ads.add(0, ads.remove(index));
        }
        for (AdRequest temp : ads) {
            temp.setListener(2); //请求所有改为正常状态
        }
    }

}
