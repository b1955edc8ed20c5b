/*
 * Loads Baidu express (template) feed ads through BaiduNativeManager, serving them from the ad
 * cache when possible and from the network otherwise. show rejects destroyed activities, tries the
 * cache, then calls onContinueLoadStart, which splits the request into single-ad slots and either
 * queues each slot behind a running load or starts it with startSerialLoading. startSerialLoading
 * races the SDK callbacks against a main-thread timeout, and a shared flag lets only the first of
 * them through. Success goes to handleAdLoaded and then onAdListLoaded, which renders views or
 * caches ads; failure goes to onAdLoadResult. onDestroy clears the handler, the wait queues and
 * context, so later results are cached instead of shown.
 */
package com.smart.system.advertisement.BMOBADPackage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.BMOBADPackage.view.BmobExpressFeedView;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.base.AdLoadParams;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 百青藤模板信息流广告
 */
public class BMobExpressFeedAd extends AdPreloader<ExpressResponse> {
    /**
     * Created on the first load with that request's position id and the application context, then
     * reused for every later load on this instance; only the app sid is reapplied per load.
     */
    private BaiduNativeManager nativeManager;

    //请求的id
    private String partnerPosId = "";

    /**
     * Set by onDestroy (or by handleAdLoaded when the Activity is found destroyed) and cleared by
     * show; while true, loaded ads go to the cache instead of being rendered, reports use scene 3,
     * and a failed normal load does not start an internal preload.
     */
    private boolean destroyed = false;

    /**
     * Application context from the latest show or onContinueLoadStart, used for reports and SDK
     * callbacks because it stays valid after the Activity in context is gone.
     */
    private Context appContext;

    @Override
    public void onPause() {
        AdDebugLog.logDebug("BMobExpressSmartFeedAd", "onPause -->");
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug("BMobExpressSmartFeedAd", "onResume -->");
    }

    /**
     * Undoes everything a pending load could still touch: pending timeouts, callbacks of every
     * queued request, the three wait queues and the Activity context.
     */
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug("BMobExpressSmartFeedAd", "onDestroy -->");
        destroyed = true;
        if (handler != null) {
            // Removes every posted timeout runnable, so no timeout result is reported after
            // destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        for(AdLoadParams temp : waitLoadAds) {
            temp.type.setCallback(null);
        }
        waitLoadAds.clear();

        for(AdLoadParams temp : waitInnerLoadAds) {
            temp.type.setCallback(null);
        }
        waitInnerLoadAds.clear();

