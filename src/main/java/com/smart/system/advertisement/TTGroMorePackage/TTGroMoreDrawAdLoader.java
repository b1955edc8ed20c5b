/*
 * Loads Draw feed ads through the mediation SDK, answering from AdCacheManager when it can and
 * otherwise asking the partner for one ad per request. loadExpressAd tries the cache first, then
 * onContinueLoadStart either queues each slot behind a running load or calls startSerialLoading,
 * which builds the AdSlot and calls loadDrawFeedAd. A successful result goes through
 * reportDrawAdLoaded to onAdListLoaded, which renders express ads (bindRenderListener, then
 * handleDrawAdResult) or wraps native ones (createDrawViews), and both end in dispatchViews.
 * Preloads, and results that arrive after the Activity is destroyed, go to onAdCached instead. The
 * inherited loading, serialLoading and loadingAdCount state is shared by all of these paths and is
 * reset on each outcome and in onDestroy.
 */
package com.smart.system.advertisement.TTGroMorePackage;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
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
import com.smart.system.advertisement.TTGroMorePackage.view.TTGroDrawExpressAdView;
import com.smart.system.advertisement.TTGroMorePackage.view.TTGroDrawNativeData;
import com.smart.system.advertisement.TTGroMorePackage.view.TTGroNativeDrawAdView;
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
 * Specializes the inherited preloader for TTDrawFeedAd, so onAdCached and onAdListLoaded take that
 * SDK type directly.
 */
public class TTGroMoreDrawAdLoader extends AdPreloader<TTDrawFeedAd> {
    private static final String TAG = "b";
    /**
     * Created once in the constructor and nulled in onDestroy; after that, startSerialLoading
     * undoes its counter and returns without sending a request.
     */
    private TTAdNative ttAdNative;
    /**
     * Set only in reportDrawAdLoaded, when the Activity context is found destroyed, and never
     * cleared here. Once it is true, later results are cached rather than shown, are reported with
     * reason 3, and a failure no longer starts an internal preload.
     */
    private boolean destroyed = false;

    /**
     * Together with adId, copied from the request config in both loadExpressAd and
     * startSerialLoading, so both hold the values of the most recent request.
     */
    private String partnerPosId = "";
    private String adId = "";

    /**
     * Weak references, so tracking never keeps an ad alive. onDestroy destroys whatever is
     * still reachable.
     */
    List<WeakReference<AdBaseData>> cachedDataRefs = Collections.synchronizedList(new LinkedList<WeakReference<AdBaseData>>());

    /**
     * Holds express views handed out by handleDrawAdResult; onShowFeedViewFailed removes entries
     * and onDestroy destroys whatever is left.
     */
    List<WeakReference<AdBaseView>> cachedViewRefs = Collections.synchronizedList(new LinkedList<WeakReference<AdBaseView>>());

    /**
     * Builds the SDK loader from the given context and also keeps that context in the inherited
     * field.
     */
    public TTGroMoreDrawAdLoader(Context context) {
        ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        this.context = context;
    }

    /**
     * 销毁并清理缓存的广告
     */
    @Override
    public void onDestroy() {
        // Once ttAdNative is null, no further partner request can be sent from startSerialLoading.
        if(ttAdNative != null) {
            ttAdNative = null;
        }
        // Each view that is still reachable is destroyed, and each reference is cleared before the
        // list is emptied, so no stale reference survives.
        if(!cachedViewRefs.isEmpty()) {
            for(WeakReference<AdBaseView> ref : cachedViewRefs) {
                if(ref != null) {
                    AdDebugLog.logDebug(TAG, "onDestroy call");
                    AdBaseView v = ref.get();
                    if(v != null) {
                        v.onDestroy();
                    }
                    ref.clear();
                }
            }
            cachedViewRefs.clear();
        }

        // The same teardown for data objects, which use onDestory rather than onDestroy.
        if(!cachedDataRefs.isEmpty()) {
            for(WeakReference<AdBaseData> ref : cachedDataRefs) {
                if(ref != null) {
                    AdDebugLog.logDebug(TAG, "onDestroy1111");
                    AdBaseData v = ref.get();
                    if(v != null) {
                        v.onDestory();
                    }
                    ref.clear();
                }
            }
            cachedDataRefs.clear();
        }

        // Emptying the wait queues means nothing queued can be started after destroy; the counters
        // and flags are then reset to the idle state.
        waitLoadAds.clear();
        waitInnerLoadAds.clear();
        waitPreLoadAds.clear();

        context = null;
        loadingAdCount = 0;
        loading = serialLoading = false;
    }

