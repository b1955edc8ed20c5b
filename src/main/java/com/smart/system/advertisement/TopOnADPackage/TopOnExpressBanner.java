/*
 * Loads a TopOn banner into one reused ATBannerView, reports each request, response, show, click
 * and close, and wraps a loaded banner in a TopOnBannerAdView for the preloader base class. loadAd
 * builds an AdRequest, creates the banner view on first use, stops if the Activity is destroyed,
 * and tries the cache. If the cache has nothing, it goes through onContinueLoadStart to
 * startBannerLoad, which sizes the view, installs a listener and starts the load. A successful
 * load runs onAdListLoaded, then createAdView, then onPreLoadAdLoaded. The destroyed flag,
 * bannerView and the weak adViews list are shared across these calls, and onDestroy tears them
 * down.
 */
package com.smart.system.advertisement.TopOnADPackage;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.TopOnADPackage.view.TopOnBannerAdView;
import com.smart.system.advertisement.config.AdConfigData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TopOnExpressBanner extends AdPreloader<ATBannerView> {
    private static final String TAG = "c";
    /**
     * Set by onDestroy, or by onBannerLoaded when the Activity is gone, and cleared by loadAd; it
     * selects the reporting path and stops createAdView from building a view.
     */
    boolean destroyed = false;
    private boolean fromCache = false;
    /**
     * Weak references to every view from onAdListLoaded, in a synchronized list; onDestroy
     * destroys the live ones and empties it.
     */
    List<WeakReference<AdBaseView>> adViews = Collections.synchronizedList(new LinkedList<WeakReference<AdBaseView>>());
    private Context appContext;
    /**
     * One banner view shared by all loads; created lazily in loadAd and set to null by onDestroy
     * or onBannerClose.
     */
    ATBannerView bannerView;
    public TopOnExpressBanner(Context context) {
        AdDebugLog.logDebug(TAG, "TTExpressBanner ->");
        // The application context is kept for the click and show reports made inside the banner
        // listener.
        appContext = context.getApplicationContext();

    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy ->");
        // Marked first, so callbacks arriving after this report through the cache path and build
        // no view.
        destroyed = true;
        if(bannerView != null){
            bannerView.destroy();
            bannerView = null;
        }
        if (!adViews.isEmpty()) {
            for (WeakReference<AdBaseView> br : adViews) {
                if (br != null) {
                    AdDebugLog.logDebug(TAG, "onDestroy call");
                    AdBaseView ab = br.get();
                    if (ab != null) {
                        ab.onDestroy();
                    }
                    // Each reference is cleared after its view is destroyed, then the whole list
                    // is emptied.
                    br.clear();
                }
            }
            adViews.clear();

        }
    }

    /**
     * 广告拉取失败的回调
     */
    private void reportLoadFailed(String code, String msg, Context context, AdRequest adRequest, boolean needReset, boolean forceReset) {

        // After destroy the failure goes to the cache-style report with a true flag and type 3,
        // otherwise to the brief report.
        if (destroyed) {
            AdEventReporter.reportAdResponseWithCache(context, adRequest.getConfig(), adRequest.getPosId(), false, String.valueOf(code), msg, getRequestElapsedTime(), true, 3, "unknown");
        } else {
            AdEventReporter.reportAdResponseBrief(context, adRequest.getConfig(), adRequest.getPosId(), false, String.valueOf(code), msg, getRequestElapsedTime(), "unknown");
        }

        // startBannerLoad passes async as needReset and cached as forceReset, so either one being
        // true ends the preloading state.
        if(forceReset || needReset){
            preLoading = false;
        }

        // The failure reaches the caller only when a listener was set, with the numeric code
        // turned into a string.
        if (adRequest.getListener() != null) {
            adRequest.getAdListener().onAdFailed(adRequest.getConfig(), String.valueOf(code), msg);
        }

    }

    private int getMinWidth(Context context) {

        int pxWidth;
        // The minimum of the short and long sides is the short side in pixels, for example 1080 on
        // a 1080x2340 screen.
        pxWidth = Math.min(DeviceInfo.getScreenShortSide(context), DeviceInfo.getScreenLongSide(context));
        AdDebugLog.logDebug(TAG, "min width = " + pxWidth);
        return pxWidth;
    }


    public void loadAd(Context context, String posId,  final AdConfigData config , final JJAdManager.BannerAdEventListener listener,  final AdPosition position, boolean fromCache) {


        AdDebugLog.logDebug(TAG, "loadExpressAd ->");
        // Cleared so that a new request after an earlier onDestroy can build a view again.
        destroyed = false;
        this.fromCache = fromCache;

        final AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setConfig(config)
                .setTag(posId)
                .setPosition(position)
                .setListener(listener)
                .build();

        // The view is created only once, so the placement id comes from the first config and later
        // configs do not change it while the view exists.
        if(bannerView == null){
            bannerView = new ATBannerView(context);
            bannerView.setPlacementId(config.partnerPosId);
        }
        // A destroyed Activity fails the request at once with code "0", before any cache or
        // network work.
        if(context instanceof Activity){
            if (JJAdManager.isDestroy((Activity) context)) {
                if (adRequest.getListener() != null) {
                    adRequest.getAdListener().onAdFailed(config, "0", "isDestory");
                }
                return;
            }
        }


        // A false result from the cache triggers a network load with async and cached false and
        // both counts zero.
        if (!loadAdFromCache(context, 1, config, adRequest)) {
            AdDebugLog.logDebug(TAG, "缓存没广告，从TopOn拿广告 ");
            onContinueLoadStart(adRequest, context, 1, false, false, 0, 0);
        }

    }

    @Override
    public void onContinueLoadStart(AdRequest adRequest, Context context, int adType, boolean async, boolean cached, int preloadCount, int holeCount) {
        // bannerView is null after onDestroy or onBannerClose, and then the load is skipped
        // without any callback.
        if (null == bannerView) {
            AdDebugLog.logDebug(TAG, "mTTAdNative == null");
            return;
        }
        startBannerLoad(adRequest, context, async, cached, preloadCount, holeCount);
    }

    private void startBannerLoad(final AdRequest adRequest, final Context context, final boolean async, final boolean cached,final int preloadCount, final int holeCount) {

        // The default width is the screen short side in dp. The height is width times
        // banner_ratio, truncated, so 360 dp with a ratio of 0.15 gives 54.
        int width = DeviceUtils2.pxToDp(context, getMinWidth(context));

        if(adRequest.getPosition().getWidth() > 0){//如果配置了广告位属性，则使用广告位属性
            width = adRequest.getPosition().getWidth();
        }
        int height = (int) (width * adRequest.getConfig().getBanner_ratio());

        // A positive position height sets the height from the position; the width is taken from the
        // position only when that is positive.
        if(adRequest.getPosition().getHeight() > 0){
            width = adRequest.getPosition().getWidth() > 0 ? adRequest.getPosition().getWidth() : width;
            height = adRequest.getPosition().getHeight();
        }


        // The sizes are converted back to pixels and passed to the SDK under key_width and
        // key_height.
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", DeviceUtils2.dpToPx(context, width));
        localMap.put("key_height", DeviceUtils2.dpToPx(context, height));



        bannerView.setLocalExtra(localMap);//设置广告期望大小

        // The start time is marked before the request report, so getRequestElapsedTime in later
        // responses counts from here.
        markRequestStart();
        AdEventReporter.reportAdRequestWithReason(context, adRequest.getConfig(), adRequest.getPosId(), 3);

        // The listener is replaced on each load, and its callbacks capture this request's
        // adRequest, context and flags.
        bannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onBannerClose(ATAdInfo entity) {
                Log.i(TAG,"onBannerClose:" + entity.toString());
                // Closing destroys the shared view, so onContinueLoadStart does nothing until
                // loadAd creates a new one.
                if(bannerView != null){
                    bannerView.destroy();
                    bannerView = null;
                }
                AdEventReporter.reportAdClose(context, adRequest.getConfig(), adRequest.getPosId());
                if (adRequest.getListener() != null) {
                    adRequest.getAdListener().onAdClose();
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                AdDebugLog.logDebug(TAG, "onAdClicked -> ");

                // A click is reported with reportAdExposureDefault using the application context.
                AdEventReporter.reportAdExposureDefault(appContext, adRequest.getConfig(), adRequest.getPosId());


            }

            @Override
            public void onBannerFailed(AdError adError) {

                AdDebugLog.logDebug(TAG, "onError code= " + adError.getCode() + ", msg= " + adError.getFullErrorInfo());

                reportLoadFailed(adError.getCode(), adError.getFullErrorInfo(), context, adRequest, async, cached);
            }

            @Override
            public void onBannerLoaded() {
                AdDebugLog.logInfo(TAG, "onBannerLoaded");
                // The Activity is checked again because it may have been destroyed while the load
                // was in flight.
                if (context instanceof Activity) {
                    if (JJAdManager.isDestroy((Activity) context)) {
                        destroyed = true;
                    }
                }

                if(destroyed){
                    AdEventReporter.reportAdResponseWithCache(context, adRequest.getConfig(), adRequest.getPosId(), true, "0", "success", getRequestElapsedTime(), true, 3, "templateAd");
                }else {
                    AdEventReporter.reportAdResponseBrief(context, adRequest.getConfig(), adRequest.getPosId(), true, "0", "success", getRequestElapsedTime(), "templateAd");
                }
                // The list always holds exactly one element, the shared banner view.
                List<ATBannerView> adLidt = new ArrayList<>();
                adLidt.add(bannerView);
                // By position this passes async as true, cached as this load's async, and fill as
                // this load's cached. From loadAd both of those are false, so a view is built
                // unless destroyed.
                onAdListLoaded(adLidt, context, adRequest, true, async, cached);
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                AdDebugLog.logDebug(TAG, "onAdShow");

                    AdEventReporter.reportAdShowStatus(appContext, adRequest.getConfig(), adRequest.getPosId(), "templateAd");


            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                // Auto-refresh results are only logged; they do not reach reporting or the
                // listener.
                AdDebugLog.logInfo(TAG,"onBannerAutoRefreshFail: " + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                AdDebugLog.logInfo(TAG,"onBannerAutoRefreshed:"+entity.toString());
            }

            @Override
            public void onDeeplinkCallback(boolean isRefresh, ATAdInfo entity, boolean isSuccess) {
                AdDebugLog.logInfo(TAG, "onDeeplinkCallback:" + entity.toString() + "--status:" + isSuccess);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo confirmInfo) {
            }

        });
        bannerView.loadAd();
    }

    @Override
    public void onAdListLoaded(List<ATBannerView> adList, Context context, AdRequest adRequest, boolean async, boolean cached, boolean fill) {
        // Takes element 0, which the single-element list from onBannerLoaded supplies. A weak
        // reference is added even when createAdView returns null.
        TopOnBannerAdView adView = createAdView(context, adRequest, adList.get(0), async, cached, fill);
        adViews.add(new WeakReference<AdBaseView>(adView));
        AdDebugLog.logDebug(TAG, "on ExpFeedAdLoaded: successend");
        // The destroyed flag is passed on so the base class sees whether the view was built after
        // teardown.
        onPreLoadAdLoaded(context, adRequest, cached, adView, adList.get(0), fill, destroyed);
    }



    public TopOnBannerAdView createAdView(Context context, AdRequest adRequest, ATBannerView bannerView, boolean async, boolean cached, boolean fill){
        TopOnBannerAdView adView = null;
        // A view is built and shown only when not cached, not fill and not destroyed. Otherwise
        // null reaches onPreLoadAdLoaded.
        if (!cached && !fill && !destroyed) {
            adView = new TopOnBannerAdView(context, adRequest.getConfig(), adRequest.getPosId());
            adView.showBanner(fromCache, bannerView, adRequest.getListener());
        }

        if(adView != null){
            // Only a freshly built view gets here, and it is marked as not coming from the cache.
            adView.setUseCache(false);
        }
        return adView;
    }




    @Override
    public void onPause() {
        // Pause and resume only log; the banner view is not paused or resumed here.
        AdDebugLog.logDebug(TAG, "onPause ->");
    }


    @Override
    public void onResume() {
        AdDebugLog.logDebug(TAG, "onResume ->");
    }


}
