/*
 * Loads draw-style video feed ads through the TTAdNative SDK for one ad slot, trying the cache
 * first and the network otherwise. A caller enters through loadNativeDrawAd, which tries
 * loadAdFromCache and then calls onContinueLoadStart. That method starts startSerialLoading one ad
 * at a time, or queues preload requests while a load is in flight. The SDK callback sends failures
 * to onAdLoadResult and results to onAdListLoaded, which either caches ads or wraps them for
 * delivery by partner type. The loading flags, loadingAdCount and activityDestroyed are instance
 * state shared by these steps; onDestroy resets them and destroys any wrapped ad data still
 * reachable.
 */
package com.smart.system.advertisement.TTADPackage;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.TTADPackage.view.NativeDrawAdView;
import com.smart.system.advertisement.TTADPackage.view.TTDrawNativeAdData;
import com.smart.system.advertisement.base.AdLoadParams;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.util.CommonUtils2;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Typed with TTDrawFeedAd, so the base preloader's hooks such as onAdCached and onAdListLoaded
 * take the raw SDK ad objects.
 */
public class TTDrawAdLoader extends AdPreloader<TTDrawFeedAd> {

    private static final String TAG = "e";

    /**
     * Created once in the constructor; when it is null, startSerialLoading ends the load without
     * any SDK call.
     */
    private TTAdNative ttAdNative;

    /**
     * Set in each SDK callback from whether the Activity context is destroyed, then read by
     * onAdLoadResult and onAdListLoaded to pick report type 3 and to cache ads instead of
     * delivering them. It keeps its last value across requests until onDestroy resets it.
     */
    private boolean activityDestroyed = false;

    private String partnerPosId = "";
    private String adId = "";

    /**
     * Weak references let released ad data be collected. onDestroy destroys whatever entries
     * are still reachable.
     */
    List<WeakReference<AdBaseData>> cachedDataRefs = Collections.synchronizedList(new LinkedList<WeakReference<AdBaseData>>());

    public TTDrawAdLoader(Context context) {
        ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        this.context = context;
    }

    /**
     * Returns the smaller of the two reported screen sides in pixels; startSerialLoading converts
     * it to dp as the default ad width.
     */
    private int getMinScreenWidth(Context context) {
        int shortSide = DeviceInfo.getScreenShortSide(context);
        int longSide = DeviceInfo.getScreenLongSide(context);
        int minWidth = Math.min(shortSide, longSide);
        AdDebugLog.logDebug(TAG, "min width = " + minWidth);
        return minWidth;
    }


