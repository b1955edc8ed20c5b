/*
 * Loads feed ads from TTAdNative for one ad key and passes them on, either to the caller as
 * TTFeedAdView data or to AdCacheManager. loadListAd first tries the cache and then calls
 * onContinueLoadStart. That method either queues the request in one of three inherited wait lists
 * while the inherited loading or serialLoading flag is set, or calls startSerialLoading to build
 * an AdSlot and send the request. The SDK callbacks and a handler timeout share a one-element
 * flag, so only the first outcome reaches onAdLoadResult or onAdListLoaded. Both of those clear
 * the loading flags, and the failure path also calls loadWaitedFeedAd, while onDestroy drops the
 * handler, the SDK object and the listeners of queued requests.
 */
package com.smart.system.advertisement.TTADPackage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.TTADPackage.view.TTFeedAdView;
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Reuses one TTAdNative and one Handler across requests. onDestroy sets both to null, and
 * loadListAd creates them again when needed, so a destroyed loader can be used again.
 */
public class TTFeedAdLoader extends AdPreloader<TTFeedAd> {
    private TTAdNative adNative;
    /**
     * Set by onDestroy and cleared at the start of each loadListAd. While it is true, loaded ads
     * are cached instead of turned into views, and bidding reports use reason 3.
     */
    private boolean destroyed = false;
    List<WeakReference<AdBaseView>> viewRefs = Collections.synchronizedList(new LinkedList<>());
    /**
     * Gets each TTFeedAdView handed to the caller in onAdListLoaded, so that onDestroy can reach
     * the ones still alive.
     */
    List<WeakReference<AdBaseData>> dataRefs = Collections.synchronizedList(new LinkedList<>());
    /**
     * Application context used for reports and for the timeout path; unlike this.context,
     * onDestroy does not set it to null.
     */
    private Context appContext;


    public TTFeedAdLoader(Context context, BaseAdManager.AdKey adKey) {
        // Adds this instance's hash to the context tag and ad id, so logs from several loaders for
        // the same ad can be told apart.
        logTag = String.format("TTNativeDataAd-Context(%s)-%s-%s",
                AdUtils.getContextTag(adKey.getContext()),
                adKey.getAdId(),
                Integer.toHexString(this.hashCode()));
        AdDebugLog.logDebug(logTag,"MyTTFeedAd");
        destroyed = false;
        // The SDK object is built from the application context, not from the context passed in.
        adNative = TTAdManagerHolder.get().createAdNative(context.getApplicationContext());
        appContext = context.getApplicationContext();
        this.context = context;
        // Timeout runnables posted to this handler run on the looper held in the inherited
        // mainLooper field.
        handler=new Handler(mainLooper);
    }

    /**
     * Returns the shorter screen side, so the default width is the same in portrait and landscape.
     * startSerialLoading converts it with pxToDp before use.
     */
    private int getMinWidth(Context context) {
        int minWidth = Math.min(DeviceInfo.getScreenShortSide(context),DeviceInfo.getScreenLongSide(context));
        AdDebugLog.logDebug(logTag, "min width = " + minWidth);
        return minWidth;
    }


