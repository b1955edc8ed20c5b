/*
 * Routes Sigmob splash and interstitial requests to per-position ad objects and relays lifecycle
 * events to them. A single lazily created instance keeps a list of AdKey entries, each holding the
 * AdPreloader last attached for one partner position and context. The splash and interstitial
 * paths reuse an entry whose preloader already has the needed type, or destroy the old one and
 * attach a new preloader. initSdk starts the SDK before the first load. onPause, onResume and
 * onDestroy look up the positions configured for an ad id and forward to matching cached
 * preloaders, while the feed, reward, draw and loadInterstitialAd requests report failure at once.
 */
package com.smart.system.advertisement.SIGMOBPackage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;

import java.util.ArrayList;
import java.util.List;

public class SigmobAdManager extends BaseAdManager {
    private static final String TAG = "SigmobAdManager";
    private static volatile SigmobAdManager instance;
    /**
     * This is a field initializer, so the probe runs before the constructor body logs its result;
     * it is false when the Sigmob classes cannot be loaded at runtime.
     */
    private boolean mIsSupportSigmobSdk = isSigmobSdkAvailable();
    // 当前缓存的广告
    private List<AdKey> cachedAds = new ArrayList<>();
    /**
     * Set after the first successful start so that later initSdk calls return at once.
     */
    private boolean mInited = false;
    private SigmobAdManager() {
        AdDebugLog.logDebug(TAG,"mIsSupportTTSdk = " + mIsSupportSigmobSdk);
    }
    public static SigmobAdManager getInstance() {
        if (instance == null) {
            synchronized (SigmobAdManager.class) {
                if (instance == null) {
                    instance = new SigmobAdManager();
                }
            }
        }
        return instance;
    }
    /**
     * Returns the singleton without creating it, so the result is null until getInstance has run
     * once.
     */
    public static SigmobAdManager peekInstance() {
        return instance;
    }

    @Override
    public void prepareAd(Activity activity, AdConfigData splashConfigData) {
        AdDebugLog.logDebug(TAG, "showSplashEyeView.." + splashConfigData);
    }

    @Override
    public void onPause(String adId, Context context) {
        AdDebugLog.logDebug(TAG, "onPause adId= " + adId);
        // Each position configured for adId is compared with every cache entry, and entries
        // without a preloader are skipped.
        List<AdConfigData> adConfigDataList = AdConfigHelper.getAdConfigMap().get(adId);
        for (AdConfigData adConfigData : adConfigDataList) {
            AdKey adKey = new AdKey(adConfigData.partnerPosId, context);
            for (AdKey cachedKey : cachedAds) {
                if (cachedKey.equals(adKey)) {
                    AdPreloader adPreloader = cachedKey.getListener();
                    if (null != adPreloader) {
                        AdDebugLog.logDebug(TAG, "onDestroy adConfigData.partnerPosId");
                        adPreloader.onPause();
                    }
                }
            }
        }
    }

