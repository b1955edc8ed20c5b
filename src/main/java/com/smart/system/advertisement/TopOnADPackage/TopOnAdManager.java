/*
 * Routes feed, draw, splash and banner requests to ATSDK-backed loaders, after setting up the
 * ATSDK once. Almost every request path goes through initWithListener. That method runs its
 * callback at once if the SDK is already initialized. If a TT or TTGM config exists and that SDK
 * has not succeeded, it initializes that SDK first and queues the callback. Otherwise it
 * initializes the ATSDK inline. Loaders live in adCaches under AdKey entries built from a position
 * id and a Context, and the lifecycle methods forward pause, resume and destroy to matching
 * entries.
 */
package com.smart.system.advertisement.TopOnADPackage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.alex.AlexGromoreInitManager;
import com.anythink.core.api.ATSDK;
import com.anythink.network.baidu.BaiduATInitManager;
import com.anythink.network.ks.KSATInitManager;
import com.anythink.network.toutiao.TTATInitManager;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.KsAdPackage.KsAdSdkChecker;
import com.smart.system.advertisement.TTADPackage.TTAdManagerHolder;
import com.smart.system.advertisement.TTGroMorePackage.CustomSdkControllerAdapter;
import com.smart.system.advertisement.common.util.AppOperateUtils;
import com.smart.system.advertisement.common.util.CommonUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;
import com.smart.system.commonlib.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A singleton. The cache, the init flag and the eCPM map are instance fields shared by every
 * caller of getInstance.
 */
public class TopOnAdManager extends BaseAdManager {
    /**
     * Callback for initWithListener. It runs either inline or later from notifyInitComplete, after
     * the TT SDK init callback.
     */
    @Keep
    public interface TopOnInitSDkListener {
        /**
         * Called once per registration. Queued listeners are dropped from initListeners before
         * they run.
         */
        void initComplete();
    }
    /**
     * Set only inside initSdkInternal, after ATSDK.init returns. Once true it is never reset, so
     * later requests skip initialization.
     */
    private boolean initialized;
    /**
     * Never assigned in this class. It only fills the third argument of initSdkInternal.
     */
    protected String defaultAppId;
    /**
     * Cache of loaders, one AdKey per position id and context, matched with AdKey.equals. Entries
     * are added by the load paths and removed only in onDestroy.
     */
    private List<AdKey> adCaches = new ArrayList<>();
    /**
     * Computed once in the constructor by isSdkAvailable. When false, every load path reports
     * "e100" or "config error" instead of loading.
     */
    private boolean supportBMobSdk;
    /**
     * Callbacks waiting for the TT-first init path. They are drained by notifyInitComplete.
     */
    private ArrayList<TopOnInitSDkListener> initListeners=new ArrayList<>();
    /**
     * Per-adId eCPM values, stored by setEcpm and read by getEcpm.
     */
    private HashMap<String,Double> ecpmMap=new HashMap<>();

    /**
     * Private so that instances come only from getInstance.
     */
    private TopOnAdManager(){
        // Probes for the ATSDK once, so that later calls test a flag instead of touching SDK
        // classes.
        supportBMobSdk= isSdkAvailable();
        AdDebugLog.logDebug("TopOnAdManager","mIsSupportBMobSdk = " + supportBMobSdk);
    }

    /**
     * Runs and clears every queued init listener after the TT SDK init callback.
     */
    private void notifyInitComplete(){
        // Copies the list before clearing it. A listener that registers again during initComplete
        // lands in the emptied list, waits for the next notify, and does not disturb this loop.
        ArrayList<TopOnInitSDkListener> cache = new ArrayList<>(initListeners);
        initListeners.clear();
        for(TopOnInitSDkListener listener: cache){
            listener.initComplete();
        }
        cache.clear();
    }

