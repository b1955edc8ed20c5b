/*
 * Loads, shows and caches full-screen video ads from the TT ad SDK for AdPreloader. loadAd first
 * tries the shared AdCacheManager cache. On a miss it either fails at once and starts a background
 * preload, or calls loadExpressAd, which sizes the slot and sends the SDK request. The load
 * callback stores the ad in fullScreenVideoAd, and the later cached callback passes it through
 * onAdListLoaded to showAd, which shows it on the Activity or caches it. adContext, listener, adId
 * and partnerPosId are overwritten on each load and read by the callbacks; loads must come before
 * onDestroy, which clears adNative.
 */
package com.smart.system.advertisement.TTADPackage;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.AdRequest.AdRequestBuilder;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.JJAdManager.BannerAdEventListener;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.preference.MixExposurePreference;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.ArrayList;
import java.util.List;

//视频全屏广告
public class TTFullScreenVideoAdWrapper extends AdPreloader<TTFullScreenVideoAd> {
    private static final String TAG = "h";
    private TTAdNative adNative;
    /**
     * Application context from the constructor; the load-success report and the show, click and
     * download callbacks report with it rather than with adContext.
     */
    private Context appContext;
    /**
     * Written by onFullScreenVideoAdLoad and read by onFullScreenVideoCached, so the cached
     * callback delivers whichever ad loaded last.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    private BannerAdEventListener listener;
    private boolean loadPending = false;
    private String partnerPosId = "";
    private String adId = "";
    /**
     * False when showAd starts and on active, failed or paused downloads; true once a download
     * finishes or installs.
     */
    boolean downloadFinished = false;
    /**
     * Gates the download start, finished and installed reports; while false none of them is sent.
     */
    boolean downloadStatsEnabled = false;
    /**
     * Context of the most recent load, read by the callbacks when they run; once onDestroy sets it
     * to null, failures and cached ads are dropped.
     */
    private Context adContext;
    /**
     * Set by onDestroy, or by the cached callback when adContext is a destroyed Activity. While
     * true, showAd caches instead of showing, failures are reported with reason 3, and no retry
     * preload is started.
     */
    private boolean destroyed;
    /**
     * Gate for the download start report, cleared by onDownloadStarted and set again by a failed
     * or paused download.
     */
    private boolean downloadReady = true;

    public TTFullScreenVideoAdWrapper(Context context) {
        AdDebugLog.logDebug(TAG, "TTExpressInterAd");
        this.destroyed = false;
        // Each wrapper gets its own TTAdNative from the shared holder.
        this.adNative = TTAdManagerHolder.get().createAdNative(context);
        this.appContext = context.getApplicationContext();
    }


    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy ->");
        destroyed = true;
        if (null != adNative) {
            this.adNative = null;
        }
        this.adContext = null;
        this.listener = null;

