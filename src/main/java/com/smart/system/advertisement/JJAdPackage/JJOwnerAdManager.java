/*
 * Detects once, in the private constructor, whether the JJ SDK classes are present. The SDK is
 * initialized on the first initSdk call, which both loading paths make, using that request's
 * partner app id. Loads look up or create an AdKey for the partner position id and context through
 * findEntry, reuse the stored loader when it has the right type, and otherwise replace it, so each
 * key carries one loader at a time. The lifecycle methods map a trigger id to its configs through
 * AdConfigHelper and forward resume, pause or destroy to the loaders of matching keys. Destroy
 * also drops those keys, and an Application context destroys every stored loader.
 */
package com.smart.system.advertisement.JJAdPackage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.smart.jjadsdk.JJADConfig;
import com.smart.jjadsdk.JJAdSDk;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that routes ad requests to JJ SDK loaders. mAdEntries holds one AdKey per position
 * id and context, carrying its loader. Feed and the loadInterstitialAd path actually load; the
 * other entry points report failure at once.
 */
public class JJOwnerAdManager extends BaseAdManager {


    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile JJOwnerAdManager instance;
    /**
     * Fixed at construction. When it is false, initSdk does nothing and both loading paths report
     * an ERROR_CONFIG failure.
     */
    private boolean mIsSupportJJSdk;
    /**
     * The list is searched with AdKey.equals; findEntry, contains and remove all depend on how
     * AdKey defines equality.
     */
    private List<AdKey> mAdEntries = new ArrayList<>();
    /**
     * Makes JJAdSDk.init run at most once for the singleton. Later calls with a different partner
     * app id do not reinitialize the SDK.
     */
    private boolean mJJAdSdkInited = false;

    private JJOwnerAdManager() {
        mIsSupportJJSdk = isSupportJJSdk();
        AdDebugLog.logDebug("JJOwneAdManager", "mIsSupportTTSdk = " + mIsSupportJJSdk);
    }

