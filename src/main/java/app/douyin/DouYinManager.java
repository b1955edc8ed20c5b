/*
 * Sets up the DouYin short-video SDK once per process and keeps its start-up going, with an
 * 8-second timeout per attempt and a fixed number of retries. init configures and initializes the
 * SDK on the main thread and then calls start(3). start and onInitTimeout share startState,
 * retryCount and one timeout Runnable on a main-looper Handler. The manager also tracks the host
 * screens' feed ad helpers, so the page id given to init reaches helpers created before it. Every
 * SDK call is gated on isSupported(), which checks that the SDK class is present.
 */
package app.douyin;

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
import com.bytedance.android.dy.sdk.api.feed.ad.IHostFeedInsertAdProvider;
import com.bytedance.android.dy.sdk.api.log.DYLogger;
import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;
import com.bytedance.android.dy.sdk.internal.awemeopen.VideoInitConfig;
import com.bytedance.android.dy.sdk.platform.PluginStateListener;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.commonlib.ThreadUtils2;
import com.smart.system.infostream.ChannelType;

import app.log.Logger;
import infostream.analytics.InfoStreamAnalytics;
import report.ReportResultCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class DouYinManager {
    private static volatile DouYinManager instance;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the lock ensures only one instance is created.
     */
    public static DouYinManager getInstance() {
        if (instance == null) {
            synchronized (DouYinManager.class) {
                if (instance == null) {
                    instance = new DouYinManager();
                }
            }
        }
        return instance;
    }

    // 保存了 host activity 的 helper
    private DyFeedActivityAdHelper activityHelper;
    private boolean initialized = false;
    private String extra;
    // 0 NONE, 1 START_DOING, 2 START_SUCCESS, 3 START_FAILED
    private int startState = 0;
    private Handler handler;
    /**
     * Retries left in the current start sequence; onInitTimeout reads it to decide whether to try
     * again.
     */
    private int retryCount = 0;
    /**
     * A single shared Runnable, so start can cancel the previous attempt's timeout before arming a
     * new one.
     */
    private Runnable timeoutTask;
    /**
     * Cached result of the SDK class check; null means it has not been checked yet.
     */
    private Boolean supported;
    /**
     * Created only when the SDK is supported; start returns early otherwise, so it is never
     * registered from there while null.
     */
    private InitializeListener initListener;
    /**
     * Layout helpers in use; attachLayoutHelper keeps the most recently attached one at index 0.
     */
    private List<DyFeedLayoutAdHelper> layoutHelpers = new ArrayList<>();

    private DouYinManager() {
        // Timeouts run on the main thread, which is also the thread that init requires.
        handler = new Handler(Looper.getMainLooper());
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                onInitTimeout();
            }
        };
        setupListener();
    }

    private void setupListener() {
        if (isSupported()) {
            initListener = new InitializeListener() {

            };
        }
    }

    /**
     * Each timeout marks the attempt as failed (3), a state start accepts, and then restarts with
     * one retry fewer. If every attempt times out, init's start(3) produces four SDK start calls:
     * timeouts at 8, 16, 24 and 32 s lead to start(2), start(1), start(0) and finally the
     * INIT_TIMEOUT report. The state is set to failed whatever it was before.
     */
    private void onInitTimeout() {
        if (retryCount > 0) {
            startState = 3;
            Logger.infoFormat("【抖音】sdk 初始化超时，需要重试[%d]", retryCount - 1);
            start(retryCount - 1);
        } else {
            startState = 3;
            Logger.info("");
            InfoStreamAnalytics.reportSdkInitialize("douyin", ReportResultCode.INIT_TIMEOUT);
        }
    }

    // 为 Layout 获取 Draw Ad 辅助工具类
    public DyFeedLayoutAdHelper obtainLayoutHelper(Context context, String pageId) {
        // Linear scan for a helper of the same Activity; if several match, the last one wins. A
        // new helper is not added to layoutHelpers here, only by attachLayoutHelper. context must
        // be an Activity, or the cast throws ClassCastException. The page id is added in both
        // cases, and duplicates are ignored.
        DyFeedLayoutAdHelper target = null;
        for (int i = 0; i < layoutHelpers.size(); i++) {
            DyFeedLayoutAdHelper item = layoutHelpers.get(i);
            if (item.getActivity() == context) {
                target = item;
            }
        }
        if (target == null) {
            target = new DyFeedLayoutAdHelper((Activity) context);
        }
        target.addPageId(pageId);
        return target;
    }

    /**
     * A null helper is ignored. A helper that still has other page ids stays in the list and stays
     * alive.
     */
    public void detachLayoutHelper(DyFeedLayoutAdHelper layoutHelper, String pageId) {
        if (layoutHelper != null) {
            layoutHelper.removePageId(pageId);
            // 没有 pageid 了，删除 helper
            if (!layoutHelper.hasPageIds()) {
                layoutHelpers.remove(layoutHelper);
                layoutHelper.onDestroy();
            }
        }
    }

    /**
     * Moves the helper to the front with a swap, not a shift: attaching C to [A, B, C] gives [C,
     * B, A]. A helper not yet listed is inserted at index 0. Every non-null helper is resumed.
     */
    public void attachLayoutHelper(DyFeedLayoutAdHelper layoutHelper, String pageId) {
        if (layoutHelper != null) {
            int index = layoutHelpers.indexOf(layoutHelper);
            if (index == -1) {
                layoutHelpers.add(0, layoutHelper);
            } else if (index != 0) {
                Collections.swap(layoutHelpers, 0, index);
            }
            layoutHelper.onResume();
        }
    }

    public void init(final Application application, @Nullable final String appKey, @Nullable final String extra) {
        // Off the main thread, the call is handed to ThreadUtils2.post and returns. The re-entered
        // init repeats this check, so the SDK setup below only runs on the main looper thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils2.post(new Runnable() {
                @Override
                public void run() {
                    initDelayed(application, appKey, extra);
                }
            });
            return;
        }
        Logger.debugFormat("", "init appId:%s, supportSDK:%s, 已经初始化:%s", appKey, isSupported(), initialized);
        // Requires a non-empty appKey and the SDK class. initialized is set before any SDK call,
        // so repeated calls are no-ops even if the setup below throws.
        if (!TextUtils.isEmpty(appKey) && isSupported() && !initialized) {
            this.initialized = true;
            this.extra = extra;
            // Helpers built before init read getExtra() while it was still unset, so the new page
            // id is pushed to the registered activity helper and to every listed layout helper.
            if (activityHelper != null) {
                activityHelper.setPageId(extra);
            }
            for (int i = 0; i < layoutHelpers.size(); i++) {
                DyFeedLayoutAdHelper helper = layoutHelpers.get(i);
                helper.bindPageId(extra);
            }

            DYLogger.openDebugMode();
            VideoInitConfig videoInitConfig = new VideoInitConfig.Builder()
                    .setFeedDrawAdConfig(new FeedDrawAdConfig() {

                    })
                    .setHostFeedInsertAdProvider(new IHostFeedInsertAdProvider() {

                    })
                    .build();
            DouYinSDK.getInstance().intVideoConfig(videoInitConfig);
            Logger.info("");
            DouYinSDK.getInstance().registerPluginLoadListener(new PluginStateListener() {
                @Override
                public void onDownLoadStart() {
                    super.onDownLoadStart();
                    Logger.info("抖音 插件下载 开始");
                }

                @Override
                public void onDownLoadFailed() {
                    super.onDownLoadFailed();
                    Logger.info("抖音 插件下载 失败");
                }

                @Override
                public void onDownLoadSuccess() {
                    super.onDownLoadSuccess();
                    Logger.info("抖音 插件下载 成功");
                }

                @Override
                public void onInstallStart() {
                    super.onInstallStart();
                    Logger.info("抖音 插件安装 开始");
                }

                @Override
                public void onInstallFailed(int error) {
                    super.onInstallFailed(error);
                    Logger.infoFormat("抖音 插件安装 失败: %s", error);
                }

                @Override
                public void onInstallSuccess() {
                    super.onInstallSuccess();
                    Logger.info("抖音 插件安装 成功");
                }
            });
            // The privacy builder sets the IMEI, MAC, ICCID and operator-info flags to false.
            // Success and failure of initialization are only logged here.
            DouYinSDK.getInstance().init(
                    new SdkInitConfig.Builder(application, appKey, ChannelType.getInstance().getAppKey(),
                            CommonUtils2.getDeviceId(application), CommonUtils2.getMacAddress(application))
                            .channel(AppContext.getConfig().getChannel())
                            .privacyConfig(new DYPrivacyConfig.Builder()
                                    .isCanUseImei(false)
                                    .isCanUseMac(false)
                                    .isCanUseIccId(false)
                                    .isCanUseOperatorInfo(false)
                                    .build())
                            .initializeListener(new InitializeListener() {
                                @Override
                                public void success() {
                                    Logger.info("抖音初始化成功");
                                }

                                @Override
                                public void fail(int failCode) {
                                    Logger.infoFormat("抖音初始化失败:code:%s,initialized:%s", failCode, isSVideoReady());
                                }
                            }).build()
            );
            // 自动重试 3 次
            start(3);
        }
    }

    /**
     * Returns false without the SDK, so callers need no separate support check.
     */
    public boolean isSVideoReady() {
        if (isSupported()) {
            return DouYinSDK.getInstance().isSVideoReady();
        } else {
            return false;
        }
    }

    /**
     * Does nothing for a null listener or when the SDK class is absent.
     */
    public void registerListener(DouYinInitCallback listener) {
        if (listener != null && isSupported()) {
            DouYinSDK.getInstance().registerInitializeListener(new InitializeListener() {

            });
        }
    }

    /**
     * An attempt only begins from NONE (0) or START_FAILED (3); a call while the state is 1 or 2
     * is just logged. Each attempt stores retry for onInitTimeout, re-registers initListener,
     * calls the SDK start and re-arms the single timeout for 8000 ms, removing any earlier one
     * first.
     */
    public void start(final int retry) {
        if (!isSupported()) {
            return;
        }
        Logger.debugFormat("", "call start mCallStartState[%s] 重试次数%d", stateName(startState), retry);
        if (startState == 0 || startState == 3) {
            this.retryCount = retry;
            this.startState = 1;
            DouYinSDK.getInstance().registerInitializeListener(initListener);
            Logger.infoFormat("【抖音】sdk 调用start函数, 如果失败会重试%d次，8秒超时", retry);
            DouYinSDK.getInstance().start();
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 8 * 1000);
        }
    }


    public boolean isSupported() {
        // The class lookup runs once; later calls return the cached answer.
        if (supported == null) {
            supported = CollectionUtils.isClassAvailable("com.bytedance.android.dy.sdk.DouYinSDK");
        }
        return supported;
    }

    /**
     * Maps startState codes to names for log output; any other code gives UNKNOWN.
     */
    private static String stateName(int state) {
        switch (state) {
            case 0:
                return "NONE";
            case 3:
                return "START_FAILED";
            case 2:
                return "START_SUCCESS";
            case 1:
                return "START_DOING";
            default:
                return "UNKNOWN";
        }
    }

    private void initDelayed(final Application application, final String appKey, final String extra) {
        init(application, appKey, extra);
    }

    /**
     * A null helper is ignored; otherwise only the helper's resumed flag is cleared.
     */
    public void pauseHelper(DyFeedLayoutAdHelper layoutHelper, String pageId) {
        if (layoutHelper != null) {
            layoutHelper.onPause();
        }
    }

    public int getStartState() {
        return startState;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Called by DyFeedActivityAdHelper as it is created, resumed, stopped or destroyed. Passing
     * null clears the reference, so init then skips the activity helper.
     */
    public void setActivityHelper(DyFeedActivityAdHelper activityHelper) {
        this.activityHelper = activityHelper;
    }
}
