/*
 * Base class that every ad network manager extends. Subclasses implement SDK init, lifecycle
 * callbacks and loading of splash, banner, interstitial, feed and reward ads. This class supplies
 * default preload and draw-ad handlers that report failure to the request's listener, plus type
 * tests on AdConfigData.getAdType. Its notify helpers turn an error into the matching listener
 * callback. AdKey pairs an ad id with a Context for use as a map key and carries a preload
 * listener that takes no part in equality.
 */
package com.smart.system.advertisement.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.common.util.AppOperateUtils;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;

import java.util.Objects;

public abstract class BaseAdManager {
    /**
     * Holds the value from AppOperateUtils.getVersionName, whatever the field name suggests, and
     * is set lazily by initAppId.
     */
    protected String appId;

    /**
     * Only the first non-empty result is kept; later calls return without touching appId. Returns
     * this for chaining.
     */
    public BaseAdManager initAppId(Context context) {
        if (TextUtils.isEmpty(appId)) {
            appId = AppOperateUtils.getVersionName(context);
        }
        return this;
    }

    /**
     * Default for partners without draw preload: failure is reported at once so the caller does
     * not wait. The feed listener gets success false, "0", "illegal data" and 5 as the last
     * argument.
     */
    public void preLoadDrawAd(Context context, AdRequest adRequest, int denyState) {
        if (adRequest.getFeedListener() != null) {
            adRequest.getFeedListener().onPreLoaded(false, adRequest, "0", "illegal data", 5);
        }
    }

    /**
     * The same immediate failure report, sent to the native listener instead.
     */
    public void preLoadFeedAd(Context context, AdRequest adRequest, int denyState) {
        if (adRequest.getNativeListener() != null) {
            adRequest.getNativeListener().onPreLoaded(false, adRequest, "0", "illegal data", 5);
        }
    }

    /** A banner preload for a cached slot: partners that can preload override this; the rest report failure. */
    public void preLoadBannerAd(Context context, AdRequest adRequest, int denyState) {
        preLoadInterstitialAd(context, adRequest, denyState);
    }

    /**
     * Failure is reported only when a preload listener is set; with none, the request ends without
     * any callback.
     */
    public void preLoadInterstitialAd(Context context, AdRequest adRequest, int denyState) {
        if (adRequest.getPreLoadListener() != null) {
            adRequest.getPreLoadListener().preLoadedAd(false, adRequest.getAdConfig(),
                "0", "illegal data");
        }
    }

    /**
     * Each is*Ad check returns false for a null config. Otherwise it compares getAdType with that
     * kind's code or codes and logs the answer at debug level.
     */
    public boolean isDrawAd(AdConfigData config) {
        if (config == null) {
            return false;
        }
        if (config.getAdType() == 11) {
            AdDebugLog.logDebug("BaseAdManager", "isDrawAd = " + true);
            return true;
        } else {
            AdDebugLog.logDebug("BaseAdManager", "isDrawAd = " + false);
            return false;
        }
    }

    public boolean isRewardAd(AdConfigData config) {
        if (config == null) {
            return false;
        }
        if (config.getAdType() == 10) {
            AdDebugLog.logDebug("BaseAdManager", "isRewardAd = " + true);
            return true;
        } else {
            AdDebugLog.logDebug("BaseAdManager", "isRewardAd = " + false);
            return false;
        }
    }

    public boolean isSplashAd(AdConfigData config) {
        if (config == null) {
            return false;
        }
        if (config.getAdType() == 1) {
            AdDebugLog.logDebug("BaseAdManager", "isSplashAd = " + true);
            return true;
        } else {
            AdDebugLog.logDebug("BaseAdManager", "isSplashAd = " + false);
            return false;
        }
    }

    public boolean isFeedAd(AdConfigData config) {
        if (config == null) {
            return false;
        }
        if (config.getAdType() == 3 ||
            config.getAdType() == 4 ||
            config.getAdType() == 5 ||
            config.getAdType() == 9 ||
            config.getAdType() == 12 ||
                config.getAdType() == 13
        ) {
            AdDebugLog.logDebug("BaseAdManager", "isFeedAd = " + true);
            return true;
        } else {
            AdDebugLog.logDebug("BaseAdManager", "isFeedAd = " + false);
            return false;
        }
    }

