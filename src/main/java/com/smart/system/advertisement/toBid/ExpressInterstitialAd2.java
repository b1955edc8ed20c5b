/*
 * Loads a WindMill interstitial ad for a configured placement, then either shows it at once or
 * hands it to the shared ad cache. onContinueLoadStart checks that the context is an Activity, and
 * loadExpressInterAd then records and reports the request and reuses one WMInterstitialAd. That
 * ad's listener routes load success to onAdListLoaded and load failure to reportLoadError.
 * onAdListLoaded shows the ad only for a real request on a live Activity while nothing is showing;
 * otherwise onAdCached wraps it in a cache entry whose release destroys it. The fields ad,
 * activity, adListener, isShowing and isDestroyed are shared by these callbacks, and onDestroy
 * clears them.
 */
package com.smart.system.advertisement.toBid;

import android.app.Activity;
import android.content.Context;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.JJAdManager.BannerAdEventListener;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.preference.MixExposurePreference;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressInterstitialAd2 extends AdPreloader<WMInterstitialAd> {

    private static final String TAG = "c";
    private boolean loaded = false;
    private String partnerPosId = "";
    private String adId = "";
    private WMInterstitialAd ad;
    private Context appContext;
    private Context activity;
    private BannerAdEventListener adListener;
    boolean requesting = false;
    /**
     * Set when playback starts and cleared on close and in onDestroy; while it is true, a newly
     * loaded ad is cached instead of shown over the current one.
     */
    boolean isShowing = false;
    /**
     * Cleared at the start of every load and set by onDestroy or by a load success on a destroyed
     * Activity; while true, loaded ads are cached and failed real requests are not retried.
     */
    private boolean isDestroyed;

    public ExpressInterstitialAd2(Context context) {
        AdDebugLog.logDebug(TAG, "TTExpressInterAd");
        isDestroyed = false;
        appContext = context.getApplicationContext();
    }

    /**
     * Takes the smaller of the short and long screen sides, so the result does not depend on
     * orientation; for 1080 by 2340 it returns 1080.
     */
    private int getMinSize(Context context) {
        int closeSize = Math.min(DeviceInfo.getScreenShortSide(context), DeviceInfo.getScreenLongSide(context));
        AdDebugLog.logDebug(TAG, "min width = " + closeSize);
        return closeSize;

    }

    @Override
    public void onDestroy() {
        // Tears down the ad. isDestroyed makes later callbacks cache instead of show and skip the
        // retry until the next load clears it, and the cache entry for this adId and partnerPosId
        // is removed.
        AdDebugLog.logDebug(TAG, "onDestroy ->");
        isDestroyed = true;
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        activity = null;
        adListener = null;
        AdCacheManager.getInstance().removeCacheById(adId, partnerPosId);
        isShowing = false;
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug(TAG, "onPause ->");
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(TAG, "onResume ->");

    }


    @Override
    public void onContinueLoadStart(com.smart.system.advertisement.AdRequest adRequest, Context activity, int adIndex, boolean isPreFetch, boolean isForCache, int retryTime, int maxRetryTime) {
        // show() needs an Activity, so any other context goes straight to the failure path with
        // code 5000000, which also triggers the retry for a real request.
        if (activity instanceof Activity) {
            loadExpressInterAd((Activity) activity, adRequest.getFromId(),
                    adRequest.getAdConfigData(), adRequest.getAdListener(), adRequest.getAdPosition(), isPreFetch, isForCache);
        } else {
            AdDebugLog.logDebug(TAG, "onError -> context is not activity");
            reportLoadError(5000000, "context is not activity", activity, adRequest.getAdConfigData(),
                    adRequest.getFromId(), adRequest.getAdListener(), adRequest.getAdPosition(), isPreFetch, isForCache);
        }
    }

    private void loadExpressInterAd(final Activity activity, final String fromId,
                                    final AdConfigData adConfigData, final BannerAdEventListener adEventListener,
                                    final AdPosition adPosition, final boolean isPreFetch, final boolean isForCache) {
        // Clearing the flag lets an instance that was destroyed earlier show ads again from this
        // load on.
        isDestroyed = false;
        adListener = adEventListener;
        this.activity = activity;
        this.partnerPosId = adConfigData.partnerPosId;
        this.adId = adConfigData.adId;
        // A zero width falls back to 80% of the short screen side passed through pxToDp, and a
        // zero height to 1.5 times the width; for example, width 300 and height 0 give 300 by 450.
        int expressWidth = adPosition.getWidth() != 0 ? adPosition.getWidth() : DeviceUtils2.pxToDp(activity, (float) (getMinSize(activity) * 0.8));
        int expressHeight = adPosition.getHeight() != 0 ? adPosition.getHeight() : (int) (expressWidth * 1.5f);
        AdDebugLog.logDebug(TAG, "loadExpressInterAd ->w=" + expressWidth + "h=" + expressHeight);


        // preLoading is inherited state; reportLoadError clears it again when a prefetch or cache
        // load fails.
        if (isPreFetch || isForCache) {
            preLoading = true;
        }

        // Passes reason 1 for prefetch, 2 for cache and 3 for a real request; if both flags are
        // set, prefetch wins.
        if (isPreFetch) {
            AdEventReporter.reportAdRequestWithReason(activity, adConfigData, fromId, 1);
        } else if (isForCache) {
            AdEventReporter.reportAdRequestWithReason(activity, adConfigData, fromId, 2);
        } else {
            AdEventReporter.reportAdRequestWithReason(activity, adConfigData, fromId, 3);
        }

        // Starts the clock that getRequestElapsedTime reads in the response reports and that
        // getRequestStartTime stamps on cache entries.
        markRequestStart();
        Map<String, Object> customOption = new HashMap<>();
        // The same WMInterstitialAd is reused across loads and is only recreated after
        // onDestroy nulls it. The listener below is replaced on every load, so callbacks use
        // the latest request's fromId, config and flags.
        if (ad == null) {
            // The request's placement is partnerPosId, with an empty custom option map.
            ad = new WMInterstitialAd(activity, new WMInterstitialAdRequest(adConfigData.partnerPosId, "", customOption));
        }

        ad.setInterstitialAdListener(new WMInterstitialAdListener() {

            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                AdDebugLog.logDebug(TAG, "onError -> code= " + windMillError.getErrorCode() + ", msg= " + windMillError.getMessage());
                // Reads the activity field rather than the captured Activity, and the adListener
                // field rather than the captured listener, so an error after onDestroy finds both
                // null.
                reportLoadError(windMillError.getErrorCode(), windMillError.getMessage(), ExpressInterstitialAd2.this.activity, adConfigData,
                        fromId, adListener, adPosition, isPreFetch, isForCache);
            }

            @Override
            public void onInterstitialAdClicked(AdInfo info) {
                AdDebugLog.logDebug(TAG, "Callback --> FullVideoAd bar click");
                AdEventReporter.reportAdExposureDefault(appContext, adConfigData, fromId);
                if (adEventListener != null) {
                    adEventListener.onAdClick();
                }
            }

            @Override
            public void onInterstitialAdClosed(AdInfo info) {
                AdDebugLog.logDebug(TAG, "Callback --> FullVideoAd close");
                // Clearing isShowing here lets the next loaded ad be shown directly instead of
                // cached.
                isShowing = false;
                if (adEventListener != null) {
                    adEventListener.onADDismissed();
                }
            }

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                AdEventReporter.reportAdResponseCode(appContext, adConfigData, fromId, true, 0, "success", getRequestElapsedTime());
                // If the hosting Activity is already gone, marking the instance destroyed makes
                // onAdListLoaded cache the ad rather than try to show it.
                if (ExpressInterstitialAd2.this.activity != null && ExpressInterstitialAd2.this.activity instanceof Activity) {//判断一下，activity也可能是applicationContext
                    if (JJAdManager.isDestroy((Activity) ExpressInterstitialAd2.this.activity)) {
                        ExpressInterstitialAd2.this.isDestroyed = true;
                    }
                }

                // The single ad is wrapped in a list and the request is rebuilt from the captured
                // values, because onAdListLoaded takes a list and an AdRequest; true marks a real
                // network load.
                List<WMInterstitialAd> list = new ArrayList<>();
                list.add(ad);
                AdRequest adRequest = new AdRequest.AdRequestBuilder()
                        .setConfigData(adConfigData)
                        .setFromId(fromId)
                        .setAdPosition(adPosition)
                        .setAdListener(adListener)
                        .build();
                onAdListLoaded(list, ExpressInterstitialAd2.this.activity, adRequest, true, isPreFetch, isForCache);
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo info) {
                AdDebugLog.logDebug(TAG, "Callback --> FullVideoAd show");
                isShowing = true;
                AdEventReporter.reportAdShowStatus(appContext, adConfigData, fromId, "templateAd");

                if (adEventListener != null) {
                    adEventListener.onADExposure(info.geteCPM());
                }

                // Records the exposure date for this adId and partnerPosId pair.
                MixExposurePreference.getInstance(appContext).setAdExposureDate(adConfigData.adId, adConfigData.partnerPosId);
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo info) {

            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {

            }


        });
        ad.loadAd();
    }

    private void reportLoadError(int code, String msg, Context activity, AdConfigData adConfigData, String fromId, BannerAdEventListener adEventListener
            , AdPosition adPosition, boolean isPreFetch, boolean isForCache) {
        // No report is made without a context. this.activity is null before the first load and
        // after onDestroy, so errors arriving then are dropped.
        if (activity == null) {
            return;
        }
        // The destroyed check comes first, so an error after destroy is reported with 3 even for
        // cache or prefetch loads; here the cache flag is checked before prefetch, the reverse of
        // the order at request time.
        if (isDestroyed) {
            AdEventReporter.reportAdResponseWithCache(activity, adConfigData, fromId, false,
                    String.valueOf(code), msg, getRequestElapsedTime(), true, 3, "unknown");
        } else if (isForCache) {
            AdEventReporter.reportAdResponseWithCache(activity, adConfigData, fromId, false,
                    String.valueOf(code), msg, getRequestElapsedTime(), true, 2, "unknown");
        } else if (isPreFetch) {
            AdEventReporter.reportAdResponseWithCache(activity, adConfigData, fromId, false,
                    String.valueOf(code), msg, getRequestElapsedTime(), true, 1, "unknown");
        } else {
            AdEventReporter.reportAdResponseBrief(activity, adConfigData, fromId, false,
                    String.valueOf(code), msg, getRequestElapsedTime(), "unknown");
        }

        if (isPreFetch || isForCache) {
            preLoading = false;
        }

        if (isPreFetch) {
            if (adEventListener != null) {
                adEventListener.preLoadedAd(false, adConfigData, String.valueOf(code), msg);
            }
        } else if (isForCache) {
            // 不做其它动作
        } else {
            // 请求 真实 广告
            if (adEventListener != null) {
                adEventListener.onAdFailed(adConfigData, String.valueOf(code), msg);
            }

            // Only a real request retries, and only while not destroyed, by rebuilding the request
            // and passing the current preLoading value to internalPreLoadAd.
            if (!isDestroyed) {
                AdRequest adRequest = new AdRequest.AdRequestBuilder()
                        .setConfigData(adConfigData)
                        .setFromId(fromId)
                        .setAdPosition(adPosition)
                        .setAdListener(adEventListener)
                        .build();
                internalPreLoadAd(activity, adRequest, preLoading);
            }
        }

    }

    @Override
    public void onAdListLoaded(List<WMInterstitialAd> adList, Context activity, AdRequest adRequest, boolean isRealRequest, boolean isPreFetch, boolean isForCache) {
        // A destroyed, prefetch or cache load goes to the cache without a null or readiness check.
        requesting = false;
        if (isDestroyed || isPreFetch || isForCache) {
            onAdCached(adRequest.getAdConfigData(), adList.get(0));
        } else {
            if (adList.get(0) != null) {
                // An ad that is null or not ready is neither shown nor cached, but the view below
                // is still built and reported.
                if (adList.get(0).isReady() == true) {
                    AdDebugLog.logDebug(TAG, "loadAdView...isShowing=" + isShowing);
                    if (!(activity instanceof Activity) || isShowing == true) // 如果是show多次，只放入缓存
                    {
                        onAdCached(adRequest.getAdConfigData(), adList.get(0));
                    } else {// 如果是single show，直接show，不缓存
                        Map<String, String> map = new HashMap<>();
                        // Shows on the given Activity with an empty option map; the ad is not
                        // cached in this branch.
                        adList.get(0).show((Activity) activity, map);
                    }
                }
            }
        }

        // A view is built for every outcome so onPreLoadAdLoaded is always told the request
        // finished; useCache is the inverse of isRealRequest.
        AdBaseView adView = new AdBaseView(activity);
        adView.setAdConfigData(adRequest.getAdConfigData());
        adView.setFromId(adRequest.getFromId());
        adView.setUseCache(!isRealRequest);

        // Passing isDestroyed lets the base class know that the result arrived after teardown.
        onPreLoadAdLoaded(activity, adRequest, isPreFetch, adView, null, isForCache, isDestroyed);

    }


    @Override
    public void onAdCached(AdConfigData adConfigData, WMInterstitialAd value) {
        AdDebugLog.logDebug(TAG, "putCached..，放入缓存");
        // The entry is keyed by partnerPosId and stamped with the request start time.
        AdCacheManager.CachedAd<WMInterstitialAd> cachedInterstitialAd = new AdCacheManager.CachedAd<WMInterstitialAd>(value, adConfigData.partnerPosId, getRequestStartTime()) {
            @Override
            public void release() {
                AdDebugLog.logDebug(TAG, "缓存超时，清楚一个缓存数据");
                if (getData() != null && getData() instanceof WMInterstitialAd) {
                    AdDebugLog.logDebug(TAG, "缓存超时，清楚一个缓存穿山甲数据");
                    WMInterstitialAd interstitialAd = (WMInterstitialAd) getData();
                    // If the released ad is still the one held in the field, nulling it makes the
                    // next load create a fresh WMInterstitialAd rather than reuse a destroyed one.
                    if (ExpressInterstitialAd2.this.ad == interstitialAd) {
                        ExpressInterstitialAd2.this.ad = null;
                    }
                    interstitialAd.destroy();
                }
            }
        };
        AdCacheManager.getInstance().cacheAd(cachedInterstitialAd, adConfigData);
    }
}