    /**
     * Teardown runs in this order: stop pending timeouts, drop the SDK object, destroy live views
     * and ad data, then unset the listener on every queued request and empty the three wait lists.
     */
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(logTag, "onDestroy ->");
        destroyed = true;
        if (handler != null) {
            // Drops any pending timeout runnables. With the handler null, requests arm no
            // timeout until loadListAd makes a new one.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (adNative != null) {
            adNative = null;
        }
        if (!viewRefs.isEmpty()) {
            Iterator<WeakReference<AdBaseView>> itAdView = viewRefs.iterator();
            while (itAdView.hasNext()) {
                WeakReference<AdBaseView> weakReference = itAdView.next();
                if (weakReference != null) {
                    AdDebugLog.logDebug(logTag, "onDestroy1111");
                    AdBaseView adView = weakReference.get();
                    if (null != adView) {
                        adView.onDestroy();
                    }
                    weakReference.clear();
                }
            }
            viewRefs.clear();
        }
        if (!dataRefs.isEmpty()) {
            Iterator<WeakReference<AdBaseData>> itAdData = dataRefs.iterator();
            while (itAdData.hasNext()) {
                WeakReference<AdBaseData> weakReference = itAdData.next();
                if (weakReference != null) {
                    AdDebugLog.logDebug(logTag, "onDestroy1111");
                    AdBaseData adData = weakReference.get();
                    if (null != adData) {
                        adData.onDestory();
                    }
                    weakReference.clear();
                }
            }
            dataRefs.clear();
        }
        // Queued requests lose their listener before the lists are cleared, so none of them can
        // call back into the caller afterwards.
        Iterator<AdLoadParams> itWaited = waitLoadAds.iterator();
        while (itWaited.hasNext()) {
            AdLoadParams adLoadParams = itWaited.next();
            adLoadParams.type.setAdListener(null);
        }
        waitLoadAds.clear();
        itWaited = waitInnerLoadAds.iterator();
        while (itWaited.hasNext()) {
            AdLoadParams adLoadParams = itWaited.next();
            adLoadParams.type.setAdListener(null);
        }
        waitInnerLoadAds.clear();
        itWaited = waitPreLoadAds.iterator();
        while (itWaited.hasNext()) {
            AdLoadParams adLoadParams = itWaited.next();
            adLoadParams.type.setAdListener(null);
        }
        waitPreLoadAds.clear();
        // With context null, onAdLoadResult skips loadWaitedFeedAd and onAdListLoaded caches ads
        // instead of building views, until loadListAd sets context again.
        this.context = null;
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
     * Entry point for a normal, foreground request. Example: with an Activity that JJAdManager
     * reports as destroyed, the callback gets code "0" with status 6 and nothing is requested.
     */
    public void loadListAd(Context context, String dpsId, int count, AdRequest request, JJAdManager.FeedAdEventListener adCallback, AdPosition adPosition) {
        AdDebugLog.logDebugFormat(logTag, "loadListAd -> [%s]", adPosition.getReqId());
        if (context instanceof Activity && JJAdManager.isDestroy((Activity) context)) {
            if (null != adCallback) {
                adCallback.onAdsLoaded(null, null, request, "0", "isDestory",6);
            }
            return;
        }
        // Restores the state that onDestroy tore down before any request work starts.
        destroyed = false;
        if (handler == null) {
            handler = new Handler(mainLooper);
        }
        appContext = context.getApplicationContext();
        if (adNative == null) {
            adNative = TTAdManagerHolder.get().createAdNative(appContext);
        }
        this.context = context;
        // The listener is stored on the request, and every later callback reads it back through
        // getFeedListener.
        request.setFeedListener(adCallback);
        //检查缓存的信息
        boolean isCache = loadAdFromCache(context, count, request.getConfigData(), request);
        if(isCache) {
            AdDebugLog.logDebugFormat(logTag, "loadListAd -> [%s] \u6709\u7f13\u5b58\u6570\u636e", adPosition.getReqId());
            return;
        }
        //是否立即返回
        if (request.getConfigData().isImmediateReturn()) {
            if (null != request.getFeedListener()) {
                AdDebugLog.logDebugFormat(logTag, "loadListAd -> [%s] \u7acb\u5373\u8fd4\u56de\u5f00\uff0c\u7f13\u5b58\u65e0\u5e7f\u544a", adPosition.getReqId());
                request.getFeedListener().onAdsLoaded(null,null, request,"50000","There is no cache\uff0cimmedidateReturn",1);
            }
        }
        AdDebugLog.logDebugFormat(logTag, "loadListAd -> [%s] \u4ece\u7a7f\u5c71\u7532\u62ff\u5e7f\u544a", adPosition.getReqId());
        // Both preload flags false and a serial index and total of 0 mark this as a normal
        // request.
        onContinueLoadStart(request,context,count,false,false,0,0);
    }

    /**
     * Decides whether a request runs now or waits. Preload and inner-preload requests wait while
     * either flag is set. A normal request waits only when its config has serialSwitch 1 and
     * serialLoading is set. Example: loading true, serialLoading false, serialSwitch 0, both
     * preload flags false means the request starts at once.
     */
    @Override
    public void onContinueLoadStart(AdRequest request, Context context, int count, boolean preLoad, boolean innerPreLoad,int serialLoadIndex,int serialTotal) {
        AdDebugLog.logDebug(logTag, "loadAdFromParterner... isLoading:" + loading + "isLoadingSerialAd:" + serialLoading + "..preLoadAd:" + preLoad+"..internalPreLoad"+innerPreLoad);
        if (preLoad && (loading|| serialLoading)) {
            waitPreLoadAds.add(new AdLoadParams(request, count, preLoad, innerPreLoad, 0));
            AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait pre load ad && return isLoading:" + loading + "isLoadingSerialAd:" + serialLoading+ "..current wait"+waitPreLoadAds.size());
            return;
        }
        if (innerPreLoad && (loading|| serialLoading)) {
            waitInnerLoadAds.add(new AdLoadParams(request, count, preLoad, innerPreLoad, 0));
            AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait inner pre load ad && return isLoading:" + loading + "isLoadingSerialAd:" + serialLoading+ "current wait ="+waitInnerLoadAds.size());
            return;
        }
        if (request.getConfigData().serialSwitch == 1 && serialLoading) {
            // Only queued normal requests record the time they were queued; the two preload queues
            // store 0.
            waitLoadAds.add(new AdLoadParams(request, count, preLoad, innerPreLoad, System.currentTimeMillis()));
            AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait load ad && return isLoadingSerialAd" + serialLoading+"currentWait"+waitLoadAds.size());
            return;
        }
        startSerialLoading(request,context,count,preLoad,innerPreLoad);
    }

