/*
 * Loads template banner ads through the mediation SDK's TTAdNative and turns each one into a
 * BannerAdView, or stores it in AdCacheManager. loadExpressAd builds an AdRequest, fails early if
 * the Activity is gone, tries the cache through loadAdFromCache and otherwise calls
 * onContinueLoadStart, which issues one loadTtAd per requested ad. loadTtAd sizes the slot,
 * reports the request and routes the SDK result to onAdListLoaded or notifyLoadFail. The shared
 * isDestroyed flag, set by onDestroy or when the requesting Activity died, sends loaded ads to the
 * cache instead of a view, and bannerViews tracks the views handed out so onDestroy can destroy
 * them.
 */
package com.smart.system.advertisement.TTGroMorePackage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.StyleParams;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.TTADPackage.TTAdManagerHolder;
import com.smart.system.advertisement.TTADPackage.view.BannerAdView;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 *  聚合API 模板广告 Banner
 */
public class TTGroExpressBanner extends AdPreloader<TTNativeExpressAd> {

    private static final String LOG_TAG = "c";
    /**
     * Nulled by onDestroy and recreated by the next loadExpressAd; while null, onContinueLoadStart
     * drops requests.
     */
    private TTAdNative ttAdNative;

    /**
     * Reset to false by each loadExpressAd and set by onDestroy or by a load callback that finds
     * its Activity destroyed; the callbacks read it to choose between showing and caching.
     */
    boolean isDestroyed = false;
    /**
     * Holds the useCache argument of the latest loadExpressAd and is passed on to bindAd when a
     * view is built.
     */
    private boolean useCacheEnabled = false;
    /**
     * Views handed out for display, held weakly so this loader does not keep them alive.
     * onDestroy destroys whatever is still reachable and empties the list.
     */
    List<WeakReference<AdBaseView>> bannerViews = Collections.synchronizedList(new LinkedList<WeakReference<AdBaseView>>());
    /**
     * Used by the interaction callbacks for event reporting instead of the request's context.
     */
    private Context appContext;

    public TTGroExpressBanner(Context context) {
        AdDebugLog.logDebug(LOG_TAG, "TTGroExpressBanner ->");
        ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        appContext = context.getApplicationContext();
    }

    /**
     * The minimum of the short and long side is the short side, in pixels; loadTtAd converts it to
     * dp for the default width.
     */
    private int getMinSize(Context context) {
        int w = Math.min(DeviceInfo.getScreenShortSide(context), DeviceInfo.getScreenLongSide(context)); // 最小图片尺寸

        AdDebugLog.logDebug(LOG_TAG, "min width = " + w);
        return w;
    }


    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(LOG_TAG, "onDestroy ->");
        // Marks the loader destroyed before dropping the SDK handle, so callbacks still in flight
        // cache their ads instead of building views.
        isDestroyed = true;
        if (ttAdNative != null) {
            ttAdNative = null;
        }

