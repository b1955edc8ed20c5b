/*
 * Hosts the app's home screen. onCreate does no setup until the privacy authorization callback
 * arrives. After authorization it either hands off to the minors-mode screen, or installs the main
 * feed fragment, starts push, analytics and activity counting, loads remote config and routes any
 * incoming deeplink. A splash ad may then show, and its dismissal with scene "onCreate" runs an
 * upgrade check followed by at most one of the rating, notification or minors dialogs. The
 * authorized flag gates later work in onNewIntent and onResume, and the static instance and
 * relaunched fields carry state across recreation.
 */
package com.smart.app.jijia.xin.todayBigLook.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.app.jijia.xin.todayBigLook.AppConfigCache;
import com.smart.app.jijia.xin.todayBigLook.MyApplication;
import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.app.jijia.xin.todayBigLook.databinding.TblActivityMainBinding;
import com.smart.app.jijia.xin.todayBigLook.minors.MinorsModeManager;
import com.smart.app.jijia.xin.todayBigLook.network.resp.CfgGetResponse;
import com.smart.app.jijia.xin.todayBigLook.subscribe.SubscribeManager;
import com.smart.app.jijia.xin.todayBigLook.ui.MainFragment;
import com.smart.app.jijia.xin.todayBigLook.ui.NotificationDialogHelper;
import com.smart.app.jijia.xin.todayBigLook.ui.ballwidget.BallBean;
import com.smart.app.jijia.xin.todayBigLook.ui.ballwidget.FloatBallsUiHelper;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.FeatureFlags;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.commonlib.module.tts.TextToSpeechControlManager;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.search.data.SearchConfigBean;
import com.smart.system.infostream.search.data.SearchSettings;
import com.smart.system.infostream.ui.launchWidget.AbstractNewsWidgetService;
import com.smart.system.uikit.dialog.CustomDialog;
import com.ssui.appupgrade.impl.MyUpgrade;

import app.deeplink.DeeplinkCallback;
import app.deeplink.DeeplinkHelper;
import app.deeplink.DeeplinkInfo;
import app.deeplink.DeeplinkRequest;
import app.log.Logger;
import app.startup.AnalyticsInitializer;
import util.AppLogger;
import core.MarketHelper;
import app.startup.PrefsHelper;
import app.startup.PrivacyAuthDialog;
import app.startup.PushInitializer;

import active.ActiveCounter;
import transfer.TransferHelper;

import analytics.Analytics;
import report.ErrorInfo;

import solvolix.SolvolixHelper;
import debug.DebugTools;
import network.NetworkUtils;
import time.AliveDaysProvider;

import java.util.List;

/**
 * 主页面
 */
