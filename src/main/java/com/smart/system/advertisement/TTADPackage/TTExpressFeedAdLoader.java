/*
 * Loads template-style draw feed ads from the TTAdNative SDK, first trying the shared cache and
 * otherwise requesting from the network one ad at a time. loadExpressAd hands misses to
 * onContinueLoadStart, which either queues preload requests while a load is running or calls
 * startSerialLoading to build an AdSlot and send the request. A successful response goes through
 * onAdListLoaded and bindAdListener to render(), and onRenderSuccess then reaches onFeedAdLoaded,
 * which caches the ad or wraps it in a view for onDrawAdDone. Errors, empty results and render
 * failures all go through onAdLoadResult. The flags loading and serialLoading and the counter
 * loadingAdCount are shared across these steps: one request raises the counter and each outcome
 * lowers it.
 */
package com.smart.system.advertisement.TTADPackage;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.TTADPackage.view.TTExpressNativeAdView;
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
 * Keeps one TTAdNative for its lifetime and remembers the views it creates, so onDestroy can tear
 * them down.
 */
public class TTExpressFeedAdLoader extends AdPreloader<TTNativeExpressAd> {


    private static final String TAG = "d";
    /**
     * Created once in the constructor; if it is null, startSerialLoading gives up on the request
     * without calling any listener.
     */
    private TTAdNative ttAdNative ;

    //当前activity是否已经被销毁
    private boolean isActivityDestroyed = false;

    //当前创建的View，用于Destroy
    private List<WeakReference<AdBaseView>> cachedViews = Collections
            .synchronizedList(new LinkedList<>());

    /**
     * Both ids are copied from the request config on every loadExpressAd and startSerialLoading
     * call, so they always hold the last request's values.
     */
    private String partnerPosId = "";
    private String adId = "";


    /**
     * Returns the smaller of the values from DeviceInfo.getScreenShortSide and getScreenLongSide.
     * The caller treats the result as pixels and converts it to dp.
     */
    private int getMinDrawSize(Context context){
        int width =  DeviceInfo.getScreenShortSide(context);
        int height =  DeviceInfo.getScreenLongSide(context);
        int min =  Math.min(width,height);

        AdDebugLog.logDebug(TAG,"min width = " + min);

        return min;
    }

