/*
 * Entry point of the news SDK, kept as one process-wide instance reached through getInstance().
 * Setup takes two calls in order. First, init(Context, SmartInfoConfig) stores the config, the
 * application context and the server domains. Then start(), once a network is present, registers
 * the network monitor and starts InfoStreamManager, the WebView SDK and the ad SDK with the
 * config's app ID and lock-screen flag. The static setters forward host options to the shared
 * InfoGlobalSettings or to the channel and config models. The widget methods build a channel pager
 * from SmartInfoWidgetParams, and favourite and history calls go through DbUtils, FavUtils,
 * activities started by class name, and InfoStreamAnalytics.
 */
package com.smart.system.infostream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.advertisement.AdSdkConfig;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.infostream.common.data.AppConstants;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.data.db.DbUtils;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.Pair;
import com.smart.system.infostream.module.newsprovider.NewsDataProviderImpl;
import com.smart.system.infostream.newscard.FnRunnable;
import com.smart.system.infostream.ui.favorite.FavUtils;
import com.smart.system.webview.AdWebViewSdk;
import com.smart.system.webview.WebPlusConfig;

import java.util.Date;

import app.userinfo.ModelManager;
import infostream.analytics.InfoStreamAnalytics;

import com.smart.system.commonlib.NetworkMonitor;

/**
 * 资讯的入口类
 */
public final class SmartInfoStream {
    private static final String TAG = "SmartInfoStream";
    /**
     * Set only by start(), and not when start() finds no network, so a later start() with a
     * network does the setup. Once true, later start() calls and the deprecated
     * init(Context, boolean) return at once. init(Context, SmartInfoConfig) never sets it.
     */
    private boolean mIsInited = false;
    private Context mContext;
    /**
     * volatile so that a thread reading INSTANCE outside the lock in getInstance() sees a fully
     * built object.
     */
    private static volatile SmartInfoStream INSTANCE;
    /**
     * Captured once from InfoGlobalSettings.get(); every static setter below reaches this same
     * object through getInstance().
     */
    private final InfoGlobalSettings mInfoGlobalSettings = InfoGlobalSettings.get();
    /**
     * Null until init(Context, SmartInfoConfig) runs. start(), getPersonalRecommend,
     * setPersonalRecommend and startHistoryActivity all call methods on it without a null check,
     * so init must come first.
     */
    private SmartInfoConfig mSmartInfoConfig;
    /**
     * Static, unlike the other settings, so getSmartInfoDebugConfig() returns it without creating
     * the singleton.
     */
    private static final SmartInfoDebugConfig mSmartInfoDebugConfig = new SmartInfoDebugConfig();

    /**
     * Key is the day last counted and value is the alive-day count. It starts at 1 with the
     * construction time, which getAliveDays compares by calendar day only.
     */
    private Pair<Date, Integer> mAliveDays = new Pair<>(new Date(), 1);

    private SmartInfoStream() {
    }

    /**
     * Double-checked locking: the unlocked check skips the monitor once INSTANCE is set. The
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static SmartInfoStream getInstance() {
        if (INSTANCE == null) {
            //双重检查锁定单例模式
            synchronized (SmartInfoStream.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SmartInfoStream();
                }
            }
        }
        return INSTANCE;
    }

    public boolean isInitialized() {
        return mIsInited;
    }

    @Keep
    public static boolean isAppMarketAuditMode(boolean defValue) {
        // Reads the audit-mode flag from the config response data held by InfoStreamManager.
        return InfoStreamManager.getInstance().getConfigResponse().getData().isAppMarketAuditMode();
    }

    @Keep
    public static boolean isAppMarketAuditMode() {
        return InfoStreamManager.getInstance().getConfigResponse().getData().isAppMarketAuditMode();
    }

    /**
     * 是否支持视频自动播放
     */
    public static void setGlobalAutoPlay(boolean autoPlay) {
        getInfoGlobalSettings().setSupportAutoPlayFunction(autoPlay);
    }

    /**
     * 审核模式下是否只展示视频
     */
    public static void setOnlyVideoWhenAuditMode(boolean onlyVideo) {
        getInfoGlobalSettings().setOnlyVideoWhenAuditMode(onlyVideo);
    }

    public static void setDefaultChannelsJson(String json) {
        ModelManager.getChannelModel().setBuiltInJson(json);
    }

