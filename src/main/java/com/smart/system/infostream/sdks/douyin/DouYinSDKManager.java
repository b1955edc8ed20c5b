/*
 * Process-wide singleton that initializes the DouYin SDK once on the main thread, then drives its
 * start call through a retry-and-timeout state machine. initSdk configures the SDK and calls
 * startIfNeed(3). From then on mInitializeListener and mCallStartTimeoutRunnable both feed back
 * into startIfNeed with one fewer retry, until success or the count reaches zero. Feed ad helpers
 * register through setHomeFeedActivityImpl and the callOn*FeedLayoutAdHelper lifecycle methods.
 * The SDK later pulls a host draw ad from them through getDouYinHostFeedDrawAd.
 */
package com.smart.system.infostream.sdks.douyin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.android.dy.sdk.DouYinSDK;
import com.bytedance.android.dy.sdk.api.InitializeListener;
import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.api.feed.ad.FeedDrawAdConfig;
import com.bytedance.android.dy.sdk.api.feed.ad.IHostFeedInsertAd;
import com.bytedance.android.dy.sdk.api.feed.ad.IHostFeedInsertAdProvider;
import com.bytedance.android.dy.sdk.api.log.DYLogger;
import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;
import com.bytedance.android.dy.sdk.internal.awemeopen.VideoInitConfig;
import com.bytedance.android.dy.sdk.platform.PluginStateListener;
import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.DeviceUtils;
import com.smart.system.commonlib.ThreadUtils;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.stats.SmartInfoStatsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import monitor.MonitorResults;

public class DouYinSDKManager {
    static final String TAG = "DouYinSDK";
    /**
     * The START_* values are the states of mCallStartState: NONE before any start, DOING while
     * waiting for a result, SUCCESS after the success callback, and FAILED after a failure or
     * timeout; startIfNeed acts only in NONE or FAILED.
     */
    public static final int START_NONE = 0;
    public static final int START_DOING = 1;
    public static final int START_SUCCESS = 2;
    public static final int START_FAILED = 3;

    private DyFeedActivityAdHelper mHomeFeedActivityImpl;
    /**
     * Layout helpers ordered so the most recently resumed one sits at index 0, the only one
     * getDouYinHostFeedDrawAd consults. Helpers join only in callOnResumeFeedLayoutAdHelper and
     * leave only in callOnDestroyFeedLayoutAdHelper.
     */
    private List<DyFeedLayoutAdHelper> mFeedLayoutAdHelpers = new ArrayList<>();
    /**
     * Boxed so that null means the class check has not run yet; supportSDK fills it lazily.
     */
    private Boolean mSupportSDK;
    /**
     * Set by the first initSdk call that passes its checks, so every later call returns early.
     */
    private boolean mInitialized = false;
    private int mCallStartState = START_NONE;
    /**
     * Retries left in the current chain of start attempts, decremented by one on each failure or
     * timeout.
     */
    private int mCallStartMethodRetryCount = 0;
    /**
     * Bound to the main looper so the timeout runnable always runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs 8 seconds after a start call that got no result. With a count of 3 it marks FAILED and
     * calls startIfNeed(2). Setting FAILED first is required, because startIfNeed ignores a call
     * while the state is still DOING. At zero it only marks FAILED and reports a timeout.
     */
    private Runnable mCallStartTimeoutRunnable = () -> {
        final int retryCount = DouYinSDKManager.this.mCallStartMethodRetryCount;
        if (retryCount > 0) {
            mCallStartState = START_FAILED;
            DebugLogUtil.consoleLog("【抖音】sdk 初始化超时，需要重试[%d]", retryCount - 1);
            startIfNeed(mCallStartMethodRetryCount - 1);
        } else {
            mCallStartState = START_FAILED;
            DebugLogUtil.consoleLog("【抖音】sdk 初始化超时%d");
            SmartInfoStatsUtils.info_sdk_initialize( "douyin",MonitorResults.TIMEOUT);
        }
    };
    /**
     * Ad id given to initSdk. Helpers built after init read it here; helpers built earlier have it
     * pushed to them by initSdk.
     */
    private String mDouYinDrawAdId;

    /**
     * Stays null when the SDK class is absent; startIfNeed returns early in that case, so it never
     * registers null.
     */
    private InitializeListener mInitializeListener;

    private DouYinSDKManager() {
        init();
    }

    private static volatile DouYinSDKManager sInstance;

