/*
 * Loads a Baidu native feed ad for a banner slot and either renders the first response into a
 * NativeBannerAdView or stores it in AdCacheManager. show and the rotationHandler refreshes both
 * enter showBannerView, which tries the cache first and otherwise goes through onContinueLoadStart
 * and loadFromBaidu to the SDK callbacks. A successful load passes through handleAdList to
 * onAdListLoaded, a failed one goes to reportFailure, and both may post the next refresh and start
 * an internal preload. The fields useCache, adListener, hostContext, bannerView and destroyed are
 * read by those later asynchronous steps, so a new showBannerView call changes what a pending load
 * will see.
 */
package com.smart.system.advertisement.BMOBADPackage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.BMOBADPackage.view.NativeBannerAdView;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.List;

/**
 * Shows a Baidu native feed ad as a rotating banner. Foreground loads render the first response.
 * Preload and notify loads only put it into AdCacheManager. Each refresh is a delayed rotationHandler
 * message that calls showBannerView again.
 */
public class BMobNativeBannerAd extends AdPreloader<NativeResponse> {
    // mapStyleType() 返回的样式类型
    public final int typeDefault = 0;
    /**
     * Result codes of mapStyleType; handleAdList only compares them with typeTemplate, which it
     * rejects.
     */
    public final int typeSmallImage = 1;
    public final int typeLargeImage = 2;
    public final int typeVideo = 3;
    public final int typeTemplate = 4;

    /**
     * Created on the first loadFromBaidu with that request's partnerPosId and reused for every
     * later load of this instance; only the app sid is set again for each load.
     */
    private BaiduNativeManager baiduManager;

    private NativeBannerAdView bannerView;
    /**
     * hostContext is the caller's context and is used for views and success reports; appContext is
     * its application context, used by the SDK failure callbacks.
     */
    private Context hostContext, appContext;
    private JJAdManager.BannerAdEventListener adListener;
    /**
     * Set by onDestroy, and by handleAdList when the host Activity turns out to be destroyed;
     * afterwards showBannerView fails at once and responses are reported with kind 3.
     */
    boolean destroyed = false;
    /**
     * True for show and false for rotation refreshes; the callbacks read this field rather than a
     * per-request value, so it reflects the latest showBannerView call.
     */
    boolean useCache = true;

    /**
     * Tags the rotation messages posted to rotationHandler, so removeMessages(messageId) drops only this
     * instance's pending refreshes.
     */
    public final int messageId = this.hashCode();

