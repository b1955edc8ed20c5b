/*
 * Loads feed ads through the ad SDK's mediation layer and hands them to a listener as views or
 * data objects, or puts them in the shared ad cache with a price. A call to loadListAd first tries
 * the cache. If the cache has nothing, onContinueLoadStart either queues each wanted ad or starts
 * a network load in startSerialLoading. That load's timeout, error and success callbacks share a
 * first-wins flag and end in onAdLoadResult or onAdListLoaded. onAdListLoaded renders template ads
 * through bindAdListener, builds views or native data, or caches the ad through onAdCached. The
 * loading and serialLoading flags and the wait queues come from the superclass. The destroyed
 * flag, context and weak-reference lists tie every callback to the Activity lifecycle methods,
 * which must be forwarded here.
 */
package com.smart.system.advertisement.TTGroMorePackage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.qq.e.ads.cfg.VideoOption;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.TTADPackage.TTAdManagerHolder;
import com.smart.system.advertisement.TTGroMorePackage.view.TTFeedAdHelper;
import com.smart.system.advertisement.TTGroMorePackage.view.TTGroMoreFeedView;
import com.smart.system.advertisement.TTGroMorePackage.view.TTGroNativeAdData;
import com.smart.system.advertisement.base.AdLoadParams;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The type argument is TTFeedAd, so the preloader's cache entries and callbacks carry the SDK's
 * feed ad object directly.
 */
public class TTGroFeedAd extends AdPreloader<TTFeedAd> {

    /**
     * Weak references to views handed out by this loader, so lifecycle calls can reach them
     * without keeping them alive. The synchronized wrapper makes each single add and clear call
     * synchronized.
     */
    List<WeakReference<AdBaseView>> adViewRefs = Collections.synchronizedList(new LinkedList<>());
    /**
     * Same as adViewRefs, but for self-rendered native data objects built in onAdListLoaded.
     */
    List<WeakReference<AdBaseData>> adDataRefs = Collections.synchronizedList(new LinkedList<>());

    /**
     * Built from the application context; onDestroy sets it to null and loadListAd rebuilds it, so
     * startSerialLoading depends on loadListAd having run after any destroy.
     */
    private TTAdNative adNative;
    private Context appContext;
    /**
     * Checked by every load callback: once true, results are reported with the destroyed code and
     * cached instead of being turned into views.
     */
    private boolean destroyed = false;

    /**
     * The log tag joins the context tag, the ad id and the hex identity hash, so two loaders for
     * the same ad id can be told apart in logs. adNative and appContext both come from the
     * application context, while the given context is kept for building views.
     */
    public TTGroFeedAd(Context context, BaseAdManager.AdKey adKey) {
        logTag = String.format("TTGroNativeDataAd-Context(%s)-%s-%s",
                AdUtils.getContextTag(adKey.getContext()), adKey.getAdId(), Integer.toHexString(this.hashCode()));
        AdDebugLog.logDebug(logTag, "MyTTFeedAd");
        destroyed = false;
        adNative = TTAdManagerHolder.get().createAdNative(context.getApplicationContext());
        appContext = context.getApplicationContext();
        this.context = context;
        handler = new Handler(mainLooper);
    }


    /**
     * Returns the shorter screen side in pixels, taking the min of both sides so the result holds
     * whichever way DeviceInfo orders them. For example, a 1080 by 2340 screen gives 1080. The
     * caller converts this to dp.
     */
    private int computeMinWidth(Context context) {
        int minWidth = 0;
        int min = Math.min(DeviceInfo.getScreenShortSide(context), DeviceInfo.getScreenLongSide(context));
        minWidth = min;
        AdDebugLog.logDebug(logTag, "min width = " + minWidth);
        return minWidth;
    }


    /**
     * activity onDestroy
     */
    @Override
    public void onDestroy() {

        // Order matters here. destroyed is set first, so any SDK callback that arrives later is
        // routed to the cache instead of building views.
        AdDebugLog.logDebug(logTag, "onDestroy ->");
        destroyed = true;

        if (handler != null) {
            // Passing null removes every pending timeout runnable posted by startSerialLoading.
            // Setting the field to null then stops the load callbacks from touching the handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (adNative != null) {
            adNative = null;
        }
        // Each live view gets onDestroy, then its reference is cleared. Collected referents are
        // skipped.
        if (!adViewRefs.isEmpty()) {
            for (WeakReference<AdBaseView> adViewRef : adViewRefs) {
                if (adViewRef != null) {
                    AdDebugLog.logDebug(logTag, "onDestroy1111");
                    AdBaseView adBaseView = adViewRef.get();
                    if (adBaseView != null) {
                        adBaseView.onDestroy();
                    }
                    adViewRef.clear();
                }
            }
            adViewRefs.clear();
        }
        // Native data objects are torn down the same way as views, through their onDestory method.
        if (!adDataRefs.isEmpty()) {
            for (WeakReference<AdBaseData> adDataRef : adDataRefs) {
                if (adDataRef != null) {
                    AdDebugLog.logDebug(logTag, "onDestroy1111");
                    AdBaseData adBaseData = adDataRef.get();
                    if (adBaseData != null) {
                        adBaseData.onDestory();
                    }
                    adDataRef.clear();
                }
            }
            adDataRefs.clear();
        }
        // Emptying the three wait queues means loads queued before destruction are never started.
        waitLoadAds.clear();
        waitInnerLoadAds.clear();
        waitPreLoadAds.clear();
        // A null context is the signal that onAdLoadResult uses to skip loadWaitedFeedAd, and that
        // onAdListLoaded and the render callback use to cache instead of building views.
        context = null;
    }

