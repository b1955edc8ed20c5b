/*
 * Loads template-rendered ("express") banner ads through TTAdNative, either directly for a caller
 * or in the background to fill the cache kept by AdPreloader. loadExpressAd first tries
 * loadAdFromCache, and only on a miss does it call onContinueLoadStart, which runs loadBannerAd
 * once per needed ad. The SDK callbacks then route to onAdListLoaded or onLoadFailed.
 * onAdListLoaded renders the ad, wraps it in a BannerAdView for direct requests, stores background
 * or late results through onAdCached, and always finishes in onPreLoadAdLoaded. The destroyed flag
 * is set by onDestroy and reset by loadExpressAd; it decides whether a result is shown or only
 * cached, and adViews lets onDestroy tear down the views already handed out.
 */
package com.smart.system.advertisement.TTADPackage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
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

public class TTExpressBanner extends AdPreloader<TTNativeExpressAd> {
    private static final String TAG = "f";
    /**
     * Weak references to BannerAdView instances given to callers; only onAdListLoaded adds to it,
     * for direct loads, and onDestroy drains it.
     */
    List<WeakReference<AdBaseView>> adViews;
    /**
     * onDestroy sets this to null; loadExpressAd recreates it, and onContinueLoadStart refuses to
     * load while it is null.
     */
    private TTAdNative adNative;

    private Context appContext;

    /**
     * True after onDestroy, or once a load returns for an activity that isDestroy reports as gone;
     * loadExpressAd clears it. While it is true, loaded ads go to the cache instead of into a
     * view.
     */
    boolean destroyed = false;

    /**
     * Holds the last value passed to loadExpressAd; createBannerView forwards it to
     * BannerAdView.bindAd.
     */
    private boolean cacheEnabled = false;

    public TTExpressBanner(Context context) {
        super();
        AdDebugLog.logDebug(TAG, "TTExpressBanner ->");
        adViews = Collections.synchronizedList(new LinkedList<>());
        adNative = TTAdManagerHolder.get().createAdNative(context);
        // Application context, used by the click and show reports registered in renderAd.
        appContext = context.getApplicationContext();
    }


    /**
     * Taking the smaller of the short and long sides yields the screen's short side in pixels;
     * loadBannerAd converts it to dp as the default width.
     */
    private int getMinWidth(Context context) {
        int minWidth = Math.min(DeviceInfo.getScreenShortSide(context), DeviceInfo.getScreenLongSide(context));
        AdDebugLog.logDebug(TAG, "min width = " + minWidth);
        return minWidth;
    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy ->");
        // Set before anything else, so loads still in flight see it in their callbacks and cache
        // their ad instead of building a view.
        destroyed = true;
        if (adNative != null) {
            // Once this is null, onContinueLoadStart issues no new requests until loadExpressAd
            // creates a new instance.
            adNative = null;
        }

        if (!adViews.isEmpty()) {
            for (WeakReference<AdBaseView> viewRef : adViews) {
                if (viewRef != null) {
                    AdDebugLog.logDebug(TAG, "onDestroy call");
                    AdBaseView adView = viewRef.get();
                    if (adView != null) {
                        // Only views that are still reachable get destroyed; references whose
                        // views were already collected are just cleared.
                        adView.onDestroy();
                    }
                    //一旦摧毁，干掉这个弱引用
                    viewRef.clear();
                }
            }
            adViews.clear();
        }
    }