    /**
     * Runs on the main looper, so refreshes call showBannerView on the main thread; each message
     * carries the AdRequest that scheduled it, and its scene, config and position are reused with
     * useCache false.
     */
    private Handler rotationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            if (message.what == messageId) {
                AdDebugLog.logDebug("BMobNativeBannerAd", "handleMessage" + messageId);
                AdRequest request = (AdRequest) message.obj;
                // onDestroy nulls hostContext, so a refresh that arrives after teardown stops
                // here.
                if (hostContext == null) {
                    return;
                }
                showBannerView(hostContext.getApplicationContext(), request.getScene(), request.getAdConfigData(), adListener, request.getAdPosition(), false);
            }
        }
    };

    /**
     * Drops any queued refresh first so an older rotation does not keep running beside this show,
     * then loads in cache mode.
     */
    public void show(Context context, String scene, AdConfigData data, final JJAdManager.BannerAdEventListener listener, AdPosition position) {
        if (rotationHandler != null) {
            rotationHandler.removeMessages(messageId);
        }
        showBannerView(context, scene, data, listener, position, true);
    }

    /**
     * Stores the contexts, listener and useCache flag for the callbacks that follow, fails with
     * code "0" when the host Activity is destroyed or onDestroy has run, and asks loadAdFromCache
     * before going to the network.
     */
    public void showBannerView(Context context, String scene, AdConfigData data, JJAdManager.BannerAdEventListener listener, AdPosition position, boolean useCache) {
        AdDebugLog.logDebug("BMobNativeBannerAd", "showNativeBannerView ->" + position.getHeight() + "w=" + position.getWidth());
        this.hostContext = context;
        this.appContext = context.getApplicationContext();
        final AdRequest request = new AdRequest.AdRequestBuilder()
                .setAdConfigData(data)
                .setScene(scene)
                .setAdPosition(position)
                .setListener(listener).build();
        this.useCache = useCache;
        this.adListener = listener;
        if (context instanceof Activity && JJAdManager.isDestroy(Activity.class.cast(context))) {
            if (listener != null) {
                listener.onAdFailed(data, "0", "isDestory");
            }
            return;
        }
        if (destroyed) {
            if (listener != null) {
                listener.onAdFailed(data, "0", "isDestory");
            }
            return;
        }

        // A true result ends showBannerView here and no network load starts.
        if (loadAdFromCache(context, 1, data, request)){
            return;
        }

        AdDebugLog.logDebug("BMobNativeBannerAd", "缓存没广告，从Bmob拿广告 ");
        // Foreground network load: preload and fromNotify are false, and the trailing 0, 0 become
        // loadType and adSdkId in loadFromBaidu.
        onContinueLoadStart(request, context, 1, false, false, 0, 0);
    }

    /**
     * The report kind is chosen in the order destroyed (3), fromNotify (2), preload (1), with a
     * brief report otherwise, so a destroyed instance reports 3 even for a preload. The follow-up
     * depends on the path: a preload tells its preload listener, a notify load only clears
     * preLoading, and a foreground load either calls onAdFailed in cache mode or, for a rotation,
     * re-posts the refresh so the banner keeps rotating.
     */
    private void reportFailure(int errCode, final String errMsg, final Context context, final AdRequest request, boolean preload, boolean fromNotify, int loadType, int adSdkId) {
        if (destroyed) {
            AdEventReporter.reportAdResponseWithCache(context, request.getAdConfigData(), request.getScene(), false, String.valueOf(errCode), errMsg, getRequestElapsedTime(), true, 3, "unknown");
        } else if (fromNotify) {
            AdEventReporter.reportAdResponseWithCache(context, request.getAdConfigData(), request.getScene(), false, String.valueOf(errCode), errMsg, getRequestElapsedTime(), true, 2, "unknown");
        } else if (preload) {
            AdEventReporter.reportAdResponseWithCache(context, request.getAdConfigData(), request.getScene(), false, String.valueOf(errCode), errMsg, getRequestElapsedTime(), true, 1, "unknown");
        } else {
            AdEventReporter.reportAdResponseBrief(context, request.getAdConfigData(), request.getScene(), false, String.valueOf(errCode), errMsg, getRequestElapsedTime(), "unknown");
        }
        // A foreground failure removes the pending refresh, which may be re-posted below, so at
        // most one refresh is queued.
        if (rotationHandler != null && !preload && !fromNotify) {
            rotationHandler.removeMessages(messageId);
        }
        // Clears the flag that onContinueLoadStart set for background loads, so it does not stay
        // set after this load ends.
        if (fromNotify || preload) {
            preLoading = false;
        }
        if (preload) {//预加载失败
            if (request.getPreloadListener() != null) {
                request.getPreloadListener().preLoadedAd(false, request.getAdConfigData(), String.valueOf(errCode), errMsg);
            }

        } else if (fromNotify) { //二次加载失败，
        } else {
            if (useCache) {
                if (request.getListener() != null) {
                    request.getAdListener().onAdFailed(request.getAdConfigData(), String.valueOf(errCode), errMsg);
                }
            } else {
                // On a rotation failure the current view stays and the refresh is retried later: a
                // rotation time of -1 becomes 30 * 1000L = 30000 ms, and any other value is used
                // directly as the delay in milliseconds.
                if (rotationHandler != null) {
                    Message message = rotationHandler.obtainMessage(messageId, request);
                    rotationHandler.sendMessageDelayed(message, (request.getAdConfigData().getBanner_rotation_time() == -1 ? 30 * 1000L : request.getAdConfigData().getBanner_rotation_time()));

                }
            }

            // Foreground failures in either mode also start an internal preload unless the
            // instance is destroyed.
            if (!destroyed) { //内部缓存策咯
                internalPreLoadAd(context, request, preLoading);
            }
        }
    }

    /**
     * Acts as teardown. destroyed makes later responses only report and cache. rotationHandler is set to
     * null, and every post checks for null, so no refresh can be scheduled again.
     */
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug("BMobNativeBannerAd", "onDestroy -->");
        destroyed = true;
        if (rotationHandler != null) {
            rotationHandler.removeMessages(messageId);
            rotationHandler = null;
        }
        if (bannerView != null) {
            bannerView.onDestroy();
            bannerView = null;
        }

        adListener = null;
        hostContext = null;

    }
    /**
     * Marks background loads in preLoading. A request without a listener keeps the previous
     * adListener. Both contexts are refreshed before the load, and the loadType2 argument, not
     * loadType, is what reaches loadFromBaidu.
     */
    @Override
    public void onContinueLoadStart(AdRequest request, Context context, int loadType, boolean preload, boolean fromNotify, int loadType2, int adSdkId) {
        if (preload || fromNotify) {
            preLoading = true;
        }
        if (request.getListener() != null) {
            this.adListener = request.getListener();
        }
        this.hostContext = context;
        this.appContext = context.getApplicationContext();

        loadFromBaidu(request, context, preload, fromNotify, loadType2, adSdkId);
    }

    /**
     * markRequestStart runs before any report, so getRequestElapsedTime in the callbacks measures
     * from here. The request reason is 1 for preload, 2 for notify and 3 for a cache-mode
     * foreground load; rotation refreshes report no request event.
     */
    private void loadFromBaidu(final AdRequest request, final Context context, final boolean preload, final boolean fromNotify, final int loadType, final int adSdkId) {
        if (baiduManager == null) {
            baiduManager = new BaiduNativeManager(context.getApplicationContext(), request.getAdConfigData().partnerPosId);
        }
        markRequestStart();
        if (preload) {
            AdEventReporter.reportAdRequestWithReason(context, request.getAdConfigData(), request.getScene(), 1);
        } else if (fromNotify) {
            AdEventReporter.reportAdRequestWithReason(context, request.getAdConfigData(), request.getScene(), 2);
        } else {
            if (useCache) {
                AdEventReporter.reportAdRequestWithReason(context, request.getAdConfigData(), request.getScene(), 3);
            }
        }
        baiduManager.setAppSid(request.getAdConfigData().partnerAppId);
        // Each callback captures this call's request and flags, so an answer is routed by the kind
        // of load that asked for it; failures report with the appContext field as it stands when
        // the callback runs.
        baiduManager.loadFeedAd(null, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                AdDebugLog.logDebug("BMobNativeBannerAd", "onNativeLoad ->");
                handleAdList(context, nativeResponses, request, preload, fromNotify, loadType, adSdkId);
            }

            @Override
            public void onNativeFail(int reason, String message, NativeResponse response) {
                AdDebugLog.logDebug("BMobNativeBannerAd", String.format("onLoadFail -> code= %s, msg= %s", reason, message));
                reportFailure(reason, message, appContext, request, preload, fromNotify, loadType, adSdkId);
            }

            @Override
            public void onNoAd(int reason, String message, NativeResponse response) {
                AdDebugLog.logDebug("BMobNativeBannerAd", String.format("onNoAd -> code= %s, msg= %s", reason, message));
                reportFailure(reason, message, appContext, request, preload, fromNotify, loadType, adSdkId);
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdDebugLog.logDebug("BMobNativeBannerAd", "onVideoDownloadSuccess ->");
            }

            @Override
            public void onVideoDownloadFailed() {
                AdDebugLog.logDebug("BMobNativeBannerAd", "onVideoDownloadFailed ->");
            }

            @Override
            public void onLpClosed() {
                AdDebugLog.logDebug("BMobNativeBannerAd", "onLpClosed ->");
            }
        });
    }

    /**
     * Mapping: 28, 29 and 30 give typeDefault, 33 gives typeLargeImage, 35 and 36 give
     * typeSmallImage, 34 gives typeVideo, 37 gives typeTemplate, and any other number gives -1.
     */
    private int mapStyleType(NativeResponse ks) {
        int styleType = ks.getStyleType();
        AdDebugLog.logDebug("BMobNativeBannerAd", "getStyleType= " + styleType);

        //native ad type
        int myType = -1;
        switch (styleType) {
            case 28:
            case 29:
            case 30:
                myType = typeDefault;
                break;
            case 33:
                myType = typeLargeImage;
                break;
            case 35:
            case 36:
                myType = typeSmallImage;
                break;
            case 34:
                myType = typeVideo;
                break;
            case 37:
                myType = typeTemplate;
                break;
        }
        AdDebugLog.logDebug("BMobNativeBannerAd", "myType= " + myType);
        return myType;
    }

    /**
     * Only the first response is used. A null or empty list and a response mapped to typeTemplate
     * go to reportFailure with code 0; anything else, including -1, is reported as a success and
     * passed on.
     */
    private void handleAdList(Context context, List<NativeResponse> data, AdRequest request, boolean preload, boolean fromNotify, int loadType, int adSdkId) {
        if (data == null || data.isEmpty()) {
            //广告为空，不能装载本次广告，按失败处理
            AdDebugLog.logDebug("BMobNativeBannerAd", "load success, ad datas empty.");
            reportFailure(0, "data is null", context, request, preload, fromNotify, loadType, adSdkId);
            return;
        }
        NativeResponse ad = data.get(0);
        if (mapStyleType(ad) == typeTemplate) {
            reportFailure(0, "ad is video", context, request, preload, fromNotify, loadType, adSdkId);
            return;
        }
        if (destroyed) {
            AdEventReporter.reportAdResponseWithCache(hostContext, request.getAdConfigData(), request.getScene(), true, "0", "success", getRequestElapsedTime(), true, 3, "templateAd");
        } else if (fromNotify) {
            AdEventReporter.reportAdResponseWithCache(hostContext, request.getAdConfigData(), request.getScene(), true, "0", "success", getRequestElapsedTime(), true, 2, "templateAd");
        } else if (preload) {
            AdEventReporter.reportAdResponseWithCache(hostContext, request.getAdConfigData(), request.getScene(), true, "0", "success", getRequestElapsedTime(), true, 1, "templateAd");
        } else {
            AdEventReporter.reportAdResponseBrief(hostContext, request.getAdConfigData(), request.getScene(), true, "0", "success", getRequestElapsedTime(), "templateAd");
        }


        // If the caller's Activity is already destroyed, the instance marks itself destroyed and
        // drops this response without rendering or caching it, after the success report has gone
        // out.
        if (context != null && context instanceof Activity) {
            if (JJAdManager.isDestroy(Activity.class.cast(context))) {
                destroyed = true;
                return;
            }
        }

        onAdListLoaded(data, hostContext, request, true, preload, fromNotify);
        //再次加载一个广告
        if (fromNotify) {
            // A successful notify load clears preLoading and immediately calls
            // continueInternalLoadAd for the same request.
            preLoading = false;
            continueInternalLoadAd(hostContext, request, false, loadType, adSdkId);
        }
    }

    /**
     * Renders only for a foreground load while the instance is live; the preload, notify and
     * destroyed cases cache the first response instead. Example: a rotation refresh renders, skips
     * onPreLoadAdLoaded, starts internalPreLoadAd and, if a view came back, posts the next
     * refresh. A cache-mode show renders and goes through onPreLoadAdLoaded instead.
     */
    @Override
    public void onAdListLoaded(List<NativeResponse> uniInfoFeedAd, Context context, AdRequest request, boolean successful, boolean preload, boolean fromNotify) {
        AdDebugLog.logDebug("BMobNativeBannerAd", "loadAdView ->");

        AdBaseView bannerAdView = null;

        // 填充广告，否则放入缓存
        if (!destroyed && !preload && !fromNotify) {
            bannerAdView = renderView(context, request, uniInfoFeedAd.get(0), useCache, preload, fromNotify);
        } else {
            onAdCached(request.getAdConfigData(), uniInfoFeedAd.get(0));
        }
        if (bannerAdView != null) {
            if (successful) {
                bannerAdView.setUseCache(false);
            } else {
                bannerAdView.setUseCache(true);
            }
        }

        // Rotation refreshes skip onPreLoadAdLoaded. Cache-mode shows and background loads go
        // through it.
        if (useCache || preload || fromNotify) {
            onPreLoadAdLoaded(context, request, preload, bannerAdView, uniInfoFeedAd.get(0), fromNotify, destroyed);
        }
        if (!useCache && !preload && !fromNotify) { //不是缓存加载， 则内部缓存 下一次广告位
            internalPreLoadAd(context, request, preLoading);
        }

        // Schedules the next rotation only if rendering produced a view, using the same delay rule
        // as reportFailure. A failed rotation render is rescheduled by reportFailure.
        if (!preload && !fromNotify && bannerAdView != null) {
            if (rotationHandler != null) {
                Message message = rotationHandler.obtainMessage(messageId, request);
                rotationHandler.sendMessageDelayed(message, (request.getAdConfigData().getBanner_rotation_time() == -1 ? 30 * 1000L : request.getAdConfigData().getBanner_rotation_time()));

            }
        }

        // The same request object may still be held by a queued rotation message, but its handler
        // builds a fresh request from adListener.
        request.setListener(null);
    }

    /**
     * The parameters named fromNotify and fromError receive the preload and fromNotify values of
     * onAdListLoaded and are passed to reportFailure in those positions; renderView runs only for
     * foreground loads, so both are false.
     */
    private NativeBannerAdView renderView(final Context context, final AdRequest request, final NativeResponse ad, boolean useCache, boolean fromNotify, boolean fromError) {
        AdDebugLog.logDebug("BMobNativeBannerAd", "renderView ad num= ");
        final NativeBannerAdView bannerAdView;
        // Cache-mode shows and the first render create a new view bound to hostContext. Rotation
        // reuses the current one.
        if (useCache || (bannerView == null && hostContext != null)) {
            bannerAdView = new NativeBannerAdView(hostContext, request.getAdConfigData(), request.getScene(), request.getListener());
            this.bannerView = bannerAdView;
        } else {
            bannerAdView = this.bannerView;
        }

        // The result of renderAd replaces bannerView, so a null result leaves bannerView null and
        // the next rotation builds a new view on hostContext.
        this.bannerView = bannerAdView.renderAd(ad, request.getAdPosition(), useCache, rotationHandler, messageId);

        if (this.bannerView == null) {
            AdDebugLog.logDebug("BMobNativeBannerAd", "renderView fail ->");
            // Takes reportFailure's foreground branch: onAdFailed in cache mode, or a re-posted
            // refresh in rotation mode.
            reportFailure(0, "ad not support", context, request, fromNotify, fromError, 1, 1);
            return null;
        }
        AdDebugLog.logDebug("BMobNativeBannerAd", "renderView success ->");
        return this.bannerView;
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug("BMobNativeBannerAd", "onPause -->");
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug("BMobNativeBannerAd", "onResume -->");
    }

    /**
     * Stores the response under the config's partnerPosId with the time recorded by
     * markRequestStart; when AdCacheManager calls release on the entry, clearData runs.
     */
    @Override
    public void onAdCached(AdConfigData data, NativeResponse bMobBanner) {
        AdDebugLog.logDebug("BMobNativeBannerAd", "putCached..，放入缓存");
        AdCacheManager.cacheAd(new AdCacheManager.CachedAd<NativeResponse>(bMobBanner, data.partnerPosId, getRequestStartTime()) {
            @Override
            public void release() {
                AdDebugLog.logDebug("BMobNativeBannerAd", "缓存超时，清楚一个缓存数据");
                clearData();
            }
        }, data);
    }
}