    /**
     * A registered activity helper takes precedence. If that helper has no ad view ready, the
     * method returns null and does not fall back to the layout helpers. Otherwise only the front
     * layout helper is tried, and only while it is resumed. Each available ad view is wrapped in a
     * new DyHostFeedInsertAdImpl.
     */
    private IHostFeedInsertAd getDouYinHostFeedDrawAd() {
        DebugLogUtil.d(TAG, "getHostFeedDrawAd -> 【FeedActivity】:%s, 抖音小视频tab:%s", mHomeFeedActivityImpl, mFeedLayoutAdHelpers);

        if (mHomeFeedActivityImpl != null) {
            final DyFeedDrawAdHelper adHelper = mHomeFeedActivityImpl.getDyFeedDrawAdHelper();
            DrawAdObject drawAd = adHelper.getDrawAdView();
            DebugLogUtil.d(TAG, "getHostFeedDrawAd -> getDrawAdView:%s", drawAd);
            if (drawAd != null) {
                return new DyHostFeedInsertAdImpl(adHelper, drawAd);
            }
            return null;
        }

        DyFeedLayoutAdHelper adHelper = ListUtils.get(mFeedLayoutAdHelpers, 0);
        DebugLogUtil.d(TAG, "getHostFeedDrawAd 【FeedLayout】adHelper:%s", adHelper);
        // A missing or paused front helper yields no ad for the SDK.
        if (adHelper == null || !adHelper.isResumed()) {
            return null;
        }

        final DyFeedDrawAdHelper drawAdHelper = adHelper.getDyFeedDrawAdHelper();
        final DrawAdObject drawAdView = drawAdHelper.getDrawAdView();
        DebugLogUtil.d(TAG, "getHostFeedDrawAd -> getDrawAdView:%s", drawAdView);
        if (drawAdView != null) {
            return new DyHostFeedInsertAdImpl(drawAdHelper, drawAdView);
        }
        return null;
    }