    public void loadExpressAd(Context context, final String adPositionId,
                              AdConfigData config,
                              JJAdManager.BannerAdEventListener listener,
                              AdPosition position,
                              boolean cacheEnabled) {
        AdDebugLog.logDebug(TAG, "loadExpressAd ->");
        // A new load clears the flag that an earlier onDestroy set, so the same instance can be
        // used again.
        destroyed = false;

        this.cacheEnabled = cacheEnabled;

        if (adNative == null) {
            adNative = TTAdManagerHolder.get().createAdNative(context);
        }

        final AdRequest adRequest = new AdRequest
                .AdRequestBuilder()
                .setConfig(config)
                .setTag(adPositionId)
                .setPosition(position)
                .setListener(listener).build();
        // If the activity is already gone, the request fails at once with code "0", and nothing is
        // loaded or reported.
        if (context instanceof Activity) {
            if (JJAdManager.isDestroy((Activity)context)) {
                if (adRequest.getListener() != null) {
                    adRequest.getAdListener().onAdFailed(config, "0", "isDestory");
                }
                return;
            }
        }

        // Asks loadAdFromCache for one ad; on a hit, the cache serves the request and the network
        // load is skipped.
        boolean hitCache = loadAdFromCache(context, 1, config, adRequest);
        if (hitCache) {
            return;
        }

        AdDebugLog.logDebug(TAG, "缓存没广告，从穿山甲拿广告 ");

        // One direct request: neither a preload nor a fill refresh, with serial cache index and
        // max count both 0.
        onContinueLoadStart(adRequest, context, 1, false, false, 0, 0);


    }

    /**
     * Shared entry point for direct and background loads. It sets preLoading for preloads, which
     * onLoadFailed clears again, and each of the needLoadCount iterations issues its own single-ad
     * request.
     */
    @Override
    public void onContinueLoadStart(AdRequest adRequest, Context context, int needLoadCount, boolean isPreload, boolean refreshAdAsFilled, int serialCacheIndex, int cacheMaxCount) {
        if (adNative == null) {
            AdDebugLog.logDebug(TAG, "mTTAdNative == null");
            return;
        }
        if (isPreload) {
            preLoading = true;
        }
        for (int i = 0; i < needLoadCount; i++) {
            loadBannerAd(adRequest, context, isPreload, refreshAdAsFilled);
        }

    }

