/*
 * Loads full-screen video ads through the openadsdk mediation API, and either shows them on an
 * Activity or puts them in the shared ad cache for later requests. loadAd first tries the cache.
 * On a miss it either fails at once and starts a background preload, or requests through
 * loadExpressAd. The SDK's load callback stores the ad, and its cache-complete callback passes it
 * through onAdListLoaded to showAd, which shows or caches it and then notifies the base class. The
 * listener, context, ad and id fields are overwritten by each new request and read by later
 * callbacks; onDestroy clears them and drops the cached entry.
 */
package com.smart.system.advertisement.TTGroMorePackage;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.TTADPackage.TTAdManagerHolder;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.preference.MixExposurePreference;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.ArrayList;
import java.util.List;

public class TTFullScreenVideoLoader extends AdPreloader<TTFullScreenVideoAd> {

    private static final String LOG_TAG = "d";

    /**
     * Created once in the constructor and set to null in onDestroy; loadExpressAd calls it
     * directly without a null check.
     */
    private TTAdNative adNative;
    /**
     * Set by onFullScreenVideoAdLoad and read later by onFullScreenVideoCached, so an ad reaches
     * showAd only after both callbacks have run for it.
     */
    private TTFullScreenVideoAd ad;
    private boolean isLoading = false;
    /**
     * Set by onDestroy, or when the Activity held in adContext is found destroyed once media is
     * cached. While true, showAd caches instead of showing, and handleLoadFailure reports reason 3
     * and starts no preload.
     */
    private boolean isDestroyed;
    /**
     * Context of the most recent request. SDK callbacks read this field rather than their own
     * arguments, so a newer request changes where older callbacks report.
     */
    private Context adContext;
    /**
     * Listener of the most recent request, overwritten by both loadAd and loadExpressAd.
     */
    private JJAdManager.BannerAdEventListener listener;
    //广告下载
    boolean downloadFinished = false; //装载是否完成（下载完成）
    /**
     * Defaults to false and is not set anywhere in this class; the start, finish and install
     * download reports are sent only when it is true.
     */
    boolean needDownloadReport = false; //需要上报
    private boolean canReport = true;//开始下载上报后置为false，下载暂停或失败后允许再次上报

    /**
     * Application context, used for show, click and download reporting because it outlives the
     * Activity the ad is shown on.
     */
    private Context appContext;
    /**
     * Together with adId, identifies the cache entry that onDestroy removes; both stay empty until
     * the first request.
     */
    private String partnerPosId = "";
    private String adId = "";

    public TTFullScreenVideoLoader(Context context) {
        AdDebugLog.logDebug(LOG_TAG, "TTExpressInterAd");
        isDestroyed = false;
        adNative = TTAdManagerHolder.get().createAdNative(context);
        appContext = context.getApplicationContext();
    }