    /**
     * 刷新
     */
    @Override
    public void onResume() {

    }

    /**
     * 获取最小宽度
     */
    private int getMinWidth(Context context) {
        // Taking the min of the two sides gives the short side in pixels, e.g. 1080 on a 1080x2340
        // screen; startSerialLoading uses it as the default width after converting it to dp.
        int minW = Math.min(DeviceInfo.getScreenShortSide(context), DeviceInfo.getScreenLongSide(context));
        AdDebugLog.logDebug(TAG, "min width = " + minW);
        return minW;
    }

    /**
     * 释放资源
     */
    @Override
    public void onPause() {

    }

    /**
     * 加载新的信息流
     * @param adCount 要加载的信息流个数
     */
    public void loadExpressAd(final Context context, String adumengPosId, int adCount, final AdRequest request, JJAdManager.NativeAdEventListener listener, AdPosition adPosition) {
        AdDebugLog.logDebug(TAG, "loadExpressListAd ->" + context);

        // If the Activity is already destroyed, the call fails with code "0" and type 6 and
        // returns before any state or the cache is touched.
        if(context instanceof Activity) {
            // 判断Activity是否已经销毁
            if (JJAdManager.isDestroy((Activity) context)) {
                if(listener != null) {
                    listener.onLoadFailed(request, "0", "isDestory", 6);
                }
                return;
            }
        }
        this.context = context;

        // The listener is attached to the request before the cache lookup, so both the cache path
        // and the later SDK callbacks reach it through the request.
        this.partnerPosId = request.getAdConfigData().partnerPosId;
        this.adId = request.getAdConfigData().adId;
        //监听传过去
        request.setListener(listener);
        // A true result from loadAdFromCache means the request was answered from the cache, so no
        // partner load is made.
        if(loadAdFromCache(context, adCount, request.getAdConfigData(), request)) {
            return;
        }

        // 立即返回才会回调失败
        if (request.getAdConfigData().isImmediateReturn() && listener != null) {
            AdDebugLog.logDebug(TAG, "\u7acb\u5373\u8fd4\u56de\u5f00Gromore\u8fd4\u56de\u6570\u636e\u62ff\u5e7f\u544a\uff0c\u7f13\u5b58\u6ca1\u5e7f\u544a");
            listener.onLoadFailed(request, "50000", "There is no cache\uff0cimmedidateReturn",1);
        }

        // Both flags are false here, so the result is built for the caller rather than put in the
        // cache.
        AdDebugLog.logDebug(TAG, "\u7f13\u5b58\u6ca1\u5e7f\u544a\uff0c\u4eceGromore\u62ff\u5e7f\u544a ");
        //调用接口
        onContinueLoadStart(request, context, adCount, false, false, 0, 0);
    }

    /**
     * Turns adCount into single-ad requests. While a load is running, a preload slot goes to
     * waitPreLoadAds and an internal preload slot goes to waitInnerLoadAds. Any other slot,
     * including every caller request, is started at once even if the loader is busy.
     */
    @Override
    public void onContinueLoadStart(final AdRequest request, final Context context, int adCount, boolean preLoadAd, boolean internalPreLoad, int serialCacheIndex, int cacheMaxCount) {

        AdDebugLog.logDebug(TAG, "loadAdFromParterner... isLoading:" + loading + "isLoadingSerialAd:" + serialLoading + "loadingAdCount" + loadingAdCount
                + "..preLoadAd:" + preLoadAd +  "..internalPreLoad" + internalPreLoad + "adCount:" + adCount);
        // The busy state is read again on each pass. For example, with adCount 2, preLoadAd true
        // and an idle loader, the first slot starts and raises loadingAdCount to 1, so the second
        // slot is queued.
        for(int i = 0; i < adCount; i++) {
            //预取
            if(preLoadAd && (loading || serialLoading || loadingAdCount > 0)) { // 如果正在请求中就等待，放到等待队列
                waitPreLoadAds.add(new AdLoadParams(request, 1, preLoadAd, internalPreLoad,0L));
                AdDebugLog.logDebug(TAG, "loadAdFromParterner...wait pre load ad && return isLoading:" + loading + "isLoadingSerialAd:" + serialLoading + "..current wait" + waitPreLoadAds.size());
            } else if(internalPreLoad && (loading || serialLoading || loadingAdCount > 0)) {//自己内部的预请求，如果正在加载，则放入后台等待预请求
                waitInnerLoadAds.add(new AdLoadParams(request, 1, preLoadAd, internalPreLoad,0L));
                AdDebugLog.logDebug(TAG, "loadAdFromParterner...wait inner pre load ad && return isLoading:" + loading + "isLoadingSerialAd:" + serialLoading + "current wait =" + waitInnerLoadAds.size());
            } else {
                startSerialLoading(request, context, 1, preLoadAd, internalPreLoad);
            }
        }
    }

