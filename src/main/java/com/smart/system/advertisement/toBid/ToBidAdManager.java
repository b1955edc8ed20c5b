/*
 * Singleton bridge between the app's generic ad manager API and the WindMill SDK. Each load or
 * preload call checks the context, ad kind and partner type, makes sure the SDK is started, then
 * hands the work to a loader object for that position. Position keys built from a partner position
 * id and a context are kept in adPositions, and each key holds one loader. A loader is reused when
 * it already has the needed type; otherwise it is destroyed and replaced. onPause, onResume and
 * onDestroy later find loaders through the same keys. SDK start-up goes through startSdkInit,
 * which queues callbacks until initWindMill has run, first waiting for the TT SDK when any TT or
 * TTGM config exists.
 */
package com.smart.system.advertisement.toBid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alex.AlexGromoreInitManager;
import com.anythink.network.ks.KSATInitManager;
import com.anythink.network.toutiao.TTATInitManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.TTADPackage.TTAdManagerHolder;
import com.smart.system.advertisement.TTGroMorePackage.CustomSdkControllerAdapter;
import com.smart.system.advertisement.TopOnADPackage.TopOnKsCustomController;
import com.smart.system.advertisement.common.util.AppOperateUtils;
import com.smart.system.advertisement.common.util.CommonUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;
import com.smart.system.commonlib.CollectionUtils;
import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillConsentStatus;
import com.windmill.sdk.WindMillUserAgeStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseAdManager, which supplies the notify helpers and the AdKey type used throughout;
 * callers reach the single instance through getInstance.
 */
