/*
 * Loads draw-style native ads through the ATNative SDK, one ad per network request, and either
 * hands each ad to the caller as a view or data object or puts it in the shared ad cache.
 * loadDrawAd tries the cache first. If the cache has nothing, onContinueLoadStart either starts
 * startSerialLoading or parks the request in one of three wait lists, depending on whether a load
 * is already running. startSerialLoading arms a main-thread timeout and builds a fresh ATNative,
 * and whichever of timeout, success or failure first sets the shared hasResponse flag decides the
 * outcome, leading to onAdListLoaded or onAdLoadResult. Views and data built for callers are held
 * through weak references, so onPause, onResume, onDestroy and onShowFeedViewFailed reach only
 * those still alive.
 */
package com.smart.system.advertisement.TopOnADPackage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.TopOnADPackage.view.AdSourceHelper;
import com.smart.system.advertisement.TopOnADPackage.view.TopOnNativeAdView;
import com.smart.system.advertisement.TopOnADPackage.view.TopOnNativeAdData2;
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
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 创建一个TopOnDraw广告加载器
 */
public class TopOnDrawAdLoader extends AdPreloader<NativeAd> {
    /**
     * SDK loader for the current request. startSerialLoading replaces it on every load, and
     * onDestroy detaches its listeners and drops it.
     */
    private ATNative atNative;
    /**
     * Set by onDestroy and cleared by loadDrawAd. While it is true, results are reported with the
     * destroyed mode (3), loaded ads go to the cache, and a failed load does not start an internal
     * preload.
     */
    private boolean destroyed = false;
    /**
     * Application context used for event reporting, so reports never need the possibly destroyed
     * Activity held in context.
     */
    private Context appContext;
    /**
     * Weak references to template views handed out, so this loader forwards lifecycle calls
     * without keeping the views alive. The list is synchronized because it is read by lifecycle
     * methods and written by load callbacks.
     */
    List<WeakReference<AdBaseView>> viewRefs = Collections.synchronizedList(new LinkedList<WeakReference<AdBaseView>>());
    /**
     * Weak references to self-rendered data objects, kept for the same lifecycle forwarding as
     * viewRefs.
     */
    List<WeakReference<AdBaseData>> dataRefs = Collections.synchronizedList(new LinkedList<WeakReference<AdBaseData>>());
    /**
     * One-slot response flag shared by the timeout runnable and both SDK callbacks.
     * startSerialLoading resets it to false, and the first of them to see false sets it to true
     * and acts. Later arrivals, such as a load that succeeds after the timeout fired, are ignored.
     */
    final boolean[] hasResponse = {false};