    @Override
    public void onDestroy() {
        if (!cachedDataRefs.isEmpty()) {
            for (WeakReference<AdBaseData> r : cachedDataRefs) {
                if (r != null) {
                    AdDebugLog.logDebug(TAG, "onDestroy1Data");
                    AdBaseData feedAdData = r.get();
                    if (feedAdData != null) {
                        feedAdData.onDestory();
                    }

                    r.clear();
                }
            }
            cachedDataRefs.clear();
        }

        waitLoadAds.clear();
        waitInnerLoadAds.clear();
        waitPreLoadAds.clear();
        // Nulled here; loadNativeDrawAd sets it again before the next load.
        context = null;
        loadingAdCount = 0;
        loading = false;
        serialLoading = false;
        activityDestroyed = false;

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    /**
     * 获取原生视频网盟大图广告
     */
    public void loadNativeDrawAd(final Context context, final String posId, final int adCounts, AdRequest request,
                                 JJAdManager.NativeAdEventListener listener, AdPosition adPosition) {
        AdDebugLog.logDebug(TAG, "loadNativeDrawAd ->" + context);

        //先判断context是不是都销毁，都销毁了就不能再请求广告
        if (context instanceof Activity && JJAdManager.isDestroy((Activity) context)) {
            if (listener != null) {
                // A destroyed Activity gets failure code 6 and no request is made; a non-Activity
                // context always passes this check.
                listener.onLoadFailed(request, "0", "isDestory", 6);
            }
            return;
        }
        // Restores the context field that onDestroy nulls.
        this.context = context;
        this.partnerPosId = request.getConfig().partnerPosId;
        this.adId = request.getConfig().adId;

        // The listener travels with the request, so onAdLoadResult and onAdListLoaded reach it
        // through request.getListener().
        request.setListener(listener);

        // A true result means the cache answered the request, so no network load is started.
        if (loadAdFromCache(context, adCounts, request.getConfig(), request)) {
            return;
        }

        if (request.getConfig().isImmediateReturn()) {//立即返回开Gromore返回数据拿广告，缓存没广告
            if (null != listener) {
                AdDebugLog.logDebug(TAG, "立即返回开Gromore返回数据拿广告，缓存没广告");
                listener.onLoadFailed(request, "50000", "There is no " +
                        "cache，immedidateReturn", 1);
            }
        }
        //缓存没广告，从穿山甲拿广告
        AdDebugLog.logDebug(TAG, "Draw缓存没广告，从穿山甲拿广告 ");
        // Reached after any cache miss. With immediate return, the listener has already received
        // failure code 50000 with type 1, yet the network load still starts here as a normal
        // request.
        onContinueLoadStart(request, context, adCounts, false, false, 0, 0);

    }


    @Override
    public void onContinueLoadStart(AdRequest request, Context context, int adCount, boolean preLoadAd, boolean internalPreLoad, int serialCacheIndex, int cacheMaxCount) {
        AdDebugLog.logDebug(TAG, "loadAdFromParterner... isLoading:" + loading +
                "isLoadingSerialAd:" + serialLoading + "loadingAdCount:" + loadingAdCount + ".." +
                "preLoadAd:" + preLoadAd + ".." + "internalPreLoad" + internalPreLoad + "adCount:" + adCount);
        // Example: adCount 3, preLoadAd true, idle loader. The first pass calls
        // startSerialLoading, whose loadingAdCount++ makes the next two passes queue into
        // waitPreLoadAds, so only one network request is outstanding.
        for (int i = 0; i < adCount; i++) {

            // preLoadAd is tested first, so a request with both flags set is queued in
            // waitPreLoadAds.
            if (preLoadAd && (loading || serialLoading || loadingAdCount > 0)) {
                AdLoadParams adLoadParams = new AdLoadParams(request, 1, preLoadAd, internalPreLoad, 0);
                waitPreLoadAds.add(adLoadParams);
                AdDebugLog.logDebug(TAG, "loadAdFromParterner...wait pre load ad && return" +
                        " isLoading:" + loading + "isLoadingSerialAd:" + serialLoading + ".." +
                        "current wait" + waitPreLoadAds.size());
                continue;
            }

            if (internalPreLoad && (loading || serialLoading || loadingAdCount > 0)) {
                AdLoadParams adLoadParams = new AdLoadParams(request, 1, preLoadAd, internalPreLoad, 0);
                waitInnerLoadAds.add(adLoadParams);
                AdDebugLog.logDebug(TAG, "loadAdFromParterner...wait inner pre load ad && return" +
                        " isLoading:" + loading + "isLoadingSerialAd:" + serialLoading +
                        "current wait =" + waitInnerLoadAds.size());
                continue;
            }
            startSerialLoading(request, context,1, preLoadAd, internalPreLoad);
        }

    }






    @Override
    public void startSerialLoading(final AdRequest request, final Context context,
                                   final int adCount, final boolean preLoadAd,
                                   final boolean internalPreLoad) {
        super.startSerialLoading(request, context, adCount, preLoadAd, internalPreLoad);
        loadingAdCount++;

        // A configured size of 0 falls back to the screen: the shorter side for width, the longer
        // side for height. Pixels are converted to dp for the express size, then back to pixels
        // for the image size.
        float expressViewWidth = request.getDrawConfig().getDrawWidth() != 0 ?
                request.getDrawConfig().getDrawWidth() :
                DeviceUtils2.pxToDp(context, getMinScreenWidth(context));

        float expressViewHeight = request.getDrawConfig().getDrawHeight() != 0 ?
                request.getDrawConfig().getDrawHeight() :
                DeviceUtils2.pxToDp(context, DeviceInfo.getScreenLongSide(context));

        AdDebugLog.logDebug(TAG, "loadAdFromParterner 从穿山甲拿draw自渲染广告w=" +
                expressViewWidth + "h=" + expressViewHeight + "adcounnt" + adCount);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getConfig().partnerPosId)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(DeviceUtils2.dpToPx(context, (int) expressViewWidth),
                        DeviceUtils2.dpToPx(context, (int) expressViewHeight))
                .setAdCount(adCount)
                .build();

        partnerPosId = request.getConfig().partnerPosId;
        adId = request.getConfig().adId;

        // The flags and counter are undone, but no listener call, report or queued-load drain
        // follows.
        if (ttAdNative == null) {
            AdDebugLog.logDebug(TAG, "mTTAdNative == null");
            loading = false;
            serialLoading = false;
            loadingAdCount--;
            return;
        }

        markRequestStart();
        request.loadStartTime = System.currentTimeMillis();

        // Request reason code: 1 for preload, 2 for internal preload, 3 for a normal load;
        // preLoadAd wins when both flags are set.
        if (preLoadAd) {

            AdEventReporter.reportAdRequestWithReason(context,
                    request.getConfig(), request.getRequestId(), 1);

        } else if (internalPreLoad) {

            AdEventReporter.reportAdRequestWithReason(context,
                    request.getConfig(), request.getRequestId(), 2);

        } else {

            AdEventReporter.reportAdRequestWithReason(context,
                    request.getConfig(), request.getRequestId(), 3);

        }


        ttAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdDebugLog.logDebug(TAG, "onError -> code= " + code + ", msg= " + msg);
                request.loadEndTime = System.currentTimeMillis();
                // Page state is sampled when the error arrives. If the Activity was destroyed
                // meanwhile, onAdLoadResult reports type 3 and skips the internal preload.
                activityDestroyed = context instanceof Activity && JJAdManager.isDestroy((Activity) context);

                onAdLoadResult(code + "", msg, context.getApplicationContext(), request, preLoadAd, internalPreLoad);
            }


            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                AdDebugLog.logDebug(TAG, "onNativeExpressAdLoad ->从穿山甲获取大广告");
                request.loadEndTime = System.currentTimeMillis();
                // Only the first ad of the list is cached and the rest are dropped; no report or
                // listener call is made.
                if (context == null) {
                    loading = false;
                    serialLoading = false;
                    loadingAdCount--;
                    if (!CommonUtils2.isListEmpty(ads)) {
                        onAdCached(request.getConfig(), ads.get(0));
                    }
                    AdDebugLog.logDebug(TAG, "onDrawFeedAdLoad ->but context is null");
                    return;
                }
                // A null or empty list is handled as failure code "0", so it takes the same
                // counter reset and callback path as onError.
                if (ads == null || ads.isEmpty()) {
                    AdDebugLog.logDebug(TAG, "onNativeExpressAdLoad --> empty datas");

                    onAdLoadResult("0", "no data", context.getApplicationContext(), request, preLoadAd, internalPreLoad);

                    return;
                }
                AdDebugLog.logDebug(TAG, "onNativeExpressAdLoad ->从穿山甲获取大广告数量" + ads.size());


