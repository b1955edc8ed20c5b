/*
 * Runs an interstitial group strategy that moves to the next round whenever a request fails; it
 * schedules no timeout of its own. Each request is either preloaded through the manager with the
 * callback attached to the request, or loaded directly through loadBannerAd after an
 * exposure-interval check against MixExposurePreference. A request that falls inside the interval
 * fails the whole group. InterAdCallback reports stats, forwards results and display events to the
 * caller's listener, and counts exposures in the JJAdManager singleton. onAdsLoaded orders the
 * candidates by weight, reduced or raised by mod to the power of each request's count, highest
 * first.
 */
package com.smart.system.advertisement.strategy;

import android.content.Context;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.common.preference.MixExposurePreference;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupInterSerialMixAdTask extends AdGroupStrategy {
    /**
     * A single callback shared by every request of this task. Its constructor decides whether an
     * AdEventListener or a PreLoadAdEventListener receives the results.
     */
    private InterAdCallback innerCallback;

    public GroupInterSerialMixAdTask(Context context, String appId, String groupKey, JJAdManager.AdEventListener listener, AdPosition adPosition) {
        // Group index 1 with fallback disabled. The index also appears in preLoadInterstitialAd.
        super(context, appId, groupKey, 1, false, adPosition, false, "inter");
        this.tag = "GroupInterSerialMixAdTask-" + groupKey + "-" + Integer.toHexString(hashCode());
        this.innerCallback = new InterAdCallback(listener);
    }

    /**
     * Only this constructor can turn cache use on; the other passes false, so with it loadCachedAd
     * always loads directly.
     */
    public GroupInterSerialMixAdTask(Context context, String appId, String groupKey, JJAdManager.PreLoadAdEventListener listener, AdPosition adPosition, boolean isUseCache) {
        super(context, appId, groupKey, 1, false, adPosition, isUseCache, "inter");
        this.tag = "GroupInterSerialMixAdTask-" + groupKey + "-" + Integer.toHexString(hashCode());
        this.innerCallback = new InterAdCallback(listener);
    }

    @Override
    public void loadAd(Context context, String spaceId, AdRequest currentAd, BaseAdManager adManager) {

    }

    @Override
    public void loadCachedAd(Context context, String spaceId, AdRequest currentAd, BaseAdManager adManager) {
        AdDebugLog.logDebug(tag, "singleRequest->" + currentAd.getConfig().partnerName);
        if (isUseCache()) {
            currentAd.setCallback(this.innerCallback);
            adManager.preLoadInterstitialAd(context, currentAd, 1);
        } else {
            // Frequency cap, skipped when showIntervalTime is zero or less. Example: with an
            // interval of 60000 and the last exposure 20000 ms ago, 20000 < 60000, so the request
            // is blocked.
            if (currentAd.getConfig().showIntervalTime > 0 && System.currentTimeMillis() - MixExposurePreference.getInstance(context).getAdExposureDate(currentAd.getConfig().adId, currentAd.getConfig().partnerPosId) < currentAd.getConfig().showIntervalTime) {
                final long requestEndTime = System.currentTimeMillis();
                // The reported time is measured from getRequestStartTime(), not from this single
                // request.
                final long elapsedTime = requestEndTime - getRequestStartTime();
                String requestError = "10000000";
                String requestErrorMsg = "The interval since the last request is too short";
                //逻辑统计
                AdEventReporter.reportGroupAdResponse(this.context, groupKey, currentAd.getConfig(), sceneId, false, requestError, requestErrorMsg, elapsedTime, isUseCache(), "", "");
                // A blocked request ends the whole group instead of trying the next candidate, so
                // the listener gets onError or preLoadedAd(false).
                failGroup(requestError);
            } else {
                // The counter is increased before the load starts, whatever the load's result
                // turns out to be.
                MixExposurePreference.getInstance(this.context.getApplicationContext()).increaseAdMixCount(currentAd.getConfig().adId, currentAd.getConfig().partnerPosId);
                // Interstitials load through loadBannerAd, with the inner callback acting as the
                // BannerAdEventListener.
                adManager.loadBannerAd(this.context, sceneId, currentAd.getConfig(), this.innerCallback, position);
            }
        }
    }

    @Override
    public void failGroup(String reason) {
        AdDebugLog.logDebug(tag, "整个分组广告请求结束，失败->");
        if (innerCallback != null) {
            innerCallback.onGroupFailed();
        }
    }

    /**
     * Bridges the manager's banner callbacks to the caller. Each event is forwarded only when the
     * matching listener field is set, and the chosen constructor sets just one of them.
     */
    private class InterAdCallback implements JJAdManager.BannerAdEventListener {
        private JJAdManager.PreLoadAdEventListener preLoadListener;
        private JJAdManager.AdEventListener adListener = null;

        public InterAdCallback(JJAdManager.AdEventListener adListener) {
            this.adListener = adListener;
        }

        @Override
        public void onAdFailed(AdConfigData adConfigData, String code, String msg) {
            // Each failure is reported and immediately moves to the next round; no pending count
            // is kept here.
            AdDebugLog.logDebug(tag, "请求一个广告失败");
            reportAdStatsDefault(adConfigData,sceneId,false,code,msg,false,"unsave_cache");
            requestNextRound("current ad failed");
        }

        @Override
        public void onAdLoaded(AdBaseView adBaseView) {
            AdDebugLog.logDebug(tag, "请求一个广告返回");
            // Success stats are sent only when the view carries its config. With a null view
            // nothing is reported, but the listener still receives onAdLoaded(null).
            if (adBaseView != null && adBaseView.getmAdConfigData() != null) {
                reportAdStatsDefault(adBaseView.getmAdConfigData(),sceneId,true,"0","success",adBaseView.getUseCache(),"unsave_cache");
            }
            AdDebugLog.logDebug(tag, "请求一个广告成功");
            if (adListener != null) {
                AdDebugLog.logDebug(tag, "展示请求成功的广告");

                // The config for onAdSuccess comes from the view if it has one, otherwise from the
                // current request; with neither, onAdSuccess is skipped. This only happens when
                // adListener is set.
                AdConfigData configData = null;
                if (adBaseView != null && adBaseView.getmAdConfigData() != null) {
                    configData = adBaseView.getmAdConfigData();
                } else if (getCurrentAd() != null) {
                    configData = getCurrentAd().getConfig();
                }
                if (configData != null) {
                    onAdSuccess(configData, "", "");
                }
                adListener.onAdLoaded(adBaseView);
            }
        }

        @Override
        public void onADExposure(String cleanPullUp) {
            AdDebugLog.logDebug(tag, "onADExposure ->");
            if (adListener != null) {
                adListener.onADExposure(cleanPullUp);
            }

            // Every exposure increments the global total and pushes the new total to the manager's
            // callback, if one is registered, whether or not this task has a listener.
            JJAdManager.getInstance().autoincreamentTotalExposureCount();
            if (JJAdManager.getInstance().getCallBack() != null) {
                JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
            }
        }

        @Override
        public void onADDismissed() {
            AdDebugLog.logDebug(tag, "onADDismissed ->");
            if (adListener != null) {
                adListener.onADDismissed();
            }
        }

        @Override
        public void onAdClick() {
            AdDebugLog.logDebug(tag, "onAdClick ->");
            if (adListener != null) {
                adListener.onAdClick();
            }
        }

        @Override
        public void onAdClose() {
            AdDebugLog.logDebug(tag, "onAdClose ->");
            if (adListener != null) {
                adListener.onAdClose();
            }
        }

        @Override
        public void preLoadedAd(boolean preLoadSuccess, AdConfigData configData, String errCode, String errMsg) {
            AdDebugLog.logDebug(tag, "preLoadedAd ->");
            reportAdStatsDefault(configData,sceneId,preLoadSuccess,errCode,errMsg,false,"unsave_cache");
            if (preLoadSuccess) {
                if (this.preLoadListener != null) {
                    this.preLoadListener.preLoadedAd(preLoadSuccess);
                }
                onAdSuccess(configData, "", "");
            } else {
                requestNextRound("current ad failed");
            }
        }

        public InterAdCallback(JJAdManager.PreLoadAdEventListener preLoadListener) {
            this.preLoadListener = preLoadListener;
        }

        /**
         * Direct listeners get onError, and preload listeners get preLoadedAd(false).
         */
        public void onGroupFailed() {
            AdDebugLog.logDebug(tag, "整组广告请求结束，且失败");
            if (this.adListener != null) {
                this.adListener.onError();
            }
            if (this.preLoadListener != null) {
                this.preLoadListener.preLoadedAd(false);
            }
        }
    }

    @Override
    public boolean canRequestNext() {
        return true;
    }

    @Override
    public void onAdsLoaded(List<AdRequest> requestList) {
        //降序排列
        Collections.sort(requestList, new Comparator<AdRequest>() {
            @Override
            public int compare(AdRequest ad1, AdRequest ad2) {//从大到小排列
                // Trace logging only; it has no effect on the order.
                if (AdDebugLog.isTraceEnabled()) {
                    AdDebugLog.logDebug(tag, "ascSort。。01" + ad1.getConfig().getmAdWeight() + "count" + ad1.count + "mod=" + ad1.getConfig().getmAdMod());
                    AdDebugLog.logDebug(tag, "ascSort。02。" + ad2.getConfig().getmAdWeight() + "count" + ad2.count + "mod=" + ad2.getConfig().getmAdMod());
                    AdDebugLog.logDebug(tag, "ascSort。01。" + (Math.pow(ad1.getConfig().getmAdMod(), ad1.count)));
                    AdDebugLog.logDebug(tag, "ascSort。02。" + (Math.pow(ad2.getConfig().getmAdMod(), ad2.count)));
                    AdDebugLog.logDebug(tag, "ascSort.." + ad1.getConfig().partnerName + (ad1.getConfig().getmAdWeight() * (Math.pow(ad1.getConfig().getmAdMod(), ad1.count))) + "o2=" + ad2.getConfig().partnerName + (ad2.getConfig().getmAdWeight() * (Math.pow(ad2.getConfig().getmAdMod(), ad2.count))));
                }
                return Double.compare(ad2.getConfig().getmAdWeight() * (Math.pow(ad2.getConfig().getmAdMod(), ad2.count)), ad1.getConfig().getmAdWeight() * (Math.pow(ad1.getConfig().getmAdMod(), ad1.count)));
            }
        });
    }
}