    public TopOnDrawAdLoader(Context context, BaseAdManager.AdKey adKey
    ) {
        // The tag combines the context tag, the ad id and this instance's hash in hex, so log
        // lines from several loaders for the same slot can be told apart.
        logTag = String.format("TopOnDrawAd-Context(%s)-%s-%s", AdUtils.getContextTag(adKey.getContext()), adKey.getAdId(), Integer.toHexString(this.hashCode()));
        AdDebugLog.logDebug(logTag, "TopOnDrawAd......");
        this.destroyed = false;

        this.appContext = context.getApplicationContext();

        this.context = context;
        // The handler runs on the main looper, so the timeout runnable fires on the main thread.
        this.handler = new Handler(mainLooper);
    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(logTag, "onDestroy ->");
        this.destroyed = true;

        // Listeners are detached before the reference is dropped, so a response still in flight
        // cannot call back into this loader.
        if (atNative != null) {
            atNative.setAdListener(null);
            atNative.setAdSourceStatusListener(null);
            atNative = null;
        }

        if (handler != null) {
            // Removing every callback cancels any pending request timeout, so no timeout failure
            // is reported after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (!viewRefs.isEmpty()) {
            for (WeakReference<AdBaseView> viewRef : viewRefs) {
                if (viewRef != null) {
                    AdDebugLog.logDebug(logTag, "onDestroy1111");
                    AdBaseView view = viewRef.get();
                    if (view != null) {
                        view.onDestroy();
                    }
                    // Each reference is cleared after its target is destroyed, and then the whole
                    // list is emptied, so later lifecycle calls find nothing.
                    viewRef.clear();
                }
            }
            viewRefs.clear();
        }

        if (!dataRefs.isEmpty()) {
            for (WeakReference<AdBaseData> dataRef : dataRefs) {
                if (dataRef != null) {
                    AdDebugLog.logDebug(logTag, "onDestroy1111");
                    AdBaseData data = dataRef.get();
                    if (data != null) {
                        data.onDestory();
                    }
                    dataRef.clear();
                }
            }
            dataRefs.clear();
        }

        // Queued load parameters lose their load listeners before the three queues are emptied, so
        // parked requests can never report back after destroy.
        for (AdLoadParams loadParams : waitLoadAds) {
            loadParams.type.setLoadListener(null);
        }
        waitLoadAds.clear();

        for (AdLoadParams waitInnerLoadAd : waitInnerLoadAds) {
            waitInnerLoadAd.type.setLoadListener(null);
        }
        waitInnerLoadAds.clear();

        for (AdLoadParams waitPreLoadAd : waitPreLoadAds) {
            waitPreLoadAd.type.setLoadListener(null);
        }
        waitPreLoadAds.clear();

        // Nulling context is the signal onNativeAdLoaded checks to drop a late success without
        // caching or reporting it.
        context = null;

        // Load counters are reset so the next loadDrawAd sees an idle loader and starts a request
        // instead of queueing it.
        this.loadingAdCount = 0;
        this.loading = false;
        this.serialLoading = false;
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug(logTag, "onPause ->");
        // Forwards the pause to every template view and data object whose weak reference has not
        // been collected. Null entries and collected targets are skipped.
        if (!viewRefs.isEmpty()) {
            for (WeakReference<AdBaseView> viewRef : viewRefs) {
                if (viewRef != null) {
                    AdDebugLog.logDebug(logTag, "onPause call");
                    AdBaseView view = viewRef.get();
                    if (view != null) {
                        view.onPause();
                    }
                }
            }
        }
        if (!dataRefs.isEmpty()) {
            for (WeakReference<AdBaseData> dataRef : dataRefs) {
                if (dataRef != null) {
                    AdDebugLog.logDebug(logTag, "onPause.......");
                    AdBaseData data = dataRef.get();
                    if (data != null) {
                        data.onPause();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(logTag, "onResume ->");
        // Mirrors onPause, forwarding the resume to every live tracked view and data object.
        if (!viewRefs.isEmpty()) {
            for (WeakReference<AdBaseView> viewRef : viewRefs) {
                if (viewRef != null) {
                    AdDebugLog.logDebug(logTag, "onResume call");
                    AdBaseView view = viewRef.get();
                    if (view != null) {
                        view.onResume();
                    }
                }
            }
        }
        if (!dataRefs.isEmpty()) {
            for (WeakReference<AdBaseData> dataRef : dataRefs) {
                if (dataRef != null) {
                    AdDebugLog.logDebug(logTag, "onResume1111");
                    AdBaseData data = dataRef.get();
                    if (data != null) {
                        data.onResume();
                    }
                }
            }
        }
    }

    /**
     * Public entry point for a foreground draw-ad request. adCount ads are asked for, and each
     * becomes its own single-ad load in onContinueLoadStart.
     */
    public void loadDrawAd(Context context, final String tag, int adCount, final AdRequest request, JJAdManager.NativeAdEventListener listener, final AdPosition position) {
        AdDebugLog.logDebugFormat(logTag, "loadDrawAd -> [%s]", position.getReqId());

        // Clearing the flag lets a loader that was torn down by onDestroy load and show ads
        // again.
        this.destroyed = false;
        // onDestroy nulls the handler, so a reused loader rebuilds it here. Without this,
        // startSerialLoading would arm no timeout.
        if (handler == null) {
            handler = new Handler(mainLooper);
        }

        this.appContext = context.getApplicationContext();
        this.context = context;

        // A destroyed Activity ends the request at once with a failure callback, and no cache read
        // or network load takes place.
        if (context instanceof Activity) {
            if (JJAdManager.isDestroy((Activity) context)) {
                if (listener != null) {
                    listener.onLoadFailed(request, "0", "isDestory", 6);
                }
                return;
            }
        }
        // The listener is stored on the request because later stages, such as onAdLoadResult and
        // the built views and data, read it from there rather than from this method's arguments.
        request.setListener(listener);
        // 对外请求则先读缓存,如果缓存是请求过度到下个平台，当前的request不发起请求。
        if (loadAdFromCache(context, adCount, request.getConfig(), request)) {
            AdDebugLog.logDebugFormat(logTag, "loadDrawAd -> [%s] \u6709\u7f13\u5b58\u6570\u636e", position.getReqId());
            return;
        } else {
            // With immediate return configured, the caller is told at once that the cache is
            // empty, and execution still falls through to start the network load below.
            if (request.getConfig().isImmediateReturn() && listener != null) {
                AdDebugLog.logDebug(logTag, "\u7acb\u5373\u8fd4\u56de\u5f00\uff0c\u7f13\u5b58\u6ca1\u5e7f\u544a");
                listener.onLoadFailed(request, "50000", "There is no cache\uff0cimmedidateReturn", 1);
            }
        }

        AdDebugLog.logDebugFormat(logTag, "loadDrawAd -> [%s] \u4eceTobid", position.getReqId());
        // Passing false for both preload flags marks this as a direct caller request, which
        // affects the queue choice, the reporting mode and the delivery of the result.
        onContinueLoadStart(request, context, adCount, false, false, 0, 0);
    }


    @Override
    public void onContinueLoadStart(final AdRequest request, Context context, final int adCount, final boolean preLoadAd, final boolean internalPreLoad, int widthDp, int heightDp) {
        AdDebugLog.logDebug(logTag, "loadAdFromParterner... isLoading:" + loading + "isLoadingSerialAd:" + serialLoading + "loadingAdCount" + loadingAdCount + "..preLoadAd:" + preLoadAd + "..internalPreLoad" + internalPreLoad + "adCount:" + adCount);

        // Returns silently for a destroyed Activity. Unlike loadDrawAd, no failure callback is
        // made here.
        if (context instanceof Activity) {
            if (JJAdManager.isDestroy((Activity) context)) {
                return;
            }
        }

        for (int i = 0; i < adCount; i++) {
            if (preLoadAd && (loading || serialLoading || loadingAdCount > 0)) {
                waitPreLoadAds.add(new AdLoadParams(request, 1, preLoadAd, internalPreLoad, 0L));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait pre load ad && return " + "isLoading:" + loading + "isLoadingSerialAd:" + serialLoading + "..current wait" + waitPreLoadAds.size());
            } else if (internalPreLoad && (loading || serialLoading || loadingAdCount > 0)) {
                waitInnerLoadAds.add(new AdLoadParams(request, 1, preLoadAd, internalPreLoad, 0L));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait inner pre load ad && return " + "isLoading:" + loading + "isLoadingSerialAd:" + serialLoading + "current wait =" + waitInnerLoadAds.size());
            } else if (!loading && loadingAdCount <= 0) {
                startSerialLoading(request, context, 1, preLoadAd, internalPreLoad);
            } else {
                waitLoadAds.add(new AdLoadParams(request, 1, preLoadAd, internalPreLoad, System.currentTimeMillis()));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait load ad && return isLoadingSerialAd" + serialLoading + "currentWait" + waitLoadAds.size());
            }
        }
    }


    @Override
    public void startSerialLoading(final AdRequest request, Context context, final int adCount, final boolean preLoadAd, final boolean internalPreLoad) {
        super.startSerialLoading(request, context, adCount, preLoadAd, internalPreLoad);
        serialLoading = true;
        // The increment happens before any callback can run. That is why a second iteration in
        // onContinueLoadStart sees the loader as busy and queues itself.
        loadingAdCount++;
        final AdPosition position = request.getPosition();
        float w;
        float h;
        // A configured draw width of 0 means unset and falls back to the screen's shorter side
        // converted from px to dp. Height falls back in the same way to the longer side.
        if (request.getPosition().getDrawWidth() != 0f) {
            w = request.getPosition().getDrawWidth();
        } else {
            w = DeviceUtils2.pxToDp(context, getMinWidth(context));
        }
        if (request.getPosition().getDrawHeight() != 0f) {
            h = request.getPosition().getDrawHeight();
        } else {
            h = DeviceUtils2.pxToDp(context, DeviceInfo.getScreenLongSide(context));
        }
        // The dp sizes are truncated to int. For example, 392.7 dp becomes 392, which is later
        // converted back to px for the SDK extras.
        final int width = (int) w;
        final int height = (int) h;

        AdDebugLog.logDebug(logTag, "loadDrawAdFromParterner  w=" + width + "h=" + height + "adCount" + adCount);

        // The request's position is replaced by one carrying only the draw size and the original
        // request id. Later readers of request.getPosition(), such as addDrawView, see this
        // object, while the captured position keeps the original.
        AdPosition drawPosition = new AdPosition.Builder().setDrawWidth(w).setDrawHeight(h).build();
        drawPosition.setReqId(position.getReqId());
        request.setPosition(drawPosition);
        AdDebugLog.logDebugFormat(logTag, "loadAdFromParterner [%s], adCount:%d, preLoadAd:%s, internalPreLoad:%s", position.getReqId(), adCount, preLoadAd, internalPreLoad);

        markRequestStart();
        // The request gets the start time just recorded. onAdCached also uses the loader's start
        // time as the cache entry's timestamp.
        request.requestStartTime = requestStartTime;

        // The request reason is 1 for a caller preload, 2 for an internal preload and 3 for a
        // direct request.
        if (preLoadAd) {
            AdEventReporter.reportAdRequestWithReason(appContext, request.getConfig(), request.getSceneId(), 1);
        } else if (internalPreLoad) {
            AdEventReporter.reportAdRequestWithReason(appContext, request.getConfig(), request.getSceneId(), 2);
        } else {
            AdEventReporter.reportAdRequestWithReason(appContext, request.getConfig(), request.getSceneId(), 3);
        }

        // Reset before the timeout is posted, so the new request's timeout and callbacks compete
        // on a fresh flag.
        hasResponse[0] = false;

        // 超时处理
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Fires only if no callback has answered within AdConfigHelper.requestAdTimeout
                // ms. It then takes the flag and reports a timeout failure through onAdLoadResult,
                // which also releases the loading state.
                if (!hasResponse[0]) {
                    AdDebugLog.logDebugFormat(logTag, "loadAdFromThirdPartner timeout, timeout after %d ms", AdConfigHelper.requestAdTimeout);
                    hasResponse[0] = true;
                    onAdLoadResult("98989", "loadAdFromThirdPartner Request timeout", appContext, request, preLoadAd, internalPreLoad);
                }
            }
        };

        // The timeout is armed only while the handler exists; loadDrawAd rebuilds it after
        // onDestroy.
        if (handler != null) {
            handler.postDelayed(timeoutRunnable, AdConfigHelper.requestAdTimeout);
        }

        AdDebugLog.logDebug(logTag, "native ad init hasResponse[0]------------- " + hasResponse[0]);


        AdDebugLog.logDebugFormat(logTag, "loadAdFromThirdPartner  mATNative == null .. [%s]", position.getReqId());

        // Each load detaches any previous ATNative and creates a new one whose listeners are
        // bound to this request, its position and its preload flags.
        if (atNative != null) {
            atNative.setAdListener(null);
            atNative.setAdSourceStatusListener(null);
            atNative = null;
        }
        if (atNative == null) {
            AdDebugLog.logDebug(logTag, "native ad init mATNative------------- ");
            atNative = new ATNative(this.context, request.getConfig().getPartnerPosId(), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    AdDebugLog.logDebugFormat(logTag, "loadAdFromThirdPartner.onNativeAdLoaded [%s] ..", position.getReqId());
                    request.loadTime = System.currentTimeMillis();
                    // A success arriving after a timeout or an earlier failure is ignored, except
                    // for the loadTime stamp set just above.
                    if (!hasResponse[0]) {
                        hasResponse[0] = true;
                        if (handler != null) {
                            handler.removeCallbacks(timeoutRunnable);
                        }

                        // Context is nulled by onDestroy. A load that completes after that
                        // only releases the loading state and returns, with no report, no caching
                        // and no queued load started.
                        if (context == null) {
                            loading = false;
                            serialLoading = false;
                            loadingAdCount--;
                            AdDebugLog.logDebug(logTag, "onDrawFeedAdLoad ->" + "but context is null");
                            return;
                        }

                        NativeAd nativeAd = atNative.getNativeAd();
                        // A success callback with no ad is treated as a load failure, so
                        // onAdLoadResult reports it and decrements the counter.
                        if (nativeAd == null) {
                            AdDebugLog.logDebug(logTag, "onNativeExpressAdLoad --> empty datas");
                            onAdLoadResult("000", "onNativeExpressAdLoad --> empty datas", appContext, request, preLoadAd, internalPreLoad);
                            return;
                        }

                        AdDebugLog.logDebug(logTag, "onNativeExpressAdLoad ->\u4eceTopOn\u83b7\u53d6\u5e7f\u544a");

                        // The busy state is released before reporting and delivery. Code reached
                        // from onAdListLoaded therefore sees an idle loader.
                        loading = false;
                        serialLoading = false;
                        loadingAdCount--;

                        // The report tags express ads as template ads and all others as
                        // self-rendered. The reporting mode is 3 if destroyed, 2 for an internal
                        // preload, 1 for a caller preload, and false/-1 for a direct request.
                        String templateId = nativeAd.isNativeExpress() ? "templateAd" : "selfRenderingAd";
                        if (destroyed) {
                            AdEventReporter.reportBiddingResponse(appContext, request, nativeAd.getAdMaterial().getAdType(), AdSourceHelper.resolveSource(nativeAd), true, "0", "success", true, 3, templateId);
                        } else {
                            if (internalPreLoad) {
                                AdEventReporter.reportBiddingResponse(appContext, request, nativeAd.getAdMaterial().getAdType(), AdSourceHelper.resolveSource(nativeAd), true, "0", "success", true, 2, templateId);
                            } else {
                                if (preLoadAd) {
                                    AdEventReporter.reportBiddingResponse(appContext, request, nativeAd.getAdMaterial().getAdType(), AdSourceHelper.resolveSource(nativeAd), true, "0", "success", true, 1, templateId);
                                } else {
                                    AdEventReporter.reportBiddingResponse(appContext, request, nativeAd.getAdMaterial().getAdType(), AdSourceHelper.resolveSource(nativeAd), true, "0", "success", false, -1, templateId);
                                }
                            }
                        }

                        List<NativeAd> dataList = new ArrayList<>();
                        dataList.add(nativeAd);
                        // The single ad is wrapped in a list and delivered with isBind true.
                        // onAdListLoaded then either builds views and data or caches it, depending
                        // on the flags.
                        onAdListLoaded(dataList, context, request, true, preLoadAd, internalPreLoad);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    AdDebugLog.logDebug(logTag, "loadAdFromThirdPartner.onNativeAdLoadFail" + hasResponse[0]);
                    AdDebugLog.logDebugFormat(logTag, "loadAdFromThirdPartner.onNativeAdLoadFail [%s], error:%s, getFullErrorInfo:%s", position.getReqId(), adError.getCode(), adError.getFullErrorInfo());
                    request.loadTime = System.currentTimeMillis();
                    // Only the first answer counts. A failure after a timeout or a success is
                    // dropped without another report or decrement.
                    if (!hasResponse[0]) {
                        hasResponse[0] = true;
                        if (handler != null) {
                            handler.removeCallbacks(timeoutRunnable);
                        }
                        onAdLoadResult(adError.getCode(), adError.getFullErrorInfo(), appContext, request, preLoadAd, internalPreLoad);
                    }
                }
            });

            // The status listener has empty callbacks. It is detached together with the ad
            // listener on destroy and on the next load.
            atNative.setAdSourceStatusListener(new ATAdSourceStatusListener() {
                @Override
                public void onAdSourceBiddingAttempt(ATAdInfo adInfo) {
                }

                @Override
                public void onAdSourceBiddingFilled(ATAdInfo adInfo) {
                }

                @Override
                public void onAdSourceBiddingFail(ATAdInfo adInfo, AdError adError) {
                }

                @Override
                public void onAdSourceAttempt(ATAdInfo adInfo) {
                }

                @Override
                public void onAdSourceLoadFilled(ATAdInfo adInfo) {
                }

                @Override
                public void onAdSourceLoadFail(ATAdInfo adInfo, AdError adError) {
                }
            });
        }

        // 设置宽高
        AdDebugLog.logDebug(logTag, "native ad makeAdRequest------------- ");
        // The SDK receives the size in pixels, converted back from the truncated dp values.
        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", DeviceUtils2.dpToPx(context, width));
        localParams.put("key_height", DeviceUtils2.dpToPx(context, height));
        // An extra height entry with a fixed value is added only when the named class can be
        // loaded at runtime.
        if (TopOnAdManager.isClassAvailable("com.qq.e.ads.nativ.ADSize")) {
            localParams.put("gdtad_height", -2);
        }

        atNative.setLocalExtra(localParams);
        //加载
        atNative.makeAdRequest();
    }


    @Override
    public void onAdLoadResult(String errCode, String msg, Context context, AdRequest request, boolean preLoadAd, boolean internalPreLoad) {
        if (destroyed) {
            AdEventReporter.reportBiddingResponse(appContext, request, "", "TopOn", false, errCode, msg, true, 3, "unknown");
        } else {
            if (internalPreLoad) {
                AdEventReporter.reportBiddingResponse(appContext, request, "", "TopOn", false, errCode, msg, true, 2, "unknown");
            } else {
                if (preLoadAd) {
                    AdEventReporter.reportBiddingResponse(appContext, request, "", "TopOn", false, errCode, msg, true, 1, "unknown");
                } else {
                    AdEventReporter.reportBiddingResponse(appContext, request, "", "TopOn", false, errCode, msg, false, -1, "unknown");
                }
            }
        }

        loading = false;
        serialLoading = false;
        loadingAdCount--;

        // Queued requests are started before the listener is notified, so the next load is not
        // held back by listener work.
        loadWaitedFeedAd();

        // A caller preload gets onPreLoaded(false) and a direct request gets onLoadFailed, with
        // code 3 under immediate return and 5 otherwise. An internal preload failure notifies no
        // listener.
        if (preLoadAd) {
            if (request.getNativeListener() != null) {
                request.getNativeListener().onPreLoaded(false, request, errCode, msg, request.getConfig().isImmediateReturn() ? 3 : 5);
            }
        } else {
            if (!internalPreLoad) {
                if (request.getNativeListener() != null) {
                    request.getNativeListener().onLoadFailed(request, errCode, msg, request.getConfig().isImmediateReturn() ? 3 : 5);
                }

                if (destroyed) {
                    return;
                }

                // 当前广告为空时启动进程内预加载广告
                internalPreLoadAd(context, request, preLoading);
            }
        }
    }

    @Override
    public void onAdListLoaded(List<NativeAd> list, Context context, AdRequest request, boolean isBind, boolean prepareLoaded, boolean internalPreLoad) {
        final AdPosition position = request.getPosition();
        AdDebugLog.logDebugFormat(logTag, "loadAdView [%s], isBind[%s], prepareLoaded[%s], internalPreLoad[%s]", position.getReqId(), isBind, prepareLoaded, internalPreLoad);
        List<AdBaseData> adBaseDatas = new ArrayList<>();
        List<AdBaseView> views = new ArrayList<>();

        boolean isActivity = context instanceof Activity;
        AdDebugLog.logDebug(logTag, "loadAdView success" + isActivity);
        for (NativeAd drawView : list) {
            if (destroyed || prepareLoaded || internalPreLoad || context == null) {
                onAdCached(request.getConfig(), drawView);
                continue;
            }

            if (drawView.isNativeExpress()) {
                // 如果是模板广告
                addDrawView(context, request, isBind, views, drawView);
            } else {
                // 如果是自渲染广告
                addNativeDataAd(context, request, isBind, position, adBaseDatas, views, drawView);
            }
        }

        // Bound delivery passes 2 under immediate return and 4 otherwise. Unbound delivery passes
        // 0.
        if (isBind){
            onDrawAdDone(context, request, prepareLoaded, views, adBaseDatas, internalPreLoad, destroyed, request.getConfig().isImmediateReturn() ? 2 : 4);
        }else {
            onDrawAdDone(context, request, prepareLoaded, views, adBaseDatas, internalPreLoad, destroyed, 0);
        }
    }


    /**
     * Builds a self-rendered data object for the ad and tracks it weakly for lifecycle forwarding.
     * Bound results are marked as not cached and unbound results as cached.
     */
    private void addNativeDataAd(Context context, final AdRequest request, boolean isBind, AdPosition position, List<AdBaseData> adBaseDatas, List<AdBaseView> views, NativeAd drawView) {
        AdDebugLog.logDebug(logTag, "onExpressDrawAdLoad isnative    return data");
        TopOnNativeAdData2 data = new TopOnNativeAdData2();
        data.setReqId(position.getReqId());
        data.initAdData(context, drawView, request, request.getSceneId(), request.getNativeListener());
        if (isBind) {
            data.setUseCache(false);
        } else {
            data.setUseCache(true);
        }
        dataRefs.add(new WeakReference<AdBaseData>(data));// 存储弱引用
        adBaseDatas.add(data);
    }

    /**
     * Builds a template view. A null result from bindAd is skipped, so the ad adds nothing to
     * views or viewRefs.
     */
    private void addDrawView(Context context, final AdRequest request, boolean isBind, List<AdBaseView> views, NativeAd drawView) {
        AdBaseView view = new TopOnNativeAdView(context, request.getConfig(), request.getSceneId()).bindAd(drawView, request, request.getPosition());
        if (view != null) {
            AdDebugLog.logDebug(logTag, "onExpressDrawAdLoad success");
            if (isBind) {
                view.setUseCache(false);
            } else {
                view.setUseCache(true);
            }
            views.add(view);
            viewRefs.add(new WeakReference<AdBaseView>(view));// 存储弱引用
            AdDebugLog.logDebug(logTag, "onExpressDrawAdLoad successend");
        }
    }


    @Override
    public void onAdCached(AdConfigData configData, NativeAd ad) {
        AdDebugLog.logDebug(logTag, "putCached..\uff0c\u653e\u5165\u7f13\u5b58");
        double floorPrice = TopOnAdManager.getInstance().getEcpm(configData.partnerPosId);

        final int ecpmType;
        double mFinalAdEcpm;
        // Without ad info, the ad-price step is skipped and the stored or configured price is used
        // as above.
        if (ad.getAdInfo() != null) {
            if (ad.getAdInfo().getEcpm(ATAdConst.CURRENCY.RMB) > 0) {
                ecpmType = 2;
                mFinalAdEcpm = ad.getAdInfo().getEcpm(ATAdConst.CURRENCY.RMB) * 100;
                AdDebugLog.logDebug(logTag, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u83b7\u53d6\u5230\u5e7f\u544a\u4ef7\u683c\u3002\u3002" + configData.partnerPosId + "...ecpm" + mFinalAdEcpm);
            } else if (floorPrice > 0) {
                ecpmType = 1;
                mFinalAdEcpm = floorPrice;
                AdDebugLog.logDebug(logTag, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u4e0a\u4e00\u6b21\u5c55\u793a\u4ef7\u683c\u3002\u3002" + configData.partnerPosId);

            } else {
                ecpmType = 0;
                mFinalAdEcpm = configData.getAdEcpm();
                AdDebugLog.logDebug(logTag, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u670d\u52a1\u5668\u914d\u7f6e\u4ef7\u683c\u3002\u3002" + configData.partnerPosId);

            }
        } else if (floorPrice > 0) {
            ecpmType = 1;
            mFinalAdEcpm = floorPrice;
            AdDebugLog.logDebug(logTag, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u4e0a\u4e00\u6b21\u5c55\u793a\u4ef7\u683c\u3002\u3002" + configData.partnerPosId);

        } else {
            ecpmType = 0;
            mFinalAdEcpm = configData.getAdEcpm();
            AdDebugLog.logDebug(logTag, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u670d\u52a1\u5668\u914d\u7f6e\u4ef7\u683c\u3002\u3002" + configData.partnerPosId);

        }

        AdDebugLog.logDebug(logTag, "putCached..\u653e\u5165\u7f13\u5b58\u6700\u7ec8\u4ef7\u683c\u3002\u3002" + mFinalAdEcpm);

        // The cache entry's release destroys the held NativeAd, so an evicted ad frees its SDK
        // resources.
        AdCacheManager.CachedAd<NativeAd> cachedDrawAd = new AdCacheManager.CachedAd<NativeAd>(ad, configData.partnerPosId, getRequestStartTime(), mFinalAdEcpm, ecpmType, configData.adEcpmShowMaxInterval) {
            @Override
            public void release() {
                AdDebugLog.logDebug(logTag, "\u7f13\u5b58\u8d85\u65f6\uff0c\u6e05\u695a\u4e00\u4e2a\u7f13\u5b58\u6570\u636e");
                if (getData() != null && getData() instanceof NativeAd) {
                    AdDebugLog.logDebug(logTag, "\u7f13\u5b58\u8d85\u65f6\uff0c\u6e05\u695a\u4e00\u4e2a\u7f13\u5b58\u7a7f\u5c71\u7532\u6570\u636e");
                    getData().destory();
                }
            }
        };

        AdCacheManager.cacheAd(cachedDrawAd, configData);
    }


    @Override
    public void onShowFeedViewFailed(AdBaseView view, AdBaseData baseData) {
        if (view != null) {
            for (WeakReference<AdBaseView> viewRef : viewRefs) {
                if (viewRef != null) {
                    AdBaseView adBaseView = viewRef.get();
                    if (adBaseView != null) {
                        if (view == adBaseView) {
                            AdDebugLog.logDebug(logTag, "notificateCustomResultAsync....");
                            // The loop breaks right after the removal, so iteration never
                            // continues over a list modified inside the for-each.
                            viewRefs.remove(viewRef);
                            break;
                        }
                    }
                }
            }
        }
        if (baseData != null) {
            for (WeakReference<AdBaseData> dataRef : dataRefs) {
                if (dataRef != null) {
                    AdBaseData data = dataRef.get();
                    if (data != null) {
                        if (baseData == data) {
                            AdDebugLog.logDebug(logTag, "notificateCustomResultAsync....baseData");
                            dataRefs.remove(dataRef);
                            break;
                        }
                    }
                }
            }
        }
    }

    private int getMinWidth(Context context) {
        // Taking the smaller of the two sides gives the short side whichever way the screen is
        // turned.
        int minWidth = Math.min(DeviceInfo.getScreenShortSide(context), DeviceInfo.getScreenLongSide(context));
        AdDebugLog.logDebug(logTag, "min width = " + minWidth);
        return minWidth;
    }
}
