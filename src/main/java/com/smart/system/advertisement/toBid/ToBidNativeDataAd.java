/*
 * Loads ToBid (WindMill SDK) native feed ads one per SDK request and either hands them to the
 * caller's feed listener or stores them in AdCacheManager with an eCPM price. loadListAd first
 * tries the cache, then onContinueLoadStart queues each wanted ad behind a running load or starts
 * startSerialLoading. There, a shared done flag lets exactly one of the timeout, onError or
 * onFeedAdLoad outcomes reach onAdLoadResult or onAdListLoaded. Each created SDK ad, view and data
 * object is tracked through a weak reference so onDestroy can release whatever is still reachable.
 */
package com.smart.system.advertisement.toBid;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.base.AdLoadParams;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.util.CommonUtils2;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.toBid.view.BidNativeAdHolder;
import com.smart.system.advertisement.toBid.view.ExpressNativeAdView;
import com.smart.system.advertisement.toBid.view.ToBidNativeAd;
import com.smart.system.advertisement.toBid.view.ToBidUtils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Preloader for ToBid native feed ads. Each SDK request asks for one ad; its result is either
 * shown through the listener or put into AdCacheManager. SDK objects, views and data are held
 * weakly so that onDestroy can destroy whichever of them are still alive.
 */
public class ToBidNativeDataAd extends AdPreloader<BidNativeAdHolder> {
    /**
     * Set by onDestroy and reset by loadListAd; while set, loaded ads are cached instead of shown
     * and reports use scene 3.
     */
    private boolean destroyed = false;

    /**
     * Every WMNativeAd created in startSerialLoading, held weakly so a finished request does not
     * keep the SDK object alive; the list is synchronized because SDK callbacks may touch it off
     * the caller's thread.
     */
    List<WeakReference<WMNativeAd>> nativeAds = Collections.synchronizedList(new LinkedList<WeakReference<WMNativeAd>>());
    /**
     * Express ad views built in onAdListLoaded, kept so onDestroy can call onDestroy on those
     * still alive.
     */
    List<WeakReference<AdBaseView>> adViews = Collections.synchronizedList(new LinkedList<WeakReference<AdBaseView>>());

    /**
     * Self-rendered ToBidNativeAd data objects from onAdListLoaded, released through onDestory
     * during onDestroy.
     */
    List<WeakReference<AdBaseData>> adDataList = Collections.synchronizedList(new LinkedList<WeakReference<AdBaseData>>());

    /**
     * Application context used for reporting and screen size, so these keep working after context
     * is nulled by onDestroy.
     */
    private Context appContext;

    /**
     * Handler is bound to mainLooper, so request timeouts posted in startSerialLoading run on the
     * main thread.
     */
    public ToBidNativeDataAd(Context context, BaseAdManager.AdKey adKey) {
        // The tag combines the context tag, ad id and this object's hash in hex, so logs from
        // several instances for the same ad id can be told apart.
        logTag = String.format("ToBidNativeDataAd-Context(%s)-%s-%s",
                AdUtils.getContextTag(adKey.getContext()),
                adKey.getAdId(),
                Integer.toHexString(this.hashCode()));
        AdDebugLog.logDebug(logTag, "ToBidNativeDataAd");
        destroyed = false;
        appContext = context.getApplicationContext();
        this.context = context;
        handler = new Handler(mainLooper);
    }

    /**
     * Takes the smaller of the two screen sides, so the result is the portrait width in pixels
     * whatever the current orientation.
     */
    private int getMinWidth(Context context) {
        int min = Math.min(DeviceInfo.getScreenShortSide(context), DeviceInfo.getScreenLongSide(context));
        AdDebugLog.logDebug(logTag, "min width = " + min);
        return min;
    }

