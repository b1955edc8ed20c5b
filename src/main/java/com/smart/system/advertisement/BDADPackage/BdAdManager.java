/*
 * Adapts the base ad-manager interface to a video ad SDK that may be absent from the classpath.
 * One lazily created instance checks at construction whether the SDK class loads, and initSdk uses
 * that flag to initialize the SDK at most once. Each ad request answers at once with a failure
 * callback carrying a code string; lifecycle hooks only log or do nothing.
 */
package com.smart.system.advertisement.BDADPackage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.video.adsdk.BDADSDK;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;

import java.util.Map;
import java.util.WeakHashMap;

public class BdAdManager extends BaseAdManager {
    /**
     * volatile lets double-checked locking publish the instance safely, so no thread sees a partly
     * constructed manager.
     */
    private static volatile BdAdManager instance;
    /**
     * Set once in the constructor; decides whether initSdk touches the SDK at all.
     */
    private boolean mIsSupportBdSdk = false;
    /**
     * Guarded by the synchronized private initSdk, so BDADSDK.init runs only once per manager.
     */
    private boolean mInit = false;
    private Map<String, AdPreloader> adCache = new WeakHashMap<>();

    private BdAdManager() {
        mIsSupportBdSdk = isSupportBdSdk();
        AdDebugLog.logDebug("BdAdManager", "mIsSupportBdSdk = " + mIsSupportBdSdk);
    }

    public static BdAdManager getInstance() {
        // The first check skips locking after creation; the second, inside the lock, stops two
        // threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (BdAdManager.class) {
                if (instance == null) {
                    instance = new BdAdManager();
                }
            }
        }
        return instance;
    }

    private synchronized void initSdk(Context context) {
        if (mIsSupportBdSdk) {
            if (!mInit) {
                // Throws ClassCastException if the application context is not an Application.
                BDADSDK.init((Application) context.getApplicationContext());
                mInit = true;
                AdDebugLog.logDebug("BdAdManager", "init bd sdk, verson= ");
            }
            AdDebugLog.logDebug("BdAdManager", "bd --> mInit = " + mInit);
        } else {
            AdDebugLog.logDebug("BdAdManager", "bd init unsupported.");
        }
    }

    @Override
    public void initSdk(Context context, AdConfigData adConfigData) {
        // The config is ignored; initialization depends only on SDK presence and mInit.
        initSdk(context);
    }

    @Override
    public void showSplash(Activity activity, String partnerId, ViewGroup adContainer, AdConfigData adConfigData, JJAdManager.LoadSplashListener loadSplashListener, boolean isPreload, AdPosition position) {
        // Fails without touching the container; isPreload and position are ignored.
        notifySplashFail(activity, loadSplashListener, "e100");
    }

    @Override
    public void loadBannerAd(Context context, String partnerId, AdConfigData adConfigData, JJAdManager.BannerAdEventListener listener, AdPosition position) {
        AdDebugLog.logDebug("BdAdManager", "getBannerAdView -> BD");
        notifyBannerAdViewFail(listener, "e101", adConfigData);
    }

    @Override
    public void loadInterstitialAd(Context context, String partnerId, AdConfigData adConfigData, JJAdManager.BannerAdEventListener listener, AdPosition position) {
        AdDebugLog.logDebug("BdAdManager", "getInterstitialAdView -> BD");
        // Interstitial failures go through the banner helper, but with a different code from
        // banners.
        notifyBannerAdViewFail(listener, "e100", adConfigData);
    }

    @Override
    public void loadFeedAd(Context context, String partnerId, AdRequest adRequest, int count, boolean isPreload, JJAdManager.FeedAdEventListener adEventListener, AdPosition position) {
        AdDebugLog.logDebug("BdAdManager", "getFeedAdView -> BD");
        notifyFeedAdViewFail(adEventListener, "e101", adRequest);
    }

    @Override
    public void loadRewardAd(Context context, String partnerId, AdRequest adRequest, String userAlias, String reward, JJAdManager.RewardAdEventListener rewardVideoAdEventListener, boolean autoShow) {
        AdDebugLog.logDebug("BdAdManager", "showRewardAd -> BD");
        notifyRewardFail(rewardVideoAdEventListener, autoShow, "e100", adRequest);
    }

    @Override
    public void onPause(String partnerId, Context context) {
        AdDebugLog.logDebug("BdAdManager", "onPause adId= " + partnerId);

    }

    @Override
    public void onDestroy(String partnerId, Context context) {
        AdDebugLog.logDebug("BdAdManager", "onDestroy adId= " + partnerId);

    }

    @Override
    public void onResume(String partnerId, Context context) {
    }

    /**
     * Unlike getInstance, never creates the manager, so it returns null until getInstance has run.
     */
    public static BdAdManager peekInstance() {
        return instance;
    }


    private boolean isSupportBdSdk() {
        try {
            // Only probes that the class loads; a ClassNotFoundException is printed and marks the
            // SDK unsupported.
            Class.forName("com.baidu.video.adsdk.BDADSDK");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void loadDrawAd(Context context, String partnerId, AdRequest adRequest, int adCount, JJAdManager.NativeAdEventListener nativeAdEventListener, AdPosition adPosition) {
        // Draw ads report failure through the feed-load helper with the native listener.
        notifyFeedLoadFail(nativeAdEventListener, "e102", adRequest);
    }
}
