/*
 * A process-wide singleton that ties the info feed to app state and the network. start initialises
 * ChannelType, registers this object once as a listener of AppStateManager and NetworkMonitor, and
 * initialises ModelManager. ModelManager owns the stream data that every config getter reads
 * through getStreamData. The class also keeps per-process state: PagerViews told about
 * personal-recommend changes, per-key jump flags, a start counter, the exposure keys already
 * reported and the host's read-aloud switch. Exposure reports run on the ThreadUtils2 handler, and
 * detail-page ads are preloaded at most once per process.
 */
package com.smart.system.infostream;

import android.content.Context;
import android.util.Log;

import appstate.AppStateListener;
import appstate.AppStateManager;
import util.AppLogger;
import com.smart.system.commonlib.DensityUtils;
import app.log.Logger;
import app.userinfo.ModelManager;
import com.smart.system.commonlib.ScreenUtils;
import strategy.DefaultFeedStrategy;
import tracker.EventTracker;

import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.NetworkMonitor;
import com.smart.system.commonlib.ThreadUtils2;
import com.smart.system.infostream.entity.InfoStreamConfigBean;
import com.smart.system.infostream.entity.StreamData;
import com.smart.system.infostream.entity.InfoStreamChannelResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoStreamManager implements AppStateListener, NetworkMonitor.NetworkListener {

    /**
     * The initialized flag makes repeat calls return early, so this object is added to each
     * listener list only once.
     */
    public void register(Context context) {
        if (initialized) {
            return;
        }
        AppStateManager.getInstance().addListener(InfoStreamManager.this);
        NetworkMonitor.getInstance().addListener(InfoStreamManager.this);
        initialized = true;
    }

    @Override
    public void onStartApp(boolean hasShowedPrivacyDialog, boolean isHotStart) {
        if (Logger.debugEnabled) {
            Logger.debugFormat(TAG, "onStartApp privacyAgreed[%s], hotStart[%s]", hasShowedPrivacyDialog, isHotStart);
        }
        // Only an accepted flag is passed on. A false value never clears ChannelType's privacy
        // state here.
        if (hasShowedPrivacyDialog) {
            ChannelType.setPrivacyAccepted(true);
        }
    }

    @Override
    public void onNetworkStateChange(Context context, boolean isConnected) {
        // Disconnects are ignored. Each reconnection asks ModelManager to refresh, tagged with the
        // reason "NetworkStateChange".
        if (isConnected) {
            Logger.debug(TAG, "onNetworkStateChange 有网络了");
            ModelManager.getInstance().refresh("NetworkStateChange");
        }
    }

    @Override
    public void onPersonalRecommendChanged(boolean isPersonalRecommend) {
        if (isPersonalRecommend) {
            ModelManager.getInstance().load("MainActivityOnCreate");
        }
    }

    public void addPagerView(PagerView pagerView) {
        Logger.debugFormat(TAG, "addPagerView pagerView:%s", pagerView);
        CollectionUtils.addIfAbsent(mPagerViewList, pagerView);
    }

    public void removePagerView(PagerView pagerView) {
        Logger.debugFormat(TAG, "removePagerView pagerView:%s", pagerView);
        if (pagerView != null) {
            mPagerViewList.remove(pagerView);
        }
    }

    public void handlePersonalRecommendChanged(boolean enable) {
        Logger.debugFormat(TAG, "handlePersonalRecommendChanged[%s] mPagerViewList:%d", enable, mPagerViewList.size());
        // Every registered PagerView hears about the change, in the order it was added.
        for (int i = 0; i < mPagerViewList.size(); i++) {
            mPagerViewList.get(i).onPersonalRecommendChanged(enable);
        }
    }

    /**
     * 添加是否正在信息流里面去另外的页面
     *
     * @param key      页面标记
     * @param isJumped 是否跳转
     */
    public void setIsJumpOtherPage(String key, boolean isJumped) {
        if (key != null) {
            mJumpHashMap.put(key, isJumped);
            // The caller's stack is logged each time a flag is set, so it can be traced who marked
            // the page as jumped.
            AppLogger.log(TAG, Log.getStackTraceString(new Throwable("setIsJumpOtherPage " + key)));
        }
    }

    public boolean isJumpingOtherPage(String key) {
        Boolean value = mJumpHashMap.get(key);
        // Keys never set read as false, as does a key set explicitly to false.
        return value != null ? value : false;
    }

    public void incrementStartCount() {
        mStartCount++;
    }

    public int getStartCount() {
        return mStartCount;
    }

    /** News opened from the lists in this run (counted at each click). */
    public int getClickCount() {
        // This reads the same counter as getStartCount, so it grows only through
        // incrementStartCount.
        return mStartCount;
    }

    public Context getContext() {
        return ChannelType.getContext();
    }

    public void postNotifyOnce(String key) {
        // Posting every report to the one handler runs notifyOnce calls one after another, so the
        // contains-then-add check on mSentKeyList is not interleaved between posts.
        ThreadUtils2.getHandler().post(() -> notifyOnce(key));
    }

    // Reports each key to the exposure reporter at most once
    private void notifyOnce(String key) {
        ExposureReporter exposureReporter = ChannelType.getInstance().getExposureReporter();
        // If no reporter is set yet, the key is not recorded, so a later post of the same key can
        // still be reported.
        if (exposureReporter != null && key != null && !this.mSentKeyList.contains(key)) {
            mSentKeyList.add(key);
            exposureReporter.report(key);
        }
    }


    private HashMap<String, Boolean> mJumpHashMap = new HashMap<>();
    private List<PagerView> mPagerViewList = new ArrayList();
    private final String TAG = "InfoStreamManager";


    private boolean initialized = false;
    private List<String> mSentKeyList = new ArrayList<>();
    private int mStartCount = 0;

    private static volatile InfoStreamManager instance;

    private InfoStreamManager() {

    }

    /**
     * Double-checked locking: the volatile field lets threads see the fully built instance, and
     * the second null check stops two threads that both passed the first one from each creating an
     * instance.
     */
    public static InfoStreamManager getInstance() {
        if (instance == null) {
            synchronized (InfoStreamManager.class) {
                if (instance == null) {
                    instance = new InfoStreamManager();
                }
            }
        }
        return instance;
    }

    public void preloadDetailPageAd(Context context) {
        // Returns early when already started or offline. preloadStarted is set only after a
        // non-empty id list is found, so an empty config lets a later call try again.
        if (preloadStarted || !CollectionUtils.isNetworkAvailable(context))  return;
        List<String> list = getConfigBean().getDetailPageAdIds();
        Logger.debugFormat(TAG, "preloadDetailPageAdIfNeed 开始预加载详情页广告 %s", list);
        if (CollectionUtils.isEmpty(list)) return;
        preloadStarted = true;
        for (int i = 0; i < list.size(); i++) {
            String positionId = list.get(i);
            int width = DensityUtils.px2dp(context, ScreenUtils.getScreenWidth(context));
            AdPosition adPosition = new AdPosition.Builder().setWidth(width).setHeight(0).build();
            // One ad is preloaded per position id (count 1), at the screen width passed through
            // px2dp and a height of 0. The request uses the application context rather than the
            // caller's.
            JJAdManager.getInstance().preLoadFeedAd(context.getApplicationContext(), "preload_detail_page_ad", positionId, 1, new JJAdManager.PreLoadAdEventListener() {
                @Override
                public void preLoadedAd(boolean result) {
                    Logger.debugFormat(TAG, "preloadDetailPageAdIfNeed %s 预加载结果:%s", positionId, result);
                }
            }, adPosition);
        }
    }

    private boolean preloadStarted;

    public static EventTracker getEventTracker() {
        return getInstance().eventTracker;
    }

    /**
     * This checks only the config bean. isInfoStreamEnabled also requires ChannelType's settings
     * to be enabled.
     */
    public static boolean isEnabledByConfig() {
        InfoStreamConfigBean bean = getConfigBean();
        return bean.isEnabled();
    }

    public static InfoStreamConfigBean getConfigBean() {
        return getInstance().getStreamData().getData();
    }

    private final EventTracker eventTracker = new EventTracker();

    public StreamData getStreamData() {
        return ModelManager.getInstance().getStreamData();
    }

    private FeedStrategy feedStrategy = new DefaultFeedStrategy();

    /**
     * Starts the feed: keeps the context, follows the app state and the network, and loads the config
     * and the channels (cached ones first, then from the server when due).
     */
    public void start(Context context) {
        // ChannelType is initialised first, because getContext, the privacy flag and
        // isInfoStreamEnabled all read from it. The stream data is then loaded through
        // ModelManager.
        ChannelType.init(context);
        register(context);
        ModelManager.getInstance().init();
    }

    public static InfoStreamConfigBean getConfig() {
        return getConfigBean();
    }

    public static boolean isAppMarketAuditMode() {
        return getConfigBean().isAppMarketAuditMode();
    }

    public StreamData getConfigResponse() {
        return getStreamData();
    }

    public InfoStreamChannelResponse getChannelResponse() {
        return ModelManager.getChannelModel().getChannelResponse();
    }

    public InfoStreamConfigBean.FilterBean getFilterBean() {
        return getConfigBean().getFilterBean();
    }

    public String getJsFunction() {
        return getConfigBean().getWebParseJsFunction();
    }

    public static InfoStreamManager getSettings() {
        return getInstance();
    }

    public boolean isEnabled() {
        return isInfoStreamEnabled();
    }

    private boolean supportReadTxt;

    /** The host lets the feed read news aloud (titles, auto reading, the voice button). */
    public void setSupportReadTxtByAppSetting(boolean support) {
        this.supportReadTxt = support;
    }

    /**
     * Voice SDK-wide: the feed reads aloud through the system's text-to-speech (TtsManager), which this build
     * always has. The host's setting (setSupportReadTxtByAppSetting, which SmartInfoStream passes on only while
     * this is on) governs the automatic reading below.
     */
    public boolean isVoiceEnabled() {
        return true;
    }

    /**
     * The auto-read, auto-speak and title-voice getters all return the single host flag. It stays
     * false until setSupportReadTxtByAppSetting is called.
     */
    public boolean isAutoReadTextEnabled() {
        return supportReadTxt;
    }

    public boolean isAutoSpeakEnabled() {
        return supportReadTxt;
    }

    public boolean isTitleVoiceEnabled() {
        return supportReadTxt;
    }

    /**
     * 信息流是否启用.
     *
     * @return true if it is enabled.
     */
    public boolean isInfoStreamEnabled() {
        InfoStreamConfigBean bean = getConfigBean();
        // The config flag is checked first and short-circuits, so ChannelType's settings are
        // consulted only when the config allows the feed.
        if (!bean.isInfoStreamEnabled()) return false;
        return ChannelType.getSettings().isEnabled();
    }
}
