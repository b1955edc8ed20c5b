/*
 * Singleton entry point of the ad SDK. The host calls init once with an AdSdkConfig, and every
 * load, preload and show method returns early until that flag is set. A request looks up the
 * AdConfigData list for its id in AdConfigHelper's map and resets the daily mix-exposure
 * preferences. It applies the new-user protection gate from stored day counters, then picks a
 * Group task by the first config's ploy value, which is 4 when no config exists. Feed loads
 * without config fetch it through RequestConfig and resume via FeedAdRequestListener, while
 * lifecycle calls fan out to partner managers from AdManagerFactory.
 */
package com.smart.system.advertisement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.smart.system.advertisement.ActivityJump.ActivityJumpHook;
import com.smart.system.advertisement.BMOBADPackage.BmobAdManager;
import com.smart.system.advertisement.TTADPackage.TTAdManager2;
import com.smart.system.advertisement.TTADPackage.TTAdManagerHolder;
import com.smart.system.advertisement.common.alarm.AlarmScheduler;
import com.smart.system.advertisement.common.data.UrlConfig;
import com.smart.system.advertisement.common.event.NetworkChangeManager;
import com.smart.system.advertisement.common.preference.AdConfigPreference;
import com.smart.system.advertisement.common.preference.CommonPreference;
import com.smart.system.advertisement.common.preference.MixExposurePreference;
import com.smart.system.advertisement.common.status.DeviceStatusReceiver;
import com.smart.system.advertisement.common.thread.NamedTask;
import com.smart.system.advertisement.common.thread.SafeTaskRunner;
import com.smart.system.advertisement.common.util.AppIdHelper;
import com.smart.system.advertisement.common.util.AppOperateUtils;
import com.smart.system.advertisement.common.util.DateUtils;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.config.RequestConfig;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.AdManagerFactory;
import com.smart.system.advertisement.manager.BaseAdManager;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.stats.server.UploadStatisticsManager;
import com.smart.system.advertisement.strategy.AdLifecycleTracker;
import com.smart.system.advertisement.strategy.AdRequestListener;
import com.smart.system.advertisement.strategy.GroupBannerAdTask;
import com.smart.system.advertisement.strategy.GroupBannerSerialAdTask;
import com.smart.system.advertisement.strategy.GroupBannerSerialMixAdTask;
import com.smart.system.advertisement.strategy.GroupDrawMixAdTask;
import com.smart.system.advertisement.strategy.GroupFeedAdSerialMixTask;
import com.smart.system.advertisement.strategy.GroupFeedAdSerialMixTask2;
import com.smart.system.advertisement.strategy.GroupInterAdTask;
import com.smart.system.advertisement.strategy.GroupInterSerialMixAdTask;
import com.smart.system.advertisement.strategy.GroupRewardAdMixSerialTask;
import com.smart.system.advertisement.strategy.GroupRewardAdTask;
import com.smart.system.advertisement.strategy.GroupSplashAdMixSerialTask;
import com.smart.system.advertisement.strategy.GroupSplashAdTask;
import com.smart.system.commonlib.AppContext;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/**
 * All state lives on the one instance from getInstance. The only exception is the static stat
 * agent, which can be set before the instance exists.
 */
public class JJAdManager {
    private static final String TAG = "JJAdManager";
    /**
     * Sent as a decimal string in every onError call of showSplashAd. The message text tells the
     * callbacks apart.
     */
    private static final int errorCode =88800000;
    /**
     * Used only when the new-user protection gate stops a splash ad.
     */
    private static final String errorMessage = "beyond the protection period,can't get ads";

    //应用统计代理类
    public static AppStatAgent sAppStatAgent;



    /**
     * Stored by start and returned by getCallBack. Nothing in this class invokes it.
     */
    public interface CallBack{
        void adTotalExposuredCount(int cont);


    }

    /**
     * The preload methods here answer preLoadedAd(false) when protection blocks the request or
     * when the ploy has no preload path.
     */
    public interface PreLoadAdEventListener extends AdRequestListener {
        /**
         * @param isPreLoaded 是否已经预加载过，true 已经预加载过
         */
        void preLoadedAd(boolean isPreLoaded);


    }


    /**
     * getBannerAdView and getInterstitialAd call onError, with no request made, when the
     * protection gate blocks the ad id.
     */
    @Keep
    public interface AdEventListener extends AdRequestListener {

        /**
         * 原生广告加载成功时调用
         *
         * @param view 原生广告view
         */
        void onAdLoaded(AdBaseView view);


        /**
         * 原生广告加载失败时调用
         */
        void onError();

        /**
         * 广告点击事件
         */
        void onAdClick();

        /**
         * 广告关闭事件
         */
        void onAdClose();


        void onADExposure(String panl);


        void onADDismissed();


    }

    public interface BannerAdEventListener extends AdRequestListener {

        /**
         * 原生广告加载成功时调用
         *
         * @param view 原生广告view
         */
        void onAdLoaded(AdBaseView view);

        /**
         * 广告点击事件
         */
        void onAdClick();

        void onAdFailed(AdConfigData savedConfigData, String code, String message);

        /**
         * 广告关闭事件
         */
        void onAdClose();

        void preLoadedAd(boolean isPreLoaded, AdConfigData dspAdConfigData, String adId, String reqId);


        void onADExposure(String panl);


        void onADDismissed();


    }

    public interface DrawAdEventListener extends AdRequestListener {

        void onAdLoaded(List<AdBaseView> adView, List<AdBaseData> newDspData);

        /**
         * 原生广告加载失败时调用
         */
        void onError(String adId, String reqId);

        /**
         * 广告点击事件
         */
        void onAdClick();


        /**
         * @param isPreLoaded 是否已经预加载过，true 已经预加载过
         */
        void preLoadedAd(boolean isPreLoaded, AdConfigData dspAdConfigData, String adId, String reqId);

        void onADExposure();
    }


    public interface FeedAdEventListener extends AdRequestListener {


        void onAdsLoaded(List<AdBaseView> adViews, List<AdBaseData> dspAdBaseDatas, AdRequest adRequest, String finalAdId, String reqId, int requestCode);

        /**
         * Feed广告从view容器中移除，调用此方法
         */
        void removeView(AdBaseView adBaseData);

        void onPreLoaded(boolean isPre, AdRequest adRequest, String finalAdId, String reqId, int requestCode);
    }

    public interface NativeAdEventListener extends AdRequestListener {
        /**
         * @param isPreLoaded 是否已经预加载过，true 已经预加载过
         */
        void onPreLoaded(boolean isPreLoaded, AdRequest adRequest, String adId, String reqId, int requestCode);

        /**
         * 原生广告加载失败时调用
         */
        void onLoadFailed(AdRequest adRequest, String adId, String reqId, int requestCode);

        /**
         * 原生广告加载成功时调用
         */
        void onAdLoaded2(AdRequest adRequest, List<AdBaseView> adViews, List<AdBaseData> dspAdBaseData, int requestCode);

        void onADExposure();


        /**
         * 广告点击事件
         */
        void onAdClick();
    }

    public interface RewardAdEventListener {
        void onAdReady(AdRequest adRequest);

        void onAdShown(AdRequest adRequest, String adsName);

        void onAdFailed(AdRequest adRequest, String errCode, String errMsg);

        void onRewardArrived(AdRequest adRequest, boolean isRewardValid, String adsid, RewardBundleModel rewardBundleModel);