    /**
     * Ends the cached loaders tied to adId and removes them from adCaches, so the next load for
     * the same position builds a fresh loader.
     */
    @Override
    public void onDestroy(String adId, Context context) {
        AdDebugLog.logDebug("TopOnAdManager","onDestroy adId= "+ adId);
        // An adId can map to several configs, one per partner position. A null or empty list means
        // there is nothing to destroy.
        List<AdConfigData> configDataList = AdConfigHelper.getAdConfigMap().get(adId);
        if(!CommonUtils2.isListEmpty(configDataList)&&!CommonUtils2.isListEmpty(adCaches)){
            for(AdConfigData adConfigData : configDataList){
                // An Application context is treated as "destroy everything": every cached loader
                // is destroyed, whatever its position or context. Later loop passes then find only
                // entries that have no loader.
                if(context instanceof Application){
                    // Removal is collected first and done after the loop. Removing while iterating
                    // adCaches would throw ConcurrentModificationException.
                    List<AdKey> deleteKeys = new ArrayList<>();
                    for(AdKey key:adCaches){
                        AdPreloader listener = key.getListener();
                        if(listener!=null){
                            AdDebugLog.logDebug("TopOnAdManager","onDestroy adConfigData.partnerPosId");
                            listener.onDestroy();
                            deleteKeys.add(key);
                        }
                    }
                    for(AdKey key:deleteKeys){
                        adCaches.remove(key);
                    }
                }else {
                    // A probe key for this config's position and the given context. Only cache
                    // entries equal to it are destroyed.
                    AdKey newKey = new AdKey(adConfigData.partnerPosId, context);

                    AdDebugLog.logDebug("TopOnAdManager","onDestroy..."+newKey);
                    List<AdKey> deleteKeys = new ArrayList<>();
                    for(AdKey key:adCaches){
                        // An entry with a null loader is left in the cache, because only entries
                        // whose loader was destroyed are collected.
                        if(key!=null && key.equals(newKey)){
                            AdPreloader listener = key.getListener();
                            if(listener!=null){
                                AdDebugLog.logDebug("TopOnAdManager","onDestroy adConfigData.partnerPosId"+adConfigData.adId+"..."+adConfigData.partnerPosId);
                                listener.onDestroy();
                                deleteKeys.add(key);
                            }
                        }
                    }
                    for(AdKey key:deleteKeys){
                        adCaches.remove(key);
                    }
                }
            }
        }
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile TopOnAdManager instance;

    /**
     * Returns null until getInstance has been called once, and never creates the instance itself.
     */
    public static TopOnAdManager getCachedInstance() {
        return instance;
    }

    /**
     * Double-checked locking: the unsynchronized test keeps later calls lock-free, and the second
     * test stops two threads that both saw null from each building an instance.
     */
    public static TopOnAdManager getInstance(){
        if(instance==null){
            synchronized (TopOnAdManager.class){
                if(instance==null){
                    instance = new TopOnAdManager();
                }
            }
        }
        return instance;
    }


    /**
     * Initializes without a callback. The config's app key goes through as the key that ATSDK.init
     * receives.
     */
    @Override
    public void initSdk(Context context, AdConfigData configData) {
        initWithListener(context,configData.partnerAppId,configData.partnerAppKey,null);
    }

    /**
     * Returns 0 for an adId never set. For example, setEcpm("a", 12.5) makes getEcpm("a") return
     * 12.5, while getEcpm("b") returns 0.0.
     */
    public Double getEcpm(String adId){
        Double ret = ecpmMap.get(adId);
        return ret==null?Double.valueOf(0):ret;
    }

    /**
     * A later call for the same adId overwrites the earlier value.
     */
    public void setEcpm(String adId,double ecpm){
        ecpmMap.put(adId,ecpm);
    }


    /**
     * Synchronized, and the initialized check sits inside the lock, so concurrent callers run the
     * setup and ATSDK.init once. The app key arrives as partnerKey; the partnerPid parameter is
     * not read here.
     */
    private synchronized void initSdkInternal(Context context, String partnerAid,String partnerPid,String partnerKey) {
        if(supportBMobSdk){
            if (!initialized) {
                // Each adapter hook is guarded by a class-existence check, so a build without that
                // adapter skips the hook instead of failing on a missing class.
                if(CollectionUtils.isClassExists("com.alex.AlexGromoreInitManager")){
                    AlexGromoreInitManager.getInstance().setTtCustomController(new CustomSdkControllerAdapter(JJAdManager.getInstance().getCustomSdkController()));
                }
                // Both adapters receive a CustomSdkControllerAdapter wrapped around the controller
                // from JJAdManager.
                if(CollectionUtils.isClassExists("com.anythink.network.toutiao.TTATInitManager")){
                    TTATInitManager.getInstance().setTtCustomController(new CustomSdkControllerAdapter(JJAdManager.getInstance().getCustomSdkController()));
                }

                //ks adapter
                if(CollectionUtils.isClassExists("com.anythink.network.ks.KSATInitManager")){
                    // The KS controller is set only when the KS SDK itself passes its own check,
                    // not just when its adapter class is present.
                    if(KsAdSdkChecker.getInstance().isKsAdSdkAvailable()) {
                        KSATInitManager.getInstance().setKSATCustomController(new TopOnKsCustomController(JJAdManager.getInstance().getCustomSdkController()));
                    }
                }

                // The map entry is passed to GlobalSetting.setConvOptimizeInfo as given.
                if(CollectionUtils.isClassExists("com.qq.e.comm.managers.setting.GlobalSetting")){
                    Map<String,Boolean> gdtRcMap=new HashMap<>();
                    gdtRcMap.put("hieib", false);
                    GlobalSetting.setConvOptimizeInfo(gdtRcMap);
                }
                // The two extra params are set on a fresh builder, and the builder is handed to
                // BaiduATInitManager.
                if(CollectionUtils.isClassExists("com.baidu.mobads.sdk.api.BDAdConfig")){
                    BDAdConfig.Builder bdBuilder=new BDAdConfig.Builder();
                    bdBuilder.putExtraParam("pk_change_rc","false");
                    bdBuilder.putExtraParam("mi_market_rc","false");
                    BaiduATInitManager.getInstance().setBDAdConfigBuilder(bdBuilder);
                }
                isClassAvailable("com.anythink.network.toutiao.TTATInitManager");
                // Supplies the channel from JJAdManager as a custom map before init.
                Map<String,Object> map=new HashMap<>();
                map.put("channel", JJAdManager.getInstance().getSmartLibsChannel());
                ATSDK.initCustomMap(map);

                // Network logging follows the trace flag. Integration checking also runs only when
                // tracing is on, and it gets the application context.
                ATSDK.setNetworkLogDebug(AdDebugLog.isTraceEnabled());
                if (AdDebugLog.isTraceEnabled()) {
                    ATSDK.integrationChecking(context.getApplicationContext());
                }
                // Every hook above is set before this call, so that it is in place when the SDK
                // starts. initialized becomes true right after ATSDK.init returns.
                ATSDK.init(context,partnerAid,partnerKey);
                initialized=true;
                AdDebugLog.logDebug("TopOnAdManager","init topon sdk, verson= "+ATSDK.getSDKVersionName());
            }
            AdDebugLog.logDebug("TopOnAdManager","init topon -> mInit= "+ initialized);
        }else{
            AdDebugLog.logDebug("TopOnAdManager","init topon init unsupported.");
        }
    }

    /**
     * Returns true if Class.forName finds the class; a ClassNotFoundException is printed and gives
     * false.
     */
    public static boolean isClassAvailable(String classname) {

        boolean isClassAvailable = false;
        try {
            Class mmc = Class.forName(classname);
            if (mmc != null) {
                isClassAvailable = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return isClassAvailable;
    }

    /**
     * Reads an ATSDK constant: returning true means the class resolved, and an Exception thrown by
     * that read makes the method return false.
     */
    private boolean isSdkAvailable(){
        try {
            int fun= ATSDK.PERSONALIZED;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * For feed configs with SDK support, ensures init and then preloads through the cached
     * TopOnNativeDataAd for the position. Other configs do nothing, with no callback.
     */
    @Override
    public void prepareLoad(Context context, AdRequest adRequest) {
        AdDebugLog.logDebug("TopOnAdManager","innerPreLoadFeedAdView -> TopOn");
        if(isFeedAd(adRequest.getConfig())&&supportBMobSdk){
            initWithListener(context, adRequest.getConfig().partnerAppId, adRequest.getConfig().partnerAppKey, new TopOnInitSDkListener() {
                @Override
                public void initComplete() {
                    int adPartnerType = adRequest.getConfig().getPartnerType();
                    // Only partner types 20, 3 and 2 are preloaded. For any other type the init
                    // callback returns quietly.
                    if (adPartnerType == 20
                            || adPartnerType == 3
                            || adPartnerType == 2) {
                        // getAdCache returns the existing equal key or a new one. A new key has no
                        // loader yet and is added to adCaches below.
                        AdKey adKey=getAdCache(context,adRequest.getConfig().partnerPosId);
                        AdPreloader listener = adKey.getListener();
                        AdDebugLog.logDebug("TopOnAdManager","innerPreLoadFeedAdView..."+hashCode()+"....."+(listener==null?"null":(listener instanceof TopOnNativeDataAd)));
                        TopOnNativeDataAd tAd=null;
                        // A loader of another type under the same key is destroyed and replaced,
                        // so one key never holds two loaders.
                        if(listener!=null && listener instanceof TopOnNativeDataAd){
                            tAd= (TopOnNativeDataAd) listener;
                        }else {
                            if(listener!=null){
                                listener.onDestroy();
                            }
                            tAd = new TopOnNativeDataAd(context,adKey);
                            adKey.setListener(tAd);
                            // The contains check stops a reused key from being added twice.
                            if(!adCaches.contains(adKey)){
                                adCaches.add(adKey);
                            }
                        }
                        // The false argument is passed through to internalPreLoadAd.
                        tAd.internalPreLoadAd(context, adRequest, false);
                    }
                }
            });
        }
    }


    @Override
    public void onPause(String adId, Context context) {
        AdDebugLog.logDebug("TopOnAdManager","onPause adId= "+ adId);
        // Calls onPause on the cached loaders matching each config's posId and this
        // context. The entries stay cached, unlike in onDestroy.
        List<AdConfigData> configDataList = AdConfigHelper.getAdConfigMap().get(adId);
        if(!CommonUtils2.isListEmpty(configDataList)&&!CommonUtils2.isListEmpty(adCaches)){
            for(AdConfigData adConfigData : configDataList){
                AdKey newKey = new AdKey(adConfigData.partnerPosId, context);
                // Unlike onDestroy, there is no Application-context branch: only exact key matches
                // are paused.
                for(AdKey key:adCaches){
                    if(key!=null && key.equals(newKey)){
                        AdPreloader listener = key.getListener();
                        if(listener!=null){
                            AdDebugLog.logDebug("TopOnAdManager","onDestroy adConfigData.partnerPosId");
                            listener.onPause();
                        }
                    }
                }
            }
        }
    }



    /**
     * Never loads: it always reports "e100" through notifyRewardFail, with the videoCache flag
     * passed along.
     */
    @Override
    public void loadRewardAd(Context context, String offerId, AdRequest adRequest, String ownerTag, String floatingTag, JJAdManager.RewardAdEventListener adListEventListener, boolean videoCache) {
        AdDebugLog.logDebug("TopOnAdManager","showRewardAd -> TopOn");
        notifyRewardFail(adListEventListener,videoCache,"e100",adRequest);
    }


    /**
     * Linear search of adCaches. It returns the cached equal key, which may carry a loader, or a
     * new unregistered key, which callers must add to adCaches themselves.
     */
    private AdKey getAdCache(Context context, String partnerPosId) {
        final AdKey newKey=new AdKey(partnerPosId, context);
        for(AdKey key:adCaches){
            if(key!=null && key.equals(newKey)){
                return key;
            }
        }
        return newKey;
    }

    /**
     * Mirrors onPause: each config of adId builds a probe key, and every equal cached key's loader
     * gets onResume.
     */
    @Override
    public void onResume(String adId, Context context) {
        AdDebugLog.logDebug("TopOnAdManager","onResume adId= "+ adId);
        // Calls onResume on the cached loaders matching each config's posId and this
        // context. Entries are kept.
        List<AdConfigData> configDataList = AdConfigHelper.getAdConfigMap().get(adId);
        if(!CommonUtils2.isListEmpty(configDataList)&&!CommonUtils2.isListEmpty(adCaches)){
            for(AdConfigData adConfigData : configDataList){
                AdKey newKey = new AdKey(adConfigData.partnerPosId, context);
                for(AdKey key:adCaches){
                    if(key!=null && key.equals(newKey)){
                        AdPreloader listener = key.getListener();
                        if(listener!=null){
                            AdDebugLog.logDebug("TopOnAdManager","onDestroy adConfigData.partnerPosId");
                            listener.onResume();
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets or creates the TopOnExpressBanner for this position and context, then loads it.
     */
    private void createBannerView(Context context, String adId, AdConfigData adConfigData, JJAdManager.BannerAdEventListener adListener, AdPosition adPosition) {
        AdKey adKey=getAdCache(context,adConfigData.partnerPosId);
        AdPreloader cache = adKey.getListener();
        TopOnExpressBanner banner=null;
        // Reuses a banner already cached; any other loader type is destroyed and replaced with a
        // new TopOnExpressBanner.
        if(cache!=null && cache instanceof TopOnExpressBanner){
            banner= (TopOnExpressBanner) cache;
        }else {
            if(cache!=null){
                cache.onDestroy();
            }
            banner = new TopOnExpressBanner(context);
            adKey.setListener(banner);
            if(!adCaches.contains(adKey)){
                adCaches.add(adKey);
            }
        }
        // The adId, config, listener and position are passed through; the false argument is passed
        // as given.
        banner.loadAd(context,adId,adConfigData,adListener,adPosition,false);
    }

    /**
     * Checks isBannerAd and builds a TopOnExpressBanner through createBannerView. Failures go
     * through notifyBannerAdViewFail with codes "e101", "e100" or "e102".
     */
    @Override
    public void loadInterstitialAd(Context context, String adId, AdConfigData adConfigData, JJAdManager.BannerAdEventListener adListener, AdPosition adPosition) {
        AdDebugLog.logDebug("TopOnAdManager","getBannerAdView -> BMOB");
        // A null context fails at once with "e101", before any SDK work.
        if(context==null){
            notifyBannerAdViewFail(adListener, "e101", adConfigData);
            return;
        }
        if(isBannerAd(adConfigData)){
            if(supportBMobSdk){
                if(initialized){
                    // Only partner type 4 is served. Any other type fails with "e102", whether
                    // init was already done or happens in the callback.
                    if(adConfigData.getPartnerType()==4){
                        createBannerView(context, adId, adConfigData, adListener, adPosition);
                    }else {
                        notifyBannerAdViewFail(adListener, "e102", adConfigData);
                    }
                }else {
                    // If not yet initialized, the same type check runs inside the init callback.
                    // That can happen later if the TT-first path queues it.
                    initWithListener(context, adConfigData.partnerAppId, adConfigData.partnerAppKey, new TopOnInitSDkListener() {
                        @Override
                        public void initComplete() {
                            if(adConfigData.getPartnerType()==4){
                                createBannerView(context, adId, adConfigData, adListener, adPosition);
                            }else {
                                notifyBannerAdViewFail(adListener, "e102", adConfigData);
                            }
                        }
                    });
                }
            }else{
                notifyBannerAdViewFail(adListener, "e100", adConfigData);
            }
        }else{
            notifyBannerAdViewFail(adListener, "e102", adConfigData);
        }
    }

    /**
     * For splash configs with SDK support, ensures init and then shows the ad through the cached
     * TopOnSplashAd for this Activity.
     */
    @Override
    public void showSplash(Activity context, String adId, ViewGroup viewGroup, AdConfigData adConfigData, JJAdManager.LoadSplashListener loadSplashListener, boolean checkCache,AdPosition adPosition) {
        // A null Activity fails with "e101", which notifySplashFail receives along with the null
        // context.
        if(context==null){
            notifySplashFail(context, loadSplashListener, "e101");
            return;
        }
        if(isSplashAd(adConfigData)){
            if(supportBMobSdk){
                // Unlike the feed and draw paths, there is no partner-type check here: any splash
                // config reaching the callback is shown.
                initWithListener(context, adConfigData.partnerAppId, adConfigData.partnerAppKey, new TopOnInitSDkListener() {
                    @Override
                    public void initComplete() {
                        AdKey adKey=getAdCache(context,adConfigData.partnerPosId);
                        AdPreloader cache = adKey.getListener();
                        TopOnSplashAd splashAd=null;
                        if(cache!=null && cache instanceof TopOnSplashAd){
                            splashAd= (TopOnSplashAd) cache;
                        }else{
                            if(cache!=null){
                                cache.onDestroy();
                            }
                            splashAd = new TopOnSplashAd(context);
                            adKey.setListener(splashAd);
                            if(!adCaches.contains(adKey)){
                                adCaches.add(adKey);
                            }
                        }
                        // checkCache and adPosition are passed straight to the loader's
                        // showSplash.
                        splashAd.showSplash(context,adId,adConfigData,viewGroup,loadSplashListener,checkCache,adPosition);
                    }
                });
            }else{
                notifySplashFail(context, loadSplashListener, "e100");
            }
        }else{
            notifySplashFail(context, loadSplashListener, "e102");
        }
    }

    /**
     * The cache key comes from the config's partnerPosId. The partnerPosId parameter, which
     * loadFeedAd fills with its adId, is passed to loadListAd.
     */
    private void dispatchFeedAdView(Context context, String partnerPosId, AdRequest adRequest, int index, boolean showAd, JJAdManager.FeedAdEventListener feedListener,AdPosition position){
        AdKey adKey=getAdCache(context,adRequest.getConfig().partnerPosId);
        AdPreloader listener = adKey.getListener();
        TopOnNativeDataAd tAd=null;
        if(listener!=null && listener instanceof TopOnNativeDataAd){
            tAd= (TopOnNativeDataAd) listener;
        }else {
            if(listener!=null){
                listener.onDestroy();
            }
            tAd = new TopOnNativeDataAd(context,adKey);
            adKey.setListener(tAd);
            if(!adCaches.contains(adKey)){
                adCaches.add(adKey);
            }
        }
        // index, showAd, the listener and the position reach loadListAd unchanged.
        tAd.loadListAd(context, partnerPosId, index, adRequest, showAd, feedListener,position);
    }

    /**
     * Loads a feed ad. A null context gives "e101", a non-feed config gives "e102", no SDK gives
     * "e100", and partner types other than 20, 3 or 2 give "e102".
     */
    @Override
    public void loadFeedAd(Context context, String adId, AdRequest adRequest, int index, boolean showAd, JJAdManager.FeedAdEventListener feedListener, AdPosition position) {
        AdDebugLog.logDebug("TopOnAdManager","getFeedAdView -> topon");
        if (context == null) {
            notifyFeedAdViewFail(feedListener, "e101", adRequest);
            return;
        }
        if (isFeedAd(adRequest.getConfig())) {
            if (supportBMobSdk) {
                // When already initialized, dispatch is direct. Otherwise the same type check and
                // dispatch run in the init callback.
                if(initialized){
                    int adPartnerType = adRequest.getConfig().getPartnerType();
                    if(adPartnerType ==20
                            ||adPartnerType==3
                            ||adPartnerType==2){
                        dispatchFeedAdView(context, adId, adRequest, index, showAd, feedListener, position);
                    }else {
                        notifyFeedAdViewFail(feedListener, "e102", adRequest);
                    }
                }else {
                    initWithListener(context, adRequest.getConfig().partnerAppId, adRequest.getConfig().partnerAppKey, new TopOnInitSDkListener() {
                        @Override
                        public void initComplete() {
                            int adPartnerType = adRequest.getConfig().getPartnerType();
                            if(adPartnerType ==20
                                    ||adPartnerType==3
                                    ||adPartnerType==2){
                                dispatchFeedAdView(context, adId, adRequest, index, showAd, feedListener, position);
                            }else {
                                notifyFeedAdViewFail(feedListener, "e102", adRequest);
                            }
                        }
                    });
                }
            } else {
                notifyFeedAdViewFail(feedListener, "e100", adRequest);
            }
        } else {
            notifyFeedAdViewFail(feedListener, "e102", adRequest);
        }
    }

    /**
     * Gets or creates the cached TopOnDrawAdLoader for the config's position. preLoad selects
     * preLoadAd, which ignores index, listener and position, or loadDrawAd, which uses them.
     */
    private void loadDrawAdInternal(Context context, String partnerPosId, AdRequest adRequest, int index, JJAdManager.NativeAdEventListener drawListener,AdPosition position,boolean preLoad){
        AdKey adKey=getAdCache(context,adRequest.getConfig().partnerPosId);
        AdPreloader listener = adKey.getListener();
        TopOnDrawAdLoader dAd=null;
        if(listener!=null && listener instanceof TopOnDrawAdLoader){
            dAd= (TopOnDrawAdLoader) listener;
        }else {
            if(listener!=null){
                listener.onDestroy();
            }
            dAd = new TopOnDrawAdLoader(context,adKey);
            adKey.setListener(dAd);
            if(!adCaches.contains(adKey)){
                adCaches.add(adKey);
            }
        }
        if(preLoad){
            dAd.preLoadAd(context,adRequest);
        }else
            dAd.loadDrawAd(context, partnerPosId,index,adRequest, drawListener,position);
    }


    /**
     * Never loads: it always reports "e100" through notifyInterstitialFail.
     */
    @Override
    public void loadBannerAd(Context context, String partnerPosId, AdConfigData pidInfo,JJAdManager.BannerAdEventListener adListEventListener, AdPosition adPosition) {
        AdDebugLog.logDebug("TopOnAdManager","getInterstitialAdView -> Topon");
        notifyInterstitialFail(adListEventListener, "e100", pidInfo);
    }

    /**
     * Feed preload. Each failure is reported as onPreLoaded(false, adRequest, "0", "config error",
     * 5), and only when a feed listener is set.
     */
    @Override
    public void preLoadFeedAd(Context context, AdRequest adRequest, int index) {
        AdDebugLog.logDebug("TopOnAdManager", "preLoadFeedAdView -> TopOn");
        // A null context is reported before isFeedAd is checked.
        if(context==null){
            if(adRequest.getFeedListener()!=null)
                adRequest.getFeedListener().onPreLoaded(false, adRequest, "0", "config error", 5);
            return;
        }
        if(isFeedAd(adRequest.getConfig())){
            if(supportBMobSdk){
                initWithListener(context, adRequest.getConfig().partnerAppId, adRequest.getConfig().partnerAppKey, new TopOnInitSDkListener() {
                    @Override
                    public void initComplete() {
                        int adPartnerType = adRequest.getConfig().getPartnerType();
                        if(adPartnerType ==20
                                ||adPartnerType==3
                                ||adPartnerType==2){
                            // A matching partner type preloads through preLoadNativeFeedAd.
                            // Otherwise the listener, if set, gets the same config error.
                            preLoadNativeFeedAd(context,adRequest,index);
                        }
                        else if(adRequest.getFeedListener()!=null)
                            adRequest.getFeedListener().onPreLoaded(false, adRequest, "0", "config error", 5);
                    }
                });
            }else{
                if(adRequest.getFeedListener()!=null)
                    adRequest.getFeedListener().onPreLoaded(false, adRequest, "0", "config error", 5);
            }
        }else if(adRequest.getFeedListener()!=null)
            adRequest.getFeedListener().onPreLoaded(false, adRequest, "0", "config error", 5);
    }

    /**
     * Never preloads. Once initialized it reports "not support preLoad" at once. Otherwise it
     * first runs init, then reports "not init" or "not support preLoad", depending on whether init
     * succeeded.
     */
    @Override
    public void preLoadBannerAd(Context context, AdRequest adRequest, int index) {
        if(initialized){
            if(adRequest.getPreLoadListener()!=null)
                adRequest.getPreLoadListener().preLoadedAd(false, adRequest.getConfig(), "0", "not support preLoad");
            return;
        }
        initWithListener(context, adRequest.getConfig().partnerAppId, adRequest.getConfig().partnerAppKey, new TopOnInitSDkListener() {
            @Override
            public void initComplete() {
                // initialized stays false after the callback when the SDK is missing, because
                // initSdkInternal then only logs.
                if(!initialized){
                    if(adRequest.getPreLoadListener()!=null)
                        adRequest.getPreLoadListener().preLoadedAd(false, adRequest.getConfig(), "0", "not init");
                    return;
                }
                if(adRequest.getPreLoadListener()!=null)
                    adRequest.getPreLoadListener().preLoadedAd(false, adRequest.getConfig(), "0", "not support preLoad");
            }
        });
    }

    /**
     * Central init gate. It runs the listener inline when already initialized. When a TT config
     * exists and TT init has not succeeded, it starts TT init and queues the listener. Otherwise
     * it initializes the ATSDK inline and runs the listener.
     */
    private void initWithListener(Context context, String partnerAid, String partnerPid, TopOnInitSDkListener topOnInitSDkListener){
        if(initialized){
            if(topOnInitSDkListener!=null)
                topOnInitSDkListener.initComplete();
            return;
        }
        // with a TT config whose SDK is not initialized yet, initialize TT first and TopOn afterwards
        AdConfigData ttConf = findTtConfig();
        // The listener is queued only on this branch. On the other branches it runs before this
        // method returns.
        if(ttConf!=null&& TTAdManagerHolder.getInstance().getInitState()!= TTAdManagerHolder.InitState.Success){
            if(topOnInitSDkListener!=null)
                initListeners.add(topOnInitSDkListener);
            // The TT SDK gets the application context, the TT config's app id and this app's
            // version name.
            TTAdManagerHolder.init(context.getApplicationContext(), ttConf.partnerAppId, AppOperateUtils.getVersionName(context), new TTAdManagerHolder.TTInitSDkListener() {
                @Override
                public void initComplete(boolean isSuc, int errorCode) {
                    // Runs whether or not TT init succeeded, so the ATSDK still starts after a TT
                    // failure. Queued listeners run even when the ATSDK setup was skipped.
                    initSdkInternal(context,partnerAid,defaultAppId,partnerPid);
                    notifyInitComplete();
                }
            });
        }else{
            // No TT config, or TT already succeeded, so the ATSDK is initialized here, and the
            // listener runs after it.
            initSdkInternal(context, partnerAid, defaultAppId, partnerPid);
            if(topOnInitSDkListener!=null)
                topOnInitSDkListener.initComplete();
        }

    }

    /**
     * Returns the first config whose partnerName is "TT" or "TTGM", scanning every list in the
     * config map, or null if none.
     */
    private AdConfigData findTtConfig() {
        Collection<List<AdConfigData>> values = AdConfigHelper.getAdConfigMap().values();
        for(List<AdConfigData> vList:values){
            for(AdConfigData data:vList){
                if("TT".equals(data.partnerName)||"TTGM".equals(data.partnerName)){
                    return data;
                }
            }
        }
        return null;
    }


    /**
     * The same get-or-replace rule as the other load paths, keyed by the config's partnerPosId.
     * The index parameter is not passed to preLoadAd.
     */
    private void preLoadNativeFeedAd(final Context context, final AdRequest adRequest, final int index) {
        AdDebugLog.logDebug("TopOnAdManager", "preLoadNativeFeedAd");
        String partnerPosId=adRequest.getConfig().partnerPosId;
        AdKey adKey=getAdCache(context,partnerPosId);
        AdPreloader listener = adKey.getListener();
        TopOnNativeDataAd tAd=null;
        if(listener!=null && listener instanceof TopOnNativeDataAd){
            tAd= (TopOnNativeDataAd) listener;
        }else {
            if(listener!=null){
                listener.onDestroy();
            }
            tAd = new TopOnNativeDataAd(context,adKey);
            adKey.setListener(tAd);
            if(!adCaches.contains(adKey)){
                adCaches.add(adKey);
            }
        }
        tAd.preLoadAd(context,adRequest);
    }

    /**
     * Mirrors loadFeedAd for draw configs. Failures go through notifyFeedLoadFail with "e101",
     * "e100" or "e102", and a matching type reaches loadDrawAdInternal with preLoad false.
     */
    @Override
    public void loadDrawAd(Context context, String adId,AdRequest adRequest,int index,JJAdManager.NativeAdEventListener adEventListener,AdPosition adPosition) {
        if (context == null) {
            notifyFeedLoadFail(adEventListener, "e101", adRequest);
            return;
        }
        if (isDrawAd(adRequest.getConfig())) {
            if (supportBMobSdk) {
                // When not initialized, the partner-type check and load run in the init callback
                // instead.
                if(initialized){
                    int adPartnerType = adRequest.getConfig().getPartnerType();
                    if(adPartnerType ==20
                            ||adPartnerType==3
                            ||adPartnerType==2){
                        loadDrawAdInternal(context, adId, adRequest, index, adEventListener,adPosition,false);
                    }else {
                        notifyFeedLoadFail(adEventListener, "e102", adRequest);
                    }
                }else {
                    initWithListener(context, adRequest.getConfig().partnerAppId, adRequest.getConfig().partnerAppKey, new TopOnInitSDkListener() {
                        @Override
                        public void initComplete() {
                            int adPartnerType = adRequest.getConfig().getPartnerType();
                            if(adPartnerType ==20
                                    ||adPartnerType==3
                                    ||adPartnerType==2){
                                loadDrawAdInternal(context, adId, adRequest, index, adEventListener,adPosition,false);
                            }else {
                                notifyFeedLoadFail(adEventListener, "e102", adRequest);
                            }
                        }
                    });
                }
            } else {
                notifyFeedLoadFail(adEventListener, "e100", adRequest);
            }
        } else {
            notifyFeedLoadFail(adEventListener, "e102", adRequest);
        }
    }

    /**
     * Draw preload. There is no context null check, and failures call the request's native
     * listener directly, without a null check on it.
     */
    @Override
    public void preLoadDrawAd(Context context, AdRequest adRequest, int index) {
        if (isDrawAd(adRequest.getConfig())) {
            if (supportBMobSdk) {
                if(initialized){
                    int adPartnerType = adRequest.getConfig().getPartnerType();
                    if(adPartnerType ==20
                            ||adPartnerType==3
                            ||adPartnerType==2){
                        // Passes the request's own adId and native listener with a null position,
                        // and preLoad true selects preLoadAd.
                        loadDrawAdInternal(context, adRequest.getAdId(), adRequest, index, adRequest.getNativeListener(),null,true);
                    }else {
                        // A partner type other than 20, 3 or 2 is reported as "e102" with "illegal
                        // data".
                        adRequest.getNativeListener().onPreLoaded(false, adRequest, "e102", "illegal data", 5);
                    }
                }else{
                    initWithListener(context, adRequest.getConfig().partnerAppId, adRequest.getConfig().partnerAppKey, new TopOnInitSDkListener() {
                        @Override
                        public void initComplete() {
                            int adPartnerType = adRequest.getConfig().getPartnerType();
                            if(adPartnerType ==20
                                    ||adPartnerType==3
                                    ||adPartnerType==2){
                                loadDrawAdInternal(context, adRequest.getAdId(), adRequest, index, adRequest.getNativeListener(),null,true);
                            }else {
                                adRequest.getNativeListener().onPreLoaded(false, adRequest, "e102", "illegal data", 5);
                            }
                        }
                    });
                }
            } else {
                // With no SDK the same callback is used, but with "e100".
                adRequest.getNativeListener().onPreLoaded(false, adRequest, "e100", "illegal data", 5);
            }
        } else {
            adRequest.getNativeListener().onPreLoaded(false, adRequest, "e102", "illegal data", 5);
        }
    }
}
