/*
 * Routes banner, interstitial, feed, draw, reward and splash requests to loader objects for one ad
 * SDK, which it reaches through TTAdManagerHolder. Most load and preload entries first check the
 * config kind and the ttSdkSupported flag. They then initialize the holder with the partner app id
 * and reject the request unless isUseTTADSDK holds and isSdkVersionSupported passes; rejections
 * reach the caller's listener as an error code or a false preload result. An accepted request
 * picks a loader class from the config's partner type and keeps it on an AdKey slot found by
 * position id and context, so a preload and a later load for an equal slot share one loader. The
 * adSlots list is the state all methods share: setSlotListener adds loaders to it, and onPause,
 * onResume and onDestroy reach them through the configs registered for an ad id.
 */
package com.smart.system.advertisement.TTADPackage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.common.util.AppOperateUtils;
import com.smart.system.advertisement.common.util.CommonUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;

import java.util.ArrayList;
import java.util.List;

public class TTAdManager2 extends BaseAdManager {
    /**
     * Holds the slots that have been given a loader and not yet destroyed. getOrCreateAdSlot
     * returns the tracked equal key when there is one, so equal keys are not added twice; entries
     * are appended only by setSlotListener and removed only by onDestroy.
     */
    private List<AdKey> adSlots = new ArrayList<>();
    /**
     * Set once in the constructor from isSupported and never reassigned afterwards; entries that
     * read it report a failure when it is false.
     */
    private boolean ttSdkSupported = false;

