/*
 * Loads portrait video draw ads through BaiduNativeManager and turns each NativeResponse into a
 * BmobDrawNativeAd for the caller, or puts it in AdCacheManager when the result is a preload or
 * the Activity is gone. loadExpressListAd tries the cache first. onContinueLoadStart then either
 * starts single-ad requests through startSerialLoading or queues preload requests while another
 * load is in flight. SDK callbacks end in onDrawFeedAdLoaded and then onAdListLoaded on success,
 * or in onAdLoadResult on failure, and each of these paths decrements loadingAdCount and clears
 * the loading flags inherited from AdPreloader. This class holds delivered items only by weak
 * reference in adDataRefs, which the lifecycle methods walk to pause, resume and destroy them.
 */
package com.smart.system.advertisement.BMOBADPackage;

import static com.smart.system.advertisement.common.util.CommonUtils2.isListEmpty;
import static com.smart.system.advertisement.common.util.DeviceUtils2.dpToPx;
import static com.smart.system.advertisement.common.util.DeviceUtils2.pxToDp;
import static com.smart.system.advertisement.debug.AdDebugLog.logDebug;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.BMOBADPackage.view.BmobDrawNativeAd;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.base.AdLoadParams;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BmobDrawAd extends AdPreloader<NativeResponse> {
    private static final String TAG = "h";

    public BmobDrawAd(Context context) {
        this.context = context;
    }

    /**
     * Reset to false only in onDestroy; while it is true, failures also skip internalPreLoadAd.
     */
    private boolean activityDestroyed = false;
    /**
     * Returns the smaller of the short and long screen sides in pixels, used as the default draw
     * width when the request's draw config gives 0.
     */
    private int getMinWidth(Context ctx){
        int wMin = DeviceInfo.getScreenShortSide(ctx);
        int wMax = DeviceInfo.getScreenLongSide(ctx);
        int w = Math.min(wMin,wMax);
        logDebug(TAG, "min width = " + w);
        return w;
    }

    /**
     * The wrapper synchronizes each add and remove; weak references let delivered ads be collected
     * once the caller drops them, so entries may read null and every loop checks get() before use.
     */
    List<WeakReference<AdBaseData>> adDataRefs = Collections.synchronizedList(new LinkedList<WeakReference<AdBaseData>>());
    /**
     * Created on the first load with that request's partnerPosId and then reused, so later
     * requests change only the app sid set on it.
     */
    private BaiduNativeManager nativeManager;

    @Override
    public void onDestroy() {
        if (!adDataRefs.isEmpty()) {
            for (WeakReference<AdBaseData> dataRef : adDataRefs) {
                if(dataRef != null) {
                    logDebug(TAG, "onDestroy1111");
                    AdBaseData adBase = dataRef.get();
                    if (adBase != null) {
                        adBase.onDestory();
                    }
                    // Each reference is cleared after its item is notified, then the list itself,
                    // so nothing stays reachable from this instance.
                    dataRef.clear();
                }
            }
            adDataRefs.clear();
        }
        // Queued requests are dropped here rather than run.
        waitLoadAds.clear();
        waitInnerLoadAds.clear();
        waitPreLoadAds.clear();
        // Counters and flags return to their start values, including activityDestroyed, so the
        // instance can load again once loadExpressListAd supplies a new context.
        context = null;
        loadingAdCount = 0;
        loading = false;
        serialLoading = false;
        activityDestroyed = false;
    }

    /**
     * Pauses each still reachable item. onResume resumes them the same way.
     */
    @Override
    public void onPause() {
        for(WeakReference<AdBaseData> dataRef : adDataRefs) {
            if (dataRef != null) {
                logDebug(TAG, "onResume1111");
                AdBaseData adBase = dataRef.get();
                if (adBase != null) {
                    adBase.onPause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        logDebug(TAG, "onResume -->");
        for(WeakReference<AdBaseData> dataRef : adDataRefs) {
            if (dataRef != null) {
                logDebug(TAG, "onResume1111");
                AdBaseData adBase = dataRef.get();
                if (adBase != null) {
                    adBase.onResume();
                }
            }
        }
    }

    private String partnerPosId = "";
    private String adId = "";
    /**
     * Entry point for a foreground load: a destroyed Activity fails at once with code "0" and type
     * 6, a cache hit ends the call, and otherwise a network load starts.
     */
    public void loadExpressListAd(final Context context, String posTag, int width, final AdRequest request, final JJAdManager.NativeAdEventListener listener, AdPosition position) {
        logDebug(TAG, "loadExpressListAd ->" + context);
        if ((context instanceof Activity) && JJAdManager.isDestroy((Activity) context)) {
            if (listener != null) {
                listener.onLoadFailed(request, "0", "isDestory", 6);
            }
            return;
        }

        this.context = context;

        partnerPosId = request.getConfig().partnerPosId;
        adId = request.getConfig().adId;
        request.setListener(listener);
        // On a cache miss with immediate return set, the listener gets a failure with code 50000,
        // yet control still falls through to a network load whose result takes the normal request
        // path.
        if(loadAdFromCache(context,width,request.getConfig(),request)){
            return;
        } else {
            if (request.getConfig().isImmediateReturn() && listener != null) {
                logDebug(TAG, "立即返回开，缓存没广告");
                listener.onLoadFailed(request, "50000", "There is no cache，immedidateReturn", 1);
            }
        }
        logDebug(TAG, "缓存没广告，从bmob拿广告 ");
        // The width argument is passed in the count position, so onContinueLoadStart issues that
        // many single-ad requests.
        onContinueLoadStart(request, context, width, false, false, 0, 0);
    }

    @Override
    public void onContinueLoadStart(AdRequest request, Context context, int width, boolean preLoadAd, boolean internalPreLoad, int total, int loadcount) {
        logDebug(TAG, "loadAdFromParterner... isLoading:" + loading + "serialLoading:" + serialLoading + "loadingAdCount:" + loadingAdCount+ "..preLoadAd:" + preLoadAd + "..internalPreLoad" + internalPreLoad+ "adCount:" + width);
        // width is reused as the request count, and each pass asks for one ad. Example: count 3
        // for a preload with nothing in flight; the first pass calls startSerialLoading, which
        // raises loadingAdCount to 1, so the next two passes go to waitPreLoadAds.
        int adCount = width;
        for (int i = 0; i < adCount; i++) {
            // Only preload and internal preload requests wait while something is in flight; a
            // direct request always starts at once, even alongside others.
            if (preLoadAd && (loading || serialLoading || loadingAdCount > 0)) {
                waitPreLoadAds.add(new AdLoadParams(request, 1, preLoadAd, internalPreLoad, 0L));
                logDebug(TAG, "loadAdFromParterner...wait pre load ad && return isLoading:" + loading + "serialLoading:" + serialLoading + "..current wait" + waitPreLoadAds.size());
            } else if (internalPreLoad && (loading || serialLoading || loadingAdCount > 0)) {
                waitInnerLoadAds.add(new AdLoadParams(request, 1, preLoadAd, internalPreLoad, 0L));
                logDebug(TAG, "loadAdFromParterner...wait inner pre load ad && return isLoading:" + loading + "serialLoading:" + serialLoading + "current wait =" + waitInnerLoadAds.size());
            } else {
                startSerialLoading(request, context, 1, preLoadAd, internalPreLoad);
            }
        }
    }

    @Override
    public void startSerialLoading(AdRequest request, Context context, int width, boolean preLoadAd, boolean internalPreLoad) {
        super.startSerialLoading(request, context, width, preLoadAd, internalPreLoad);
        // Raised before the SDK call and lowered by onDrawFeedAdLoaded, by the null-context branch
        // and by onAdLoadResult, so it counts requests that have not yet ended.
        loadingAdCount++;
        float w;
        // Draw config sizes are in dp, and 0 means unset. Example with both 0: w is the screen's
        // short side and h its long side, each converted from px to dp, then cast to int and
        // converted back to px for the SDK, so fractional dp are dropped.
        if(request.getDrawConfig().getDrawWidth() != 0){
            w = request.getDrawConfig().getDrawWidth();
        }else {
            w = pxToDp(context, getMinWidth(context));
        }
        float h;
        if(request.getDrawConfig().getDrawHeight() != 0){
            h = request.getDrawConfig().getDrawHeight();
        }else {
            h = pxToDp(context, DeviceInfo.getScreenLongSide(context));
        }
        logDebug(TAG, "loadDrawAdFromParterner 从bmob广告w=" + w + "h=" + h + "loadingAdCount" + loadingAdCount);
        partnerPosId = request.getConfig().partnerPosId;
        adId = request.getConfig().adId;
        RequestParameters parameters = new RequestParameters.Builder()
                .setWidth(dpToPx(context, (int) w))
                .setHeight(dpToPx(context, (int) h)).build();
        // onAdCached later reads this start time through getRequestStartTime and stores it with
        // each cached entry.
        markRequestStart();

        request.requestStartTime = System.currentTimeMillis();
        // Reason 1 marks a preload, 2 an internal preload and 3 a direct request; the same split
        // picks the bidding report codes on response.
        if (preLoadAd) {
            AdEventReporter.reportAdRequestWithReason(context, request.getConfig(), request.getTag(), 1);
        } else if (internalPreLoad) {
            AdEventReporter.reportAdRequestWithReason(context, request.getConfig(), request.getTag(), 2);
        } else {
            AdEventReporter.reportAdRequestWithReason(context, request.getConfig(), request.getTag(), 3);
        }

        if (nativeManager == null) {
            nativeManager = new BaiduNativeManager(context.getApplicationContext(), request.getConfig().partnerPosId);
        }
        nativeManager.setAppSid(request.getConfig().partnerAppId);

        // The callbacks capture this call's request, context and flags, so overlapping loads each
        // report against their own request.
        nativeManager.loadPortraitVideoAd(parameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int code, String msg, NativeResponse response) {
                logDebug(TAG, "onError -> code= " + code + ", msg= " + msg);
                request.responseTime = System.currentTimeMillis();
                onAdLoadResult("" + code, msg, context.getApplicationContext(), request, preLoadAd, internalPreLoad);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                logDebug(TAG, "onDrawFeedAdLoad ->");
                request.responseTime = System.currentTimeMillis();
                // Without a context nothing can be shown, so the first item, if any, is cached and
                // the rest are dropped; the loading state is reset here because onDrawFeedAdLoaded
                // is skipped.
                if (null == context) {
                    loading = false;
                    serialLoading = false;
                    loadingAdCount--;
                    if (!isListEmpty(list)) {
                        onAdCached(request.getConfig(), list.get(0));
                    }
                    logDebug(TAG, "onDrawFeedAdLoad ->but context is null");
                    return;
                }

                // An empty result is treated as a failure with code "0", so onAdLoadResult handles
                // the queue and the listener.
                if (list == null || list.isEmpty()) {
                    logDebug(TAG, "onNativeExpressAdLoad --> empty datas");
                    onAdLoadResult("0", "no data", context.getApplicationContext(), request, preLoadAd, internalPreLoad);
                    return;
                }

                onDrawFeedAdLoaded(list, context, request, internalPreLoad, preLoadAd);
            }

            @Override
            public void onVideoDownloadFailed() {
                logDebug(TAG, "onVideoDownloadFailed ->");
            }

            @Override
            public void onVideoDownloadSuccess() {
                logDebug(TAG, "onVideoDownloadSuccess ->");
            }

            @Override
            public void onLpClosed() {

            }

            // onNoAd and onNativeFail share the failure path; only onNativeFail records
            // responseTime.
            @Override
            public void onNoAd(int code, String msg, NativeResponse response) {
                logDebug(TAG, "onError -> code= " + code + ", msg= " + msg);
                onAdLoadResult("" + code, msg, context.getApplicationContext(), request, preLoadAd, internalPreLoad);
            }
        });
    }

    /**
     * Reports success with a bidding code (3 when the Activity is destroyed, 2 for an internal
     * preload, 1 for a preload, -1 for a direct request), clears the loading state, then hands the
     * list to onAdListLoaded.
     */
    private void onDrawFeedAdLoaded(List<NativeResponse> list, Context context, AdRequest request, boolean internalPreLoad, boolean preLoadAd) {
        logDebug(TAG, "onDrawFeedAdLoad 数量->" + list.size());
        // activityDestroyed is set here and cleared only by onDestroy. Until then, once an
        // Activity is seen destroyed, every later result is cached rather than shown.
        if ((context instanceof Activity) && (JJAdManager.isDestroy((Activity) context))) {
            activityDestroyed = true;
        }
        if (activityDestroyed) {
            // Activity 已销毁，不展示，按成功处理
            AdEventReporter.reportBiddingResponse(context.getApplicationContext(), request, "", "BMOB", true, "0", "success", true, 3, "templateAd");
        } else {
            if (internalPreLoad) {
                AdEventReporter.reportBiddingResponse(context.getApplicationContext(), request, "", "BMOB", true, "0", "success", true, 2, "templateAd");
            } else if (preLoadAd) {
                AdEventReporter.reportBiddingResponse(context.getApplicationContext(), request, "", "BMOB", true, "0", "success", true, 1, "templateAd");
            } else {
                AdEventReporter.reportBiddingResponse(context.getApplicationContext(), request, "", "BMOB", true, "0", "success", false, -1, "templateAd");
            }
        }
        loading = false;
        serialLoading = false;
        loadingAdCount--;
        logDebug(TAG, "onDrawFeedAdLoad loadingAdCount->" + loadingAdCount);

        onAdListLoaded(list, context, request, true, preLoadAd, internalPreLoad);
    }

    /**
     * Failure counterpart of onDrawFeedAdLoaded, with the same report codes and counter handling,
     * plus loadWaitedFeedAd so the next queued request can start.
     */
    @Override
    public void onAdLoadResult(String code, String msg, Context applicationContext, AdRequest request, boolean preLoadAd, boolean internalPreLoad) {
        if (activityDestroyed) {
            AdEventReporter.reportBiddingResponse(applicationContext, request, "", "BMOB", false, code, msg, true, 3, "unknown");
        } else {
            if (internalPreLoad) {
                AdEventReporter.reportBiddingResponse(applicationContext, request, "", "BMOB", false, code, msg, true, 2, "unknown");
            } else if (preLoadAd) {
                AdEventReporter.reportBiddingResponse(applicationContext, request, "", "BMOB", false, code, msg, true, 1, "unknown");
            } else {
                AdEventReporter.reportBiddingResponse(applicationContext, request, "", "BMOB", false, code, msg, false, -1, "unknown");
            }
        }
        loading = false;
        serialLoading = false;
        loadingAdCount--;
        loadWaitedFeedAd();
        // Both callbacks pass 3 when immediate return is on and 5 otherwise; a failed internal
        // preload notifies no listener.
        if (preLoadAd) {
            if (request.getListener() != null) {
                request.getNativeListener().onPreLoaded(false, request, code, msg, request.getConfig().isImmediateReturn() ? 3 : 5);
            }
        } else if (!internalPreLoad) {
            if (request.getListener() != null) {
                request.getNativeListener().onLoadFailed(request, code, msg, !request.getConfig().isImmediateReturn() ? 5 : 3);
            }
            // A failed direct request starts internalPreLoadAd unless the Activity is gone.
            if (!activityDestroyed) {
                internalPreLoadAd(applicationContext, request, preLoading);
            }
        }
    }

    /**
     * Splits each response: it is cached when the Activity is gone or the call is a preload;
     * otherwise it is wrapped in BmobDrawNativeAd and, when fillAdData accepts it, tracked weakly
     * and returned.
     */
    @Override
    public void onAdListLoaded(List<NativeResponse> list, Context context, AdRequest request, boolean isBmob, boolean internalPreLoad, boolean preLoadAd) {
        logDebug(TAG, "loadFeedAdDone ->");
        List<AdBaseData> adBaseDataList = new ArrayList<>();
        ArrayList<AdBaseView> adBaseViewsList = new ArrayList<>();
        int retcount = list.size();
        String adstylename = "";
        for (int i = 0; i < retcount; i++) {
            NativeResponse nativeAd = list.get(i);
            if (activityDestroyed || internalPreLoad || preLoadAd) {
                logDebug(TAG, "loadFeedAdDone ->putCached");
                onAdCached(request.getConfig(), nativeAd);
                continue;
            }
            BmobDrawNativeAd bmobadview = new BmobDrawNativeAd();
            if (bmobadview.fillAdData(context, nativeAd, request, request.getTag(), request.getListener())) {
                // setUseCache is false when isBmob is true and true otherwise.
                if (isBmob) {
                    bmobadview.setUseCache(false);
                } else {
                    bmobadview.setUseCache(true);
                }
                adDataRefs.add(new WeakReference<AdBaseData>(bmobadview));
                adBaseDataList.add(bmobadview);
            } else {
                logDebug(TAG, "loadAdView Unable to find correct service AsStyle");
                adstylename = "Unable to find correct service AsStyle ";
            }
        }

        // This failure branch applies only to a direct request with no usable item; it reports
        // code 607080 with the style message set by a rejected item.
        if (adBaseDataList.size() <= 0 && !activityDestroyed && !internalPreLoad && !preLoadAd) {
            loadWaitedFeedAd();
            if (internalPreLoad) {
                if (request.getListener() != null) {
                    request.getNativeListener().onPreLoaded(false, request, String.valueOf(607080), adstylename, request.getConfig().isImmediateReturn() ? 3 : 5);
                }
            } else if (!preLoadAd) {
                if (request.getListener() != null) {
                    request.getNativeListener().onLoadFailed(request, String.valueOf(607080), adstylename, !request.getConfig().isImmediateReturn() ? 5 : 3);
                }
                if (!activityDestroyed) {
                    internalPreLoadAd(context, request, preLoading);
                }
            }
        } else {
            // adBaseViewsList is always empty here, so results travel in adBaseDataList; the last
            // argument is 2 or 4 by immediate return when isBmob is true, and 0 otherwise.
            if (isBmob) {
                onDrawAdDone(context, request, internalPreLoad, adBaseViewsList, adBaseDataList, preLoadAd, activityDestroyed, request.getConfig().isImmediateReturn() ? 2 : 4);
            } else {
                onDrawAdDone(context, request, internalPreLoad, adBaseViewsList, adBaseDataList, preLoadAd, activityDestroyed, 0);
            }
        }
        logDebug(TAG, "loadFeedAdDone ->end");
        // With the listener detached, the getListener checks in this class find null for any later
        // callback on this request.
        if (request != null) {
            logDebug(TAG, "loadFeedAdDone ->11111111");
            request.resetListener(null);
        }
    }

    @Override
    public void onAdCached(AdConfigData data, NativeResponse nativeAd) {
        logDebug(TAG, "putCached..，放入缓存");
        double cachedEcpm = 0;
        if (data.getAdEcpm() > 0) {
            logDebug(TAG, "putCached..开始放入缓存，返回的价格数据异常。。使用最后一次展示或者服务器配置ecpm");
            cachedEcpm = data.getAdEcpm();
            logDebug(TAG, "putCached..开始放入缓存，使用服务器配置价格。。" + data.partnerPosId);
        }
        // The entry carries the latest request start time from markRequestStart rather than this
        // response's time, plus the config's adEcpmShowMaxInterval; release on expiry only logs.
        AdCacheManager.cacheAd(new AdCacheManager.CachedAd<NativeResponse>(nativeAd, data.partnerPosId, getRequestStartTime(), cachedEcpm, 0, data.adEcpmShowMaxInterval) {
            @Override
            public void release() {
                logDebug(TAG, "缓存超时，清楚一个缓存数据");
                if (getData() != null && getData() instanceof NativeResponse) {
                    logDebug(TAG, "缓存超时，清楚一个缓存穿山甲数据");

                }
            }
        }, data);
    }

    @Override
    public void onShowFeedViewFailed(AdBaseView adview, AdBaseData baseData) {
        if (baseData != null) {
            for (WeakReference<AdBaseData> baseDataRef : adDataRefs) {
                if (baseDataRef != null) {
                    AdBaseData mBaseData = baseDataRef.get();
                    if (mBaseData != null && baseData == mBaseData) {
                        logDebug(TAG, "notificateCustomResultAsync....baseData");
                        adDataRefs.remove(baseDataRef);
                        break;
                    }
                }

            }
        }
    }
}