    public boolean isInterstitialAd(AdConfigData config) {
        if (config == null) {
            return false;
        }
        if (config.getAdType() == 2) {
            AdDebugLog.logDebug("BaseAdManager", "isInterstitialAd = " + true);
            return true;
        } else {
            AdDebugLog.logDebug("BaseAdManager", "isInterstitialAd = " + false);
            return false;
        }
    }

    public boolean isBannerAd(AdConfigData config) {
        if (config == null) {
            return false;
        }
        if (config.getAdType() == 6 || config.getAdType() == 7) {
            AdDebugLog.logDebug("BaseAdManager", "isBannerAd = " + true);
            return true;
        } else {
            AdDebugLog.logDebug("BaseAdManager", "isBannerAd = " + false);
            return false;
        }
    }

    /**
     * Passes "0" followed by the config id to onAdFailed, and logs only when a listener exists.
     */
    public void notifyBannerAdViewFail(JJAdManager.BannerAdEventListener adListener, String adConfigId, AdConfigData adConfig) {
        if (adListener != null) {
            adListener.onAdFailed(adConfig, "0", adConfigId);
            AdDebugLog.logDebug("BaseAdManager", "getBannerAdView error, code:" + adConfigId);
        }
    }

    /**
     * Matches notifyBannerAdViewFail except for the log text.
     */
    public void notifyInterstitialFail(JJAdManager.BannerAdEventListener adListener, String adConfigId, AdConfigData adConfig) {
        if (adListener != null) {
            adListener.onAdFailed(adConfig, "0", adConfigId);
            AdDebugLog.logDebug("BaseAdManager", "getInterstitialAd error, code:" + adConfigId);
        }
    }