    /**
     * volatile, so the double-checked getInstance publishes a fully constructed instance to other
     * threads.
     */
    private static volatile TTAdManager2 instance;
    private TTAdManager2() {
        ttSdkSupported = isSupported();
        AdDebugLog.logDebug("TTAdManager", "mIsSupportTTSdk = " + ttSdkSupported);
    }
    public static TTAdManager2 getInstance() {
        // The unlocked first check keeps later calls cheap; the second check inside the lock stops
        // two racing threads from both constructing an instance.
        if (instance == null) {
            synchronized (TTAdManager2.class) {
                if (instance == null){
                    instance = new TTAdManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the instance without creating it, so the result is null until getInstance has run
     * once.
     */
    public static TTAdManager2 peekInstance() {
        return instance;
    }

    /**
     * Accepts only configs that pass isInterstitialAd and reports through notifyInterstitialFail;
     * a Context that is not an Activity fails with e101. Partner type picks the path: 3 goes to
     * TTInteractionAdLoader, 2 to TTExpressInterAd, 4 to TTExpressBanner in interstitial mode, 21
     * to TTFullScreenVideoAdWrapper, and any other type fails with e102.
     */
    @Override
    public void loadBannerAd(Context context, String adId, AdConfigData adConfigData, JJAdManager.BannerAdEventListener adEventListener, AdPosition adPosition) {
        AdDebugLog.logDebug("TTAdManager", "getInterstitialAdView -> TT");
        if (!(context instanceof Activity)) {
            notifyInterstitialFail(adEventListener, "e101", adConfigData);
            return;
        }
        Activity mActivity = (Activity) context;
        if(isInterstitialAd(adConfigData)) {
            if(ttSdkSupported) {
                // Init runs before the isUseTTADSDK and version checks, because
                // isSdkVersionSupported reads the version through TTAdManagerHolder.get().
                TTAdManagerHolder.init(context.getApplicationContext(), adConfigData.partnerAppId, appId);
                // Here a disabled or too old SDK reports e101, the same code as a context that is
                // not an Activity.
                if(!TTAdManagerHolder.isUseTTADSDK() || !isSdkVersionSupported()) {
                    notifyInterstitialFail(adEventListener, "e101", adConfigData);
                    return;
                }

                if(adConfigData.getPartnerType() == 3) {
                    showFullScreenAd(mActivity, adConfigData, adId, adEventListener);
                } else if(adConfigData.getPartnerType() == 2) {
                    //模板广告
                    showExpressInterAd(mActivity, adConfigData, adId, adEventListener, adPosition);
                } else if(adConfigData.getPartnerType() == 4){
                    // 模板半屏广告
                    showExpressBanner2InterAd(mActivity, adConfigData, adId, adEventListener, adPosition);
                } else if(adConfigData.getPartnerType() == 21) {
                    // preLoadInterstitialAd stores this same TTFullScreenVideoAdWrapper class for
                    // types 12 and 21. A load after a preload on an equal position and context
                    // therefore reuses that wrapper instead of building a new one.
                    showPreloadedInterstitialAd(mActivity, adConfigData, adId, adEventListener, adPosition);
                } else {
                    //加载失败
                    notifyInterstitialFail(adEventListener, "e102", adConfigData);
                }
            } else {
                //不支持头条sdk
                notifyInterstitialFail(adEventListener, "e100", adConfigData);
            }
        }else {
            notifyInterstitialFail(adEventListener, "e102", adConfigData);
        }
    }

    /**
     * Every rejection here calls the feed listener's onPreLoaded with false, "0", "illegal data"
     * and 5, and the call is skipped when no listener is set. Type 2 preloads through
     * TTExpressFeedAd, and types 20 and 3 through TTFeedAdLoader.
     */
    @Override
    public void preLoadFeedAd(Context context, AdRequest adRequest, int adSource) {
        AdDebugLog.logDebug("TTAdManager", "preLoadFeedAdView -> TT");
        if(isFeedAd(adRequest.getAdConfigData())) {
            if (ttSdkSupported) {
                TTAdManagerHolder.init(context.getApplicationContext(), adRequest.getAdConfigData().partnerAppId, appId);
                if(!TTAdManagerHolder.isUseTTADSDK() || !isSdkVersionSupported()) {
                    if(adRequest.getFeedListener() != null) {
                        adRequest.getFeedListener().onPreLoaded(false, adRequest, "0", "illegal data", 5);
                    }
                    return;
                }

                if (adRequest.getAdConfigData().getPartnerType() == 2) {
                    //模板广告
                    AdDebugLog.logDebug("TTAdManager", "EXPRESS ->");
                    AdKey adKey = getOrCreateAdSlot(context, adRequest.getAdConfigData().partnerPosId);
                    TTExpressFeedAd mExpressFeedAd = null;
                    // The slot's loader is reused only when it is already a TTExpressFeedAd. A
                    // loader of any other class on this slot is destroyed by setSlotListener and
                    // replaced, so one position and context holds one loader at a time.
                    if (adKey.getListener() == null || !(adKey.getListener() instanceof TTExpressFeedAd)) {
                        mExpressFeedAd = new TTExpressFeedAd(context);
                        setSlotListener(adKey, mExpressFeedAd);
                    } else {
                        mExpressFeedAd = (TTExpressFeedAd) adKey.getListener();
                    }
                    mExpressFeedAd.preLoadAd(context, adRequest);
                } else if(adRequest.getAdConfigData().getPartnerType() == 20 || adRequest.getAdConfigData().getPartnerType() == 3) {
                    //自渲染广告
                    AdDebugLog.logDebug("TTAdManager", "NATIVE data->");
                    TTFeedAdLoader ttFeedAdLoader = null;
                    AdKey adKey = getOrCreateAdSlot(context, adRequest.getAdConfigData().partnerPosId);
                    if (adKey.getListener() == null || !(adKey.getListener() instanceof TTFeedAdLoader)) {
                        // TTFeedAdLoader is built with the slot key itself, which the other loader
                        // classes here are not given.
                        ttFeedAdLoader = new TTFeedAdLoader(context, adKey);
                        setSlotListener(adKey, ttFeedAdLoader);
                    } else {
                        ttFeedAdLoader = (TTFeedAdLoader) adKey.getListener();
                    }
                    ttFeedAdLoader.preLoadAd(context, adRequest);
                } else {
                    if(adRequest.getFeedListener() != null) {
                        adRequest.getFeedListener().onPreLoaded(false, adRequest, "0", "illegal data", 5);
                    }
                }
            }  else  {
                if(adRequest.getFeedListener() != null) {
                    adRequest.getFeedListener().onPreLoaded(false, adRequest, "0", "illegal data", 5);
                }
            }
        }  else {
            if(adRequest.getFeedListener() != null) {
                adRequest.getFeedListener().onPreLoaded(false, adRequest, "0", "illegal data", 5);
            }
        }
    }

    /**
     * Preloads only types 12 and 21, into a TTFullScreenVideoAdWrapper. Any failed check goes to
     * the preload listener as preLoadedAd(false, config, "0", "illegal data"), or nowhere if no
     * listener is set.
     */
    @Override
    public void preLoadInterstitialAd(Context context, AdRequest adRequest, int adSource) {
        if(isInterstitialAd(adRequest.getAdConfigData())) {
            if(ttSdkSupported) {
                TTAdManagerHolder.init(context.getApplicationContext(), adRequest.getAdConfigData().partnerAppId, appId);
                if(!TTAdManagerHolder.isUseTTADSDK() || !isSdkVersionSupported()) {
                    if(adRequest.getPreloadListener() != null) {
                        adRequest.getPreloadListener().preLoadedAd(false, adRequest.getAdConfigData(), "0", "illegal data");
                    }
                    return;
                }

                if(adRequest.getAdConfigData().getPartnerType() == 12 || adRequest.getAdConfigData().getPartnerType() == 21) {
                    // Init runs a second time here, with the caller's context instead of its
                    // application context.
                    TTAdManagerHolder.init(context,adRequest.getAdConfigData().partnerAppId, appId);
                    AdKey adKey = getOrCreateAdSlot(context, adRequest.getAdConfigData().partnerPosId);

                    TTFullScreenVideoAdWrapper mTTFullScreenVideoAd = null;
                    if (adKey.getListener() == null || !(adKey.getListener() instanceof TTFullScreenVideoAdWrapper)) {
                        mTTFullScreenVideoAd = new TTFullScreenVideoAdWrapper(context);
                        setSlotListener(adKey, mTTFullScreenVideoAd);
                    } else {
                        mTTFullScreenVideoAd = (TTFullScreenVideoAdWrapper) adKey.getListener();
                    }
                    mTTFullScreenVideoAd.preLoadAd(context, adRequest);
                } else {
                    if(adRequest.getPreloadListener() != null) {
                        adRequest.getPreloadListener().preLoadedAd(false, adRequest.getAdConfigData(), "0", "illegal data");
                    }
                }
            } else {
                if(adRequest.getPreloadListener() != null) {
                    adRequest.getPreloadListener().preLoadedAd(false, adRequest.getAdConfigData(), "0", "illegal data");
                }
            }
        } else  {
            if(adRequest.getPreloadListener() != null) {
                adRequest.getPreloadListener().preLoadedAd(false, adRequest.getAdConfigData(), "0", "illegal data");
            }
        }
    }

    /**
     * Initializes the holder with no kind, support or version check, unlike the load and preload
     * entries.
     */
    @Override
    public void initSdk(Context context, AdConfigData adConfigData) {
        TTAdManagerHolder.init(context.getApplicationContext(), adConfigData.partnerAppId, appId);
    }

    /**
     * Only banner configs of type 2 are preloaded, into a TTExpressBanner. The type 2 path of
     * loadInterstitialAd and the type 4 path of loadBannerAd look for the same loader class, so
     * for an equal slot they reuse the object preloaded here.
     */
    @Override
    public void preLoadBannerAd(Context context, AdRequest adRequest, int adSource) {
        if(isBannerAd(adRequest.getAdConfigData())) {
            if(ttSdkSupported) {
                TTAdManagerHolder.init(context.getApplicationContext(), adRequest.getAdConfigData().partnerAppId, appId);
                if(!TTAdManagerHolder.isUseTTADSDK() || !isSdkVersionSupported()) {
                    if(adRequest.getPreloadListener() != null) {
                        adRequest.getPreloadListener().preLoadedAd(false, adRequest.getAdConfigData(), "0", "illegal data");
                    }
                    return;
                }

                if(adRequest.getAdConfigData().getPartnerType() == 2) {
                    //模板广告
                    AdKey adKey = getOrCreateAdSlot(context, adRequest.getAdConfigData().partnerPosId);
                    TTExpressBanner mTTExpressBanner = null;
                    if (adKey == null || adKey.getListener() == null || !(adKey.getListener() instanceof TTExpressBanner)) {
                        mTTExpressBanner = new TTExpressBanner(context);
                        setSlotListener(adKey, mTTExpressBanner);
                    } else {
                        mTTExpressBanner = (TTExpressBanner) adKey.getListener();
                    }
                    mTTExpressBanner.preLoadAd(context, adRequest);
                } else {
                    if(adRequest.getPreloadListener() != null) {
                        adRequest.getPreloadListener().preLoadedAd(false, adRequest.getAdConfigData(), "0", "illegal data");
                    }
                }
            } else {
                if(adRequest.getPreloadListener() != null) {
                    adRequest.getPreloadListener().preLoadedAd(false, adRequest.getAdConfigData(), "0", "illegal data");
                }
            }
        } else {
            if(adRequest.getPreloadListener() != null) {
                adRequest.getPreloadListener().preLoadedAd(false, adRequest.getAdConfigData(), "0", "illegal data");
            }
        }
    }

    /**
     * Half-screen path taken from loadBannerAd for type 4; it calls the shared TTExpressBanner
     * helper with isInterstitial set to true.
     */
    private void showExpressBanner2InterAd(Activity mActivity, AdConfigData adConfigData, String adId, JJAdManager.BannerAdEventListener adEventListener, AdPosition adPosition) {
        AdDebugLog.logDebug("TTAdManager", "showTTExpressBanner2InterAd ->");
        showExpressInterstitialAd(mActivity, adConfigData, adId, adEventListener, adPosition, true);
    }

    /**
     * Express draw load, taken from loadDrawAd for type 2. It keeps a TTExpressFeedAdLoader on the
     * slot, the class that preLoadDrawAd also stores for type 2, so a preloaded loader is reused.
     * The context here need not be an Activity.
     */
    private void showExpressNativeAd(Context mContext, String adId, AdRequest adRequest, int adCount, JJAdManager.NativeAdEventListener feedAdEventListener, AdPosition adPosition) {
        AdKey adKey = getOrCreateAdSlot(mContext, adRequest.getAdConfigData().partnerPosId);
        TTExpressFeedAdLoader ttExpressFeedAdLoader = null;
        if(adKey.getListener() == null || !(adKey.getListener() instanceof TTExpressFeedAdLoader)) {
            ttExpressFeedAdLoader = new TTExpressFeedAdLoader(mContext);
            setSlotListener(adKey, ttExpressFeedAdLoader);
        } else {
            ttExpressFeedAdLoader = (TTExpressFeedAdLoader) adKey.getListener();
        }
        ttExpressFeedAdLoader.loadExpressAd(mContext, adId, adCount, adRequest, feedAdEventListener, adPosition);
    }

    /**
     * Accepts only configs that pass isBannerAd and reports through notifyBannerAdViewFail; a
     * non-Activity context gives e101, and a disabled or too old SDK gives e100. Type 4 is refused
     * with e100, type 2 goes to TTExpressBanner with isInterstitial false, type 3 goes to
     * TTNativeBannerAdLoader, and other types fail with e102.
     */
    @Override
    public void loadInterstitialAd(Context context, String adId, AdConfigData adConfigData, JJAdManager.BannerAdEventListener adEventListener, AdPosition adPosition) {
        AdDebugLog.logDebug("TTAdManager", "getBannerAdView -> TT");
        if (!(context instanceof Activity)) {
            notifyBannerAdViewFail(adEventListener, "e101", adConfigData);
            return;
        }
        Activity mActivity = (Activity) context;
        if(isBannerAd(adConfigData)) {
            if(ttSdkSupported) {
                TTAdManagerHolder.init(mActivity.getApplicationContext(), adConfigData.partnerAppId, appId);
                if(!TTAdManagerHolder.isUseTTADSDK() || !isSdkVersionSupported()) {
                    notifyBannerAdViewFail(adEventListener, "e100", adConfigData);
                    return;
                }
                if(adConfigData.getPartnerType() == 4) {
                    // 模板半屏广告
                    notifyBannerAdViewFail(adEventListener, "e100", adConfigData);
                } else if(adConfigData.getPartnerType() == 2) {
                    //模板广告
                    showExpressInterstitialAd(mActivity, adConfigData, adId, adEventListener, adPosition, false);
                } else if(adConfigData.getPartnerType() == 3) {
                    //自渲染广告
                    showNativeBannerAd(adEventListener, adId, mActivity, adConfigData);
                } else {
                    //请求广告失败
                    notifyBannerAdViewFail(adEventListener, "e102", adConfigData);
                }
            } else {
                //不支持头条Api
                notifyBannerAdViewFail(adEventListener, "e100", adConfigData);
            }
        }else {
            notifyBannerAdViewFail(adEventListener, "e102", adConfigData);
        }
    }

    /**
     * Draw preload sends rejections to getNativeListener, not to the feed listener, with the same
     * false, "0", "illegal data" and 5 arguments. Type 2 uses TTExpressFeedAdLoader, and types 20
     * and 3 go through preloadNativeDrawAd.
     */
    @Override
    public void preLoadDrawAd(Context context, AdRequest adRequest, int adSource) {
        // A failed isDrawAd check and an unsupported SDK share the else branch and report the
        // same "illegal data" result.
        if(isDrawAd(adRequest.getAdConfigData()) && ttSdkSupported) {
            TTAdManagerHolder.init(context.getApplicationContext(), adRequest.getAdConfigData().partnerAppId, appId);
            if(!TTAdManagerHolder.isUseTTADSDK() || !isSdkVersionSupported()) {
                if(adRequest.getNativeListener() != null) {
                    adRequest.getNativeListener().onPreLoaded(false, adRequest, "0", "illegal data", 5);
                }
                return;
            }

            if(adRequest.getAdConfigData().getPartnerType() == 2) {
                //模板广告
                TTExpressFeedAdLoader ttExpressFeedAdLoader = null;
                AdKey adKey = getOrCreateAdSlot(context, adRequest.getAdConfigData().partnerPosId);
                if(adKey.getListener() == null || !(adKey.getListener() instanceof TTExpressFeedAdLoader)) {
                    ttExpressFeedAdLoader = new TTExpressFeedAdLoader(context);
                    setSlotListener(adKey, ttExpressFeedAdLoader);
                } else {
                    ttExpressFeedAdLoader = (TTExpressFeedAdLoader) adKey.getListener();
                }
                ttExpressFeedAdLoader.preLoadAd(context, adRequest);
            } else if(adRequest.getAdConfigData().getPartnerType() == 20 || adRequest.getAdConfigData().getPartnerType() == 3) {
                //自渲染广告
                preloadNativeDrawAd(context, adRequest);
            } else {
                //非法数据
                if(adRequest.getNativeListener() != null) {
                    adRequest.getNativeListener().onPreLoaded(false, adRequest, "0", "illegal data", 5);
                }
            }
        }  else  {
            if(adRequest.getNativeListener() != null) {
                adRequest.getNativeListener().onPreLoaded(false, adRequest, "0", "illegal data", 5);
            }
        }
    }

    /**
     * Express interstitial for loadBannerAd type 2. The holder is initialized again with the
     * Activity before the TTExpressInterAd on the slot is fetched or replaced.
     */
    private void showExpressInterAd(final Activity mContext, AdConfigData adConfigData, final String adId, final JJAdManager.BannerAdEventListener adEventListener, AdPosition adPosition){
        TTAdManagerHolder.init(mContext, adConfigData.partnerAppId, appId);
        AdKey adKey = getOrCreateAdSlot(mContext, adConfigData.partnerPosId);
        TTExpressInterAd ttExpressInterAd = null;
        if(adKey.getListener() == null || !(adKey.getListener() instanceof TTExpressInterAd)){
            ttExpressInterAd = new TTExpressInterAd(mContext);
            setSlotListener(adKey, ttExpressInterAd);
        } else{
            ttExpressInterAd = (TTExpressInterAd)adKey.getListener();
        }
        ttExpressInterAd.loadExpressInterAd(mContext, adId, adConfigData, adEventListener, adPosition);
    }

    /**
     * Draw load for types 20 and 3. preloadNativeDrawAd stores the same TTDrawAdLoader class on
     * the slot, so the loader a preload left there is reused here.
     */
    private void showNativeDrawAd(Context mContext, String adId, AdRequest adRequest, int adCount, JJAdManager.NativeAdEventListener feedAdEventListener, AdPosition adPosition) {
        AdKey adKey = getOrCreateAdSlot(mContext, adRequest.getAdConfigData().partnerPosId);
        TTDrawAdLoader ttDrawAdLoader= null;
        if(adKey.getListener() == null || !(adKey.getListener() instanceof TTDrawAdLoader)) {
            ttDrawAdLoader = new TTDrawAdLoader(mContext);
            setSlotListener(adKey, ttDrawAdLoader);
        } else {
            ttDrawAdLoader = (TTDrawAdLoader) adKey.getListener();
        }
        ttDrawAdLoader.loadNativeDrawAd(mContext, adId, adCount, adRequest, feedAdEventListener, adPosition);
    }

    /**
     * Shared by the express banner path (isInterstitial false) and the half-screen interstitial
     * path (true). Both keep a TTExpressBanner on the slot, so moving between the two on one slot
     * reuses the loader instead of destroying it.
     */
    private void showExpressInterstitialAd(Activity mContext, AdConfigData adConfigData , String adId, JJAdManager.BannerAdEventListener adEventListener, AdPosition adPosition, boolean isInterstitial) {
        AdKey adKey = getOrCreateAdSlot(mContext, adConfigData.partnerPosId);
        TTExpressBanner ttExpressBanner = null;
        if(adKey.getListener() == null || !(adKey.getListener() instanceof TTExpressBanner)) {
            ttExpressBanner = new TTExpressBanner(mContext);
            setSlotListener(adKey, ttExpressBanner);
        } else {
            ttExpressBanner = (TTExpressBanner)adKey.getListener();
        }
        ttExpressBanner.loadExpressAd(mContext, adId, adConfigData, adEventListener, adPosition, isInterstitial);
    }

    /**
     * Preload counterpart of showNativeDrawAd. It shares the TTDrawAdLoader slot for the
     * same key, so a preload and a later load can use one loader.
     */
    private void preloadNativeDrawAd(Context context, AdRequest adRequest) {
        AdKey adKey = getOrCreateAdSlot(context, adRequest.getAdConfigData().partnerPosId);
        TTDrawAdLoader ttDrawAdLoader = null;
        if(adKey.getListener() == null || !(adKey.getListener() instanceof TTDrawAdLoader)) {
            ttDrawAdLoader = new TTDrawAdLoader(context);
            setSlotListener(adKey, ttDrawAdLoader);
        } else {
            ttDrawAdLoader = (TTDrawAdLoader) adKey.getListener();
        }
        ttDrawAdLoader.preLoadAd(context, adRequest);
    }

    /**
     * Forwards onResume to the loaders of slots that match a config registered under adId in
     * AdConfigHelper, keyed with the given context. Slots built with another context are left
     * alone, and the method returns early when there are no configs or no tracked slots.
     */
    @Override
    public void onResume(final String adId, Context context) {
        AdDebugLog.logDebug("TTAdManager", "onResume adId= "+adId);
        List<AdConfigData> ttFeedAdDatas = AdConfigHelper.getAdConfigMap().get(adId);
        if(CommonUtils2.isListEmpty(ttFeedAdDatas) || CommonUtils2.isListEmpty(adSlots)) {
            return;
        }

        for(AdConfigData adConfigData : ttFeedAdDatas) {
            // This fresh key serves only as a probe for equals; it is never added to adSlots.
            AdKey adKey = new AdKey(adConfigData.partnerPosId, context );
            for(AdKey trackedKey : adSlots) {
                if(trackedKey.equals(adKey)) {
                    AdPreloader adPreloader = trackedKey.getListener();
                    if(adPreloader != null) {
                        AdDebugLog.logDebug("TTAdManager", "onDestroy adConfigData.partnerPosId");
                        adPreloader.onResume();
                    }
                }
            }
        }
    }

    /**
     * Native banner path for loadInterstitialAd type 3. It initializes with the Activity's
     * application context, then stores or reuses a TTNativeBannerAdLoader on the slot.
     */
    private void showNativeBannerAd(JJAdManager.BannerAdEventListener adEventListener, String adId, Activity mActivity, AdConfigData adConfigData) {
        TTAdManagerHolder.init(mActivity.getApplicationContext(), adConfigData.partnerAppId, appId);
        AdKey adKey = getOrCreateAdSlot(mActivity, adConfigData.partnerPosId);
        TTNativeBannerAdLoader ttNativeBannerAdLoader = null;
        if(adKey.getListener() == null || !(adKey.getListener() instanceof TTNativeBannerAdLoader)) {
            ttNativeBannerAdLoader = new TTNativeBannerAdLoader(mActivity);
            setSlotListener(adKey, ttNativeBannerAdLoader);
        } else {
            ttNativeBannerAdLoader = (TTNativeBannerAdLoader)adKey.getListener();
        }
        ttNativeBannerAdLoader.loadBannerAd(mActivity, adId, adConfigData, adEventListener);
    }

    /**
     * Counterpart of onResume that calls onPause. Loaders stay on their slots, so a later onResume
     * or load reaches the same objects.
     */
    @Override
    public void onPause(final String adId, Context context) {
        AdDebugLog.logDebug("TTAdManager", "onPause adId= "+adId);
        List<AdConfigData> ttFeedAdDatas = AdConfigHelper.getAdConfigMap().get(adId);
        if(CommonUtils2.isListEmpty(ttFeedAdDatas) || CommonUtils2.isListEmpty(adSlots)) {
            return;
        }

        for(AdConfigData adConfigData : ttFeedAdDatas) {
            AdKey adKey = new AdKey(adConfigData.partnerPosId, context );
            for(AdKey trackedKey : adSlots) {
                if(trackedKey.equals(adKey)) {
                    AdPreloader adPreloader = trackedKey.getListener();
                    if(adPreloader != null) {
                        AdDebugLog.logDebug("TTAdManager", "onDestroy adConfigData.partnerPosId");
                        adPreloader.onPause();
                    }
                }
            }
        }
    }

    /**
     * Silent feed preload: any failed check returns without notifying anyone. Type 2 uses
     * TTExpressFeedAd and every other type, unfiltered, uses TTFeedAdLoader; both are called
     * through internalPreLoadAd with false. For example, type 7 still reaches TTFeedAdLoader here,
     * while preLoadFeedAd would report illegal data for it.
     */
    @Override
    public void prepareLoad(Context context, AdRequest adRequest) {
        AdDebugLog.logDebug("TTAdManager", "innerPreLoadFeedAdView -> TT");
        if(isFeedAd(adRequest.getAdConfigData()) && ttSdkSupported) {
            // This adSource is the config's partner type, not the adSource argument that the other
            // preload entries receive.
            int adSource = adRequest.getAdConfigData().getPartnerType();
            TTAdManagerHolder.init(context.getApplicationContext(), adRequest.getAdConfigData().partnerAppId, appId);
            if(TTAdManagerHolder.isUseTTADSDK() && isSdkVersionSupported()) {
                if(adSource == 2) {
                    //模板广告
                    AdDebugLog.logDebug("TTAdManager", "EXPRESS ->");
                    AdKey newKey = getOrCreateAdSlot(context, adRequest.getAdConfigData().partnerPosId);
                    TTExpressFeedAd ttExpressFeedAd = null;
                    AdDebugLog.logDebug("TTAdManager", "getTTFeedExpressNativeAd..." + newKey);
                    if (newKey.getListener() == null || !(newKey.getListener() instanceof TTExpressFeedAd)) {
                        ttExpressFeedAd = new TTExpressFeedAd(context);
                        setSlotListener(newKey, ttExpressFeedAd);
                    } else {
                        ttExpressFeedAd = (TTExpressFeedAd)newKey.getListener();
                    }
                    ttExpressFeedAd.internalPreLoadAd(context, adRequest, false);
                } else {
                    //自渲染广告
                    AdDebugLog.logDebug("TTAdManager", "NATIVE DATA->");
                    AdKey adKey = getOrCreateAdSlot(context, adRequest.getAdConfigData().partnerPosId);
                    TTFeedAdLoader ttFeedLoader = null;
                    if(adKey.getListener() == null || !(adKey.getListener() instanceof TTFeedAdLoader)) {
                        ttFeedLoader = new TTFeedAdLoader(context, adKey);
                        setSlotListener(adKey, ttFeedLoader);
                    } else {
                        ttFeedLoader = (TTFeedAdLoader)adKey.getListener();
                    }
                    ttFeedLoader.internalPreLoadAd(context, adRequest, false);
                }
            }
        }
    }

    /**
     * Returns true only when the holder reports a non-empty version that
     * AppOperateUtils.isVersionAtLeast places at or above 3.9.0.0. Each caller in this class
     * initializes the holder first, because the version is read through TTAdManagerHolder.get().
     */
    private boolean isSdkVersionSupported() {
        String sdkVersion = "";
        // Catching here stops an exception from get() or getSDKVersion() from propagating into the
        // load and preload paths that call this method.
        try {
            sdkVersion = (TTAdManagerHolder.get()).getSDKVersion();
        } catch (Exception e) {
            // version stays empty and is treated as unsupported
        }
        AdDebugLog.logDebug("TTAdManager", "isSupportSDKVersion..." + sdkVersion);
        if (!TextUtils.isEmpty(sdkVersion) && AppOperateUtils.isVersionAtLeast(sdkVersion, "3.9.0.0")) {
            AdDebugLog.logDebug("TTAdManager", "isSupportSDKVersion..11111." + sdkVersion);
            return true;
        }
        AdDebugLog.logDebug("TTAdManager", "isSupportSDKVersion   unsupportSDK..." + sdkVersion);
        return false;
    }

    /**
     * Feed load needs an Activity: any other context gives e101 and a false support flag gives
     * e100, while a disabled or too old SDK gives e102 here. Type 2 goes to showExpressFeedAd
     * together with autoPlay, and types 20 and 3 go to showNativeFeedAd.
     */
    @Override
    public void loadFeedAd(Context context, String adId, AdRequest adRequest, int adCount, boolean autoPlay, JJAdManager.FeedAdEventListener adEventListener, AdPosition adPosition) {
        AdDebugLog.logDebug("TTAdManager", "getFeedAdView -> TT");
        if (!(context instanceof Activity)) {
            notifyFeedAdViewFail(adEventListener, "e101", adRequest);
            return;
        }
        Activity mActivity = (Activity) context;
        if (isFeedAd(adRequest.getAdConfigData())) {
            if(ttSdkSupported) {
                TTAdManagerHolder.init(mActivity.getApplicationContext(), adRequest.getAdConfigData().partnerAppId, appId);
                if(!TTAdManagerHolder.isUseTTADSDK() || !isSdkVersionSupported()) {
                    notifyFeedAdViewFail(adEventListener, "e102", adRequest);
                    return;
                }

                if (adRequest.getAdConfigData().getPartnerType() == 2) {
                    //模板广告
                    AdDebugLog.logDebug("TTAdManager", "EXPRESS ->");
                    showExpressFeedAd(mActivity, adRequest, adId, adRequest.getAdConfigData().adId, adCount, autoPlay, adEventListener, adPosition);
                } else if(adRequest.getAdConfigData().getPartnerType() == 20 || adRequest.getAdConfigData().getPartnerType() == 3) {
                    //自渲染广告
                    AdDebugLog.logDebug("TTAdManager", "NATIVE DATA->");
                    showNativeFeedAd(mActivity, adRequest, adId, adCount, adEventListener, adPosition);
                } else {
                    //非法数据
                    notifyFeedAdViewFail(adEventListener, "e102", adRequest);
                }
            } else {
                //不支持头条Api
                notifyFeedAdViewFail(adEventListener, "e100", adRequest);
            }
        }  else {
            notifyFeedAdViewFail(adEventListener, "e102", adRequest);
        }
    }

    /**
     * Native feed load. It uses the same TTFeedAdLoader slot entry as preLoadFeedAd and
     * prepareLoad, so loadListAd runs on the loader that those preloads used for an equal key.
     */
    private void showNativeFeedAd(Activity mContext, AdRequest adRequest, String adId, int adCount, JJAdManager.FeedAdEventListener feedAdEventListener, AdPosition adPosition) {
        TTAdManagerHolder.init(mContext, adRequest.getAdConfigData().partnerAppId, appId);
        TTFeedAdLoader ttFeedAdLoader = null;
        AdKey adKey = getOrCreateAdSlot(mContext, adRequest.getAdConfigData().partnerPosId);
        if(adKey.getListener() == null || !(adKey.getListener() instanceof TTFeedAdLoader)) {
            ttFeedAdLoader = new TTFeedAdLoader(mContext, adKey);
            setSlotListener(adKey, ttFeedAdLoader);
        } else {
            ttFeedAdLoader = (TTFeedAdLoader) adKey.getListener();
        }
        ttFeedAdLoader.loadListAd(mContext, adId, adCount, adRequest, feedAdEventListener, adPosition);
    }

    /**
     * Express feed load on the TTExpressFeedAd that preLoadFeedAd and prepareLoad store for type
     * 2; autoPlay is forwarded to loadExpressListAd.
     */
    private void showExpressFeedAd(Activity mContext, AdRequest adRequest, String adId, String adSlotId, int adCount, boolean autoPlay, JJAdManager.FeedAdEventListener feedAdEventListener, AdPosition adPosition) {
        TTAdManagerHolder.init(mContext, adRequest.getAdConfigData().partnerAppId, appId);
        TTExpressFeedAd ttExpressFeedAd = null;
        AdKey adKey = getOrCreateAdSlot(mContext, adRequest.getAdConfigData().partnerPosId);
        AdDebugLog.logDebug("TTAdManager", "getTTFeedExpressNativeAd..." + adKey);
        if(adKey.getListener() == null || !(adKey.getListener() instanceof TTExpressFeedAd)) {
            ttExpressFeedAd = new TTExpressFeedAd(mContext);
            setSlotListener(adKey, ttExpressFeedAd);
        } else {
            ttExpressFeedAd = (TTExpressFeedAd) adKey.getListener();
        }

        ttExpressFeedAd.loadExpressListAd(mContext, adId, adCount, adRequest, autoPlay, feedAdEventListener, adPosition);
    }

    /**
     * Type 3 interstitial through TTInteractionAdLoader; loadInteractionAd is passed no
     * AdPosition.
     */
    private void showFullScreenAd(Activity mContext, AdConfigData adConfigData, final String adId, JJAdManager.BannerAdEventListener adEventListener) {
        TTAdManagerHolder.init(mContext, adConfigData.partnerAppId, appId);
        AdKey adKey = getOrCreateAdSlot(mContext, adConfigData.partnerPosId);
        TTInteractionAdLoader mTTInteractionAdLoader = null;
        if(adKey.getListener() == null || !(adKey.getListener() instanceof TTInteractionAdLoader)) {
            mTTInteractionAdLoader = new TTInteractionAdLoader(mContext);
            setSlotListener(adKey, mTTInteractionAdLoader);
        } else {
            mTTInteractionAdLoader = (TTInteractionAdLoader) adKey.getListener();
        }
        mTTInteractionAdLoader.loadInteractionAd(adId, mContext, adConfigData, adEventListener);
    }

    /**
     * Type 21 interstitial load on the TTFullScreenVideoAdWrapper slot; init is given the Activity
     * itself instead of its application context.
     */
    private void showPreloadedInterstitialAd(Activity mActivity, AdConfigData adConfigData, String adId, JJAdManager.BannerAdEventListener adEventListener, AdPosition adPosition) {
        TTAdManagerHolder.init(mActivity, adConfigData.partnerAppId, this.appId);
        AdKey adKey = getOrCreateAdSlot(mActivity, adConfigData.partnerPosId);
        TTFullScreenVideoAdWrapper mTTFullScreenVideoAd = null;
        if (adKey.getListener() == null || !(adKey.getListener() instanceof TTFullScreenVideoAdWrapper)) {
            mTTFullScreenVideoAd = new TTFullScreenVideoAdWrapper(mActivity);
            setSlotListener(adKey, mTTFullScreenVideoAd);
        } else {
            mTTFullScreenVideoAd = (TTFullScreenVideoAdWrapper) adKey.getListener();
        }
        mTTFullScreenVideoAd.loadAd(mActivity, adId, adConfigData, adEventListener, adPosition);
    }

    /**
     * A non-splash config fails with e102, and a false flag or a disabled or too old SDK fails
     * with e100. No partner type is checked, so every accepted splash config reaches
     * TTSplashAd.loadAd together with the container and the isBreakThrough flag.
     */
    @Override
    public void showSplash(Activity activity, String adId, ViewGroup childContainer, AdConfigData splashAdConfigData, JJAdManager.LoadSplashListener loadSplashListener, boolean isBreakThrough, AdPosition adPosition) {
        //闪屏广告加载
        if(isSplashAd(splashAdConfigData)){
            if(ttSdkSupported) {
                TTAdManagerHolder.init(activity.getApplicationContext(), splashAdConfigData.partnerAppId, appId);
                if(!TTAdManagerHolder.isUseTTADSDK() || !isSdkVersionSupported()) {
                    notifySplashFail(activity, loadSplashListener, "e100");
                    return;
                }
                // Init is repeated with the Activity after the checks have already passed with its
                // application context.
                TTAdManagerHolder.init(activity,splashAdConfigData.partnerAppId, appId);
                AdKey adKey = getOrCreateAdSlot(activity, splashAdConfigData.partnerPosId);
                TTSplashAd ttSplashAd = null;
                if(adKey.getListener() == null || !(adKey.getListener() instanceof TTSplashAd)) {
                    ttSplashAd = new TTSplashAd(activity);
                    setSlotListener(adKey, ttSplashAd);
                } else {
                    ttSplashAd = (TTSplashAd) adKey.getListener();
                }
                ttSplashAd.loadAd(activity, adId, splashAdConfigData, childContainer, loadSplashListener, isBreakThrough, adPosition);
            } else {
                //不支持头条Api
                notifySplashFail(activity, loadSplashListener, "e100");
            }
        } else {
            notifySplashFail(activity, loadSplashListener, "e102");
        }
    }

    /**
     * Early init for splash. It runs only when partnerName equals "TT", the config is a splash
     * config and the support flag is set; there is no version check and no listener to notify.
     */
    @Override
    public void prepareAd(Activity activity, AdConfigData adConfigData) {
        AdDebugLog.logDebug("TTAdManager", "showSplashEyeView.."+adConfigData);
        if(adConfigData.partnerName.equals("TT")){
            if(isSplashAd(adConfigData) && ttSdkSupported) {
                TTAdManagerHolder.init(activity, adConfigData.partnerAppId, appId);
            }
        }
    }

    /**
     * Reward load error codes are e101 for a non-Activity context, e100 for a false flag or a
     * disabled or too old SDK, and e102 for a non-reward config or any partner type other than 6.
     * isRewardPreloadStrategy is passed both to notifyRewardFail and to requestAd.
     */
    @Override
    public void loadRewardAd(Context context, String adId, AdRequest adRequest, String extraInfo, String userID, JJAdManager.RewardAdEventListener adEventListener, boolean isRewardPreloadStrategy) {
        AdDebugLog.logDebug("TTAdManager", "showRewardAd -> TT");
        if(!(context instanceof  Activity)) {
            notifyRewardFail(adEventListener, isRewardPreloadStrategy, "e101", adRequest);
            return;
        }

        Activity mActivity = (Activity) context;
        if(isRewardAd(adRequest.getAdConfigData())) {
            if(ttSdkSupported) {
                TTAdManagerHolder.init(mActivity.getApplicationContext(), adRequest.getAdConfigData().partnerAppId, appId);
                if(!TTAdManagerHolder.isUseTTADSDK() || !isSdkVersionSupported()) {
                    notifyRewardFail(adEventListener, isRewardPreloadStrategy, "e100", adRequest);
                    return;
                }
                //奖励视频广告
                if (adRequest.getAdConfigData().getPartnerType() == 6) {
                    showRewardVideoInternal(mActivity, adId, adRequest,extraInfo, userID, adEventListener, isRewardPreloadStrategy);
                } else {
                    notifyRewardFail(adEventListener, isRewardPreloadStrategy, "e102", adRequest);
                }
            } else {
                //不支持头条Api，加载失败
                notifyRewardFail(adEventListener, isRewardPreloadStrategy, "e100", adRequest);
            }
        } else {
            notifyRewardFail(adEventListener, isRewardPreloadStrategy, "e102", adRequest);
        }
    }

    /**
     * Keeps one RewardVideoAdLoader per slot; requestAd receives extraInfo, userID and the preload
     * flag together with the request.
     */
    private void showRewardVideoInternal(Activity mContext, String adId, AdRequest adRequest, String extraInfo, String userID, JJAdManager.RewardAdEventListener adEventListener, boolean isRewardPreload) {
        TTAdManagerHolder.init(mContext, adRequest.getAdConfigData().partnerAppId, appId);
        AdKey adKey = getOrCreateAdSlot(mContext, adRequest.getAdConfigData().partnerPosId);
        RewardVideoAdLoader rewardVideoAdLoader = null;
        if(adKey.getListener() == null || !(adKey.getListener() instanceof RewardVideoAdLoader)) {
            rewardVideoAdLoader = new RewardVideoAdLoader(mContext);
            setSlotListener(adKey, rewardVideoAdLoader);
        } else {
            rewardVideoAdLoader = (RewardVideoAdLoader) adKey.getListener();
        }
        rewardVideoAdLoader.requestAd(mContext, adRequest, extraInfo, userID, isRewardPreload);
    }

    /**
     * Draw load does not require an Activity. Failures go to notifyFeedLoadFail with e100 for
     * support or version problems, and with e102 for a non-draw config or a type other than 2, 20
     * or 3.
     */
    @Override
    public void loadDrawAd(Context context, String adId, AdRequest adRequest, int adCount, JJAdManager.NativeAdEventListener feedAdEventListener, AdPosition adPosition) {
        if(isDrawAd(adRequest.getAdConfigData())) {
            if(ttSdkSupported) {
                //需要加载广告
                TTAdManagerHolder.init(context.getApplicationContext(), adRequest.getAdConfigData().partnerAppId, appId);
                if(!TTAdManagerHolder.isUseTTADSDK() || !isSdkVersionSupported()) {
                    notifyFeedLoadFail(feedAdEventListener, "e100", adRequest);
                    return;
                }

                if(adRequest.getAdConfigData().getPartnerType() == 2) {
                    //模板广告
                    showExpressNativeAd(context, adId, adRequest, adCount, feedAdEventListener, adPosition);
                } else if(adRequest.getAdConfigData().getPartnerType() == 20 || adRequest.getAdConfigData().getPartnerType() == 3) {
                    //自渲染广告
                    showNativeDrawAd(context, adId, adRequest, adCount, feedAdEventListener, adPosition);
                } else {
                    //非法广告
                    notifyFeedLoadFail(feedAdEventListener, "e102", adRequest);
                }
            } else {
                //不支持头条Api
                notifyFeedLoadFail(feedAdEventListener, "e100", adRequest);
            }
        }  else  {
            notifyFeedLoadFail(feedAdEventListener, "e102", adRequest);
        }
    }

    /**
     * Sets the slot's loader. A slot already tracked has its old loader released; a new slot is
     * tracked once.
     */
    private void setSlotListener(AdKey adKey, AdPreloader listener) {
        // Example: a slot holding a TTFeedAdLoader that is asked for a TTExpressFeedAd has the
        // first loader's onDestroy called before the second is set. A key with no loader yet
        // counts as untracked and is appended here.
        if (adKey.getListener() != null) {
            adKey.getListener().onDestroy();
        } else {
            adSlots.add(adKey);
        }
        adKey.setListener(listener);
    }

    /**
     * Linear search by equals over adSlots. A miss returns a new key that stays untracked until
     * setSlotListener adds it, so a lookup on its own never grows the list.
     */
    private AdKey getOrCreateAdSlot(Context context, String adConfigId) {
        AdKey markKey = new AdKey(adConfigId, context);
        for (AdKey adKey : adSlots) {
            if (adKey.equals(markKey)) {
                return adKey;
            }
        }
        return markKey;
    }

    /**
     * Returns true unconditionally; the constructor stores the result in ttSdkSupported.
     */
    public static boolean isSupported(){
        return true;
    }

    /**
     * With an Application context, every slot that has a loader is destroyed and untracked,
     * whatever position it holds. With any other context, only slots equal to a key built from a
     * config under adId and that context are destroyed. Nothing happens when adId has no configs
     * or no slot is tracked.
     */
    @Override
    public void onDestroy(String adId, Context context) {
        AdDebugLog.logDebug("TTAdManager", "onDestroy adId= "+adId + "context:"+context.getClass().getSimpleName());
        // Configs are read from AdConfigHelper at call time, so slots for positions no longer
        // registered under adId are not reached by the per-context branch.
        List<AdConfigData> ttFeedAdDatas = AdConfigHelper.getAdConfigMap().get(adId);
        if(CommonUtils2.isListEmpty(ttFeedAdDatas) || CommonUtils2.isListEmpty(adSlots)) {
            return;
        }

        for(AdConfigData adConfigData : ttFeedAdDatas) {
            // This branch ignores the config and runs once per config. The first pass removes
            // every slot that has a loader, so later passes find nothing to destroy.
            if(context instanceof Application) {
                // an application context releases every slot
                List<AdKey> deleteAdKeys = new ArrayList<>();
                // Keys are collected first and removed after the loop, because removing from the
                // ArrayList inside a for-each would throw ConcurrentModificationException.
                for(AdKey trackedKey : adSlots) {
                    AdPreloader adPreloader = trackedKey.getListener();
                    if(adPreloader != null) {
                        AdDebugLog.logDebug("TTAdManager", "onDestroy adConfigData.partnerPosId");
                        adPreloader.onDestroy();
                        deleteAdKeys.add(trackedKey);
                    }
                }

                for (AdKey adKey : deleteAdKeys) {
                    adSlots.remove(adKey);
                }
                continue;
            }
            // Context is part of the key, so destroying for one Activity leaves in place any slot
            // made with another Activity for the same position.
            AdKey adKey = new AdKey(adConfigData.partnerPosId, context);
            AdDebugLog.logDebug("TTAdManager", "onDestroy..." + adKey);

            List<AdKey> deleteAdKeys = new ArrayList<>();
            for(AdKey trackedKey : adSlots) {
                if(trackedKey.equals(adKey)) {
                    AdPreloader adPreloader = trackedKey.getListener();
                    if(adPreloader != null) {
                        AdDebugLog.logDebug("TTAdManager", "onDestroy adConfigData.partnerPosId");
                        adPreloader.onDestroy();
                        deleteAdKeys.add(trackedKey);
                    }
                }
            }

            // Removal waits until the scan ends for the same reason as in the Application branch;
            // a slot whose loader is null is neither destroyed nor removed.
            for (AdKey trackedKey : deleteAdKeys) {
                adSlots.remove(trackedKey);
            }
        }
    }
}