    /**
     * activity onPause
     */
    @Override
    public void onPause() {
        // Forwards pause to every view and data object still reachable. References whose object
        // was collected stay in the lists until onDestroy clears them.
        AdDebugLog.logDebug(logTag, "onPause ->");
        if (!adViewRefs.isEmpty()) {
            for (WeakReference<AdBaseView> adViewRef : adViewRefs) {
                if (adViewRef != null) {
                    AdDebugLog.logDebug(logTag, "onResume1111");
                    AdBaseView adBaseView = adViewRef.get();
                    if (adBaseView != null) {
                        adBaseView.onPause();
                    }
                }

            }
        }

        if (!adDataRefs.isEmpty()) {
            for (WeakReference<AdBaseData> adDataRef : adDataRefs) {
                if (adDataRef != null) {
                    AdDebugLog.logDebug(logTag, "onResume1111");
                    AdBaseData adBaseData = adDataRef.get();
                    if (adBaseData != null) {
                        adBaseData.onPause();
                    }
                }

            }
        }

    }

    /**
     * activity onResume
     */
    @Override
    public void onResume() {
        // Mirrors onPause, forwarding resume to reachable views and then to native data objects.
        AdDebugLog.logDebug(logTag, "onResume ->");
        if (!adViewRefs.isEmpty()) {
            for (WeakReference<AdBaseView> adViewRef : adViewRefs) {
                if (adViewRef != null) {
                    AdDebugLog.logDebug(logTag, "onResume1111");
                    AdBaseView adBaseView = adViewRef.get();
                    if (adBaseView != null) {
                        adBaseView.onResume();
                    }
                }

            }
        }
        if (!adDataRefs.isEmpty()) {
            for (WeakReference<AdBaseData> adDataRef : adDataRefs) {
                if (adDataRef != null) {
                    AdDebugLog.logDebug(logTag, "onResume1111");
                    AdBaseData adBaseData = adDataRef.get();
                    if (adBaseData != null) {
                        adBaseData.onResume();
                    }
                }

            }
        }
    }

    /**
     * Entry point for a listener-facing load. It restores the handler, context and adNative,
     * refuses Activities already being destroyed, then serves from cache or falls through to a
     * network load of adCounts ads.
     */
    public void loadListAd(Context context, String jjADId, int adCounts,
                           AdRequest request, boolean readCache, JJAdManager.FeedAdEventListener adListener, AdPosition adPosition) {
        AdDebugLog.logDebugFormat(logTag, "loadListAd -> [%s]", adPosition.getReqId());
        // Reset so an instance that went through onDestroy can load again.
        destroyed = false;
        // onDestroy set the handler to null. Without a new one, startSerialLoading would post no
        // timeout and callbacks could not cancel one.
        if (handler == null) {
            handler = new Handler(mainLooper);
        }
        appContext = context.getApplicationContext();
        this.context = context;
        if (adNative == null) {
            adNative = TTAdManagerHolder.get().createAdNative(appContext);
        }
        // For a destroyed Activity, the listener gets onAdsLoaded with null lists and the call
        // returns, so no request is made and no state changes beyond the resets above.
        if (context instanceof Activity) {
            boolean isDestory = JJAdManager.isDestroy((Activity) context);
            if (isDestory) {
                if (adListener != null) {
                    adListener.onAdsLoaded(null, null,
                            request, "0", "isDestory", 6);
                }
                return;
            }
        }
        // The listener is stored on the request because every later callback, including
        // onAdLoadResult, reaches it only through request.getListener and getFeedListener.
        request.setListener(adListener);
        // A true result means the cache already satisfied the request, so no network load is
        // started.
        boolean loadedFromCache = loadAdFromCache(context, adCounts, request.getConfig(), request);

        if (loadedFromCache) {
            AdDebugLog.logDebugFormat(logTag, "loadListAd -> [%s] 有缓存数据", adPosition.getReqId());
            return;
        }
        // With immediate return and an empty cache, the listener is told right away that there is
        // no ad. The code still goes on to the network load below, so its result arrives later
        // through the immediate-return paths (codes 3 in onAdLoadResult, from 2 in
        // onAdListLoaded).
        if (request.getConfig().isImmediateReturn()) {
            if (request.getListener() != null) {
                AdDebugLog.logDebug(logTag, "立即返回开Gromore返回数据拿广告，缓存没广告");
                request.getFeedListener().onAdsLoaded(null, null,
                        request, "50000", "There is no cache，immedidateReturn", 1);
            }
        }
        AdDebugLog.logDebugFormat(logTag, "loadListAd -> [%s] 从Gromore穿山甲拿广告", adPosition.getReqId());
        // An ordinary load passes false for both preload flags, and zeros for the serial cache
        // index and maximum, which this class does not read.
        onContinueLoadStart(request, context, adCounts, false, false, 0, 0);
    }