    @Override
    public void startSerialLoading(AdRequest request, final Context context, final int mCount, final boolean preLoadAd, boolean internalPreLoad) {
        // The base implementation runs first, before the position is resolved and the request is
        // sent.
        super.startSerialLoading(request,context,mCount,preLoadAd,internalPreLoad);
        AdPosition adPosition = request.getPosition();
        int mWidth;
        // A width of 0 means unset, and the shorter screen side is used instead. Example: a 1080
        // px short side on a 3x density screen gives about 360 dp.
        if (request.getPosition().getWidth() != 0) {
            mWidth = request.getPosition().getWidth();
        } else {
            mWidth = DeviceUtils2.pxToDp(context, getMinWidth(context));
        }
        int mHeight = request.getPosition().getHeight();
        // The request's position is replaced by a new one on which only width, height and the old
        // reqId are set.
        AdPosition newAdPosition = new AdPosition.Builder().setWidth(mWidth).setHeight(mHeight).build();
        newAdPosition.setReqId(adPosition.getReqId());
        request.setPosition(newAdPosition);
        AdDebugLog.logDebugFormat(logTag,"loadAdFromParterner [%s], w:%d, h:%d, adCount:%d, preLoadAd:%s, internalPreLoad:%s", adPosition.getReqId(),mWidth,mHeight,mCount,preLoadAd,internalPreLoad);
        // The same mWidth and mHeight are passed in pixels for the image size and in dp for the
        // express view size, and mCount sets how many ads are asked for.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getConfigData().partnerPosId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(DeviceUtils2.dpToPx(context,mWidth), DeviceUtils2.dpToPx(context,mHeight))
                .setAdCount(mCount)
                .setExpressViewAcceptedSize(mWidth, mHeight)//期望模板广告view的size,单位dp
                .setMediationAdSlot(new MediationAdSlot.Builder().setBidNotify(true).build())
                .build();

        // onAdCached later reads this start time through getRequestStartTime and stores it as the
        // cache time of each ad.
        markRequestStart();//设置发送请求的时间
        // Reason codes are 1 for preload, 2 for inner preload and 3 for a normal request.
        if (preLoadAd) {
            AdEventReporter.reportAdRequestWithReason(context, request.getConfigData(), request.getRequestId(), 1);
        } else {
            if (internalPreLoad) {
                AdEventReporter.reportAdRequestWithReason(context, request.getConfigData(), request.getRequestId(), 2);
            } else {
                AdEventReporter.reportAdRequestWithReason(context, request.getConfigData(), request.getRequestId(), 3);
            }
        }

        //对超时做出判断
        final boolean[] respond = {false};
        // One-element flag shared by the timeout and both SDK callbacks. Whichever runs first sets
        // it, and the others then do nothing. Example: if the SDK answers after the timeout, its
        // ads are ignored.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!respond[0]) {
                    AdDebugLog.logDebugFormat(logTag, "loadAdFromThirdPartner timeout [%s], timeout after %d ms", request.getConfigData().partnerPosId, AdConfigHelper.requestAdTimeout);
                    respond[0] = true;
                    // The timeout reports code 98989 through the same failure path as an SDK
                    // error.
                    onAdLoadResult("98989", "loadAdFromThirdPartner Request timeout", appContext.getApplicationContext(), request, preLoadAd, internalPreLoad);
                }
            }
        };
        // After onDestroy the handler is null, so no timeout is set and only the SDK callback can
        // end this request.
        if (handler != null) {
            handler.postDelayed(runnable, AdConfigHelper.requestAdTimeout);
        }
        request.requestTime = System.currentTimeMillis();
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errCode, String msg) {
                AdDebugLog.logDebugFormat(logTag, "loadAdFromParterner.onError [%s], code:%d, message:%s", adPosition.getReqId(), errCode, msg);
                // responseTime is stamped even when the flag then causes the result to be ignored.
                request.responseTime = System.currentTimeMillis();
                if (!respond[0]){//只处理第一个广告返回
                    respond[0]=true;
                    //移除定时器
                    if (handler != null) {
                        // Removing the runnable stops a late timeout from running at all, not just
                        // from reporting.
                        handler.removeCallbacks(runnable);
                    }
                    onAdLoadResult(errCode + "", msg, context, request, preLoadAd, internalPreLoad);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                request.responseTime = System.currentTimeMillis();
                AdDebugLog.logDebugFormat(logTag, "loadAdFromParterner.onFeedAdLoad [%s],   ads:%s", adPosition.getReqId(), ads);
                if (!respond[0]) {//只处理第一个广告返回
                    respond[0] = true;
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    // The report reason is chosen in the same order as in onAdLoadResult: 3 if
                    // destroyed, then 2 for inner preload, 1 for preload, and -1 with the flag
                    // false for a normal request. The image mode reported is that of the first ad.
                    if (ads != null && (!ads.isEmpty())) {
                        if (destroyed) {
                            AdEventReporter.reportBiddingResponse(appContext, request, "" + ads.get(0).getImageMode(), "TT", true, "0", "success", true, 3, "selfRenderingAd");
                        } else {
                            if (internalPreLoad) {
                                AdEventReporter.reportBiddingResponse(appContext, request, "" + ads.get(0).getImageMode(), "TT", true, "0", "success", true, 2, "selfRenderingAd");
                            } else {
                                if (preLoadAd) {
                                    AdEventReporter.reportBiddingResponse(appContext, request, "" + ads.get(0).getImageMode(), "TT", true, "0", "success", true, 1, "selfRenderingAd");
                                } else {
                                    AdEventReporter.reportBiddingResponse(appContext, request, "" + ads.get(0).getImageMode(), "TT", true, "0", "success", false, -1, "selfRenderingAd");
                                }
                            }
                        }
                        // loading always clears here, but serialLoading clears only when
                        // serialSwitch is 1 or the request was a preload of either kind.
                        loading = false;
                        if (request.getConfigData().serialSwitch == 1 || preLoadAd || internalPreLoad) {
                            serialLoading = false;
                        }
                        onAdListLoaded(ads, context, request, true, preLoadAd, internalPreLoad);
                    } else {
                        AdDebugLog.logDebug(logTag, "onFeedAdLoad ad is null!");
                        // A null or empty list counts as a failure with code "0".
                        onAdLoadResult("0", "no data", appContext, request, preLoadAd, internalPreLoad);
                    }
                }
            }
        });
    }

    @Override
    public void onAdLoadResult(String code, String msg, Context context, AdRequest request, boolean preLoadAd, boolean internalPreLoad) {
        if (destroyed) {
            AdEventReporter.reportBiddingResponse(appContext, request, "", "TT", false, code, msg, true, 3, "unknown");
        } else {
            if (internalPreLoad) {
                AdEventReporter.reportBiddingResponse(appContext, request, "", "TT", false, code, msg, true, 2, "unknown");
            } else {
                if (preLoadAd) {
                    AdEventReporter.reportBiddingResponse(appContext, request, "", "TT", false, code, msg, true, 1, "unknown");
                } else {
                    AdEventReporter.reportBiddingResponse(appContext, request, "", "TT", false, code, msg, false, -1, "unknown");
                }
            }
        }
        loading = false;
        if (request.getConfigData().serialSwitch == 1 || preLoadAd || internalPreLoad) {
            serialLoading = false;
        }
        // context is null only after onDestroy, so a destroyed loader does not start queued
        // requests.
        if (null != this.context) {
            loadWaitedFeedAd();
        }
        // Preloads answer through onPreLoaded and normal requests through onAdsLoaded, while inner
        // preloads tell the listener nothing. The status is 3 for immediate-return configs and 5
        // otherwise.
        if (preLoadAd) {
            if (null != request.getFeedListener()) {
                request.getFeedListener().onPreLoaded(false, request, code, msg,request.getConfigData().isImmediateReturn()?3:5);
            }
        } else {
            if (!internalPreLoad) {
                if (null != request.getFeedListener()) {
                    request.getFeedListener().onAdsLoaded(null, null, request, code, msg,request.getConfigData().isImmediateReturn()?3:5);
                }
                if (!destroyed) {
                    // After a failed normal request on a live loader, operateWaitInternalLoadAd is
                    // given the config's maximum cache count.
                    operateWaitInternalLoadAd(context, request, request.getConfigData().maxCahceCount);
                }
            }
        }
    }

    @Override
    public void onAdListLoaded(List<TTFeedAd> ads, Context context, AdRequest request, boolean isNewLoad, boolean preLoadAd, boolean internalPreLoad) {
        AdPosition adPosition = request.getPosition();
        AdDebugLog.logDebugFormat(logTag, "loadAdView [%s], isBind[%s], prepareLoaded[%s], internalPreLoad[%s]", adPosition.getReqId(), isNewLoad, preLoadAd, internalPreLoad);
        List<AdBaseData> feedAdDataList = new ArrayList<>();
        ArrayList<AdBaseView> adViewList = new ArrayList<>();
        AdDebugLog.logDebug(logTag, "loadAdView success"+(context instanceof Activity));
        String errorMsg = "";
        for (TTFeedAd ad : ads) {
            if ((!destroyed) && (!preLoadAd)&&(!internalPreLoad) && null != this.context) {
                //可以展示广告
                TTFeedAdView adView = new TTFeedAdView();
                adView.setReqId(adPosition.getReqId());
                // When fillFromTtAd returns false, the ad is neither kept nor cached, and the
                // error text is passed on to onFeedAdDone.
                boolean isOk = adView.fillFromTtAd(context, ad,  request,request.getRequestId(),request.getFeedListener());
                if(isOk) {
                    if(isNewLoad) {
                        adView.setUseCache(false);
                    } else {
                        adView.setUseCache(true);
                    }
                    // Held weakly so that onDestroy can call onDestory on views the caller
                    // still holds.
                    dataRefs.add(new WeakReference<AdBaseData>(adView));
                    feedAdDataList.add(adView);
                } else {
                    AdDebugLog.logDebug(logTag, "loadAdView Unable to find correct service AsStyle");
                    errorMsg = "Unable to find correct service AsStyle ";
                }
            } else {
                onAdCached(request.getConfigData(),ad);
            }
        }
        // The status is 2 for a new load with immediate return, 4 for other new loads, and 0 for
        // ads taken from the cache.
        if (isNewLoad) {
            onFeedAdDone(context, request, preLoadAd, adViewList, feedAdDataList, errorMsg, internalPreLoad, destroyed,request.getConfigData().isImmediateReturn()?2:4);
        } else {
            onFeedAdDone(context, request, preLoadAd, adViewList, feedAdDataList, errorMsg, internalPreLoad, destroyed,0);
        }
    }

    @Override
    public void onAdCached(AdConfigData configData, TTFeedAd ad) {
        AdDebugLog.logDebug(logTag, "putCached..\uff0c\u653e\u5165\u7f13\u5b58");
        double cacheEcpm=0;
        if (configData.getAdEcpm() > 0) {
            AdDebugLog.logDebug(logTag, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u8fd4\u56de\u7684\u4ef7\u683c\u6570\u636e\u4e3a\u7a7a\u3002\u3002\u4f7f\u7528\u6700\u540e\u4e00\u6b21\u5c55\u793a\u6216\u8005\u670d\u52a1\u5668\u914d\u7f6eecpm");
            cacheEcpm = configData.getAdEcpm();
            AdDebugLog.logDebug(logTag, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u670d\u52a1\u5668\u914d\u7f6e\u4ef7\u683c\u3002\u3002"+configData.partnerPosId);
        }
        AdDebugLog.logDebug(logTag, "putCached..\u653e\u5165\u7f13\u5b58\uff0c\u6700\u7ec8\u4ef7\u683c\u3002"+cacheEcpm);
        AdCacheManager.CachedAd<TTFeedAd> cachedAd=new AdCacheManager.CachedAd<TTFeedAd>(ad,configData.partnerPosId,getRequestStartTime(),cacheEcpm,0,configData.adEcpmShowMaxInterval) {
            @Override
            public void release() {
                AdDebugLog.logDebug(logTag, "\u7f13\u5b58\u8d85\u65f6\uff0c\u6e05\u695a\u4e00\u4e2a\u7f13\u5b58\u6570\u636e");
                if(getData()!=null&&getData() instanceof TTFeedAd){
                    AdDebugLog.logDebug(logTag, "\u7f13\u5b58\u8d85\u65f6\uff0c\u6e05\u695a\u4e00\u4e2a\u7f13\u5b58\u7a7f\u5c71\u7532\u6570\u636e");
                    getData().destroy();
                }
            }


        };
        AdCacheManager.cacheAd(cachedAd,configData);
    }
}