    @Override
    public void showSplash(Activity activity, String adId, ViewGroup adParent, AdConfigData adData, JJAdManager.LoadSplashListener listener,
                           boolean isPrefetch, AdPosition pos) {
        // The order of checks decides the code: a non-splash config reports e102 even when the SDK
        // is also missing, and only a splash config without the SDK reports e100.
        if (!isSplashAd(adData)) {
            notifySplashFail(activity, listener, "e102");
            return;
        }
        if (!mIsSupportSigmobSdk) {
            notifySplashFail(activity, listener, "e100");
            return;
        }
        // The holder may be a fresh key that is not yet in cachedAds; it is added below only when
        // a new preloader is attached.
        AdKey adKey = getOrCreateAdHolder(activity, adData.partnerPosId);
        AdPreloader adPreloader = adKey.getListener();
        initSdk(activity, adData);
        // An existing SigmobSplashAd for this key is reused; a preloader of any other type is
        // destroyed before it is replaced.
        if (null != adPreloader && adPreloader instanceof SigmobSplashAd) {
            adPreloader = (SigmobSplashAd) adPreloader;
        } else  {
            if (null != adPreloader) {
                adPreloader.onDestroy();
            }
            adPreloader = new SigmobSplashAd(activity);
            adKey.setListener(adPreloader);
            if (!cachedAds.contains(adKey)) {
                cachedAds.add(adKey);
            }
        }
        SigmobSplashAd  finalSplashAd = (SigmobSplashAd) adPreloader;
        // isPrefetch is passed as the splash's disableAutoHide flag, so true makes the splash
        // finish its host activity when the ad closes.
        finalSplashAd.loadSplashAd(activity, adId, adData, adParent, listener,
                isPrefetch);
    }
    @Override
    public void onResume(String adId, Context context) {
        AdDebugLog.logDebug(TAG, "onResume adId= " + adId);
        List<AdConfigData> configDataList = AdConfigHelper.getAdConfigMap().get(adId);
        for (AdConfigData configData : configDataList) {
            AdKey adKey = new AdKey(configData.partnerPosId, context);
            for (AdKey cachedKey : cachedAds) {
                if (cachedKey.equals(adKey)) {
                    AdPreloader adPreloader = cachedKey.getListener();
                    if (null != adPreloader) {
                        AdDebugLog.logDebug(TAG, "onDestroy adConfigData.partnerPosId");
                        adPreloader.onResume();
                    }
                }
            }
        }
    }
    @Override
    public void loadBannerAd(Context context, String adId, AdConfigData adData, JJAdManager.BannerAdEventListener listener, AdPosition pos) {
        AdDebugLog.logDebug(TAG, "getInterstitialAdView -> ");
        // Interstitials need an Activity, so any other context fails with e101 before the type and
        // SDK checks run.
        if (!(context instanceof Activity)) {
            notifyInterstitialFail(listener, "e101", adData);
            return;
        }
        Activity activity = (Activity) context;
        if (isInterstitialAd(adData)) {
            if (mIsSupportSigmobSdk) {
                // Only configs with partner type 7 are loaded; any other value fails with e102.
                if (adData.getPartnerType() == 7) {
                    loadInterstitialWithActivity(activity, adData, adId, listener, pos);
                } else {
                    notifyInterstitialFail(listener, "e102", adData);
                }
            } else {
                notifyInterstitialFail(listener, "e100", adData);
            }
        } else {
            notifyInterstitialFail(listener, "e102", adData);
        }
    }

    /**
     * Uses the same reuse-or-replace scheme as showSplash, except that the SDK is started before
     * the holder lookup; the chosen SigmobInterstitialAd then does the load.
     */
    private void loadInterstitialWithActivity(Activity activity, AdConfigData adData, String adId, JJAdManager.BannerAdEventListener listener, AdPosition pos) {
        initSdk(activity, adData);
        AdKey adKey = getOrCreateAdHolder(activity, adData.partnerPosId);
        SigmobInterstitialAd  adPreloader;
        AdPreloader preloader = adKey.getListener();
        if (null != preloader && preloader instanceof SigmobInterstitialAd) {
            adPreloader = (SigmobInterstitialAd) preloader;
        } else {
            if (null != preloader) {
                preloader.onDestroy();
            }
            adPreloader = new SigmobInterstitialAd(activity);
            adKey.setListener(adPreloader);
            if (!cachedAds.contains(adKey)) {
                cachedAds.add(adKey);
            }
        }
        adPreloader.loadAd(activity, adId, adData, listener, pos);
    }
    /**
     * banner类型广告，暂不支持
     */
    @Override
    public void loadInterstitialAd(Context context, String adId, AdConfigData adData, JJAdManager.BannerAdEventListener listener, AdPosition pos) {
        AdDebugLog.logDebug(TAG, "getBannerAdView -> ");
        notifyBannerAdViewFail(listener, "e100", adData);
    }

    @Override
    public void loadFeedAd(Context context, String adId, AdRequest adRequest, int index, boolean refreshDirectly, JJAdManager.FeedAdEventListener listener, AdPosition pos) {
        AdDebugLog.logDebug(TAG, "getFeedAdView ->T");
        notifyFeedAdViewFail(listener, "e100", adRequest);
    }

    @Override
    public void loadRewardAd(Context context, String adId, AdRequest adRequest, String userId, String extra, JJAdManager.RewardAdEventListener rewardAdEventListener, boolean isLoadAd) {
        AdDebugLog.logDebug(TAG, "showRewardAd -> TT");
        notifyRewardFail(rewardAdEventListener, isLoadAd, "e100", adRequest);
    }