public class ToBidAdManager extends BaseAdManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager; stays
     * null until getInstance is first called, which is what peekInstance returns before then.
     */
    private static volatile ToBidAdManager instance;
    /**
     * Tracked position keys with their loaders. A key enters the list only when a loader is first
     * attached to it, and onDestroy removes keys whose loader it destroyed; duplicates are avoided
     * with contains, which relies on AdKey.equals.
     */
    final private List<BaseAdManager.AdKey> adPositions = new ArrayList<>();
    /**
     * Handed to initWindMill as its appKey argument, read at the moment initialization runs,
     * including later from the TT callback.
     */
    protected String appKey;
    /**
     * Set to true only inside initWindMill, once the WindMill start call has been made; while
     * true, startSdkInit runs callbacks at once instead of queueing them.
     */
    private boolean sdkInitialized;
    /**
     * Callbacks waiting for SDK start-up; filled by startSdkInit and drained all at once by
     * notifyInitComplete.
     */
    private ArrayList<ToBidInitSDkListener> initListeners = new ArrayList<>();
    /**
     * 是否支持SDK
     */
    private boolean supportSdk;

    /**
     * Per-id eCPM values written by putEcpm and read by getEcpm.
     */
    private HashMap<String, Double> ecpmMap = new HashMap<>();

    private ToBidAdManager() {
        // Computed once here; with isSdkSupported returning true, supportSdk is true for the life
        // of the singleton.
        supportSdk = isSdkSupported();
        AdDebugLog.logDebug("ToBidAdManager","mIsSupportSdk = " + supportSdk);
    }

    /**
     * Unlike getInstance this never creates the manager, so it returns null if getInstance has not
     * been called yet.
     */
    public static ToBidAdManager peekInstance() {
        return ToBidAdManager.instance;
    }

    /**
     * Destroys loaders for the partner positions configured under adId. With an Application
     * context every tracked key that has a loader is destroyed and removed, whatever its position
     * id; with any other context only keys equal to (partnerPosId, context) are. Nothing happens
     * when adId has no config or no positions are tracked.
     */
    @Override
    public void onDestroy(String adId, Context application) {
        AdDebugLog.logDebug("ToBidAdManager","onDestroy adId= "  + adId);
        List<AdConfigData> partnerInfos = (List<AdConfigData>) AdConfigHelper.getAdConfigMap().get(adId);
        if (!CommonUtils2.isListEmpty(partnerInfos) && !CommonUtils2.isListEmpty(adPositions)) {
            for (AdConfigData adConfigData : partnerInfos) {
                // The Application branch ignores adConfigData: for a config list with three
                // entries, the first pass clears every key that has a loader, and the next two
                // passes find only keys with no loader, which stay in the list.
                if (application instanceof Application) {
                    List<BaseAdManager.AdKey> posIdList = new ArrayList<>();
                    for (BaseAdManager.AdKey posId : adPositions) {
                        AdPreloader advertisement = posId.getListener();
                        if (advertisement != null) {
                            AdDebugLog.logDebug("ToBidAdManager","onDestroy adConfigData.partnerPosId");
                            advertisement.onDestroy();
                            posIdList.add(posId);
                        }
                    }
                    // Keys are collected first and removed after the loop, because removing from
                    // adPositions while iterating it would throw ConcurrentModificationException.
                    for (BaseAdManager.AdKey adKey : posIdList) {
                        adPositions.remove(adKey);
                    }
                } else {
                    // A freshly built key with the same position id and context matches the
                    // tracked key through AdKey.equals.
                    BaseAdManager.AdKey adKey = new BaseAdManager.AdKey(adConfigData.partnerPosId, application);
                    AdDebugLog.logDebug("ToBidAdManager","onDestroy..." + adKey);
                    List<BaseAdManager.AdKey> posIdList = new ArrayList<>();
                    for (BaseAdManager.AdKey posId : adPositions) {
                        if (posId != null) {
                            if (posId.equals(adKey)) {
                                AdPreloader advertisement = posId.getListener();
                                if (advertisement != null) {
                                    AdDebugLog.logDebug("ToBidAdManager","onDestroy adConfigData.partnerPosId");
                                    advertisement.onDestroy();
                                    posIdList.add(posId);
                                }
                            }
                        }
                    }
                    for (BaseAdManager.AdKey a : posIdList) {
                        adPositions.remove(a);
                    }
                }
            }
        }
    }

    /**
     * Pauses the loaders whose key equals (partnerPosId, context) for each config entry of adId.
     * Keys stay tracked, so a later onResume or onDestroy still finds them.
     */
    @Override
    public void onPause(String adId, Context application) {
        AdDebugLog.logDebug("ToBidAdManager","onPause adId= "  + adId);
        List<AdConfigData> partnerInfos = (List<AdConfigData>) AdConfigHelper.getAdConfigMap().get(adId);
        if (!CommonUtils2.isListEmpty(partnerInfos) && !CommonUtils2.isListEmpty(adPositions)) {
            for (AdConfigData adConfigData : partnerInfos) {
                BaseAdManager.AdKey adKey = new BaseAdManager.AdKey(adConfigData.partnerPosId, application);
                for (BaseAdManager.AdKey posId : adPositions) {
                    if (posId != null) {
                        if (posId.equals(adKey)) {
                            AdPreloader advertisement = posId.getListener();
                            if (advertisement != null) {
                                AdDebugLog.logDebug("ToBidAdManager","onDestroy adConfigData.partnerPosId");
                                advertisement.onPause();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirror of onPause: calls onResume on the same matched loaders and leaves adPositions
     * unchanged.
     */
    @Override
    public void onResume(String adId, Context application) {
        AdDebugLog.logDebug("ToBidAdManager","onResume adId= "  + adId);
        List<AdConfigData> partnerInfos = (List<AdConfigData>) AdConfigHelper.getAdConfigMap().get(adId);
        if (!CommonUtils2.isListEmpty(partnerInfos) && !CommonUtils2.isListEmpty(adPositions)) {
            for (AdConfigData adConfigData : partnerInfos) {
                BaseAdManager.AdKey adKey = new BaseAdManager.AdKey(adConfigData.partnerPosId, application);
                for (BaseAdManager.AdKey posId : adPositions) {
                    if (posId != null) {
                        if (posId.equals(adKey)) {
                            AdPreloader advertisement = posId.getListener();
                            if (advertisement != null) {
                                AdDebugLog.logDebug("ToBidAdManager","onDestroy adConfigData.partnerPosId");
                                advertisement.onResume();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断是否存在某个类
     */
    public static boolean isClassAvailable(String className) {
        // Class.forName also loads and initializes the class when it exists; a missing class
        // prints its stack trace and yields false.
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 初始化SDK
     */
    @Override
    public void initSdk(Context activity, AdConfigData adConfigData) {
        // Starts the SDK with no callback; once start-up is done, a further call does nothing.
        this.startSdkInit(activity, adConfigData.partnerAppId, adConfigData.partnerAppKey, null);
    }

    /**
     * Requires a non-null Activity (otherwise e101) and a splash config (otherwise e102). The
     * loader is looked up only after initialization completes, which may be later, on the main
     * thread, when the TT SDK is started first.
     */
    @Override
    public void showSplash(Activity activity, String splashAdId, ViewGroup wrapViewGroup, AdConfigData adConfigData, JJAdManager.LoadSplashListener listener, boolean isShowCountView, final AdPosition position) {
        // notifySplashFail is given the null activity as it is.
        if (null == activity) {
            notifySplashFail(activity, listener, "e101");
            return;
        }
        if (!isSplashAd(adConfigData)) {
            notifySplashFail(activity, listener, "e102");
            return;
        }

        if (supportSdk) {
            startSdkInit(activity, adConfigData.partnerAppId, adConfigData.partnerAppKey, new ToBidInitSDkListener() {
                @Override
                public void initComplete() {
                    AdKey adKey = findOrCreatePosition(activity, adConfigData.partnerPosId);
                    AdPreloader advertisement = adKey.getListener();
                    SplashAdLoader tBSplashAd = null;
                    // The position's loader is reused when it is already a SplashAdLoader; any
                    // other loader on the same key is destroyed first, so a key never holds two
                    // loaders.
                    if (null != advertisement && advertisement instanceof SplashAdLoader) {
                        tBSplashAd = (SplashAdLoader) advertisement;
                    } else {
                        if (null != advertisement) {
                            advertisement.onDestroy();
                        }
                        tBSplashAd = new SplashAdLoader(activity);
                        adKey.setListener(tBSplashAd);
                        // findOrCreatePosition may have returned a fresh key that is not tracked
                        // yet; it is added only here, after a loader is attached.
                        if (!adPositions.contains(adKey)) {
                            adPositions.add(adKey);
                        }
                    }

                    tBSplashAd.loadSplashAd(activity, splashAdId, adConfigData, wrapViewGroup, listener, isShowCountView, position);
                }
            });
        } else {
            notifySplashFail(activity, listener, "e100");
        }

    }

    /**
     * Banner ads are not loaded by this manager: every call ends with an e101 failure on the
     * listener.
     */
    @Override
    public void loadBannerAd(Context context, String id, final AdConfigData partnerInfo, final JJAdManager.BannerAdEventListener listener, AdPosition position) {
        AdDebugLog.logDebug("ToBidAdManager","getInterstitialAdView -> TT");
        notifyInterstitialFail(listener, "e101", partnerInfo);
    }

    /**
     * Interstitials are not loaded here either: every call ends with an e101 failure on the
     * listener, and only preLoadInterstitialAd creates an interstitial loader.
     */
    @Override
    public void loadInterstitialAd(Context context, String id, final AdConfigData partnerInfo, final JJAdManager.BannerAdEventListener listener, AdPosition position) {
        AdDebugLog.logDebug("ToBidAdManager","getBannerAdView ->");
        notifyBannerAdViewFail(listener, "e101", partnerInfo);
    }

    /**
     * Feed ads accept only partner types 20, 3 or 2; null context gives e101, a non-feed config
     * gives e102, and other partner types give e102 once the SDK is up.
     */
    @Override
    public void loadFeedAd(Context activity, String adId, final AdRequest adRequest, final int adCount, boolean isGDTAppDetailPage, final JJAdManager.FeedAdEventListener listener, final AdPosition adPosition) {

        AdDebugLog.logDebug("ToBidAdManager","getFeedAdView -> tobid");
        if (null == activity) {
            notifyFeedAdViewFail(listener, "e101", adRequest);
            return;
        }
        if (!isFeedAd(adRequest.getAdConfigData())) {
            notifyFeedAdViewFail(listener, "e102",adRequest);
            return;
        }

        if (supportSdk) {
            // When the SDK is already up the type check runs directly; the callback branch does
            // the same work, because startSdkInit calls a listener at once when sdkInitialized is
            // true.
            if (sdkInitialized) {
                int partnerName = adRequest.getAdConfigData().getPartnerType();
                if ( partnerName == 20 ||
                        partnerName == 3 ||
                        partnerName == 2) {
                    loadFeedAdInternal(activity, adId, adRequest, adCount,isGDTAppDetailPage, listener, adPosition);
                } else {
                    notifyFeedAdViewFail(listener, "e102",adRequest);
                }

            } else {
                startSdkInit(activity, adRequest.getAdConfigData().partnerAppId, adRequest.getAdConfigData().partnerAppKey, new ToBidInitSDkListener() {
                    @Override
                    public void initComplete() {
                        int partnerName = adRequest.getAdConfigData().getPartnerType();
                        if ( partnerName == 20 ||
                                partnerName == 3 ||
                                partnerName == 2) {
                            loadFeedAdInternal(activity, adId, adRequest, adCount,isGDTAppDetailPage, listener, adPosition);
                        } else {
                            notifyFeedAdViewFail(listener, "e102",adRequest);
                        }
                    }
                });
            }
        } else {
            notifyFeedAdViewFail(listener, "e100",adRequest);
        }
    }

    /**
     * Reuses or attaches a ToBidNativeDataAd for (partnerPosId, context), then asks it to load
     * adCount items for the listener. A new loader receives its own key at construction.
     */
    private void loadFeedAdInternal(Context context, String id, AdRequest request, int adCount, boolean isGdtAppDetailPage, JJAdManager.FeedAdEventListener listener, AdPosition position) {
        AdKey adKey = findOrCreatePosition(context, request.getAdConfigData().partnerPosId);
        AdPreloader advertisement = adKey.getListener();
        com.smart.system.advertisement.toBid.ToBidNativeDataAd nativeDataAd = null;
        if (null != advertisement && advertisement instanceof com.smart.system.advertisement.toBid.ToBidNativeDataAd) {
            nativeDataAd = (com.smart.system.advertisement.toBid.ToBidNativeDataAd) advertisement;
        } else {
            if (null != advertisement) {
                advertisement.onDestroy();
            }
            nativeDataAd = new com.smart.system.advertisement.toBid.ToBidNativeDataAd(context, adKey);
            adKey.setListener(nativeDataAd);
            if (!adPositions.contains(adKey)) {
                adPositions.add(adKey);
            }
        }
        nativeDataAd.loadListAd(context, id, adCount, request, listener, position);
    }

    /**
     * Silent preload: a non-feed config, an unsupported SDK or a partner type other than 20, 3 or
     * 2 ends with no callback at all. Otherwise the native loader runs internalPreLoadAd with
     * false as its last argument.
     */
    @Override
    public void prepareLoad(final Context context, final AdRequest request) {
        AdDebugLog.logDebug("ToBidAdManager","innerPreLoadFeedAdView -> ToBid");
        if (isFeedAd(request.getAdConfigData())) {
            if (supportSdk) {
                startSdkInit(context, request.getAdConfigData().partnerAppId, request.getAdConfigData().partnerAppKey, new ToBidInitSDkListener() {
                    @Override
                    public void initComplete() {
                        int partnerName = request.getAdConfigData().getPartnerType();
                        if ( partnerName == 20 ||
                                partnerName == 3 ||
                                partnerName == 2) {
                            AdKey adKey = findOrCreatePosition(context, request.getAdConfigData().partnerPosId);
                            AdPreloader advertisement = adKey.getListener();

                            // Here this is the anonymous init listener, so the logged hash
                            // identifies that callback object, not the manager.
                            AdDebugLog.logDebug("ToBidAdManager",
                                    "innerPreLoadFeedAdView..." + this.hashCode() + "....."
                                            + (null == advertisement ? "null" : ( advertisement instanceof com.smart.system.advertisement.toBid.ToBidNativeDataAd)));

                            com.smart.system.advertisement.toBid.ToBidNativeDataAd nativeDataAd = null;
                            if (null != advertisement && advertisement instanceof com.smart.system.advertisement.toBid.ToBidNativeDataAd) {
                                nativeDataAd = (com.smart.system.advertisement.toBid.ToBidNativeDataAd) advertisement;
                            } else {
                                if (null != advertisement) {
                                    advertisement.onDestroy();
                                }
                                nativeDataAd = new com.smart.system.advertisement.toBid.ToBidNativeDataAd(context, adKey);
                                adKey.setListener(nativeDataAd);
                                if (!adPositions.contains(adKey)) {
                                    adPositions.add(adKey);
                                }
                            }
                            nativeDataAd.internalPreLoadAd(context,request,false);
                        }

                    }
                });
            }
        }
    }

    /**
     * Rewarded ads need an Activity (otherwise e101), a reward config (otherwise e102) and partner
     * type 6 (otherwise e102 after start-up). rewardName reaches the loader as its mediaExtra
     * argument.
     */
    @Override
    public void loadRewardAd(Context activity, String id, final AdRequest adRequest, final String userId, final String rewardName, final JJAdManager.RewardAdEventListener listener, final boolean isMute) {
        AdDebugLog.logDebug("ToBidAdManager", "showRewardAd -> ToBid");
        // This Activity check is what makes the cast below valid.
        if ((activity instanceof Activity)) {
            final Activity context = (Activity) activity;
            if (isRewardAd(adRequest.getAdConfigData())) {
                if (supportSdk) {
                    startSdkInit(context, adRequest.getAdConfigData().partnerAppId, adRequest.getAdConfigData().partnerAppKey, new ToBidInitSDkListener() {
                        @Override
                        public void initComplete() {
                            int partnerType = adRequest.getAdConfigData().getPartnerType();
                            if (partnerType == 6) {
                                loadRewardAdInternal(context, id, adRequest, userId, rewardName, listener, isMute);
                            } else {
                                notifyRewardFail(listener, isMute, "e102", adRequest);
                            }
                        }
                    });
                } else {
                    notifyRewardFail(listener, isMute, "e100", adRequest);
                }
            } else {
                notifyRewardFail(listener, isMute, "e102", adRequest);
            }
        } else {
            notifyRewardFail(listener, isMute, "e101", adRequest);
        }
    }

    /**
     * id is not passed on; the ToBidRewardAd for this position is driven through onPreLoadStart
     * with the request, user id, extra string and mute flag.
     */
    private void loadRewardAdInternal(Activity activity, String id, AdRequest request, String userId, String mediaExtra, JJAdManager.RewardAdEventListener listener, boolean isMute) {

        AdKey adKey = findOrCreatePosition(activity, request.getAdConfigData().partnerPosId);
        AdPreloader advertisement = adKey.getListener();
        com.smart.system.advertisement.toBid.ToBidRewardAd rewardAd = null;
        if (null != advertisement && advertisement instanceof com.smart.system.advertisement.toBid.ToBidRewardAd) {
            rewardAd = (com.smart.system.advertisement.toBid.ToBidRewardAd) advertisement;
        } else {
            if (null != advertisement) {
                advertisement.onDestroy();
            }
            rewardAd = new com.smart.system.advertisement.toBid.ToBidRewardAd();
            adKey.setListener(rewardAd);
            if (!adPositions.contains(adKey)) {
                adPositions.add(adKey);
            }
        }
        rewardAd.onPreLoadStart(activity, request, userId, mediaExtra, isMute);
    }

    /**
     * Checks in this order: a null context gives e101, a non-draw config gives e102, an
     * unsupported SDK gives e100, and a partner type other than 2, 3 or 20 gives e102. The request
     * must be non-null because its config is read without a check.
     */
    @Override
    public void loadDrawAd(Context context, String id, AdRequest request, int adCount, JJAdManager.NativeAdEventListener mlistener, AdPosition position) {

        if (context == null) {
            notifyFeedLoadFail(mlistener, "e101",request);
            return;
        }

        if (isDrawAd(request.getAdConfigData())) {
            if (supportSdk) {
                if (sdkInitialized) {
                    int partnerName = request.getAdConfigData().getPartnerType();
                    if ( partnerName == 2 ||
                            partnerName == 3 ||
                            partnerName == 20) {
                        loadDrawAdInternal(context, id, request, adCount, mlistener, position, false);
                    } else {
                        notifyFeedLoadFail(mlistener, "e102",request);
                    }

                } else {
                    startSdkInit(context, request.getAdConfigData().partnerAppId, request.getAdConfigData().partnerAppKey, new ToBidInitSDkListener() {
                        @Override
                        public void initComplete() {
                            int partnerName = request.getAdConfigData().getPartnerType();
                            if ( partnerName == 2 ||
                                    partnerName == 3 ||
                                    partnerName == 20) {
                                loadDrawAdInternal(context, id, request, adCount, mlistener, position, false);
                            } else {
                                notifyFeedLoadFail(mlistener, "e102",request);
                            }
                        }
                    });
                }
            } else {
                notifyFeedLoadFail(mlistener, "e100",request);
            }
        } else {
            notifyFeedLoadFail(mlistener, "e102",request);
        }
    }

    /**
     * Same checks as loadDrawAd, but the draw ad runs in preload mode with no position.
     * Every failure goes to the request's native listener with e100 and "illegal data". That
     * listener must be non-null, because it is called without a check.
     */
    @Override
    public void preLoadDrawAd(Context context, AdRequest request, int adCount) {

        if (isDrawAd(request.getAdConfigData())) {
            if (supportSdk) {
                if (sdkInitialized) {
                    int partnerName = request.getAdConfigData().getPartnerType();
                    if ( partnerName == 2 ||
                            partnerName == 3 ||
                            partnerName == 20) {
                        // isPreload true sends this to drawAd.preLoadAd, so adCount, the listener
                        // and the null position go unused on this path.
                        loadDrawAdInternal(context, request.getAdId(), request, adCount, request.getNativeAdListener(), null, true);
                    } else {
                        // A wrong partner type reports through the same e100 "illegal data"
                        // preload callback as the other failures here, not e102.
                        request.getNativeAdListener().onPreLoaded(false,request, "e100", "illegal data",5);
                    }

                } else {
                    startSdkInit(context, request.getAdConfigData().partnerAppId, request.getAdConfigData().partnerAppKey, new ToBidInitSDkListener() {
                        @Override
                        public void initComplete() {
                            int partnerName = request.getAdConfigData().getPartnerType();
                            if ( partnerName == 2 ||
                                    partnerName == 3 ||
                                    partnerName == 20) {
                                loadDrawAdInternal(context, request.getAdId(), request, adCount, request.getNativeAdListener(), null, true);
                            } else {
                                request.getNativeAdListener().onPreLoaded(false,request, "e100", "illegal data",5);
                            }
                        }
                    });
                }
            } else {
                request.getNativeAdListener().onPreLoaded(false,request, "e100", "illegal data",5);
            }
        } else {
            request.getNativeAdListener().onPreLoaded(false,request, "e100", "illegal data",5);
        }
    }

    /**
     * Every failure, including a null context, reports false with code "0" and "config error" to
     * the feed listener, and only when that listener is set. The accepted partner types match
     * loadFeedAd: 20, 3 or 2.
     */
    @Override
    public void preLoadFeedAd(Context context, AdRequest request, int adCount) {

        AdDebugLog.logDebug("ToBidAdManager", "preLoadFeedAdView -> TopOn");

        if (context == null) {
            // A null context returns before isFeedAd or startSdkInit is reached.
            if (request.getFeedAdListener() != null) {
                request.getFeedAdListener().onPreLoaded(false,request, "0", "config error",5);
            }
            return;
        }

        if (isFeedAd(request.getAdConfigData())) {
            if (supportSdk) {
                startSdkInit(context, request.getAdConfigData().partnerAppId, request.getAdConfigData().partnerAppKey, new ToBidInitSDkListener() {
                    @Override
                    public void initComplete() {
                        int partnerName = request.getAdConfigData().getPartnerType();
                        if (partnerName == 20 ||
                                partnerName == 3 ||
                                partnerName == 2) {
                            preLoadNativeFeedAd(context,request,adCount);
                        } else {
                            if (request.getFeedAdListener() != null) {
                                request.getFeedAdListener().onPreLoaded(false,request, "0", "config error",5);
                            }
                        }
                    }
                });

            } else {
                if (request.getFeedAdListener() != null) {
                    request.getFeedAdListener().onPreLoaded(false,request, "0", "config error",5);
                }
            }
        } else {
            if (request.getFeedAdListener() != null) {
                request.getFeedAdListener().onPreLoaded(false,request, "0", "config error",5);
            }
        }
    }

    /**
     * Reuses or attaches a ToBidNativeDataAd for the position, then preloads it. adCount is not
     * passed on.
     */
    private void preLoadNativeFeedAd(Context context,AdRequest request,int adCount) {

        AdDebugLog.logDebug("ToBidAdManager", "preLoadNativeFeedAd");
        AdKey adKey = findOrCreatePosition(context, request.getAdConfigData().partnerPosId);
        AdPreloader advertisement = adKey.getListener();
        ToBidNativeDataAd nativeDataAd = null;
        if (null != advertisement && advertisement instanceof com.smart.system.advertisement.toBid.ToBidNativeDataAd) {
            nativeDataAd = (ToBidNativeDataAd) advertisement;
        } else {
            if (null != advertisement) {
                advertisement.onDestroy();
            }
            nativeDataAd = new ToBidNativeDataAd(context, adKey);
            adKey.setListener(nativeDataAd);
            if (!adPositions.contains(adKey)) {
                adPositions.add(adKey);
            }
        }

        nativeDataAd.preLoadAd(context,request);
    }

    /**
     * Banner preloading is not offered: the preload listener, when set, always gets a failure with
     * "not support preLoad", and timeoutMs is ignored.
     */
    @Override
    public void preLoadBannerAd(Context context, com.smart.system.advertisement.AdRequest request, int timeoutMs) {

        if (null != request.getPreloadListener()) {
            request.getPreloadListener().preLoadedAd(false, request.getAdConfigData(), "0", "not support preLoad");
        }
    }

    /**
     * Interstitial preloading accepts partner types 21 or 7 and keeps one ExpressInterstitialAd2
     * per position key. Every failure goes to the preload listener, when set, as code "0" with
     * "illegal data".
     */
    @Override
    public void preLoadInterstitialAd(Context context, AdRequest request, int timeoutMs) {
        if (isInterstitialAd(request.getAdConfigData())) {
            if (supportSdk) {
                startSdkInit(context, request.getAdConfigData().partnerAppId, request.getAdConfigData().partnerAppKey, new ToBidInitSDkListener() {
                    @Override
                    public void initComplete() {
                        int partnerType = request.getAdConfigData().getPartnerType();
                        if (partnerType == 21 || partnerType == 7) {
                            AdKey adKey = findOrCreatePosition(context, request.getAdConfigData().partnerPosId);
                            AdPreloader advertisement = adKey.getListener();
                            ExpressInterstitialAd2 interstitialAd = null;
                            if (null != advertisement && advertisement instanceof ExpressInterstitialAd2) {
                                interstitialAd = (ExpressInterstitialAd2) advertisement;
                            } else {
                                if (null != advertisement) {
                                    advertisement.onDestroy();
                                }
                                interstitialAd = new ExpressInterstitialAd2(context);
                                adKey.setListener(interstitialAd);
                                if (!adPositions.contains(adKey)) {
                                    adPositions.add(adKey);
                                }
                            }
                            interstitialAd.preLoadAd(context,request);
                        } else {
                            if (null != request.getPreloadListener()) {
                                request.getPreloadListener().preLoadedAd(false, request.getAdConfigData(), "0", "illegal data");
                            }
                        }
                    }
                });

            } else {
                if (null != request.getPreloadListener()) {
                    request.getPreloadListener().preLoadedAd(false, request.getAdConfigData(), "0", "illegal data");
                }
            }
        } else {
            if (null != request.getPreloadListener()) {
                request.getPreloadListener().preLoadedAd(false, request.getAdConfigData(), "0", "illegal data");
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the manager exists, and
     * the second check inside the lock stops two threads from both constructing one.
     */
    public static ToBidAdManager getInstance() {
        if (instance == null) {
            synchronized (ToBidAdManager.class) {
                if (instance == null) {
                    instance = new ToBidAdManager();
                }
            }
        }
        return instance;
    }

    private boolean isSdkSupported() {
        return true;
    }

    /**
     * A missing id reads as 0.0 rather than null. After putEcpm("a", 12.5), getEcpm("a") returns
     * 12.5 and getEcpm("b") returns 0.0.
     */
    public Double getEcpm(String app_id) {
        Double ecpm = ecpmMap.get(app_id);
        if (ecpm == null) {
            ecpm = Double.valueOf(0);
        }
        return ecpm;
    }

    /**
     * Overwrites any earlier value for the same id.
     */
    public void putEcpm(String app_id, double ecpm) {
        ecpmMap.put(app_id, ecpm);
    }

    @Keep
    public static interface ToBidInitSDkListener {
        void initComplete();
    }

    /**
     * Runs the callback at once if the SDK is up; otherwise it queues the callback and starts
     * initialization. When a TT or TTGM config exists and the TT SDK is not in Success, the
     * WindMill start waits for TTAdManagerHolder's callback; in every other case initWindMill and
     * notifyInitComplete run right away on this thread. For example, when two loads arrive before
     * start-up, both callbacks are queued, and when start-up finishes each runs once and the queue
     * is emptied.
     */
    private void startSdkInit(final Context context,String appId,String partnerAppKey, final ToBidInitSDkListener initSDkListener) {
        if (sdkInitialized) {
            if (initSDkListener != null) {
                initSDkListener.initComplete();
            }
        } else {
            // A null callback, as from initSdk, still triggers initialization but adds nothing to
            // the queue.
            if (initSDkListener != null) {
                initListeners.add(initSDkListener);
            }

            AdConfigData tTAdConfigData = findTtConfig();
            if (tTAdConfigData != null) {
                TTAdManagerHolder.InitState initState = TTAdManagerHolder.getInstance().getInitState();
                if (initState != TTAdManagerHolder.InitState.Success) {
                    // The TT SDK receives the application context, while the original context
                    // travels in the callback for the WindMill start.
                    TTAdManagerHolder.init(context.getApplicationContext(), tTAdConfigData.partnerAppId, AppOperateUtils.getVersionName(context), new TTADSdkInitCallback(context, appId, partnerAppKey));
                } else {
                    initWindMill(context, appId, appKey, partnerAppKey);
                    notifyInitComplete();
                }
            } else {
                initWindMill(context, appId, appKey, partnerAppKey);
                notifyInitComplete();
            }
        }
    }

    /**
     * Returns the first entry named TT or TTGM, in the iteration order of the config map, or null
     * when none exists; startSdkInit uses only its partnerAppId, to start the TT SDK.
     */
    @Nullable
    private AdConfigData findTtConfig() {
        Collection<List<AdConfigData>> lists = AdConfigHelper.getAdConfigMap().values();
        for (List<AdConfigData> list : lists) {
            for (AdConfigData tTAdConfigData : list) {
                if ("TT".equals(tTAdConfigData.partnerName) || "TTGM".equals(tTAdConfigData.partnerName)) {
                    return tTAdConfigData;
                }
            }
        }

        return null;
    }

    /**
     * Synchronized and guarded by sdkInitialized, so only the first call configures and starts
     * WindMill, and later calls only log.
     */
    synchronized private void initWindMill(Context context, String appId,String appKey, String partnerAppKey) {

        if (supportSdk) {
            if (!sdkInitialized) {

                // Each optional adapter class is checked by name before use, so those adapter
                // managers are touched only when the class is present; each one gets the app-wide
                // custom SDK controller wrapped for its network.
                if (CollectionUtils.isClassExist("com.alex.AlexGromoreInitManager")) {
                    AlexGromoreInitManager.getInstance().setTtCustomController(new CustomSdkControllerAdapter(JJAdManager.getInstance().getCustomSdkController()));
                }

                if (CollectionUtils.isClassExist("com.anythink.network.toutiao.TTATInitManager")) {
                    TTATInitManager.getInstance().setTtCustomController(new CustomSdkControllerAdapter(JJAdManager.getInstance().getCustomSdkController()));
                }

                if (CollectionUtils.isClassExist("com.anythink.network.ks.KSATInitManager")) {
                    KSATInitManager.getInstance().setKSATCustomController(new TopOnKsCustomController(JJAdManager.getInstance().getCustomSdkController()));
                }

                isClassAvailable("com.anythink.network.toutiao.TTATInitManager");

                // The channel from JJAdManager is sent to WindMill under the custom key "channel".
                Map<String, String> mCustomMap = new HashMap<>();
                mCustomMap.put("channel", JJAdManager.getInstance().getSmartLibsChannel());

                WindMillAd sharedAds = WindMillAd.sharedAds();
                sharedAds.initCustomMap(mCustomMap);
                // The age-restriction, consent and debug settings are applied before
                // startWithAppId, so they are set when the start call is made.
                sharedAds.setIsAgeRestrictedUser(WindMillUserAgeStatus.WindAgeRestrictedStatusNO);
                sharedAds.setUserGDPRConsentStatus(WindMillConsentStatus.ACCEPT);
                sharedAds.setDebugEnable(AdDebugLog.isTraceEnabled());
                sharedAds.startWithAppId(context, appId, new WMAdConfig.Builder()
                        .customController(new ToBidCustomController(JJAdManager.getInstance().getCustomSdkController()))
                        .build());
                // Set right after the start call returns; it does not wait for any result from the
                // SDK.
                sdkInitialized = true;
            }
            AdDebugLog.logDebug("ToBidAdManager","init topon -> mInit= " + sdkInitialized);
        } else {
            AdDebugLog.logDebug("ToBidAdManager","init topon init unsupported.");
        }
    }

    /**
     * Returns the tracked key equal to (partnerPosId, context), so its existing loader is kept.
     * Otherwise it returns a fresh key without adding it to adPositions; callers add it once they
     * attach a loader.
     */
    private AdKey findOrCreatePosition(final Context activity, String partnerPosId) {
        AdKey adKey = new AdKey(partnerPosId, activity);

        for (AdKey posId : adPositions) {
            if (posId != null) {
                if (posId.equals(adKey)) return posId;
            }
        }

        return adKey;
    }
    /**
     * Shared by loadDrawAd and preLoadDrawAd: it reuses the position's ToBidDrawAd or replaces the
     * loader with a new one, then isPreload chooses between preLoadAd and loadDrawAd.
     */
    private void loadDrawAdInternal(Context context, String id, AdRequest adRequest, int adCount, final JJAdManager.NativeAdEventListener listener, final AdPosition adPosition, boolean isPreload) {

        AdKey adKey = findOrCreatePosition(context, adRequest.getAdConfigData().partnerPosId);
        AdPreloader advertisement = adKey.getListener();
        ToBidDrawAd drawAd = null;
        if (null != advertisement && advertisement instanceof ToBidDrawAd) {
            drawAd = (ToBidDrawAd) advertisement;
        } else {
            if (null != advertisement) {
                advertisement.onDestroy();
            }
            drawAd = new ToBidDrawAd(context, adKey);
            adKey.setListener(drawAd);
            if (!adPositions.contains(adKey)) {
                adPositions.add(adKey);
            }
        }
        if (isPreload) {
            drawAd.preLoadAd(context,adRequest);
        } else {
            drawAd.loadDrawAd(context, id, adCount, adRequest, listener, adPosition);
        }

    }

    // TT SDK 初始化完成后，在主线程继续初始化
    private class TTADSdkInitCallback implements TTAdManagerHolder.TTInitSDkListener {
        /**
         * The context and ids captured when TT initialization was requested, used later for the
         * WindMill start.
         */
        private final Context context;
        private final String appId;
        private final String partnerAppKey;

        private TTADSdkInitCallback(Context context, String appId, String partnerAppKey) {
            this.context = context;
            this.appId = appId;
            this.partnerAppKey = partnerAppKey;
        }

        /**
         * isSuccess and code are ignored, so WindMill starts whether or not the TT SDK succeeded.
         * The posted runnable makes initWindMill and the queued callbacks run on the main thread,
         * whatever thread calls this.
         */
        @Override
        public void initComplete(boolean isSuccess, int code) {
            new Handler(Looper.getMainLooper()).post(new InitNextRunnable(this));
        }

        class InitNextRunnable implements Runnable {
            final TTADSdkInitCallback ttadSdkInitCallback;

            InitNextRunnable(TTADSdkInitCallback ttadSdkInitCallback) {
                this.ttadSdkInitCallback = ttadSdkInitCallback;
            }

            /**
             * appKey is read from the manager's field when this runs, not captured when the
             * callback was built.
             */
            @Override
            public void run() {
                ToBidAdManager.this.initWindMill(ttadSdkInitCallback.context, ttadSdkInitCallback.appId, appKey, ttadSdkInitCallback.partnerAppKey);
                notifyInitComplete();
            }
        }
    }

    /**
     * Copies and clears the queue under the lock, then calls the listeners outside it. A listener
     * that calls startSdkInit again therefore runs at once, because sdkInitialized is already
     * true, instead of changing the list during iteration. Listeners run on the calling thread:
     * the main thread after TT start-up, otherwise the thread that called startSdkInit.
     */
    final void notifyInitComplete() {
        ArrayList<ToBidInitSDkListener> listeners = null;
        synchronized (this) {
            listeners = new ArrayList<>(initListeners);
            initListeners.clear();
        }
        for (ToBidInitSDkListener listener : listeners) {
            if (listener != null) {
                listener.initComplete();
            }
        }
        listeners.clear();
    }
}