        void onRewardResult(AdRequest adRequest, boolean isCache, boolean isFinalResult, String errCode, String errMsg);

        void onDownloadProgress(String packageName, String adId, AdRequest adRequest);

        void onClicked();

        void onClosed();

        void onDownloadFinished(String downObjName, String adsName);

        void onDownloadStarted(String downApkName);

        void onInstalled(String appName, String packageName);

        void onVideoComplete();
    }

    /**
     * getFeedAd reports a protection-blocked request as loadAdSuccess with an empty list. An empty
     * list alone therefore does not mean a load failure.
     */
    public interface ADUnifiedListener extends AdRequestListener {
        void loadAdSuccess(List<AdBaseView> adViews);

        /**
         * Feed广告从view容器中移除，调用此方法
         */
        void removeView(AdBaseView adBaseData);

    }

    public interface ADNativeUnifiedListener extends ADUnifiedListener {
        void loadAdSuccess(List<AdBaseData> adDatas, List<AdBaseView> adViews);
    }


    public interface LoadRewardListener {
        void onInstalled(String appName, String packageName);

        void onClicked();

        void onRewardedArrived(boolean isRewardValid, String adsid, RewardBundleModel rewardBundleModel);

        /**
         * 视频播放完成时调用
         */
        void onVideoComplete();

        void onClosed();

        void onDownloadStarted(String downApkName);

        void onDownloadFinished(String downObjName, String adsName);

        void onShowed(String adsName);

        void onLoaded();

        void onError(String code);


    }


    /**
     * Every abandoned splash path asks getSplashCloseIntent for the screen to open next. Returning
     * null leaves navigation entirely to the host.
     */
    public interface LoadSplashListener {
        void onADDismissed();

        void onAdClose();

        void onAdSkip();

        /**
         * 广告点击事件
         */
        void onAdClick();

        void onTTAdClick();

        void onAdLoaded();

        void onADExposure();

        void onError(String code, String msg);

        void onTimeout();


        void onGlobalTimeout();

        Intent getSplashCloseIntent();

    }


    /**
     * volatile so that the double-checked creation in getInstance never hands another thread a
     * partly built object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile JJAdManager sInstance;
    /**
     * Application context saved by init. The hook, TT initialisation, deinit, onAppDestroy and
     * onDestroy's upload all read it, and it stays null until init runs.
     */
    private Context mContext;
    /**
     * Default config until init replaces it. Getters such as isShowWhenLocked, and setWxAppId,
     * therefore work on this default before init.
     */
    private AdSdkConfig mAdSdkConfig = new AdSdkConfig();
    /**
     * Checked at the top of nearly every public method. init sets it and deinit is the only place
     * that clears it.
     */
    private boolean mIsInit = false;
    public boolean mIsDebug = false;

    /**
     * Empty until the host calls setOaid.
     */
    private String mOaid = "";

    /**
     * Replaceable through setCustomSdkController. Passing null makes the getter return null, which
     * is why it is marked Nullable.
     */
    private CustomSdkController mCustomSdkController = new CustomSdkController();
    private BaiduSdkPermissionController mBaiduSdkPermController = new BaiduSdkPermissionController();

    /**
     * Kept so that unregisterReceiver can hand the same instance back. It is null while no
     * receiver is registered.
     */
    private DeviceStatusReceiver mDecStatusReceiver;

    private JJAdManager() {
    }


    /**
     * Compares the current time with the stored mix-exposure date in the default time zone. On a
     * new day it wipes all mix-exposure preferences and only then stores today's time; storing
     * first would be erased by the clear. Every request path calls this first, so daily mix
     * counters restart at zero on the first request of each day.
     */
    private void clearAdMixPreferenceIfAdExplosureDiff(Context context) {
        boolean isSameDay = MixExposurePreference.isSameDay(System.currentTimeMillis(), MixExposurePreference.getInstance(context.getApplicationContext()).getAdMixExposureDate(), TimeZone.getDefault());
        if (!isSameDay) {
            MixExposurePreference.getInstance(context.getApplicationContext()).clearPreferences();
            MixExposurePreference.getInstance(context.getApplicationContext()).setAdMixExposureDate(System.currentTimeMillis());
        }
    }

    /**
     * Same daily check for the splash cap. The reset time is one stored value for all ids, so the
     * count of every configured id is zeroed here. It must run before the count is compared with the max.
     */
    private void clearSplashAdExplosureCountIfAdExplosureDiff(Context context, AdConfigData adItem) {
        boolean isSameDay = MixExposurePreference.isSameDay(System.currentTimeMillis(), CommonPreference.getInstance(
                context.getApplicationContext()).getSplashShowTime(), TimeZone.getDefault());
        if (!isSameDay) {
            for (List<AdConfigData> confDataList : AdConfigHelper.getAdConfigMap().values()) {
                for (AdConfigData data : confDataList) {
                    CommonPreference.getInstance(context).setSplashAdShowCount(0, data.adId);
                }
            }
            CommonPreference.getInstance(context).setSplashAdShowCount(0, adItem.adId);
            //重置时间
            CommonPreference.getInstance(context.getApplicationContext()).setSplashShowTime(System.currentTimeMillis());
        }
    }

    /**
     * Double-checked locking. The unsynchronized first test keeps the common path lock-free. The
     * second test, inside the lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static JJAdManager getInstance() {
        if (sInstance == null) {
            synchronized (JJAdManager.class) {
                if (sInstance == null) {
                    sInstance = new JJAdManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns true only when both stored counters strictly exceed the config's thresholds, and
     * callers treat false as still protected and refuse the ad. Example: config streak 3 and
     * effective 5 with stored streak 4 and effective 6 gives true. A stored streak of 3 gives
     * false, because 3 > 3 fails.
     */
    private boolean isBeyondProtectionDays(Context context, AdConfigData adConfigData) {
        int effectiveDays = CommonPreference.getInstance(context.getApplicationContext()).getEffectiveDays();
        int continueEffectDays = CommonPreference.getInstance(context.getApplicationContext()).getContinueEffectDays();

        AdDebugLog.logDebug(TAG, "isBeyondProtectionDays" + "effectiveDays=" + effectiveDays + "continueEffectDays=" + continueEffectDays
                + "adC=" + adConfigData.getContinueEffectiveDays()
                + "adE=" + adConfigData.getEffectiveDays());
        return continueEffectDays > adConfigData.getContinueEffectiveDays()
                && effectiveDays > adConfigData.getEffectiveDays();

    }