    @Override
    public void loadDrawAd(Context context, String adId, AdRequest adRequest, int adCount, JJAdManager.NativeAdEventListener nativeAdEventListener, AdPosition pos) {
        notifyFeedLoadFail(nativeAdEventListener, "e102", adRequest);
    }

    /**
     * Returns the cached key that equals a new (partnerPosId, context) key, or that new key
     * unregistered when none matches, so callers must add it to cachedAds themselves.
     */
    private AdKey getOrCreateAdHolder(Context context, String partnerPosId) {
        AdKey requestKey = new AdKey(partnerPosId, context);
        for (AdKey cachedAd : cachedAds) {
            if (cachedAd.equals(requestKey)) {
                return cachedAd;
            }
        }
        return requestKey;
    }


    /**
     * 初始化Sigmob SDK，只执行一次
     */
    @Override
    public void initSdk(Context activity, AdConfigData splashConfigData) {
        if (mInited) {
            return;
        }
        WindAds  ads = WindAds.sharedAds();
        String appKey="";

        try{
            // The app key comes from the manifest meta-data entry sigmob.app_key; a missing
            // package or a null metaData bundle throws, and the catch leaves an empty key.
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getApplicationInfo().packageName, PackageManager.GET_META_DATA);
            appKey = appInfo.metaData.getString("sigmob.app_key");
        }catch (Exception e){
            e.printStackTrace();
            AdDebugLog.logDebug(TAG, "app_key...="+e.getMessage());
            appKey = "";
        }

        AdDebugLog.logDebug(TAG, "app_key="+appKey);

        // getString returns null when the entry is absent, so that case also starts with an empty
        // key; in both branches the app id comes from the passed config.
        if(appKey != null){
            ads.startWithOptions(activity, new WindAdOptions(splashConfigData.partnerAppId, appKey,false));
        }else {
            ads.startWithOptions(activity, new WindAdOptions(splashConfigData.partnerAppId, "",false));
        }
        // Set only after startWithOptions returns, so if it throws the manager stays uninitialised
        // and the next call tries again.
        mInited = true;
    }
    @Override
    public void onDestroy(String adId, Context context) {
        AdDebugLog.logDebug(TAG, "onDestroy adId= " + adId);
        List<AdConfigData> adConfigDataList = AdConfigHelper.getAdConfigMap().get(adId);
        for (AdConfigData adConfigData : adConfigDataList) {
            // A non-Application context destroys only entries that match each configured position
            // for that context, while an Application context destroys every cached preloader
            // whatever its position.
            if (!(context instanceof Application)) {
                AdKey adKey = new AdKey(adConfigData.partnerPosId, context);
                AdDebugLog.logDebug(TAG, "onDestroy..." + adKey);
                // Removals are collected and applied after the loop, because removing from the
                // ArrayList while iterating it would throw ConcurrentModificationException;
                // entries without a preloader stay cached.
                List<AdKey> removeList = new ArrayList<>();
                for (AdKey cachedKey : cachedAds) {
                    if (cachedKey.equals(adKey)) {
                        AdPreloader adPreloader = cachedKey.getListener();
                        if (null != adPreloader) {
                            AdDebugLog.logDebug(TAG, "onDestroy adConfigData.partnerPosId");
                            adPreloader.onDestroy();
                            removeList.add(cachedKey);
                        }
                    }
                }
                for (AdKey rKey : removeList) {
                    cachedAds.remove(rKey);
                }
            } else {
                List<AdKey> removeList = new ArrayList<>();
                for (AdKey key : cachedAds) {
                    AdPreloader adPreloader = key.getListener();
                    if (null != adPreloader) {
                        AdDebugLog.logDebug(TAG, "onDestroy adConfigData.partnerPosId");
                        adPreloader.onDestroy();
                        removeList.add(key);
                    }
                }
                for (AdKey key : removeList) {
                    cachedAds.remove(key);
                }
            }
        }
    }

    // 通过访问SDK类判断Sigmob SDK是否已集成
    private boolean isSigmobSdkAvailable() {
        // Only NoClassDefFoundError changes the result to false; any other outcome of reading
        // WindAds.TAG leaves it true.
        boolean isAvailable = true;
        try {
            String probe = WindAds.TAG;
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            isAvailable = false;
        }
        return isAvailable;
    }
}