    public static void setDefaultConfigJson(String json) {
        ModelManager.getConfigModel().setBuiltInJson(json);
    }

    /**
     * 是否支持免广告功能
     */
    public static void setSupportSolvolixFunction(boolean supportSolvolix) {
        getInfoGlobalSettings().setSupportSolvolixFunction(supportSolvolix);
    }

    /**
     * 设置是否支持顶部提示可点击的功能
     *
     * @param supportClickableTips
     *                                                true：可点击 查看详情
     */
    @Keep
    public static void setSupportClickableTips(boolean supportClickableTips) {
        getInfoGlobalSettings().setSupportClickableTips(supportClickableTips);
    }

    /**
     * 设置刷新头部样式
     */
    @Keep
    public void setRefreshHeaderStyle(int refreshHeaderStyle) {
        getInfoGlobalSettings().setRefreshHeaderStyle(refreshHeaderStyle);
    }

    @Keep
    public void setOnVideoEventListener(OnVideoEventListener listener) {
        getInfoGlobalSettings().setOnVideoEventListener(listener);
    }

    /**
     * 网页解析JS Function
     */
    @Keep
    public String getWebParseJsFunction() {
        return InfoStreamManager.getConfig().getWebParseJsFunction();
    }

    /**
     * 检查是否存在收藏
     */
    @Keep
    public void checkFavoriteExist(@Nullable FnRunnable<Boolean> finished) {
        FavUtils.checkFavoriteExist(finished);
    }
    /**
     * 查询是否被收藏
     */
    @Keep
    public void checkFavoriteStatus(String source, FnRunnable<Boolean> finished) {
        DbUtils.checkFavoriteStatus(source, finished);
    }
    /**
     * 微信分享id
     */
    @Keep
    public static void setWxAppId(String appId) {
        getInfoGlobalSettings().setWxAppId(appId);
    }

    @Deprecated
    public void init(Context context, boolean isKeyGuard) {
        if (mIsInited) {
            return;
        }
        // Fills the app ID from the ad manager and the channel from AppContext, then goes down the
        // overload chain to init(Context, SmartInfoConfig) with the key-guard flag. Unlike that
        // method, it returns at once after start() has completed.
        init(context, JJAdManager.getInstance().getSmartLibsAppID(), AppContext.getInstance().getChannel(), isKeyGuard);
    }

    @Deprecated
    public void init(Context context, String appId, String channel, boolean isKeyGuard) {
        init(context, appId, channel, isKeyGuard, "");
    }

    @Deprecated
    public void init(Context context, String appId, String channel, boolean isKeyGuard, String wxAppId) {
        // Builds a fresh SmartInfoConfig carrying only the app ID and key-guard flag; if appId is
        // null, init(Context, SmartInfoConfig) replaces it with the ad manager's ID.
        init(context, SmartInfoConfig.obtain().setSmartLibsAppID(appId).setKeyGuard(isKeyGuard));
    }

    @Deprecated
    public void init(Context context, String appId, String channel, String uid, int area) {
        init(context, SmartInfoConfig.obtain().setSmartLibsAppID(appId));
    }

    /**
     * 设置存活天数
     */
    @Keep
    public void setAliveDays(int days) {
        // Truncated to the start of today so that getAliveDays, which compares days, treats today
        // as already counted. Example: setAliveDays(5) in the afternoon, then getAliveDays() the
        // same evening returns 5.
        Date startDate = DateUtils.startOfDay(System.currentTimeMillis());
        mAliveDays.value = days;
        // Mutates the stored Date in place, so the Pair keeps the same Date object as its key.
        mAliveDays.key.setTime(startDate.getTime());
    }

    public static Context getAppCtx() {
        // Holds the application context, so it is null until init(Context, SmartInfoConfig) has
        // run.
        return getInstance().mContext;
    }

    @NonNull
    public static InfoGlobalSettings getInfoGlobalSettings() {
        return getInstance().mInfoGlobalSettings;
    }

    private static INewsDataProvider newsDataProvider;

    /** The news widgets' data (one provider for the process). */
    public static synchronized INewsDataProvider getNewsDataProvider() {
        // Created lazily on first call; the method is synchronized so concurrent first calls get
        // the same provider.
        if (newsDataProvider == null) {
            newsDataProvider = new NewsDataProviderImpl();
        }
        return newsDataProvider;
    }