    /**
     * Returns true for a null activity as well as one that is finishing or destroyed, so callers
     * get a single check before touching it.
     */
    public static boolean isDestroy(Activity activity) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            return false;
        }
        AdDebugLog.logDebug(TAG, "activity is isDestroy" + activity);
        return true;
    }

    /**
     * Fallback for every abandoned splash path. It first starts the host's close intent while the
     * activity is still alive, then finishes the splash activity only if asked and not already
     * finishing.
     */
    private void jump(Activity activity, LoadSplashListener eventListener, boolean finishActivity) {
        AdDebugLog.logDebug(TAG, "jump");
        startMainActivity(activity, eventListener);
        if (activity != null && !activity.isFinishing() && finishActivity) {
            activity.finish();
            AdDebugLog.logDebug(TAG, "jump" + " -> finish");
        }
    }


    /**
     * Screen on and off broadcasts are only delivered to receivers registered at run time, so this
     * filter has to be registered here rather than declared statically.
     */
    private void registerDevStatusReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);//黑屏
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);//开屏
        mDecStatusReceiver = new DeviceStatusReceiver();
        context.registerReceiver(mDecStatusReceiver, intentFilter);
    }


    /**
     * All three registrations share one try block. An exception in an earlier one skips the later
     * ones and is only logged, and init carries on regardless.
     */
    private void registerReceiver(Context context) {
        try {
            NetworkChangeManager.getInstance().register(context.getApplicationContext());
            registerDevStatusReceiver(context.getApplicationContext());
            AlarmScheduler.getInstance(context).start(context);
        } catch (Exception e) {
            AdDebugLog.logErrorMessage(TAG, "register receiver error:" + e);
        }

    }

    /**
     * Starts nothing when the listener or activity is null, or when the listener returns a null
     * intent.
     */
    private void startMainActivity(Activity activity, LoadSplashListener eventListener) {
        AdDebugLog.logDebug(TAG, "startMainActivity" + " -->");
        Intent intent;
        if (eventListener != null && activity != null) {
            intent = eventListener.getSplashCloseIntent();
            if (intent != null) {
                AdDebugLog.logDebug(TAG, "startMainActivity" + " --> intent=" + intent);
                activity.startActivity(intent);
            }
        } else {
            AdDebugLog.logDebug(TAG, "startMainActivity Illegal params.");
        }
    }

    /**
     * A null context, as in deinit before init, returns at once. The receiver field is cleared
     * after unregistering so that a repeated call does not unregister it a second time. Exceptions
     * are logged only.
     */
    private void unregisterReceiver(Context context) {

        if (context == null) {
            return;
        }
        try {
            if (mDecStatusReceiver != null) {
                context.unregisterReceiver(mDecStatusReceiver);
                mDecStatusReceiver = null;
            }
            NetworkChangeManager.getInstance().unregister(context);
        } catch (Exception e) {
            AdDebugLog.logErrorMessage(TAG, "unregister receiver error:" + e);
        }
    }

    /**
     * Advances the new-user day counters from the day gap since the last stored time. A gap of 0
     * changes nothing, and a gap of 1 adds one to both counters. A larger gap adds one effective
     * day and resets the streak to 1. Example: effective 4, streak 2 and a gap of 3 gives
     * effective 5, streak 1.
     */
    private void updateNewUserProtectData(Context context) {
        int intervalDays = 0;
        long firstLaunchTime = CommonPreference.getInstance(context.getApplicationContext()).getCurrentEffectTime();
        int effectiveDays = CommonPreference.getInstance(context.getApplicationContext()).getEffectiveDays();
        int continueEffectDays = CommonPreference.getInstance(context.getApplicationContext()).getContinueEffectDays();
        // If parsing fails the gap stays 0 and no counter moves.
        try {
            intervalDays = DateUtils.getIntervalDays(new Date(firstLaunchTime), new Date(System.currentTimeMillis()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        AdDebugLog.logDebug(TAG, "updateNewUserProtectData" + "before ." + "effectiveDays" + effectiveDays + "continueEffectDays=" + continueEffectDays);
        AdDebugLog.logDebug(TAG, "updateNewUserProtectData" + intervalDays);
        if (intervalDays > 0) {
            effectiveDays += 1;
            if (intervalDays == 1) {
                continueEffectDays++;
            } else if (intervalDays > 1) {
                continueEffectDays = 1;
            }
            AdDebugLog.logDebug(TAG, "updateNewUserProtectData" + "." + "effectiveDays" + effectiveDays + "continueEffectDays=" + continueEffectDays);
            CommonPreference.getInstance(context.getApplicationContext()).setContinueEffectDays(continueEffectDays);
            CommonPreference.getInstance(context.getApplicationContext()).setEffectiveDays(effectiveDays);
        }
        // Refreshed on every run, so the next gap is measured from this init rather than from
        // first launch.
        CommonPreference.getInstance(context.getApplicationContext()).setCurrentEffectTime(System.currentTimeMillis());
    }


    /**
     * 释放广告资源
     *
     * @param context 上下文
     */
    public void deinit(Context context) {
        AdDebugLog.logDebug(TAG, "deinit" + " -->");
        // Clearing the flag lets a later init run its full setup again. Receivers are removed
        // through the context saved by init, not through the argument.
        mIsInit = false;
        unregisterReceiver(mContext);
    }


    public void getBannerAdView(final Context context, String panl, final String finalAdId, AdEventListener bannerAdEventListener) {
        // Delegates with an AdPosition whose width and height are both 0.
        getBannerAdView(context, panl, finalAdId, bannerAdEventListener, new AdPosition.Builder().setWidth(0).setHeight(0).build());
    }

    @Nullable
    public static AppStatAgent getAppStatAgent() {
        // Null until setAppStatAgent has been called.
        return sAppStatAgent;
    }

    /**
     * @param context
     * @param panl            场景来源
     * @param finalAdId
     * @param eventListener
     */
    public void getDrawAdView(final Context context, String panl, final String finalAdId, int requestCode, DrawAdEventListener eventListener, AdPosition adPosition) {
        // Loads a draw ad with no protection gate and no ploy branch. It always goes through
        // GroupDrawMixAdTask.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }

        AdDebugLog.logDebugFormat(TAG, "getDrawAdView adId=%s", finalAdId);
        RequestConfig.getInstance().init(context);
        clearAdMixPreferenceIfAdExplosureDiff(context);

        List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(finalAdId);
        int adConfPloy = adConfigData != null && adConfigData.size() > 0 ? adConfigData.get(0).getAdPloy() : 4;
        // When no draw size is set, the draw box is copied from the plain width and height and
        // fromId is kept. Example: width 720, height 1280, drawWidth 0 becomes drawWidth 720,
        // drawHeight 1280. Only the local reference is replaced; the caller's object is untouched.
        if (adPosition.getDrawWidth() <= 0) {
            adPosition = new AdPosition.Builder().setWidth(adPosition.getWidth()).setHeight(adPosition.getHeight()).setDrawHeight(adPosition.getHeight()).setDrawWidth(adPosition.getWidth()).setFromId(adPosition.getFromId()).build();
        }

        // false marks a real load here; preLoadDrawAd passes true.
        new GroupDrawMixAdTask(context, panl, finalAdId, requestCode, eventListener, adPosition,false).run();
    }


    public void getFeedAdView(final Context context, String panl, final String finalAdId, int requestCode, ADUnifiedListener eventListener) {

        // requestCode is forwarded into the position that the full overload names adCount, and the
        // text flag is false.
        getFeedAdView(context, panl, finalAdId, requestCode, false, eventListener);

    }

    public void initConfigData(Context context, String data) {
        // Parses caller-supplied config only when no config string is stored yet, so a stored
        // config takes precedence over this data. Parse exceptions are logged, not thrown.
        if (TextUtils.isEmpty(AdConfigPreference.getInstance(context.getApplicationContext()).getAdConfigData())) {
            try {
                AdConfigHelper.parseConfig(data);
            } catch (Exception e) {
                AdDebugLog.logDebug(TAG, "initConfigData" + " --exception=" + e.getMessage());
            }
        }
    }

    public void initHookIfNeed() {
        // Installs the activity jump hook at most once per instance, and only after config sets
        // startAppSwitch above 0. It passes mContext, which is null before init.
        if (AdConfigHelper.startAppSwitch > 0
                && !initHookFinished) {
            ActivityJumpHook.hook(mContext);
            initHookFinished = true;
        }
    }

    private boolean initTTGromoreFinished = false;
    private boolean initHookFinished = false;

    public void initTTGromoreSDKIfNeed() {
        // Returns at once if already marked finished or if TTAdManager2 reports no support.
        if(initTTGromoreFinished
                || !TTAdManager2.isSupported() ){
            return;
        }

        AdDebugLog.logDebug(TAG, "jjadMaager...init..");
        boolean wouldContinue = true ;
        // Scans the configs of every id and initialises TTAdManagerHolder with the partnerAppId of
        // the first TT or TTGM config. The wouldContinue flag then breaks the outer loop too, so
        // only one config is used.
        for (List<AdConfigData> confDateList :  AdConfigHelper.getAdConfigMap().values()){
            AdDebugLog.logDebug(TAG, "jjadMaager...init..111");
            for (AdConfigData data:confDateList){
                AdDebugLog.logDebug(TAG, "jjadMaager...init.." + data);
                if (!data.partnerName.equals("TT") && !data.partnerName.equals("TTGM")){
                    initTTGromoreFinished = true;
                    continue;
                }
                AdDebugLog.logDebug(TAG, "jjadMaager...init.." + "11111" + data);
                TTAdManagerHolder.init(mContext, data.partnerAppId
                        , AppOperateUtils.getVersionName(mContext) );
                wouldContinue = false;
                break;
            }
            if (!wouldContinue){
                break;
            }
        }

    }


    public void loadRewardAd(Context context, String adPanl, String finalAdId, JJAdManager.LoadRewardListener eventListener) {
        // Reward requests skip the protection gate. Ploy 4, including the no-config default, uses
        // the mix serial task and any other value uses GroupRewardAdTask. The final true marks a
        // load, where showRewardAd passes false, and the reward type and extra message are empty.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }

        AdDebugLog.logDebug(TAG, "showRewardAd" + " -> id = " + finalAdId);
        RequestConfig.getInstance().init(context);
        clearAdMixPreferenceIfAdExplosureDiff(context);

        List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(finalAdId);
        int adConfPloy = adConfigData != null && adConfigData.size() > 0 ? adConfigData.get(0).getAdPloy() : 4;
        if (adConfPloy == 4) {
            new GroupRewardAdMixSerialTask(context, adPanl, finalAdId, "", "", eventListener, true).run();
        } else {
            new GroupRewardAdTask(context, adPanl, finalAdId, "", "", eventListener, true).run();
        }
    }

    public void onAppDestroy() {
        // Unlike deinit, this leaves mIsInit set, so a later init returns early and does not
        // register the receivers again. deinit is the path that allows a fresh init.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }
        unregisterReceiver(mContext);
        AdManagerFactory.getInstance().release();
    }





    public void preLoadBannerAdView(final Context context, final String panl, final String finalAdId, PreLoadAdEventListener eventListener, AdPosition adPosition) {
        // Protected users and ploy 3 both get preLoadedAd(false) with no request. Ploy 2 runs the
        // banner serial task and every other value the mix task, each with the preload flag true.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }

        AdDebugLog.logDebug(TAG, "getBannerAdView id = " + finalAdId);
        RequestConfig.getInstance().init(context);
        clearAdMixPreferenceIfAdExplosureDiff(context);

        List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(finalAdId);

        if (adConfigData != null && adConfigData.size() > 0) {
            if (!isBeyondProtectionDays(context, adConfigData.get(0))) {
                if (eventListener != null) {
                    eventListener.preLoadedAd(false);
                }

                return;
            }
        }

        int adConfPloy = adConfigData != null && adConfigData.size() > 0 ? adConfigData.get(0).getAdPloy() : 4;
        if (adConfPloy == 2) {
            GroupBannerSerialAdTask groupTask = new GroupBannerSerialAdTask(context, panl, finalAdId, eventListener, adPosition, true);
            groupTask.run();
        } else if (adConfPloy == 3) {
            if (eventListener != null) {
                eventListener.preLoadedAd(false);
            }
        } else {
            //默认为混合模式，由程序调度处理
            new GroupBannerSerialMixAdTask(context, panl, finalAdId, eventListener, adPosition, true).run();
        }
    }

    public void preLoadDrawAd(final Context context, String panl, final String finalAdId, int requestCode, DrawAdEventListener eventListener, AdPosition adPosition) {
        // Same draw-size fill-in as getDrawAdView, then the mix task in preload mode. No
        // protection gate applies.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }
        AdDebugLog.logDebug(TAG, "preLoadFeedAd id =" + finalAdId);
        RequestConfig.getInstance().init(context);
        clearAdMixPreferenceIfAdExplosureDiff(context);

        List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(finalAdId);
        int adConfPloy = adConfigData != null && adConfigData.size() > 0 ? adConfigData.get(0).getAdPloy() : 4;
        if (adPosition.getDrawWidth() <= 0) {
            adPosition = new AdPosition.Builder().setWidth(adPosition.getWidth()).setHeight(adPosition.getHeight()).setDrawHeight(adPosition.getHeight()).setDrawWidth(adPosition.getWidth()).setFromId(adPosition.getFromId()).build();
        }

        new GroupDrawMixAdTask(context, panl, finalAdId, requestCode, eventListener, adPosition,true).run();
    }

    /**
     * 预加载Feed广告
     *
     * @param context       上下文
     * @param panl          场景id
     * @param finalAdId     广告位id
     * @param eventListener 广告事件监听
     */
    public void preLoadFeedAd(final Context context, final String panl, final String finalAdId, int requestCode, PreLoadAdEventListener eventListener, AdPosition adPosition) {
        // Protected users get preLoadedAd(false) and nothing is requested.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }

        AdDebugLog.logDebug(TAG, "preLoadFeedAd id =" + finalAdId);
        RequestConfig.getInstance().init(context);
        clearAdMixPreferenceIfAdExplosureDiff(context);

        List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(finalAdId);

        if (adConfigData != null && adConfigData.size() > 0) {
            if (!isBeyondProtectionDays(context, adConfigData.get(0))) {
                if (eventListener != null) {
                    eventListener.preLoadedAd(false);
                }

                return;
            }
        }


        // Ploy 2 preloads through GroupFeedAdSerialMixTask2, ploy 3 answers preLoadedAd(false),
        // and other values use GroupFeedAdSerialMixTask. requestCode fills the count position,
        // false is the text flag and the final true is the preload flag.
        int adConfPloy = adConfigData != null && adConfigData.size() > 0 ? adConfigData.get(0).getAdPloy() : 4;
        if (adConfPloy == 2) {
            GroupFeedAdSerialMixTask2 groupTask = new GroupFeedAdSerialMixTask2(context, panl, finalAdId, requestCode, false, eventListener, adPosition, true);
            groupTask.run();
        } else if (adConfPloy == 3) {
            if (eventListener != null) {
                eventListener.preLoadedAd(false);
            }
        } else {
            //默认为混合模式，由程序调度处理
            GroupFeedAdSerialMixTask groupTask = new GroupFeedAdSerialMixTask(context, panl, finalAdId, requestCode, false, eventListener, adPosition, true);
            groupTask.run();
        }
    }


    /**
     * 预加载插屏广告
     *
     * @param context       上下文
     * @param panl          场景id
     * @param finalAdId     广告位id
     * @param eventListener 广告事件监听
     */
    public void preLoadInterstitalAdView(final Context context, final String panl, final String finalAdId, PreLoadAdEventListener eventListener, AdPosition adPosition) {
        // Only ploys other than 2 and 3 have a preload path here. Both 2 and 3 answer
        // preLoadedAd(false) straight away, after the same protection gate as the other preload
        // methods.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }

        AdDebugLog.logDebug(TAG, "getBannerAdView id = " + finalAdId);
        RequestConfig.getInstance().init(context);
        clearAdMixPreferenceIfAdExplosureDiff(context);

        List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(finalAdId);

        if (adConfigData != null && adConfigData.size() > 0) {
            if (!isBeyondProtectionDays(context, adConfigData.get(0))) {
                if (eventListener != null) {
                    eventListener.preLoadedAd(false);
                }

                return;
            }
        }

        int adConfPloy = adConfigData != null && adConfigData.size() > 0 ? adConfigData.get(0).getAdPloy() : 4;
        if (adConfPloy == 2) {
            if (eventListener != null) {
                eventListener.preLoadedAd(false);
            }
        } else if (adConfPloy == 3) {
            if (eventListener != null) {
                eventListener.preLoadedAd(false);
            }
        } else {
            GroupInterSerialMixAdTask groupTask = new GroupInterSerialMixAdTask(context, panl, finalAdId, eventListener, adPosition, true);
            groupTask.run();
        }
    }


    @Deprecated
    public void init(Context context, boolean showWhenLocked) {
        init(context, showWhenLocked, false);
    }

    @Deprecated
    public void init(Context context,
                     boolean showWhenLocked,
                     boolean supportMultiProcess) {
        init(context, showWhenLocked, supportMultiProcess, "", true);
    }

    @Deprecated
    public void init(Context context,
                     boolean showWhenLocked,
                     boolean supportMultiProcess,
                     String smartLibsAppID) {
        init(context, showWhenLocked, supportMultiProcess, smartLibsAppID, true);
    }

    /**
     * @param context          上下文信息
     * @param needReqServerCfg 是否需要拉取广告配置
     */
    @Deprecated
    public void init(Context context,
                     boolean showWhenLocked,
                     boolean supportMultiProcess,
                     String smartLibsAppID,
                     boolean needReqServerCfg) {
        // Maps the legacy boolean flags onto AdSdkConfig.Builder and continues in the main init.
        init(context,
                new AdSdkConfig.Builder()
                        .setNeedReqServerConfig(needReqServerCfg)
                        .setShowWhenLocked(showWhenLocked)
                        .setSupportMultiProcess(supportMultiProcess)
                        .build());
    }


    public void init(Context context, AdSdkConfig config) {
        AdDebugLog.logDebug(TAG, "init: " + config);
        // Only the first call does any setup. Later calls, even with a different config, return
        // here until deinit clears the flag.
        if (mIsInit)  return;

        mIsInit = true;
        mAdSdkConfig = config;
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity passed in.
        mContext = context.getApplicationContext();

        // smartLibsAppID为空的情况下，取默认值
        if (mAdSdkConfig.getSmartLibsAppID() == null) {
            mAdSdkConfig.setSmartLibsAppID(AppIdHelper.getSmartLibsAppId(context));
        }
        // Server hosts are read from string resources into static UrlConfig fields before the
        // config request and statistics upload below start.
        UrlConfig.serverUrl = context.getString(R.string.smart_ads_host_domain);
        UrlConfig.testServerUrl = context.getString(R.string.smart_ads_host_domain_test);

        registerReceiver(context);
        RequestConfig.getInstance().setNeedRequest(config.isNeedReqServerConfig());
        RequestConfig.getInstance().init(context.getApplicationContext());
        AdConfigPreference.getInstance(context.getApplicationContext()).getAdConfigDatas();

        UploadStatisticsManager.getInstance(context).start(config.getSmartLibsAppID());

        // Runs once per init, so the protection day counters advance per app start, not per ad
        // request.
        updateNewUserProtectData(context);

        //应用服务状态统计
        statisticServiceAppState(context);
        // Read at the end of init, so getmAppPackageName returns an empty string before init.
        mAppPackageName = AppOperateUtils.getPackageName(context);
    }

    /**
     * @param context         上下文信息
     * @param appPanl         场景来源
     * @param finalAdId       最终对应广告id
     * @param eventListener   回调接口
     */
    public void loadRewardAd(final Context context, final String appPanl, final String finalAdId, String mangoRewardType, String mangoBddeMsg, JJAdManager.LoadRewardListener eventListener) {
        // A null reward type becomes an empty string, while mangoBddeMsg is passed on unchanged,
        // null included. Routing matches the four-argument loadRewardAd with the load flag true.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }
        String rewardType;
        if (mangoRewardType == null) {
            rewardType = "";
        } else {
            rewardType = mangoRewardType;
        }
        AdDebugLog.logDebug(TAG, "showRewardAd" + " -> id = " + finalAdId);

        RequestConfig.getInstance().init(context);
        clearAdMixPreferenceIfAdExplosureDiff(context);

        List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(finalAdId);
        int adConfPloy = adConfigData != null && adConfigData.size() > 0 ? adConfigData.get(0).getAdPloy() : 4;
        if (adConfPloy == 4) {
            new GroupRewardAdMixSerialTask(context, appPanl, finalAdId, rewardType, mangoBddeMsg, eventListener, true).run();
        } else {
            new GroupRewardAdTask(context, appPanl, finalAdId, rewardType, mangoBddeMsg, eventListener, true).run();
        }
    }

    public void showRewardAd(Context context, String adPanl, String finalAdId, JJAdManager.LoadRewardListener eventListener) {
        // Same routing as loadRewardAd, but the final false marks a show, and the reward type and
        // extra message are empty.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }

        AdDebugLog.logDebug(TAG, "showRewardAd" + " -> id = " + finalAdId);
        RequestConfig.getInstance().init(context);
        clearAdMixPreferenceIfAdExplosureDiff(context);

        List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(finalAdId);
        int adConfPloy = adConfigData != null && adConfigData.size() > 0 ? adConfigData.get(0).getAdPloy() : 4;
        if (adConfPloy == 4) {
            new GroupRewardAdMixSerialTask(context, adPanl, finalAdId, "", "", eventListener, false).run();
        } else {
            new GroupRewardAdTask(context, adPanl, finalAdId, "", "", eventListener, false).run();
        }
    }

    public void showRewardAd(final Context context, final String appPanl, final String finalAdId, String mangoRewardType, String mangoBddeMsg, JJAdManager.LoadRewardListener eventListener) {
        // Same as the six-argument loadRewardAd, including the null to empty reward type rule, but
        // with the show flag false.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }
        String rewardType;
        if (mangoRewardType == null) {
            rewardType = "";
        } else {
            rewardType = mangoRewardType;
        }
        AdDebugLog.logDebug(TAG, "showRewardAd" + " -> id = " + finalAdId);

        RequestConfig.getInstance().init(context);
        clearAdMixPreferenceIfAdExplosureDiff(context);

        List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(finalAdId);
        int adConfPloy = adConfigData != null && adConfigData.size() > 0 ? adConfigData.get(0).getAdPloy() : 4;
        if (adConfPloy == 4) {
            new GroupRewardAdMixSerialTask(context, appPanl, finalAdId, rewardType, mangoBddeMsg, eventListener, false).run();
        } else {
            new GroupRewardAdTask(context, appPanl, finalAdId, rewardType, mangoBddeMsg, eventListener, false).run();
        }
    }


    public void getBannerAdView(final Context context, String panl, final String finalAdId, AdEventListener eventListener, AdPosition adPosition) {
        // Protected users get onError and no request. Ploy 2 runs GroupBannerSerialAdTask, ploy 3
        // GroupBannerAdTask, and any other value, including no config, the mix task.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }

        AdDebugLog.logDebug(TAG, "getBannerAdView id = " + finalAdId);
        RequestConfig.getInstance().init(context);
        clearAdMixPreferenceIfAdExplosureDiff(context);

        List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(finalAdId);

        if (adConfigData != null && adConfigData.size() > 0) {
            if (!isBeyondProtectionDays(context, adConfigData.get(0))) {
                if (eventListener != null) {
                    eventListener.onError();
                }

                return;
            }
        }

        int adConfPloy = adConfigData != null && adConfigData.size() > 0 ? adConfigData.get(0).getAdPloy() : 4;
        if (adConfPloy == 2) {
            GroupBannerSerialAdTask groupTask = new GroupBannerSerialAdTask(context, panl, finalAdId, eventListener, adPosition);
            groupTask.run();
        } else if (adConfPloy == 3) {
            GroupBannerAdTask groupTask = new GroupBannerAdTask(context, panl, finalAdId, eventListener, adPosition);
            groupTask.run();
        } else {
            //默认为混合模式，由程序调度处理
            new GroupBannerSerialMixAdTask(context, panl, finalAdId, eventListener, adPosition).run();
        }
    }

    /**
     * 获取Feed广告
     *
     * @param finalAdId 广告位id
     */
    public void getFeedAdView(final Context context, String panl, final String finalAdId, int requestCode, boolean isText, ADUnifiedListener eventListener) {
        // Delegates with an AdPosition of width and height 0, and requestCode again lands in the
        // count position.
        getFeedAdView(context, panl, finalAdId, requestCode, isText, eventListener, new AdPosition.Builder().setWidth(0).setHeight(0).build());
    }

    public void getFeedAdView(final Context context, String panl, final String finalAdId, int adCount, boolean expressAd, ADUnifiedListener listener, AdPosition position) {
        // Unlike the other loaders, this one can wait for ad config: with no config for the id it
        // fetches config first and finishes the load later on the main thread.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }
        // Example: ad id a1, scene s1 at time 1000 ms gives reqId_a1_s1_1000. It is stored on the
        // position that is passed down to the tasks, and logged at start and end.
        String reqId = String.format(Locale.getDefault(), "reqId_%s_%s_%d", finalAdId, panl, System.currentTimeMillis());
        if (position != null) {
            position.setReqId(reqId);
        }
        AdDebugLog.logDebugFormat(TAG, "getFeedAdView adId=%s，reqId=%s", finalAdId, reqId);
        // The daily mix reset runs before the config branch, so it also takes effect when the load
        // is deferred.
        clearAdMixPreferenceIfAdExplosureDiff(context);

        List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(finalAdId);

        // 没有广告配置时先请求配置，完成后再加载广告
        if (adConfigData != null && adConfigData.size() != 0) {
            RequestConfig.getInstance().init(context.getApplicationContext());
            getFeedAd(context, panl, finalAdId, adCount, expressAd, listener, position, adConfigData);
        } else {
            // The listener carries the list looked up above, which is null or empty on this
            // branch. After the fetch, getFeedAd therefore skips the protection gate and uses ploy
            // 4. This method returns before the ad is loaded.
            RequestConfig.getInstance().request(context.getApplicationContext(), new FeedAdRequestListener(this, finalAdId, reqId, context, panl, adCount, expressAd, listener, position, adConfigData));
        }
        AdDebugLog.logDebugFormat(TAG, "getFeedAdView end adId=%s，reqId=%s", finalAdId, reqId);
    }

    /**
     * Package-private so that FeedAdRunnable can call it after a config fetch. A null or empty
     * cache skips the protection gate and keeps ploy 4. A protected user gets loadAdSuccess with
     * an empty list rather than an error. Ploy 2 uses GroupFeedAdSerialMixTask2 and every other
     * value GroupFeedAdSerialMixTask.
     */
    final void getFeedAd(Context context, String panl, String finalAdId, int adCount, boolean isText, ADUnifiedListener eventListener
            , AdPosition adPosition, List<AdConfigData> cache) {
        int adConfPloy = 4;
        if (cache != null && cache.size() > 0) {
            if (!isBeyondProtectionDays(context, cache.get(0))) {
                if (eventListener != null) {
                    eventListener.loadAdSuccess(new ArrayList<AdBaseView>());
                }
                return;
            }
            adConfPloy = cache.get(0).getAdPloy();
        }

        if (adConfPloy == 2) {
            GroupFeedAdSerialMixTask2 groupTask = new GroupFeedAdSerialMixTask2(context, panl, finalAdId, adCount, isText, eventListener, adPosition);
            groupTask.run();
        } else {
            //默认为混合模式，由程序调度处理
            GroupFeedAdSerialMixTask groupTask = new GroupFeedAdSerialMixTask(context, panl, finalAdId, adCount, isText, eventListener, adPosition);
            groupTask.run();
        }
    }

    public void getInterstitialAd(final Context context, String panl, final String finalAdId, AdEventListener eventListener) {
        // Delegates with an AdPosition of width and height 0.
        getInterstitialAd(context, panl, finalAdId, eventListener, new AdPosition.Builder().setWidth(0).setHeight(0).build());
    }

    /**
     * @param finalAdId 广告位id
     * @param eventListener 广告事件监听
     */
    public void getInterstitialAd(final Context context, String panl, final String finalAdId, AdEventListener eventListener, AdPosition adPosition) {
        // Protected users get onError and no request.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }

        AdDebugLog.logDebug(TAG, "getInterstitialAd id = " + finalAdId);
        RequestConfig.getInstance().init(context);
        clearAdMixPreferenceIfAdExplosureDiff(context);
        List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(finalAdId);


        if (adConfigData != null && adConfigData.size() > 0) {
            if (!isBeyondProtectionDays(context, adConfigData.get(0))) {
                if (eventListener != null) {
                    eventListener.onError();
                }

                return;
            }
        }

        int adConfPloy = adConfigData != null && adConfigData.size() > 0 ? adConfigData.get(0).getAdPloy() : 4;
        // Only ploy 3 selects GroupInterAdTask. Every other value, including the default 4, uses
        // the mix task.
        if (adConfPloy == 3) {
            GroupInterAdTask groupTask = new GroupInterAdTask(context, panl, finalAdId, eventListener, adPosition);
            groupTask.run();
        } else {

            //默认为混合模式，由程序调度处理
            GroupInterSerialMixAdTask groupTask = new GroupInterSerialMixAdTask(context, panl, finalAdId, eventListener, adPosition);
            groupTask.run();
        }
    }

    /**
     * @param finalAdId     最终广告id
     * @param panl          场景来源
     * @param eventListener 广告事件监听
     */
    public void showSplashAd(Activity activity, String panl, ViewGroup adContainer, final String finalAdId, LoadSplashListener eventListener) {
        // Delegates with finishActivityOnSkip true, so the splash activity is finished once the
        // close intent is started.
        showSplashAd(activity, panl, adContainer, finalAdId, eventListener, true);
    }


    public void showSplashEyeView(Activity context, String panl) {
        // Uses panl, not an ad id, as the key into the config map. It asks each partner manager to
        // prepare in list order, with no daily reset and no protection gate.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }

        AdDebugLog.logDebug(TAG, "showSplashEyeView" + " -> id = " + panl);
        RequestConfig.getInstance().init(context);

        List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(panl);
        if (adConfigData != null) {
            for (AdConfigData confDate : adConfigData) {
                BaseAdManager ad = AdManagerFactory.getInstance().getManager(context, confDate);

                if (ad == null) {
                    // The first config without a manager ends the whole method, so configs after
                    // it are left unprepared.
                    return;
                } else {
                    ad.prepareAd(context, confDate);
                }
            }
        }
    }

    /**
     * @param activity      上下文信息
     * @param panl          场景来源
     * @param adContainer   广告容器
     * @param finalAdId     最终对应广告id
     * @param eventListener 回调接口
     */
    public void showSplashAd(Activity activity, String panl, ViewGroup adContainer, final String finalAdId, LoadSplashListener eventListener, boolean finishActivityOnSkip) {
        // Delegates with an AdPosition of width and height 0.
        showSplashAd(activity, panl, adContainer, finalAdId, eventListener, finishActivityOnSkip, new AdPosition.Builder().setWidth(0).setHeight(0).build());
    }
    /**
     * @param activity          上下文信息
     * @param panl              场景来源
     * @param adContainer       广告容器
     * @param finalAdId         最终对应广告id
     * @param eventListener     回调接口
     * @param finishActivityOnSkip 跳转后是否结束Activity
     */
    public void showSplashAd(Activity activity, String panl, ViewGroup adContainer, final String finalAdId, LoadSplashListener eventListener, boolean finishActivityOnSkip, AdPosition adPosition) {
        // Each refusal path below reports onError and then calls jump, so the host is always sent
        // onward instead of left on the splash screen. The gates run in order: init, protection
        // days, daily cap, then a random rate.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            if (eventListener != null) {
                eventListener.onError(String.valueOf(errorCode), "not initialized");
            }
            jump(activity, eventListener, finishActivityOnSkip);
            return;
        }

        AdDebugLog.logDebug(TAG, "showSplashAd" + " -> id = " + finalAdId);
        RequestConfig.getInstance().init(activity);
        clearAdMixPreferenceIfAdExplosureDiff(activity);
        List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(finalAdId);

        // With no config every gate below is skipped and the mix serial task runs with ploy 4.
        int adConfPloy = 4;
        if (adConfigData != null && adConfigData.size() > 0) {
            AdConfigData confDate = adConfigData.get(0);
            boolean beyondProtectionDays = isBeyondProtectionDays(activity, confDate);
            if (!beyondProtectionDays) {
                if (eventListener != null) {
                    eventListener.onError(String.valueOf(errorCode), errorMessage);
                }
                jump(activity, eventListener, finishActivityOnSkip);

                return;
            }
            AdDebugLog.logDebug(TAG, "splashAd" + " splashSHowedCount="
                    + CommonPreference.getInstance(activity).getSplashAdShowCount(confDate.adId)
                    + "serviceRate=" + confDate.getSplashShowedRate());
            clearSplashAdExplosureCountIfAdExplosureDiff(activity, confDate);
            // A max of -1 turns the daily cap off. Example: max 3 with today's count 3 stops here,
            // while a count of 2 continues.
            if (confDate.getSplashShowedMaxCount() != -1 && CommonPreference.getInstance(activity).getSplashAdShowCount(confDate.adId) >= confDate.getSplashShowedMaxCount()) {
                if (eventListener != null) {
                    eventListener.onError(String.valueOf(errorCode), "splash showed over count");
                }
                jump(activity, eventListener, finishActivityOnSkip);
                return;
            }

            // Draws from 1 to 100 inclusive, and the ad proceeds only when the draw is at most the
            // configured rate. Rate 30 passes draws 1 to 30, about 30 percent of calls. A rate of
            // 0 or below never passes, and 100 or more always does.
            int showedRate = new Random().nextInt(100) + 1;

            AdDebugLog.logDebug(TAG, "splashAd" + " showedRate=" + showedRate
                    + "serviceRate=" + confDate.getSplashShowedRate()
            );
            if (confDate.getSplashShowedRate() <= 0 || showedRate > confDate.getSplashShowedRate()) {
                if (eventListener != null) {
                    eventListener.onError(String.valueOf(errorCode), "splash beyond probability range");
                }
                jump(activity, eventListener, finishActivityOnSkip);
                return;
            }
            adConfPloy = confDate.getAdPloy();
        }


        // Ploy 4 uses the mix serial task; every other value uses GroupSplashAdTask.
        if (adConfPloy == 4) {

            GroupSplashAdMixSerialTask groupTask = new GroupSplashAdMixSerialTask(activity, panl, adContainer, finalAdId, eventListener, finishActivityOnSkip, adPosition);
            groupTask.run();


        } else
        {
            GroupSplashAdTask groupTask = new GroupSplashAdTask(activity, panl, adContainer, finalAdId, eventListener, finishActivityOnSkip, adPosition);
            groupTask.run();
        }
    }

    /**
     * 释放广告资源
     *
     * @param context 上下文
     */
    public void onDestroy(List<String> finalAdId, Context context) {
        // Sets the DESTROY state, then calls onDestroy for every configured partner of each id.
        // Finally it starts a statistics upload if init has stored a context.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }
        AdLifecycleTracker.getInstance().setState(AdLifecycleTracker.ActivityState.DESTROY);
        if (finalAdId != null) {
            for (String adid : finalAdId) {
                AdDebugLog.logDebug(TAG, "onDestroy" + " adId= " + adid);
                List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(adid);
                if (adConfigData != null) {
                    for (AdConfigData cf : adConfigData) {
                        BaseAdManager adManager = AdManagerFactory.getInstance().obtainManager(cf);
                        if (adManager != null) {
                            adManager.onDestroy(adid, context);
                        }
                    }
                }
            }
        }
        if (mContext != null) {
            UploadStatisticsManager.getInstance(mContext).uploadIfNeeded();
        }
    }

    public void onPause(List<String> finalAdId, Context context) {
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }

        // After setting the PAUSE state, onPause is called for every partner manager of each id.
        AdLifecycleTracker.getInstance().setState(AdLifecycleTracker.ActivityState.PAUSE);

        if (finalAdId != null) {
            for (String adid : finalAdId) {
                AdDebugLog.logDebug(TAG, "onPause" + " adId= " + adid);
                List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(adid);
                if (adConfigData != null) {
                    for (AdConfigData cf : adConfigData) {
                        BaseAdManager adManager = AdManagerFactory.getInstance().obtainManager(cf);
                        if (adManager != null) {
                            adManager.onPause(adid, context);
                        }

                    }
                }
            }
        }
    }

    public void onResume(List<String> finalAdId, Context context) {
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }
        // After setting the RESUME state, onResume is called for every partner manager of each
        // id.
        AdLifecycleTracker.getInstance().setState(AdLifecycleTracker.ActivityState.RESUME);
        if (finalAdId != null) {
            for (String adid : finalAdId) {
                AdDebugLog.logDebug(TAG, "onResume" + " adId= " + adid);
                List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(adid);
                if (adConfigData != null) {

                    for (AdConfigData cf : adConfigData) {
                        BaseAdManager adManager = AdManagerFactory.getInstance().obtainManager(cf);
                        if (adManager != null) {
                            adManager.onResume(adid, context);
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards the focus change, through onConsentChange, only to configs with partnerType 1;
     * other partners get nothing. Unlike onPause and onResume, no lifecycle state is recorded.
     */
    public void onWindowFocusChanged(boolean hasFocus, List<String> finalAdId) {
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }

        if (finalAdId != null) {
            for (String adid : finalAdId) {
                AdDebugLog.logDebug(TAG, "onPause" + " adId= " + adid);
                List<AdConfigData> adConfigData = AdConfigHelper.getAdConfigMap().get(adid);
                if (adConfigData != null) {
                    for (AdConfigData cf : adConfigData) {
                        BaseAdManager adManager = AdManagerFactory.getInstance().obtainManager(cf);
                        if (cf.partnerType == 1 && adManager != null) {
                            adManager.onConsentChange(hasFocus, adid);
                        }
                    }
                }
            }
        }
    }

    @Deprecated
    public void onDestroy(List<String> finalAdId) {
    }

    @Deprecated
    public void onPause(List<String> finalAdId) {
    }

    @Deprecated
    public void onResume(List<String> finalAdId) {
    }

    /**
     * 获取SDK是否支持息屏展示开屏广告
     *
     * @return 是或否，ture为可以息屏展示开屏广告
     */
    public boolean isShowWhenLocked() {
        // Before init this reads the default AdSdkConfig.
        return mAdSdkConfig.isShowWhenLocked();
    }

    /**
     * 获取SDK是否支持多进程
     */
    public boolean supportMultiProcess() {
        return mAdSdkConfig.isSupportMultiProcess();
    }

    /**
     * 设置调试状态。
     */
    @Deprecated
    public void setDebugModel(boolean isDebug) {
        // Ignored before init, so an early call leaves debug mode off.
        if (!mIsInit) {
            AdDebugLog.logDebug(TAG, "Please initialize Smart AD SDK first.");
            return;
        }
        mIsDebug = isDebug;
    }

    public void start(CallBack callBack){
        // Replaces any earlier callback; only the latest one is returned by getCallBack.
        mCallBack = callBack;
    }

    public CallBack getCallBack(){
        return mCallBack;
    }

    public boolean isNeedUploadEcpmService() {
        return mAdSdkConfig.isNeedUploadEcpmService();
    }

    public int getThemeStadus() {
        return mAdSdkConfig.getThemeStadus();
    }

    public String getSmartLibsAppID() {
        return mAdSdkConfig.getSmartLibsAppID();
    }

    public String getSmartLibsChannel() {
        String smartLibsAppChannel = AppContext.getInstance().getChannel();
        return smartLibsAppChannel;
    }

    /**
     * In-memory counter only, so it starts at 0 with each process. It changes only through the
     * increment and clear methods below.
     */
    public int getTotalExposureCount() {
        return totalExposureCount;
    }
    public void autoincreamentTotalExposureCount(){
        totalExposureCount++;
    }

    public void clearTotalExposureCount(){
        totalExposureCount = 0;
    }
    private int totalExposureCount = 0;


    public String getmAppPackageName() {
        return mAppPackageName;
    }

    private String mAppPackageName = "";

    /**
     * 提供adsdk初始化接口
     */
    @Keep
    public void initBMobIfNeed(Context context, String BMobAppId, String customBMobPlayerBgColorStr){
        // Does not check mIsInit, so it runs whether or not init has happened.
        BmobAdManager.getInstance().init(context, BMobAppId, customBMobPlayerBgColorStr);
    }

    /**
     * 提供adsdk初始化接口
     */
    @Keep
    public void initTTAdSdk(Context context, String TTAdAppId, String TTAdAppName, TTAdManagerHolder.TTInitSDkListener listener){
        // Does not check mIsInit and passes the host's listener straight to TTAdManagerHolder.
        TTAdManagerHolder.getInstance().initTTAdSdk(context, TTAdAppId, TTAdAppName, listener);
    }

    public String getOaid() {
        return mOaid;
    }

    /**
     * 设置Oaid
     * @param oaid
     */
    @Keep
    public void setOaid(String oaid) {
        // Stored as given, with no check for null or empty.
        mOaid = oaid;
    }

    public double getTestYlhAdnPrice() {
        return testYlhAdnPrice;
    }

    public void setTestYlhAdnPrice(double testYlhAdnPrice) {
        this.testYlhAdnPrice = testYlhAdnPrice;
    }

    public double getTestKSAdnPrice() {
        return testKSAdnPrice;
    }

    public void setTestKSAdnPrice(double testKSAdnPrice) {
        this.testKSAdnPrice = testKSAdnPrice;
    }

    /**
     * Both test prices stay 0 until their setters are called.
     */
    private double testKSAdnPrice = 0;
    private double testYlhAdnPrice = 0;


    public void updateAdsdkParams(String key, Object value){

        // A second put with the same key replaces the earlier value. getAdsdkParams hands out this
        // same map, so changes made through it show up here.
        mAdsdkParams.put(key, value);
    }

    public HashMap<String,Object> getAdsdkParams(){
       return mAdsdkParams;
    }

    //应用统计代理接口
    @Keep
    public interface AppStatAgent {
        // 统计事件
        public void onEvent(Context context, String eventId);

        // 统计事件
        public void onEvent(Context context, String eventId, String value);

        // 统计事件
        public void onEvent(Context context, String eventId, Map<String, String> params);
    }

    /**
     * 设置微信appId
     *
     * @param wxAppId 微信appId
     */
    @Deprecated
    @Keep
    public void setWxAppId(String wxAppId) {
        // Writes into whatever config is current. Called before init, it lands in the default
        // object that init then replaces.
        mAdSdkConfig.setWxAppId(wxAppId);
    }

    @Keep
    public static void setAppStatAgent(AppStatAgent appStatAgent) {
        // Static, so it can be set before getInstance is ever called.
        sAppStatAgent = appStatAgent;
    }


    private HashMap<String, Object> mAdsdkParams = new HashMap<>();

    private CallBack mCallBack;

    @Nullable
    public CustomSdkController getCustomSdkController() {
        return mCustomSdkController;
    }

    public void setCustomSdkController(CustomSdkController sdkController) {
        // A null argument is accepted and kept.
        mCustomSdkController = sdkController;
    }

    public BaiduSdkPermissionController getBaiduSdkPermController() {
        return mBaiduSdkPermController;
    }

    public void setBaiduSdkPermController(BaiduSdkPermissionController controller) {
       this.mBaiduSdkPermController = controller;
    }

    // 每天一次上报配置中各应用的安装状态
    private void statisticServiceAppState(final Context context) {
        // Runs on SafeTaskRunner, off the calling thread. The check runs at most once per calendar
        // day in the default time zone, measured from the stored time.
        SafeTaskRunner.getInstance().execute(new NamedTask() {
            @Override
            protected void doWork() {
                if (!MixExposurePreference.isSameDay(System.currentTimeMillis(),
                        CommonPreference.getInstance(context.getApplicationContext()).getLastStatisticsAppStateTime(),
                        TimeZone.getDefault())) {
                    // The time is stored before the loop, so a failure partway through the app
                    // list is not retried the same day.
                    CommonPreference.getInstance(context.getApplicationContext())
                            .setLastStatisticsAppStateTime(System.currentTimeMillis());
                    // Each package listed by AdConfigHelper is reported as installed or
                    // uninstalled. An empty list just stores the time.
                    for (String packageName : AdConfigHelper.getStatisticApps()) {
                        boolean installed = AppOperateUtils.isAppInstalled(context, packageName);
                        AdEventReporter.reportAppInstallState(context, packageName, installed ? "installed" : "uninstalled");
                    }
                }
            }
        });
    }
}