public class MainActivity extends AbsSplashAdActivity {
    /**
     * Static so it outlives the instance that recreate() destroys. recreate() sets it to true, and
     * the next onCreate reads and clears it, so only that one onCreate reports relaunch as true.
     */
    private static boolean relaunched = false; // 是否由于某些配置发生变化而重新加载的
    /**
     * Holds the most recently created instance. onDestroy clears it only while it still points at
     * the activity being destroyed, so a newer instance created before the old one is torn down
     * stays registered.
     */
    private static MainActivity instance;
    private TblActivityMainBinding binding;
    /**
     * True for 2000 ms after a back press that nothing else consumed. A second press inside that
     * window finishes the activity.
     */
    private boolean backPressedOnce = false;
    private IntentParams intentParams;
    /**
     * Main-looper handler whose only shown use is the back-press reset. Its queue is cleared on
     * the double-press exit and in onDestroy, so the pending reset never runs after the activity
     * is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by a successful privacy authorization. Until then, onNewIntent skips the splash ad
     * and deeplink handling, and onResume skips the float balls and the subscribe dialog.
     */
    private boolean authorized = false;
    /**
     * True when this launch produced the user's first authorization. onSplashAdDismiss then
     * returns before the whole dialog chain.
     */
    private boolean firstAuth = false;
    private ViewGroup rootView;
    /**
     * Index 0 is a flag: it is set to 1 when the user taps the positive button of the notification
     * dialog. Index 1 holds the times value passed to that callback. onResume reports both and
     * resets index 0 to 0, so each tap is reported once.
     */
    private int[] notificationSettingResult = new int[2];
    @Nullable
    private MainFragment.MainFragmentHolder mainFragmentHolder;
    /**
     * Routes deeplinks at create time and on new intents. It is only called after authorization.
     */
    private TransferHelper deeplinkHandler = new TransferHelper();

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The upgrade component gets the first chance at every key event. When it consumes one,
        // the activity's normal key handling never sees it.
        if (MyUpgrade.getInstance().dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onSplashAdDismiss(String scene) {
        // Only the "onCreate" scene starts the dialog chain; other scenes such as "onNewIntent" do
        // nothing here. onCreate also calls this directly when no splash ad is shown.
        if ("onCreate".equals(scene)) {
            if (firstAuth) {
                return;
            }
            // The chain continues only when the reminder step reports false and the activity is
            // still valid.
            final Callback<Boolean> nextCallback = new Callback<Boolean>() {
                @Override
                public void call(Boolean result) {
                    if (!result && CollectionUtils.isActivityValid(getActivity())) {
                        // The upgrade check never stops the chain. Whether or not it started, the
                        // rating dialog is tried next.
                        if (checkUpgrade()) {
                            AppLogger.info(pageTag, "onSplashAdDismiss checkUpgrade");
                        }
                        // At most one of the rating, notification and minors dialogs appears,
                        // because each earlier one that shows returns before the next is tried.
                        if (showPositiveCommentDialogIfNeed()) {
                            AppLogger.info(pageTag, "onSplashAdDismiss showPositiveCommentDialog");
                            return;
                        }
                        // The positive callback only records the tap. The actual notification
                        // state is read and reported later in onResume, once the user comes back.
                        if (NotificationDialogHelper.maybeShowDialog(getActivity(), new NotificationDialogHelper.DialogResultCallback() {
                            @Override
                            public void onPositiveClick(int times) {
                                notificationSettingResult[0] = 1;
                                notificationSettingResult[1] = times;
                            }
                        })) {
                            AppLogger.info(pageTag, "onSplashAdDismiss NotificationSettings.check");
                            return;
                        }

                        // The result is not used; showMinorsDialogIfNeed always returns false.
                        showMinorsDialogIfNeed();
                    }
                }
            };
            showSplashAdIfNeed(nextCallback);
        }
    }

    /**
     * Launch options read from the starting Intent. showSplashAd and minorsAlert default to true
     * when an extra is absent or there is no intent at all.
     */
    private static class IntentParams {
        String uriAuthority;// DeepLink 的 authority
        String queryFrom; // 外调的来源
        String uriPath;// DeepLink 的 Path
        boolean showSplashAd; // 是否显示开屏广告
        boolean minorsAlert = true;

        /**
         * Never returns null. With a null intent the string fields stay null and both booleans
         * stay true.
         */
        private static IntentParams fromIntent(@Nullable Intent intent) {
            IntentParams intentParams = new IntentParams();
            intentParams.showSplashAd = true;
            intentParams.minorsAlert = true;
            if (intent != null) {
                Uri uri = intent.getData();
                String from = intent.getStringExtra("from");
                if (from != null) {
                    intentParams.queryFrom = from;
                } else {
                    intentParams.queryFrom = CollectionUtils.getStringExtraOrDefault(intent, "from", "other");
                }
                // uriPath and uriAuthority stay null when the intent carries no data URI.
                if (uri != null) {
                    intentParams.uriPath = uri.getPath();
                    intentParams.uriAuthority = uri.getAuthority();
                }
                intentParams.showSplashAd = intent.getBooleanExtra("showSplashAd", true);
                intentParams.minorsAlert = intent.getBooleanExtra("minorsAlert", true);
            }
            return intentParams;
        }

        @Override
        public String toString() {
            return "IntentParams{" +
                    "uriAuthority='" + uriAuthority + '\'' +
                    ", queryFrom='" + queryFrom + '\'' +
                    ", uriPath='" + uriPath + '\'' +
                    ", showSplashAd=" + showSplashAd +
                    ", minorsAlert=" + minorsAlert +
                    '}';
        }
    }

    private String getDeeplinkFromIntent(Intent intent) {
        if (!FeatureFlags.isDelayDeeplinkEnabled() || intent == null) {
            return null;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            String deeplink = uri.toString();
            if (deeplink.startsWith("todaybiglookinternal")) {
                return null;
            } else {
                return deeplink;
            }
        } else {
            return null;
        }
    }

    /**
     * Requests a deferred deeplink for only two channel values, and only while alive days are at
     * most 2. Once a returned link has been opened, the stored date stops any further request.
     */
    private void handleDelayedDeeplink(final Callback<Void> callback) {
        final String channel = MyApplication.getChannel();
        if ("huawei".equals(channel) || "huaweiads".equals(channel)) {
            int aliveDays = AdDataManager.getInstance().getAliveDays();
            // For example, aliveDays 3 returns here, while 0, 1 or 2 go on to the stored-date
            // check.
            if (aliveDays > 2) {
                AppLogger.info(pageTag, "handleDelayedDeeplink.活跃天数大于2天了，不在获取延迟dp");
                return;
            }

            final String curDate = DateUtils.dateFormat.get().format(DateUtils.now());
            // The date is written only in onSuccess with non-null info, so failed requests or
            // empty results are retried on later launches within the alive-day limit.
            String startDpDate = PrefsHelper.getString("start_delay_deeplink_date", null);
            AppLogger.infoFormat(pageTag, "handleDelayedDeeplink.curDate:%s, startDpDate:%s", curDate, startDpDate);
            if (!TextUtils.isEmpty(startDpDate)) {
                AppLogger.info(pageTag, "handleDelayedDeeplink.已经打开过延迟dp");
                return;
            }
            DeeplinkHelper.requestDeeplink(new DeeplinkRequest().setType(3), new DeeplinkCallback() {
                @Override
                public boolean onSuccess(DeeplinkInfo info) {
                    AppLogger.infoFormat(pageTag, "handleDelayedDeeplink.onSuccess %s", info);
                    boolean ret = false;
                    if (info != null) {
                        // The date is stored whether or not openDeeplink succeeds, so a returned
                        // link is attempted once only. ret tells the helper whether the link
                        // actually opened.
                        ret = CollectionUtils.openDeeplink(MainActivity.this, info.getDeeplink());
                        PrefsHelper.putString("start_delay_deeplink_date", curDate);
                    }
                    return ret;
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    AppLogger.infoFormat(pageTag, "handleDelayedDeeplink.onError %s", errorInfo);
                }
            });
        } else {
            AppLogger.infoFormat(pageTag, "handleDelayedDeeplink.channel:%s", channel);
        }
    }

    /**
     * Replaces whatever is in R.id.fragment with a new feed fragment whose position id is the
     * launch source. commitAllowingStateLoss lets the replace go through from the asynchronous
     * auth callback even if state was already saved.
     */
    private void jumpMainFragment() {
        AppLogger.info(pageTag, "jumpMainFragment ->");
        mainFragmentHolder = new MainFragment.MainFragmentHolder(MainFragment.ChannelConfig.create()
                .setTitle("65ca7338a221985b7c543d241ef29787").setStatusBarAware(true).setPosId(intentParams.queryFrom));
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mainFragmentHolder.getFragment(), "MainFragment").commitAllowingStateLoss();
    }