    /**
     * Releases everything this preloader still reaches; a later loadListAd can revive it because
     * that method clears destroyed and recreates the handler.
     */
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(logTag, "onDestroy ->");
        destroyed = true;
        // Removing all callbacks cancels every pending request timeout, so no timeout can fire
        // onAdLoadResult after destruction; the SDK callbacks still can, and they then see
        // destroyed set.
        if (handler != null) {
            // 取消所有的计时器
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // References whose object was already collected are skipped but still cleared, and the
        // list is emptied afterwards.
        if (!nativeAds.isEmpty()) {
            for (WeakReference<WMNativeAd> viewWeakReference : nativeAds) {
                if (viewWeakReference != null) {
                    AdDebugLog.logDebug(logTag, "onDestroy22222");
                    WMNativeAd adView = viewWeakReference.get();
                    if (adView != null) {
                        adView.destroy();
                    }
                    viewWeakReference.clear();
                }
            }
            nativeAds.clear();
        }
        if (!adViews.isEmpty()) {
            for (WeakReference<AdBaseView> viewWeakReference : adViews) {
                if (viewWeakReference != null) {
                    AdDebugLog.logDebug(logTag, "onDestroy1111");
                    AdBaseView adView = viewWeakReference.get();
                    if (adView != null) {
                        adView.onDestroy();
                    }
                    viewWeakReference.clear();
                }
            }
            adViews.clear();
        }
        if (!adDataList.isEmpty()) {
            for (WeakReference<AdBaseData> viewWeakReference : adDataList) {
                if (viewWeakReference != null) {
                    AdDebugLog.logDebug(logTag, "onDestroy1111");
                    AdBaseData adData = viewWeakReference.get();
                    if (adData != null) {
                        adData.onDestory();
                    }
                    viewWeakReference.clear();
                }
            }
            adDataList.clear();
        }
        //停止所有的等待任务
        for (AdLoadParams adLoadParams : waitLoadAds) {
            // Dropping the callback on each queued request's type before clearing the queues keeps
            // those requests from calling back into this destroyed instance.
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

        // With context null, any result arriving later goes to onAdCached in onAdListLoaded rather
        // than building views.
        context = null;
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug(logTag, "onPause ->");
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(logTag, "onResume ->");
    }

    /**
     * Entry point for a visible feed request: a hit in the cache ends here, otherwise each of
     * adCount ads is requested as a plain (not preload) load.
     */
    public void loadListAd(final Context context, final String adId, final int adCount, final AdRequest adRequest, JJAdManager.FeedAdEventListener listener, final AdPosition position ) {
        AdDebugLog.logDebugFormat(logTag, "loadListAd -> [%s]", position.getReqId());
        // Clearing destroyed and recreating the handler lets an instance that went through
        // onDestroy serve new requests.
        destroyed = false;
        if (handler == null) {
            handler = new Handler(mainLooper);
        }
        appContext = context.getApplicationContext();
        this.context = context;
        // A finishing or destroyed Activity gets an empty onAdsLoaded with code "0" and no SDK
        // request is made.
        if(context instanceof Activity){
            boolean destroy = JJAdManager.isDestroy((Activity) context);
            if (destroy) {
                if (listener != null) {
                    listener.onAdsLoaded(null, null, adRequest, "0", "isDestory", 6);
                }
                return;
            }
        }

        // The listener must be set before loadAdFromCache so cached ads can be delivered through
        // it.
        adRequest.setListener(listener);

        boolean loadFromCache = loadAdFromCache(context, adCount, adRequest.getAdConfigData(), adRequest);
        if (loadFromCache) {
            AdDebugLog.logDebugFormat(logTag, "loadListAd -> [%s] 有缓存数据", position.getReqId());
            return;
        }
        // In immediate-return mode the caller gets an empty result at once with code 50000, but
        // loading still continues below so the fetched ads can fill the cache for later calls.
        if (adRequest.getAdConfigData().isImmediateReturn() && adRequest.getListener() != null) {
            AdDebugLog.logDebugFormat(logTag, "loadListAd -> [%s] 立即返回开，缓存无广告", position.getReqId());
            adRequest.getFeedListener().onAdsLoaded(null, null, adRequest, "50000", "There is no cache，immedidateReturn", 1);
        }
        AdDebugLog.logDebugFormat(logTag, "loadListAd -> [%s] 从Tobid拿广告", position.getReqId());
        // Plain load: preLoadAd and internalPreLoad are both false and the two request counts are
        // zero.
        onContinueLoadStart(adRequest, context, adCount, false, false, 0, 0);
    }

    /**
     * Turns a request for adCount ads into adCount single-ad steps, each either queued or started.
     */
    @Override
    public void onContinueLoadStart(final AdRequest adRequest, final Context context, final int adCount, final boolean preLoadAd, final boolean internalPreLoad, int requesAdCount, int requestTotalCount) {
        if(context instanceof Activity){
            boolean destroy = JJAdManager.isDestroy((Activity) context);
            if (destroy) {
                return;
            }
        }

        // Order of checks matters: a preload waits if either loading or serialLoading is set, an
        // internal preload likewise, but a plain request waits only when loading is set;
        // serialLoading alone does not hold it back.
        for (int i = 0; i < adCount; i++) {
            AdDebugLog.logDebug(logTag, "loadAdFromParterner... isLoading:" + loading
                    + "isLoadingSerialAd:" + serialLoading
                    + "loadingAdCount:"  + loadingAdCount
                    + "..preLoadAd:" + preLoadAd + "..internalPreLoad" + internalPreLoad);
            //正在预加载，并且外部等待有预加载
            if (preLoadAd && (loading || serialLoading)) {
                waitPreLoadAds.add(new AdLoadParams(adRequest, 1,preLoadAd,internalPreLoad, 0));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait pre load ad && return isLoading:" + loading
                        + "isLoadingSerialAd:" + serialLoading
                        + "..current wait" + waitPreLoadAds.size());
                continue;
            }
            //运营内部预加载，并且正在请求广告，需要外部等待
            if (internalPreLoad &&(loading || serialLoading)) {
                waitInnerLoadAds.add(new AdLoadParams(adRequest, 1,preLoadAd,internalPreLoad, 0));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait inner pre load ad && return isLoading:" + loading
                        + "isLoadingSerialAd:" + serialLoading
                        + "current wait =" + waitInnerLoadAds.size());
                continue;
            }
            // Plain requests are queued with the current time, while preload queues store 0 for
            // that value.
            if (loading) {
                waitLoadAds.add(new AdLoadParams(adRequest, 1,preLoadAd,  internalPreLoad,System.currentTimeMillis()));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait load ad && return isLoadingSerialAd" + serialLoading + "currentWait" + waitLoadAds.size());
                continue;
            }
            // Each started load asks the SDK for exactly one ad; with adCount 3 and nothing busy,
            // the first iteration starts a load and sets serialLoading, so later preload or
            // internal iterations go to their wait queues.
            startSerialLoading(adRequest, context, 1, preLoadAd, internalPreLoad);

        }

    }

    /**
     * Runs one SDK load and routes its outcome; done is shared by the timeout runnable and both
     * SDK callbacks, so only the first of them reports a result.
     */
    @Override
    public void startSerialLoading(final AdRequest adRequest, final Context context, final int adCount, final boolean preLoadAd, final boolean internalPreLoad) {
        super.startSerialLoading(adRequest, context, adCount, preLoadAd, internalPreLoad);
        // Cleared again in onAdLoadResult and in the success branch of onFeedAdLoad.
        serialLoading = true;
        final AdPosition position = adRequest.getAdPosition();
        int screenWidth;
        // A width of 0 in the position means "unset"; then the screen's short side in dp is used,
        // e.g. 1080 px at density 3 gives 360.
        if (adRequest.getAdPosition().getWidth() != 0) {
            screenWidth = adRequest.getAdPosition().getWidth();
        }else {
            screenWidth = DeviceUtils2.pxToDp(appContext, getMinWidth(appContext));
        }
        final int screenHeight  = adRequest.getAdPosition().getHeight();

        // The request's position is replaced by a copy carrying the resolved width, the original
        // height and the same reqId, so later steps see the final size.
        AdPosition adPosition = new AdPosition.Builder()
                .setWidth(screenWidth)
                .setHeight(screenHeight)
                .build();

        adPosition.setReqId(position.getReqId());
        adRequest.setAdPosition(adPosition);
        AdDebugLog.logDebugFormat(logTag, "loadAdFromThirdPartner [%s], w:%d, h:%d, adCount:%d, preLoadAd:%s, internalPreLoad:%s"
                , position.getReqId(), screenWidth, screenHeight, adCount, preLoadAd, internalPreLoad);
        // Marks the start time that onAdCached later stores with each cached ad via
        // getRequestStartTime.
        markRequestStart();
        adRequest.requestTime = System.currentTimeMillis();
        // Request reason code: 1 for an outside preload, 2 for an internal preload, 3 for a plain
        // load.
        if (preLoadAd) {
            AdEventReporter.reportAdRequestWithReason(appContext,adRequest.getAdConfigData(),adRequest.getAdId(),1);
        } else if (internalPreLoad) {
            AdEventReporter.reportAdRequestWithReason(appContext,adRequest.getAdConfigData(),adRequest.getAdId(),2);
        } else {
            AdEventReporter.reportAdRequestWithReason(appContext,adRequest.getAdConfigData(),adRequest.getAdId(),3);
        }
        // A one-element array so the anonymous runnable and listener can share and change the same
        // flag.
        final boolean[] done={false};

        final String reqId = position.getReqId();
        // Fires after AdConfigHelper.requestAdTimeout ms; if no SDK callback has claimed done yet,
        // it reports failure code 98989.
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                if(!done[0]){
                    AdDebugLog.logDebugFormat(logTag, "loadAdFromThirdPartner timeout [%s], timeout after %d ms",  reqId, AdConfigHelper.requestAdTimeout);
                    done[0] = true;
                    onAdLoadResult("98989", "loadAdFromThirdPartner Request timeout", appContext,adRequest,preLoadAd,internalPreLoad);
                }
            }
        };

        // Without a handler (after onDestroy) no timeout is armed, so the request ends only
        // through an SDK callback.
        if (handler != null) {
            handler.postDelayed(run, AdConfigHelper.requestAdTimeout);
        }

        // Passes the resolved width and a height of 0 to the SDK, with muted autoplay turned off.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("ad_key_width", screenWidth);
        localExtra.put("ad_key_height", 0);
        localExtra.put("autoPlayMuted", false);
        AdDebugLog.logDebug(logTag, "loadAdFromParterner  init..windNativeUnifiedAd.......");
        // partnerPosId from the ad config is the SDK placement; adCount here is the per-load
        // count, 1 from onContinueLoadStart.
        final WMNativeAd windNativeUnifiedAd = new WMNativeAd(context,new WMNativeAdRequest(adRequest.getAdConfigData().partnerPosId, null, adCount, localExtra));
        // Tracked before loadAd so onDestroy can destroy it even while the load is still pending.
        nativeAds.add(new WeakReference<WMNativeAd>(windNativeUnifiedAd));

        windNativeUnifiedAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
            @Override
            public void onError(WindMillError error, String s) {
                AdDebugLog.logDebugFormat(logTag, "loadAdFromParterner.onError [%s], code:%d, message:%s , preLoadAd:%s, internalPreLoad:%s", position.getReqId(), error.getErrorCode(), error.getMessage(), preLoadAd, internalPreLoad);
                // The response time is recorded even when the timeout already handled this
                // request, so the late response is still timed.
                adRequest.responseTime = System.currentTimeMillis();
                if (!done[0]) {
                    done[0] = true;
                    if (handler != null) {
                        handler.removeCallbacks(run);
                    }
                    onAdLoadResult(error.getErrorCode() + "", error.getMessage(), appContext,adRequest,preLoadAd,internalPreLoad);
                }
            }

            // Success path: builds one holder per returned ad with a shared price, reports the
            // bidding response and hands the list on.
            @Override
            public void onFeedAdLoad(String adId) {
                adRequest.responseTime = System.currentTimeMillis();
                if (!done[0]) {
                    done[0] = true;
                    if (handler != null) {
                        handler.removeCallbacks(run);
                    }
                    // This branch cannot reach the SDK object being null, since the listener is
                    // only created after the object; it reports code 10 if it ever were.
                    if (windNativeUnifiedAd == null) {
                        onAdLoadResult("10", "windNativeUnifiedAd is null",appContext,adRequest,preLoadAd,internalPreLoad);
                        return;
                    }
                    List<WMNativeAdData> windNativeAdData = windNativeUnifiedAd.getNativeADDataList();
                    double price = 0;
                    // Price is the first positive eCPM among the valid caches; e.g. eCPMs "0" then
                    // "12.5" give 12.5. A non-numeric eCPM throws, the exception is swallowed, and
                    // the price stays as found so far (0 if none).
                    if (!CommonUtils2.isListEmpty(windNativeUnifiedAd.checkValidAdCaches())) {
                        try {
                            for (int i = 0; i < windNativeUnifiedAd.checkValidAdCaches().size(); i++) {
                                AdDebugLog.logDebug(logTag, "使用windNativeUnifiedAd获取价格，。" +
                                        windNativeUnifiedAd.checkValidAdCaches().get(i).getPlacementId() + "..." +
                                        "ecpm:"+ windNativeUnifiedAd.checkValidAdCaches().get(i).geteCPM());

                                if (Double.valueOf(windNativeUnifiedAd.checkValidAdCaches().get(i).geteCPM()) > 0) {
                                    price = Double.valueOf(windNativeUnifiedAd.checkValidAdCaches().get(i).geteCPM());
                                    break;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    // An empty or null ad list is treated as a failure with code "0" and message
                    // "no data".
                    if (windNativeAdData != null && windNativeAdData.size() > 0) {
                        List<BidNativeAdHolder> unifiedInfoList = new ArrayList<>();
                        String selectivity = "unknown";
                        for (WMNativeAdData data : windNativeAdData) {
                            BidNativeAdHolder bidNativeAd = new BidNativeAdHolder();
                            bidNativeAd.nativeAdData = data;
                            bidNativeAd.price = price;
                            unifiedInfoList.add(bidNativeAd);
                            // With one ad the label is templateAd for express ads and
                            // selfRenderingAd otherwise; any second ad sets it to both, whatever
                            // its type.
                            if (selectivity.equals("unknown")) {
                                if (data.isExpressAd()) {
                                    selectivity = "templateAd";
                                } else {
                                    selectivity = "selfRenderingAd";
                                }
                            } else {
                                selectivity ="both";
                            }
                        }

                        // Ad source and pattern type for the report are taken from the first ad
                        // only.
                        String adSource = ToBidUtils.getCpSrc(windNativeAdData.get(0));
                        AdDebugLog.logDebugFormat(logTag, "loadAdFromParterner.onFeedAdLoad [%s],   ads:%s", position.getReqId(), windNativeAdData.size());
                        // Report scene follows a fixed priority: destroyed 3, then internal
                        // preload 2, then preload 1, else -1 with the preload flag false.
                        if (destroyed) {
                            AdEventReporter.reportBiddingResponse(appContext, adRequest, windNativeAdData.get(0).getAdPatternType() + "", adSource, true, "0", "success", true, 3,selectivity);
                        } else if (internalPreLoad) {
                            AdEventReporter.reportBiddingResponse(appContext, adRequest, windNativeAdData.get(0).getAdPatternType() + "", adSource, true, "0", "success", true, 2,selectivity);
                        } else if (preLoadAd) {
                            AdEventReporter.reportBiddingResponse(appContext, adRequest, windNativeAdData.get(0).getAdPatternType() + "", adSource, true, "0", "success", true, 1,selectivity);
                        } else {
                            AdEventReporter.reportBiddingResponse(appContext, adRequest, windNativeAdData.get(0).getAdPatternType() + "", adSource, true, "0", "success", false, -1,selectivity);
                        }
                        // Both busy flags are cleared before onAdListLoaded so work it starts is
                        // not held back by this finished load.
                        loading = false;
                        serialLoading = false;
                        // isBind is true here, meaning the ads came from a live SDK load rather
                        // than the cache.
                        onAdListLoaded(unifiedInfoList,ToBidNativeDataAd.this.context,adRequest,true,preLoadAd,internalPreLoad);
                    } else {
                        AdDebugLog.logDebug(logTag, "onFeedAdLoad ad is null!");
                        onAdLoadResult("0", "no data",appContext,adRequest,preLoadAd,internalPreLoad);
                    }
                }
            }
        });

    }

    /**
     * Failure path shared by the timeout, onError, an empty result and the null SDK object check;
     * it reports the failure, frees the loader and informs whoever is waiting.
     */
    @Override
    public void onAdLoadResult(String errorCode, final String msg, Context context, final AdRequest adRequest, final boolean preLoadAd, final boolean internalPreLoad) {
        // Same scene priority as the success report, with source "Tobid" and an unknown ad type.
        if (destroyed) {
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "", "Tobid", false, errorCode, msg, true, 3,"unknown");
        } else if (internalPreLoad) {
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "", "Tobid", false, errorCode, msg, true, 2,"unknown");
        } else if (preLoadAd) {
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "", "Tobid", false, errorCode, msg, true, 1,"unknown");
        } else {
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "", "Tobid", false, errorCode, msg, false, -1,"unknown");
        }
        // Flags are cleared before loadWaitedFeedAd so queued requests can start right away.
        loading = false;
        serialLoading = false;
        // Draining the wait queues here means one failed load does not leave later requests stuck
        // behind it.
        loadWaitedFeedAd();
        // Outside preloads get onPreLoaded(false) with code 3 in immediate-return mode and 5
        // otherwise, and nothing more.
        if (preLoadAd) {
            if (adRequest.getListener() != null) {
                adRequest.getFeedListener().onPreLoaded(false, adRequest, errorCode, msg,adRequest.getAdConfigData().isImmediateReturn()? 3: 5);
            }
            return;
        }
        // Internal preloads tell no listener; plain loads get an empty onAdsLoaded with the same
        // 3/5 code.
        if (!internalPreLoad) {
            if (adRequest.getListener() != null) {
                adRequest.getFeedListener().onAdsLoaded(null, null,adRequest, errorCode, msg,adRequest.getAdConfigData().isImmediateReturn()? 3: 5);
            }
            // The waiting internal preloads are handed on with the configured maxCahceCount, but
            // only while this instance is alive.
            if (!destroyed) {
                operateWaitInternalLoadAd(context, adRequest, adRequest.getConfigData().maxCahceCount);
            }
        }
    }

    /**
     * Turns loaded holders into views or data for display, or caches them when nobody can show
     * them now; nativeAdHolders must hold at least one element because the first one is read for
     * logging.
     */
    @Override
    public void onAdListLoaded(final List<BidNativeAdHolder> nativeAdHolders, final Context context, final AdRequest adRequest, boolean isBind, final boolean prepareLoaded, boolean internalPreLoad ) {
        AdPosition position = adRequest.getAdPosition();
        AdDebugLog.logDebugFormat(logTag, "loadAdView [%s], isBind[%s], prepareLoaded[%s], internalPreLoad[%s]",
                position.getReqId(), isBind,prepareLoaded, internalPreLoad);
        // Both callers pass a non-empty list: onFeedAdLoad checks the size before calling.
        AdDebugLog.logDebug(logTag, "loadAdView success NetworkId" + nativeAdHolders.get(0).nativeAdData.getNetworkId());
        List<AdBaseData> datas = new ArrayList<>();
        List<AdBaseView> views = new ArrayList<>();
        String errorMessage = "";
        AdDebugLog.logDebug(logTag, "loadAdView success" + (context instanceof Activity));
        for (BidNativeAdHolder nativeAdHolder : nativeAdHolders) {
            // Holders are cached instead of shown when the instance is destroyed, the load was any
            // kind of preload, or either the given or the stored context is gone.
            if (destroyed || prepareLoaded || internalPreLoad || context == null || this.context == null) {
                onAdCached(adRequest.getAdConfigData(),nativeAdHolder);
                continue;
            }
            // Express (template) ads become ExpressNativeAdView views; the rest become
            // ToBidNativeAd data the caller renders itself.
            if (nativeAdHolder.nativeAdData.isExpressAd()) {
                ExpressNativeAdView unifiedNativeAdView = new ExpressNativeAdView(context,adRequest.getAdConfigData(),adRequest.getAdId(),false);
                AdBaseView adView = unifiedNativeAdView.showAd(nativeAdHolder, adRequest, adRequest.getAdId(), adRequest.getListener(),adRequest.getAdPosition());
                if (adView != null) {
                    AdDebugLog.logDebug(logTag, "onFeedAdLoad success");
                    // Use-cache is the inverse of isBind: fresh SDK results are marked false, ads
                    // taken from the cache true.
                    if (isBind) {
                        adView.setUseCache(false);
                    } else {
                        adView.setUseCache(true);
                    }
                    views.add(adView);
                    adViews.add(new WeakReference<AdBaseView>(adView));
                    AdDebugLog.logDebug(logTag, "onFeedAdLoad successend");
                }
            } else {
                ToBidNativeAd toBidNativeAd = new ToBidNativeAd();
                toBidNativeAd.setReqId(position.getReqId());
                // If initAdData fails, the ad is dropped and only the last such error message is
                // kept for onFeedAdDone.
                if(!toBidNativeAd.initAdData(context, nativeAdHolder,adRequest,adRequest.getAdId(),adRequest.getListener())){
                    errorMessage ="Unable to find correct service AsStyle ";
                    continue;
                }
                if (isBind) {
                    toBidNativeAd.setUseCache(false);
                } else {
                    toBidNativeAd.setUseCache(true);
                }
                adDataList.add(new WeakReference<AdBaseData>(toBidNativeAd));
                datas.add(toBidNativeAd);
            }
        }
        // Fresh results pass code 2 in immediate-return mode and 4 otherwise; cached results pass
        // 0.
        if(isBind){
            onFeedAdDone(context, adRequest, prepareLoaded, views, datas, errorMessage, internalPreLoad, destroyed, adRequest.getAdConfigData().isImmediateReturn()?2:4);
        }else{
            onFeedAdDone(context, adRequest, prepareLoaded, views, datas, errorMessage, internalPreLoad, destroyed,0);
        }
    }


    /**
     * Stores one holder in AdCacheManager with the best known price and a code saying where that
     * price came from.
     */
    @Override
    public void onAdCached(AdConfigData adConfigData, BidNativeAdHolder adHolder) {
        AdDebugLog.logDebug(logTag, "putCached..，放入缓存");
        double lastPrice = ToBidAdManager.getInstance().getEcpm(adConfigData.partnerPosId);
        double price;
        int adEcpmCachePrice;
        // Price priority: the ad's own bid price (code 2), then the last shown eCPM for this
        // placement (code 1), then the configured eCPM (code 0); e.g. price 0 with last shown 8.0
        // caches at 8.0 with code 1.
        if (adHolder.price > 0) {
            adEcpmCachePrice = 2;
            price = adHolder.price;
        } else {
            if (lastPrice > 0) {
                adEcpmCachePrice = 1;
                AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，使用上一次展示价格。。" + adConfigData.partnerPosId);
                price = lastPrice;
            } else {
                price = adConfigData.getAdEcpm();
                adEcpmCachePrice = 0;
                AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，使用服务器配置价格。。" + adConfigData.partnerPosId);
            }
        }

        AdDebugLog.logDebug(logTag, "putCached..放入缓存，最终价格。。" + adConfigData.partnerPosId + ".." + price);
        // The entry also carries the placement id, this loader's request start time and the
        // configured show interval for the eCPM.
        AdCacheManager.cacheAd((new AdCacheManager.CachedAd<BidNativeAdHolder>(adHolder, adConfigData.partnerPosId, getRequestStartTime(), price, adEcpmCachePrice, adConfigData.adEcpmShowMaxInterval  ) {
            @Override
            public void release() {
                //保存缓存超时，处理对象的释放
                AdDebugLog.logDebug(logTag, "缓存超时，清楚一个缓存数据");
                // When the cache evicts the entry on timeout, the wrapped SDK ad data is destroyed
                // so it is not kept alive.
                if (this.getData() != null && this.getData() instanceof BidNativeAdHolder) {
                    //缓存超时
                    AdDebugLog.logDebug(logTag, "缓存超时，清楚一个缓存穿山甲数据");
                    ((BidNativeAdHolder) this.getData()).nativeAdData.destroy();
                }
            }
        }), adConfigData);
    }
}