    /**
     * Handles adCounts one ad at a time. The checks run in a fixed order: a preload waits if any
     * load is running, an internal preload waits likewise, and an ordinary load waits only when
     * the config is serial (serialSwitch 1) and a serial load is running. Otherwise one ad is
     * requested. For example, adCounts 3 with preLoadAd true while loading is true adds three
     * entries to waitPreLoadAds. Whether later iterations queue after the first start depends on
     * what the superclass's startSerialLoading does to the flags.
     */
    @Override
    public void onContinueLoadStart(AdRequest request, Context context,
                                    int adCounts, boolean preLoadAd, boolean internalPreLoad, int serialCacheIndex, int cacheMaxCount) {
        AdDebugLog.logDebug(logTag, "loadAdFromParterner... isLoading:" + loading + "isLoadingSerialAd:" + serialLoading + ".." +
                "preLoadAd:" + preLoadAd + ".." + "internalPreLoad" + internalPreLoad + "adCount:" + adCounts);
        for (int index = 0; index < adCounts; index++) {
            if (preLoadAd && (loading || serialLoading)) {
                waitPreLoadAds.add(new AdLoadParams(request, 1, preLoadAd, internalPreLoad, 0));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait pre load ad && return isLoading:" + loading + "isLoadingSerialAd:" + serialLoading
                        + ".." + "current wait" + waitPreLoadAds.size());
            } else if (internalPreLoad && (loading || serialLoading)) {
                waitInnerLoadAds.add(new AdLoadParams(request, 1, preLoadAd, internalPreLoad, 0));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait inner pre load ad && return isLoading:" + loading
                        + "isLoadingSerialAd:" + serialLoading + "current wait =" + waitInnerLoadAds.size());
            } else if (request.getConfig().serialSwitch == 1 && serialLoading) {
                // Only ordinary waiting loads record the current time; the preload queues store 0.
                waitLoadAds.add(new AdLoadParams(request, 1, preLoadAd,
                        internalPreLoad, System.currentTimeMillis()));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait load ad && return isLoadingSerialAd"
                        + serialLoading + "currentWait" + waitLoadAds.size());
            } else {
                // Each call requests exactly one ad, whatever adCounts the outer loop was given.
                startSerialLoading(request, context, 1, preLoadAd, internalPreLoad);
            }
        }
    }

    /**
     * 从第三方拿广告
     */
    @Override
    public void startSerialLoading(AdRequest request, Context context, int adCounts, boolean preLoadAd,
                                   boolean internalPreLoad) {
        // The superclass runs first, before this class builds and sends one SDK request. Its
        // timeout, error and success paths all end in onAdLoadResult or onAdListLoaded.
        super.startSerialLoading(request, context, adCounts, preLoadAd, internalPreLoad);

        AdPosition adPosition = request.getPosition();
        // The width is in dp. A nonzero position width is used as given; zero falls back to the
        // shorter screen side converted from pixels.
        int adWidth = 0;
        if (request.getPosition().getWidth() != 0) {
            adWidth = request.getPosition().getWidth();
        } else {
            adWidth = DeviceUtils2.pxToDp(appContext, computeMinWidth(appContext));
        }
        // The height is taken as given. Zero is passed to the SDK unchanged, in dp for the
        // template size and converted to pixels for images.
        int adHeight = request.getPosition().getHeight();
        // The request's position is replaced with one that carries only width, height and the
        // original reqId. The local adPosition still points at the old object, so logs and
        // callbacks read reqId from it.
        AdPosition newAdPosition = new AdPosition.Builder()
                .setWidth(adWidth).setHeight(adHeight).build();
        request.setPosition(newAdPosition);
        newAdPosition.setReqId(adPosition.getReqId());

        AdDebugLog.logDebugFormat(logTag, "loadAdFromThirdPartner [%s], w:%d, h:%d, adCount:%d, preLoadAd:%s, internalPreLoad:%s",
                adPosition.getReqId(), adWidth, adHeight, adCounts, preLoadAd, internalPreLoad);

        TTGroMoreAdManager.peekInstance().isBaiduSupported();
        boolean isGroMoreSupported = TTGroMoreAdManager.peekInstance().isGroMoreSupported();
        // Image sizes go to the SDK in pixels, while the template view size stays in dp. adCounts
        // is 1 when called from onContinueLoadStart.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(request.getConfig().partnerPosId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(DeviceUtils2.dpToPx(appContext, adWidth), DeviceUtils2.dpToPx(appContext, adHeight))
                .setAdCount(adCounts)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代表广告渲染后的视图尺寸
                .setExpressViewAcceptedSize(adWidth, adHeight);


        // The mediation options turn on bid notification, surface-view playback and muting. The
        // native logo layout params are set with a width and height of 0.
        MediationAdSlot.Builder mediationAdSlot = new MediationAdSlot.Builder().setBidNotify(true).setUseSurfaceView(true)
                .setMuted(true)
                .setExtraObject("key_gdt_native_logo_params", new FrameLayout.LayoutParams(0, 0))
                ;
        // The video auto-play option extra is added only when the manager reports support.
        // Otherwise the mediation slot is built without it.
        if (isGroMoreSupported) {
            mediationAdSlot.setExtraObject("key_gdt_video_option", new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setAutoPlayPolicy(1)
                    .build());
        }
        adSlotBuilder.setMediationAdSlot(mediationAdSlot.build());
        AdSlot adSlot = adSlotBuilder.build();


        // onAdCached later stamps each cache entry with getRequestStartTime(), so the start is
        // marked here before the request goes out.
        markRequestStart();
        request.requestTime = System.currentTimeMillis();
        // The request reason code follows the load kind: 1 for a preload, 2 for an internal
        // preload, 3 for an ordinary load. Preload is checked first if both flags are set.
        if (preLoadAd) {
            AdEventReporter.reportAdRequestWithReason(appContext, request.getConfig(),
                    request.getRequestId(), 1);
        } else if (internalPreLoad) {
            AdEventReporter.reportAdRequestWithReason(appContext, request.getConfig(),
                    request.getRequestId(), 2);
        } else {
            AdEventReporter.reportAdRequestWithReason(appContext, request.getConfig(),
                    request.getRequestId(), 3);
        }

        // A one-element array lets the timeout and both SDK callbacks share a mutable flag.
        // Whichever runs first sets it and the others return. For example, if the timeout fires
        // after requestAdTimeout ms, it reports failure "98989", and a later onFeedAdLoad returns
        // before using its ads.
        final boolean[] hasResponse = new boolean[]{false};
        final String reqId = adPosition.getReqId();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!hasResponse[0]) {
                    AdDebugLog.logDebugFormat(logTag, "loadAdFromThirdPartner timeout [%s], timeout after %d ms",
                            reqId, AdConfigHelper.requestAdTimeout);
                    hasResponse[0] = true;
                    onAdLoadResult("98989", "loadAdFromThirdPartner Request timeout", appContext,
                            request, preLoadAd, internalPreLoad);
                }
            }
        };

        // The timeout is armed only while the handler exists; loadListAd rebuilds it after
        // onDestroy.
        if (handler != null) {
            handler.postDelayed(runnable, AdConfigHelper.requestAdTimeout);
        }

        // adNative must be non-null here. It is set in the constructor and in loadListAd, and set
        // to null only by onDestroy.
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int code, String message) {
                AdDebugLog.logDebugFormat(logTag, "loadAdFromParterner.onError [%s], code:%d, message:%s  ,hasResponse:%s ",
                        adPosition.getReqId(), code, message, hasResponse[0]);
                // The response time is stamped before the first-wins check, so a late response
                // still overwrites it.
                request.responseTime = System.currentTimeMillis();
                if (hasResponse[0]) {
                    return;
                }
                hasResponse[0] = true;
                // Removing the timeout runnable keeps it from reporting a second result for this
                // request.
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }
                onAdLoadResult(code + "", message, appContext, request, preLoadAd, internalPreLoad);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                AdDebugLog.logDebugFormat(logTag, "loadAdFromParterner.onFeedAdLoad [%s], ads:%s",
                        adPosition.getReqId(), ads);
                AdDebugLog.logDebug(logTag, "loadAdFromParterner.onFeedAdLoad internalPreLoad.." +
                        internalPreLoad + "...preLoadAd" + preLoadAd + "...hasResponse:" + hasResponse[0]);
                request.responseTime = System.currentTimeMillis();
                if (hasResponse[0]) {
                    return;
                }
                hasResponse[0] = true;
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }

                if (ads != null && !ads.isEmpty()) {

                    // The first ad decides template versus self-rendering; any later ad sets
                    // "both" without checking its own kind. For example, two template ads give
                    // "both".
                    String renderType = "unknown";
                    for (TTNativeAd ad : ads) {
                        if (renderType.equals("unknown")) {
                            if (ad.getMediationManager().isExpress()) {
                                //是模板广告
                                renderType = "templateAd";
                            } else {
                                //是自渲染
                                renderType = "selfRenderingAd";
                            }
                        } else {
                            renderType = "both";
                        }
                    }

                    // destroyed is checked before the preload flags, so a result after destruction
                    // is always reported with code 3. Only the first ad's image mode and platform
                    // name are reported.
                    if (destroyed) {
                        AdEventReporter.reportBiddingResponse(appContext, request,
                                "" + ads.get(0).getImageMode(),
                                TTFeedAdHelper.getPlatformName(ads.get(0)),
                                true, "0", "success", true, 3, renderType);
                    } else if (internalPreLoad) {
                        AdEventReporter.reportBiddingResponse(appContext, request,
                                "" + ads.get(0).getImageMode(),
                                TTFeedAdHelper.getPlatformName(ads.get(0)),
                                true, "0", "success", true, 2, renderType);
                    } else if (preLoadAd) {
                        AdEventReporter.reportBiddingResponse(appContext, request,
                                "" + ads.get(0).getImageMode(),
                                TTFeedAdHelper.getPlatformName(ads.get(0)),
                                true, "0", "success", true, 1, renderType);
                    } else {
                        AdEventReporter.reportBiddingResponse(appContext, request,
                                "" + ads.get(0).getImageMode(),
                                TTFeedAdHelper.getPlatformName(ads.get(0)),
                                true, "0", "success", false, -1, renderType);
                    }
                    // loading always clears on success. serialLoading clears only for serial
                    // configs or preload loads, matching the conditions under which
                    // onContinueLoadStart queues behind it.
                    loading = false;
                    if (request.getConfig().serialSwitch == 1 || preLoadAd || internalPreLoad) {
                        serialLoading = false;
                    }
                    // this.context is passed rather than appContext. isAutoBind is true here,
                    // which sends template ads to bindAdListener.
                    onAdListLoaded(ads, TTGroFeedAd.this.context, request, true, preLoadAd, internalPreLoad);
                } else {
                    AdDebugLog.logDebug(logTag, "onFeedAdLoad ad is null!");
                    // A null or empty list is treated as a failure with code "0" and message "no
                    // data", going through the same path as an SDK error.
                    onAdLoadResult("0", "no data", appContext, request, preLoadAd, internalPreLoad);
                }

            }
        });
    }

    /**
     * Shared failure path for SDK errors, timeouts and empty results. It reports the failure using
     * the same destroyed, internal and preload code order as the success path, clears the loading
     * flags, starts queued loads, then tells the listener.
     */
    @Override
    public void onAdLoadResult(String resultCode, String message, Context context, AdRequest request, boolean preLoadAd,
                               boolean internalPreLoad) {
        if (destroyed) {
            AdEventReporter.reportBiddingResponse(appContext, request, "",
                    "TTGM", false, resultCode, message, true, 3, "unknown");
        } else if (internalPreLoad) {
            AdEventReporter.reportBiddingResponse(appContext, request, "",
                    "TTGM", false, resultCode, message, true, 2, "unknown");
        } else if (preLoadAd) {
            AdEventReporter.reportBiddingResponse(appContext, request, "",
                    "TTGM", false, resultCode, message, true, 1, "unknown");
        } else {
            AdEventReporter.reportBiddingResponse(appContext, request, "",
                    "TTGM", false, resultCode, message, false, -1, "unknown");
        }
        loading = false;
        if (request.getConfig().serialSwitch == 1 || preLoadAd || internalPreLoad) {
            serialLoading = false;
        }
        // Waiting loads are started only while a context is held, which stops after
        // onDestroy.
        if (this.context != null) {
            // The queued loads start before the listener is notified, so the next request is
            // already under way when the callback runs.
            loadWaitedFeedAd();
        }
        // A preload reports onPreLoaded(false). An ordinary load reports onAdsLoaded with null
        // lists and then starts an internal preload unless destroyed. An internal preload notifies
        // no one. The last argument is 3 for immediate-return configs and 5 otherwise.
        if (preLoadAd) {
            if (request.getListener() != null) {
                request.getFeedListener().onPreLoaded(false, request, resultCode, message,
                        request.getConfig().isImmediateReturn() ? 3 : 5);
            }
        } else if (!internalPreLoad) {
            if (request.getListener() != null) {
                request.getFeedListener().onAdsLoaded(null, null,
                        request, resultCode, message, request.getConfig().isImmediateReturn() ? 3 : 5);
            }
            if (!destroyed) {
                internalPreLoadAd(context, request, preLoading);
            }
        }

    }


    /**
     * Only the first ad in data is used, so data must be non-empty. startSerialLoading guarantees
     * this by sending empty results to onAdLoadResult. The loop and ecpm lookup below only log
     * which network served the ad.
     */
    @Override
    public void onAdListLoaded(List<TTFeedAd> data, Context context, AdRequest request,
                               boolean isAutoBind, boolean prepareLoaded, boolean internalPreLoad) {
        AdPosition adPosition = request.getPosition();
        AdDebugLog.logDebugFormat(logTag, "loadAdView [%s], isBind[%s], prepareLoaded[%s], internalPreLoad[%s]",
                adPosition.getReqId(), isAutoBind, prepareLoaded, internalPreLoad);
        List<AdBaseData> adDataList = new ArrayList<>();
        List<AdBaseView> adBaseViewList = new ArrayList<>();
        TTFeedAd ad = data.get(0);
        List<MediationAdLoadInfo> adLoadInfos = ad.getMediationManager().getAdLoadInfo();
        for (MediationAdLoadInfo adLoadInfo : adLoadInfos) {
            AdDebugLog.logDebugFormat(logTag, "adLoadInfo: %s", adLoadInfo.getAdnName() + "...." + adLoadInfo.getAdType());
        }
        if (ad.getMediationManager().getShowEcpm() != null) {
            AdDebugLog.logDebugFormat(logTag, "adLoadInfo: %s", ad.getMediationManager().getShowEcpm().getSdkName());
        }
        // A template ad on the auto-bind path renders asynchronously. Its result reaches the
        // listener from the render callbacks in bindAdListener, not from onFeedAdDone below.
        if (ad.getMediationManager().isExpress() && isAutoBind) {
            bindAdListener(request.getRequestId(),
                    request, ad, this.context, prepareLoaded, internalPreLoad);
        } else {
            String message = "";
            // Views and data are built only for an ordinary load on a live instance that still
            // holds a context. Preloads, internal preloads and loads after onDestroy put the
            // ad into the cache instead, and onFeedAdDone then gets empty lists.
            if (!destroyed && !prepareLoaded && !internalPreLoad && this.context != null) {
                // A template ad can reach here only when isAutoBind is false, since the auto-bind
                // case went to bindAdListener. The config's adType is passed as the alignment,
                // defaulting to 0 without a config.
                if (ad.getMediationManager().isExpress()) {
                    int alignment = 0;
                    if (request.getConfig() != null) {
                        alignment = request.getConfig().adType;
                    }
                    AdBaseView adBaseView = new TTGroMoreFeedView(this.context, request.getConfig(),
                            request.getRequestId(), false).showAdView(this.context, ad, request.getListener(), alignment, request.getPosition());
                    if (adBaseView != null) {
                        AdDebugLog.logDebug(logTag, "onFeedAdLoad success");
                        // On the template path this always picks true, because isAutoBind is false
                        // there. It marks the view as coming from the cache-serving path.
                        if (isAutoBind) {
                            adBaseView.setUseCache(false);
                        } else {
                            adBaseView.setUseCache(true);
                        }
                        adBaseViewList.add(adBaseView);
                        adViewRefs.add(new WeakReference<>(adBaseView));
                        AdDebugLog.logDebug(logTag, "onFeedAdLoad successend");
                    }
                } else {
                    // A self-rendered ad becomes a native data object. When initAdData fails,
                    // nothing is added and the failure message goes to onFeedAdDone with empty
                    // lists.
                    TTGroNativeAdData nativeAdData = new TTGroNativeAdData();
                    nativeAdData.setReqId(adPosition.getReqId());
                    boolean initAdData = nativeAdData.initAdData(this.context, ad, request, request.getRequestId(), request.getListener());
                    if (!initAdData) {
                        AdDebugLog.logDebug(logTag, "loadAdView Unable to find correct service AsStyle");
                        message = "Unable to find correct service AsStyle ";
                    } else {
                        // The cache flag follows the same rule as for views: false for a fresh
                        // auto-bind load, true otherwise.
                        if (isAutoBind) {
                            nativeAdData.setUseCache(false);
                        } else {
                            nativeAdData.setUseCache(true);
                        }
                        adDataRefs.add(new WeakReference<>(nativeAdData));
                        adDataList.add(nativeAdData);
                    }
                }
            } else {
                // A preload, internal preload, destroyed loader or missing context stores the ad
                // with a computed price instead of showing it.
                onAdCached(request.getConfig(), ad);
            }
            // from is 0 when not auto-binding, 2 for an immediate-return config and 4 otherwise,
            // matching the value bindAdListener passes.
            int from = 0;
            if (isAutoBind) {
                if (request.getConfig().isImmediateReturn()) {
                    from = 2;
                } else {
                    from = 4;
                }
            }
            // onFeedAdDone is called even when both lists are empty (cached ad or failed init),
            // with destroyed passed so it can tell those cases apart.
            onFeedAdDone(appContext, request, prepareLoaded, adBaseViewList, adDataList, message, internalPreLoad, destroyed, from);
        }
    }

    /**
     * Sets the render listener before calling render, so the render callbacks reach it. All
     * outcomes (view built, cached, or fallback on failure) are reported from these callbacks.
     */
    private void bindAdListener(String requestId, AdRequest request, TTFeedAd ad, Context context, boolean prepareLoaded,
                                boolean internalPreLoad) {
        AdDebugLog.logDebug(logTag, "bindAdListener -->");
        ad.setExpressRenderListener(new MediationExpressRenderListener() {

            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                AdDebugLog.logDebug(logTag, "onRenderSuccess -->prepareLoaded=" + prepareLoaded
                        + "..internalPreLoad=" + internalPreLoad);
                List<AdBaseView> adBaseViewList = new ArrayList<>();
                ArrayList<AdBaseData> adDataList = new ArrayList<>();
                // Uses the same gate as onAdListLoaded: only a live, ordinary load with a context
                // gets a view; every other case caches the rendered ad.
                if (!destroyed && !prepareLoaded && !internalPreLoad && TTGroFeedAd.this.context != null) {
                    int alignment = 0;
                    if (request.getConfig() != null) {
                        alignment = request.getConfig().adType;
                    }
                    AdBaseView adBaseView = new TTGroMoreFeedView(TTGroFeedAd.this.context, request.getConfig(),
                            request.getRequestId(), false).showAdView(TTGroFeedAd.this.context, ad, request.getListener(), alignment, request.getPosition());
                    if (adBaseView != null) {
                        AdDebugLog.logDebug(logTag, "onFeedAdLoad success");
                        // A view built from a fresh render is never marked as cache-served.
                        adBaseView.setUseCache(false);
                        adBaseViewList.add(adBaseView);
                        adViewRefs.add(new WeakReference<>(adBaseView));
                        AdDebugLog.logDebug(logTag, "onFeedAdLoad successend");
                    }
                } else {
                    onAdCached(request.getConfig(), ad);
                }
                // An empty view list here means the ad was cached or showAdView returned null.
                // adDataList is always empty on this path.
                onFeedAdDone(appContext, request, prepareLoaded, adBaseViewList,
                        adDataList, "", internalPreLoad, destroyed, request.getConfig().isImmediateReturn() ? 2 : 4);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdDebugLog.logDebug(logTag, "onRenderFail --> code=" + code + ", msg= " + msg);
                if (appContext != null) {
                    // On render failure the superclass's loadFeedAd gets fresh empty lists and the
                    // same from value as the success path. The call is skipped only if appContext
                    // is null.
                    loadFeedAd(appContext, request, prepareLoaded, new ArrayList<>(), new ArrayList<>(), internalPreLoad, destroyed,
                            request.getConfig().isImmediateReturn() ? 2 : 4);
                }
            }

            @Override
            public void onAdClick() {
                AdDebugLog.logDebug(logTag, "onAdClicked -->");
                AdEventReporter.reportAdExposureDefault(appContext, request.getConfig(),
                        requestId);
            }

            @Override
            public void onAdShow() {
                // Each show raises the manager's global exposure count and pushes the new total to
                // the registered callback, if any.
                JJAdManager.getInstance().autoincreamentTotalExposureCount();
                if (JJAdManager.getInstance().getCallBack() != null) {
                    JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
                }
                // 展示成功后记录该广告位id
                AdPreloader.smartCacheBlockedPosIds.add(request.getConfig().partnerPosId);
                // The slot id is recorded before the view lookup, so it is added whether or not a
                // matching view is found.
                String fromTag = "templateAd";
                if (!adViewRefs.isEmpty()) {
                    for (WeakReference<AdBaseView> adViewRef : adViewRefs) {
                        if (adViewRef != null) {
                            AdBaseView adBaseView = adViewRef.get();
                            if (adBaseView != null) {
                                // Views are matched to this ad by identity. The first match
                                // reports its exception status and returns, so reportAdShowStatus
                                // runs only when no tracked view wraps this ad.
                                if (adBaseView.getPartnerAd() == ad) {
                                    AdDebugLog.logDebug(logTag, "onAdShow -->" + adBaseView.isExceptionAd());
                                    AdEventReporter.reportAdViewException(appContext, request.getConfig(), requestId,
                                            adBaseView.isExceptionAd() ? 1 : 0, fromTag);
                                    AdDebugLog.logDebug(logTag, "onAdShow -->end");
                                    return;
                                }
                            }
                        }
                    }
                }
                AdEventReporter.reportAdShowStatus(appContext,
                        request.getConfig(), requestId, fromTag);
                AdDebugLog.logDebug(logTag, "oAdShow -->");

            }
        });
        ad.render();
    }


    /**
     * Picks a price for the cache entry in a fixed order. The shown ecpm wins if positive, then
     * the best ecpm (both source 2), then the last shown price for this slot (source 1), then the
     * configured ecpm (source 0). For example, with no shown ecpm and a best ecpm of 150.5, the
     * price is 150.5 with source 2.
     */
    @Override
    public void onAdCached(AdConfigData adConfigData, TTFeedAd ad) {
        AdDebugLog.logDebug(logTag, "putCached..开始，放入缓存");
        int price_source = 0;
        double price = 0.0;
        //获取价格
        double old_price_show = TTGroMoreAdManager.getInstance().getPrice(adConfigData.partnerPosId);
        MediationNativeManager mediationManager = ad.getMediationManager();
        if (mediationManager != null) {
            // Any exception from reading or converting an ecpm drops into the catch, which uses
            // the same last-shown or configured fallback as the plain else branch.
            try {
                if (ad.getMediationManager().getShowEcpm() != null &&
                        Double.valueOf(ad.getMediationManager().getShowEcpm().getEcpm()) > 0) {
                    price_source = 2;
                    price = Double.valueOf(ad.getMediationManager().getShowEcpm().getEcpm());
                    AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，获取到展示价格。。" +
                            adConfigData.partnerPosId + "..." + price);
                } else if (ad.getMediationManager().getBestEcpm() != null &&
                        Double.valueOf(ad.getMediationManager().getBestEcpm().getEcpm()) > 0) {
                    price_source = 2;
                    price = Double.valueOf(ad.getMediationManager().getBestEcpm().getEcpm());
                    AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，获取到BestEcpm价格。。" +
                            adConfigData.partnerPosId + "...ecpm:" + price);
                } else {
                    if (old_price_show > 0) {
                        price_source = 1;
                        price = old_price_show;
                        AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，使用上一次展示价格。。" +
                                adConfigData.partnerPosId);
                    } else {
                        price_source = 0;
                        price = adConfigData.getAdEcpm();
                        AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，使用服务器配置价格。。" +
                                adConfigData.partnerPosId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，异常。。使用最后一次展示或者服务器配置ecpm");
                if (old_price_show > 0) {
                    price_source = 1;
                    price = old_price_show;
                    AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，使用上一次展示价格。。" +
                            adConfigData.partnerPosId);
                } else {
                    price_source = 0;
                    price = adConfigData.getAdEcpm();
                    AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，使用服务器配置价格。。" +
                            adConfigData.partnerPosId);
                }
            }
        } else {
            AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，返回的价格数据为空。。使用最后一次展示或者服务器配置ecpm");
            if (old_price_show > 0) {
                price_source = 1;
                price = old_price_show;
                AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，使用上一次展示价格。。" +
                        adConfigData.partnerPosId);
            } else {
                price_source = 0;
                price = adConfigData.getAdEcpm();
                AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，使用服务器配置价格。。" +
                        adConfigData.partnerPosId);
            }
        }

        AdDebugLog.logDebug(logTag, "putCached..放入缓存，最终价格。" + price);
        // The entry stores the ad, slot id, request start time, chosen price and source, and the
        // configured maximum show interval. Its release override lets the cache free the SDK ad
        // when it drops the entry.
        AdCacheManager.CachedAd<TTFeedAd> cachedAd = new AdCacheManager.CachedAd<TTFeedAd>(ad, adConfigData.partnerPosId, getRequestStartTime(),
                price, price_source, adConfigData.adEcpmShowMaxInterval) {
            @Override
            public void release() {
                AdDebugLog.logDebug(logTag, "缓存超时，清楚一个缓存数据");
                // Only a non-null TTFeedAd payload is destroyed; otherwise release just logs.
                if (getData() != null && getData() instanceof TTFeedAd) {
                    AdDebugLog.logDebug(logTag, "缓存超时，清楚一个缓存穿山甲数据");
                    getData().destroy();
                }
            }
        };
        // The config is passed along with the entry to AdCacheManager.cacheAd, which handles the
        // storage.
        AdCacheManager.cacheAd(cachedAd, adConfigData);
    }
}
