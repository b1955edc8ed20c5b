/*
 * Sets up the process on every launch, and after the user agreement starts the ad, info-feed,
 * weather, analytics and server-config SDKs, all built with the one smartLibsChannel. System font
 * scaling is applied in one of two places: attachBaseContext wraps the base context on API levels
 * above N, and getResources patches the resources on N and below. Process checks decide the rest.
 * Non-main processes get their own WebView data directory, and isMainProgress caches whether this
 * is the main process. Privacy controllers for the ad SDKs are built lazily and cached, so their
 * allow or deny answers stay fixed for the life of the process.
 */
package com.smart.app.jijia.xin.todayBigLook;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.webkit.WebView;

import analytics.Analytics;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.app.jijia.xin.todayBigLook.minors.MinorsModeManager;
import time.AliveDaysProvider;
import app.startup.PrefsHelper;
import com.smart.system.commonlib.util.oaid.OAIdUtils;
import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoStreamCompat;
import schedule.TaskScheduler;
import splash.TimeoutChecker;
import weather2.WeatherApi;
import weather2.WeatherSdkConfig;
import com.smart.system.advertisement.AdSdkConfig;
import com.smart.system.advertisement.BaiduSdkPermissionController;
import com.smart.system.advertisement.CustomSdkController;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.DeviceUtils;
import com.smart.system.infostream.InfoGlobalSettings;
import com.smart.system.infostream.SmartInfoConfig;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.SmartInfoWidgetParams;
import com.smart.system.commonlib.Callback;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Application entry point. onCreate runs on every launch; initSdks runs once, only after the user
 * agreement is accepted. Most SDK setup inside initSdks runs only in the main process, as
 * isMainProgress decides.
 */
public class MyApplication extends MultiDexApplication {

    private static final String TAG = "MyApplication";

    /**
     * Used only when no channel is stored yet; initSmartLibs stores it on first launch, so a later
     * change to this value does not reach installs that already saved one.
     */
    public static String defaultChannel = "xiaomi";
    private static MyApplication instance;
    private boolean initialized = false;
    /**
     * Stays null until isMainProgress first computes it, then caches that answer for the rest of
     * the process.
     */
    private Boolean mainProgress;
    /**
     * Set by initSmartLibs during onCreate, so getChannel returns null if it is called before
     * that.
     */
    private static String smartLibsChannel;

    /**
     * Created once by createBaiduPermController and then reused.
     */
    private BaiduSdkPermissionController baiduPermController;
    /**
     * Created once by createCustomSdkController and then reused, so its disable decision never
     * changes later in the process.
     */
    private CustomSdkController sdkController;

    private List<Object> onCreateActivityCallbacks = new ArrayList<>();
    private Set<Object> onResumeActivityCallbacks = new HashSet<>();

    @Override
    protected void attachBaseContext(Context base) {
        // Set here as well as in onCreate, so getInstance and getContext already work during
        // base-context attachment.
        instance = this;
        Log.d(TAG, "MyApplication.attachBaseContext base:" + base);
        // VERSION_CODES.N is API 24. On 25 and above the wrapped base context carries the display
        // config; on 24 and below getResources applies it instead. Each API level is covered by
        // exactly one of the two paths.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            base = InfoStreamCompat.wrapContext("MyApplication.attachBaseContext", base, InfoStreamCompat.getInstance().getDisplayConfig(base));//Android N之后支持系统设置字体大小
        }
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        // Only logged, as a timestamp of when onCreate started.
        long begin = SystemClock.elapsedRealtime();
        AppHolder.sAppContext = this;
        // The libraries' context first (the prefs read below go through it); initSmartLibs sets the stored channel.
        AppContext.init(this, defaultChannel);
        ChannelType.init(this); // the feed's context, which the basic mode's list uses before any consent
        // The channel is set in AppContext before any SDK config is built, so every SDK below
        // gets the same smartLibsChannel.
        initSmartLibs();
        // On API 28 and above the platform does not allow several processes to share one WebView
        // data directory, so each non-main process gets a suffix before any WebView is used.
        initWebViewSuffix(this);
        // From here on, TimeoutChecker receives lifecycle callbacks for every activity.
        registerActivityLifecycleCallbacks(new TimeoutChecker());