    /**
     * Both buttons store the current time under last_guide_jump_market_time.
     * showPositiveCommentDialogIfNeed shows only while that key is -1, so either answer stops the
     * dialog permanently.
     */
    private void onCommentPositiveClick(MarketHelper.Jumper jumper, int aliveDays, DialogInterface dialog, int which) {
        dialog.dismiss();
        PrefsHelper.putLong("last_guide_jump_market_time", System.currentTimeMillis());
        jumper.jumpToMarket(MainActivity.this, "com.smart.app.jijia.xin.todayBigLook");
        Analytics.onEvent(getApplicationContext(), "show_comment_dialog", DataMap.create()
                .put("which", "positive").putInt("aliveDays", aliveDays).put("appChannel", MyApplication.getChannel()));
    }

    private void onCommentNegativeClick(int aliveDays, DialogInterface dialog, int which) {
        dialog.dismiss();
        PrefsHelper.putLong("last_guide_jump_market_time", System.currentTimeMillis());
        Analytics.onEvent(getApplicationContext(), "show_comment_dialog", DataMap.create()
                .put("which", "negative").putInt("aliveDays", aliveDays).put("appChannel", MyApplication.getChannel()));
    }

    private boolean showMinorsDialogIfNeed() {
        // All three must hold: the intent's minorsAlert, the config's auto-show switch, and the
        // manager's own shouldShowDialog.
        boolean allow = intentParams.minorsAlert && AppConfigCache.getCurrentCfg().isMinorsModeAutoShow()
                && MinorsModeManager.getInstance().shouldShowDialog();
        AppLogger.infoFormat(pageTag, "showDialogIfNeed allow[%s]", allow);
        if (allow) {
            boolean result = MinorsModeManager.getInstance().showDialogIfNeeded(this, null, rootView);
            AppLogger.infoFormat(pageTag, "showDialogIfNeed alert[%s]", result);
        }
        // Always false, even when the dialog was shown, so callers cannot use it to end a chain.
        return false;
    }