                // activityDestroyed reflects the page state when this result arrives. When set,
                // the result is cached and reported as type 3.
                activityDestroyed = context instanceof Activity && JJAdManager.isDestroy((Activity) context);

                // Order matters: a destroyed page reports type 3 even for preloads, and internal
                // preload (2) beats preload (1). A normal load reports false with -1.
                if (activityDestroyed) {
                    AdEventReporter.reportBiddingResponse(context.getApplicationContext(),
                            request, "", "TT", true,
                            "0",
                            "success", true, 3, "selfRenderingAd");

                } else if (internalPreLoad) {
                    AdEventReporter.reportBiddingResponse(context.getApplicationContext(),
                            request, "", "TT", true,
                            "0",
                            "success", true, 2, "selfRenderingAd");

                } else if (preLoadAd) {
                    AdEventReporter.reportBiddingResponse(context.getApplicationContext(),
                            request, "", "TT", true,
                            "0",
                            "success", true, 1, "selfRenderingAd");

                } else {
                    AdEventReporter.reportBiddingResponse(context.getApplicationContext(),
                            request, "", "TT", true,
                            "0",
                            "success", false, -1, "selfRenderingAd");
                }
                // Reset before the ads are handed on, so the loader counts as idle during
                // onAdListLoaded.
                loading = false;
                serialLoading = false;
                loadingAdCount--;
                onAdListLoaded(ads, context, request, true, preLoadAd, internalPreLoad);
            }
        });
    }

    @Override
    public void onAdLoadResult(String errCode, String errMesg, Context context, AdRequest
            request, boolean preLoadAd, boolean internalPreLoad) {
        if (activityDestroyed) {
            AdEventReporter.reportBiddingResponse(context, request, "", "TT",
                    false, errCode, errMesg, true, 3, "unknown");

        } else if (internalPreLoad) {
            AdEventReporter.reportBiddingResponse(context, request, "", "TT",
                    false, errCode, errMesg, true, 2, "unknown");

        } else if (preLoadAd) {
            AdEventReporter.reportBiddingResponse(context, request, "", "TT",
                    false, errCode, errMesg, true, 1, "unknown");

        } else {
            AdEventReporter.reportBiddingResponse(context, request, "", "TT",
                    false, errCode, errMesg, false, -1, "unknown");
        }

        // Reset before loadWaitedFeedAd runs, so the finished load no longer counts as in flight.
        loading = false;
        serialLoading = false;
        loadingAdCount--;
        loadWaitedFeedAd();

        // Preloads get onPreLoaded(false, ...) with 3 under immediate return, else 5. Normal loads
        // get onLoadFailed with the same mapping, written as a negation. Internal preloads get no
        // callback.
        if (preLoadAd) {
            if (request.getListener() != null) {
                request.getNativeListener().onPreLoaded(false, request,
                        errCode, errMesg, request.getConfig().isImmediateReturn() ? 3 : 5);
            }

        } else if (!internalPreLoad) {
            if (request.getListener() != null) {
                request.getNativeListener().onLoadFailed(request, errCode, errMesg,
                        !request.getConfig().isImmediateReturn() ? 5 : 3);
            }
            if (!activityDestroyed) { //页面不销毁 需要预载
                // Started only for normal loads, never after a failed preload or internal preload.
                internalPreLoadAd(context, request, preLoading);
            }
        }
    }

    @Override
    public void onAdListLoaded(
            List<TTDrawFeedAd> ads, Context context, AdRequest request,
            boolean isApiDataReturned, boolean preLoadAd,
            boolean internalPreLoad) {
        List<AdBaseData> mDatas = new ArrayList<>();
        List<AdBaseView> mViews = new ArrayList<>();
        //取出广告数据 缓存数据或者请求成功
        for (TTDrawFeedAd adData : ads) {
            // activityDestroyed is one loader-wide flag, so every ad in the list takes the same
            // branch.
            if (activityDestroyed || internalPreLoad || preLoadAd) {
                onAdCached(request.getConfig(), adData);

            } else {
                if (request.getConfig().getPartnerType() == 3) {
                    TTDrawNativeAdData drawData = new TTDrawNativeAdData();
                    drawData.fillAdData(context, adData, request, request.getRequestId(), request.getListener());

                    NativeDrawAdView drawAdView =
                            new NativeDrawAdView(context, request.getConfig(),
                                    request.getRequestId());
                    drawAdView.fillAdData(drawData, request.getListener(),
                            request.getConfig(), request.getRequestId());
                    // useCache is false for fresh network ads and true for ads from any other
                    // source.
                    if (isApiDataReturned) {
                        drawAdView.setUseCache(false);
                    } else {
                        drawAdView.setUseCache(true);
                    }
                    // Registered so onDestroy can destroy it later.
                    cachedDataRefs.add(new WeakReference<AdBaseData>(drawData));
                    // 回传自定义容器
                    mViews.add(drawAdView);

                } else if (request.getConfig().getPartnerType() == 20) {

                    TTDrawNativeAdData drawData = new TTDrawNativeAdData();
                    drawData.fillAdData(context, adData, request, request.getRequestId(), request.getListener());
                    if (isApiDataReturned) {
                        drawData.setUseCache(false);
                    } else {
                        drawData.setUseCache(true);
                    }
                    cachedDataRefs.add(new WeakReference<AdBaseData>(drawData));
                    mDatas.add(drawData);
                }
            }

        }
        // Done code: 2 or 4 for network results, depending on immediate return, and 0 for any
        // other source.
        if (isApiDataReturned) {

            onDrawAdDone(context, request, preLoadAd, mViews, mDatas, internalPreLoad, activityDestroyed,
                    request.getConfig().isImmediateReturn() ? 2 : 4);
        } else {
            onDrawAdDone(context, request, preLoadAd, mViews, mDatas, internalPreLoad, activityDestroyed, 0);
        }

    }

    @Override
    public void onAdCached(AdConfigData adConfigData, final TTDrawFeedAd data) {
        AdDebugLog.logDebug(TAG, "putCached..，放入缓存");

        // Stays 0 unless the config carries a positive price; the ad's own price is not read.
        double ecpm = 0;

        if (adConfigData.getAdEcpm() > 0) {
            AdDebugLog.logDebug(TAG, "putCached..开始放入缓存，返回的价格数据为空。。使用最后一次展示或者服务器配置ecpm");
            ecpm = adConfigData.getAdEcpm();
            AdDebugLog.logDebug(TAG, "putCached..开始放入缓存，使用服务器配置价格。。" + adConfigData.partnerPosId);

        }

        AdCacheManager.CachedAd<TTDrawFeedAd> cachedAd =
                new AdCacheManager.CachedAd<TTDrawFeedAd>(data, adConfigData.partnerPosId, getRequestStartTime(), ecpm, 0, adConfigData.adEcpmShowMaxInterval) {

                    @Override
                    public void release() {
                        AdDebugLog.logDebug(TAG, "缓存超时，清楚一个缓存数据");
                        //处理清除接口函数
                        try {
                            if (getData() != null && getData() instanceof TTDrawFeedAd) {
                                AdDebugLog.logDebug(TAG, "缓存超时，清楚一个缓存穿山甲draw自渲染数据");
                                getData().destroy();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                };
        AdCacheManager.getInstance().cacheAd(cachedAd, adConfigData);
    }

    @Override
    public void onShowFeedViewFailed(AdBaseView nativeView, AdBaseData baseData) {
        if (baseData != null) {
            for (WeakReference<AdBaseData> r : cachedDataRefs) {
                if (r != null) {
                    AdBaseData feedAdData = r.get();
                    if (feedAdData != null && baseData == feedAdData) {
                        AdDebugLog.logDebug(TAG, "notificateCustomResultAsync....baseData");
                        // The break must follow the remove: continuing the for-each iterator after
                        // a structural change would throw ConcurrentModificationException.
                        cachedDataRefs.remove(r);
                        break;
                    }
                }
            }
        }
    }
}