    public static SmartInfoConfig getSmartInfoConfig() {
        return getInstance().mSmartInfoConfig;
    }

    public static boolean getPersonalRecommend() {
        return getSmartInfoConfig().isPersonalRecommend();
    }

    @Keep
    public static void setPersonalRecommend(boolean personalRecommend) {
        SmartInfoConfig config = getSmartInfoConfig();
        DebugLogUtil.d(TAG, "setPersonalRecommend %s --> %s", config.isPersonalRecommend(), personalRecommend);
        // InfoStreamManager is told only when the new value differs, so repeating the current
        // value does nothing beyond the log line.
        if (config.isPersonalRecommend() != personalRecommend) {
            config.setPersonalRecommend(personalRecommend);
            InfoStreamManager.getInstance().handlePersonalRecommendChanged(personalRecommend);
        }
    }

    @NonNull
    public static SmartInfoDebugConfig getSmartInfoDebugConfig() {
        return mSmartInfoDebugConfig;
    }

    public void init(Context context, SmartInfoConfig config) {
        // A null app ID is taken from the ad manager, so start() passes that ID on to the WebView
        // and ad SDKs.
        if (config.getSmartLibsAppID() == null) {
            config.setSmartLibsAppID(JJAdManager.getInstance().getSmartLibsAppID());
        }
        mSmartInfoConfig = config;
        // The application context is kept instead of the passed one, so a singleton that lives as
        // long as the process does not hold on to an Activity.
        mContext = context.getApplicationContext();

        // 资讯SDK域名配置
        AppConstants.DOMAIN_URL = mContext.getString(R.string.smart_info_host_domain);
        // Resolves both domains from this module's string resources into process-wide static
        // fields. This happens on every init call, even if start() never runs.
        AppConstants.TEST_DOMAIN_URL = mContext.getString(R.string.smart_info_host_domain_test);

    }

    public void start() {
        // start() needs init(Context, SmartInfoConfig) first: it uses mContext for the network
        // check and calls methods on mSmartInfoConfig directly below.
        if (mIsInited) {
            return;
        }

        // 无网络的初始化，不做任何处理
        if (!ListUtils.isNetworkAvailable(mContext)) {
            // Returns without setting mIsInited, so the host can call start() again once the
            // network is back and the whole setup then runs.
            return;
        }

        final SmartInfoConfig config = mSmartInfoConfig;
        // 监听网络变化
        NetworkMonitor.getInstance().register(mContext);
        // 初始化资讯基础数据
        InfoStreamManager.getInstance().start(mContext);
        // 初始化 WebView
        AdWebViewSdk.init(mContext, new WebPlusConfig.Builder().setSmartLibsAppID(config.getSmartLibsAppID()).setShowWhenLocked(config.isKeyGuard()).build());
        //初始化广告
        JJAdManager.getInstance().init(mContext, new AdSdkConfig.Builder()
                .setSmartLibsAppID(config.getSmartLibsAppID())
                .setShowWhenLocked(config.isKeyGuard())
                .setNeedReqServerConfig(true)
                .build());

        DebugLogUtil.d(TAG, "init " + config);


        // Set only after every SDK above has started, so an exception from any of them leaves the
        // flag false and a later start() repeats the sequence.
        mIsInited = true;
    }

    @Deprecated
    public ISmartInfoWidget inflateView(Activity activity, String posId) {
        return inflateView(activity, posId, false);
    }

    @Deprecated
    public ISmartInfoWidget inflateView(Activity activity, String posId, boolean darkStyle) {
        return inflateView(activity, SmartInfoWidgetParams.obtain()
                .setPosId(posId)
                .setDarkStyle(darkStyle)
                .setSupportAdPadding(true));
    }

    @Keep
    public ISmartInfoWidget inflateView(Activity activity, SmartInfoWidgetParams params) {
        // Same body as createInfoWidget: the posId's jump-to-other-page state is cleared before
        // the pager is built, then newPager returns the widget or null.
        DebugLogUtil.d(TAG, "inflateView:" + params);
        // 主动重置跳转其他页面的状态
        InfoStreamManager.getInstance().setIsJumpOtherPage(params.getPosId(), false);
        return newPager(activity, params);
    }

    @Keep
    public ISmartInfoWidget createInfoWidget(Activity activity, SmartInfoWidgetParams params) {
        DebugLogUtil.d(TAG, "createInfoWidget:" + params);
        // 主动重置跳转其他页面的状态
        InfoStreamManager.getInstance().setIsJumpOtherPage(params.getPosId(), false);
        return newPager(activity, params);
    }