    /**
     * Double-checked locking; volatile on sInstance makes other threads see a fully constructed
     * instance.
     */
    public static DouYinSDKManager getInstance() {
        if (sInstance == null) {
            synchronized (DouYinSDKManager.class) {
                if (sInstance == null) {
                    sInstance = new DouYinSDKManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds the listener that startIfNeed registers on every attempt. On success it resets the
     * retry count and cancels the timeout. On failure it cancels the timeout, then either retries
     * with one fewer attempt or, at zero, reports the failure code.
     */
    private void init() {
        if (supportSDK()) {
            mInitializeListener = new InitializeListener() {
                @Override
                public void onInitializeFail(int code) {
                    DebugLogUtil.d(TAG, "onInitializeSuccess code:%d", code);
                    // Cancelling first keeps a pending timeout from starting a second retry for
                    // the same attempt.
                    mHandler.removeCallbacks(mCallStartTimeoutRunnable);
                    if (mCallStartMethodRetryCount > 0) {
                        mCallStartState = START_FAILED;
                        DebugLogUtil.consoleLog("【抖音】sdk 初始化失败%d，需要重试[%d]", code, mCallStartMethodRetryCount - 1);
                        startIfNeed(mCallStartMethodRetryCount - 1);
                    } else {
                        mCallStartState = START_FAILED;
                        String errorDesc = "initialize_fail";
                        SmartInfoStatsUtils.info_sdk_initialize( "douyin", MonitorResults.buildResult(code, errorDesc, null));
                        DebugLogUtil.consoleLog("【抖音】sdk 初始化失败%d", code);
                    }
                }

                @Override
                public void onInitializeSuccess() {
                    DebugLogUtil.d(TAG, "onInitializeSuccess");
                    DebugLogUtil.consoleLog("【抖音】sdk 初始化成功");
                    mCallStartState = START_SUCCESS;
                    mCallStartMethodRetryCount = 0;
                    mHandler.removeCallbacks(mCallStartTimeoutRunnable);
                    SmartInfoStatsUtils.info_sdk_initialize("douyin", MonitorResults.SUCCESS);
                }
            };
        }
    }

    /**
     * Reuses the helper already tracked for the same activity, compared by identity (the last
     * match wins); otherwise it creates one. The context must be an Activity or the cast throws. A
     * new helper is not added to mFeedLayoutAdHelpers here; it joins when first resumed.
     */
    public DyFeedLayoutAdHelper buildFeedLayoutAdHelper(Context activity, String pageId) {
        DyFeedLayoutAdHelper currentHelper = null;
        for (int i = 0; i < mFeedLayoutAdHelpers.size(); i++) {
            DyFeedLayoutAdHelper helper = mFeedLayoutAdHelpers.get(i);
            if (helper.getActivity() == activity) {
                currentHelper = helper;
            }
        }
        if (currentHelper == null) {
            currentHelper = new DyFeedLayoutAdHelper((Activity) activity);
        }
        // Recording the page id lets callOnDestroyFeedLayoutAdHelper destroy the helper only after
        // its last page is gone.
        currentHelper.addPageId(pageId);
        return currentHelper;
    }

    /**
     * Page ids act as a reference count. The helper is destroyed and dropped from the list only
     * when its last page id is removed; addPageId collapses duplicates, so one removal per page
     * suffices.
     */
    public void callOnDestroyFeedLayoutAdHelper(DyFeedLayoutAdHelper adHelper, String pageId) {
        if (adHelper != null) {
            adHelper.removePageId(pageId);
            if (!adHelper.hasPageIds()) {
                mFeedLayoutAdHelpers.remove(adHelper);
                adHelper.onDestroyed();
            }
        }
    }

    /**
     * pageId is not used. A paused helper at the front makes getDouYinHostFeedDrawAd return null.
     */
    public void callOnPauseFeedLayoutAdHelper(DyFeedLayoutAdHelper adHelper, String pageId) {
        if (adHelper != null) {
            adHelper.onPaused();
        }
    }

    /**
     * Puts the resumed helper at index 0: a new helper is inserted at the front, a tracked one
     * swaps places with the current front. For example, [A, B, C] with C resumed becomes [C, B,
     * A].
     */
    public void callOnResumeFeedLayoutAdHelper(DyFeedLayoutAdHelper adHelper, String pageId) {
        if (adHelper != null) {
            int indexOf = mFeedLayoutAdHelpers.indexOf(adHelper);
            if (indexOf == -1) {
                mFeedLayoutAdHelpers.add(0, adHelper);
            } else if (indexOf != 0) {
                Collections.swap(mFeedLayoutAdHelpers, 0, indexOf);
            }
            adHelper.onResumed();
        }
    }

    public int getCallStartState() {
        return mCallStartState;
    }

    public String getDouYinDrawAdId() {
        return mDouYinDrawAdId;
    }

    /**
     * Must run on the main thread; calls from other threads re-post themselves there and return.
     * It does nothing for an empty app id, a missing SDK, or a second call. mInitialized is set
     * before any SDK call, so this method never re-runs setup after a failed init.
     */
    public void initSdk(final Application application, @Nullable final String douYinAppId,
                        @Nullable final String douYinDrawAdId) {
        Looper mainLooper = Looper.getMainLooper();
        final Looper currentLooper = Looper.myLooper();
        if (mainLooper != currentLooper) {
            ThreadUtils.runOnMainThread(() -> initSdk(application, douYinAppId, douYinDrawAdId));
            return;
        }
        DebugLogUtil.d(TAG, "init appId:%s, supportSDK:%s, 已经初始化:%s", douYinAppId, supportSDK(), mInitialized);
        if (TextUtils.isEmpty(douYinAppId) || !supportSDK() || mInitialized) {
            return;
        }
        mInitialized = true;

        // Helpers read the ad id when they were built, possibly as null, so the new id is stored
        // here and pushed to the existing ones below.
        mDouYinDrawAdId = douYinDrawAdId;

        if (mHomeFeedActivityImpl != null) {
            mHomeFeedActivityImpl.setDouYinDrawAdId(douYinDrawAdId);
        }

        final int size = mFeedLayoutAdHelpers.size();
        for (int i = 0; i < size; i++) {
            final DyFeedLayoutAdHelper adHelper = mFeedLayoutAdHelpers.get(i);
            adHelper.setDouYinDrawAdId(douYinDrawAdId);
        }

        DYLogger.openDebugMode();

        // Draw ads are always enabled, and the SDK asks for host ads through
        // getDouYinHostFeedDrawAd.
        final VideoInitConfig videoInitConfig = new VideoInitConfig.Builder()
                .setFeedDrawAdConfig(new FeedDrawAdConfig() {
                    @Override
                    public boolean getEnable() {
                        return true;
                    }
                })
                .setHostFeedInsertAdProvider(new IHostFeedInsertAdProvider() {
                    @Override
                    public IHostFeedInsertAd getHostFeedDrawAd() {
                        return getDouYinHostFeedDrawAd();
                    }
                }).build();
        DouYinSDK.getInstance().intVideoConfig(videoInitConfig);
        DebugLogUtil.consoleLog("【抖音】sdk 开始初始化.....");

        DouYinSDK.getInstance().registerPluginLoadListener(new PluginStateListener() {
            @Override
            public void onPluginStateChanged(int code, String msg) {
                DebugLogUtil.d(TAG, "init.onPluginStateChanged code:%d, msg%s", code, msg);
            }
        });

        // The privacy config turns off IMEI, MAC, ICCID and operator info. This listener only
        // logs; retry and state handling belong to mInitializeListener, which startIfNeed
        // registers.
        DouYinSDK.getInstance().init(new SdkInitConfig.Builder(application, douYinAppId, SmartInfoStream.getSmartInfoConfig().getAppName_EN(),
                DeviceUtils.getDeviceId(application), DeviceUtils.getOaid(application))
                .channel(AppContextHolder.getInstance().getChannel())
                .privacyConfig(new DYPrivacyConfig.Builder().isCanUseImei(false).isCanUseMac(false).isCanUseIccId(false).isCanUseOperatorInfo(false).build())
                .initializeListener(new InitializeListener() {
                    @Override
                    public void onInitializeFail(int code) {
                        DebugLogUtil.d(TAG, "init.onInitializeFail appId:%s, code:%d", douYinAppId, code);
                        DebugLogUtil.consoleLog("【抖音】sdk 初始化失败%d", code);
                    }

                    @Override
                    public void onInitializeSuccess() {
                        DebugLogUtil.d(TAG, "init.onInitializeSuccess appId:%s", douYinAppId);
                        DebugLogUtil.consoleLog("【抖音】sdk 初始化成功");
                    }
                })
                .build());
        // Allows up to 3 retries, so start is called at most 4 times before the failure is
        // reported.
        startIfNeed(3);
    }

    /**
     * Returns false without touching SDK classes when the SDK is absent.
     */
    public boolean isSVideoReady() {
        if (supportSDK()) {
            return DouYinSDK.getInstance().isSVideoReady();
        }
        return false;
    }

    /**
     * Wraps the caller's listener in a new SDK listener on every call; a null listener or a
     * missing SDK is ignored.
     */
    public void registerInitializeListener(final DouYinInitializeListener listener) {
        if (listener == null || !supportSDK()) {
            return;
        }
        DouYinSDK.getInstance().registerInitializeListener(new InitializeListener() {
            @Override
            public void onInitializeFail(int code) {
                listener.onInitializeFail(code);
            }

            @Override
            public void onInitializeSuccess() {
                listener.onInitializeSuccess();
            }
        });
    }

    public void setHomeFeedActivityImpl(DyFeedActivityAdHelper homeFeedActivityImpl) {
        mHomeFeedActivityImpl = homeFeedActivityImpl;
    }

    /**
     * Only NONE or FAILED starts an attempt; DOING and SUCCESS are ignored. It sets the retry
     * budget to the argument, registers mInitializeListener, calls start and re-arms the 8-second
     * timeout. Trace: startIfNeed(1) fails, which leads to startIfNeed(0); if that fails too, the
     * failure is reported.
     */
    public void startIfNeed(int maxRetryCount) {
        if (!supportSDK()) {
            return;
        }
        DebugLogUtil.d(TAG, "call start mCallStartState[%s] 重试次数%d", callStartStateToString(mCallStartState), maxRetryCount);
        if (mCallStartState == START_NONE || mCallStartState == START_FAILED) {
            mCallStartMethodRetryCount = maxRetryCount;
            mCallStartState = START_DOING;
            DouYinSDK.getInstance().registerInitializeListener(mInitializeListener);
            DebugLogUtil.consoleLog("【抖音】sdk 调用start函数, 如果失败会重试%d次，8秒超时", maxRetryCount);
            DouYinSDK.getInstance().start();
            // Removing before posting leaves at most one timeout pending.
            mHandler.removeCallbacks(mCallStartTimeoutRunnable);
            mHandler.postDelayed(mCallStartTimeoutRunnable, 8000);
        }
    }

    /**
     * The class lookup runs once and is cached. Every SDK entry point checks it, so the app runs
     * without the SDK on the classpath.
     */
    public boolean supportSDK() {
        if (mSupportSDK == null) {
            mSupportSDK = ListUtils.isClassExists("com.bytedance.android.dy.sdk.DouYinSDK");
        }
        return mSupportSDK;
    }

    /**
     * Log labels for the START_* states; any other value gives UNKNOWN.
     */
    private static String callStartStateToString(int state) {
        switch (state) {
            case START_NONE:
                return "NONE";
            case START_DOING:
                return "START_DOING";
            case START_SUCCESS:
                return "START_SUCCESS";
            case START_FAILED:
                return "START_FAILED";
            default:
                return "UNKNOWN";
        }
    }

}