    /**
     * The last argument is 3 when the config asks for immediate return and 5 otherwise, the same
     * rule as notifyFeedLoadFail. adRequest and its config must be non-null whenever a listener is
     * given.
     */
    public void notifyFeedAdViewFail(JJAdManager.FeedAdEventListener adListener, String adConfigId, AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdsLoaded(null, null, adRequest, "0", adConfigId, adRequest.getAdConfig().isImmediateReturn() ? 3 : 5);
            AdDebugLog.logDebug("BaseAdManager", "getFeedAdView error, code:" + adConfigId);
        }
    }

    /**
     * context is not used; only onError is called, with a fixed message.
     */
    public void notifySplashFail(Context context, JJAdManager.LoadSplashListener adListener, String adConfigId) {
        if (adListener != null) {
            adListener.onError(adConfigId, "showSplashAd error");
            AdDebugLog.logDebug("BaseAdManager", "showSplashAd error, code:" + adConfigId);
        }
    }

    /**
     * denyState is ignored, and the report matches the default preLoadInterstitialAd.
     */
    public void notifyPreloadFailWithCode(Context context, AdRequest adRequest, int denyState) {
        if (adRequest.getPreLoadListener() != null) {
            adRequest.getPreLoadListener().preLoadedAd(false, adRequest.getAdConfig(),
                "0", "illegal data");
        }
    }

    /**
     * Passes "0" followed by errorCode, with 3 for immediate-return configs and 5 otherwise.
     * adRequest.getAdConfig() must be non-null when a listener is given.
     */
    public void notifyFeedLoadFail(JJAdManager.NativeAdEventListener adEventListener, String errorCode, AdRequest adRequest) {
        if (adEventListener != null) {
            adEventListener.onLoadFailed(adRequest, "0", errorCode, adRequest.getAdConfig().isImmediateReturn() ? 3 : 5);
        }
    }

    /**
     * Default for partners without draw ads: fails at once with "e102" through notifyFeedLoadFail.
     */
    public void loadDrawAd(Context context, String adId, AdRequest adRequest, int denyState, JJAdManager.NativeAdEventListener adEventListener, AdPosition adPosition) {
        notifyFeedLoadFail(adEventListener, "e102", adRequest);
    }

    /**
     * Load-phase failures go to onAdFailed with errorCode in both code slots. Show-phase failures
     * go to onRewardResult with both flags false when the reward type is 1, and otherwise to
     * onDownloadProgress with "0".
     */
    public void notifyRewardFail(JJAdManager.RewardAdEventListener adListener, boolean isLoadAd, String errorCode, AdRequest adRequest) {
        if (adListener != null) {
            if (isLoadAd) {
                adListener.onAdFailed(adRequest, errorCode, errorCode);
            } else {
                if (adRequest.getRewardType() == 1) {
                    adListener.onRewardResult(adRequest, false, false, "0", errorCode);
                } else {
                    adListener.onDownloadProgress("0", errorCode, adRequest);
                }
            }
            AdDebugLog.logDebug("BaseAdManager", "loadRewardFail error, code:" + errorCode);
        }
    }

    public abstract void initSdk(Context context, AdConfigData configData);

    public abstract void onDestroy(String adId, Context context);

    /**
     * Empty default hooks, so a subclass overrides only the ones its SDK needs.
     */
    public void prepareLoad(Context context, AdRequest adRequest) {

    }

    public void prepareAd(Activity activity, AdConfigData config) {
    }

    public abstract void onPause(String adId, Context context);

    public abstract void showSplash(Activity context, String adId, ViewGroup adContainer, AdConfigData config, JJAdManager.LoadSplashListener listener, boolean fullscreen, AdPosition adPosition);

    /** Despite its name, the hook that loads an interstitial: the interstitial group tasks call it. */
    public abstract void loadBannerAd(Context context, String adId, AdConfigData adConfig, JJAdManager.BannerAdEventListener adListener, AdPosition adPosition);

    /** Despite its name, the hook that loads a banner: the banner group tasks call it. */
    public abstract void loadInterstitialAd(Context context, String adConfigId, AdConfigData adConfig, JJAdManager.BannerAdEventListener adListener, AdPosition adPosition);

    public abstract void onResume(String adId, Context context);

    public abstract void loadFeedAd(Context context, String adConfigId, AdRequest adRequest, int denyState, boolean needBind, JJAdManager.FeedAdEventListener adListener, AdPosition adPosition);

    public abstract void loadRewardAd(Context context, String adConfigId, AdRequest adRequest, String userId, String extra, JJAdManager.RewardAdEventListener adListener, boolean isLoadAd);

    /**
     * Empty default, so managers that ignore consent need no override.
     */
    public void onConsentChange(boolean consent, String country) {
    }

    /**
     * Map key for a loaded ad, made of its id and Context. equals and hashCode use only adId and
     * context, so the listener can be set or replaced while the key sits in a hash map without
     * breaking lookups. The key holds a strong reference to the Context for as long as it is
     * stored.
     */
    public static final class AdKey {

        String adId;
        Context context;
        com.smart.system.advertisement.AdPreloader listener;

        public AdKey(String adId, Context context) {
            this.adId = adId;
            this.context = context;
        }

        public String getAdId() {
            return adId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            AdKey adKey = (AdKey) o;
            // The other key's context is read through getContext, which returns the same field.
            return Objects.equals(adId, adKey.adId) && Objects.equals(context, adKey.getContext());
        }

        @Override
        public int hashCode() {
            // Objects.hash accepts a null id or context, so such a key still hashes without
            // throwing.
            return Objects.hash(adId, context);
        }

        @Override
        public String toString() {
            return "AdKey{" +
                "adId='" + adId + '\'' +
                ", context=" + context +
                '}';
        }

        public void setListener(com.smart.system.advertisement.AdPreloader listener) {
            this.listener = listener;
        }

        public com.smart.system.advertisement.AdPreloader getListener() {
            return listener;
        }

        public Context getContext() {
            return context;
        }
    }
}