    /** The favourites and history pages (screens part), started by name so the SDK core needs no UI class. */
    private static final String FAVORITE_ACTIVITY = "com.smart.system.infostream.ui.favorite.SmartInfoFavoriteActivity";
    private static final String HISTORY_ACTIVITY = "com.smart.system.infostream.ui.history.SmartInfoHistoryActivity";

    /** The news pager of ChannelType for the params' position (null when the pager is not in the app). */
    @Nullable
    private static ISmartInfoWidget newPager(Activity activity, SmartInfoWidgetParams params) {
        ChannelDataProvider provider = ChannelDataProvider.create().setPosId(params.getPosId());
        // A maxChannels of zero or less, which is the default, leaves the provider's own limit in
        // place. Example: setMaxChannels(6) sets the provider's count to 6, while
        // setMaxChannels(0) sets nothing here.
        if (params.getMaxChannels() > 0) {
            provider.setMaxChannelCount(params.getMaxChannels());
        }
        PagerView pager = ChannelType.getInstance().createChannelPager(activity, provider);
        // The pager from ChannelType is returned only if it also implements ISmartInfoWidget;
        // otherwise callers of inflateView and createInfoWidget receive null.
        return pager instanceof ISmartInfoWidget ? (ISmartInfoWidget) pager : null;
    }

    //返回存活天数 key为上次计数的日期 value为存活天数
    public int getAliveDays() {
        // Compares the stored day and today as day-format strings. When they differ, it adds
        // exactly 1 and moves the stored day to today, whatever the gap. Example: after
        // setAliveDays(3) on Monday, the first call on Thursday returns 4 and a second call on
        // Thursday still returns 4. The count lives only in this field.
        Date aliveDate = mAliveDays.key;
        Date nowDate = DateUtils.startOfDay(System.currentTimeMillis());
        //日期与保存的不是同一天，存活天数+1
        if (!DateUtils.DAY_FORMAT.get().format(aliveDate).equals(DateUtils.DAY_FORMAT.get().format(nowDate))) {
            mAliveDays.value = mAliveDays.value + 1;
            mAliveDays.key.setTime(nowDate.getTime());
        }
        return mAliveDays.value;

    }

    @Keep
    public void startFavoriteActivity(Activity activity, String posId) {
        final Intent intent = new Intent();
        // Targets the screen by class name within the calling app, so startActivity throws if that
        // class is not a declared activity there.
        intent.setClassName(activity, FAVORITE_ACTIVITY);
        activity.startActivity(intent);
        InfoStreamAnalytics.reportStartFavorite(posId);
    }

    @Keep
    public void startHistoryActivity(Activity activity, String posId) {
        // Unlike the favourites screen, the history screen opens and is reported only when the
        // config enables the history list; otherwise the call does nothing.
        if (getSmartInfoConfig().isSupportHistoryList()) {
            final Intent intent = new Intent();
            intent.setClassName(activity, HISTORY_ACTIVITY);
            activity.startActivity(intent);
            InfoStreamAnalytics.reportStartHistory(posId);
        }
    }

    /**
     * 更新文章的收藏状态
     */
    @Keep
    public void updateFavoriteStatus(String posId, InfoStreamNewsBean data, boolean isFav, FnRunnable<Boolean> finished) {
        // The in-memory bean is updated first, whatever DbUtils.updateFavorite then does with the
        // database and the finished callback.
        data.setFavStatus(isFav);
        DbUtils.updateFavorite(data, isFav, finished);
        InfoStreamAnalytics.reportFavorite(data, posId, isFav);
        // Only adding a favourite sets the exists flag; removing one leaves the flag as it was.
        if (isFav) {
            FavUtils.setFavoriteExist(true);
        }
    }

    public static boolean isVoiceEnabled() {
        return InfoStreamManager.getInstance().isVoiceEnabled();
    }

    @Keep
    public void setSupportReadTxtByAppSetting(boolean isReadTxt) {
        // The read-text setting is forwarded only while InfoStreamManager reports voice enabled;
        // otherwise the call is dropped.
        if (isVoiceEnabled()) {
            InfoStreamManager.getInstance().setSupportReadTxtByAppSetting(isReadTxt);
        }
    }
}