        if (!bannerViews.isEmpty()) {
            for (WeakReference<AdBaseView> bannerView : bannerViews) {
                if (bannerView != null) {
                    AdDebugLog.logDebug(LOG_TAG, "onDestroy call");
                    AdBaseView baseView = bannerView.get();
                    if (baseView != null) {
                        baseView.onDestroy();
                    }
                    // Each reference is cleared after its view is destroyed, and the list is
                    // emptied after the loop.
                    bannerView.clear();
                }
            }
            bannerViews.clear();
        }
    }


    /**
     * 加载模板 Banner 广告，优先使用缓存
     */
    public void loadExpressAd(Context context, String partnerAdId, AdConfigData configData, JJAdManager.BannerAdEventListener listener, AdPosition position, boolean useCache) {
        AdDebugLog.logDebug(LOG_TAG, "loadExpressAd ->");
        // Clears a previous onDestroy so a reused loader shows ads again; useCache is stored for
        // createBannerView.
        isDestroyed = false;
        useCacheEnabled = useCache;
        if (ttAdNative == null) {
            ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        }
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setConfigData(configData)
                .setTag(partnerAdId)
                .setPosition(position)
                .setListener(listener)
                .build();
        // Checked before the cache so a destroyed Activity gets a failure with code "0" and
        // nothing is taken from the cache.
        if (context instanceof Activity && JJAdManager.isDestroy((Activity) context)) {
            if (request.getListener() != null) {
                request.getAdListener().onAdFailed(configData, "0", "isDestory");
            }
            return;
        }


        // Asks the cache for one ad; a true result means the request was served and no network
        // load is made.
        if (loadAdFromCache(context, 1, configData, request)) {
            return;
        }

        AdDebugLog.logDebug(LOG_TAG, "缓存没广告，从穿山甲拿广告 ");

        //缓存没广告，走广告流程
        onContinueLoadStart(request, context, 1, false, false, 0, 0);
    }

    @Override
    public void onContinueLoadStart(final AdRequest request, final Context context, int numAdsToRequest, boolean isPreload, boolean isOnlyCache, int serialCacheIndex, int cacheMaxCount) {

        // After onDestroy the handle is null, and the request is dropped without calling the
        // listener.
        if (ttAdNative == null) {
            AdDebugLog.logDebug(LOG_TAG, "mTTAdNative == null");
            return;
        }
        // preLoading is cleared again in notifyLoadFail when a preload or cache-only load fails.
        if (isPreload) {
            preLoading = true;
        }
        // Each iteration is a separate SDK request with an ad count of 1, so asking for 3 ads
        // makes 3 loadBannerExpressAd calls.
        for (int i = 0; i < numAdsToRequest; i++) {
            loadTtAd(request, context, isPreload, isOnlyCache);
        }
    }

    private void loadTtAd(final AdRequest request, final Context context, final boolean isPreload, final boolean isOnlyCache) {
        //请求属性
        int w = DeviceUtils2.pxToDp(context, getMinSize(context));

        if (request.getPosition().getWidth() > 0) {
            w = request.getPosition().getWidth();
        }
        //通过Ratio 的比例算出高度
        int h = (int) (w * request.getConfigData().getBanner_ratio());

        // A positive height is taken straight from the position and the ratio is ignored.
        if (request.getPosition().getHeight() > 0) {//直接高宽度传输
            if (request.getPosition().getWidth() > 0) {
                w = request.getPosition().getWidth();
            }
            h = request.getPosition().getHeight();
        }

        AdDebugLog.logDebug(LOG_TAG, "loadAdFromTT....w:" + w + "h:" + h);

        AdSlot adSlot = null;
        // With Baidu support the slot also carries Baidu request parameters sized in pixels;
        // otherwise the slot is the same without those extras.
        if (TTGroMoreAdManager.peekInstance().isBaiduSupported()) {

            RequestParameters baiduRequestParameters = new RequestParameters.Builder()
                    .setWidth(DeviceUtils2.dpToPx(context, w))
                    .setHeight(DeviceUtils2.dpToPx(context, h))
                    .build();
            StyleParams styleParams = new StyleParams.Builder()
                    .build();
            adSlot = new AdSlot.Builder()
                    .setCodeId(request.getConfigData().getPartnerPosId())
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(w, h) //期望模板广告view的size,单位dp
                    .setImageAcceptedSize(DeviceUtils2.dpToPx(context, w), DeviceUtils2.dpToPx(context, h))
                    .setMediationAdSlot(
                            new MediationAdSlot.Builder()
                                    //baidu
                                    .setExtraObject("key_baidu_request_parameters", baiduRequestParameters)
                                    .setExtraObject("key_baidu_native_smart_opt_style_params", styleParams)
                                    .setAllowShowCloseBtn(true)
                                    .setBidNotify(true)
                                    .setMediationNativeToBannerListener(new MediationNativeToBannerListener() {
                                        @Override
                                        public View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo iMediationNativeAdInfo) {
                                            return super.getMediationBannerViewFromNativeAd(iMediationNativeAdInfo);
                                        }

                                    })
                                    .build())
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(request.getConfigData().getPartnerPosId())
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(w, h) //期望模板广告view的size,单位dp
                    .setImageAcceptedSize(DeviceUtils2.dpToPx(context, w), DeviceUtils2.dpToPx(context, h))
                    .setMediationAdSlot(
                            new MediationAdSlot.Builder()
                                    .setAllowShowCloseBtn(true)
                                    .setBidNotify(true)
                                    .setMediationNativeToBannerListener(new MediationNativeToBannerListener() {
                                        @Override
                                        public View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo iMediationNativeAdInfo) {
                                            return super.getMediationBannerViewFromNativeAd(iMediationNativeAdInfo);
                                        }
                                    })
                                    .build()
                    )
                    .build();
        }

        // Called before the SDK request, ahead of the elapsed-time reads in both callbacks and the
        // start time stored with cached ads.
        markRequestStart();
        // Request reason 1 is preload, 2 cache-only, 3 normal; preload is tested first, so a
        // request with both flags reports 1.
        if (isPreload) {
            AdEventReporter.reportAdRequestWithReason(context, request.getConfigData(), request.getPosId(), 1);
        } else if (isOnlyCache) {
            AdEventReporter.reportAdRequestWithReason(context, request.getConfigData(), request.getPosId(), 2);
        } else {
            AdEventReporter.reportAdRequestWithReason(context, request.getConfigData(), request.getPosId(), 3);
        }

        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdDebugLog.logDebug(LOG_TAG, "onError code= " + code + ", msg= " + message);

                notifyLoadFail(code, message, context, request, isPreload, isOnlyCache);
            }

            @Override
            public void onNativeExpressAdLoad(final List<TTNativeExpressAd> ads) {
                AdDebugLog.logDebug(LOG_TAG, "onNativeExpressAdLoad ->");
                // A null or empty list is handled as a failure with code 0 and message "no data".
                if (ads == null || ads.size() == 0) {
                    notifyLoadFail(0, "no data", context, request, isPreload, isOnlyCache);
                    return;
                }

                // An Activity that died during the load marks the whole loader destroyed, so this
                // ad and later results go to the cache.
                if (context instanceof Activity && JJAdManager.isDestroy((Activity) context)) {
                    isDestroyed = true;
                }

                // Response type 3 marks a destroyed loader and wins over 2 for cache-only and 1
                // for preload; here cache-only is tested before preload, unlike the request
                // report.
                if (isDestroyed) {
                    AdEventReporter.reportAdResponseWithCache(context, request.getConfigData(), request.getPosId(), true, "0", "success", getRequestElapsedTime(), true, 3, "templateAd");
                } else {
                    if (isOnlyCache) {
                        AdEventReporter.reportAdResponseWithCache(context, request.getConfigData(), request.getPosId(), true, "0", "success", getRequestElapsedTime(), true, 2, "templateAd");
                    } else if (isPreload) {
                        AdEventReporter.reportAdResponseWithCache(context, request.getConfigData(), request.getPosId(), true, "0", "success", getRequestElapsedTime(), true, 1, "templateAd");
                    } else {
                        AdEventReporter.reportAdResponseBrief(context, request.getConfigData(), request.getPosId(), true, "0", "success", getRequestElapsedTime(), "templateAd");
                    }
                }

                // isFromRefresh is true, so createBannerView binds the interaction listener and
                // renders the ad.
                onAdListLoaded(ads, context, request, true, isPreload, isOnlyCache);
            }
        });
    }

    /**
     * Reports the failure with the same type choice as a successful response but with ad type
     * "unknown", then ends any background load and notifies the listener that matches the request
     * kind.
     */
    private void notifyLoadFail(int code, String msg, Context context, AdRequest request, boolean isPreload, boolean isOnlyCache) {
        if (isDestroyed) {
            AdEventReporter.reportAdResponseWithCache(context, request.getConfigData(), request.getPosId(), false, String.valueOf(code), msg, getRequestElapsedTime(), true, 3, "unknown");
        } else {
            if (isOnlyCache) {
                AdEventReporter.reportAdResponseWithCache(context, request.getConfigData(), request.getPosId(), false, String.valueOf(code), msg, getRequestElapsedTime(), true, 2, "unknown");
            } else if (isPreload) {
                AdEventReporter.reportAdResponseWithCache(context, request.getConfigData(), request.getPosId(), false, String.valueOf(code), msg, getRequestElapsedTime(), true, 1, "unknown");
            } else {
                AdEventReporter.reportAdResponseBrief(context, request.getConfigData(), request.getPosId(), false, String.valueOf(code), msg, getRequestElapsedTime(), "unknown");
            }
        }

        // A failed background load ends the preLoading state set in onContinueLoadStart.
        if (isOnlyCache || isPreload) {
            preLoading = false;
        }

        // Preload failures go to the preload listener, cache-only failures notify no one, and
        // normal failures reach the ad listener and then start a preload unless the loader is
        // destroyed.
        if (isPreload) {
            if (request.getListener() != null) {
                request.getPreloadListener().preLoadedAd(false, request.getConfigData(), String.valueOf(code), msg);
            }
        } else {
            if (!isOnlyCache) {
                if (request.getListener() != null) {
                    request.getAdListener().onAdFailed(request.getConfigData(), String.valueOf(code), msg);
                }
                if (!isDestroyed) {
                    //立即重新请求一次
                    internalPreLoadAd(context, request, preLoading);
                }
            }
        }
    }


    @Override
    public void onAdListLoaded(List<TTNativeExpressAd> ads, Context context, AdRequest request, boolean isFromRefresh, boolean isPreload, boolean isOnlyCache) {
        // Only the first ad is used; every slot asks for one ad.
        BannerAdView adView = createBannerView(context, request, ads.get(0), isFromRefresh, isPreload, isOnlyCache);

        // Ads not going to a view are cached, and the request's listener is cleared so the cached
        // ad no longer refers to this caller. A preload keeps it, as onPreLoadAdLoaded tells its
        // listener that the ad is cached.
        if (isDestroyed || isPreload || isOnlyCache) {
            onAdCached(request.getConfigData(), ads.get(0));

            if (!isPreload) {
                request.setListener(null);
            }
        } else {
            if (adView != null) {
                // Tracked so onDestroy can destroy the view.
                bannerViews.add(new WeakReference<AdBaseView>(adView));
                AdDebugLog.logDebug(LOG_TAG, "on ExpFeedAdLoaded: successend");
            }
        }
        // In the cache paths adView is null here, and isDestroyed is passed so the base class can
        // tell a destroyed loader from a plain preload.
        onPreLoadAdLoaded(context, request, isPreload, adView, ads.get(0), isOnlyCache, isDestroyed);
    }

    /**
     * 创建 Banner View，已销毁、预加载或仅缓存时返回空
     */
    public BannerAdView createBannerView(Context context, AdRequest request, TTNativeExpressAd adData, boolean isFromRefresh, boolean isPreload, boolean isOnlyCache) {
        // Binding also calls render, so the ad renders before any view exists; onAdListLoaded
        // always passes true.
        if (isFromRefresh) {
            //绑定交互
            bindAdInteraction(context, adData, request, useCacheEnabled, isPreload, isOnlyCache);
        }

        BannerAdView adView = null;
        //广告加载的过程中，activity 销毁了
        if (!isPreload && !isOnlyCache && !isDestroyed) {
            adView = new BannerAdView(context, request.getConfigData(), request.getPosId());
            boolean isSuccess = adView.bindAd(useCacheEnabled, adData, request.getListener());
            if (!isSuccess) {//bindAd 内部有错误，直接返回空
                adView = null;
            }
        }

        // An ad straight from the network is marked as not from cache; any other caller's ad is
        // marked as cached.
        if (adView != null) {
            if (isFromRefresh) {
                adView.setUseCache(false);
            } else {
                adView.setUseCache(true);
            }
        }

        if (isDestroyed || isPreload || isOnlyCache) {
            adView = null;
        }
        return adView;
    }


    private void bindAdInteraction(Context context, TTNativeExpressAd nativeExpressAdResponse, AdRequest request, boolean useCacheEnabled, boolean isPreload, boolean isOnlyCache) {
        // A rotation time of -1 leaves the SDK's slide interval unchanged.
        if (request.getConfigData().getBanner_rotation_time() != -1) {
            nativeExpressAdResponse.setSlideIntervalTime(request.getConfigData().getBanner_rotation_time());
        }
        nativeExpressAdResponse.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.O)
            public void onAdClicked(View view, int type) {
                AdDebugLog.logDebug(LOG_TAG, "onAdClicked -> ");
                AdEventReporter.reportAdExposureDefault(appContext, request.getConfigData(), request.getPosId());
            }

            @Override
            public void onAdShow(View view, int type) {
                AdDebugLog.logDebug(LOG_TAG, "onAdShow");
                // Each show is reported with ad type "templateAd" using the application context.
                AdEventReporter.reportAdShowStatus(appContext, request.getConfigData(), request.getPosId(), "templateAd");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdDebugLog.logDebug(LOG_TAG, "onRenderFail: code= " + code + ", msg= " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                AdDebugLog.logDebug(LOG_TAG, "onRenderSuccess :");
            }
        });
        // The listener is set first so the render callbacks above receive this render's result.
        nativeExpressAdResponse.render();
    }


    @Override
    public void onAdCached(AdConfigData configData, TTNativeExpressAd ad) {
        AdDebugLog.logDebug(LOG_TAG, "putCached..，放入缓存");
        // The cache entry is keyed by the partner position id and stamped with the request start
        // time; release destroys the SDK ad when the entry is dropped.
        AdCacheManager.cacheAd(new AdCacheManager.CachedAd<TTNativeExpressAd>(ad, configData.partnerPosId, getRequestStartTime()) {
            @Override
            public void release() {

                AdDebugLog.logDebug(LOG_TAG, "缓存超时，清楚一个缓存数据");
                if (getData() != null) {
                    getData().destroy();
                }
            }
        }, configData);
    }

    /**
     * Pause and resume only log; the SDK ads are not paused or resumed here.
     */
    @Override
    public void onPause() {
        AdDebugLog.logDebug(LOG_TAG, "onPause ->");
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(LOG_TAG, "onResume ->");
    }
}