    /**
     * The context is kept in the inherited field so later loads and onDestroy can use it.
     */
    public TTExpressFeedAdLoader(Context context) {
        ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {

        // Destroys every view still reachable, then empties all three wait queues and resets the
        // counters so a later load starts from an idle state.
        if (!cachedViews.isEmpty()) {
            for (WeakReference<AdBaseView> wView : cachedViews) {
                if (wView != null) {
                    AdDebugLog.logDebug(TAG, "onDestroy call");
                    AdBaseView view = wView.get();
                    if (view != null) {
                        view.onDestroy();
                    }
                    wView.clear();
                }
            }
            cachedViews.clear();
        }
        waitLoadAds.clear();
        waitInnerLoadAds.clear();
        waitPreLoadAds.clear();

        context = null;
        loadingAdCount = 0;
        loading = false;
        serialLoading = false;

    }


    @Override
    public void onPause() {
       


    }



    /**
     * Entry point for a visible load: serves from cache when possible and otherwise starts a
     * network request for count ads.
     */
    public void loadExpressAd(final Context context, final String tag, int count,
        final AdRequest request, JJAdManager.NativeAdEventListener listener,AdPosition adPosition){
        AdDebugLog.logDebug(TAG,"loadExpressListAd ->" + context);
        // A destroyed Activity fails at once with code 6, before any state is touched.
        if (context instanceof Activity && JJAdManager.isDestroy((Activity) context)) {
            if (null != listener) {
                listener.onLoadFailed(request, "0", "isDestory", 6);
            }
            return ;
        }

        // Cleared here because a response for an earlier request may have set it to true.
        isActivityDestroyed = false;
        this.context = context;
        this.partnerPosId = request.getConfig().partnerPosId;
        this.adId = request.getConfig().adId;
        // The listener travels on the request; onAdLoadResult reads it back from there to report
        // failures.
        request.setListener(listener);
        // check cache
        boolean cached = loadAdFromCache(context,count,request.getConfig(),request);

        // A cache hit ends the call here, so no network request is made.
        if (cached){
            return  ;
        }

        // With immediate return the listener gets onLoadFailed with code 50000, but there is no
        // return, so a network request still starts and its result can refill the cache.
        if (request.getConfig().isImmediateReturn() && listener != null) {
            AdDebugLog.logDebug(TAG,"立即返回开Gromore返回数据拿广告，缓存没广告");
            listener.onLoadFailed(request, "50000", "There is no cache，immedidateReturn",
                    1);
        }



        AdDebugLog.logDebug(TAG, "缓存没广告，从穿山甲拿广告 ");
        // Both preload flags are false, so these requests are never queued and start straight
        // away.
        this.onContinueLoadStart(request,context,count,false,false,0,0);


    }

    /**
     * Splits a request for count ads into count single-ad loads. For example, count 3 with preLoad
     * set while a load is running adds three AdLoadParams of one ad each to waitPreLoadAds.
     */
    @Override
    public void onContinueLoadStart(AdRequest request,Context context, int count, boolean preLoad,
            boolean internalPreLoad, int serialCacheIndex, int cacheMaxCount) {

        AdDebugLog.logDebug(TAG,
                "loadAdFromParterner... isLoading:" + loading + "isLoadingSerialAd:"
                + serialLoading + "loadingAdCount" + loadingAdCount +
                "..preLoadAd:" + preLoad + "..internalPreLoad" + internalPreLoad
                +  "adCount:" + count);

        for(int i=0; i<count; i++) {
            // Only preload and internal preload requests wait behind a running load; a normal
            // request starts even if another is in flight.
            if (preLoad && (loading || serialLoading || loadingAdCount>0)) {
                waitPreLoadAds.add(
                        new AdLoadParams(request, 1,  preLoad, internalPreLoad,
                                0L ));
                AdDebugLog.logDebug(TAG,
                        "loadAdFromParterner...wait pre load ad && return isLoading:"
                                + loading + "isLoadingSerialAd:" + serialLoading + "..current wait"
                                + waitPreLoadAds.size());
            } else if (internalPreLoad && (loading || serialLoading || loadingAdCount>0)) {
                waitInnerLoadAds.add(
                        new AdLoadParams(request, 1,  preLoad, internalPreLoad,
                                0L ));
                AdDebugLog.logDebug(TAG,
                        "loadAdFromParterner...wait inner pre load ad && return isLoading:"
                                + loading + "isLoadingSerialAd:" + serialLoading
                                + "current wait =" + waitInnerLoadAds.size());
            } else {
                startSerialLoading(request,context,1,preLoad,internalPreLoad);
            }
        }

    }

    @Override
    public void startSerialLoading( AdRequest request, Context context, int count, boolean preLoad,
            boolean internalPreLoad) {

        // The base class runs first, then the counter is raised; every outcome path below lowers
        // it once.
        super.startSerialLoading(request, context, count, preLoad, internalPreLoad);
        loadingAdCount++;

        float drawW = 0;
        float drawH = 0;

        // A nonzero draw width from the request is used as dp. Otherwise the shorter screen side
        // in pixels is converted to dp, so the ad fills the screen width in either orientation.
        if (request.getAdSize().getDrawWidth()!= 0) {
            drawW = request.getAdSize().getDrawWidth();
        } else {
            drawW = DeviceUtils2.pxToDp(context,getMinDrawSize(context));

        }
        if (request.getAdSize().getDrawHeight() != 0) {
            drawH = request.getAdSize().getDrawHeight();
        } else {
            // With no draw height given, the longer screen side is used, giving a full-screen
            // template.
            drawH =  DeviceUtils2.pxToDp(context,DeviceInfo.getScreenLongSide(context));

        }


        AdDebugLog.logDebug(TAG,"LoadExpressFeedAdFromTT 从穿山甲拿广告w=" +drawW
                + "h=" + drawH + "adcount"+ count); // 模版的宽高

        // The express size is in dp, while the image size is the same size converted back to
        // pixels after truncating to int, so a width of 360.7 dp is converted as 360.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getConfig().partnerPosId)
                .setExpressViewAcceptedSize(drawW,drawH)  //期望模板广告view的size,单位dp
                .setImageAcceptedSize(DeviceUtils2.dpToPx(context,(int) drawW),
                        DeviceUtils2.dpToPx(context,(int) drawH))
                .setAdCount(count)
                .build();

        this.partnerPosId = request.getConfig().partnerPosId;
        this.adId = request.getConfig().adId;

        // The counter raised above is lowered again here, so a missing SDK object leaves no load
        // marked as running.
        if (ttAdNative == null) {
            AdDebugLog.logDebug(TAG, "mTTAdNative == null");
            loading = false;
            serialLoading = false;
            loadingAdCount --;

            return ;
        }

        // Records the start time that onAdCached later reads through getRequestStartTime to stamp
        // cached entries.
        markRequestStart();
        request.requestTime = System.currentTimeMillis();
        // The request reason is 1 for preload, 2 for internal preload and 3 for a normal load; if
        // both flags are set, preload wins.
        if (preLoad) {
            AdEventReporter.reportAdRequestWithReason(context,request.getConfig(),  request.getTag(),
                    1);
        } else if (internalPreLoad) {
            AdEventReporter.reportAdRequestWithReason(context,request.getConfig(),
                    request.getTag(),
                    2);
        } else {
            AdEventReporter.reportAdRequestWithReason(context,request.getConfig(),
                    request.getTag(),
                    3);
        }

        ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdDebugLog.logDebug(TAG,"onError -> code= " + code + ", msg= " + message);
                request.responseTime=System.currentTimeMillis();
                // The numeric SDK code is passed on as a string, together with the application
                // context.
                TTExpressFeedAdLoader.this.onAdLoadResult(code + "",message,
                        context.getApplicationContext(),request,preLoad,internalPreLoad);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                AdDebugLog.logDebug(TAG,"onNativeExpressAdLoad ->从穿山甲获取大广告");
                request.responseTime=System.currentTimeMillis();
                // When the captured context is null, the count is released and the first ad goes
                // straight to the cache. No listener is told, and no queued loads are started.
                if (context == null) {
                    loading = false;
                    serialLoading = false;
                    loadingAdCount --;
                    if (!CommonUtils2.isListEmpty(ads)) {
                        TTExpressFeedAdLoader.this.onAdCached( request.getConfig(),ads.get(0));
                    }
                    AdDebugLog.logDebug(TAG,"onDrawFeedAdLoad ->but context is null");
                    return;
                }

                // An empty or null list is reported as a failure with code "0".
                if (ads == null || ads.isEmpty()) {
                    AdDebugLog.logDebug(TAG,"onNativeExpressAdLoad --> empty datas");
                    TTExpressFeedAdLoader.this.onAdLoadResult("0","no data",
                            context.getApplicationContext(),request,preLoad,internalPreLoad);

                    return;
                }

                AdDebugLog.logDebug(TAG,"onNativeExpressAdLoad ->从穿山甲获取大广告数量" + ads.size());

                // 当前activity已经被销毁
                isActivityDestroyed = context instanceof Activity
                        && JJAdManager.isDestroy((Activity) context);
                // Reason codes mirror the request report, except that a destroyed Activity takes
                // priority and uses 3, and a normal load reports false with -1.
                if (isActivityDestroyed) {//如果当前activity已经被销毁
                    AdEventReporter.reportBiddingResponse(context.getApplicationContext(), request, "", "TT",true,"0", "success",
                            true, 3, "templateAd");
                } else if(internalPreLoad) {
                    AdEventReporter.reportBiddingResponse(context.getApplicationContext(), request, "", "TT",true,"0", "success",
                            true, 2, "templateAd");
                } else if(preLoad){
                    AdEventReporter.reportBiddingResponse(context.getApplicationContext(), request, "", "TT",true,"0", "success",
                            true, 1, "templateAd");
                } else {
                    AdEventReporter.reportBiddingResponse(context.getApplicationContext(), request, "", "TT",true,"0", "success",
                            false, -1, "templateAd");
                }
                // The load is counted as finished before rendering; a later render failure raises
                // the counter again so onAdLoadResult can lower it.
                loading = false;
                serialLoading = false;
                loadingAdCount --;

                // isRealForShow is always true from here, so network results are bound and
                // rendered rather than passed straight to onFeedAdLoaded.
                TTExpressFeedAdLoader.this.onAdListLoaded(ads,context,request,true,preLoad,internalPreLoad);


            }
        });


    }

    /**
     * Shared failure path for SDK errors, empty results and render failures. It reports the
     * failure, frees the loader, then notifies according to the request kind.
     */
    @Override
    public void onAdLoadResult(String errorCode, String message,
            Context context, AdRequest request, boolean preLoad,
            boolean internalPreLoad) {

        // 当前activity已经被销毁

        if (isActivityDestroyed) {//如果当前activity已经被销毁
            AdEventReporter.reportBiddingResponse(context, request, "", "TT",false,errorCode, message,
                    true, 3, "unknown");
        } else if(internalPreLoad) {
            AdEventReporter.reportBiddingResponse(context, request, "", "TT",false,errorCode, message,
                    true, 2, "unknown");
        } else if(preLoad){
            AdEventReporter.reportBiddingResponse(context, request, "", "TT",false,errorCode, message,
                    true, 1, "unknown");
        } else {
            AdEventReporter.reportBiddingResponse(context, request, "", "TT",false,errorCode, message,
                    false, -1, "unknown");
        }
        loading =false;
        serialLoading = false;
        loadingAdCount --;
        // Runs after the flags are reset so that queued requests can start now that this load has
        // ended.
        loadWaitedFeedAd() ;

        // A preload reports onPreLoaded(false) with 3 under immediate return and 5 otherwise. A
        // normal load reports onLoadFailed with the same codes and then starts an internal preload
        // unless the Activity is gone. An internal preload failure notifies no one.
        if (preLoad) {
            if (request.getListener() != null) {
                request.getNativeListener().onPreLoaded(false, request, errorCode, message,request.getConfig().isImmediateReturn()? 3:5);
            }
        } else {
            if (!internalPreLoad) {
                if (request.getListener() != null) {
                    request.getNativeListener().onLoadFailed(request, errorCode, message,
                            request.getConfig().isImmediateReturn()? 3:5);
                }

                if (!isActivityDestroyed) {
                    internalPreLoadAd(context,request,preLoading);
                }
            }
        }

    }

    /**
     * Only the first ad in the list is used; callers pass a non-empty list.
     */
    @Override
    public void onAdListLoaded(List<TTNativeExpressAd> ads, Context context,
            AdRequest request, boolean isRealForShow,boolean preLoadAd, boolean internalPreLoad) {

        TTNativeExpressAd tadNativeExpressAd = ads.get(0);


        // Ads for showing are rendered first and reach onFeedAdLoaded from onRenderSuccess;
        // otherwise they go there directly.
        if (isRealForShow) {
            // 真正展示时，需要绑监听
            bindAdListener(request.getTag(), request, tadNativeExpressAd, context,isRealForShow,preLoadAd,internalPreLoad);
        } else {
           this.onFeedAdLoaded(context,request, isRealForShow,  preLoadAd,
                   internalPreLoad, tadNativeExpressAd);
        }
    }



    /**
     * Either stores the ad in the cache or wraps it in a new view. In both cases onDrawAdDone is
     * called, with an empty view list when the ad was cached.
     */
    private void onFeedAdLoaded(Context context, AdRequest request,
            boolean isRealForShow,
            boolean preLoadAd, boolean internalPreLoad,
            TTNativeExpressAd tadNativeExpressAd) {
        AdDebugLog.logDebug(TAG, "on ExpFeedAdLoaded: successend");
        List<AdBaseView> views = new ArrayList<>();
        //当前activity销毁了
        if (isActivityDestroyed || preLoadAd || internalPreLoad){

            // Preloads and results arriving after the Activity is destroyed are kept for later
            // instead of being shown.
            onAdCached( request.getConfig(),tadNativeExpressAd);

        } else {
            AdBaseView view = createAdView(context, request, tadNativeExpressAd);

            // A view built for immediate display is marked as not using the cache.
            if (isRealForShow) {
                view.setUseCache(false);
            } else {
                view.setUseCache(true);
            }
            // The list holds weak references so it does not keep views alive. onDestroy
            // destroys those still reachable.
            cachedViews.add(new WeakReference<AdBaseView>(view));
            views.add(view);
        }


        // The last argument is 2 under immediate return and 4 otherwise for ads being shown, and 0
        // when the ad did not come from a show request.
        if (isRealForShow) {
            this.onDrawAdDone(context, request, preLoadAd, views, null, internalPreLoad, isActivityDestroyed,
                    request.getConfig().isImmediateReturn() ? 2: 4 ) ;

        } else {
            this.onDrawAdDone(context, request, preLoadAd, views, null, internalPreLoad,isActivityDestroyed, 0) ;

        }
    }



    /**
     * The view binds the SDK ad itself, using the request tag for both construction and binding.
     */
    public TTExpressNativeAdView createAdView(Context context,AdRequest request,
            TTNativeExpressAd tadNativeExpressAd) {
        TTExpressNativeAdView view = new TTExpressNativeAdView(context,request,request.getTag());
        view.bindExpressAd(tadNativeExpressAd,request.getTag(),request);
        return view;
    }

    /**
     * Wraps the SDK ad in a CachedAd and hands it to AdCacheManager, using the configured eCPM as
     * the price only when it is positive and 0 otherwise.
     */
    @Override
    public void onAdCached( AdConfigData configData,TTNativeExpressAd tadNativeExpressAd) {

        AdDebugLog.logDebug(TAG, "putCached..，放入缓存");

        double price = 0;
        if(configData.getAdEcpm() > 0){
            AdDebugLog.logDebug(TAG, "putCached..开始放入缓存，返回的价格数据为空。。使用最后一次展示或者服务器配置ecpm");
            price = configData.getAdEcpm();
            AdDebugLog.logDebug(TAG, "putCached..开始放入缓存，使用服务器配置价格。。" + configData.partnerPosId);
        }

        // The entry is keyed by partner position id and stamped with the request start time and
        // eCPM show interval from the config.
        AdCacheManager.CachedAd cachedAd =
                new AdCacheManager.CachedAd<TTNativeExpressAd>(
                        tadNativeExpressAd,
                        configData.partnerPosId , getRequestStartTime(), price,0,
                        configData.adEcpmShowMaxInterval) {
                    @Override
                    public void release() {
                        AdDebugLog.logDebug(TAG, "缓存超时，清楚一个缓存数据");

                        // Expiry destroys the SDK ad so that its resources are freed when the
                        // cache drops it.
                        if (getData() != null && getData() instanceof TTNativeExpressAd) {
                            AdDebugLog.logDebug(TAG, "缓存超时，清楚一个缓存穿山甲数据");
                            getData().destroy();
                        }
                    }
                };

        AdCacheManager.getInstance().cacheAd(cachedAd,configData);

    }

    /**
     * 绑定广告监听并渲染
     */
    private void bindAdListener(String sourceId, final AdRequest request,
            TTNativeExpressAd tadNativeExpressAd, final Context context,
            final boolean fromNetwork, final boolean preLoadAd,
            final boolean internalPreLoad ) {
        // Nothing is reported until render() completes, so a load counts as successful only after
        // a successful render.
        AdDebugLog.logDebug(TAG, "bindAdListener -->");
        // Lets the ad interrupt video playback.
        tadNativeExpressAd.setCanInterruptVideoPlay(true);

        // Clicks and shows are not reported here; only render outcomes drive the load flow.
        tadNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {
                AdDebugLog.logDebug(TAG ,"onAdShow -->"  );
            }

            @Override
            public void onRenderFail(View  view, String msg, int code) {

                // A render failure is reported like a load failure, with code "10". The load
                // already released its count, so it is taken again for onAdLoadResult to release.
                loadingAdCount ++;
                TTExpressFeedAdLoader.this.onAdLoadResult("10","RenderFail",
                        context,request,preLoadAd,internalPreLoad);

            }

            /**
             * 渲染成功后再回调广告加载结果
             */
            @Override
            public void onRenderSuccess(View  view, float width, float height) {
                AdDebugLog.logDebug(TAG,"onRenderSuccess -->width="+width+"height="+height  );
                // fromNetwork is passed in as isRealForShow, which is true on this path, so the
                // rendered ad becomes a visible view.
                TTExpressFeedAdLoader.this.onFeedAdLoaded(context,request,fromNetwork,
                        preLoadAd, internalPreLoad, tadNativeExpressAd);

            }
        });



        // Must be called after the listener is set, because render results arrive only through
        // that listener.
        tadNativeExpressAd.render();


    }

    /**
     * Stops tracking a view that failed to show, matching it by reference.
     */
    @Override
    public void onShowFeedViewFailed(AdBaseView view, AdBaseData adBaseData) {
        if (view != null) {
            for (WeakReference<AdBaseView> wView : cachedViews) {
                if (wView != null) {
                    AdBaseView comp = wView.get();
                    if (comp != null) {

                        if (view == comp) {
                            AdDebugLog.logDebug(TAG,
                                    "notificateCustomResultAsync....");
                            // Returning right after the removal ends the loop, so the iteration
                            // does not continue over the list it has just changed.
                            cachedViews.remove(wView);
                            return;
                        }
                    }
                }

            }
        }

    }

    /**
     * Resuming needs no work; loads, queues and views are left as they are.
     */
    @Override
    public void onResume() {

    }




}
