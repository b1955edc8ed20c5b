/*
 * Routes each ad kind to a Baidu union loader kept per slot. A slot is an AdKey made from the
 * partner position id and the calling context; it is found by equality in a list, or appended on
 * first use. Each load first checks that the config fits the ad kind and reports failure to the
 * listener if not. It then passes the app id through init, and reuses the slot's loader if it is
 * already of the needed class; otherwise it destroys the old loader and puts a new one in.
 * onDestroy releases the slots of a context, and the first init call that brings an id fixes the
 * app id and player colour.
 */
package com.smart.system.advertisement.BMOBADPackage;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.common.util.CommonUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Baidu union ("BMOB") partner: keeps the app id and player colour given at init, and hands each ad
 * kind to its BMOB loader, one loader per ad slot and page (AdKey).
 */
public final class BmobAdManager extends BaseAdManager {

    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile BmobAdManager sInstance;
    /**
     * A plain list scanned linearly by slot. Entries stay until onDestroy releases them for their
     * context.
     */
    private final List<AdKey> adSlots = new ArrayList<>();
    private String appSid;
    private String playerBgColor;

    private BmobAdManager() {
    }

    public static BmobAdManager getInstance() {
        // The outer test skips the lock once the instance exists. The inner test stops two threads
        // that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (BmobAdManager.class) {
                if (sInstance == null) {
                    sInstance = new BmobAdManager();
                }
            }
        }
        return sInstance;
    }

    public static BmobAdManager peekInstance() {
        // Returns null until getInstance has run once; it never creates the instance.
        return sInstance;
    }

    /** Whether the Baidu union SDK is in the app. */
    public boolean isAvailable() {
        return CommonUtils2.isClassExists("com.baidu.mobads.sdk.api.BaiduNativeManager");
    }

    /**
     * Only the first call with a non-null id takes effect. After init(ctx, "A", c), a later
     * init(ctx, "B", d) keeps "A" and colour c. The context argument is not used.
     */
    public synchronized void init(Context context, String appSid, String playerBgColor) {
        if (this.appSid == null && appSid != null) {
            this.appSid = appSid;
            this.playerBgColor = playerBgColor;
            AdDebugLog.logDebug("BmobAdManager", "init appSid=" + appSid);
        }
    }

    public String getAppSid() {
        return appSid;
    }

    /**
     * Builds a probe key and returns an equal key already in the list, so the loader stored on it
     * survives between calls. Otherwise the probe itself is kept and returned, with no loader yet.
     */
    private AdKey slot(Context context, String posId) {
        AdKey key = new AdKey(posId, context);
        for (AdKey adKey : adSlots) {
            if (adKey.equals(key)) {
                return adKey;
            }
        }
        adSlots.add(key);
        return key;
    }

    @Override
    public void initSdk(Context context, AdConfigData configData) {
        // Passes an empty player colour. If an earlier call already set the id, this changes
        // nothing.
        init(context, configData.partnerAppId, "");
    }

    @Override
    public void onDestroy(String adId, Context context) {
        // Slots are collected first and removed after the loop, because removing from adSlots
        // while iterating would throw ConcurrentModificationException. adId is not used: matching
        // is by context identity, and slots without a loader stay in the list.
        List<AdKey> released = new ArrayList<>();
        for (AdKey adKey : adSlots) {
            if (adKey.getContext() == context && adKey.getListener() != null) {
                adKey.getListener().onDestroy();
                released.add(adKey);
            }
        }
        adSlots.removeAll(released);
    }

    @Override
    public void onPause(String adId, Context context) {
    }

    @Override
    public void showSplash(Activity activity, String adId, ViewGroup adContainer, AdConfigData config,
            JJAdManager.LoadSplashListener listener, boolean fullscreen, AdPosition adPosition) {
        // A config that is not a splash ad is refused before any SDK work, and the failure goes to
        // the listener.
        if (!isSplashAd(config)) {
            notifySplashFail(activity, listener, "e102");
            return;
        }
        init(activity, config.partnerAppId, "");
        AdKey key = slot(activity, config.partnerPosId);
        // The slot's loader is reused only if it is already a splash loader. Any other loader on
        // this slot is destroyed first, then replaced.
        if (!(key.getListener() instanceof BMobSplashAd)) {
            if (key.getListener() != null) {
                key.getListener().onDestroy();
            }
            key.setListener(new BMobSplashAd());
        }
        ((BMobSplashAd) key.getListener()).showSplashAdView(activity, adId, config, adContainer, listener, fullscreen, adPosition);
    }

    @Override
    public void loadInterstitialAd(Context context, String adId, AdConfigData adConfig,
            JJAdManager.BannerAdEventListener adListener, AdPosition adPosition) {
        if (!isBannerAd(adConfig)) {
            notifyBannerAdViewFail(adListener, adId, adConfig);
            return;
        }
        init(context, adConfig.partnerAppId, "");
        AdKey key = slot(context, adConfig.partnerPosId);
        if (!(key.getListener() instanceof BMobNativeBannerAd)) {
            if (key.getListener() != null) {
                key.getListener().onDestroy();
            }
            key.setListener(new BMobNativeBannerAd());
        }
        ((BMobNativeBannerAd) key.getListener()).show(context, adId, adConfig, adListener, adPosition);
    }

    @Override
    public void loadBannerAd(Context context, String adConfigId, AdConfigData adConfig,
            JJAdManager.BannerAdEventListener adListener, AdPosition adPosition) {
        if (!isInterstitialAd(adConfig) || !(context instanceof Activity)) {
            notifyInterstitialFail(adListener, adConfigId, adConfig);
            return;
        }
        init(context, adConfig.partnerAppId, "");
        AdKey key = slot(context, adConfig.partnerPosId);
        // Partner type 2 picks BmobInterstitialAd, which receives the Activity checked above. Any
        // other type picks the native loader.
        if (adConfig.getPartnerType() == 2) {
            if (!(key.getListener() instanceof BmobInterstitialAd)) {
                if (key.getListener() != null) {
                    key.getListener().onDestroy();
                }
                key.setListener(new BmobInterstitialAd(context));
            }
            ((BmobInterstitialAd) key.getListener()).loadInterstitialAd((Activity) context, adConfigId, adConfig, adListener, adPosition);
        } else {
            if (!(key.getListener() instanceof BMobNativeInterAd)) {
                if (key.getListener() != null) {
                    key.getListener().onDestroy();
                }
                key.setListener(new BMobNativeInterAd());
            }
            ((BMobNativeInterAd) key.getListener()).showInterView(context, adConfigId, adConfig, adListener);
        }
    }

    @Override
    public void onResume(String adId, Context context) {
    }

    @Override
    public void loadFeedAd(Context context, String adConfigId, AdRequest adRequest, int denyState, boolean needBind,
            JJAdManager.FeedAdEventListener adListener, AdPosition adPosition) {
        AdConfigData config = adRequest.getAdConfigData();
        if (!isFeedAd(config)) {
            notifyFeedAdViewFail(adListener, "e102", adRequest);
            return;
        }
        init(context, config.partnerAppId, "");
        AdKey key = slot(context, config.partnerPosId);
        // Partner type 2 takes the express feed loader. Any other type takes BaiduFeedAd, which is
        // built with its own slot key.
        if (config.getPartnerType() == 2) {
            if (!(key.getListener() instanceof BMobExpressFeedAd)) {
                if (key.getListener() != null) {
                    key.getListener().onDestroy();
                }
                key.setListener(new BMobExpressFeedAd());
            }
            ((BMobExpressFeedAd) key.getListener()).show(context, adConfigId, adRequest, denyState, adListener, adPosition);
        } else {
            if (!(key.getListener() instanceof BaiduFeedAd)) {
                if (key.getListener() != null) {
                    key.getListener().onDestroy();
                }
                key.setListener(new BaiduFeedAd(key));
            }
            ((BaiduFeedAd) key.getListener()).loadExpressListAd(context, adConfigId, adRequest, denyState, adListener, adPosition);
        }
    }

    /** The draw (full-screen video) path of the feed: Baidu portrait video ads. */
    @Override
    public void loadDrawAd(Context context, String adId, AdRequest adRequest, int denyState,
            JJAdManager.NativeAdEventListener adEventListener, AdPosition adPosition) {
        AdConfigData config = adRequest.getAdConfigData();
        // A config that is not a draw ad fails at once through the listener.
        if (!isDrawAd(config)) {
            notifyFeedLoadFail(adEventListener, "e102", adRequest);
            return;
        }
        init(context, config.partnerAppId, "");
        AdKey key = slot(context, config.partnerPosId);
        if (!(key.getListener() instanceof BmobDrawAd)) {
            if (key.getListener() != null) {
                key.getListener().onDestroy();
            }
            // The draw loader keeps the context of the first call on this slot, and is reused for
            // later calls on the same slot.
            key.setListener(new BmobDrawAd(context));
        }
        ((BmobDrawAd) key.getListener()).loadExpressListAd(context, adId, denyState, adRequest, adEventListener, adPosition);
    }

    @Override
    public void loadRewardAd(Context context, String adConfigId, AdRequest adRequest, String userId, String extra,
            JJAdManager.RewardAdEventListener adListener, boolean isLoadAd) {
        // Reward ads are not served here: every call reports failure at once, whatever the config
        // or isLoadAd.
        notifyRewardFail(adListener, isLoadAd, "e102", adRequest);
    }
}
