/*
 * Loads template feed ads through the ad SDK, parks them in the shared ad cache, or wraps them in
 * TTExpressAdView objects for a FeedAdEventListener. loadExpressListAd serves from cache when it
 * can; otherwise onContinueLoadStart splits the count into one-ad requests. Each request is either
 * queued in a wait list while another load runs, or started by startSerialLoading, which builds an
 * AdSlot, posts a timeout and calls the SDK. Failures go to onAdLoadResult. Loaded ads get
 * interaction listeners and are rendered, and onRenderSuccess caches or wraps them. The loading
 * and serialLoading flags and the handler are shared by all requests, and onDestroy tears down the
 * handler, views and queues.
 */
package com.smart.system.advertisement.TTADPackage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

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
import com.smart.system.advertisement.TTADPackage.view.TTExpressAdView;
import com.smart.system.advertisement.base.AdLoadParams;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TTExpressFeedAd extends AdPreloader<TTNativeExpressAd> {

    private static final String TAG = "a";
    /**
     * Created in the constructor and set to null by onDestroy; loadExpressListAd recreates it, so
     * a destroyed instance can load again only through that method.
     */
    private TTAdNative ttAdNative;
    /**
     * Set true only by onDestroy and reset by loadExpressListAd. While true, rendered ads go to
     * the cache instead of becoming views, and reports use reason 3.
     */
    private boolean isDestroyed = false;
    /**
     * Context read by the SDK callbacks; once onDestroy clears it, those callbacks skip reporting
     * and view creation.
     */
    private Context adContext;
    /**
     * Weak references to every view created here, so click and show events can reach the view that
     * wraps the same SDK ad without keeping views alive.
     */
    List<WeakReference<AdBaseView>> feedViews = Collections.synchronizedList(new LinkedList<>());



    /**
     * The no-argument Handler binds to the calling thread's Looper, so construction must happen on
     * a thread that has one (normally the main thread); timeouts run there.
     */
    public TTExpressFeedAd(Context context) {
        AdDebugLog.logDebug(TAG,"MyTTExpressFeedAd");
        isDestroyed = false;
        ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        adContext=context;
        this.context=context;
        handler = new Handler();
    }

    private int getMinWidth(Context context) {
        // The smaller of the two sides is the short side in pixels, e.g. 1080 for a 1080x2340
        // screen.
        int minWidth = Math.min(DeviceInfo.getScreenShortSide(context),DeviceInfo.getScreenLongSide(context));
        AdDebugLog.logDebug(TAG, "min width = " + minWidth);
        return minWidth;
    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG,"onDestroy ->");
        isDestroyed = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (ttAdNative != null) {
            ttAdNative = null;
        }


        // Each still-reachable view is destroyed and its reference cleared, so later click or show
        // callbacks find no views to notify.
        if (!feedViews.isEmpty()) {
            for(WeakReference<AdBaseView> viewRef : feedViews){
                if(viewRef!=null){
                    AdDebugLog.logDebug(TAG,"onDestroy call");
                    AdBaseView adView=viewRef.get();
                    if(adView!=null){
                        adView.onDestroy();
                    }
                    viewRef.clear();
                }
            }
            feedViews.clear();
        }
        adContext = null;

        // Callbacks on every queued request are cleared before the queues are emptied, so nothing
        // queued reports back after destruction.
        for (AdLoadParams params : waitLoadAds) {
            params.type.setCallback(null);
        }
        waitLoadAds.clear();
        for (AdLoadParams params:waitInnerLoadAds) {
            params.type.setCallback(null);
        }
        waitInnerLoadAds.clear();
        for (AdLoadParams params:waitPreLoadAds) {
            params.type.setCallback(null);
        }
        waitPreLoadAds.clear();
        // With context null, onAdLoadResult no longer resumes waiting loads, and onAdListLoaded
        // caches ads instead of showing them.
        context = null;
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug(TAG,"onPause ->");
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(TAG,"onResume ->");
    }



    /**
     * 加载原生广告
     */
    public void loadExpressListAd(Context context, String partnerPosId, int adCount, AdRequest options, boolean isPreLoadAd, JJAdManager.FeedAdEventListener listener, AdPosition adPosition) {
        AdDebugLog.logDebug(TAG,hashCode()+"loadExpressListAd ->" + context);
        // Clearing the flag and recreating the handler lets an instance that went through
        // onDestroy serve a new load.
        isDestroyed = false;
        if (handler == null) {
            handler = new Handler();
        }
        adContext = context;
        this.context=context;
        // A destroyed Activity ends the call at once with code "0" and type 6; no cache lookup or
        // network request is made.
        if (context instanceof Activity && JJAdManager.isDestroy((Activity) context)) {
            if(listener!=null){
                listener.onAdsLoaded(null, null, options, "0", "isDestory", 6);
            }
            return;
        }
        if (ttAdNative == null) {
            ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        }
        // The listener is stored on the request because every later callback reads it back through
        // options rather than through a parameter.
        options.setListener(listener);

        // A cache hit fully answers the call, so nothing is requested from the SDK.
        if (loadAdFromCache(context, adCount, options.getAdConfig(), options)) {
            return;
        }
        // In immediate-return mode the listener hears an empty result with code "50000" right
        // away, yet the network request below still runs.
        if((options.getAdConfig().isImmediateReturn())&&(options.getListener()!=null)) {
            AdDebugLog.logDebug(TAG,"立即返回开穿山甲模版拿广告，缓存没广告");
            options.getFeedListener().onAdsLoaded(null, null, options, "50000", "There is no cache，immedidateReturn",1);
        }
        AdDebugLog.logDebug(TAG,"缓存没广告，从穿山甲拿广告 ");
        // Starts as a normal load: neither preload flag is set, and index and limit are 0.
        onContinueLoadStart(options, context, adCount, false, false, 0, 0);
    }

    @Override
    public void onContinueLoadStart(AdRequest options, Context context, int adCount, boolean isPreLoad, boolean isInnerPreLoad, int index, int limit) {
        AdDebugLog.logDebug(TAG,"loadAdFromParterner... loading:"+loading+"serialLoading:"+serialLoading+"..preLoadAd:"+isPreLoad+"..internalPreLoad"+isInnerPreLoad);
        // Each of the adCount ads becomes its own one-ad request. For example, adCount 3 with
        // serialSwitch 1 while serialLoading is true queues three entries in waitLoadAds.
        for (int i = 0; i < adCount; i++) {
            AdDebugLog.logDebug(TAG,"loadAdFromParterner... loading:"+loading+"serialLoading:"+serialLoading+"..preLoadAd:"+isPreLoad+"..internalPreLoad"+isInnerPreLoad);
            // Preload and inner-preload requests wait whenever any load is running. Normal
            // requests wait only in serial mode while a serial load runs; otherwise they start at
            // once.
            if (isPreLoad && (loading || serialLoading)) {
                waitPreLoadAds.add(new AdLoadParams(options, 1, isPreLoad, isInnerPreLoad, 0));
                AdDebugLog.logDebug(TAG,"loadAdFromParterner...wait pre load ad && return loading:"+loading+"serialLoading:"+serialLoading+"..current wait"+waitPreLoadAds.size());
            } else if (isInnerPreLoad && (loading || serialLoading)) {
                waitInnerLoadAds.add(new AdLoadParams(options, 1, isPreLoad, isInnerPreLoad, 0));
                AdDebugLog.logDebug(TAG,"loadAdFromParterner...wait inner pre load ad && return loading:"+loading+"serialLoading:"+serialLoading+"current wait ="+waitInnerLoadAds.size());
            } else if((options.getAdConfig().serialSwitch == 1)&& serialLoading){

                // Only normal waiting requests record the enqueue time; the preload queues store
                // 0.
                waitLoadAds.add(new AdLoadParams(options, 1, isPreLoad, isInnerPreLoad, System.currentTimeMillis()));
                AdDebugLog.logDebug(TAG,"loadAdFromParterner...wait load ad && return serialLoading"+serialLoading+"currentWait"+ waitLoadAds.size());
            }else{
                startSerialLoading(options, context, 1, isPreLoad, isInnerPreLoad);
            }
        }
    }

    @Override
    public void startSerialLoading(AdRequest options, Context context, int adCount, boolean isPreLoad, boolean isInnerPreLoad) {
        // The base-class step runs before the slot is built and before the null check below.
        super.startSerialLoading(options, context, adCount, isPreLoad, isInnerPreLoad);
        int width;
        // A width of 0 means no width was given, so the screen's short side in dp is used, e.g.
        // 1080 px at density 3 gives 360.
        if (options.getAdPosition().getWidth() != 0) {
            width = options.getAdPosition().getWidth();
        } else {
            width = DeviceUtils2.pxToDp(context,getMinWidth(context));
        }

        // Height is passed through unchanged, including 0.
        int height = options.getAdPosition().getHeight();

        AdDebugLog.logDebug(TAG, "loadAdFromThirdPartner 从穿山甲拿广告" + "...." + "w" + width + "...." + "h" + height);
        // The position is replaced with one holding only the computed width and height, and
        // createAdView later binds views with this one.
        options.setAdPosition(new AdPosition.Builder().setWidth(width).setHeight(height).build());
        // adCount is 1 on every path through onContinueLoadStart.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(options.getAdConfig().getPartnerPosId())
                .setSupportDeepLink(true).setExpressViewAcceptedSize(width, height)
                .setAdCount(adCount).build();
        // This check runs after super.startSerialLoading and after the position is replaced.
        // onDestroy nulls ttAdNative and only loadExpressListAd sets it again, so until then
        // requests stop here. No listener call is made and no timeout is scheduled.
        if ((ttAdNative == null)) {
            AdDebugLog.logDebug(TAG, "mTTAdNative == null");
            return;
        }

        this.adContext = context;
        // The start time marked here becomes the cache entry time in onAdCached through
        // getRequestStartTime.
        markRequestStart();
        options.requestTime = System.currentTimeMillis();
        // Request reasons are 1 for preload, 2 for inner preload and 3 for a normal load; preload
        // wins if both flags are set.
        if (isPreLoad) {
            AdEventReporter.reportAdRequestWithReason(context, options.getAdConfig(), options.getScene(), 1);
        } else if (isInnerPreLoad) {
            AdEventReporter.reportAdRequestWithReason(context, options.getAdConfig(), options.getScene(), 2);
        } else {
            AdEventReporter.reportAdRequestWithReason(context, options.getAdConfig(), options.getScene(), 3);
        }
        // 请求超时未回调时按失败处理
        final boolean[] doneFlag = {false};
        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!doneFlag[0]) {
                    AdDebugLog.logDebugFormat(TAG, "loadAdFromThirdPartner timeout [%s], timeout after %d ms", options.getAdConfig().partnerPosId, AdConfigHelper.requestAdTimeout);
                    doneFlag[0] = true;
                    // serialLoading is cleared only in serial mode or for preloads, matching the
                    // cases in which onContinueLoadStart made requests wait on it.
                    loading=false;
                    if ((options.getAdConfig().serialSwitch == 1) || isPreLoad || isInnerPreLoad) {
                        serialLoading = false;
                    }
                    // After onDestroy, adContext is null, so a timeout only clears the flags and
                    // reports nothing.
                    if (adContext != null) {
                        onAdLoadResult("98989", "loadAdFromThirdPartner Request timeout", adContext.getApplicationContext(), options, isPreLoad, isInnerPreLoad);
                    }
                }
            }
        };
        // Without a handler no timeout is posted, and the request then ends only through an SDK
        // callback.
        if (handler != null) {
            handler.postDelayed(timeoutRunnable, AdConfigHelper.requestAdTimeout);
        }

        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                AdDebugLog.logDebug(TAG, "onError -> code= " + code + ", msg= " + message+"adConfig"+options.getAdConfig().adId);
                // The response time is stamped even when the timeout has already claimed the
                // request.
                options.responseTime=System.currentTimeMillis();

                if (!doneFlag[0]) {
                    doneFlag[0] = true;
                    // The timeout is removed so it cannot report a second failure for this
                    // request.
                    if (handler != null) {
                        handler.removeCallbacks(timeoutRunnable);
                    }
                    loading=false;
                    if ((options.getAdConfig().serialSwitch == 1) || isPreLoad || isInnerPreLoad) {
                        serialLoading = false;
                    }
                    if (adContext != null) {
                        // The integer SDK code is turned into a string to match the failure path's
                        // code type.
                        onAdLoadResult(code+"", message, adContext.getApplicationContext(), options, isPreLoad, isInnerPreLoad);
                    }
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                AdDebugLog.logDebug(TAG, "onNativeExpressAdLoad ->"+"从穿山甲获取大广告"+options.getAdConfig().adId);
                options.responseTime=System.currentTimeMillis();

                if (!doneFlag[0]) {
                    doneFlag[0] = true;
                    if (handler != null) {
                        handler.removeCallbacks(timeoutRunnable);
                    }
                    loading=false;
                    if ((options.getAdConfig().serialSwitch == 1) || isPreLoad || isInnerPreLoad) {
                        serialLoading = false;
                    }
                    // An empty or null list is reported as failure "0" and also clears preLoading
                    // before returning.
                    if (ads == null || ads.isEmpty()) {
                        AdDebugLog.logDebug(TAG, "onNativeExpressAdLoad --> empty datas");
                        if (adContext != null) {
                            onAdLoadResult("0", "no data", adContext.getApplicationContext(), options, isPreLoad, isInnerPreLoad);
                        }
                        preLoading=false;
                        return;
                    }

                    if (adContext != null) {
                        // Success reason codes: 3 if destroyed, then 2 for inner preload, 1 for
                        // preload, and -1 for a normal load, whose flag is passed as false.
                        if (isDestroyed) {
                            AdEventReporter.reportBiddingResponse(adContext.getApplicationContext(), options, "", "TT", true, "0", "success", true, 3, "templateAd");
                        } else if (isInnerPreLoad) {
                            AdEventReporter.reportBiddingResponse(adContext.getApplicationContext(), options, "", "TT", true, "0", "success", true, 2, "templateAd");
                        } else if (isPreLoad) {
                            AdEventReporter.reportBiddingResponse(adContext.getApplicationContext(), options, "", "TT", true, "0", "success", true, 1, "templateAd");
                        } else {
                            AdEventReporter.reportBiddingResponse(adContext.getApplicationContext(), options, "", "TT", true, "0", "success", false, -1, "templateAd");
                        }
                    }
                    // isTT true means the ads are only bound and rendered here; views or cache
                    // entries come later from onRenderSuccess.
                    onAdListLoaded(ads, adContext, options, true, isPreLoad, isInnerPreLoad);
                }
            }
        });
    }

    @Override
    public void onAdLoadResult(String code, String msg, Context context, AdRequest options, boolean isPreLoad, boolean isInnerPreLoad) {
        if (isDestroyed) {
            AdEventReporter.reportBiddingResponse(context, options, "", "TT",false, code, msg,true, 3,"unknown");
        } else if (isInnerPreLoad) {
            AdEventReporter.reportBiddingResponse(context, options, "", "TT",false, code, msg,true, 2,"unknown");
        } else if(isPreLoad){
            AdEventReporter.reportBiddingResponse(context, options, "", "TT",false, code, msg,true, 1,"unknown");
        }else{
            AdEventReporter.reportBiddingResponse(context, options, "", "TT",false, code, msg,false, -1,"unknown");
        }
        // The flags are cleared again here because this method also serves callers outside the SDK
        // listener.
        loading=false;
        if ((options.getAdConfig().serialSwitch == 1) || isPreLoad || isInnerPreLoad) {
            serialLoading = false;
        }
        // Waiting loads are resumed only while context is set, that is, before onDestroy.
        if (this.context != null) {
            loadWaitedFeedAd();
        }
        // A preload failure reaches onPreLoaded(false, ...), and a normal failure reaches
        // onAdsLoaded with null lists. An inner-preload failure notifies no listener. Type 3 means
        // immediate-return mode and 5 otherwise.
        if (isPreLoad) {
            if (options.getListener() != null) {
                options.getFeedListener().onPreLoaded(false, options, code, msg, options.getAdConfig().isImmediateReturn()?3:5);
            }
        } else if (!isInnerPreLoad) {
            if (options.getListener() != null) {
                options.getFeedListener().onAdsLoaded(null, null, options, code, msg, options.getAdConfig().isImmediateReturn()?3:5);
            }
            if (!isDestroyed) {
                // After a normal failure an internal preload is started unless the instance is
                // destroyed.
                internalPreLoadAd(context, options, preLoading);
            }
        }
    }

    @Override
    public void onAdListLoaded(List<TTNativeExpressAd> adList, Context context, AdRequest options, boolean isTT, boolean isPreLoad, boolean isInnerPreLoad) {
        List<AdBaseView> showAds = new ArrayList<>();
        ArrayList<AdBaseData> datas = new ArrayList<>();
        if(isTT) {
            for (TTNativeExpressAd ad : adList) {
                bindAdListener(options, ad, isPreLoad, isInnerPreLoad);
            }
        } else {
            for (TTNativeExpressAd ad : adList) {
                // Ads are cached rather than shown when destroyed, when preloading, or when
                // context was cleared by onDestroy.
                if (isDestroyed || isPreLoad || isInnerPreLoad||this.context==null) {
                    AdDebugLog.logDebug(TAG, "loadAdView..on putCached.."+options.getAdConfig().adId);
                    onAdCached(options.getAdConfig(), ad);
                } else if (context != null) {
                    AdBaseView adView = createAdView(context, options, ad);
                    if (adView != null) {
                        adView.setUseCache(true);
                        showAds.add(adView);
                        feedViews.add(new WeakReference(adView));
                        AdDebugLog.logDebug(TAG, "loadAdView..on ExpFeedAdLoaded: successend");
                    }
                }
            }
            // loadFeedAd runs even when no view was built, e.g. for an empty list or when all ads
            // were cached, with type 0.
            if (context != null) {
                loadFeedAd(context, options, isPreLoad, showAds, datas, isInnerPreLoad, isDestroyed, 0);
            }
        }


    }



    public TTExpressAdView createAdView(Context context, AdRequest options, TTNativeExpressAd ad) {
        // isAdModeMatch returns true for every mode, so only a null context makes this return null
        // here; bindAd's result is returned as is, and callers check it for null.
        if (!isAdModeMatch(ad.getImageMode())) {
            AdDebugLog.logDebug(TAG, "isAdModeMatch --> no match mode");
            return null;
        }

        if (context == null) {
            AdDebugLog.logDebug(TAG, "context is null");
            return null;
        }
        TTExpressAdView adView = new TTExpressAdView(context, options.getAdConfig(),  options.getScene());
        return adView.bindAd(ad, options.getListener(), options.getAdPosition());
    }

    @Override
    public void onAdCached(AdConfigData config, TTNativeExpressAd ad) {
        AdDebugLog.logDebug(TAG,  "putCached..，放入缓存" + config.adId);
        double price = 0.0D;
        if (config.getAdEcpm() > 0) {
            AdDebugLog.logDebug(TAG,  "putCached..开始放入缓存，返回的价格数据为空。。使用最后一次展示或者服务器配置ecpm");
            price = config.getAdEcpm();
            AdDebugLog.logDebug(TAG,  "putCached..开始放入缓存，使用服务器配置价格。。" + config.partnerPosId);

        }
        AdDebugLog.logDebug(TAG, "putCached..放入缓存，最终价格。" + price);

        // The entry holds the ad, partnerPosId, request start time, price, 0 and the configured
        // show interval. release destroys the SDK ad when the cache drops the entry.
        AdCacheManager.CachedAd<TTNativeExpressAd> data = new AdCacheManager.CachedAd<TTNativeExpressAd>(ad, config.partnerPosId, getRequestStartTime(),price, 0, config.adEcpmShowMaxInterval) {
            @Override
            public void release() {
                // 缓存超时，销毁缓存的广告
                AdDebugLog.logDebug(TAG, "缓存超时，清楚一个缓存数据");
                if (getData() != null && getData() instanceof TTNativeExpressAd) {
                    AdDebugLog.logDebug(TAG, "缓存超时，清楚一个缓存穿山甲数据");
                    getData().destroy();
                }
            }
        };
        AdCacheManager.cacheAd(data, config);
    }



    /**
     * The interaction listener is set before render() so that render results arrive in
     * onRenderSuccess or onRenderFail below.
     */
    private void bindAdListener(AdRequest options, TTNativeExpressAd ad, boolean isPreLoad, boolean isInnerPreLoad) {
        AdDebugLog.logDebug(TAG, "bindAdListener -->");
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdDebugLog.logDebug(TAG, "onAdClicked -->");
                // A click reports a default exposure and forwards onAdClick to each tracked view
                // whose partner ad is this same object, compared by reference.
                if (adContext != null) {
                    if (AdDebugLog.isTraceEnabled()) {
                        Toast.makeText(adContext, "TT...." + "express......." + "onAdClicked", Toast.LENGTH_LONG).show();
                    }
                    AdEventReporter.reportAdExposureDefault(adContext.getApplicationContext(), options.getAdConfig(), options.getScene());
                    if(!feedViews.isEmpty()) {
                        for (WeakReference<AdBaseView> reference : feedViews) {
                            if (reference != null) {
                                AdBaseView adv = reference.get();
                                if (adv != null) {
                                    if ((adv.getPartnerAd() == ad)) {
                                        AdDebugLog.logDebug(TAG, "onAdShow -->" +adv.isExceptionAd());
                                        if (adv.getFeedViewOperateListener() != null) {
                                            adv.getFeedViewOperateListener().onAdClick();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                AdDebugLog.logDebug(TAG, "onAdShow -->" +options.getAdConfig().adId);
                // The global exposure count rises even when adContext is null, and the position id
                // joins smartCacheBlockedPosIds on every show.
                JJAdManager.getInstance().autoincreamentTotalExposureCount();
                if (JJAdManager.getInstance().getCallBack() != null) {
                    JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
                }
                smartCacheBlockedPosIds.add(options.getAdConfig().partnerPosId);
                if (adContext != null) {
                    if (AdDebugLog.isTraceEnabled()) {
                        Toast.makeText(adContext, "TT...." + "express......." + "onAdShow", Toast.LENGTH_LONG).show();
                    }
                    // Each matching view reports its exception state. If no tracked view matches,
                    // for example because it was garbage-collected, a plain show status is
                    // reported instead.
                    boolean reported=false;
                    if(!feedViews.isEmpty()) {
                        for (WeakReference<AdBaseView> reference : feedViews) {
                            if (reference != null) {
                                AdBaseView adv = reference.get();
                                if (adv != null) {
                                    if ((adv.getPartnerAd() == ad)) {
                                        AdDebugLog.logDebug(TAG, "onAdShow -->" +adv.isExceptionAd());
                                        if (adv.getFeedViewOperateListener() != null) {
                                            adv.getFeedViewOperateListener().onADExposure();
                                        }
                                        AdEventReporter.reportAdViewException(adContext.getApplicationContext(), options.getAdConfig(), options.getScene(), adv.isExceptionAd()?1:0,"templateAd");
                                        reported=true;
                                    }
                                }
                            }
                        }
                    }
                    if(!reported){
                        AdEventReporter.reportAdShowStatus(adContext.getApplicationContext(), options.getAdConfig(), options.getScene(), "templateAd");
                    }
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdDebugLog.logDebug(TAG, "onRenderFail --> code=" + code + ", msg= " + msg);
                if (adContext != null) {
                    // A render failure is passed on as an empty result, type 2 in immediate-return
                    // mode and 4 otherwise.
                    loadFeedAd(adContext, options, isPreLoad, new ArrayList(), new ArrayList(), isInnerPreLoad, isDestroyed, options.getAdConfig().isImmediateReturn()?2:4);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                AdDebugLog.logDebug(TAG, "onRenderSuccess -->"+options.getAdConfig().adId);
                List<AdBaseView> showAds = new ArrayList<>();
                ArrayList<AdBaseData> datas = new ArrayList<>();

                // When destroyed or preloading, the rendered ad is cached; otherwise it becomes a
                // view marked as not coming from the cache and is tracked in feedViews.
                if (isDestroyed || isPreLoad || isInnerPreLoad) {
                    AdDebugLog.logDebug(TAG, "onRenderSuccess -->"+options.getAdConfig().adId+"...putCached..");
                    onAdCached(options.getAdConfig(), ad);
                } else if (adContext != null) {
                    AdBaseView adView = createAdView(adContext, options, ad);
                    if (adView != null) {
                        adView.setUseCache(false);
                        showAds.add(adView);
                        feedViews.add(new WeakReference(adView));
                        AdDebugLog.logDebug(TAG, "on ExpFeedAdLoaded: successend");
                    }
                }
                // loadFeedAd runs even when the ad was cached, in which case showAds is empty.
                if (adContext != null) {
                    loadFeedAd(adContext, options, isPreLoad, showAds, datas, isInnerPreLoad, isDestroyed, options.getAdConfig().isImmediateReturn()?2:4);
                }
            }
        });
        ad.render();
    }

    /**
     * Every mode is accepted; the value is only logged.
     */
    private boolean isAdModeMatch(int mode) {
        AdDebugLog.logDebug(TAG, "isAdModeMatch -->" + mode);
        return true;
    }


}
