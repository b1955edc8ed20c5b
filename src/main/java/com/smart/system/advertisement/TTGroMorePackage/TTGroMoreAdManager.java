/*
 * Routes ad requests for one ad-network family to loader objects for each ad format, and keeps one
 * loader per slot key across calls. Each public entry point checks the context type, the ad format
 * and the partner type of the config. When a check fails it reports a coded failure to the
 * caller's listener; otherwise it initialises the SDK through TTAdManagerHolder and hands the
 * request to a loader. Loaders are found through getAdSlot and registered in the shared adSlots
 * list through setSlotListener, and the lifecycle methods later scan that list to resume, pause or
 * destroy them. The feed, native-preload and splash paths wait for SDK initialisation through
 * listener objects that post the actual load to the main thread.
 */
package com.smart.system.advertisement.TTGroMorePackage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.TTADPackage.TTAdManagerHolder;
import com.smart.system.advertisement.common.util.CommonUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TTGroMoreAdManager extends BaseAdManager {
    /**
     * Volatile, so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile TTGroMoreAdManager instance;


    /**
     * Capability flags are set once in the private constructor. The TT and GroMore probes return
     * true unconditionally, so only the Baidu flag can ever be false.
     */
    private boolean mIsSupportTTSdk;
    private boolean mIsSupportBAIDUSdk;
    private boolean mIsSupportGromoreSdk;


    private HashMap<String, Double> prices = new HashMap<>();
    /**
     * Registry of slot keys that have a loader attached. Only setSlotListener adds entries and
     * only onDestroy removes them. getAdSlot searches the list by equality, so a key equal to a
     * registered one always resolves to the registered instance and its loader.
     */
    List<AdKey> adSlots = new ArrayList<>();

    /** Puts a new loader on the slot: the one it replaces is released, and the slot is tracked once. */
    private void setSlotListener(AdKey adSlot, AdPreloader listener) {
        // The old loader gets its onDestroy call before the slot stops pointing at it. If the same
        // loader object were set again, it would be destroyed first and then stored back.
        if (adSlot.getListener() != null) {
            adSlot.getListener().onDestroy();
        }
        adSlot.setListener(listener);
        // contains uses AdKey equality, so a key equal to a registered one is never added twice.
        // When getAdSlot returned the registered instance, only its listener changes here.
        if (!adSlots.contains(adSlot)) {
            adSlots.add(adSlot);
        }
    }


    /**
     * 获取价格
     */
    public Double getPrice(String adSlotIdStr) {
        // Missing entries read as 0, so callers never get null. For example, getPrice("x") before
        // any setPrice("x", …) returns 0.0.
        Double price = prices.get(adSlotIdStr);
        if(price==null) price=0d;
        return price;
    }

    public void setPrice(String adSlotIdStr,double price) {
        // Overwrites any earlier price stored under the same slot id string.
        prices.put(adSlotIdStr,price);
    }

    /**
     * Returns null until getInstance has created the singleton, so callers can check for it
     * without creating it.
     */
    public static TTGroMoreAdManager peekInstance() {
        return instance;
    }

    public static TTGroMoreAdManager getInstance() {
        // The unsynchronized test skips the lock once the instance exists. The second test inside
        // the lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (TTGroMoreAdManager.class) {
                if (instance == null) {
                    instance = new TTGroMoreAdManager();
                }
            }
        }
        return instance;
    }


    private TTGroMoreAdManager() {
        // The probes run only here, so the flags stay fixed for the singleton's lifetime.
        mIsSupportTTSdk = isTtSdkAvailable();
        mIsSupportBAIDUSdk=isBaiduSdkAvailable();
        mIsSupportGromoreSdk=isGroMoreAvailable();

        AdDebugLog.logDebug("TTGroMoreAdManager", "mIsSupportTTSdk = " + mIsSupportTTSdk);

    }

    /**
     * Reports the flag captured at construction; the probe behind it returns true.
     */
    public  boolean isGroMoreSupported(){
        return mIsSupportGromoreSdk;
    }

    private  boolean isGroMoreAvailable(){
        return true;
    }



    private  boolean isTtSdkAvailable(){
        return true;
    }
    public boolean isBaiduSupported() {
        return mIsSupportBAIDUSdk;
    }

    private  boolean isBaiduSdkAvailable(){
        // Reads a static field of the Baidu SDK class so that the class has to be resolved, and
        // returns false only through the catch. The never-taken throw makes ClassNotFoundException
        // a possible exception of the try block, which lets the catch clause compile.
        try {
            // 防止没引入百度SDK
            if (false) {
                throw (ClassNotFoundException) null;
            }
            int probe = MobadsPermissionSettings.a;
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }

    }


    @Override
    public void preLoadInterstitialAd(Context context, AdRequest request, int reason) {
        // This preload path reports "0" both for a non-Activity context and for a partner type
        // other than 7. It reports e102 for a non-interstitial config and e100 when the TT flag is
        // off. Each report goes only to a preload listener that is set.
        if(!(context instanceof Activity))
        {
            if(request.getPreloadListener()!=null)
            {
                request.getPreloadListener().preLoadedAd(false, request.getAdConfig(), "0","context is not activity");
            }
            return;
        }

        if (!isInterstitialAd(request.getAdConfig())) {
            if(request.getPreloadListener()!=null)
            {
                request.getPreloadListener().preLoadedAd(false, request.getAdConfig(),"e102", "illegal data");
            }
            return;
        }
        Activity activity=(Activity)context;
        if (mIsSupportTTSdk) {
            // Only partner type 7 is preloaded here. It uses the full-screen video loader, which
            // loadInterstitialAdView also picks for an equal slot key, so an ad preloaded here
            // stays with the loader that later loads it.
            if (request.getAdConfig().getPartnerType() == 7) {
                TTAdManagerHolder.init(activity, request.getAdConfig().partnerAppId,appId);
                AdKey adSlot = getAdSlot(activity, request.getAdConfig().partnerPosId);
                TTFullScreenVideoLoader ttAdInterstitial = null;
                // The slot's loader is reused only when it is already of this type. Any other
                // loader on the slot is destroyed and replaced through setSlotListener, and every
                // load path below repeats this pattern.
                AdPreloader preloader=adSlot.getListener();
                if(preloader!=null&&preloader instanceof TTFullScreenVideoLoader)
                {
                    ttAdInterstitial=(TTFullScreenVideoLoader) preloader;
                }else{
                    ttAdInterstitial=new TTFullScreenVideoLoader(activity);
                    setSlotListener(adSlot, ttAdInterstitial);
                }
                // Preloading runs on the existing or new loader with the original context, not the
                // cast activity.
                ttAdInterstitial.preLoadAd(context,request);
            } else {
                if(request.getPreloadListener()!=null)
                {
                    request.getPreloadListener().preLoadedAd(false, request.getAdConfig(), "0", "illegal data");
                }
            }
        } else {
            if(request.getPreloadListener()!=null)
            {
                request.getPreloadListener().preLoadedAd(false, request.getAdConfig(), "e100", "illegal data");
            }
        }
    }


    @Override
    public void preLoadFeedAd(Context context, AdRequest request, int reason) {
        AdDebugLog.logDebug("TTGroMoreAdManager", "preLoadFeedAdView -> GroMore");
        // Only feed configs with partner type 20, 3 or 2 are preloaded. Every other branch reports
        // "0" and "illegal data" with 5 as the last argument, so callers cannot tell these failure
        // causes apart by code.
        if (isFeedAd(request.getAdConfig())) {
            if (mIsSupportTTSdk) {
                if (request.getAdConfig().getPartnerType() == 20 ||
                        request.getAdConfig().getPartnerType() == 3 ||
                        request.getAdConfig().getPartnerType() == 2) {
                    // The loader is not resolved here. NativeInitListener resolves the slot and
                    // its loader only after initComplete reports success.
                    preLoadNativeDataFeedAd(context, request, reason);
                    return;
                }
                if(request.getFeedPreloadListener()!=null)
                {
                    request.getFeedPreloadListener().onPreLoaded(false, request, "0", "illegal data",5);
                }
                return;
            } else {
                if(request.getFeedPreloadListener()!=null)
                {
                    request.getFeedPreloadListener().onPreLoaded(false, request, "0", "illegal data",5);
                }
                return;
            }
        } else {
            if(request.getFeedPreloadListener()!=null)
            {
                request.getFeedPreloadListener().onPreLoaded(false, request, "0", "illegal data",5);
            }
            return;
        }
    }

    private void preLoadNativeDataFeedAd(Context context, AdRequest request, int reason) {
        AdDebugLog.logDebug("TTGroMoreAdManager", "preLoadNativeDataFeedAd ->");
        // Unlike most paths, init here receives a listener, so creating the feed loader and
        // preloading happen on the main thread after init rather than inline.
        TTAdManagerHolder.init(context, request.getAdConfig().partnerAppId, appId, new NativeInitListener(this, context, request));
    }


    @Override
    public void preLoadDrawAd(Context context, AdRequest request, int reason) {

        // A non-draw config and a disabled TT flag both fail here with e102. The failure goes to
        // the feed load listener, not the preload listener.
        if(!isDrawAd(request.getAdConfig())||!mIsSupportTTSdk)
        {
            if(request.getFeedLoadListener()!=null)
            {
                request.getFeedLoadListener().onPreLoaded(false, request, "e102", "illegal data",5);
            }
            return;
        }

        // Init takes the application context, while the slot key below is still built from the
        // caller's context.
        TTAdManagerHolder.init(context.getApplicationContext(), request.getAdConfig().partnerAppId,appId);
        if (request.getAdConfig().getPartnerType()== 2||
                request.getAdConfig().getPartnerType()==3||
                request.getAdConfig().getPartnerType()==20)
        {
            AdKey adSlot = getAdSlot(context, request.getAdConfig().partnerPosId);

            AdPreloader preloader=adSlot.getListener();
            TTGroMoreDrawAdLoader drawLoader=null;
            if(preloader!=null&&preloader instanceof TTGroMoreDrawAdLoader)
            {
                drawLoader=(TTGroMoreDrawAdLoader) preloader;
            }else {
                drawLoader = new TTGroMoreDrawAdLoader(context);
                setSlotListener(adSlot, drawLoader);
            }
            // loadNativeAdView later finds this same loader for an equal key and calls
            // loadExpressAd on it.
            drawLoader.preLoadAd(context,request);

        }else{
            if(request.getFeedLoadListener()!=null)
            {
                request.getFeedLoadListener().onPreLoaded(false, request, "e102", "illegal data",5);
            }
        }
    }



    @Override
    public void loadInterstitialAd(Context context, String adSlotIdStr, AdConfigData adConfigData, JJAdManager.BannerAdEventListener adEventListener, AdPosition adPosition) {
        AdDebugLog.logDebug("TTGroMoreAdManager", "getBannerAdView -> GroMore");
        // The checks and the loader here are the banner ones. The config must pass isBannerAd with
        // partner type 4 or 2, and loadBannerAdView then drives an express banner loader.
        if(!(context instanceof Activity)) {
            notifyBannerAdViewFail(adEventListener, "e101",  adConfigData);
            return;
        }
        Activity activity=(Activity)context;
        if (!isBannerAd(adConfigData)) {
            notifyBannerAdViewFail(adEventListener, "e102", adConfigData);
            return;
        }
        if (mIsSupportTTSdk) {
            if (adConfigData.getPartnerType() == 4 || adConfigData.getPartnerType() == 2) {
                loadBannerAdView(activity, adConfigData, adSlotIdStr, adEventListener, adPosition,false);
            } else {
                notifyBannerAdViewFail(adEventListener, "e102", adConfigData);
            }
        } else {
            notifyBannerAdViewFail(adEventListener, "e100", adConfigData);
        }
    }


    @Override
    public void initSdk(Context context, AdConfigData adConfigData) {
        // Only initialises the SDK with the application context and the config's partner app id;
        // nothing is loaded.
        TTAdManagerHolder.init(context.getApplicationContext(), adConfigData.partnerAppId, appId);
    }


    @Override
    public void prepareLoad(Context context, AdRequest request) {
        AdDebugLog.logDebug("TTGroMoreAdManager", "innerPreLoadFeedAdView -> GroMore");
        // When any condition fails this method does nothing, and no listener is called. On success
        // it preloads through the same feed loader that loadFeedAdView and the native preload path
        // reuse for an equal key.
        if (isFeedAd(request.getAdConfig()) && mIsSupportTTSdk
                && (request.getAdConfig().getPartnerType() == 20 || request.getAdConfig().getPartnerType() == 3
                || request.getAdConfig().getPartnerType() == 2)) {
            TTAdManagerHolder.init(context, request.getAdConfig().partnerAppId,appId);
            AdKey adSlot = getAdSlot(context, request.getAdConfig().partnerPosId);
            AdPreloader preloader=adSlot.getListener();
            AdDebugLog.logDebug("TTGroMoreAdManager","getTTGromoreNativeAd..."+hashCode()+"....."+(preloader==null?"null":preloader instanceof TTGroFeedAd));
            TTGroFeedAd ttGroFeedAd=null;
            if(preloader!=null&&preloader instanceof TTGroFeedAd)
            {
                ttGroFeedAd=(TTGroFeedAd)preloader;
            }else {
                ttGroFeedAd = new TTGroFeedAd(context, adSlot);
                setSlotListener(adSlot, ttGroFeedAd);
            }
            // The false flag is passed through unchanged to the feed loader's internal preload.
            ttGroFeedAd.internalPreLoadAd(context, request, false);
        }
    }


    /**
     * Calls onResume on every registered loader whose key equals a key built from this
     * context and one of the slot's partner position ids.
     */
    @Override
    public void onResume(String adSlotIdStr, Context context) {
        AdDebugLog.logDebug("TTGroMoreAdManager", "onResume adId= " + adSlotIdStr);
        // The caller's slot id is resolved to all of its partner configs. A slot id with no
        // configs, or an empty registry, ends the call before any key is built.
        List<AdConfigData> list = AdConfigHelper.getAdConfigMap().get(adSlotIdStr);
        if (CommonUtils2.isListEmpty(list)) {return;}
        if (CommonUtils2.isListEmpty(adSlots)) {return;}
        for (AdConfigData adConfigData : list) {
            AdKey adSlot = new AdKey(adConfigData.partnerPosId, context);
            // Every registered key equal to the built key is resumed, and keys without a loader
            // are skipped.
            for(AdKey registeredSlot:adSlots)
            {
                if(registeredSlot.equals(adSlot)) {
                    AdPreloader adPreloader=registeredSlot.getListener();
                    if(adPreloader!=null) {
                        AdDebugLog.logDebug("TTGroMoreAdManager", "onDestroy adConfigData.partnerPosId");
                        adPreloader.onResume();
                    }
                }
            }
        }
    }


    /**
     * Same matching as onResume, but pauses the matched loaders instead of refreshing them.
     */
    @Override
    public void onPause(String adSlotIdStr, Context context) {
        AdDebugLog.logDebug("TTGroMoreAdManager", "onPause adId= " + adSlotIdStr);
        List<AdConfigData> list = AdConfigHelper.getAdConfigMap().get(adSlotIdStr);
        if (CommonUtils2.isListEmpty(list)) {return;}
        if (CommonUtils2.isListEmpty(adSlots)) {return;}
        for (AdConfigData adConfigData : list) {
            // One config can match several registered keys; each of them is paused, and keys
            // without a loader are skipped.
            AdKey adSlot = new AdKey(adConfigData.partnerPosId, context);
            for(AdKey registeredSlot:adSlots)
            {
                if(registeredSlot.equals(adSlot)) {
                    AdPreloader adPreloader=registeredSlot.getListener();
                    if(adPreloader!=null) {
                        AdDebugLog.logDebug("TTGroMoreAdManager", "onDestroy adConfigData.partnerPosId");
                        adPreloader.onPause();
                    }
                }
            }
        }
    }



    /**
     * Calls onDestroy on matched loaders and then drops their keys from the registry.
     */
    @Override
    public void onDestroy(String adSlotIdStr, Context context) {
        AdDebugLog.logDebug("TTGroMoreAdManager", "onDestroy adId= " + adSlotIdStr);
        List<AdConfigData> list = AdConfigHelper.getAdConfigMap().get(adSlotIdStr);
        if (CommonUtils2.isListEmpty(list)) {return;}
        if (CommonUtils2.isListEmpty(adSlots)) {return;}
        for (AdConfigData adConfigData : list) {

            // An Application context destroys every registered loader, whatever its position id,
            // and drops those keys, while keys with no loader stay registered. Because this runs
            // inside the config loop, later iterations find no loader left to destroy.
            if(context instanceof Application)
            {
                // Removals are collected and applied after the scan, because removing from adSlots
                // inside the for-each would throw ConcurrentModificationException.
                List<AdKey> removeList=new ArrayList<>();
                for(AdKey adSlot:adSlots)
                {
                    AdPreloader adPreloader=adSlot.getListener();
                    if(adPreloader!=null) {
                        AdDebugLog.logDebug("TTGroMoreAdManager", "onDestroy adConfigData.partnerPosId");
                        adPreloader.onDestroy();
                        removeList.add(adSlot);
                    }
                }

                for(AdKey removeObj:removeList)
                {
                    adSlots.remove(removeObj);
                }
            }else {
                // Any other context destroys only the loaders whose key equals one built from this
                // context and the config's position id.
                AdKey adSlot = new AdKey(adConfigData.partnerPosId, context);
                AdDebugLog.logDebug("TTGroMoreAdManager", "onDestroy..." + adSlot);
                List<AdKey> removeList = new ArrayList<>();
                for (AdKey registeredSlot : adSlots) {
                    // Keys that match but have no loader are left in the registry.
                    if (registeredSlot.equals(adSlot)) {
                        AdPreloader adPreloader = registeredSlot.getListener();
                        if (adPreloader != null) {
                            AdDebugLog.logDebug("TTGroMoreAdManager", "onDestroy adConfigData.partnerPosId");
                            adPreloader.onDestroy();
                            removeList.add(registeredSlot);
                        }
                    }
                }

                for (AdKey removeObj : removeList) {
                    adSlots.remove(removeObj);
                }
            }


        }
    }

    @Override
    public void loadBannerAd(Context context, String adSlotIdStr, AdConfigData adConfigData, JJAdManager.BannerAdEventListener adEventListener, AdPosition adPosition) {
        AdDebugLog.logDebug("TTGroMoreAdManager", "getInterstitialAdView -> GroMore");
        // The checks and the loader here are the interstitial ones: the config must pass
        // isInterstitialAd with partner type 7, and loadInterstitialAdView then drives the
        // full-screen video loader.
        if(!(context instanceof Activity)) {
            notifyInterstitialFail(adEventListener, "e101", adConfigData);
            return;
        }
        Activity activity=(Activity)context;
        if (!isInterstitialAd(adConfigData)) {
            notifyInterstitialFail(adEventListener, "e102", adConfigData);
            return;
        }
        if (mIsSupportTTSdk) {
            if (adConfigData.getPartnerType() == 7) {
                loadInterstitialAdView(activity, adConfigData, adSlotIdStr, adEventListener, adPosition);

            } else {
                notifyInterstitialFail(adEventListener, "e102", adConfigData);
            }
        } else {
            notifyInterstitialFail(adEventListener, "e100", adConfigData);
        }
    }

    @Override
    public void loadFeedAd(Context context, String adSlotIdStr, AdRequest request, int adCount, boolean needDownloadApp, JJAdManager.FeedAdEventListener adEventListener, AdPosition adPosition) {
        AdDebugLog.logDebug("TTGroMoreAdManager", "getFeedAdView -> GroMore");
        if (!(context instanceof Activity)) {
            notifyFeedAdViewFail(adEventListener, "e101", request);
            return;
        }

        if (!isFeedAd(request.getAdConfig())) {
            notifyFeedAdViewFail(adEventListener, "e102", request);
        } else if (mIsSupportTTSdk) {
            // If the SDK is not yet initialised, the partner-type check is deferred to
            // FeedInitListener, which loads on the main thread after init. The check and load run
            // inline only when init has already succeeded, and in both cases the final log line
            // runs before any deferred load.
            if(TTAdManagerHolder.getInstance().getInitState()!= TTAdManagerHolder.InitState.Success)
            {
                TTAdManagerHolder.init(context, request.getAdConfig().partnerAppId, appId, new FeedInitListener(this,request, context, adSlotIdStr, adCount, needDownloadApp, adEventListener, adPosition));
            } else if (request.getAdConfig().getPartnerType() == 20 || request.getAdConfig().getPartnerType() == 2 ||
                    request.getAdConfig().getPartnerType() == 3) {
                loadFeedAdView(context, request, adSlotIdStr, request.getAdConfig().adId, adCount, needDownloadApp, adEventListener, adPosition);
            } else {
                notifyFeedAdViewFail(adEventListener, "e102", request);
            }
        } else {
            notifyFeedAdViewFail(adEventListener, "e100", request);
        }
        AdDebugLog.logDebug("TTGroMoreAdManager", "getFeedAdView -> GroMore.....end");
    }

    /**
     * Loads a draw ad as an express view.
     */
    @Override
    public void loadDrawAd(Context context, String adSlotIdStr, AdRequest request, int adCount, JJAdManager.NativeAdEventListener adEventListener, AdPosition adPosition) {
        if (!(context instanceof Activity)) {
            notifyFeedLoadFail(adEventListener, "e101", request);
            return;
        }
        if (!isDrawAd(request.getAdConfig())) {
            notifyFeedLoadFail(adEventListener, "e102", request);
            return;
        }
        // Partner types 2, 3 and 20 go to loadNativeAdView, whose loader is the one preLoadDrawAd
        // uses for an equal key.
        if (mIsSupportTTSdk) {
            if (request.getAdConfig().getPartnerType() == 2||
                    request.getAdConfig().getPartnerType()==3||
                    request.getAdConfig().getPartnerType()==20) {
                loadNativeAdView(context, adSlotIdStr, request, adCount, adEventListener, adPosition);
            } else {
                notifyFeedLoadFail(adEventListener, "e102", request);
            }
        } else {
            notifyFeedLoadFail(adEventListener, "e100", request);
        }
    }

    @Override
    public void showSplash(Activity activity, String adSlotIdStr, ViewGroup container, AdConfigData adConfigData, JJAdManager.LoadSplashListener loadSplashListener, boolean needStartDemoList, AdPosition adPosition) {
        // The signature already requires an Activity, so there is no context check. A non-splash
        // config fails with e102 and a disabled TT flag with e100, and a failed init later reports
        // e105 from SplashInitListener.
        if (!isSplashAd(adConfigData)) {
            notifySplashFail(activity,loadSplashListener, "e102");
            return;
        }
        if (mIsSupportTTSdk) {
            // The key and its current loader are captured now. The later load uses this captured
            // loader rather than looking the slot up again after init.
            AdKey adKey = getAdSlot(activity, adConfigData.partnerPosId);
            AdPreloader preloader = adKey.getListener();
            TTAdManagerHolder.init(activity, adConfigData.partnerAppId, appId, new SplashInitListener(this, preloader, activity, adKey,adSlotIdStr, adConfigData,container,loadSplashListener,needStartDemoList,adPosition));
        } else {
            notifySplashFail(activity,loadSplashListener, "e100");
        }

    }

    @Override
    public void prepareAd(Activity activity, AdConfigData config) {

        AdDebugLog.logDebug("TTGroMoreAdManager", "showSplashEyeView.." + config);
        // Only starts SDK init for splash configs whose partner name is exactly "TTGM"; nothing is
        // loaded and no listener is called. partnerName must be non-null, because equals is called
        // on it.
        if (config.partnerName.equals("TTGM") && isSplashAd(config)) {
            if (mIsSupportTTSdk) {
                TTAdManagerHolder.init(activity, config.partnerAppId,appId);
            }
        }
    }



    @Override
    public void loadRewardAd(Context context, String adSlotIdStr, AdRequest request, String userId, String rewardName, JJAdManager.RewardAdEventListener adEventListener, boolean needSplash) {
        AdDebugLog.logDebug("TTGroMoreAdManager", "showRewardAd -> GroMore");
        if (!(context instanceof Activity)) {
            notifyRewardFail(adEventListener, needSplash, "e101", request);
            return;
        }
        Activity activity=(Activity)context;
        if (!isRewardAd(request.getAdConfig())) {
            notifyRewardFail(adEventListener, needSplash, "e102", request);
            return;
        }
        if (mIsSupportTTSdk) {
            // Only partner type 6 is loaded as a reward ad. needSplash is forwarded to every
            // failure report as well as to the loader.
            if (request.getAdConfig().getPartnerType() == 6) {
                loadRewardAdView(activity, adSlotIdStr, request, userId, rewardName, adEventListener, needSplash);
            } else {
                notifyRewardFail(adEventListener, needSplash, "e102", request);
            }
        } else {
            notifyRewardFail(adEventListener, needSplash, "e100", request);
        }
    }

    private void loadRewardAdView(Activity activity, String adSlotIdStr, AdRequest request, String userId, String rewardName, JJAdManager.RewardAdEventListener adEventListener, boolean needSplash) {
        TTAdManagerHolder.init(activity, request.getAdConfig().partnerAppId,appId);
        AdKey adSlot = getAdSlot(activity, request.getAdConfig().partnerPosId);
        AdPreloader preloader=adSlot.getListener();
        TTGroRewardAd ttRewardVideoAd=null;
        if(preloader!=null&&preloader instanceof TTGroRewardAd)
        {
            ttRewardVideoAd=(TTGroRewardAd)preloader;
        }else{
            ttRewardVideoAd = new TTGroRewardAd(activity);
            setSlotListener(adSlot, ttRewardVideoAd);
        }
        // userId, rewardName and needSplash reach the loader unchanged.
        ttRewardVideoAd.loadAdByType(activity, request, userId, rewardName, needSplash);
    }

    /**
     * Builds a fresh key from the position id and context, then returns the registered key equal
     * to it, or the fresh key when none matches. The fresh key is not registered here; it joins
     * adSlots only if the caller passes it to setSlotListener, so a lookup alone never grows the
     * registry.
     */
    private AdKey getAdSlot(Context context, String adSlotIdStr) {
        AdKey adSlot = new AdKey(adSlotIdStr, context);
        for (AdKey registeredSlot : adSlots) {
            if (registeredSlot.equals(adSlot)) {
                return registeredSlot;
            }
        }
        return adSlot;
    }

    private void loadNativeAdView(Context context, String adSlotIdStr, AdRequest request, int adCount, JJAdManager.NativeAdEventListener adEventListener, AdPosition adPosition) {
        TTAdManagerHolder.init(context, request.getAdConfig().partnerAppId,appId);
        AdKey adSlot = getAdSlot(context, request.getAdConfig().partnerPosId);
        AdPreloader preloader=adSlot.getListener();
        TTGroMoreDrawAdLoader drawLoader=null;
        if(preloader!=null&&preloader instanceof TTGroMoreDrawAdLoader)
        {
            drawLoader=(TTGroMoreDrawAdLoader)preloader;
        }else {
            drawLoader = new TTGroMoreDrawAdLoader(context);
            setSlotListener(adSlot, drawLoader);
        }
        // loadExpressAd receives a count of 1 together with the caller's slot id string and
        // request.
        drawLoader.loadExpressAd(context, adSlotIdStr, 1, request, adEventListener, adPosition);
    }

    /**
     * 通过gromore的插屏形式加载广告
     */
    private void loadInterstitialAdView(Activity activity, AdConfigData adConfigData, String adSlotIdStr, JJAdManager.BannerAdEventListener bannerAdEventListener, AdPosition adPosition) {
        TTAdManagerHolder.init(activity, adConfigData.partnerAppId,appId);
        AdKey adSlot = getAdSlot(activity, adConfigData.partnerPosId);
        AdPreloader preloader=adSlot.getListener();
        TTFullScreenVideoLoader ttInterstitial = null;
        if(preloader!=null&&preloader instanceof TTFullScreenVideoLoader)
        {
            ttInterstitial=(TTFullScreenVideoLoader) preloader;
        }else{
            ttInterstitial=new TTFullScreenVideoLoader(activity);
            setSlotListener(adSlot, ttInterstitial);
        }
        ttInterstitial.loadAd(activity,adSlotIdStr,adConfigData,bannerAdEventListener,adPosition);
    }

    private void loadBannerAdView(Activity activity, AdConfigData adConfigData, String adSlotIdStr, JJAdManager.BannerAdEventListener bannerAdEventListener, AdPosition adPosition,boolean isTest) {
        // Init takes the application context, while the key and the banner loader use the
        // activity. isTest arrives as false from its only caller in this class.
        TTAdManagerHolder.init(activity.getApplicationContext(), adConfigData.partnerAppId,appId);
        AdKey adSlot = getAdSlot(activity, adConfigData.partnerPosId);
        AdPreloader preloader=adSlot.getListener();
        TTGroExpressBanner expressBanner = null;
        if(preloader!=null&&preloader instanceof TTGroExpressBanner)
        {
            expressBanner=(TTGroExpressBanner)preloader;
        }else {
            expressBanner = new TTGroExpressBanner(activity);
            setSlotListener(adSlot, expressBanner);
        }
        expressBanner.loadExpressAd(activity, adSlotIdStr, adConfigData,bannerAdEventListener, adPosition,isTest);
    }

    /**
     * Reached directly from loadFeedAd when init has already succeeded, and from FeedLoadRunnable
     * after a deferred init. init is called again here in both cases.
     */
    final void loadFeedAdView(Context context, AdRequest request, String adSlotIdStr, String adId, int adCount, boolean needDownloadApp, JJAdManager.FeedAdEventListener adEventListener, AdPosition adPosition) {
        TTAdManagerHolder.init(context, request.getAdConfig().partnerAppId,appId);
        AdKey adSlot = getAdSlot(context, request.getAdConfig().partnerPosId);
        AdPreloader preloader=adSlot.getListener();
        AdDebugLog.logDebug("TTGroMoreAdManager","getTTGromoreNativeAd..."+hashCode()+"....."+(preloader==null?"null":preloader instanceof TTGroFeedAd));
        TTGroFeedAd ttGroFeedAd=null;
        if(preloader!=null&&preloader instanceof TTGroFeedAd)
        {
            ttGroFeedAd=(TTGroFeedAd)preloader;

        }else {
            // A new feed loader receives the slot key it is then registered under.
            ttGroFeedAd = new TTGroFeedAd(context, adSlot);
            setSlotListener(adSlot, ttGroFeedAd);
        }
        // adCount and needDownloadApp are forwarded unchanged to the list load.
        ttGroFeedAd.loadListAd(context,adSlotIdStr, adCount, request, needDownloadApp, adEventListener, adPosition);
    }

    /**
     * Holds every argument of the original loadFeedAd call, so the load can be replayed once SDK
     * init reports back.
     */
    class FeedInitListener implements TTAdManagerHolder.TTInitSDkListener{

        private final AdRequest request;
        private final Context context;
        private final String adSlotIdStr;
        private final int adCount;
        private final boolean needDownloadApp;
        private final JJAdManager.FeedAdEventListener adEventListener;
        private final AdPosition adPosition;
        private final TTGroMoreAdManager owner;

        FeedInitListener(TTGroMoreAdManager owner,AdRequest request, Context context, String adSlotIdStr, int adCount, boolean needDownloadApp, JJAdManager.FeedAdEventListener adEventListener, AdPosition adPosition) {
            this.owner = owner;
            this.request = request;
            this.context = context;
            this.adSlotIdStr = adSlotIdStr;
            this.adCount = adCount;
            this.needDownloadApp = needDownloadApp;
            this.adEventListener = adEventListener;
            this.adPosition = adPosition;
        }

        /**
         * On success the load is posted to the main looper, so it runs on the UI thread whatever
         * thread reports completion. On failure, e102 is reported directly on the reporting
         * thread.
         */
        @Override public void initComplete(boolean isSuccess, int reason) {
            if(isSuccess)
            {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new FeedLoadRunnable(this));
            }else{
                owner.notifyFeedAdViewFail(adEventListener, "e102", request);
            }
        }

        class FeedLoadRunnable implements Runnable
        {

            private final FeedInitListener initListener;

            FeedLoadRunnable(FeedInitListener initListener) {
                this.initListener = initListener;
            }

            @Override
            public void run() {
                // The partner-type check happens here, after init, because loadFeedAd skipped it
                // while init was pending.
                if (initListener.request.getAdConfig().getPartnerType() == 20 ||
                        initListener.request.getAdConfig().getPartnerType() == 3 ||
                        initListener.request.getAdConfig().getPartnerType() == 2) {
                    owner.loadFeedAdView(context, request, adSlotIdStr, request.getAdConfig().adId, adCount, needDownloadApp, adEventListener, adPosition);
                } else {
                    owner.notifyFeedAdViewFail(adEventListener, "e102", request);
                }
            }
        }


    }

    /**
     * Carries the context and request of preLoadNativeDataFeedAd. A failed init is reported as
     * "init failed" to the feed preload listener, if one is set.
     */
    class NativeInitListener implements TTAdManagerHolder.TTInitSDkListener{
        private final TTGroMoreAdManager owner;
        private final Context context;
        private final AdRequest request;

        NativeInitListener(TTGroMoreAdManager owner, Context context, AdRequest request) {
            this.owner = owner;
            this.context = context;
            this.request = request;
        }

        @Override public void initComplete(boolean isSuccess, int reason) {
            if(isSuccess)
            {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new NativeLoadRunnable(this));
            }else{
                if(request.getFeedPreloadListener()!=null)
                {
                    request.getFeedPreloadListener().onPreLoaded(false, request, "0", "init failed",5);
                }
            }
        }

        class NativeLoadRunnable implements Runnable
        {

            private final NativeInitListener initListener;

            NativeLoadRunnable(NativeInitListener initListener) {
                this.initListener = initListener;
            }

            @Override
            public void run() {
                // Slot lookup and loader creation happen here on the main thread, so this path
                // touches the registry only after init has succeeded.
                AdKey adSlot = owner.getAdSlot(context, request.getAdConfig().partnerPosId);
                AdPreloader preloader=adSlot.getListener();
                TTGroFeedAd ttGroFeedAd=null;
                if(preloader!=null&&preloader instanceof TTGroFeedAd)
                {
                    ttGroFeedAd=(TTGroFeedAd)preloader;
                }else {
                    ttGroFeedAd = new TTGroFeedAd(context, adSlot);
                    owner.setSlotListener(adSlot, ttGroFeedAd);
                }
                // The feed loader preloads with the request's own preload listener; no other
                // listener is passed.
                ttGroFeedAd.preLoadAd(context, request);
            }
        }


    }





    /**
     * Keeps showSplash's arguments together with the key and the loader read at that time.
     */
    class SplashInitListener implements TTAdManagerHolder.TTInitSDkListener{

        private final AdPreloader preloader;
        private final TTGroMoreAdManager owner;
        private final Activity activity;
        private final AdKey adKey;
        private final String adSlotIdStr;
        private final AdConfigData adConfigData;
        private final ViewGroup container;
        private final JJAdManager.LoadSplashListener loadSplashListener;
        private final boolean needStartDemoList;
        private final AdPosition adPosition;

        SplashInitListener(TTGroMoreAdManager owner, AdPreloader preloader, Activity activity, AdKey adKey, String adSlotIdStr, AdConfigData adConfigData, ViewGroup container, JJAdManager.LoadSplashListener loadSplashListener, boolean needStartDemoList, AdPosition adPosition) {
            this.owner = owner;
            this.preloader = preloader;
            this.activity = activity;
            this.adKey = adKey;
            this.adSlotIdStr = adSlotIdStr;
            this.adConfigData = adConfigData;
            this.container = container;
            this.loadSplashListener = loadSplashListener;
            this.needStartDemoList = needStartDemoList;
            this.adPosition = adPosition;
        }

        @Override public void initComplete(boolean isSuccess, int reason) {
            if(isSuccess)
            {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new SplashLoadRunnable(this));
            }else{
                owner.notifySplashFail(activity, loadSplashListener, "e105");
            }

        }

        class SplashLoadRunnable implements Runnable
        {

            private final SplashInitListener initListener;

            SplashLoadRunnable(SplashInitListener initListener) {
                this.initListener = initListener;
            }

            @Override
            public void run() {
                TTGroSplashAd ttSplashAd=null;
                // The captured loader is reused only when it is a splash loader. Otherwise a new
                // one replaces whatever the captured key holds, and setSlotListener registers the
                // key.
                if(preloader!=null&&preloader instanceof TTGroSplashAd)
                {
                    ttSplashAd=(TTGroSplashAd)preloader;
                }else {
                    ttSplashAd = new TTGroSplashAd(activity);
                    owner.setSlotListener(adKey, ttSplashAd);
                }
                // The container and the splash listener from showSplash reach the loader
                // unchanged.
                ttSplashAd.loadSplashAd(activity, adSlotIdStr, adConfigData,container,loadSplashListener,needStartDemoList,adPosition);
            }
        }
    }
}