    /**
     * 从Gromore加载Draw广告
     */
    @Override
    public void startSerialLoading(final AdRequest request, final Context context,int adCount, boolean preLoadAd, boolean internalPreLoad) {
        // loadingAdCount counts outstanding requests. Each outcome below decrements it once:
        // ttAdNative being null, onError, a null context, an empty list, or reportDrawAdLoaded.
        super.startSerialLoading(request, context, adCount, preLoadAd, internalPreLoad);
        loadingAdCount++;
        float width;
        // A draw width of 0 means unset, so the screen's short side is used, converted to dp,
        // because the express size is given in dp.
        if(request.getAdPosition().getDrawWidth() == 0) {
            width = DeviceUtils2.pxToDp(context, getMinWidth(context));
        } else {
            width = request.getAdPosition().getDrawWidth(); // dp值
        }

        float height;
        // A height of 0 falls back to the screen's long side in dp, so by default the slot fills
        // the screen.
        if(request.getAdPosition().getDrawHeight() == 0) {
            height = DeviceUtils2.pxToDp(context, DeviceInfo.getScreenLongSide(context));
        } else {
            height =  request.getAdPosition().getDrawHeight(); // dp值
        }

        AdDebugLog.logDebug(TAG, "loadDrawAdFromParterner \u4eceGromore\u5e7f\u544aw=" + width + "h=" + height  + "adCount" + adCount);
        this.partnerPosId = request.getAdConfigData().partnerPosId;
        this.adId = request.getAdConfigData().adId;
        // The two support flags decide which network-specific extras go into the mediation slot.
        boolean supportBaidu = TTGroMoreAdManager.peekInstance().isBaiduSupported();
        boolean supportGromore = TTGroMoreAdManager.peekInstance().isGroMoreSupported();
        MediationAdSlot.Builder mediationAdSlotBuilder = new MediationAdSlot.Builder()
                .setBidNotify(true)
                .setExtraObject("key_gdt_native_logo_params", new FrameLayout.LayoutParams(0,0));
        if (supportBaidu) {
            // This extra takes pixels, so the dp sizes are truncated to int and then converted;
            // 360.7 dp is treated as 360 dp.
            mediationAdSlotBuilder.setExtraObject("key_baidu_request_parameters", new RequestParameters.Builder().setWidth(DeviceUtils2.dpToPx(context, (int)width)).setHeight(DeviceUtils2.dpToPx(context, (int)height)).downloadAppConfirmPolicy(1).build());
        }
        if (supportGromore) {
            mediationAdSlotBuilder.setExtraObject("key_gdt_video_option", new VideoOption.Builder().setAutoPlayMuted(false).setAutoPlayPolicy(1).build());
        }
        // The express view size stays in float dp, while the image size is in int pixels. When
        // called from onContinueLoadStart, adCount is 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getAdConfigData().partnerPosId)//广告ID
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(DeviceUtils2.dpToPx(context, (int)width), DeviceUtils2.dpToPx(context, (int)height))
                .setAdCount(adCount)
                .setMediationAdSlot(mediationAdSlotBuilder.build())
                .build();

        //调用gromore加载广告
        if(ttAdNative == null) {
            // No request will be sent, so the flags and the counter are undone here; no listener
            // is called on this path.
            AdDebugLog.logDebug(TAG, "mTTAdNative == null");
            loading = serialLoading = false;
            loadingAdCount--;
            return;
        }

        // Marked before the load so getRequestStartTime in onAdCached stamps cached ads with this
        // request's start.
        markRequestStart();
        // loadStartTime here and loadEndTime in both callbacks bracket the SDK call for this
        // request only.
        request.loadStartTime = System.currentTimeMillis();
        // The request reason is 1 for a preload, 2 for an internal preload and 3 for a caller
        // request.
        if(preLoadAd) {
            AdEventReporter.reportAdRequestWithReason(context,request.getAdConfigData(),request.getPosId(),1);
        } else {
            if(internalPreLoad) {
                AdEventReporter.reportAdRequestWithReason(context,request.getAdConfigData(),request.getPosId(),2);
            } else {
                AdEventReporter.reportAdRequestWithReason(context,request.getAdConfigData(),request.getPosId(),3);
            }
        }
        // The callbacks use the request, context and flags captured for this call, so overlapping
        // loads do not mix up their results.
        ttAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdDebugLog.logDebug(TAG, "onError -> code= " + code + ", msg= " + msg);
                request.loadEndTime = System.currentTimeMillis();
                // The numeric SDK error code is passed on as a string, together with the
                // application context.
                TTGroMoreDrawAdLoader.this.onAdLoadResult(code + "", msg, context.getApplicationContext(), request, preLoadAd, internalPreLoad);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                AdDebugLog.logDebug(TAG, "onDrawFeedAdLoad ->");
                request.loadEndTime = System.currentTimeMillis();
                // context here is the captured parameter, not the field that onDestroy nulls, so
                // this branch runs only when the request itself came with a null context. In that
                // case only the first ad is kept, in the cache.
                if(context == null) {
                    loading = serialLoading = false;
                    loadingAdCount--;
                    //取消请求
                    if(!CommonUtils2.isListEmpty(list)) {
                        onAdCached(request.getAdConfigData(), list.get(0));
                    }
                    AdDebugLog.logDebug(TAG, "onDrawFeedAdLoad ->but context is null");
                    return;
                }
                // A null or empty list is handled as a failure with code "0", in the same way as
                // onError.
                if (list == null || list.isEmpty()) {
                    AdDebugLog.logDebug(TAG, "onNativeExpressAdLoad --> empty datas");
                    TTGroMoreDrawAdLoader.this.onAdLoadResult("0", "no data", context.getApplicationContext(), request, preLoadAd, internalPreLoad);
                } else {
                   reportDrawAdLoaded(list, context, request, internalPreLoad, preLoadAd);
                }
            }
        });
    }

    /**
     * 上报数据
     */
    private void reportDrawAdLoaded(List<TTDrawFeedAd> list, Context context, AdRequest request, boolean internalPreLoad, boolean preLoadAd) {
        AdDebugLog.logDebug(TAG, "onDrawFeedAdLoad \u6570\u91cf->" + list.size());
        // A destroyed Activity flips the loader-wide flag, which from then on affects every later
        // result.
        if (context instanceof Activity) {
            if (JJAdManager.isDestroy((Activity) context)) {
                destroyed = true;
            }
        }
        // 已经销毁了，做上报标识
        if (destroyed) {
            // Only the first ad's image mode and platform are reported. The reason is 3 when
            // destroyed, 2 for an internal preload, 1 for a preload and -1 for a caller request;
            // the destroyed check comes first.
            AdEventReporter.reportBiddingResponse(context.getApplicationContext(), request, "" + list.get(0).getImageMode(), TTFeedAdHelper.getPlatformName(list.get(0)), true, "0", "success", true, 3, "templateAd");
        } else if(internalPreLoad) {
            AdEventReporter.reportBiddingResponse(context.getApplicationContext(), request, "" + list.get(0).getImageMode(), TTFeedAdHelper.getPlatformName(list.get(0)), true, "0", "success", true, 2, "templateAd");
        } else if(preLoadAd) {
            AdEventReporter.reportBiddingResponse(context.getApplicationContext(), request, "" + list.get(0).getImageMode(), TTFeedAdHelper.getPlatformName(list.get(0)), true, "0", "success", true, 1, "templateAd");
        } else {
            AdEventReporter.reportBiddingResponse(context.getApplicationContext(), request, "" + list.get(0).getImageMode(), TTFeedAdHelper.getPlatformName(list.get(0)), true, "0", "success", false, -1, "templateAd");
        }
        // The load counts as finished before rendering starts, so a slow render does not hold the
        // loader busy.
        loading = serialLoading = false;
        loadingAdCount--;

        // fromLoader is true because these ads came from the network rather than from the cache.
        onAdListLoaded(list, context, request, true, preLoadAd, internalPreLoad);
    }

    /**
     * 加载结果
     */
    @Override
    public void onAdLoadResult(String code, String msg, Context context, final AdRequest request, boolean preLoadAd, boolean internalPreLoad) {
        // 已经销毁了，做上报标识
        if (destroyed) {
            // Failures are reported under the platform name "TTGM" with an empty image mode, using
            // the same reason order as reportDrawAdLoaded.
            AdEventReporter.reportBiddingResponse(context, request, "", "TTGM", false, code, msg, true, 3, "unknown");
        } else if(internalPreLoad) {
            AdEventReporter.reportBiddingResponse(context, request, "", "TTGM", false, code, msg, true, 2, "unknown");
        } else if(preLoadAd) {
            AdEventReporter.reportBiddingResponse(context, request, "", "TTGM", false, code, msg, true, 1, "unknown");
        } else {
            AdEventReporter.reportBiddingResponse(context, request, "", "TTGM", false, code, msg, false, -1, "unknown");
        }
        // loadWaitedFeedAd is called only after the counters show the loader idle.
        loading = serialLoading = false;
        loadingAdCount--;
        loadWaitedFeedAd();

        // A failed preload reports onPreLoaded(false) with 3 when immediate return is set and 5
        // otherwise. An internal preload fails silently. A caller request gets onLoadFailed and
        // then starts an internal preload for the same request, unless the loader is destroyed.
        if(preLoadAd) {
            if(request.getListener() != null) {
                request.getNativeListener().onPreLoaded(false, request, code, msg, request.getAdConfigData().isImmediateReturn() ? 3: 5);
            }
        } else {
            if(!internalPreLoad) { // 预加载不回调到外面
                if (request.getListener() != null) {
                    request.getNativeListener().onLoadFailed(request, code, msg,!request.getAdConfigData().isImmediateReturn() ? 5 : 3);
                }

                if (!destroyed) {
                    internalPreLoadAd(context, request, preLoading);
                }
            }
        }
    }

    /**
     * 加载结果回调
     */
    @Override
    public void onAdListLoaded(List<TTDrawFeedAd> list, Context context, AdRequest request, boolean fromLoader, boolean preLoadAd, boolean internalPreLoad) {
        // Only the first ad is used. Express ads that come fresh from the loader must render
        // first; express ads from the cache skip that step, and native ads are wrapped without
        // rendering.
        final TTDrawFeedAd drawFeedAd = list.get(0);
        AdDebugLog.logDebug(TAG, "onDrawFeedAdLoad TYPE->" + drawFeedAd.getMediationManager().isExpress());
        if (drawFeedAd.getMediationManager().isExpress()) {
            if(fromLoader) {
                bindRenderListener(request.getPosId(), request, drawFeedAd, context, fromLoader, preLoadAd, internalPreLoad);
            } else {
                handleDrawAdResult(context, request, fromLoader, preLoadAd, internalPreLoad, drawFeedAd);
            }
        } else {
            createDrawViews(context, request, fromLoader, preLoadAd, internalPreLoad, drawFeedAd);
        }
    }

    /**
     * 绑定监听
     */
    private void bindRenderListener(String posId, final AdRequest request, final TTDrawFeedAd drawFeedAd, final Context context, final boolean fromLoader, final boolean preLoadAd, final boolean internalPreLoad) {
        // 绑定广告
        AdDebugLog.logDebug(TAG, "bindAdListener -->");
        // The render listener is registered before render() is called, so no render callback comes
        // in before it is attached.
        drawFeedAd.setCanInterruptVideoPlay(true);
        drawFeedAd.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                AdDebugLog.logDebug(TAG, "onRenderSuccess --");
                handleDrawAdResult(context, request, fromLoader, preLoadAd, internalPreLoad, drawFeedAd);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdDebugLog.logDebug(TAG, "onRenderFail --> code= " + code + ", msg= " + msg);
                // The ad is destroyed and the queue moves on. The counter is not touched because
                // reportDrawAdLoaded has already decremented it; the failures are then reported
                // the same way as in onAdLoadResult.
                drawFeedAd.destroy();
                loadWaitedFeedAd();
                if(preLoadAd) {
                    if(request.getListener() != null) {
                        request.getNativeListener().onPreLoaded(false, request, String.valueOf(code), msg, request.getAdConfigData().isImmediateReturn() ? 3: 5);
                    }
                } else if(!internalPreLoad) {
                    if (request.getListener() != null) {
                        request.getNativeListener().onLoadFailed(request, String.valueOf(code), msg, !request.getAdConfigData().isImmediateReturn() ? 5 : 3);
                    }
                    if (!destroyed) {
                        internalPreLoadAd(context, request, preLoading);
                    }
                }
            }

            // Click and show are only logged here.
            @Override
            public void onAdClick() {
                AdDebugLog.logDebug(TAG, "onAdClick -->");

            }

            @Override
            public void onAdShow() {
                AdDebugLog.logDebug(TAG, "onAdShow -->");
            }
        });

        drawFeedAd.render();
    }

    /**
     * 处理结果
     */
    private void handleDrawAdResult(Context context, final AdRequest request, boolean fromLoader, boolean preLoadAd, boolean internalPreLoad, TTDrawFeedAd drawFeedAd) {
        AdDebugLog.logDebug(TAG, "on drawad : successend\uff0c\uff0c\uff0c\uff0c" + drawFeedAd.getMediationManager().isExpress());
        // Each list ends up with at most one entry, and both lists stay empty when the ad goes to
        // the cache.
        List<AdBaseData> dataList = new ArrayList<>();
        List<AdBaseView> viewList = new ArrayList<>();
        AdBaseView adView;
        // 已经销毁的不继续渲染
        if(destroyed || preLoadAd || internalPreLoad) {
            onAdCached(request.getAdConfigData(), drawFeedAd);
        } else {
            // createDrawView returns whatever bindAd returns, and a null here is handled as a
            // failure with code 5556666.
            adView = createDrawView(context, request, drawFeedAd);
            if (adView != null) {
                // setUseCache is false for a fresh ad and true for one taken from the cache.
                if (fromLoader) {
                    adView.setUseCache(false);
                } else {
                    adView.setUseCache(true);
                }
                viewList.add(adView);
                // Only a weak reference is kept, so onDestroy can reach the view without keeping
                // it alive.
                cachedViewRefs.add(new WeakReference<AdBaseView>(adView));
            }else {
                loadWaitedFeedAd();
                if(preLoadAd) {
                    if(request.getListener() != null) {
                        request.getNativeListener().onPreLoaded(false, request, String.valueOf(5556666), "baidu draw express is not use", request.getAdConfigData().isImmediateReturn() ? 3: 5);
                    }
                } else {
                    // 预加载不回调到外面
                    if(!internalPreLoad) {
                        if (request.getListener() != null) {
                            request.getNativeListener().onLoadFailed(request, String.valueOf(5556666), "baidu draw express is not use",!request.getAdConfigData().isImmediateReturn() ? 5 : 3);
                        }

                        if (!destroyed) {
                            internalPreLoadAd(context, request, preLoading);
                        }
                    }
                }
                return;
            }
        }
        dispatchViews(context, request, fromLoader, preLoadAd, internalPreLoad, dataList, viewList);

    }

    /**
     * 创建原生Draw广告的数据或View
     */
    private void createDrawViews(Context context, final AdRequest request, boolean fromLoader, boolean preLoadAd, boolean internalPreLoad, TTDrawFeedAd drawFeedAd) {
        List<AdBaseData> dataList = new ArrayList<>();
        List<AdBaseView> viewList = new ArrayList<>();
        // The same diversion to the cache as in handleDrawAdResult applies to native ads.
        if(destroyed || preLoadAd || internalPreLoad) {
            onAdCached(request.getAdConfigData(), drawFeedAd);
        } else {
            drawFeedAd.setCanInterruptVideoPlay(true);
            // Partner type 20 gets the bare data object and no view. Any other type gets a
            // TTGroNativeDrawAdView filled from that data. The data is tracked weakly in both
            // cases.
            if (request.getAdConfigData().getPartnerType() == 20) {
                TTGroDrawNativeData nativeData = new TTGroDrawNativeData();
                nativeData.initAdData(context, drawFeedAd, request, request.getPosId(), request.getListener());
                if (fromLoader) {
                    nativeData.setUseCache(false);
                } else {
                    nativeData.setUseCache(true);
                }
                cachedDataRefs.add(new WeakReference<AdBaseData>(nativeData));
                dataList.add(nativeData);
            } else {
                TTGroDrawNativeData nativeData = new TTGroDrawNativeData();
                nativeData.initAdData(context, drawFeedAd, request, request.getPosId(), request.getListener());
                TTGroNativeDrawAdView groExpressAdView = new TTGroNativeDrawAdView(context, request.getAdConfigData(), request.getPosId());
                groExpressAdView.fillAdData(nativeData, request.getListener(), request.getAdConfigData(), request.getPosId());
                if (fromLoader) {
                    groExpressAdView.setUseCache(false);
                } else {
                    groExpressAdView.setUseCache(true);
                }
                cachedDataRefs.add(new WeakReference<AdBaseData>(nativeData));
                viewList.add(groExpressAdView);
            }
        }

        dispatchViews(context, request, fromLoader, preLoadAd, internalPreLoad, dataList, viewList);
    }

    /**
     * The last argument is 2 for a fresh immediate-return request, 4 for any other fresh request,
     * and 0 for an ad taken from the cache.
     */
    private void dispatchViews(Context context, final AdRequest request, boolean fromLoader, boolean preLoadAd, boolean internalPreLoad, List<AdBaseData> dataList, List<AdBaseView> viewList) {
        if(fromLoader) {
            onDrawAdDone(context, request, preLoadAd, viewList, dataList, internalPreLoad, destroyed, request.getAdConfigData().isImmediateReturn() ? 2 : 4);
        } else {
            onDrawAdDone(context, request, preLoadAd, viewList, dataList, internalPreLoad, destroyed, 0);
        }
    }


    /**
     * 创建Draw广告View
     */
    public TTGroDrawExpressAdView createDrawView(Context context, final AdRequest request, TTDrawFeedAd drawFeedAd) {
        // The result can be null when bindAd returns null, which is why handleDrawAdResult checks
        // for it.
        return new TTGroDrawExpressAdView(context, request, request.getPosId()).bindAd(drawFeedAd, request);
    }

    /**
     * 放入缓存
     */
    @Override
    public void onAdCached(AdConfigData data, TTDrawFeedAd ad) {
        AdDebugLog.logDebug(TAG, "putCached..\uff0c\u653e\u5165\u7f13\u5b58");
        // The ecpm is chosen in priority order. A show ecpm above 0 is used first, then a best
        // ecpm above 0 (source 2). Otherwise the last recorded price from getPrice is used if it
        // is above 0 (source 1), and failing that the configured getAdEcpm (source 0). For
        // example, a show ecpm of "0" and a best ecpm of "35.5" give 35.5 with source 2.
        int ecpmSource = 1;
        double ecpm = 0;
        ecpm = TTGroMoreAdManager.getInstance().getPrice(data.partnerPosId);
        if(ad.getMediationManager() != null) {
            try {
                if(ad.getMediationManager().getShowEcpm() != null && Double.valueOf(ad.getMediationManager().getShowEcpm().getEcpm()) > 0) {
                    ecpm = Double.valueOf(ad.getMediationManager().getShowEcpm().getEcpm());
                    AdDebugLog.logDebug(TAG, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u83b7\u53d6\u5230\u5c55\u793a\u4ef7\u683c\u3002\u3002"+ data.partnerPosId + "..." + ecpm);
                    ecpmSource = 2;
                } else if(ad.getMediationManager().getBestEcpm()!=null && Double.valueOf(ad.getMediationManager().getBestEcpm().getEcpm()) > 0) {
                    ecpm = Double.valueOf(ad.getMediationManager().getBestEcpm().getEcpm());
                    AdDebugLog.logDebug(TAG, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u83b7\u53d6\u5230BestEcpm\u4ef7\u683c\u3002\u3002"+ data.partnerPosId + "...ecpm:" + ecpm);
                    ecpmSource = 2;
                } else {
                    if (ecpm > 0) {
                        AdDebugLog.logDebug(TAG, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u4e0a\u4e00\u6b21\u5c55\u793a\u4ef7\u683c\u3002\u3002"+ data.partnerPosId);
                    } else {
                        ecpm = data.getAdEcpm();
                        AdDebugLog.logDebug(TAG, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u670d\u52a1\u5668\u914d\u7f6e\u4ef7\u683c\u3002\u3002"+ data.partnerPosId);
                        ecpmSource = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AdDebugLog.logDebug(TAG, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u5f02\u5e38\u3002\u3002\u4f7f\u7528\u6700\u540e\u4e00\u6b21\u5c55\u793a\u6216\u8005\u670d\u52a1\u5668\u914d\u7f6eecpm");
                if (ecpm > 0) {
                    AdDebugLog.logDebug(TAG, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u4e0a\u4e00\u6b21\u5c55\u793a\u4ef7\u683c\u3002\u3002"+ data.partnerPosId);
                } else {
                    ecpm = data.getAdEcpm();
                    AdDebugLog.logDebug(TAG, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u670d\u52a1\u5668\u914d\u7f6e\u4ef7\u683c\u3002\u3002"+ data.partnerPosId);
                    ecpmSource = 0;
                }
            }
        } else {
            AdDebugLog.logDebug(TAG, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u8fd4\u56de\u7684\u4ef7\u683c\u6570\u636e\u4e3a\u7a7a\u3002\u3002\u4f7f\u7528\u6700\u540e\u4e00\u6b21\u5c55\u793a\u6216\u8005\u670d\u52a1\u5668\u914d\u7f6eecpm");
            if (ecpm > 0) {
                AdDebugLog.logDebug(TAG, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u4e0a\u4e00\u6b21\u5c55\u793a\u4ef7\u683c\u3002\u3002"+ data.partnerPosId);
            } else {
                ecpm = data.getAdEcpm();
                AdDebugLog.logDebug(TAG, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u670d\u52a1\u5668\u914d\u7f6e\u4ef7\u683c\u3002\u3002"+ data.partnerPosId);
                ecpmSource = 0;
            }
        }
        // The entry is stored under partnerPosId with the start time marked in startSerialLoading,
        // the chosen ecpm and its source, and the configured show interval; release runs when the
        // entry times out.
        AdCacheManager.cacheAd(new AdCacheManager.CachedAd<TTDrawFeedAd>(ad, data.partnerPosId, getRequestStartTime(), ecpm, ecpmSource, data.adEcpmShowMaxInterval) {
            @Override
            public void release() {
                AdDebugLog.logDebug(TAG, "\u7f13\u5b58\u8d85\u65f6\uff0c\u6e05\u695a\u4e00\u4e2a\u7f13\u5b58\u6570\u636e");
                if(getData() != null && (getData() instanceof TTNativeExpressAd)) {
                    AdDebugLog.logDebug(TAG, "\u7f13\u5b58\u8d85\u65f6\uff0c\u6e05\u695a\u4e00\u4e2a\u7f13\u5b58\u7a7f\u5c71\u7532\u6570\u636e");
                    getData().destroy();
                }
            }
        }, data);
    }

    /**
     * Drops the first entry whose view or data is the same object as the one that failed, so
     * onDestroy will not touch it; the object itself is not destroyed here.
     */
    @Override
    public void onShowFeedViewFailed(AdBaseView adView, AdBaseData baseData) {

        if (adView != null) {
            for (WeakReference<AdBaseView> ref : cachedViewRefs) {
                if (ref != null) {
                    AdBaseView adBaseView = ref.get();
                    if (adBaseView != null) {
                        if (adView == adBaseView) {
                            AdDebugLog.logDebug(TAG, "notificateCustomResultAsync....");
                            // Removing inside the for-each is followed at once by break, so
                            // iteration never continues over the changed list.
                            cachedViewRefs.remove(ref);
                            break;
                        }
                    }
                }
            }
        }

        if (baseData != null) {
            for (WeakReference<AdBaseData> ref : cachedDataRefs) {
                if (ref != null) {
                    AdBaseData adBaseData = ref.get();
                    if (adBaseData != null) {
                        if (baseData == adBaseData) {

                            AdDebugLog.logDebug(TAG, "notificateCustomResultAsync....baseData");

                            cachedDataRefs.remove(ref);

                            break;
                        }
                    }
                }
            }
        }
    }
}