        Log.d(TAG, "MyApplication.onCreate getBaseContext:" + getBaseContext() + ", elapsedRealtime:" + begin);

        AliveDaysProvider.getAliveDays(); // the first read of the day counts the day
        TaskScheduler.getInstance().register(this);
        // SDKs start only once the stored agreement flag is true. initSdks is public and guarded by
        // its own flag, so a later call after consent does the setup once.
        boolean userAuth = PrefsHelper.getBoolean("user_auth", false);//已经同意用户协议才初始化SDK
        // When the flag is false, nothing in onCreate starts the SDKs; the agreement flow has to
        // call initSdks itself.
        if (userAuth) {
            initSdks();
        }

    }

    @Keep
    public static void onCreate(Application application, String method, String channel, String appPkg) {
    }

    private void initWebViewSuffix(Context base) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
            String currentProcName = getProcessName(base);
            Log.d(TAG, "MyApplication.onCreate processName:" + currentProcName);
            // An unknown process name counts as main, so no suffix is set in that case.
            boolean mainProgress = currentProcName == null || ("com.smart.app.jijia.xin.todayBigLook").equals(currentProcName);
            if (!mainProgress) {
                // The process name itself is the suffix, which gives each process a distinct
                // directory.
                WebView.setDataDirectorySuffix(currentProcName);
            }
        }
    }

    // 得到当前进程名称
    private String getProcessName(Context context) {
        // Finds the running-process entry whose pid matches this process and returns its name, or
        // null when no entry matches.
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    private void initSmartLibs() {
        // Reads the channel saved by an earlier launch. On the first launch it stores the default,
        // so later launches read the same value.
        smartLibsChannel = PrefsHelper.getString("channel_for_smart_libs", null);//拿已保存的渠道覆盖公共库渠道
        if (TextUtils.isEmpty(smartLibsChannel)) {
            smartLibsChannel = defaultChannel;//取默认渠道赋值
            PrefsHelper.putString("channel_for_smart_libs", smartLibsChannel);
        }
        // Calls AppContext.init a second time, now with the resolved channel, replacing the
        // default that onCreate passed first.
        AppContext.init(this, smartLibsChannel);
    }

    /**
     * 首日且为盘古设备时不初始化TalkingData
     */
    private void initTalkingData() {
        // Depends on the alive-day count that onCreate updates before initSdks can run.
        if (AliveDaysProvider.getAliveDays() == 1 && DeviceUtils.isPanguiteDevice(this)) {
            return;
        }
        // The isInitialized check keeps a repeat call from initializing TalkingData a second time.
        if (!TalkingDataSDK.isInitialized()) {
            TalkingDataSDK.init(this, "YOUR_TALKINGDATA_APP_ID", getChannel(), "");
        }
    }

    public static String getChannel() {
        return smartLibsChannel;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** Whether the subscription features (push topics and their prompt) are offered. */
    public static boolean isSupported() {
        return true;
    }

    // 初始化各SDK（只在用户同意协议后调用）
    public void initSdks() {
        DebugLogUtil.d(TAG, "init --> mIsInit：" + initialized);
        // Guards against a second run, for example when onCreate has already run it and the
        // consent flow calls it again.
        if (initialized) {
            return;
        }
        initialized = true;
        // The OAID callback is registered outside the main-process branch, so the ad SDK
        // get the OAID in every process that calls initSdks.
        OAIdUtils.getOaid(this, new Callback<String>() {
            @Override
            public void call(String oaid) {
                // The OAID may arrive after this method returns; the ad manager receives it
                // whenever the callback fires.
                JJAdManager.getInstance().setOaid(oaid);
            }
        });

        // Everything in this block runs only in the main process. initTalkingData below runs in
        // every process that reaches here.
        if (isMainProgress()) {
            // Read once here and then passed to the feed SDK below.
            int aliveDays = AliveDaysProvider.getAliveDays();

            // 首日且为盘古设备时不加载sdk广告
            boolean loadAdFromSDK = !(aliveDays == 1 && DeviceUtils.isPanguiteDevice(this));
            // The controller's allow/deny decision is fixed when it is first created.
            CustomSdkController defaultPermController = createCustomSdkController();

            // Both permission controllers are installed before JJAdManager.init runs further down,
            // so the ad SDKs see them from their first use.
            JJAdManager.getInstance().setCustomSdkController(defaultPermController);
            JJAdManager.getInstance().setBaiduSdkPermController(createBaiduPermController());
            // Forwards ad-manager events to Analytics; the single-value form wraps its value under
            // the key "value".
            JJAdManager.setAppStatAgent(new JJAdManager.AppStatAgent() {
                @Override
                public void onEvent(Context context, String eventId) {
                    Analytics.onEvent(context, eventId);
                }

                @Override
                public void onEvent(Context context, String eventId, String value) {
                    Analytics.onEvent(context, eventId, DataMap.create().put("value", value));
                }

                @Override
                public void onEvent(Context context, String eventId, Map<String, String> params) {
                    Analytics.onEvent(context, eventId, params);
                }
            });
            // The ad, feed and weather configs all take the same smartLibsChannel that getChannel
            // returns.
            AdSdkConfig adSdkConfig = new AdSdkConfig.Builder()
                    .setSmartLibsChannel(smartLibsChannel)
                    .setSmartLibsAppID("YOUR_SMART_LIBS_APP_ID")
                    .setWxAppId("")
                    .build();
            JJAdManager.getInstance().init(this, adSdkConfig);
            //信息流SDK

            boolean keyGuardEnable = false;
            int fontSizeId = SmartInfoConfig.FontType.FONT_TYPE_NORMAL;
            // The font scale comes from InfoStreamCompat, the same source as the display config
            // applied in attachBaseContext and getResources. Titles are set in sp and labels in
            // dip, so only title text follows the system font size.
            SmartInfoConfig smartInfoConfig = SmartInfoConfig.obtain()
                    .setSmartLibsChannel(smartLibsChannel)
                    .setSmartLibsAppID("YOUR_SMART_LIBS_APP_ID")
                    .setKeyGuard(keyGuardEnable)//插件的锁屏
                    .setTTDpSdkSettingJson("TT_Content_SDK_Setting.json")
                    .setAppName_EN("todayBigLook")
                    .setSupportImgTxtVideoMixed(false)
                    .setFontSize(fontSizeId, InfoStreamCompat.getInstance().getFontScale(getInstance()))
                    .setGlobalInfoWidgetParams(SmartInfoWidgetParams.obtain()
                            .setTextSizeTitle(TypedValue.COMPLEX_UNIT_SP, 22.800001f)
                            .setTextSizeLabel(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    );
            // init must come before start, since start runs on the config that init receives.
            SmartInfoStream.getInstance().init(this, smartInfoConfig);//初始化视听SDK
            SmartInfoStream.getInstance().start();
            SmartInfoStream.setSupportClickableTips(false);
            SmartInfoStream.setWxAppId("");
            SmartInfoStream.getInstance().setAliveDays(aliveDays);
            // The news widgets' channel position (the server's "news_widget" channels).
            InfoGlobalSettings.get().setNewsWidgetPosId("news_widget");
            //天气sdk
            WeatherApi.initWeatherSdk(this, new WeatherSdkConfig.Builder()
                    .setChannel(smartLibsChannel)
                    .build());

            // reportDeviceInfo checks for the main process again on its own, so it returns early
            // if it is called from anywhere else.
            reportDeviceInfo();
            // Loads the cached server config and may start a fetch; it runs only here, after
            // consent and in the main process.
            SerCfgManager.getInstance().init();

            //启用防沉迷模式检测器
            MinorsModeManager.getInstance().init();

        }
        // Runs in every process that reaches initSdks, not only in the main process.
        initTalkingData();
    }

    public boolean isMainProgress(){
        if (mainProgress == null) {
            String processName = getProcessName(this);
            // An unknown process name counts as the main process, the one the app almost always runs in.
            mainProgress = processName == null || getPackageName().equals(processName);
        }
        return mainProgress;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DebugLogUtil.d(TAG, "onConfigurationChanged " + newConfig);
    }

    @Override
    public Resources getResources() {
        // Runs on every getResources call, so a changed system font scale is applied to the
        // returned resources each time.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {//Android N之前不支持系统设置字体大小
            Resources resources = super.getResources();
            InfoStreamCompat.applyToResources(resources, InfoStreamCompat.getInstance().getDisplayConfig(this));
            return resources;
        }
        return super.getResources();
    }


    private void reportDeviceInfo() {
        if (!isMainProgress() ) {
            return;
        }

        DebugLogUtil.d(TAG, "hasRootPrivilege:" + DeviceUtils.hasRootPrivilege() + ", isDebuggable:" + DeviceUtils.isDebuggable() + ", Build.TAGS:" + Build.TAGS);
        // aliveDays is sent as a bucket: 7 is sent as "7", while 45 is sent as "30+".
        Analytics.onEvent(getApplicationContext(), "my_device", DataMap.create()
                .put("brand", Build.BRAND)
                .put("manufacturer", Build.MANUFACTURER)
                .put("isDebuggable", DeviceUtils.isDebuggable())
                .put("BuildTAGS", Build.TAGS)
                .put("hasRootPrivilege", DeviceUtils.hasRootPrivilege())
                .put("aliveDays", AliveDaysProvider.getAliveDays() > 30 ? "30+" : String.valueOf(AliveDaysProvider.getAliveDays()))
                .put("isPanguiteDevice", DeviceUtils.isPanguiteDevice(this))
        );
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    private BaiduSdkPermissionController createBaiduPermController() {
        if (baiduPermController == null) {
            baiduPermController = new BaiduSdkPermissionController();
            int aliveDays = AliveDaysProvider.getAliveDays();
            String channel = getChannel();
            // loadAdFromSDK is false only when the channel is one of the named ones, it is the
            // first alive day and audit mode is on. In that case storage and location are denied.
            // For example, the same device on day 2 gets both. Device info, device ID and the app
            // list are denied in every case.
            boolean loadAdFromSDK = !(("oppo".equals(channel) || "xiaomi".equals(channel) || "xiaomi".equals(channel)) && aliveDays == 1 && AppConfigCache.isAuditMode(false));
            baiduPermController.setPermStorage(loadAdFromSDK)
                    .setPermDeviceInfo(false)
                    .setPermReadDeviceID(false)
                    .setPermAppList(false)
                    .setPermLocation(loadAdFromSDK);
        }
        return baiduPermController;
    }

    private CustomSdkController createCustomSdkController() {
        if (sdkController == null) {
            int aliveDays = AliveDaysProvider.getAliveDays();
            String channel = getChannel();
            // disable follows the same channel, first-day and audit-mode rule, decided once when
            // the controller is built.
            boolean disable = (("oppo".equals(channel) || "xiaomi".equals(channel)) && aliveDays == 1 && AppConfigCache.isAuditMode(false));
            DebugLogUtil.d(TAG, "createCustomSdkController disable:" + disable);
            sdkController = new CustomSdkController() {
                @Override
                public boolean alist() {
                    return false;
                }

                @Override
                public boolean isCanUsePhoneState() {
                    return false;
                }

                @Override
                public boolean isCanUseWifiState() {
                    // Wi-Fi state, location and external writes all follow !disable; phone state,
                    // Android ID, audio recording and the app list are always refused.
                    return !disable;
                }

                @Nullable
                @Override
                public String getAndroidId() {
                    // The device identifiers are still returned by these getters, whatever the
                    // isCanUse answers say.
                    return DeviceUtils.getAndroidId(MyApplication.getInstance());
                }

                @Override
                public boolean isCanUseAndroidId() {
                    return false;
                }

                @Override
                public boolean isCanUseLocation() {
                    return !disable;
                }

                @Nullable
                @Override
                public String getDevImei() {
                    return DeviceUtils.getImei(MyApplication.getInstance());
                }

                @Override
                public boolean isCanUsePermissionRecordAudio() {
                    return false;
                }

                @Override
                public boolean isCanUseWriteExternal() {
                    return !disable;
                }

                @Nullable
                @Override
                public String getDevOaid() {
                    return OAIdUtils.getOaid();
                }
            };
        }
        return sdkController;
    }
}
