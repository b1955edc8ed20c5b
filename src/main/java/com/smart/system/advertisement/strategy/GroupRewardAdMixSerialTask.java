/*
 * Runs a reward video ad group one request at a time through AdGroupStrategy, loading each request
 * with BaseAdManager.loadRewardAd and one shared MixSerialRewardListener. onAdsLoaded sorts the
 * group by weight times mod raised to mixCount, highest first. loadCachedAd raises the stored mix
 * count of a request whenever the task is not using cache. After a cache round, the highest-priced
 * cached ad is moved to the front and the group is requested again. Load, show, reward, click and
 * download events go to the caller's LoadRewardListener, and both a group error and a shown ad
 * clear the cache entry of every request in the group.
 */
package com.smart.system.advertisement.strategy;

import android.content.Context;

import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.RewardBundleModel;
import com.smart.system.advertisement.common.preference.MixExposurePreference;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 激励视频广告组任务：请求结束后把价格最高的缓存广告移到第一个再继续请求
 */
public class GroupRewardAdMixSerialTask extends AdGroupStrategy {

    /**
     * One listener instance is set on every request and passed to every loadRewardAd call, so all
     * callbacks of this group arrive here.
     */
    private final MixSerialRewardListener mixListener;
    /**
     * extraOne and extraTwo are passed unchanged to each loadRewardAd call, in both the cached and
     * the plain load path.
     */
    private String extraOne;
    private String extraTwo;

    public GroupRewardAdMixSerialTask(Context context, String sceneId, String groupId,
                                      String extraOne, String extraTwo, JJAdManager.LoadRewardListener listener,
                                      boolean useCache) {
        super(context, sceneId, groupId, 1, false, null, useCache, "reward");
        // The tag joins the group id with this instance's hash in hex, so log lines from two tasks
        // for the same group can be told apart.
        tag = "GroupRewardAdMixSerialTask-" + groupId
                + "-" + Integer.toHexString(hashCode());
        mixListener = new MixSerialRewardListener(listener);
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
    }

    @Override
    public void loadCachedAd(Context context, String sceneId, AdRequest request, BaseAdManager adManager) {
        request.regroupAdTime = System.currentTimeMillis();
        // A load counts as a mix exposure only when the task is not using cache. The count is
        // keyed by the ad's adId and partnerPosId.
        if (!isUseCache()) {
            MixExposurePreference.getInstance(context.getApplicationContext())
                    .increaseAdMixCount(request.getAdConfigData().adId, request.getAdConfigData().partnerPosId);
        }
        request.setListener(mixListener);
        // The task's useCache field is forwarded here, while loadAd below always passes false.
        adManager.loadRewardAd(context, sceneId, request, extraOne, extraTwo, mixListener, useCache);
    }

    @Override
    public void loadAd(Context context, String sceneId, AdRequest request, BaseAdManager adManager) {
        request.regroupAdTime = System.currentTimeMillis();
        request.setListener(mixListener);
        adManager.loadRewardAd(context, sceneId, request, extraOne, extraTwo, mixListener, false);
    }

    @Override
    public boolean canRequestNext() {
        // Always true, so this strategy never holds back the request that follows.
        return true;
    }

    @Override
    public void failGroup(String errMsg) {
        // Failing the group goes through reportError, so the caller is told and every cached entry
        // of the group is cleared.
        mixListener.reportError(errMsg);
    }

    private class MixSerialRewardListener implements JJAdManager.RewardAdEventListener {

        private final JJAdManager.LoadRewardListener listener;

        public MixSerialRewardListener(JJAdManager.LoadRewardListener listener) {
            this.listener = listener;
        }

        /**
         * The cache entries are cleared even when no caller listener was given, because the loop
         * sits outside the null check.
         */
        public void reportError(String errMsg) {
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onError");
                listener.onError(errMsg);
            }
            for (AdRequest result : ads) {
                //错误清除所有缓存
                AdCacheManager.getInstance().clearCache(result);
            }
        }