        for(AdLoadParams temp : waitPreLoadAds) {
            temp.type.setCallback(null);
        }
        waitPreLoadAds.clear();
        // With context null, onAdLoadResult stops draining the wait queues and createAdView
        // returns null, so later results can only be cached.
        context = null;
    }

    /**
     * The handler runs on the main looper, so timeout runnables always execute on the main thread.
     */
    public BMobExpressFeedAd() {
        //初始化主线程hander
        handler = new Handler(mainLooper);
    }

    /**
     * Entry point for a visible request: a destroyed Activity gets an immediate failure (code "0",
     * type 6) and nothing is loaded; a cache hit ends the call; otherwise a network load of
     * adCount ads starts.
     */
    public void show(Context context, String requestName, AdRequest request, int adCount,
                     JJAdManager.FeedAdEventListener listener, AdPosition partnerId) {
        AdDebugLog.logDebug("BMobExpressSmartFeedAd", "showExpressView ->");

        // An instance reused after onDestroy gets its flag reset and a new handler, otherwise no
        // timeout would be armed for the new load.
        destroyed = false;
        if (handler == null) {
            handler = new Handler(mainLooper);
        }

        this.appContext = context.getApplicationContext();
        this.context = context;
        if ((context instanceof Activity) && JJAdManager.isDestroy((Activity) context)) {
            if (listener != null) {
                listener.onAdsLoaded(null, null, request, "0", "isDestory", 6);
            }
            return;
        }
        request.setAdListener(listener);

        //尝试从缓存加载数据
        boolean loadFromCache = this.loadAdFromCache(context, adCount, request.getAdConfigData(), request);
        if (loadFromCache) {
            //无需继续加载广告
            return;
        }
        AdDebugLog.logDebug("BMobExpressSmartFeedAd","缓存没广告，从百青藤优选拿广告 ");

        // With immediate return on, the listener is told now that the cache is empty (code
        // "50000", type 1), yet the network load below still runs.
        if (request.getAdConfigData().isImmediateReturn() && request.getAdListener() != null){
            AdDebugLog.logDebug("BMobExpressSmartFeedAd","百青藤优选立即返回开，缓存没广告");
            request.getFeedListener().onAdsLoaded(null, null, request,
                    "50000",
                    "There is no cache，immedidateReturn",
                    1);
        }

        //开始加载
        onContinueLoadStart(request, context, adCount, false, false, 0 ,0);
    }


    /**
     * Each of the adCount ads becomes a one-ad load. For example, adCount 3 with nothing loading:
     * the first iteration starts a load and sets serialLoading, so with serialSwitch 1 the other
     * two wait in waitLoadAds, while with any other serialSwitch all three start at once.
     */
    @Override
    public void onContinueLoadStart(AdRequest request, Context context, int adCount,
                                       boolean preLoadAd, boolean internalPreload, int remainingSize, int remainingTime) {
        this.appContext = context.getApplicationContext();
        this.context = context;
        for (int i = 0; i < adCount; i++) {
            AdDebugLog.logDebug("BMobExpressSmartFeedAd","loadAdFromParterner... loading:" + loading + "serialLoading:" + serialLoading + "..preLoadAd:" + preLoadAd + "..internalPreLoad" + internalPreload);
            // Preloads and internal preloads never run next to a load already in progress; they
            // wait in their own queues, which onAdLoadResult drains through loadWaitedFeedAd.
            if (preLoadAd && (loading || serialLoading)) {
                AdLoadParams temp = new AdLoadParams(request, 1, preLoadAd, internalPreload,0);
                waitPreLoadAds.add(temp);//预加载的等待队列
                AdDebugLog.logDebug("BMobExpressSmartFeedAd","loadAdFromParterner...wait pre load ad && return loading:" + loading + "serialLoading:" + serialLoading + "..current wait" + waitPreLoadAds.size());
            } else if (internalPreload && (loading || serialLoading)) {
                AdLoadParams temp1 = new AdLoadParams(request, 1, preLoadAd, internalPreload,0);
                waitInnerLoadAds.add(temp1);
                AdDebugLog.logDebug("BMobExpressSmartFeedAd","loadAdFromParterner...wait inner pre load ad && return loading:" + loading + "serialLoading:" + serialLoading + "current wait =" + waitInnerLoadAds.size());
            } else if (request.getAdConfigData().serialSwitch == 1 && serialLoading) {
                // Only ordinary waiting requests carry an enqueue timestamp; the two preload
                // queues store 0.
                AdLoadParams temp2 = new AdLoadParams(request, 1, preLoadAd, internalPreload, System.currentTimeMillis());
                waitLoadAds.add(temp2);
                AdDebugLog.logDebug("BMobExpressSmartFeedAd","loadAdFromParterner...wait load ad && return " + "serialLoading" + serialLoading + "currentWait" + waitLoadAds.size());
            } else {
                startSerialLoading(request, context, 1, preLoadAd, internalPreload);
            }
        }
    }


    /**
     * Performs one network request: marks a serial load running, reports the request with reason 1
     * for preload, 2 for internal preload and 3 otherwise, records start times, arms the timeout
     * and calls the SDK.
     */
    @Override
    public void startSerialLoading(AdRequest request, Context context, int adCount,
                                      boolean preLoadAd, boolean internalPreload) {
        super.startSerialLoading(request, context, adCount, preLoadAd, internalPreload);
        serialLoading = true;

        partnerPosId = request.getAdConfigData().partnerPosId;
        AdDebugLog.logDebug("BMobExpressSmartFeedAd","loadAdFromThirdPartner 从baidu拿广告....");
        if (nativeManager == null) {
            nativeManager = new BaiduNativeManager(context.getApplicationContext(), request.getAdConfigData().partnerPosId);
        }
        if (preLoadAd) {
            AdEventReporter.reportAdRequestWithReason(context, request.getAdConfigData(), request.getTag(),
                    1);
        } else if (internalPreload) {
            AdEventReporter.reportAdRequestWithReason(context, request.getAdConfigData(), request.getTag(),
                    2);
        } else {
            AdEventReporter.reportAdRequestWithReason(context, request.getAdConfigData(), request.getTag(),
                    3);
        }

        //记录加载的初始时间
        markRequestStart();
        request.requestTime = System.currentTimeMillis();

        // Shared by the timeout runnable and all SDK callbacks; whichever first finds it false
        // sets it and reports, so each request yields exactly one result and late callbacks are
        // ignored.
        final boolean[] handled = new boolean[]{false};
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!handled[0]) {
                    AdDebugLog.logDebugFormat("BMobExpressSmartFeedAd",
                            "loadAdFromThirdPartner timeout [%s], timeout after %d ms", partnerPosId, AdConfigHelper.requestAdTimeout);
                    handled[0] = true;
                    // A timeout is reported with code "98989" and goes through the same failure
                    // path as an SDK error.
                    onAdLoadResult("98989" , "loadAdFromThirdPartner Request timeout", appContext, request, preLoadAd, internalPreload);
                }
            }
        };

        //设置超时
        if (handler != null) {
            // After onDestroy without a later show the handler is null, so no timeout is armed and
            // only an SDK callback can finish the request.
            handler.postDelayed(runnable, AdConfigHelper.requestAdTimeout);
        }

        nativeManager.setAppSid(request.getAdConfigData().partnerAppId);
        nativeManager.loadExpressAd(null, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNoAd(int code, String msg, ExpressResponse response) {
                AdDebugLog.logDebug("BMobExpressSmartFeedAd","onNoAd -> " + String.format("code= %s, msg= %s", code, msg));
                // Response time is recorded even when the timeout already handled the request.
                request.responseTime = System.currentTimeMillis();
                if (!handled[0]) {
                    handled[0] = true;
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    // The integer SDK code is turned into a string because the shared failure path
                    // takes string codes.
                    onAdLoadResult(""+code , msg, appContext, request, preLoadAd, internalPreload);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdDebugLog.logDebug("BMobExpressSmartFeedAd","onVideoDownloadSuccess ->");
            }

            @Override
            public void onVideoDownloadFailed() {
                AdDebugLog.logDebug("BMobExpressSmartFeedAd","onVideoDownloadFailed ->");
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                AdDebugLog.logDebug("BMobExpressSmartFeedAd","onNativeLoad ->");
                request.responseTime = System.currentTimeMillis();
                if (!handled[0]) {
                    handled[0] = true;
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    // Cancelling the timeout before handing off keeps a slow list from also being
                    // reported as a timeout.
                    handleAdLoaded(list, request, preLoadAd, internalPreload);
                }
            }

            @Override
            public void onNativeFail(int code, String msg, ExpressResponse response) {
                AdDebugLog.logDebug("BMobExpressSmartFeedAd","onLoadFail -> " + String.format("code= %s, msg= %s", code, msg));
                request.responseTime = System.currentTimeMillis();
                if (!handled[0]) {
                    handled[0] = true;
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    onAdLoadResult("" + code , msg, appContext, request, preLoadAd, internalPreload);
                }
            }

            @Override
            public void onLpClosed() {
                AdDebugLog.logDebug("BMobExpressSmartFeedAd","onLpClosed ->");
            }
        });
    }


    /**
     * A non-empty list clears loading, and clears serialLoading only in serial mode or for
     * preloads; the success report uses the scene 3 when destroyed, 2 for internal preload, 1 for
     * preload and -1 otherwise. A null or empty list is treated as a failure with code "0".
     */
    private void handleAdLoaded(List<ExpressResponse> expressResponses, AdRequest request, boolean preLoadAd, boolean internalPreload) {
        if (expressResponses != null && !expressResponses.isEmpty()) {
            //上报广告平台返回的结果
            loading = false;
            if (request.getAdConfigData().serialSwitch == 1 || preLoadAd || internalPreload) {
                serialLoading = false;
            }

            // The Activity is checked again here because it may have finished while the request
            // was in flight.
            if (context != null && (context instanceof Activity)
                    && JJAdManager.isDestroy((Activity) context)) {
                destroyed = true;
            }

            if (destroyed) {
                AdEventReporter.reportBiddingResponse(appContext, request,
                        "", "BMOB", true, "0",
                        "success", true, 3, "templateAd");
            } else if (internalPreload) {
                AdEventReporter.reportBiddingResponse(appContext, request,
                        "", "BMOB", true, "0",
                        "success", true, 2, "templateAd");
            } else if (preLoadAd) {
                AdEventReporter.reportBiddingResponse(appContext, request,
                        "", "BMOB", true, "0",
                        "success", true, 1, "templateAd");
            } else {
                AdEventReporter.reportBiddingResponse(appContext, request,
                        "", "BMOB", true, "0",
                        "success", false, -1, "templateAd");
            }

            //更新广告的展示数据
            this.onAdListLoaded(expressResponses, this.appContext, request, true, preLoadAd, internalPreload);
        } else {
            AdDebugLog.logDebug("BMobExpressSmartFeedAd", "load success, ad datas empty.");
            onAdLoadResult("0", "data is null", appContext, request, preLoadAd, internalPreload);
        }
    }

    /**
     * Reports the failure with the same scene mapping as success, clears the loading flags,
     * resumes queued loads, then tells the listener: preloads get onPreLoaded(false) with type 3
     * when immediate return is on and 5 otherwise, internal preloads get no callback, and normal
     * requests get onAdsLoaded with null lists.
     */
    @Override
    public void onAdLoadResult(String errorCode, String errorMessage, Context context,
                                  AdRequest request, boolean preLoadAd, boolean internalPreLoadAd) {
        //上报广告平台返回的结果
        if (destroyed) {
            AdEventReporter.reportBiddingResponse(context, request,
                    "", "BMOB", false, errorCode,
                    errorMessage, true, 3, "unknown");
        } else if (internalPreLoadAd) {
            AdEventReporter.reportBiddingResponse(context, request,
                    "", "BMOB", false, errorCode,
                    errorMessage, true, 2, "unknown");
        } else if (preLoadAd) {
            AdEventReporter.reportBiddingResponse(context, request,
                    "", "BMOB", false, errorCode,
                    errorMessage, true, 1, "unknown");
        } else {
            AdEventReporter.reportBiddingResponse(context, request,
                    "", "BMOB", false, errorCode,
                    errorMessage, false, -1, "unknown");
        }

        //设置广告未加载
        loading = false;
        // In non-serial mode a normal request leaves serialLoading untouched here, so parallel
        // loads do not clear each other's state.
        if (request.getAdConfigData().serialSwitch == 1 || preLoadAd || internalPreLoadAd) {
            serialLoading = false;
        }

        // The waiting queues are only drained while context is set. onDestroy nulls it, so
        // nothing queued resumes after that.
        if (this.context != null) {
            loadWaitedFeedAd(); //继续默认流程
        }

        if (preLoadAd) { //预加载的广告加载失败，回调
            if (request.getAdListener() != null) {
                request.getFeedListener().onPreLoaded(false, request,
                        errorCode, errorMessage,
                        request.getAdConfigData().isImmediateReturn() ? 3 : 5);
            }
        } else {
            if (internalPreLoadAd) { //内部预加载的。不回调
            } else {
                if (request.getAdListener() != null) {
                    request.getFeedListener().onAdsLoaded(null, null, request,
                            errorCode, errorMessage,
                            request.getAdConfigData().isImmediateReturn() ? 3 : 5);
                }

                //如果页面没销毁
                if (!destroyed) {
                    // A failed visible request triggers an internal preload to refill the cache,
                    // using the inherited preLoading value.
                    internalPreLoadAd(context, request, preLoading);
                }
            }
        }
    }


    /**
     * Splits loaded ads between rendering and caching. An ad becomes a view only when not
     * destroyed, the request is neither kind of preload and context is set; every other ad goes to
     * onAdCached. For example, two network ads for a live normal request give two views with
     * useCache false.
     */
    @Override
    public void onAdListLoaded(List<ExpressResponse> listAd, Context ctx, AdRequest request, boolean fromNetwork, boolean preLoadAd, boolean internalPreLoadAd) {
        List<AdBaseView> adViewList = new ArrayList<>();
        ArrayList<AdBaseData> adDataList = new ArrayList<>();
        int count = listAd.size();
        AdDebugLog.logDebug("BMobExpressSmartFeedAd", "loadAdView ad num= " + listAd.size());

        for (int i = 0; i < count; i++) {
            ExpressResponse item = listAd.get(i);
            if (!destroyed) {
                if (!preLoadAd && !internalPreLoadAd && context != null) {
                    // A null view, such as when rendering fails or context was cleared, is dropped
                    // rather than cached.
                    AdBaseView itemView =  createAdView(context, request, item);
                    if (itemView != null) {
                        if (fromNetwork) {
                            itemView.setUseCache(false);
                        } else {
                            itemView.setUseCache(true);
                        }
                        adViewList.add(itemView);
                    }
                } else {
                    onAdCached(request.getAdConfigData(), item);
                }
            } else { //已销毁
                onAdCached(request.getAdConfigData(), item);
            }
        }
        AdDebugLog.logDebug("BMobExpressSmartFeedAd", "loadAdView ad done ");

        // The type passed on is 2 for network results with immediate return, 4 for network results
        // without it, and 0 for cached results; adDataList is always passed empty here.
        if (fromNetwork) {
            loadFeedAd(context, request, preLoadAd, adViewList, adDataList, internalPreLoadAd, destroyed,
                    request.getAdConfigData().isImmediateReturn() ? 2 : 4);
        } else {
            loadFeedAd(context, request, preLoadAd, adViewList, adDataList, internalPreLoadAd, destroyed,
                    0);
        }
        //广告请求已完成，移除引用
        if (request != null) {
            AdDebugLog.logDebug(getClass().getSimpleName(), "loadFeedAdDone ->11111111");
            // The request has been delivered, so its callback is cleared to drop its hold on this
            // loader.
            request.setCallback(null);
        }
    }

    /**
     * The view uses this.context, not the context argument, and returns null once onDestroy
     * has cleared it.
     */
    public AdBaseView<ExpressResponse> createAdView(Context context, AdRequest request, ExpressResponse response){
        if (this.context == null) {
            return null;
        }

        // The render result is returned as is; onAdListLoaded skips it when null.
        return new BmobExpressFeedView(this.context, request.getAdConfigData(), request.getTag()).
                renderExpressAd(response, request.getFeedListener());
    }

    /**
     * Chooses the price stored with a cached ad. If the configured ecpm is 0 or less, 0 is stored
     * with flag 0. Otherwise a positive numeric ECPM level from the SDK is used with flag 2, and
     * an empty, non-positive or unparsable level falls back to the configured ecpm with flag 0.
     * For example, config 5.0 with level "12.5" stores 12.5 and flag 2, while level "abc" stores
     * 5.0 and flag 0.
     */
    @Override
    public void onAdCached(AdConfigData adConfigData, ExpressResponse response) {
        AdDebugLog.logDebug("BMobExpressSmartFeedAd", "putCached.." + "，放入缓存");
        double showEcpm = 0;
        int ecpmFlag = 0;

        if (adConfigData.getAdEcpm() > 0) {
            if (TextUtils.isEmpty(response.getECPMLevel())) {
                AdDebugLog.logDebug("BMobExpressSmartFeedAd", "putCached.." + "开始放入缓存，返回的价格数据为空。。使用最后一次展示或者服务器配置ecpm");
                showEcpm = adConfigData.getAdEcpm();
                AdDebugLog.logDebug("BMobExpressSmartFeedAd", "putCached.." + "开始放入缓存，使用服务器配置价格。。" + adConfigData.partnerPosId);
                ecpmFlag = 0;
            } else {
                try {
                    // A non-numeric level throws NumberFormatException, which the catch below
                    // turns into the configured price.
                    showEcpm = Double.valueOf(response.getECPMLevel());

                    if (showEcpm > 0) {
                        ecpmFlag = 2;
                    } else {
                        AdDebugLog.logDebug("BMobExpressSmartFeedAd", "putCached.." + "开始放入缓存，返回的价格数据小于0。。使用最后一次展示或者服务器配置ecpm");
                        showEcpm = adConfigData.getAdEcpm();
                        ecpmFlag = 0;
                    }
                } catch (Exception e) {
                    AdDebugLog.logDebug("BMobExpressSmartFeedAd", "putCached.." + "开始放入缓存，返回的价格数据异常。。使用最后一次展示或者服务器配置ecpm");
                    showEcpm = adConfigData.getAdEcpm();
                    AdDebugLog.logDebug("BMobExpressSmartFeedAd", "putCached.." + "开始放入缓存，使用服务器配置价格。。" + adConfigData.partnerPosId);
                    ecpmFlag = 0;
                }
            }
        }

        AdDebugLog.logDebug("BMobExpressSmartFeedAd", "putCached.." + "放入缓存，最终价格。" + showEcpm);
        // The entry is keyed by position id and stamped with the request start time, so its age
        // counts from when the network request began rather than when it was cached.
        AdCacheManager.cacheAd(new AdCacheManager.CachedAd<ExpressResponse>
                (response, adConfigData.partnerPosId, getRequestStartTime(), showEcpm, ecpmFlag, adConfigData.adEcpmShowMaxInterval) {
            // Called when the cache expires this entry; it only logs and does nothing to the
            // ExpressResponse.
            @Override
            public void release() {
                //缓存超时，清楚一个缓存数据
                AdDebugLog.logDebug("BMobExpressSmartFeedAd", "缓存超时，清楚一个缓存数据");
                if(getData() != null) {
                    if (getData() instanceof ExpressResponse) {
                        AdDebugLog.logDebug("BMobExpressSmartFeedAd", "缓存超时，清楚BMOB一个缓存数据");
                    }
                }
            }
        }, adConfigData);
    }
}