    /**
     * Clears references so callbacks arriving after destruction find no listener or context. It
     * then removes the cache entry for the ids saved by the last request.
     */
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(LOG_TAG, "onDestroy ->");
        isDestroyed = true;
        if (adNative != null) {
            adNative = null;
        }
        adContext = null;
        ad = null;
        listener = null;
        AdCacheManager.getInstance().removeCacheById(adId, partnerPosId);
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug(LOG_TAG, "onPause ->");
    }

    /**
     * Returns the smaller of the two screen sides, e.g. 1080 for a 1080 by 2340 screen, whichever
     * way the device is rotated.
     */
    private int getMinScreenWidth(Context context) {
        int min = DeviceInfo.getScreenShortSide(context);
        int max = DeviceInfo.getScreenLongSide(context);
        int minWidth = Math.min(min, max);
        AdDebugLog.logDebug(LOG_TAG, "min width = " + minWidth);
        return minWidth;
    }

    /**
     * Entry point for a user-facing request. It fails fast on a destroyed Activity, then tries the
     * cache, then either fails immediately or loads from the network.
     */
    public void loadAd(Context context, String fromId, AdConfigData data,
                       JJAdManager.BannerAdEventListener listener, AdPosition position) {
        // A destroyed Activity yields a failure report with code 0 and an onAdFailed call, and
        // leaves the fields from any earlier request unchanged.
        if (context instanceof Activity && JJAdManager.isDestroy((Activity) context)) {
            AdEventReporter.reportAdResponseCode(context, data, fromId, false, 0, "isDestory", getRequestElapsedTime());
            if (listener != null) {
                listener.onAdFailed(data, "0", "isDestory");
            }
            return;
        }
        adContext = context;
        partnerPosId = data.partnerPosId;
        adId = data.adId;
        this.listener = listener;

        AdRequest adRequest = new AdRequest.AdRequestBuilder().setData(data)
                .setFromId(fromId)
                .setPosition(position)
                .setListener(listener)
                .build();

        // When the base class can serve this request from the cache, no network request is made.
        if (loadAdFromCache(context, 1, data, adRequest)) {
            return;
        }
        // With no cached ad and immediate return configured, the caller gets failure 50000 at
        // once. A preload is started so a later call may hit the cache.
        if (data.isImmediateReturn()) {
            handleLoadFailure(50000, "There is no cache，immedidateReturn", context, data, fromId, listener, position, false, false);
            internalPreLoadAd(context, adRequest, false);
            return;
        }
        loadExpressAd(context, fromId, data, listener, position, false, false);
    }

    /**
     * Base-class hook for continuing a load. needCount and the cache-index arguments are ignored,
     * and a single ad is requested.
     */
    @Override
    public void onContinueLoadStart(AdRequest adRequest, Context context, int needCount, boolean preloadAd, boolean preloadRequest, int serialCacheIndex, int cacheMaxCount) {
        loadExpressAd(context, adRequest.getFromId(), adRequest.getData(), adRequest.getListener(), adRequest.getPosition(), preloadAd, preloadRequest);
    }

    /**
     * Uses only the first ad, so the list must be non-empty. isFromUser is inverted into showAd's
     * fromCache flag.
     */
    @Override
    public void onAdListLoaded(List<TTFullScreenVideoAd> ads, Context context, AdRequest adRequest, boolean isFromUser, boolean preloadAd, boolean preloadRequest) {
        if (context == null) {
            return;
        }
        showAd(ads.get(0), adRequest.getListener(), context, adRequest.getFromId(), adRequest.getData(), adRequest.getPosition(), preloadAd, preloadRequest, !isFromUser);
    }

    /**
     * 加载全屏视频广告
     */
    private void loadExpressAd(Context context, String fromId,
                               AdConfigData data,
                               JJAdManager.BannerAdEventListener listener, AdPosition position, final boolean preLoadAd, boolean preloadRequest) {
        this.listener = listener;
        partnerPosId = data.partnerPosId;
        adId = data.adId;
        this.adContext = context;

        // Falls back to 80% of the short screen side converted to dp. For example, 1080px gives
        // 864px before conversion, and a resulting 288dp width gives a fallback height of 432.
        int width;
        if (position.getWidth() != 0) {
            width = position.getWidth();
        } else {
            width = DeviceUtils2.pxToDp(context, (float) (getMinScreenWidth(context) * 0.8));
        }
        int height;
        if (position.getHeight() != 0) {
            height = position.getHeight();
        } else {
            height = (int) (width * 1.5f);
        }

        AdDebugLog.logDebug(LOG_TAG, "loadExpressInterAd ->w=" + width + "h=" + height);
        // Either preload flag marks the inherited preLoading state; handleLoadFailure clears it
        // again on failure.
        if (preLoadAd || preloadRequest) {
            this.preLoading = true;
        }
        // The request reason follows the flags: 1 for preloading an ad, 2 for a preload request, 3
        // for a normal request.
        if (preLoadAd) {
            AdEventReporter.reportAdRequestWithReason(context, data, fromId, 1);
        } else if (preloadRequest) {
            AdEventReporter.reportAdRequestWithReason(context, data, fromId, 2);
        } else {
            AdEventReporter.reportAdRequestWithReason(context, data, fromId, 3);
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(data.getPartnerPosId())
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .setExpressViewAcceptedSize(width, height)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setBidNotify(true)
                        .build())
                .build();

        // Starts the request clock that getRequestElapsedTime reads in response reports and
        // getRequestStartTime reads when the ad is cached.
        markRequestStart();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                AdDebugLog.logDebug(LOG_TAG, "onError -> code= " + code + ", msg= " + msg);
                handleLoadFailure(code, msg, adContext, data, fromId, TTFullScreenVideoLoader.this.listener, position, preLoadAd, preloadRequest);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                //广告请求成功
                if (adContext != null) {
                    AdEventReporter.reportAdResponseCode(adContext, data, fromId, true, 0, "success", getRequestElapsedTime());
                }
                TTFullScreenVideoLoader.this.ad = ad;
                isLoading = false;
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                //广告素材已缓存完成
                if (adContext != null) {
                    if (adContext instanceof Activity && JJAdManager.isDestroy((Activity) adContext)) {
                        isDestroyed = true;
                    }
                }
                AdRequest adRequest = new AdRequest.AdRequestBuilder()
                        .setData(data)
                        .setFromId(fromId)
                        .setPosition(position)
                        .setListener(TTFullScreenVideoLoader.this.listener).build();
                List<TTFullScreenVideoAd> list = new ArrayList<>();
                if (TTFullScreenVideoLoader.this.ad != null && adContext != null) {
                    list.add(TTFullScreenVideoLoader.this.ad);
                    onAdListLoaded(list, adContext, adRequest, true, preLoadAd, preloadRequest);
                }
            }
        });
    }

    /**
     * Reports the failure with a reason chosen in priority order: destroyed 3, preload request 2,
     * preload ad 1, otherwise a brief report. It then notifies the listener according to the
     * request kind.
     */
    private void handleLoadFailure(int code, String msg, Context context, AdConfigData data, String fromId,
                                   JJAdManager.BannerAdEventListener listener, AdPosition position,
                                   boolean preLoadAd, boolean preloadRequest) {
        // A null context skips all reporting and leaves preLoading unchanged.
        if (context == null) {
            return;
        }
        if (isDestroyed) {
            AdEventReporter.reportAdResponseWithCache(context, data, fromId, false, String.valueOf(code), msg, getRequestElapsedTime(),
                    true, 3, "unknown");
        } else if (preloadRequest) {
            AdEventReporter.reportAdResponseWithCache(context, data, fromId, false, String.valueOf(code), msg, getRequestElapsedTime(),
                    true, 2, "unknown");
        } else if (preLoadAd) {
            AdEventReporter.reportAdResponseWithCache(context, data, fromId, false, String.valueOf(code), msg, getRequestElapsedTime(),
                    true, 1, "unknown");
        } else {
            AdEventReporter.reportAdResponseBrief(context, data, fromId, false, String.valueOf(code), msg, getRequestElapsedTime(), "unknown");
        }

        if (preLoadAd || preloadRequest) {
            preLoading = false;
        }
        // A preload-ad failure goes to preLoadedAd. A plain request gets onAdFailed plus a
        // background preload. A preload request alone notifies nobody.
        if (preLoadAd) {
            if (listener != null) {
                listener.preLoadedAd(false, data, String.valueOf(code), msg);
            }
        } else if (!preloadRequest) {
            if (listener != null) {
                listener.onAdFailed(data, String.valueOf(code), msg);
            }

            if (!isDestroyed) {
                AdRequest adRequest = new AdRequest.AdRequestBuilder().setData(data).setFromId(fromId).setPosition(position).setListener(listener).build();
                // Passes preLoading as it stands; this branch did not change it, so it may still
                // be true from an earlier preload.
                internalPreLoadAd(context, adRequest, preLoading);
            }
        }
    }

    private void showAd(TTFullScreenVideoAd ad, JJAdManager.BannerAdEventListener listener,
                        Context context,
                        String fromId, AdConfigData data, AdPosition position, boolean preLoadAd, boolean preloadRequest, boolean fromCache) {

        // Reset for every ad handled here, whether it is shown or cached.
        downloadFinished = false;
        // Preloads, and ads arriving after destruction, go to the cache instead of the screen; a
        // null ad is cached in that branch too.
        if (isDestroyed || preLoadAd || preloadRequest) {
            onAdCached(data, ad);
        } else {
            // In the show path, a null ad returns before onPreLoadAdLoaded, so the base class is
            // not notified.
            if (ad == null) {
                return;
            }
            ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {
                    AdDebugLog.logDebug(LOG_TAG, "Callback --> FullVideoAd show");
                    AdEventReporter.reportAdShowStatus(appContext, data, fromId, "templateAd");
                    MediationBaseManager mediationManager = ad.getMediationManager();
                    // The eCPM stays "0" when the ad has no mediation manager or no show eCPM
                    // info.
                    String eCPM = "0";
                    if (mediationManager != null) {
                        MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                        if (showEcpm != null) {
                            eCPM = showEcpm.getEcpm();
                        }
                    }
                    if (listener != null) {
                        listener.onADExposure(eCPM);
                    }
                    // Records the exposure under this ad's adId and partnerPosId.
                    MixExposurePreference.getInstance(appContext).setAdExposureDate(data.adId, data.partnerPosId);
                }

                @Override
                public void onAdVideoBarClick() {
                    AdDebugLog.logDebug(LOG_TAG, "Callback --> FullVideoAd bar click");
                    // A bar click is reported through reportAdExposureDefault before onAdClick is
                    // sent to the listener.
                    AdEventReporter.reportAdExposureDefault(appContext, data, fromId);
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onAdClose() {
                    AdDebugLog.logDebug(LOG_TAG, "Callback --> FullVideoAd close");
                    if (listener != null) {
                        listener.onADDismissed();
                    }
                }

                @Override
                public void onVideoComplete() {
                    AdDebugLog.logDebug(LOG_TAG, "Callback --> FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    AdDebugLog.logDebug(LOG_TAG, "Callback --> FullVideoAd skipped");
                }
            });

            //设置下载监听，上报下载状态
            ad.setDownloadListener(new TTAppDownloadListener() {
                private boolean downloadActive = false;

                // The start report is sent once per download run. onDownloadStarted clears
                // canReport, and a pause or failure sets it again, so a resumed download reports
                // another start.
                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!isListenerActive()) {
                        return;
                    }
                    downloadFinished = false;
                    if (!downloadActive) {
                        downloadActive = true;
                    }
                    AdDebugLog.logDebug(LOG_TAG, "bindDownloadListener --> onDownloadActive");
                    if (needDownloadReport && canReport) {
                        onDownloadStarted(appName, context, fromId, data);
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!isListenerActive()) {
                        return;
                    }
                    downloadFinished = false;
                    AdDebugLog.logDebug(LOG_TAG, "bindDownloadListener --> onDownloadPaused");
                    canReport = true;
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!isListenerActive()) {
                        return;
                    }
                    downloadFinished = false;
                    AdDebugLog.logDebug(LOG_TAG, "bindDownloadListener --> onDownloadFailed");
                    canReport = true;
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (!isListenerActive()) {
                        return;
                    }
                    downloadFinished = true;
                    AdDebugLog.logDebug(LOG_TAG, "bindDownloadListener --> onDownloadFinished");
                    // Download report codes in this listener: 1 for start, 2 for finished, 3 for
                    // installed.
                    if (needDownloadReport) {
                        AdEventReporter.reportDownload(appContext, data, fromId, 2, appName);
                    }
                }

                @Override
                public void onIdle() {
                    if (!isListenerActive()) {
                        return;
                    }
                    AdDebugLog.logDebug(LOG_TAG, "bindDownloadListener --> onIdle");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    if (!isListenerActive()) {
                        return;
                    }
                    downloadFinished = true;
                    AdDebugLog.logDebug(LOG_TAG, "bindDownloadListener --> onInstalled");
                    if (needDownloadReport) {
                        AdEventReporter.reportDownload(appContext, data, fromId, 3, appName);
                    }
                }

                // Returns true unconditionally, so none of the guards above ever skip a callback.
                private boolean isListenerActive() {
                    return true;
                }
            });
            //显示广告
            if (context != null && context instanceof Activity) {
                ad.showFullScreenVideoAd((Activity) context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }
        }
        // Both branches wrap the config, fromId and cache flag in an AdBaseView for
        // onPreLoadAdLoaded, which also receives isDestroyed.
        AdBaseView adBaseView = new AdBaseView(context);
        adBaseView.setAdConfigData(data);
        adBaseView.setFromId(fromId);
        adBaseView.setUseCache(fromCache);
        // Passes the listener field rather than the listener argument, so the newest request's
        // listener is used.
        onPreLoadAdLoaded(context, new AdRequest.AdRequestBuilder()
                        .setData(data)
                        .setFromId(fromId)
                        .setPosition(position)
                        .setListener(this.listener)
                        .build(),
                preLoadAd, adBaseView, ad, preloadRequest, isDestroyed);
    }

    /**
     * Wraps the ad in a cache entry keyed by partnerPosId and stamped with the request start time.
     * The entry's release only logs.
     */
    @Override
    public void onAdCached(AdConfigData data, TTFullScreenVideoAd ad) {
        AdDebugLog.logDebug(LOG_TAG, "putCached..，放入缓存");
        AdCacheManager.cacheAd(new AdCacheManager.CachedAd<TTFullScreenVideoAd>(ad, data.partnerPosId, getRequestStartTime()) {
            @Override
            public void release() {
                AdDebugLog.logDebug(LOG_TAG, "缓存超时，清楚一个缓存数据");
                if (getData() != null && getData() instanceof TTFullScreenVideoAd) {
                    AdDebugLog.logDebug(LOG_TAG, "缓存超时，清楚一个缓存穿山甲数据");
                }
            }
        }, data);
    }

    /**
     * canReport is cleared before reporting, so repeated active-download callbacks do not send the
     * start report again.
     */
    private void onDownloadStarted(String appName, Context context, String fromId, AdConfigData data) {
        canReport = false;
        AdEventReporter.reportDownload(context, data, fromId, 1, appName);
    }

    /**
     * Lifecycle hook that only logs, like onPause.
     */
    @Override
    public void onResume() {
        AdDebugLog.logDebug(LOG_TAG, "onResume ->");
    }

}