    /**
     * The solvolix reminder appears only when solvolix is enabled and the info stream is not enabled
     * by config. Otherwise the callback gets false at once and the dialog chain runs right away.
     */
    private void showSplashAdIfNeed(Callback<Boolean> callback) {
        // Both conditions are read on every call. The callback gets either the reminder's answer
        // or an immediate false.
        if (AppConfigCache.getCurrentCfg().isSolvolixEnable() && !InfoStreamManager.isEnabledByConfig()) {
            SolvolixHelper.showExpirationReminder(getActivity(), callback);
        } else {
            Callback.call(callback, Boolean.FALSE);
        }
    }

    /**
     * Shows the rating dialog only when every check passes: the channel has a market jumper, alive
     * days are at least 10, no earlier answer is stored (-1), and the market is supported. For
     * example, aliveDays 12 with nothing stored and a supported market shows the dialog and
     * returns true, while aliveDays 9 logs and returns false. The dialog cannot be cancelled, so
     * the user must press a button, and both buttons record the time.
     */
    private boolean showPositiveCommentDialogIfNeed() {
        boolean supportMarketVersion = false;
        MarketHelper.Jumper jumper = MarketHelper.forChannel(MyApplication.getChannel());
        if (jumper != null) {
            final int aliveDays = AliveDaysProvider.getAliveDays();
            // Stays -1 in the log when aliveDays is under 10, because the stored time is never
            // read in that case.
            long lastTime = -1L;
            // 活跃天数需要满足10天
            if (aliveDays >= 10) {
                lastTime = PrefsHelper.getLong("last_guide_jump_market_time", -1L);
                if (lastTime == -1L) {
                    supportMarketVersion = jumper.isMarketSupported(this);
                    if (supportMarketVersion) {
                        new CustomDialog.Builder(this).setMessage("如果觉得我还不错，给个好评吧^_^")
                                .setPositiveButton("5星好评", (dialog, which) -> onCommentPositiveClick(jumper, aliveDays, dialog, which))
                                .setNegativeButton("以后再说", (dialog, which) -> onCommentNegativeClick(aliveDays, dialog, which))
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .create().show();
                        return true;
                    }
                }
            }
            AppLogger.info(pageTag, "showPositiveCommentDialogIfNeed aliveDays:"
                    + aliveDays + ", lastTime:" + lastTime + ", supportMarketVersion:" + supportMarketVersion);
        }
        return false;
    }

    /**
     * Called from the config-loaded callback. It attaches to rootView, applies the configured
     * balls, then calls onActivityResume itself so the balls appear without waiting for the next
     * onResume.
     */
    private void showWeatherEntryIfNeed() {
        List<BallBean> ballBeans = AppConfigCache.getCurrentCfg().getBalls();
        AppLogger.infoFormat(pageTag, "showWeatherEntryIfNeed ballBeans[%s]", ballBeans);
        FloatBallsUiHelper.getInstance().attachToActivity(getActivity(), rootView);
        FloatBallsUiHelper.getInstance().setBalls(ballBeans);
        FloatBallsUiHelper.getInstance().onActivityResume(getActivity());
    }

