/*
 * Singleton manager for the Zhitou SDK that serves splash ads only. Banner, interstitial, feed and
 * reward loads fail at once with code e101. The constructor checks once whether the SDK classes
 * are present, and if they are, it forwards SDK stat events to JJAdManager's AppStatAgent.
 * showSplash initializes the SDK on first use, then reuses or creates a JJZhitouSplashAd cached
 * under the config's partnerPosId. onPause, onResume and onDestroy look up every config listed for
 * an adId and pass the lifecycle call to the matching cached loaders; onDestroy also evicts them.
 */
package com.smart.system.advertisement.JJZhitouPackage;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.smart.sdk.zhitouadvertise.JJZhitouAdConfig;
import com.smart.sdk.zhitouadvertise.JJZhitouAdSDK;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class JJZhitouAdManager extends BaseAdManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile JJZhitouAdManager instance;
    /**
     * Set after the first successful init, so later initSdk calls do nothing.
     */
    private boolean sdkInitialized;
    private boolean zhitouSdkSupported;
    /**
     * Keyed by partnerPosId. Because it is a WeakHashMap, an entry can vanish once its key string
     * is no longer strongly reachable, and the next showSplash then builds a new loader.
     */
    private Map<String, AdPreloader> splashAdCache;

    private JJZhitouAdManager() {
        // Computed once, so the result holds for the whole life of the singleton.
        zhitouSdkSupported = isZhitouSdkSupported();
        splashAdCache = new WeakHashMap<>();
        AdDebugLog.logDebug("JJZhitouAdManager", "mIsSupportTTSdk = " + zhitouSdkSupported);
        if (zhitouSdkSupported) {
            // Each overload forwards only when an AppStatAgent is registered at event time;
            // otherwise the event is dropped.
            JJZhitouAdSDK.setAppStatAgent(new JJZhitouAdSDK.AppStatAgent() {
                @Override
                public void onEvent(Context context, String eventId) {
                    JJAdManager.AppStatAgent appStatAgent = JJAdManager.getAppStatAgent();
                    if (appStatAgent != null)
                        appStatAgent.onEvent(context, eventId);
                }

                @Override
                public void onEvent(Context context, String eventId, String label) {
                    JJAdManager.AppStatAgent appStatAgent = JJAdManager.getAppStatAgent();
                    if (appStatAgent != null)
                        appStatAgent.onEvent(context, eventId, label);
                }

                @Override
                public void onEvent(Context context, String eventId, Map<String, String> params) {
                    JJAdManager.AppStatAgent appStatAgent = JJAdManager.getAppStatAgent();
                    if (appStatAgent != null)
                        appStatAgent.onEvent(context, eventId, params);
                }
            });
        }
    }


    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static JJZhitouAdManager getInstance() {
        if (instance == null)
            synchronized (JJZhitouAdManager.class) {
                if (instance == null)
                    instance = new JJZhitouAdManager();
            }
        return instance;
    }

    /**
     * Returns null until getInstance has been called; it never creates the instance.
     */
    public static JJZhitouAdManager peekInstance() {
        return instance;
    }


    @Override
    public void loadBannerAd(Context context, String adId, AdConfigData adConfigData, JJAdManager.BannerAdEventListener bannerAdEventListener, AdPosition adPosition) {
        // Banner ads are not served by this manager and fail with e101.
        notifyInterstitialFail(bannerAdEventListener, "e101", adConfigData);
    }

    /**
     * Calls onPause on the cached preloader of every config under this adId. The adId must
     * have an entry in the config map, or the iteration throws NullPointerException.
     */
    @Override
    public void onPause(String adId, Context context) {
        AdDebugLog.logDebug("JJZhitouAdManager", "onPause adId= " + adId);
        List<AdConfigData> list = AdConfigHelper.getAdConfigMap().get(adId);
        Iterator<AdConfigData> iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            AdConfigData next = iterator.next();
            // Configs with no cached loader for their partnerPosId are skipped.
            AdPreloader preloader = this.splashAdCache.get(next.partnerPosId);
            if (preloader != null)
                preloader.onPause();
        }
    }


    /**
     * Same walk as onPause, but calls onResume on each cached preloader.
     */
    @Override
    public void onResume(String adId, Context context) {
        AdDebugLog.logDebug("JJZhitouAdManager", "onResume adId= " + adId);
        List<AdConfigData> list = AdConfigHelper.getAdConfigMap().get(adId);
        Iterator<AdConfigData> iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            AdConfigData adConfigData = iterator.next();
            AdPreloader preloader = this.splashAdCache.get(adConfigData.partnerPosId);
            if (preloader != null)
                preloader.onResume();
        }
    }

    @Override
    public void initSdk(Context context, AdConfigData adConfigData) {
        // Does nothing when the SDK is missing or already initialized. The channel comes from
        // JJAdManager and the app list from AdConfigHelper.
        if (this.zhitouSdkSupported && !this.sdkInitialized) {
            JJZhitouAdConfig adConfig =
                    new JJZhitouAdConfig.Builder()
                            .setChannel(JJAdManager.getInstance().getSmartLibsChannel())
                            .setZhitouAdNeedAppList(AdConfigHelper.getZhitouApps()).build();
            JJZhitouAdSDK.init(adConfig);
            this.sdkInitialized = true;
        }
    }

    public static boolean isZhitouSdkSupported() {
        try {
            // Java rejects a catch of a checked exception that the try block cannot throw. This
            // branch never runs, but it makes the ClassNotFoundException catch below legal.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Reading this static field forces the SDK class to load; if the library is absent,
            // NoClassDefFoundError is caught and false is returned.
            JJZhitouAdSDK.AppStatAgent agent = JJZhitouAdSDK.appStatAgent;
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void loadInterstitialAd(Context context, String adConfigId, AdConfigData adConfigData, JJAdManager.BannerAdEventListener bannerAdEventListener, AdPosition adPosition) {
        // Interstitial ads are not served by this manager and fail with e101.
        notifyBannerAdViewFail(bannerAdEventListener, "e101", adConfigData);
    }


    @Override
    public void loadFeedAd(Context context, String adConfigId, AdRequest adRequest, int denyState, boolean needBind, JJAdManager.FeedAdEventListener feedAdEventListener, AdPosition adPosition) {
        // Feed ads are not served by this manager and fail with e101.
        notifyFeedAdViewFail(feedAdEventListener, "e101", adRequest);
    }

    @Override
    public void showSplash(Activity activity, String adId, ViewGroup viewGroup, AdConfigData adConfigData, JJAdManager.LoadSplashListener loadSplashListener, boolean fullscreen, AdPosition adPosition) {
        // A splash needs a splash-type config and a non-empty Zhitou app list; otherwise it fails
        // with e102. With both present but no SDK, it fails with e100.
        if (isSplashAd(adConfigData) && AdConfigHelper.getZhitouApps() != null
                && AdConfigHelper.getZhitouApps().size() > 0) {
            if (zhitouSdkSupported) {
                initSdk(activity, adConfigData);
                AdPreloader preloader = splashAdCache.get(adConfigData.partnerPosId);
                JJZhitouSplashAd splashAd;
                // instanceof is also false for null, so a missing entry, or one of another type,
                // is replaced by a new loader stored under this partnerPosId.
                if (preloader instanceof JJZhitouSplashAd)
                    splashAd = (JJZhitouSplashAd) preloader;
                else {
                    splashAd = new JJZhitouSplashAd(activity);
                    splashAdCache.put(adConfigData.partnerPosId, splashAd);
                }
                // The fullscreen flag is passed on as the loader's finishOnJump, which decides
                // whether the activity is finished after the jump to main.
                splashAd.loadSplashAd(activity, adId, adConfigData, viewGroup, loadSplashListener, fullscreen, adPosition);
            } else
                notifySplashFail(activity, loadSplashListener, "e100");
        } else
            notifySplashFail(activity, loadSplashListener, "e102");
    }

    @Override
    public void loadRewardAd(Context context, String adConfigId, AdRequest adRequest, String userId, String extra, JJAdManager.RewardAdEventListener rewardAdEventListener, boolean isLoadAd) {
        // Reward ads are not served by this manager and fail with e101.
        notifyRewardFail(rewardAdEventListener, isLoadAd, "e101", adRequest);
    }


    /**
     * Calls onDestroy on each cached preloader and removes it, so the next showSplash builds
     * a fresh JJZhitouSplashAd.
     */
    @Override
    public void onDestroy(String adId, Context context) {
        AdDebugLog.logDebug("JJZhitouAdManager", "onDestroy adId= " + adId);
        List<AdConfigData> list = AdConfigHelper.getAdConfigMap().get(adId);
        Iterator<AdConfigData> iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            AdConfigData next = iterator.next();
            AdPreloader preloader = splashAdCache.get(next.partnerPosId);
            if (preloader != null) {
                preloader.onDestroy();
                // Removal targets the map while iteration runs over the config list, so the loop
                // is not disturbed.
                splashAdCache.remove(next.partnerPosId);
            }
        }
    }
}