        // Removes the cache entry for the adId and partnerPosId of the last load; if no load ran,
        // the initial field values are passed.
        AdCacheManager.getInstance().removeCacheById(adId, partnerPosId);
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug(TAG, "onPause ->");
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(TAG, "onResume ->");
    }

    /**
     * Returns the smaller of the two reported screen sides; loadExpressAd takes 80% of it as the
     * default slot width.
     */
    private int minScreenSide(Context context) {
        int min = Math.min(DeviceInfo.getScreenShortSide(context), DeviceInfo.getScreenLongSide(context));
        AdDebugLog.logDebug(TAG, "min width = " + min);
        return min;
    }

    public void loadAd(final Context context, final String fromId, final AdConfigData data,
                       final BannerAdEventListener listener, final AdPosition position) {

        // A load for an Activity already being destroyed is reported and failed with code "0"
        // before any field is changed or any request is made.
        if (context instanceof Activity && JJAdManager.isDestroy((Activity) context)) {
            AdEventReporter.reportAdResponseCode(context, data, fromId, false, 0, "isDestory", getRequestElapsedTime());
            if (listener != null) {
                listener.onAdFailed(data, "0", "isDestory");
            }
            return;
        }

        this.adContext = context;
        this.listener = listener;
        this.partnerPosId = data.partnerPosId;
        this.adId = data.adId;

        AdRequest request = new AdRequestBuilder().setAdConfigData(data).setFromId(fromId).setAdPosition(position)
                .setListener(listener).build();

        // A true result means the request was served from AdCacheManager and no network request is
        // needed.
        boolean local = this.loadAdFromCache(context, 1, data, request);
        if (local) {
            return;
        }

        // With immediate return the caller gets code 50000 at once. reportLoadFailure treats this
        // as a normal failure, so it calls onAdFailed and, unless destroyed, starts a preload of
        // its own before the one below.
        if (data.isImmediateReturn()) {
            reportLoadFailure(50000, "There is no cache，immedidateReturn", context, data, fromId, listener, position, false, false);
            // 请求异步预加载
            internalPreLoadAd(context, request, false);
            return;
        }

        loadExpressAd(context, fromId, data, listener, position, false, false);
    }

    /**
     * AdPreloader hook for a network fetch; needCount, serialCacheIndex and cacheMaxCount are not
     * used here, and the request is rebuilt from the AdRequest fields.
     */
    @Override
    public void onContinueLoadStart(AdRequest adRequest, Context context, int needCount,
                                    boolean preload, boolean cacheOnly, int serialCacheIndex, int cacheMaxCount) {
        loadExpressAd(context, adRequest.getFromId(), adRequest.getAdConfigData(), adRequest.getListener(),
                adRequest.getAdPosition(), preload, cacheOnly);
    }

    /**
     * Only the first ad is used, so the list must hold at least one; fromNet is passed as the
     * inverse of fromCache.
     */
    @Override
    public void onAdListLoaded(List<TTFullScreenVideoAd> followAd, Context context, AdRequest adRequest,
                               boolean fromCache, boolean preload, boolean cacheOnly) {
        showAd(followAd.get(0), adRequest.getListener(), context,
                adRequest.getFromId(), adRequest.getAdConfigData(), adRequest.getAdPosition(), preload, cacheOnly, !fromCache);
    }

    /**
     * Sends one SDK request for the slot. The flags pick the path: preload or isCacheOnly set
     * preLoading and send the result to the cache, while neither set means the ad is shown when it
     * arrives.
     */
    private void loadExpressAd(final Context context, final String fromId, final AdConfigData data,
                               final BannerAdEventListener listener, final AdPosition adPosition, final boolean preload, final boolean isCacheOnly) {

        this.listener = listener;
        this.adContext = context;
        this.partnerPosId = data.partnerPosId;
        this.adId = data.adId;

        // A zero width becomes pxToDp of 80% of the smaller screen side, and a zero height becomes
        // 1.5 times the width. Example: with a 1080 px short side, 864.0 goes to pxToDp; if that
        // returns 288, the height is (int)(288*1.5)=432.
        int w = adPosition.getWidth();
        if (w != 0) {
            w = adPosition.getWidth();
        } else {
            double minWidth = minScreenSide(context) * 0.8;
            w = DeviceUtils2.pxToDp(context, (float) (minWidth));
        }

        int h = adPosition.getHeight();
        if (h != 0) {
            h = adPosition.getHeight();
        } else {
            h = (int) ((w * 1.5F));
        }

        AdDebugLog.logDebug(TAG, "loadExpressInterAd ->" + "w=" + w + "h=" + h);

        // In this class preLoading is cleared only by reportLoadFailure on a failed preload or
        // cache-only request.
        if (preload || isCacheOnly) {
            preLoading = true;
        }

        // Request reason 1 for preload, 2 for cache-only, 3 for a normal load; preload wins when
        // both flags are set.
        if (preload) {
            AdEventReporter.reportAdRequestWithReason(context, data, fromId, 1);
        } else if (isCacheOnly) {
            AdEventReporter.reportAdRequestWithReason(context, data, fromId, 2);
        } else {
            AdEventReporter.reportAdRequestWithReason(context, data, fromId, 3);
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(data.getPartnerPosId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(w, h)
                .build();

        // Marks the start time behind the elapsed times in the response reports and the start time
        // stored by onAdCached.
        markRequestStart();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdDebugLog.logDebug(TAG, "onError -> code= " + code + ", msg= " + msg);
                // Reads the adContext and listener fields, not the arguments, so it uses the latest
                // load's values. If onDestroy has cleared adContext, the failure is dropped.
                reportLoadFailure(code, msg, adContext, data, fromId, TTFullScreenVideoAdWrapper.this.listener,
                        adPosition, preload, isCacheOnly);
            }


            @Override
            public void onFullScreenVideoCached() {
            }

            // Runs after onFullScreenVideoAdLoad once the video is available. A destroyed Activity
            // sets destroyed, so showAd caches the ad instead of showing it.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if ((adContext != null) && (adContext instanceof Activity)) {
                    if (JJAdManager.isDestroy((Activity) adContext)) {
                        destroyed = true;
                    }
                }

                // Built with the current listener field, so a newer load's listener receives this
                // ad.
                AdRequest adRequest = new AdRequestBuilder().setAdConfigData(data).setFromId(fromId)
                        .setAdPosition(adPosition).setListener(TTFullScreenVideoAdWrapper.this.listener).build();
                List<TTFullScreenVideoAd> ads = new ArrayList<>();
                // Delivers the ad stored by onFullScreenVideoAdLoad, not the callback argument.
                // Nothing happens if that callback has not run yet or adContext was cleared.
                // fromCache is true, so the wrapper records fromNet as false.
                if (fullScreenVideoAd != null && adContext != null) {
                    ads.add(fullScreenVideoAd);
                    onAdListLoaded(ads, adContext, adRequest, true, preload, isCacheOnly);
                }

            }

            // Success is reported as soon as the ad object arrives; showing waits for
            // onFullScreenVideoCached.
            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
                AdEventReporter.reportAdResponseCode(appContext, data, fromId, true, 0, "success", getRequestElapsedTime());
                fullScreenVideoAd = ad;
                loadPending = false;
            }
        });
    }

    /**
     * Reports a failed load and informs the caller. With a null context nothing is reported and no
     * listener is called.
     */
    private void reportLoadFailure(final int code, final String msg, final Context context, final AdConfigData data, final String fromId, final BannerAdEventListener listener,
                                   final AdPosition position, final boolean preload, final boolean isCacheOnly) {

        if (context == null) {
            return;
        }
        // 忽略,但需统计
        if (destroyed) {
            // Stats reason by priority: destroyed 3, then cache-only 2, then preload 1; a plain
            // failure gets the brief report. Example: a preload failure after destroy is reported
            // with 3, not 1.
            AdEventReporter.reportAdResponseWithCache(context, data, fromId, false, String.valueOf(code), msg, getRequestElapsedTime(),
                    true, 3, "unknown");
        } else if (isCacheOnly) {
            AdEventReporter.reportAdResponseWithCache(context, data, fromId, false, String.valueOf(code), msg, getRequestElapsedTime(),
                    true, 2, "unknown");
        } else if (preload) {
            AdEventReporter.reportAdResponseWithCache(context, data, fromId, false, String.valueOf(code), msg, getRequestElapsedTime(),
                    true, 1, "unknown");
        } else {
            AdEventReporter.reportAdResponseBrief(context, data, fromId, false, String.valueOf(code), msg, getRequestElapsedTime(), "unknown");
        }

        // Only background requests clear preLoading; a normal failure leaves it as it was.
        if (preload || isCacheOnly) {
            preLoading = false;
        }

        // A preload failure goes to preLoadedAd, a cache-only failure notifies no one, and a
        // normal failure goes to onAdFailed followed by a new preload for the same slot unless
        // destroyed.
        if (preload) {
            if (listener != null) {
                listener.preLoadedAd(false, data, String.valueOf(code), msg);
            }
        } else if (!isCacheOnly) {
            if (listener != null) {
                listener.onAdFailed(data, String.valueOf(code), msg);
            }
            if (!destroyed) {
                AdRequest retry = new AdRequestBuilder().setAdConfigData(data).setFromId(fromId).setAdPosition(position)
                        .setListener(listener).build();
                // The third argument is the current preLoading value, which this path leaves
                // unchanged.
                internalPreLoadAd(context, retry, preLoading);
            }
        }
    }

    /**
     * Background results and anything arriving after destroy go to onAdCached; otherwise listeners
     * are attached and the ad is shown. Both paths then pass the result to onPreLoadAdLoaded,
     * except a null ad on the show path, which returns first.
     */
    private void showAd(TTFullScreenVideoAd ad, final BannerAdEventListener listener, final Context context, final String fromId, final AdConfigData data,
                        AdPosition position, boolean preload, boolean isCacheOnly, boolean fromNet) {
        downloadFinished = false;
        if (destroyed || preload || isCacheOnly) {
            onAdCached(data, ad);
        } else {
            if (ad == null) {
                return;
            }
            ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {
                    AdDebugLog.logDebug(TAG, "Callback --> FullVideoAd show");
                    AdEventReporter.reportAdShowStatus(appContext, data, fromId, "templateAd");
                    if (listener != null) {
                        listener.onADExposure("0");
                    }
                    MixExposurePreference.getInstance(appContext).setAdExposureDate(data.adId, data.partnerPosId);
                }

                @Override
                public void onAdVideoBarClick() {
                    AdDebugLog.logDebug(TAG, "Callback --> FullVideoAd bar click");
                    // A bar click is reported through reportAdExposureDefault before the
                    // listener's onAdClick.
                    AdEventReporter.reportAdExposureDefault(appContext, data, fromId);
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onAdClose() {
                    AdDebugLog.logDebug(TAG, "Callback --> FullVideoAd close");
                    if (listener != null) {
                        listener.onADDismissed();
                    }
                }

                @Override
                public void onVideoComplete() {
                    AdDebugLog.logDebug(TAG, "Callback --> FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    AdDebugLog.logDebug(TAG, "Callback --> FullVideoAd skipped");
                }
            });
            ad.setDownloadListener(new TTAppDownloadListener() {
                private boolean active = false;

                // Always returns true, so none of the guards below return early.
                private boolean isListening() {
                    return true;
                }


                @Override
                public void onIdle() {
                    if (!isListening()) {
                        return;
                    }
                    AdDebugLog.logDebug(TAG, "bindDownloadListener --> onIdle");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!isListening()) {
                        return;
                    }
                    downloadFinished = false;
                    if (!active) {
                        active = true;
                    }
                    AdDebugLog.logDebug(TAG, "bindDownloadListener --> onDownloadActive");
                    // onDownloadStarted clears downloadReady, so repeated progress calls send one
                    // start report until a failure or pause sets it again.
                    if (downloadStatsEnabled) {
                        if (downloadReady) {
                            onDownloadStarted(appName, appContext, fromId, data);
                        }
                    }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!isListening()) {
                        return;
                    }
                    downloadFinished = false;
                    AdDebugLog.logDebug(TAG, "bindDownloadListener --> onDownloadFailed");
                    // Re-arms the start report, so a resumed download reports a new start.
                    downloadReady = true;
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!isListening()) {
                        return;
                    }
                    downloadFinished = false;
                    AdDebugLog.logDebug(TAG, "bindDownloadListener --> onDownloadPaused");
                    downloadReady = true;
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (!isListening()) {
                        return;
                    }
                    downloadFinished = true;
                    AdDebugLog.logDebug(TAG, "bindDownloadListener --> onDownloadFinished");
                    if (downloadStatsEnabled) {
                        // Download stage 2 for finished and 3 for installed, after stage 1 from
                        // onDownloadStarted.
                        AdEventReporter.reportDownload(appContext, data, fromId, 2, appName);
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    if (!isListening()) {
                        return;
                    }
                    downloadFinished = true;
                    AdDebugLog.logDebug(TAG, "bindDownloadListener --> onInstalled");
                    if (downloadStatsEnabled) {
                        AdEventReporter.reportDownload(appContext, data, fromId, 3, appName);
                    }
                }
            });
            // With a non-Activity context the listeners stay attached and the result is still
            // passed on below, but nothing is shown.
            if (context != null && context instanceof Activity) {
                ad.showFullScreenVideoAd((Activity) context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }
        }
        // The wrapper view carries the config, fromId and fromNet (set via setUseCache) into
        // onPreLoadAdLoaded, together with the ad and the destroyed flag.
        AdBaseView wrapper = new AdBaseView(context);
        wrapper.setAdConfigData(data);
        wrapper.setFromId(fromId);
        wrapper.setUseCache(fromNet);

        onPreLoadAdLoaded(context, new AdRequest.AdRequestBuilder()
                .setAdConfigData(data).setFromId(fromId).setAdPosition(position).setListener(listener).build(),
                preload, wrapper, ad, isCacheOnly, destroyed);
    }

    /**
     * Wraps the ad with its partnerPosId and this request's start time and hands it with the
     * config to AdCacheManager. The entry's release callback only writes log lines.
     */
    @Override
    public void onAdCached(AdConfigData data, TTFullScreenVideoAd ad) {
        AdDebugLog.logDebug(TAG, "putCached..，放入缓存");

        AdCacheManager.CachedAd<TTFullScreenVideoAd> ca = new AdCacheManager.CachedAd<TTFullScreenVideoAd>(ad, data.partnerPosId, getRequestStartTime()) {
            @Override
            public void release() {
                AdDebugLog.logDebug(TAG, "缓存超时，清楚一个缓存数据");
                if ((this.getData() != null) && (this.getData() instanceof TTFullScreenVideoAd)) {
                    AdDebugLog.logDebug(TAG, "缓存超时，清楚一个缓存穿山甲数据");
                }
            }
        };


        AdCacheManager.getInstance().cacheAd(
                ca, data);
    }

    /**
     * Clears downloadReady before reporting stage 1, so the start is reported once per download
     * attempt.
     */
    private void onDownloadStarted(String appName, Context context, String fromId, AdConfigData data) {
        downloadReady = false;
        AdEventReporter.reportDownload(context, data, fromId, 1, appName);
    }
}