        @Override
        public void onRewardResult(AdRequest request, boolean isCache, boolean isFinalResult, String errCode, String errMsg) {
            // request is null when onAdError forces a final result, so stats are only reported for
            // a real request. isCache chooses between a success row and the supplied error code
            // and message.
            if (request != null) {
                if (isCache) {
                    reportAdStatsDefault(request.getAdConfigData(), sceneId, true, String.valueOf(0), "success", false, "cache_price_first,put cache");
                } else {
                    reportAdStatsDefault(request.getAdConfigData(), sceneId, false, errCode, errMsg, false, "cache_price_first,put cache");
                }
            }
            //判断全部请求是否结束，未结束的话继续请求下一个
            if (isFinalResult) {
                // isFinalResult is checked first, so the null request sent by onAdError never
                // reaches the later branches that read request.getAdConfigData().
                AdDebugLog.logDebug(tag, "全部请求失败..");
                reportError("全部请求失败");
            } else if (!request.getAdConfigData().onlyCache && isCache) {
                AdDebugLog.logDebug(tag, " 当前请求成功的广告不是仅缓存广告，开始获取价格最高广告...");
                // selectHighestPriceAd returns null here when nothing is cached, and the else
                // branch then fails the group.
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
                AdDebugLog.logDebug(tag, "最后一个请求结束，开始获取价格最高广告...");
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
                // In any other case the next cached load starts, for example after a cache-only ad
                // loaded or after a request that did not cache.
                requestNextCachedAd();
            }
        }

        @Override
        public void onAdReady(AdRequest request) {
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onLoaded");
                listener.onLoaded();
            }
            // This path reports a success with the "unsave_cache" note, unlike the "save_cache"
            // rows written in onAdFailed.
            reportAdStatsDefault(request.getAdConfigData(), sceneId, true, String.valueOf(0), "success", false, "unsave_cache");
            onCurrentAdLoaded();
        }

        @Override
        public void onAdFailed(AdRequest request, String errCode, String errMsg) {
            // Error code "200" is handled as a successful load. Any other code is reported as a
            // failure, and requestNextRound is called with the message.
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
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onShowed");
                listener.onShowed(content);
            }
            //更新间隔
            AdCacheManager.getInstance().updateShowIntervals(ads, request);

            //清除所有缓存
            for (AdRequest result : ads) {
                // Once any one ad of the group is shown, clearCache runs for each request in ads,
                // after updateShowIntervals has been given the shown request.
                AdCacheManager.getInstance().clearCache(result);
            }

        }

        @Override
        public void onRewardArrived(AdRequest request, boolean isRewardValid, String impressionId, RewardBundleModel mRewardBundleModel) {
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onRewarded");
                listener.onRewardedArrived(isRewardValid, impressionId, mRewardBundleModel);
            }

            // The global exposure count rises on each reward callback, whether or not a caller
            // listener exists. The new total is pushed only when a callback is registered.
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
            AdDebugLog.logDebug(tag, "onError...." + packageName + "....." + adId);
            // packageName is reported as the error code and adId as the message, and then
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
        // super.onAdError runs first. Then a final result with a null request and code "20" is
        // sent, which takes the isFinalResult branch and calls reportError.
        super.onAdError(errMsg);
        mixListener.onRewardResult(null, false, true, "20", "all failed");
    }

    /**
     * Matches by partnerPosId rather than by object identity. It returns the first matching index,
     * or -1 when none matches.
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
        // Index 0 is already at the front, and -1 means no match, so in both cases the list order
        // stays unchanged. For [A, B, C] with index 2, the removed C is put back at 0, giving [C,
        // A, B] with A and B still in order.
        if (index > 0) {
            ads.add(0, ads.remove(index));
        }
        for (AdRequest temp : ads) {
            temp.setListener(2); //请求所有改为正常状态
        }
    }

    @Override
    public void onAdsLoaded(List<AdRequest> results) {
        // Sorts in place by descending score, where score = weight × mod^mixCount. With weight 10,
        // mod 0.5 and mixCount 2 the score is 2.5. With weight 4, mod 1 and mixCount 0 it is 4, so
        // the second request sorts first. When mod is below 1, each recorded mix lowers a
        // request's score.
        Collections.sort(results, new Comparator<AdRequest>() {
            @Override
            public int compare(AdRequest o1, AdRequest o2) {
                if (AdDebugLog.isTraceEnabled()) {
                    AdDebugLog.logDebug(tag, "ascSort.." + o1.getAdConfigData().partnerName +
                            o1.getAdConfigData().getmAdWeight() * Math.pow(o1.getAdConfigData().getmAdMod(), o1.mixCount) + "o2="
                            + o2.getAdConfigData().partnerName + (o2.getAdConfigData().getmAdWeight() * Math.pow(o2.getAdConfigData().getmAdMod(), o2.mixCount)));
                }

                // Comparing o2 before o1 gives highest-first order. Equal scores compare as 0, and
                // Collections.sort is stable, so tied requests keep their configured order.
                return Double.compare(o2.getAdConfigData().getmAdWeight() * Math.pow(o2.getAdConfigData().getmAdMod(), o2.mixCount),
                        o1.getAdConfigData().getmAdWeight() * Math.pow(o1.getAdConfigData().getmAdMod(), o1.mixCount));
            }
        });
    }
}