    /**
     * Starts an upgrade check on every call made while the network is available; lastTime is only
     * logged and never compared. It returns true when a check was started and false when offline.
     * init comes before the setters and checVersion, and onDestroy later calls unInit on the same
     * singleton.
     */
    private boolean checkUpgrade() {
        long lastTime = PrefsHelper.getLong("last_check_upgrade_time", 0L);
        long curTime = System.currentTimeMillis();
        int aliveDays = AliveDaysProvider.getAliveDays();
        AppLogger.info(pageTag, "checkUpgrade lastTime:"
                + lastTime + ", curTime:" + curTime + ", aliveDays:" + aliveDays);

        final boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(getApplicationContext());
        AppLogger.info(pageTag, "checkUpgrade isNetworkAvailable:" + isNetworkAvailable);
        if (isNetworkAvailable) {
            MyUpgrade myUpgrade = MyUpgrade.getInstance();
            myUpgrade.init(this);
            myUpgrade.setIsIncUpgrade(true);
            myUpgrade.setChannel(MyApplication.getChannel());
            myUpgrade.setAbi("arm64-v8a");
            myUpgrade.checVersion();
            PrefsHelper.putLong("last_check_upgrade_time", curTime);
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger.info(pageTag, "MainActivity.onConfigurationChanged newConfig:" + newConfig);
    }

    @Override
    public void onBackPressed() {
        // A second press inside the 2000 ms window cancels the pending reset and exits.
        if (backPressedOnce) {
            handler.removeCallbacksAndMessages(null);
            finish();
        } else {
            // The order of checks is: widget guide dialog first (its runnable finishes the
            // activity), then the fragment's own back handling, then the double-press prompt. The
            // first two consume the press without arming the exit window.
            if (AbstractNewsWidgetService.getInstance().tryShowGuideDialog(getActivity(), "homePage", new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.finish();
                }
            })) {
                return;
            }

            if (mainFragmentHolder != null && mainFragmentHolder.handleBackPressed(false)) {
                return;
            }

            Toast.makeText(this, "再次按返回键退出应用", Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            // Disarms the exit window 2000 ms after the first press.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.info(pageTag, "MainActivity.onDestroy");
        // Drops the back-press reset so it cannot run on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Pairs with the init call in checkUpgrade.
        MyUpgrade.getInstance().unInit(false);
        FloatBallsUiHelper.getInstance().detachFromActivity(getActivity());
        // The holder is null when minors mode or a failed authorization skipped jumpMainFragment.
        if (mainFragmentHolder != null) {
            mainFragmentHolder.release();
        }
        if (instance == this) {
            instance = null;
        }
        if (Logger.isEnabled()) {
            DebugTools.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The same helper is applied to outState in onSaveInstanceState; here it runs on the
        // restored bundle before super.onCreate restores from it.
        CollectionUtils.handleSavedState(savedInstanceState);
        super.onCreate(savedInstanceState);
        instance = this;

        ImmersionBar.with(getActivity())
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColorInt(Color.WHITE)
                .init();
        Intent intent = getIntent();
        intentParams = IntentParams.fromIntent(intent);
        // Reading and clearing together ensures only this instance reports the relaunch.
        boolean isRelaunched = MainActivity.relaunched;
        MainActivity.relaunched = false;
        AppLogger.infoFormat(pageTag, "MainActivity.onCreate {%s, Relaunch:%s} %s",
                Integer.toHexString(System.identityHashCode(this)), isRelaunched, intentParams);

        binding = TblActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // rootView is assigned before requireAuth because onAuthorized makes it visible and later
        // helpers attach to it.
        rootView = binding.getRoot();
        // Everything in onAuthorized waits for the user to accept the privacy terms. onPureMode
        // and onError finish this activity instead. The launch_home event after this call is sent
        // whatever the outcome.
        PrivacyAuthDialog.requireAuth(MainActivity.this, new PrivacyAuthDialog.PrivacyAuthCallback() {
            @Override
            public void onAuthorized(boolean first) {
                AppLogger.info(pageTag, "onAuthSuccess first:" + first);
                authorized = true;
                firstAuth = first;
                rootView.setVisibility(View.VISIBLE);
                // SDK initialization happens only after authorization.
                MyApplication.getInstance().initSdks();

                boolean isMinors = MinorsModeManager.getInstance().isMinorsMode();
                // In minors mode the activity opens MinorModeActivity and finishes, with no feed,
                // push, analytics or deeplink setup.
                if (!isMinors) {
                    InfoStreamManager.getInstance().setIsJumpOtherPage("65ca7338a221985b7c543d241ef29787", false);
                    jumpMainFragment();
                    PushInitializer.onAppStart(MainActivity.this);
                    AppLogger.info(pageTag, "MainActivity.onCreate first:" + first + ", Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
                    AnalyticsInitializer.init(getApplicationContext(), MainActivity.this);

                    // The splash ad is skipped on a first authorization or when the intent
                    // disables it. For example, with first true the code calls onSplashAdDismiss,
                    // which returns at once because firstAuth is true, so a first launch shows
                    // neither the ad nor any dialog.
                    boolean showSplashAd = !first && intentParams.showSplashAd && !isMinors;
                    AppLogger.info(pageTag, "MainActivity.onCreate showSplashAd:" + showSplashAd);
                    if (showSplashAd) {
                        showSplashAd("onCreate", rootView);
                    } else {
                        onSplashAdDismiss("onCreate");
                    }

                    ActiveCounter.getInstance().start();
                    // Each config load refreshes the float balls, passes the search settings on,
                    // and may upload active events.
                    AppConfigCache.getInstance().loadConfig(MyApplication.getInstance(), false, new AppConfigCache.ConfigCallback() {
                        @Override
                        public void onConfigLoaded(CfgGetResponse cfg, int errCode) {
                            showWeatherEntryIfNeed();
                            CfgGetResponse.Cfg curCfg = AppConfigCache.getCurrentCfg();
                            // The search config goes on to the feed's search (search box, search and hot-list widgets).
                            CfgGetResponse.Cfg.SearchDTO search = curCfg.getSearch();
                            SearchSettings.getInstance().setSearchConfigBean(new SearchConfigBean()
                                    .setSearchEnabled(search.getEnable()).setHotListEnabled(search.isHotListEnable())
                                    .setAdConfig(search.getAdConfig()).setBottomAdId(search.getBottomAdId())
                                    .setDrawAdId(search.getDrawAdId()).setRollAdId(search.getRollAdId())
                                    .setPortBarrageAdId(search.getPortBarrageAdId()).setLandBarrageAdId(search.getLandBarrageAdId()));
                            // Only a frequency of 0 triggers an upload from this callback.
                            if (curCfg.getUploadCustomActiveFrequency() == 0) {
                                ActiveCounter.getInstance().uploadCustomActive();
                            }
                            if (curCfg.getUploadCustomActiveNextDayFrequency() == 0) {
                                ActiveCounter.getInstance().uploadCustomActiveNextDay();
                            }
                        }
                    });
                    // A link returned by getDeeplinkFromIntent is opened directly; otherwise
                    // TransferHelper handles the intent. The two paths never both run.
                    String xiaomiDelayDeeplink = getDeeplinkFromIntent(getIntent());
                    AppLogger.infoFormat(pageTag, "xiaomiDelayDeeplink %s", xiaomiDelayDeeplink);
                    if (xiaomiDelayDeeplink != null) {
                        CollectionUtils.openDeeplink(getActivity(), xiaomiDelayDeeplink);
                    } else {
                        deeplinkHandler.handleOnCreate(MainActivity.this);
                    }

                    AbstractNewsWidgetService.getInstance().handleIntent(intent, true);
                    // Called on every authorized, non-minors create; its own channel, alive-day
                    // and stored-date checks decide whether anything is requested.
                    handleDelayedDeeplink(null);
                } else {
                    MinorModeActivity.start(getActivity());
                    finish();
                }
            }

            @Override
            public void onPureMode(boolean isSupportPage) {
                PureInfoActivity.start(getActivity(), !isSupportPage);
                finish();
            }

            @Override
            public void onError(String errMsg) {
                finish();
            }
        });
        // Sent on every onCreate, including ones that end in finish().
        Analytics.onEvent(getApplicationContext(), "launch_home", DataMap.create().put("from", intentParams.queryFrom)
                .put("scene", "onCreate").put("uriHost", intentParams.uriAuthority)
                .put("uriPath", intentParams.uriPath).putBoolean("relaunch", isRelaunched));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing intentParams means the later onPause and onResume events report the new launch
        // source.
        intentParams = IntentParams.fromIntent(intent);
        AppLogger.info(pageTag, "MainActivity.onNewIntent " + intentParams);
        // Before authorization, a new intent only updates the parameters and sends the analytics
        // event.
        if (authorized) {
            if (intentParams.showSplashAd) {
                showSplashAd("onNewIntent", rootView);
            }
        }
        if (authorized) {
            deeplinkHandler.handleOnNewIntent(this, intent);
        }
        Analytics.onEvent(getApplicationContext(), "launch_home", DataMap.create().put("from", intentParams.queryFrom)
                .put("scene", "onNewIntent").put("uriAuthority", intentParams.uriAuthority)
                .put("uriPath", intentParams.uriPath).putBoolean("relaunch", false));
    }

    @Override
    protected void onPause() {
        super.onPause();
        FloatBallsUiHelper.getInstance().onActivityPause(getActivity());
        Analytics.onEvent(getApplicationContext(), "launch_home", DataMap.create().put("from", intentParams.queryFrom)
                .put("scene", "onPause"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLogger.info(pageTag, "onRequestPermissionsResult requestCode:"
                + requestCode + ", permissions:" + permissions + ", grantResults:" + grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the user comes back after tapping positive in the notification dialog. It
        // reports the real notification state along with the stored times value, then clears the
        // flag so the report goes out once.
        if (notificationSettingResult[0] == 1) {
            int enabled = NotificationDialogHelper.notificationsEnabled() ? 1 : 0;
            AppLogger.info(pageTag, "onResume areNotificationsEnabled: " + (enabled == 1));
            Analytics.onEvent(this, "notification_setting_result", DataMap.create()
                    .putInt("enabled", enabled).putInt("times", notificationSettingResult[1]));
            notificationSettingResult[0] = 0;
        }
        // Float balls and the subscribe dialog are only touched after authorization, because
        // rootView stays hidden before that.
        if (this.authorized) {
            FloatBallsUiHelper.getInstance().attachToActivity(getActivity(), rootView);
            FloatBallsUiHelper.getInstance().onActivityResume(getActivity());

            if (MyApplication.isSupported()) {
                SubscribeManager.getInstance().showDialogIfNeed(getActivity());
            }
        }

        // Attached on every resume, whether or not authorization has happened.
        TextToSpeechControlManager.getInstance().attach(this, binding.getRoot(), 998);
        Analytics.onEvent(getApplicationContext(), "launch_home", DataMap.create().put("from", intentParams.queryFrom)
                .put("scene", "onResume"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CollectionUtils.handleSavedState(outState);
        AppLogger.info(pageTag, "MainActivity.onSaveInstanceState outState:" + outState);
    }

    @Override
    public void recreate() {
        // The flag is static, so the instance that recreate builds finds it in its onCreate.
        super.recreate();
        AppLogger.info(pageTag, "MainActivity.recreate");
        relaunched = true;
    }

    @Keep
    public void startSettingActivity(View v) {
        InfoStreamManager.getInstance().setIsJumpOtherPage("65ca7338a221985b7c543d241ef29787", true);

        Intent intent = new Intent("com.smart.app.jijia.xin.todayBigLook.ACTION_START_SETTING_ACTIVITY");
        // Restricting the intent to this package keeps the settings action from resolving to
        // another app.
        intent.setPackage(getPackageName());
        startActivity(intent);

        Analytics.onEvent(MainActivity.this, "click_setting");
    }

    @Nullable
    public static MainActivity getInstance() {
        return instance;
    }
}
