/*
 * Adapts the GDT SDK to the BaseAdManager contract as one process-wide instance. initSdk starts
 * the SDK once and tracks progress in initState, set from the SDK's start callback. The lifecycle
 * methods look up every config entry of an ad ID and pause, resume or drop the preloaders of
 * tracked AdKey entries that match that entry's partner position ID and context. Each load and
 * show method reports failure at once with a fixed error code through the base notify helpers, and
 * preLoadFeedAd reports an unsuccessful preload, so this manager loads no ads itself.
 */
package com.smart.system.advertisement.GDTADPackage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class GDTAdManager extends BaseAdManager{
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile GDTAdManager sInstance;

    /**
     * checkSupport always returns true, so the support guard in initSdk never returns early.
     */
    private boolean supportGdt;

    /**
     * Tracked ads; the lifecycle methods match entries with AdKey.equals against a key built from
     * a partner position ID and a context.
     */
    private List<AdKey> loadedAds;

    /**
     * Set right after the SDK start is requested, before its callback runs, so true does not mean
     * the start succeeded; initState holds the outcome.
     */
    private boolean initialized;

    /**
     * Weak keys let an entry disappear once its preloader is no longer referenced elsewhere.
     */
    private Map<AdPreloader, String> adViewTags;

    public static GDTAdManager getInstance() {
        if (sInstance == null) {
            synchronized (GDTAdManager.class) {
                if (sInstance == null) {
                    sInstance = new GDTAdManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null until getInstance has run, and never creates the instance.
     */
    public static GDTAdManager peekInstance() {
        return sInstance;
    }

    /**
     * None before the first initSdk, Initializing while the start is pending, then Success or
     * Failure from the start callback.
     */
    private InitState initState = InitState.None;

    private GDTAdManager() {
        this.loadedAds = new ArrayList<>();
        supportGdt = checkSupport();
        AdDebugLog.logDebug("GDTAdManager", "mIsSupportGDTSdk = " + supportGdt );
        adViewTags = new WeakHashMap<>();
    }

    private boolean checkSupport() {
        return true;
    }

    /**
     * Synchronized so two callers cannot both pass the state check; only None or Failure let a
     * start proceed, so a failed start can be retried. The conversion setting is applied before
     * initWithoutStart and start, in that order.
     */
    public synchronized void initSdk(Context context, String gdAdKey){
        if (!supportGdt) {
            return;
        }

        if (InitState.Initializing == initState || InitState.Success == initState) {
            return;
        }

        initState = InitState.Initializing;

        Map<String, Boolean> gdtSettingMap = new HashMap<>();
        gdtSettingMap.put("hieib", false);
        GlobalSetting.setConvOptimizeInfo(gdtSettingMap);

        GDTAdSdk.initWithoutStart(context, gdAdKey);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartFailed(Exception e) {
                AdDebugLog.logErrorMessage("gdt onStartFailed:", e.toString());
                initState = InitState.Failure;
            }

            @Override
            public void onStartSuccess() {
                initState = InitState.Success;
                AdDebugLog.logDebug("GDTAdManager", "gdt onStartSuccess:");
            }
        });
        initialized = true;
        AdDebugLog.logDebug("GDTAdManager", "init gdt sdk, verson= " + gdAdKey);
    }

    public boolean getInitialized() {
        return initialized;
    }


    @Keep
    public enum InitState {
        Success, Failure, Initializing, None
    }

    /**
     * Uses the config's partnerAppId as the key for the SDK start.
     */
    @Override
    public void initSdk(Context context, AdConfigData adConfigData) {
        initSdk(context, adConfigData.partnerAppId);
    }

    /**
     * With an Application context, every tracked entry that has a preloader is paused and removed,
     * whatever its position; with any other context only entries equal to the key for that
     * position and context are. Matches are collected first and removed after the loop, because
     * removing from an ArrayList inside its for-each loop throws ConcurrentModificationException;
     * entries without a preloader stay tracked.
     */
    @Override
    public void onDestroy(String adId, Context context) {
        AdDebugLog.logDebug("GDTAdManager", "onDestroy adId= " + adId);
        List<AdConfigData> datas = AdConfigHelper.getAdConfigMap().get(adId);
        for (AdConfigData adConfigData : datas) {
            if (context instanceof Application) {
                List<AdKey> destroyedAds = new ArrayList<>();
                for (AdKey adKey : loadedAds) {
                    AdPreloader adPreloader = adKey.getListener();
                    if (adPreloader != null) {
                        AdDebugLog.logDebug("GDTAdManager", "onDestroy adConfigData.partnerPosId");
                        adPreloader.onPause();
                        destroyedAds.add(adKey);
                    }
                }
                for (AdKey adKey : destroyedAds) {
                    loadedAds.remove(adKey);
                }
            } else {
                AdKey adKey = new AdKey(adConfigData.partnerPosId, context);
                AdDebugLog.logDebug("GDTAdManager", "onDestroy..." + adKey);
                List<AdKey> destroyedAds = new ArrayList<>();
                for (AdKey loadedKey : loadedAds) {
                    if (loadedKey.equals(adKey)) {
                        AdPreloader adPreloader = loadedKey.getListener();
                        if (adPreloader != null) {
                            AdDebugLog.logDebug("GDTAdManager", "onDestroy adConfigData.partnerPosId");
                            adPreloader.onPause();
                            destroyedAds.add(loadedKey);
                        }
                    }
                }
                for (AdKey ad : destroyedAds) {
                    loadedAds.remove(ad);
                }
            }
        }
    }

    /**
     * Pauses matching preloaders but keeps their entries, so a later onResume can reach them.
     */
    @Override
    public void onPause(String adId, Context context) {
        AdDebugLog.logDebug("GDTAdManager", "onPause adId= " + adId);
        List<AdConfigData> datas = AdConfigHelper.getAdConfigMap().get(adId);
        for (AdConfigData adConfigData : datas) {
            AdKey adKey = new AdKey(adConfigData.partnerPosId, context);
            for (AdKey loadedKey : loadedAds) {
                if (loadedKey.equals(adKey)) {
                    AdPreloader adPreloader = loadedKey.getListener();
                    if (adPreloader != null) {
                        AdDebugLog.logDebug("GDTAdManager", "onDestroy adConfigData.partnerPosId");
                        adPreloader.onPause();
                    }
                }
            }
        }
    }

    @Override
    public void onResume(String adId, Context context) {
        AdDebugLog.logDebug("GDTAdManager", "onResume adId= " + adId);
        List<AdConfigData> datas = AdConfigHelper.getAdConfigMap().get(adId);
        for (AdConfigData adConfigData : datas) {
            AdKey adKey = new AdKey(adConfigData.partnerPosId, context);
            for (AdKey loadedKey : loadedAds) {
                if (loadedKey.equals(adKey)) {
                    AdPreloader adPreloader = loadedKey.getListener();
                    if (adPreloader != null) {
                        AdDebugLog.logDebug("GDTAdManager", "onDestroy adConfigData.partnerPosId");
                        adPreloader.onResume();
                    }
                }
            }
        }
    }

    /**
     * Splash is not served; it fails at once with "e100".
     */
    @Override
    public void showSplash(Activity activity, String posId, ViewGroup adContainer, AdConfigData adConfigData, JJAdManager.LoadSplashListener loadSplashListener, boolean isThirdSplashLoad, AdPosition adPosition) {
        notifySplashFail(activity, loadSplashListener, "e100");
    }

    @Override
    public void loadFeedAd(Context context, String posId, AdRequest adRequest, final int width, final boolean isVideo, final JJAdManager.FeedAdEventListener listener, AdPosition adPosition) {
        AdDebugLog.logDebug("GDTAdManager", "getFeedAdView -> TC");
        notifyFeedAdViewFail(listener, "e100", adRequest);
    }

    @Override
    public void loadDrawAd(Context context, String posId, AdRequest adRequest, int adCount, JJAdManager.NativeAdEventListener listener, AdPosition adPosition) {
        notifyFeedLoadFail(listener, "e102", adRequest);
    }

    @Override
    public void loadBannerAd(Context context, String posId,AdConfigData adConfigData, JJAdManager.BannerAdEventListener listener, AdPosition adPosition) {
        notifyInterstitialFail(listener, "e103", adConfigData);
    }

    /**
     * Reports an unsuccessful preload through the request's native listener when there is one;
     * otherwise nothing happens.
     */
    @Override
    public void preLoadFeedAd(Context context, AdRequest adRequest, int adCount) {
        AdDebugLog.logDebug("GDTAdManager", "preLoadFeedAdView -> TT");
        if (adRequest.getNativeListener() != null) {
            adRequest.getNativeListener().onPreLoaded(false, adRequest, "0", "illegal data", 5);
        }
    }

    @Override
    public void loadInterstitialAd(Context context, String posId, AdConfigData adConfigData, JJAdManager.BannerAdEventListener listener, AdPosition adPosition) {
        AdDebugLog.logDebug("GDTAdManager", "getBannerAdView -> TC");
        notifyBannerAdViewFail(listener, "e100", adConfigData);
    }

    @Override
    public void loadRewardAd(Context context, String posId, AdRequest adRequest, String userId, String extra, final JJAdManager.RewardAdEventListener listener, boolean isPreload) {
        notifyRewardFail(listener, isPreload, "e100", adRequest);
    }

}