    /**
     * Creates the instance at most once. The lock is taken only while the instance is still null.
     */
    public static JJOwnerAdManager getInstance() {
        if (instance == null) {
            synchronized (JJOwnerAdManager.class) {
                if (instance == null) {
                    instance = new JJOwnerAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null if getInstance has never been called, and never creates an instance.
     */
    public static JJOwnerAdManager peekInstance() {
        return instance;
    }


    /**
     * adRequest must carry a config. The SDK is initialized before the support check, and
     * isExpressFeedAd and the count are passed through unchanged.
     */
    @Override
    public void loadFeedAd(Context context, String fromId, AdRequest adRequest, int adCount, boolean isExpressFeedAd, JJAdManager.FeedAdEventListener loadListener, AdPosition adPosition){

        AdConfigData adConfigData = adRequest.getAdConfigData();
        AdDebugLog.logDebug("JJOwneAdManager", "getFeedAdView ->");
        initSdk(context, adConfigData);
        if (mIsSupportJJSdk) {
            AdDebugLog.logDebug("JJOwneAdManager", "EXPRESS ->");
            loadExpressFeedAd(context, adRequest, fromId, adConfigData.adId, adCount, isExpressFeedAd, loadListener, adPosition);
        } else {
            // Elapsed time is reported as 0 because no SDK request was made; the listener then
            // gets failure code e100.
            AdEventReporter.reportAdResponseCode(context, adRequest.getAdConfigData(),fromId, false, 0, "ERROR_CONFIG", 0);
            notifyFeedAdViewFail(loadListener,"e100",adRequest);
        }
    }

    /**
     * Makes no request and always fails, reporting e102 through the interstitial failure notifier.
     */
    @Override
    public void loadBannerAd(Context context, String fromId, AdConfigData adConfigData, JJAdManager.BannerAdEventListener loadListener, AdPosition adPosition){
        AdDebugLog.logDebug("JJOwneAdManager", "getInterstitialAdView -> TT");
        notifyInterstitialFail(loadListener,"e102", adConfigData);
    }

    /**
     * Despite its name, this path loads an express banner. A non-Activity context fails with e101
     * before the SDK is initialized.
     */
    @Override
    public void loadInterstitialAd(Context context, String fromId, AdConfigData adConfigData, JJAdManager.BannerAdEventListener loadListener, AdPosition adPosition){

        AdDebugLog.logDebug("JJOwneAdManager", "getBannerAdView -> TT");
        if (!(context instanceof Activity)) {
            notifyBannerAdViewFail(loadListener,"e101", adConfigData);
            return;
        }

        initSdk(context, adConfigData);

        final Activity activity = (Activity) context;


        // Both the SDK must be present and isBannerAd from the base class must accept the config.
        // Otherwise ERROR_CONFIG is reported and the listener gets e102.
        if (mIsSupportJJSdk && isBannerAd(adConfigData)) {
            loadExpressAdInActivity(activity, adConfigData, fromId, loadListener, adPosition, false);

        } else {
            AdEventReporter.reportAdResponseCode(context, adConfigData,fromId, false, 0, "ERROR_CONFIG", 0);
            notifyBannerAdViewFail(loadListener,"e102", adConfigData);
        }

    }

    /**
     * Makes no request and always fails with e101, passing hasProgressDialog on to the notifier.
     */
    @Override
    public void loadRewardAd(Context context, String fromId, AdRequest adRequest, String rewardName, String rewardNum, JJAdManager.RewardAdEventListener listener, boolean hasProgressDialog){

        AdDebugLog.logDebug("JJOwneAdManager", "showRewardAd -> TT");
        notifyRewardFail(listener, hasProgressDialog, "e101", adRequest);
    }

    /**
     * triggerId must have an entry in the config map, because the returned list is iterated
     * directly. Each config builds a probe key from its partner position id and this context.
     */
    @Override
    public void onResume(String triggerId, Context context) {

        AdDebugLog.logDebug("JJOwneAdManager", "onResume adId= " + triggerId);
        List<AdConfigData> configDatas = AdConfigHelper.getAdConfigMap().get(triggerId);
        for(AdConfigData adConfig:configDatas){
            AdKey tmpAdKey = new AdKey(adConfig.partnerPosId, context);
            for (AdKey adKey : mAdEntries) {
                // Every matching entry is visited, not only the first, and keys without a loader
                // are skipped.
                if (adKey.equals(tmpAdKey)) {
                    AdPreloader adPreloader = adKey.getListener();
                    if (adPreloader != null) {
                        AdDebugLog.logDebug("JJOwneAdManager", "onDestroy adConfigData.partnerPosId");
                        adPreloader.onResume();
                    }
                }
            }
        }

    }

    @Override
    public void onPause(String triggerId, Context context) {

        AdDebugLog.logDebug("JJOwneAdManager", "onPause adId= " + triggerId);
        // Same matching as onResume, but releases each matching loader.
        List<AdConfigData> configDatas = AdConfigHelper.getAdConfigMap().get(triggerId);
        // Each config is matched against every stored key, and only keys equal to the probe for
        // this context are paused.
        for(AdConfigData adConfig:configDatas){
            AdKey tmpAdKey = new AdKey(adConfig.partnerPosId, context);
            for (AdKey adKey : mAdEntries) {
                if (adKey.equals(tmpAdKey)) {
                    AdPreloader adPreloader = adKey.getListener();
                    if (adPreloader != null) {
                        AdDebugLog.logDebug("JJOwneAdManager", "onDestroy adConfigData.partnerPosId");
                        adPreloader.onPause();
                    }
                }
            }
        }
    }

    /**
     * Makes no request and always reports splash failure e102 for the given activity.
     */
    @Override
    public void showSplash(Activity activity, String triggerId, ViewGroup container, final AdConfigData adConfigData, JJAdManager.LoadSplashListener splashStatusListener, boolean isPreloadAd, AdPosition adPosition) {

        notifySplashFail(activity,splashStatusListener,"e102");
    }

    @Override
    public void onDestroy(String adId, Context context) {
        AdDebugLog.logDebug("JJOwneAdManager", "onDestroy adId= " + adId);
        List<AdConfigData> configDatas = AdConfigHelper.getAdConfigMap().get(adId);
        for(AdConfigData adConfig:configDatas){
            // An Application context ignores the config's position and destroys every stored
            // loader. Keys whose loader is null stay in the list.
            if(context instanceof Application) {
                List<AdKey> removeList = new ArrayList<>();
                for (AdKey adKey : mAdEntries) {

                    AdPreloader adPreloader = adKey.getListener();
                    if (adPreloader != null) {
                        AdDebugLog.logDebug("JJOwneAdManager", "onDestroy adConfigData.partnerPosId");
                        adPreloader.onDestroy();
                        removeList.add(adKey);
                    }

                }
                // Keys are removed after the loop, because removing from an ArrayList while a
                // for-each walks it throws ConcurrentModificationException.
                for (AdKey adKey : removeList) {
                    mAdEntries.remove(adKey);
                }
            }else {
                // Any other context destroys and removes only keys equal to the one for this
                // position and context.
                AdKey tmpAdKey = new AdKey(adConfig.partnerPosId, context);
                AdDebugLog.logDebug("JJOwneAdManager", "onDestroy..." + tmpAdKey);
                List<AdKey> removeList = new ArrayList<>();
                for (AdKey adKey : mAdEntries) {
                    if (adKey.equals(tmpAdKey)) {
                        AdPreloader adPreloader = adKey.getListener();
                        if (adPreloader != null) {
                            AdDebugLog.logDebug("JJOwneAdManager", "onDestroy adConfigData.partnerPosId");
                            adPreloader.onDestroy();
                            removeList.add(adKey);
                        }
                    }
                }
                for (AdKey adKey : removeList) {
                    mAdEntries.remove(adKey);
                }
            }

        }
    }

    /**
     * adConfigData must be non-null on the first call while the SDK is supported. The lock-screen
     * flag is read from JJAdManager at init time and not updated later.
     */
    @Override
    public void initSdk(Context context, AdConfigData adConfigData) {
        if (mIsSupportJJSdk) {
            if (!mJJAdSdkInited) {
                JJAdSDk.init(new JJADConfig.Builder().setAppId(adConfigData.partnerAppId).setShowWhenLocked(JJAdManager.getInstance().isShowWhenLocked()).build());
                mJJAdSdkInited = true;
                AdDebugLog.logDebug("JJOwneAdManager", "initSdkIfNeed "  );
            }

            AdDebugLog.logDebug("JJOwneAdManager", "initSdkIfNeed " + mJJAdSdkInited);

        }
    }

    /**
     * Probes for the SDK's main class by reflection, so the manager still works when the SDK is
     * absent from the build.
     */
    private boolean isSupportJJSdk() {
        try {
            Class.forName("com.smart.jjadsdk.JJAdSDk");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }



    /**
     * Always asks the banner loader for one ad without preloading, keyed by the activity and the
     * partner position id.
     */
    private void loadExpressAdInActivity(final Activity activity, final AdConfigData adConfigData, final String triggerId, final JJAdManager.BannerAdEventListener loadListener, AdPosition adPosition, boolean isPreLoad){

        AdKey tmpAdKey = findEntry(activity, adConfigData.partnerPosId);

        AdPreloader adPreloader = tmpAdKey.getListener();
        ExpressBannerAdLoader expressBannerAdLoader;
        // The key is added to the list only when a new loader is made. If a stored key holds a
        // loader of another type, that loader is released, the key gets the new loader and stays
        // in the list once.
        if (adPreloader != null && (adPreloader instanceof ExpressBannerAdLoader)) {
            expressBannerAdLoader = (ExpressBannerAdLoader) adPreloader;
        } else {
            if (adPreloader != null) {
                adPreloader.onDestroy();
            }
            expressBannerAdLoader = new ExpressBannerAdLoader();
            tmpAdKey.setListener(expressBannerAdLoader);
            if (!mAdEntries.contains(tmpAdKey)) {
                mAdEntries.add(tmpAdKey);
            }
        }

        expressBannerAdLoader.loadExpressBannerAd(activity, triggerId, 1, adConfigData, false, loadListener, adPosition);
    }


    /**
     * Uses the same reuse-or-replace logic as the banner path but with JJExpressAdLoader, and
     * passes the full request so the loader reads its own config.
     */
    private void loadExpressFeedAd(Context context, AdRequest tmpAdRequest, String triggerId, String adId, int adCount, boolean isExpressFeedAd, JJAdManager.FeedAdEventListener loadListener, AdPosition adPosition){

        AdKey tmpAdKey = findEntry(context, tmpAdRequest.getAdConfigData().partnerPosId);
        AdPreloader adPreloader = tmpAdKey.getListener();
        JJExpressAdLoader expressAdLoader;
        if (adPreloader != null && (adPreloader instanceof JJExpressAdLoader)) {
            expressAdLoader = (JJExpressAdLoader) adPreloader;
        } else {
            if (adPreloader != null) {
                adPreloader.onDestroy();
            }
            expressAdLoader = new JJExpressAdLoader();
            tmpAdKey.setListener(expressAdLoader);
            // The key is already stored if findEntry found it, so this check keeps it from being
            // added twice when its loader is replaced.
            if (!mAdEntries.contains(tmpAdKey)) {
                mAdEntries.add(tmpAdKey);
            }
        }
        expressAdLoader.loadFeedAd(context, triggerId, adCount, tmpAdRequest, isExpressFeedAd, loadListener, adPosition);
    }


    /**
     * Returns the stored equal key if there is one, and otherwise a new key that is not in the
     * list. For example, the first load for position p in activity A gets a fresh key, which the
     * caller adds; a second load gets that stored key back with its loader.
     */
    private AdKey findEntry(Context context, String posId) {
        AdKey tmpAdKey = new AdKey(posId, context);
        for (AdKey adKey : mAdEntries) {
            if (adKey.equals(tmpAdKey)) {
                return adKey;
            }
        }

        return tmpAdKey;

    }
}