    private void loadBannerAd(AdRequest adRequest, Context context, boolean isPreload, boolean refreshAdAsFilled) {
        // Width defaults to the screen's short side in dp, and a positive AdPosition width
        // overrides it. Height is width times banner_ratio: for example, 360 dp at a ratio of 0.15
        // gives 54.
        int width = DeviceUtils2.pxToDp(context, getMinWidth(context));
        if (adRequest.getPosition().getWidth() > 0) {
            width = adRequest.getPosition().getWidth();
        }
        int height = (int) (width * adRequest.getConfig().getBanner_ratio());
        // 指定了高度时，高度取自AdPosition，宽度仅在指定时取自AdPosition
        if (adRequest.getPosition().getHeight() > 0) {
            if (adRequest.getPosition().getWidth() > 0) {
                width = adRequest.getPosition().getWidth();
            }
            height = adRequest.getPosition().getHeight();
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adRequest.getConfig().getPartnerPosId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();

        // Stamps the start time that getRequestElapsedTime measures in both callbacks, and that
        // onAdCached stores with the cached entry.
        markRequestStart();
        // The request report's reason value is 1 for a preload, 2 for a fill refresh and 3 for a
        // direct load.
        if (isPreload) {
            AdEventReporter.reportAdRequestWithReason(context, adRequest.getConfig(), adRequest.getTag(), 1);
        } else if (refreshAdAsFilled){
            AdEventReporter.reportAdRequestWithReason(context, adRequest.getConfig(), adRequest.getTag(), 2);
        } else {
            AdEventReporter.reportAdRequestWithReason(context, adRequest.getConfig(), adRequest.getTag(), 3);
        }
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdDebugLog.logDebug(TAG, "onError code= " + code + ", msg= " + message);
                onLoadFailed(code, message, context, adRequest, isPreload, refreshAdAsFilled);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                AdDebugLog.logDebug(TAG, "onNativeExpressAdLoad ->");
                if (ads == null || ads.size() == 0) {
                    onLoadFailed(0, "no data", context, adRequest, isPreload, refreshAdAsFilled);
                    return;
                }

                // If the activity died while the request was pending, the whole instance is marked
                // destroyed, so the ad below is cached instead of shown.
                if (context instanceof Activity) {
                    if (JJAdManager.isDestroy((Activity) context)) {
                        destroyed = true;
                    }
                }
                // Response reports use the cache variant with 3 when destroyed, 2 for a fill
                // refresh and 1 for a preload, and otherwise the brief report. onLoadFailed uses
                // the same split.
                if (destroyed) {
                    AdEventReporter.reportAdResponseWithCache(context, adRequest.getConfig(), adRequest.getTag(), true, "0", "success", getRequestElapsedTime(), true, 3, "templateAd");
                }else {
                    if (refreshAdAsFilled) {
                        AdEventReporter.reportAdResponseWithCache(context, adRequest.getConfig(), adRequest.getTag(), true, "0", "success", getRequestElapsedTime(), true, 2, "templateAd");

                    } else if (isPreload) {
                        AdEventReporter.reportAdResponseWithCache(context, adRequest.getConfig(), adRequest.getTag(), true, "0", "success", getRequestElapsedTime(), true, 1, "templateAd");
                    } else {
                        AdEventReporter.reportAdResponseBrief(context, adRequest.getConfig(), adRequest.getTag(), true, "0", "success", getRequestElapsedTime(), "templateAd");
                    }
                }
                // Passes refresh as true, so createBannerView renders the freshly loaded ad.
                onAdListLoaded(ads, context, adRequest, true, isPreload, refreshAdAsFilled);
            }
        });
    }

    /**
     * Reports the failure with the same reason split as the success path, then releases preLoading
     * for background loads. It tells the preload listener for a preload and the caller's listener
     * for a direct load; a failed fill refresh notifies no one.
     */
    private void onLoadFailed(int code, String message, Context context, AdRequest adRequest, boolean isPreload, boolean refreshAdAsFilled) {
        if (destroyed) {
            AdEventReporter.reportAdResponseWithCache(context, adRequest.getConfig(), adRequest.getTag(), false, String.valueOf(code), message, getRequestElapsedTime(), true, 3, "unknown");
        }else  if (refreshAdAsFilled) {
            AdEventReporter.reportAdResponseWithCache(context, adRequest.getConfig(), adRequest.getTag(), false, String.valueOf(code), message, getRequestElapsedTime(), true, 2, "unknown");

        } else if (isPreload) {
            AdEventReporter.reportAdResponseWithCache(context, adRequest.getConfig(), adRequest.getTag(), false, String.valueOf(code), message, getRequestElapsedTime(), true, 1, "unknown");
        } else {
            AdEventReporter.reportAdResponseBrief(context, adRequest.getConfig(), adRequest.getTag(), false, String.valueOf(code), message, getRequestElapsedTime(), "unknown");
        }

        // Only background loads set preLoading, so only they release it here.
        if (refreshAdAsFilled || isPreload) {
            preLoading = false;
        }
        if (isPreload) {
            if (adRequest.getListener() != null) {
                adRequest.getPreloadListener().preLoadedAd(false, adRequest.getConfig(), String.valueOf(code), message);
            }
        } else {
            if (refreshAdAsFilled) {
                //填充，忽略无数据的后果
            } else {
                if (adRequest.getListener() != null) {
                    adRequest.getAdListener().onAdFailed(adRequest.getConfig(), String.valueOf(code), message);
                }
                if (!destroyed) {
                    // A failed direct load starts a background preload to refill the cache,
                    // passing along the current preLoading flag; this is skipped once the instance
                    // is destroyed.
                    internalPreLoadAd(context, adRequest, preLoading);
                }
            }
        }
    }


    @Override
    public void onAdListLoaded(List<TTNativeExpressAd> data,
                               Context context,
                               AdRequest adRequest,
                               boolean refresh,
                               boolean isPreload,
                               boolean refreshAdAsFilled) {

        // Only the first ad of the list is used, here and in every later step.
        BannerAdView adView = createBannerView(context, adRequest, data.get(0), refresh, isPreload, refreshAdAsFilled);

        // Background loads, and loads that finish after tear-down, park the ad in the cache and
        // drop the listener so the caller is not notified about it. A preload keeps it, as
        // onPreLoadAdLoaded tells its listener that the ad is cached.
        if (destroyed || isPreload || refreshAdAsFilled) {
            onAdCached(adRequest.getConfig(), data.get(0));
            if (!isPreload) {
                adRequest.setListener(null);
            }
        }

        if (!destroyed) {
            // Only views handed to a caller are tracked for destruction in onDestroy.
            if (!isPreload && !refreshAdAsFilled && adView != null) {
                this.adViews.add(new WeakReference<>(adView));

                AdDebugLog.logDebug(TAG, "on ExpFeedAdLoaded: successend");

            }
        }

        // Reached on every path; the view is null for background or destroyed loads, and the flags
        // passed along let the base class decide what to tell the listeners.
        onPreLoadAdLoaded(context, adRequest, isPreload, adView, data.get(0), refreshAdAsFilled, destroyed);
    }


    /**
     * Renders the ad when refresh is true, then builds and binds a BannerAdView only for a direct
     * load on a live instance. It returns null when bindAd fails, and for a preload, a fill
     * refresh or a destroyed instance. A view from a fresh render is marked not to use the cache;
     * any other view is marked to use it.
     */
    public BannerAdView createBannerView(Context context, AdRequest adRequest, TTNativeExpressAd info, boolean refresh, boolean isPreload, boolean refreshAdAsFilled) {
        if (refresh) {
            renderAd(context, info, adRequest, cacheEnabled, isPreload, refreshAdAsFilled);
        }
        BannerAdView adView = null;
        if (!isPreload && !refreshAdAsFilled && !destroyed) {
            adView = new BannerAdView(context, adRequest.getConfig(), adRequest.getTag());
            if (!adView.bindAd(cacheEnabled, info, adRequest.getListener())) {
                adView = null;
            }
        }

        if (adView != null) {
            if (refresh) {
                adView.setUseCache(false);
            } else {
                adView.setUseCache(true);
            }
        }

        if (destroyed || isPreload || refreshAdAsFilled) {
            adView = null;
        }

        return adView;
    }

    /**
     * Applies banner_rotation_time as the slide interval unless it is -1, and installs the
     * interaction listener before calling render(), so show and click callbacks from this render
     * are reported.
     */
    private void renderAd(Context context, TTNativeExpressAd ttNativeExpressAd, AdRequest adRequest, boolean cache, boolean isPreload, boolean refreshAdAsFilled) {
        if (adRequest.getConfig().getBanner_rotation_time() != -1) {
            ttNativeExpressAd.setSlideIntervalTime(adRequest.getConfig().getBanner_rotation_time());
        }
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @TargetApi(Build.VERSION_CODES.O)
            @Override
            public void onAdClicked(View view, int type) {
                AdDebugLog.logDebug(TAG, "onAdClicked -> ");
                // A click is reported through reportAdExposureDefault with the application
                // context, not the load's context.
                AdEventReporter.reportAdExposureDefault(appContext, adRequest.getConfig(), adRequest.getTag());
            }

            @Override
            public void onAdShow(View view, int type) {
                AdDebugLog.logDebug(TAG, "onAdShow");
                AdEventReporter.reportAdShowStatus(appContext, adRequest.getConfig(), adRequest.getTag(), "templateAd");
            }

            // Render failures and successes are only logged; nothing reaches the caller's listener
            // from these callbacks.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdDebugLog.logDebug(TAG, "onRenderFail: code= " + code + ", msg= " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                AdDebugLog.logDebug(TAG, "onRenderSuccess :");
            }

        });
        ttNativeExpressAd.render();
    }


    /**
     * Stores the ad under the config's partnerPosId, together with the request start time. When
     * the cache releases the entry, the SDK ad object is destroyed so it is not rendered
     * afterwards.
     */
    @Override
    public void onAdCached(AdConfigData config, TTNativeExpressAd info) {
        AdDebugLog.logDebug(TAG, "putCached..，放入缓存");
        AdCacheManager.cacheAd(new AdCacheManager.CachedAd<TTNativeExpressAd>(info, config.partnerPosId, getRequestStartTime()) {
            @Override
            public void release() {
                AdDebugLog.logDebug(TAG, "缓存超时，清楚一个缓存数据");
                if (getData() != null) {
                    //时间失效，就抛弃了。不再渲染
                    getData().destroy();
                }
            }
        }, config);
    }


    /**
     * The lifecycle hooks only log; no ad state changes on pause or resume.
     */
    @Override
    public void onPause() {
        AdDebugLog.logDebug(TAG, "onPause ->");
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(TAG, "onResume ->");
    }


}
