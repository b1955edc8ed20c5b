/*
 * Routes ad requests for the YLH partner. Feed requests start the GDT SDK and go to a
 * YlhNativeFeedLoader kept on an AdKey, while splash, banner, interstitial and reward requests
 * fail at once with code e102. The adSlots list is the shared state: loadFeedAd finds or adds a
 * key and gives it a loader, which later loads of that key reuse, and onDestroy releases and drops
 * the keys of one context.
 */
package com.smart.system.advertisement.YLHADPackage;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.GDTADPackage.GDTAdManager;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.manager.BaseAdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The YLH (GDT union self-render) partner: starts the GDT SDK through GDTAdManager and serves native feed
 * ads with YlhNativeFeedLoader, one loader per ad slot and page; it has no other ad kinds.
 */
public final class YlhAdManager extends BaseAdManager {

    /**
     * Declared volatile so that the double-checked lock in getInstance never hands out a
     * half-built instance.
     */
    private static volatile YlhAdManager sInstance;
    /**
     * Keys built from a partner position id and a context, each holding its loader as its
     * listener.
     */
    private final List<AdKey> adSlots = new ArrayList<>();

    private YlhAdManager() {
    }

    public static YlhAdManager getInstance() {
        if (sInstance == null) {
            synchronized (YlhAdManager.class) {
                if (sInstance == null) {
                    sInstance = new YlhAdManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void initSdk(Context context, AdConfigData configData) {
        GDTAdManager.getInstance().initSdk(context, configData.partnerAppId);
    }

    @Override
    public void onDestroy(String partnerName, Context context) {
        // Matches are gathered first and removed after the loop, because removing from adSlots
        // inside the for-each would throw ConcurrentModificationException.
        List<AdKey> released = new ArrayList<>();
        for (AdKey adKey : adSlots) {
            // The context is matched by identity; a key without a listener is neither released nor
            // removed.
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
    public void showSplash(Activity context, String adId, ViewGroup adContainer, AdConfigData config,
            JJAdManager.LoadSplashListener listener, boolean fullscreen, AdPosition adPosition) {
        // YLH serves feed ads only, so this and the other non-feed loaders report failure at once,
        // here with code e102.
        notifySplashFail(context, listener, "e102");
    }

    @Override
    public void loadBannerAd(Context context, String adId, AdConfigData adConfig,
            JJAdManager.BannerAdEventListener adListener, AdPosition adPosition) {
        notifyBannerAdViewFail(adListener, adId, adConfig);
    }

    @Override
    public void loadInterstitialAd(Context context, String adConfigId, AdConfigData adConfig,
            JJAdManager.BannerAdEventListener adListener, AdPosition adPosition) {
        notifyInterstitialFail(adListener, adConfigId, adConfig);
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
        GDTAdManager.getInstance().initSdk(context, config.partnerAppId);
        // The lookup below keeps the last key equal to this one under AdKey.equals; when there is
        // none, this new key is appended so that later loads find it.
        AdKey key = new AdKey(config.partnerPosId, context);
        AdKey found = null;
        for (AdKey adKey : adSlots) {
            if (adKey.equals(key)) {
                found = adKey;
            }
        }
        if (found == null) {
            found = key;
            adSlots.add(key);
        }
        // A key keeps its YlhNativeFeedLoader across loads; any other or missing listener is
        // replaced by a new loader built for this key.
        if (!(found.getListener() instanceof YlhNativeFeedLoader)) {
            found.setListener(new YlhNativeFeedLoader(context, found));
        }
        ((YlhNativeFeedLoader) found.getListener()).loadExpressListAd(context, config.partnerPosId, denyState,
                adRequest, false, adListener, adPosition);
    }

    @Override
    public void loadRewardAd(Context context, String adConfigId, AdRequest adRequest, String userId, String extra,
            JJAdManager.RewardAdEventListener adListener, boolean isLoadAd) {
        notifyRewardFail(adListener, isLoadAd, "e102", adRequest);
    }
}
