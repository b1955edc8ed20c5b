/*
 * Loads TopOn native ads one at a time for a feed position and either hands them to the caller as
 * express views or self-render data objects, or puts them into the shared ad cache when the
 * request is a preload or the instance is torn down. loadListAd first tries the cache, then
 * onContinueLoadStart either queues each wanted ad or calls startSerialLoading, which builds an
 * ATNative, arms a timeout and routes the outcome to onAdListLoaded on success or onAdLoadResult
 * on failure or timeout. The loading and serialLoading flags, the three wait queues and the
 * destroyed flag are shared across these calls. Weak lists of the views and data that were handed
 * out let onPause, onResume and onDestroy reach them without keeping them alive.
 */
package com.smart.system.advertisement.TopOnADPackage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATAdCreateConfig;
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
import com.smart.system.advertisement.TopOnADPackage.view.TopOnNativeData;
import com.smart.system.advertisement.TopOnADPackage.view.TopOnNativeAdView;
import com.smart.system.advertisement.base.AdLoadParams;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager.AdKey;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TopOnNativeDataAd extends AdPreloader<NativeAd> {
    /**
     * Ad loader for the request in flight; startSerialLoading detaches and replaces it on every
     * load, and onDestroy detaches it so late SDK callbacks have no listener.
     */
    private ATNative atNative;
    /**
     * Express views given to callers, held weakly so lifecycle calls can reach them without
     * pinning them in memory; entries are only removed by onDestroy.
     */
    List<WeakReference<AdBaseView>> viewRefs = Collections.synchronizedList(new LinkedList<>());
    /**
     * Self-render data objects given to callers, handled the same way as viewRefs.
     */
    List<WeakReference<AdBaseData>> dataRefs = Collections.synchronizedList(new LinkedList<>());
    /**
     * Set by onDestroy and cleared again by loadListAd; while true, loaded ads go to the cache
     * instead of to views, and reports use reason 3.
     */
    private boolean destroyed = false;
    /**
     * Application context used for reporting and for the timeout result, so these still work after
     * the caller's context is nulled by onDestroy.
     */
    private Context appContext;

    public TopOnNativeDataAd(Context context, AdKey key) {
        // The tag joins the key's context tag, the ad id and this instance's identity hash, so
        // logs from several loaders for one ad id can be told apart.
        logTag = String.format("TopOnNativeDataAd-Context(%s)-%s-%s", AdUtils.getContextTag(key.getContext()), key.getAdId(),
                Integer.toHexString(this.hashCode()));
        AdDebugLog.logDebug(logTag, "TopOnNativeDataAd");
        this.appContext = context.getApplicationContext();
        this.context = context;
        // Main-thread handler that runs the request timeout; onDestroy drops it and loadListAd
        // recreates it.
        handler = new Handler(mainLooper);
    }

    /**
     * Returns the smaller screen side in pixels whatever the orientation, e.g. 1080 for a 1080 by
     * 2400 screen; startSerialLoading uses it as the width when the position gives none.
     */
    private int calcMinWidth(Context appContext) {
        int shortSide = DeviceInfo.getScreenShortSide(appContext);
        int longSide = DeviceInfo.getScreenLongSide(appContext);
        AdDebugLog.logDebug(logTag, "min width = " + Math.min(shortSide, longSide));
        return Math.min(shortSide, longSide);
    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(logTag, "onDestroy ->");
        destroyed = true;
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (null != atNative) {
            atNative.setAdListener(null);
            atNative.setAdSourceStatusListener(null);
            atNative = null;
        }
        // Each queued request's callback is cleared before the queue is emptied, so nothing queued
        // can report back after teardown.
        for (AdLoadParams adLoadParams : waitLoadAds) {
            adLoadParams.type.setCallback(null);
        }
        waitLoadAds.clear();
        for (AdLoadParams adLoadParams : waitInnerLoadAds) {
            adLoadParams.type.setCallback(null);
        }
        waitInnerLoadAds.clear();

        for (AdLoadParams adLoadParams : waitPreLoadAds) {
            adLoadParams.type.setCallback(null);
        }
        waitPreLoadAds.clear();


        // Views already collected are skipped; each reference is cleared and the list emptied so
        // the views are not reached again.
        if (!viewRefs.isEmpty()) {
            for (int i = 0; i < viewRefs.size(); i++) {
                WeakReference<AdBaseView> viewWeakReference = viewRefs.get(i);
                if (null != viewWeakReference) {
                    AdDebugLog.logDebug(logTag, "onDestroy1111");
                    AdBaseView view = viewWeakReference.get();
                    if (null != view) {
                        view.onDestroy();
                    }
                    viewWeakReference.clear();
                }
            }
            viewRefs.clear();
        }
        // Same pass for self-render data objects, which are released through onDestory.
        if (!dataRefs.isEmpty()) {
            for (int i = 0; i < dataRefs.size(); i++) {
                WeakReference<AdBaseData> viewWeakReference = dataRefs.get(i);
                if (null != viewWeakReference) {
                    AdDebugLog.logDebug(logTag, "onDestroy1111");
                    AdBaseData view = viewWeakReference.get();
                    if (null != view) {
                        view.onDestory();
                    }
                    viewWeakReference.clear();
                }
            }
            dataRefs.clear();
        }
        // With context null, onAdListLoaded caches any ad that still arrives instead of building
        // views for it.
        context = null;
    }


    @Override
    public void onPause() {
        AdDebugLog.logDebug(logTag, "onPause ->");
        if (!viewRefs.isEmpty()) {
            for (int i = 0; i < viewRefs.size(); i++) {
                WeakReference<AdBaseView> viewWeakReference = viewRefs.get(i);
                if (null != viewWeakReference) {
                    AdDebugLog.logDebug(logTag, "onPause call");
                    AdBaseView view = viewWeakReference.get();
                    if (view != null) {
                        view.onPause();
                    }
                }
            }
        }
        if (!dataRefs.isEmpty()) {
            for (int i = 0; i < dataRefs.size(); i++) {
                WeakReference<AdBaseData> viewWeakReference = dataRefs.get(i);
                if (null != viewWeakReference) {
                    AdDebugLog.logDebug(logTag, "onPause.......");
                    AdBaseData view = viewWeakReference.get();
                    if (view != null) {
                        view.onPause();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(logTag, "onResume ->");

        if (!viewRefs.isEmpty()) {
            for (int i = 0; i < viewRefs.size(); i++) {
                WeakReference<AdBaseView> viewWeakReference = viewRefs.get(i);
                if (null != viewWeakReference) {
                    AdDebugLog.logDebug(logTag, "onResume call");
                    AdBaseView view = viewWeakReference.get();
                    if (view != null) {
                        view.onResume();
                    }
                }
            }
        }
        if (!dataRefs.isEmpty()) {
            for (int i = 0; i < dataRefs.size(); i++) {
                WeakReference<AdBaseData> viewWeakReference = dataRefs.get(i);
                if (null != viewWeakReference) {
                    AdDebugLog.logDebug(logTag, "onResume1111");
                    AdBaseData view = viewWeakReference.get();
                    if (view != null) {
                        view.onResume();
                    }
                }
            }
        }
    }


    /**
     * Entry point for a visible feed request; it resets destroyed and recreates the handler, so an
     * instance that was destroyed can be used again.
     */
    public void loadListAd(Context context, String positionName, int adCount, AdRequest Req,
                           boolean isBind, JJAdManager.FeedAdEventListener adEventListener, AdPosition adPosition) {
        AdDebugLog.logDebugFormat(logTag, "loadListAd -> [%s]", adPosition.getReqId());
        destroyed = false;
        if (null == handler) {
            handler = new Handler(mainLooper);
        }
        this.appContext = context.getApplicationContext();
        this.context = context;
        // A destroyed Activity ends the request at once with code "0" and status 6, before the
        // cache or network is touched.
        if (context instanceof Activity) {
            if (JJAdManager.isDestroy((Activity) context)) {
                if (null != adEventListener) {
                    adEventListener.onAdsLoaded(null, null, Req, "0", "isDestory", 6);
                }
                return;
            }
        }
        // The listener is stored on the request first, because the later steps read it back
        // through Req.getAdEventListener().
        Req.setAdEventListener(adEventListener);
        // A cache hit ends the call here; no network request is made.
        if (loadAdFromCache(context, adCount, Req.getAdConfig(), Req)) {
            AdDebugLog.logDebugFormat(logTag, "loadListAd -> [%s] 有缓存数据", adPosition.getReqId());
            return;
        }
        // With immediate return on and the cache empty, the caller is told at once with code
        // "50000" and status 1, yet the network load below still goes ahead.
        if (Req.getAdConfig().isImmediateReturn() && Req.getAdEventListener() != null) {
            AdDebugLog.logDebugFormat(logTag, "立即返回开--> [%s] topo返回数据拿广告，缓存没广告", adPosition.getReqId());
            Req.getAdEventListener().onAdsLoaded(null, null, Req, "50000", "There is no cache，immedidateReturn", 1);
        }
        AdDebugLog.logDebugFormat(logTag, "loadListAd -> [%s] 从TopOn拿广告", adPosition.getReqId());
        onContinueLoadStart(Req, context, adCount, false, false, 0, 0);
    }

    @Override
    public void onContinueLoadStart(AdRequest adRequest, Context context, int remainAdCount, boolean preLoadAd, boolean internalPreLoad, int mNeedPreParatetnerAds, int mNeedFirstParatetnerAds) {
        for (int i = 0; i < remainAdCount; i++) {
            AdDebugLog.logDebug(logTag, "loadAdFromParterner... isLoading:" + loading + "isLoadingSerialAd:"
                    + serialLoading + "..preLoadAd:" + preLoadAd + "..internalPreLoad" + internalPreLoad);
            if (preLoadAd && (loading || serialLoading)) {//isLoadingSerialAd 是自身串行加载标志
                AdLoadParams adLoadParams = new AdLoadParams(adRequest, 1, preLoadAd, internalPreLoad, 0);
                waitPreLoadAds.add(adLoadParams);
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait pre load ad && return isLoading:" + loading + "isLoadingSerialAd:"
                        + serialLoading + "..current wait" + waitPreLoadAds.size());
            } else if (internalPreLoad && (loading || serialLoading)) {
                AdLoadParams mWaitAdRequest = new AdLoadParams(adRequest, 1, preLoadAd, internalPreLoad, 0);
                waitInnerLoadAds.add(mWaitAdRequest);
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait inner pre load ad && return isLoading:" + loading + "isLoadingSerialAd:"
                        + serialLoading + "current wait =" + waitInnerLoadAds.size());
            } else {
                if (loading) {
                    // Only normal waiting requests record the time they were queued; the preload
                    // queues store 0.
                    AdLoadParams adLoadParams = new AdLoadParams(adRequest, 1, preLoadAd, internalPreLoad, System.currentTimeMillis());
                    waitLoadAds.add(adLoadParams);
                    AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait load ad && return isLoadingSerialAd" + serialLoading + "currentWait" + waitLoadAds.size());
                    continue;
                }
                startSerialLoading(adRequest, context, 1, preLoadAd, internalPreLoad);
            }
        }
    }

    @Override
    public void startSerialLoading(AdRequest adRequest, Context context, final int remainAdCount,
                                   final boolean preLoadAd, final boolean internalPreLoad) {
        super.startSerialLoading(adRequest, context, remainAdCount, preLoadAd, internalPreLoad);
        serialLoading = true;

        final AdPosition position = adRequest.getAdPosition();
        AdDebugLog.logDebugFormat(logTag, "loadAdFromThirdPartner [%s],  preLoadAd[%s], " +
                "internalPreLoad[%s]", position.getReqId(), preLoadAd, internalPreLoad);


        // A width of 0 falls back to the smaller screen side converted from pixels to dp; the
        // height is used as given, even if 0.
        int w = adRequest.getAdPosition().getWidth() == 0 ? DeviceUtils2.pxToDp(context, calcMinWidth(context)) : adRequest.getAdPosition().getWidth();
        int h = adRequest.getAdPosition().getHeight();
        // The request's position is replaced by a new one that keeps only the width, height and
        // request id.
        AdPosition build = new AdPosition.Builder().setWidth(w).setHeight(h).build();
        build.setReqId(position.getReqId());
        adRequest.setAdPosition(build);
        AdDebugLog.logDebug(logTag, "loadAdFromThirdPartner...w=" + w + "h=" + h + "adCount=" + remainAdCount);
        markRequestStart();
        adRequest.requestStartTime = System.currentTimeMillis();

        // The request report carries a reason: 1 for preload, 2 for internal preload and 3 for a
        // normal load.
        if (preLoadAd) {
            AdEventReporter.reportAdRequestWithReason(appContext, adRequest.getAdConfig(), adRequest.getPositionName(), 1);
        } else if (internalPreLoad) {
            AdEventReporter.reportAdRequestWithReason(appContext, adRequest.getAdConfig(), adRequest.getPositionName(), 2);
        } else {
            AdEventReporter.reportAdRequestWithReason(appContext, adRequest.getAdConfig(), adRequest.getPositionName(), 3);
        }
        // A one-element array lets the timeout runnable and the SDK listener share a mutable flag;
        // whichever of timeout, load or failure comes first sets it, and the others then do
        // nothing.
        final boolean[] hasResponse = {false};
        final String reqId = position.getReqId();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!hasResponse[0]) {
                    AdDebugLog.logDebugFormat(logTag, "loadAdFromThirdPartner timeout [%s], timeout after %d ms", reqId, AdConfigHelper.requestAdTimeout);
                    hasResponse[0] = true;
                    // A timeout is reported as a failure with code "98989", which also resets the
                    // loading flags and starts the waiting requests.
                    onAdLoadResult("98989", "loadAdFromThirdPartner Request timeout", appContext, adRequest, preLoadAd, internalPreLoad);
                }
            }
        };
        // With no handler, no timeout is armed and the request waits only on the SDK callbacks.
        if (null != handler) {
            handler.postDelayed(runnable, AdConfigHelper.requestAdTimeout);
        }
        AdDebugLog.logDebugFormat(logTag, "loadAdFromThirdPartner. ..hasResponse [%s]", hasResponse[0]);
        // The previous loader is detached so its callbacks cannot touch this request's flow;
        // getNativeAd below reads from the new loader only.
        if (null != atNative) {
            atNative.setAdListener(null);
            atNative.setAdSourceStatusListener(null);
            atNative = null;
        }
        // Multiton mode follows the global TopOn switch in AdConfigHelper.
        ATAdCreateConfig createConfig = new ATAdCreateConfig.Builder()
                .setMultiton(AdConfigHelper.toponMultSwitch ? true : false)
                .build();
        AdDebugLog.logDebugFormat(logTag, "loadAdFromThirdPartner.onNativeAdLoaded mATNative == null .. [%s]", position.getReqId());
        atNative = new ATNative(context, adRequest.getAdConfig().getPartnerPosId(), null, createConfig);
        Map<String, Object> localMap = new HashMap<>();
        // The SDK receives the size in pixels, converted back from the dp values worked out above.
        localMap.put("key_width", DeviceUtils2.dpToPx(context, w));
        localMap.put("key_height", DeviceUtils2.dpToPx(context, h));
        if (TopOnAdManager.isClassAvailable("com.qq.e.ads.nativ.ADSize")) {
            localMap.put("gdtad_height", -2);//广点通自适应高度
        }
        AdDebugLog.logDebug(logTag, "native ad makeAdRequest------------- ");
        // Both callbacks check hasResponse first, so a result that arrives after the timeout is
        // ignored apart from recording responseTime.
        atNative.setAdListener(new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                AdDebugLog.logDebugFormat(logTag, "loadAdFromThirdPartner.onNativeAdLoaded [%s] ...hasRespose [%s]", position.getReqId(), hasResponse[0]);
                adRequest.responseTime = System.currentTimeMillis();
                // On the first response the timeout is cancelled and both loading flags are reset
                // before the ad is handled.
                if (!hasResponse[0]) {
                    hasResponse[0] = true;
                    if (null != handler) {
                        handler.removeCallbacks(runnable);
                    }
                    List<NativeAd> nativeAds = null;
                    loading = false;
                    serialLoading = false;
                    // Only one ad is taken per request, so the list passed on has at most one
                    // entry.
                    NativeAd nativeAd = atNative.getNativeAd();
                    AdDebugLog.logDebug(logTag, "onNativeExpressAdLoad ->从TopOn获取大广告");
                    if (null != nativeAd) {
                        // Template ads are reported as "templateAd" and all others as
                        // "selfRenderingAd".
                        String adType = "selfRenderingAd";
                        if (nativeAd.isNativeExpress()) {
                            adType = "templateAd";
                        }
                        // Success reports use the same reason codes as failures: 3 when destroyed,
                        // 2 for internal preload, 1 for preload, and otherwise a non-preload
                        // report with -1.
                        if (destroyed) {
                            AdEventReporter.reportBiddingResponse(appContext, adRequest, nativeAd.getAdMaterial().getAdType(), AdSourceHelper.getAdSourceName(nativeAd), true, "0", "success", true, 3, adType);
                        } else {
                            if (internalPreLoad) {
                                AdEventReporter.reportBiddingResponse(appContext, adRequest, nativeAd.getAdMaterial().getAdType(), AdSourceHelper.getAdSourceName(nativeAd), true, "0", "success", true, 2, adType);
                            } else if (preLoadAd) {
                                AdEventReporter.reportBiddingResponse(appContext, adRequest, nativeAd.getAdMaterial().getAdType(), AdSourceHelper.getAdSourceName(nativeAd), true, "0", "success", true, 1, adType);
                            } else {
                                AdEventReporter.reportBiddingResponse(appContext, adRequest, nativeAd.getAdMaterial().getAdType(), AdSourceHelper.getAdSourceName(nativeAd), true, "0", "success", false, -1, adType);
                            }

                        }
                        nativeAds = new ArrayList<>();
                        nativeAds.add(nativeAd);
                    } else {
                        AdDebugLog.logDebug(logTag, "onNativeExpressAdLoad --> empty datas");
                        onAdLoadResult("000", "onNativeExpressAdLoad --> empty datas", appContext, adRequest,
                                preLoadAd, internalPreLoad);
                        return;
                    }
                    // Passes isBind as true, so onAdListLoaded picks the status code from the
                    // immediate-return setting.
                    onAdListLoaded(nativeAds, context, adRequest, true, preLoadAd, internalPreLoad);
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                AdDebugLog.logDebugFormat(logTag,
                        "loadAdFromThirdPartner.onNativeAdLoadFail [%s], error:%s, getFullErrorInfo:%s",
                        position.getReqId(), adError.getCode(), adError.getFullErrorInfo());
                adRequest.responseTime = System.currentTimeMillis();
                if (!hasResponse[0]) {
                    hasResponse[0] = true;
                    if (null != handler) {
                        handler.removeCallbacks(runnable);
                    }
                    onAdLoadResult(adError.getCode(), adError.getFullErrorInfo(),
                            appContext, adRequest, preLoadAd, internalPreLoad);
                }
            }
        });
        // The size extras are set and the listener attached before makeAdRequest, so both apply to
        // this request.
        atNative.setLocalExtra(localMap);
        atNative.makeAdRequest();
    }

    @Override
    public void onAdLoadResult(String errorCode, String errorMessage, Context context,
                               AdRequest adRequest, boolean preLoadAd, boolean internalPreLoad) {
        // Failure reports name the source as "TopOn", with an empty ad type and a type of
        // "unknown".
        if (destroyed) {
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "", "TopOn",
                    false, String.valueOf(errorCode), errorMessage, true, 3, "unknown");

        } else {
            if (internalPreLoad) {
                AdEventReporter.reportBiddingResponse(appContext, adRequest, "", "TopOn",
                        false, String.valueOf(errorCode), errorMessage, true, 2, "unknown");
            } else if (preLoadAd) {
                AdEventReporter.reportBiddingResponse(appContext, adRequest, "", "TopOn",
                        false, String.valueOf(errorCode), errorMessage, true, 1, "unknown");
            } else {
                AdEventReporter.reportBiddingResponse(appContext, adRequest, "", "TopOn",
                        false, String.valueOf(errorCode), errorMessage, false, -1, "unknown");
            }
        }
        // Both flags are reset before loadWaitedFeedAd so that queued requests are not sent back
        // into the wait queues.
        loading = false;
        serialLoading = false;
        loadWaitedFeedAd();
        // A failed preload goes to onPreLoaded; a failed normal load goes to onAdsLoaded and, if
        // not destroyed, starts an internal preload; a failed internal preload notifies nobody.
        if (preLoadAd) {
            if (adRequest.getAdEventListener() != null) {
                // The status is 3 when immediate return is on and 5 otherwise; the same rule is
                // used for onAdsLoaded below.
                adRequest.getAdEventListener().onPreLoaded(false, adRequest, String.valueOf(errorCode), errorMessage, adRequest.getAdConfig().isImmediateReturn() ? 3 : 5);
            }
        } else if (!internalPreLoad) {
            if (adRequest.getAdEventListener() != null) {
                adRequest.getAdEventListener().onAdsLoaded(null, null, adRequest, String.valueOf(errorCode), errorMessage, adRequest.getAdConfig().isImmediateReturn() ? 3 : 5);
            }
            if (!destroyed) {
                internalPreLoadAd(context, adRequest, preLoading);
            }
        }
    }

    @Override
    public void onAdListLoaded(List<NativeAd> data, Context context, AdRequest adRequest, boolean isBind,
                               boolean preLoadAd, boolean internalPreLoad) {
        AdPosition adPosition = adRequest.getAdPosition();
        AdDebugLog.logDebugFormat(logTag, "loadAdView [%s], isBind[%s], prepareLoaded[%s], internalPreLoad[%s]",
                adPosition.getReqId(), isBind, preLoadAd, internalPreLoad);
        List<AdBaseData> adList = new ArrayList<>();
        List<AdBaseView> adBaseViews = new ArrayList<>();
        AdDebugLog.logDebug(logTag, "loadAdView success" + (context instanceof Activity));
        String errorMessage = "";
        for (NativeAd nativeAd : data) {
            AdDebugLog.logDebug(logTag, "loadAdView success...isExpress=" + nativeAd.isNativeExpress());
            if (destroyed || preLoadAd || internalPreLoad || (null == this.context)) {
                onAdCached(adRequest.getAdConfig(), nativeAd);
            } else {
                // Express ads are rendered into a view; a null view, from a missing context, is
                // skipped without setting an error message.
                if (nativeAd.isNativeExpress()) {
                    AdBaseView view = createAdView(this.context, adRequest, nativeAd);
                    if (view != null) {
                        AdDebugLog.logDebug(logTag, "onFeedAdLoad success");
                        // Bound requests mark the result as not coming from the cache; unbound
                        // ones mark it as coming from it.
                        if (isBind) {
                            view.setUseCache(false);
                        } else {
                            view.setUseCache(true);
                        }
                        adBaseViews.add(view);
                        viewRefs.add(new WeakReference<>(view));
                        AdDebugLog.logDebug(logTag, "onFeedAdLoad successend");
                    }
                } else {
                    TopOnNativeData dataSelfRender = new TopOnNativeData();
                    dataSelfRender.setReqId(adPosition.getReqId());
                    // If initAdData fails, the ad is dropped and only the error message is kept,
                    // so the caller may get empty lists with a reason.
                    if (dataSelfRender.initAdData(this.context, nativeAd, adRequest,
                            adRequest.getPositionName(), adRequest.getAdEventListener())) {
                        if (isBind) {
                            dataSelfRender.setUseCache(false);
                        } else {
                            dataSelfRender.setUseCache(true);
                        }
                        dataRefs.add(new WeakReference<>(dataSelfRender));
                        adList.add(dataSelfRender);
                    } else {
                        AdDebugLog.logDebug(logTag, "loadAdView Unable to find correct service AsStyle");
                        errorMessage = "Unable to find correct service AsStyle ";
                    }
                }
            }
        }
        // Bound results pass status 2 with immediate return or 4 without it; unbound results pass
        // 0.
        if (isBind) {
            onFeedAdDone(appContext, adRequest, preLoadAd, adBaseViews, adList, errorMessage,
                    internalPreLoad, destroyed, adRequest.getAdConfig().isImmediateReturn() ? 2 : 4);
        } else {
            onFeedAdDone(appContext, adRequest, preLoadAd, adBaseViews, adList, errorMessage,
                    internalPreLoad, destroyed, 0);
        }
    }

    /**
     * Builds and binds an express view for the request's position; a null context gives null,
     * which the caller skips.
     */
    public TopOnNativeAdView createAdView(Context context, AdRequest req, NativeAd nativeAd) {
        if (null == context) {
            AdDebugLog.logDebug(logTag, "context is null");
            return null;
        }
        return new TopOnNativeAdView(context, req.getAdConfig(), req.getPositionName()).bindAd(nativeAd, req, req.getAdPosition());
    }

    @Override
    public void onAdCached(AdConfigData adConfig, NativeAd ad) {
        double mEcpm = 0;
        int adEcpmPriority = 0;
        AdDebugLog.logDebug(logTag, "putCached..，开始放入缓存");
        // The manager's price is read first, so it is ready as the fallback whether or not the ad
        // carries its own price info.
        mEcpm = TopOnAdManager.getInstance().getEcpm(adConfig.partnerPosId);
        if (null != ad.getAdInfo()) {
            // A price of 0 or less counts as missing and moves on to the fallbacks.
            if (ad.getAdInfo().getEcpm(ATAdConst.CURRENCY.RMB) > 0) {
                mEcpm = ad.getAdInfo().getEcpm(ATAdConst.CURRENCY.RMB) * 100;
                adEcpmPriority = 2;
                AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，获取到广告价格。。" + adConfig.partnerPosId + "...ecpm" + mEcpm);
            } else if (mEcpm > 0) {
                adEcpmPriority = 1;
                AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，使用上一次展示价格。。" + adConfig.partnerPosId);
            } else {
                adEcpmPriority = 0;
                mEcpm = adConfig.getAdEcpm();
                AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，使用服务器配置价格。。" + adConfig.partnerPosId);
            }
        } else if (mEcpm > 0) {
            adEcpmPriority = 1;
            AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，使用上一次展示价格。。" + adConfig.partnerPosId);
        } else {
            adEcpmPriority = 0;
            mEcpm = adConfig.getAdEcpm();
            AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，使用服务器配置价格。。" + adConfig.partnerPosId);
        }
        AdDebugLog.logDebug(logTag, "putCached..放入缓存最终价格。。" + mEcpm);
        // The cache entry keeps the request start time from markRequestStart, the price and its
        // priority, and the configured maximum interval for showing at that price.
        AdCacheManager.CachedAd<NativeAd> mCached = new AdCacheManager.CachedAd<NativeAd>(ad, adConfig.partnerPosId, getRequestStartTime(), mEcpm,
                adEcpmPriority, adConfig.adEcpmShowMaxInterval) {
            @Override
            public void release() {
                AdDebugLog.logDebug(logTag, "缓存超时，清楚一个缓存数据");
                if (null != getData() && getData() instanceof NativeAd) {
                    AdDebugLog.logDebug(logTag, "缓存超时，清楚一个缓存穿山甲数据");
                    getData().destory();
                }
            }
        };
        AdCacheManager.cacheAd(mCached, adConfig);
    }


}
