/*
 * Hosts the home screen once the user-authorisation check passes. onCreate parses the launch
 * intent into IntentParams and calls UserAuthManager.checkAuth. On success outside minors mode, it
 * adds the home fragment and initialises ads. It then either shows a splash ad or calls
 * onSplashAdDismiss directly, fetches server config to place the ball widget, and opens any deep
 * link. onSplashAdDismiss shows at most one follow-up prompt, in priority order: minors dialog,
 * notification guide, store-review dialog, then upgrade check. mainLoaded gates later intents and
 * resumes, and the static relaunching flag marks an onCreate that follows recreate.
 */
package com.smart.app.jijia.worldStory.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.app.jijia.worldStory.AdsInitHelper;
import com.smart.app.jijia.worldStory.AppStoreCommentFactory;
import com.smart.app.jijia.worldStory.DebugLogUtil;
import com.smart.app.jijia.worldStory.FontScaleSetting;
import com.smart.app.jijia.worldStory.MyApplication;
import com.smart.app.jijia.worldStory.PrefsStore;
import com.smart.app.jijia.worldStory.SerCfgManager;
import com.smart.app.jijia.worldStory.UserAuthManager;
import com.smart.app.jijia.worldStory.analysis.Analytics;
import com.smart.app.jijia.worldStory.analysis.DataMap;
import com.smart.app.jijia.worldStory.analysis.UploadActiveUtils;
import com.smart.app.jijia.worldStory.AppInitHelper;
import com.smart.app.jijia.worldStory.minors.MinorsMode;
import com.smart.app.jijia.worldStory.databinding.MainBinding;
import com.smart.app.jijia.worldStory.network.resp.CfgGetResponse;
import com.smart.app.jijia.worldStory.util.AppUsage;
import com.smart.app.jijia.worldStory.util.ChannelHelper;
import com.smart.app.jijia.worldStory.ui.CustomDialog;
import com.smart.app.jijia.worldStory.ui.HomeFragment;
import com.smart.app.jijia.worldStory.ui.NotificationSettings;
import com.smart.app.jijia.worldStory.ui.ballwidget.BallBean;
import com.smart.app.jijia.worldStory.ui.ballwidget.BallWidgetManager;
import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.network.utils.NetWorkUtils;
import com.ssui.appupgrade.impl.MyUpgrade;

import java.util.List;

public class MainActivity extends AbsSplashAdActivity {
    /**
     * Static so it survives recreate(). It is set there, then read and cleared at the start of the
     * next onCreate and reported in the launch_home event.
     */
    private static boolean relaunching;
    private MainBinding binding;
    private ViewGroup contentView;
    @Nullable
    private HomeFragment.HomeFragmentHolder homeFragmentHolder;
    private IntentParams intentParams;
    private Runnable pendingSplashRunnable;
    /**
     * True for two seconds after a first back press; a second press within that window finishes
     * the activity.
     */
    private boolean exitPending = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only in onAuthSuccess. Until then, onNewIntent ignores splash and deep-link requests and
     * onResume does not show the ball widget.
     */
    private boolean mainLoaded = false;
    /**
     * Copied from onAuthSuccess; when true, onSplashAdDismiss skips every follow-up prompt.
     */
    private boolean firstLaunch = false;
    /**
     * Index 0 is set to 1 when the notification guide is shown, and index 1 holds the times value
     * it reported. onResume reports the enabled state once and clears index 0.
     */
    private final int[] notificationResult = new int[2];

    /**
     * Starts a version check only when the app has been alive more than two days, more than 24
     * hours have passed since the last stored check, and the network is up. Returns true only when
     * a check was actually started.
     */
    private boolean checkUpgrade() {
        final long lastTime = PrefsStore.getLong("last_check_upgrade_time", 0L);
        final long curTime = System.currentTimeMillis();
        final int aliveDays = AppUsage.getAliveDays();
        DebugLogUtil.log(tag, "checkUpgrade lastTime:" + lastTime + ", curTime:" + curTime + ", aliveDays:" + aliveDays);
        // Math.abs makes a clock moved backwards count as elapsed time too. For example, on a
        // first check lastTime is 0, so with aliveDays 3 the difference is huge and the check
        // runs. 1000*60*60*24 is 86,400,000 ms, well inside int range.
        boolean needCheckUpgrade = aliveDays > 2 && Math.abs(curTime - lastTime) > 1000 * 60 * 60 * 24;
        if (needCheckUpgrade) {
            boolean isNetworkAvailable = NetWorkUtils.isNetworkAvailable(getApplicationContext());
            DebugLogUtil.log(tag, "checkUpgrade isNetworkAvailable:" + isNetworkAvailable);
            if (isNetworkAvailable) {
                MyUpgrade.getInstance().init(this);
                MyUpgrade.getInstance().setIsIncUpgrade(true);
                MyUpgrade.getInstance().setChannel(MyApplication.getChannel());
                // 仅检查这两种架构
                MyUpgrade.getInstance().setAbi("armeabi-v7a,arm64-v8a");
                MyUpgrade.getInstance().checVersion();
                // The time is stored only after a check is started, so days without network do not
                // restart the 24-hour window.
                PrefsStore.putLong("last_check_upgrade_time", curTime);
                return true;
            }
        }
        return false;
    }

    private void showMainFragment() {
        DebugLogUtil.log(tag, "jumpMainFragment ->");

        HomeFragment.HomeFragmentParams params = HomeFragment.HomeFragmentParams.obtain();
        params.setPosId2("65ca7338a221985b7c543d241ef29787");
        params.setStatusBarPadding(true);
        homeFragmentHolder = new HomeFragment.HomeFragmentHolder(params);
        // replace() swaps whatever is in contentView for the home fragment.
        // commitAllowingStateLoss lets this run from the auth callback even after state has been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, homeFragmentHolder.getFragment(), "MainFragment").commitAllowingStateLoss();
    }

    /**
     * Returns true when it has scheduled the minors-mode dialog, which ends onSplashAdDismiss
     * there. If config is cached and says not to auto-show, it returns false without asking
     * MinorsMode. Otherwise, when MinorsMode wants a dialog, it refetches config and shows the
     * dialog only if the fresh config allows it.
     */
    private boolean fetchConfigForMinors() {
        CfgGetResponse rsp = SerCfgManager.getInstance().getCfgResponse();
        if (rsp != null && !SerCfgManager.getInstance().isMinorsModeAutoShow2()) {
            return false;
        }

        // 未成年人模式
        if (MinorsMode.getInstance().needShowDialog()) {
            SerCfgManager.getInstance().getCfg((rsp2, errorCode) -> {
                // The config callback can arrive after the activity is gone; the dialog is skipped
                // in that case.
                if (!ChannelHelper.isActivityDestroyed(this)) {
                    if (SerCfgManager.getInstance().isMinorsModeAutoShow2()) {
                        MinorsMode minorsMode = MinorsMode.getInstance();
                        minorsMode.showDialog(MainActivity.this, null, contentView);
                    }
                }
            });
            return true;
        }

        return false;
    }

    /**
     * Asks for a store review at most once. It needs a comment helper for the current channel, at
     * least 10 alive days, no stored last_guide_jump_market_time, and comment.isSupported to
     * accept this device.
     */
    private boolean showPositiveCommentDialogIfNeed() {
        final AppStoreCommentFactory.Comment comment = AppStoreCommentFactory.getComment(MyApplication.getChannel());
        if (comment == null) {
            return false;
        }

        final int aliveDays = AppUsage.getAliveDays();
        boolean supportMarketVersion = false;
        long lastTime = -1L;
        // The assignments inside the condition feed the log in the else branch. Short-circuiting
        // leaves lastTime at -1 when aliveDays is below 10, and supportMarketVersion false unless
        // the first two tests pass. For example, aliveDays 12 with a stored time logs that time
        // and false.
        if (aliveDays >= 10
                && (lastTime = PrefsStore.getLong("last_guide_jump_market_time", -1L)) == -1
                && (supportMarketVersion = comment.isSupported(this))) {
            CustomDialog.Builder customDialogBuilder = new CustomDialog.Builder(this);
            customDialogBuilder.setMessage("如果觉得我还不错，给个好评吧^_^");
            customDialogBuilder.setPositiveButton("5星好评", (dialog, which) -> {
                dialog.dismiss();
                // Both buttons store the current time, so either choice stops the dialog from
                // coming back.
                PrefsStore.putLong("last_guide_jump_market_time", System.currentTimeMillis());
                comment.goToMarket(this);
                Analytics.onEvent(getApplicationContext(), "show_comment_dialog",
                        DataMap.get().append("which", "positive")
                                .append("aliveDays", aliveDays)
                                .append("appChannel", MyApplication.getChannel()));
            });
            customDialogBuilder.setNegativeButton("以后再说", (dialog, which) -> {
                dialog.dismiss();
                PrefsStore.putLong("last_guide_jump_market_time", System.currentTimeMillis());
                Analytics.onEvent(getApplicationContext(), "show_comment_dialog",
                        DataMap.get().append("which", "negative")
                                .append("aliveDays", aliveDays)
                                .append("appChannel", MyApplication.getChannel()));
            });
            // Not cancelable, so back presses and outside taps cannot close it without one of the
            // two choices.
            customDialogBuilder.setCancelable(false);
            customDialogBuilder.create().show();
            return true;
        } else {
            DebugLogUtil.log(tag, "showPositiveCommentDialogIfNeed aliveDays:" + aliveDays + ", lastTime:" + lastTime
                    + ", supportMarketVersion:" + supportMarketVersion);
        }
        return false;
    }

    /**
     * Needs cached server config; without it the ball widget is left untouched. Otherwise the
     * widget is attached to contentView, given the configured balls and shown.
     */
    private void showWeatherEntryIfNeed() {
        CfgGetResponse cfgRsp = SerCfgManager.getInstance().getCfgResponse();
        if (cfgRsp == null) {
            return;
        }
        List<BallBean> ballBeans = cfgRsp.getCfg().getBalls();
        DebugLogUtil.logFormat(tag, "showWeatherEntryIfNeed ballBeans[%s]", ballBeans);
        BallWidgetManager.getInstance().attach(getActivity(), contentView);
        BallWidgetManager.getInstance().setBalls(ballBeans);
        BallWidgetManager.getInstance().show(getActivity());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The upgrade component sees every key event first. When it consumes one, normal dispatch,
        // including back handling, never sees it.
        if (MyUpgrade.getInstance().dispatchKeyEvent(event)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onSplashAdDismiss(String scene) {
        // Only the onCreate scene runs the prompt chain; a splash shown from onNewIntent ends with
        // no follow-up.
        if ("onCreate".equals(scene)) {
            if (firstLaunch) {
                return;
            }

            // Each check below returns as soon as its prompt is shown or scheduled, so one launch
            // shows at most one of them.
            if (fetchConfigForMinors()) {
                return;
            }

            // The callback records that the guide was shown. onResume, after the user comes back
            // from settings, can then report whether notifications were enabled.
            if (NotificationSettings.check(this, new NotificationSettings.Callback() {
                @Override
                public void onGuideShown(int times) {
                    MainActivity.this.notificationResult[0] = 1;
                    MainActivity.this.notificationResult[1] = times;
                }
            })) {
                DebugLogUtil.log(tag, "onSplashAdDismiss NotificationSettings.check");
                return;
            }

            {
                boolean showCommentDialog = showPositiveCommentDialogIfNeed();
                if (showCommentDialog) {
                    DebugLogUtil.log(tag, "onSplashAdDismiss showPositiveCommentDialog");
                    return;
                }
            }

            boolean needCheckUpgrade = checkUpgrade();
            if (needCheckUpgrade) {
                DebugLogUtil.log(tag, "onSplashAdDismiss checkUpgrade");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On a second press within the window, the pending reset is dropped and the activity
        // closes.
        if (exitPending) {
            handler.removeCallbacksAndMessages(null);
            finish();
        } else {
            HomeFragment.HomeFragmentHolder fragmentHolder = homeFragmentHolder;
            // When the home fragment consumes back, no exit toast is shown and the exit window is
            // not armed.
            if (fragmentHolder != null && fragmentHolder.onBackPressed2(false)) {
                return;
            }
            Toast.makeText(this, "再次按返回键退出应用", Toast.LENGTH_SHORT).show();
            exitPending = true;
            // After 2000 ms the window closes, and the next back press starts over.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000L);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLogUtil.log(tag, "MainActivity.onConfigurationChanged newConfig:" + newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 状态栏与导航栏样式
        com.gyf.immersionbar.ImmersionBar bar = ImmersionBar.with(getActivity());
        bar.e0();
        bar.b0(true);
        bar.K(Color.WHITE);
        bar.A();


        // Parsed before the auth check, because the launch_home event at the end of onCreate reads
        // it and the auth callbacks use it.
        intentParams = IntentParams.parseIntent(getIntent());
        // Read and reset the static flag, so only the first onCreate after recreate reports
        // relaunch as true.
        boolean relaunch = relaunching;
        relaunching = false;
        DebugLogUtil.logFormat(tag, "MainActivity.onCreate {%s, Relaunch:%s} %s",
                Integer.toHexString(System.identityHashCode(this)), relaunch, intentParams);

        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        contentView = binding.getRoot();

        // Denied auth opens PureInfoActivity, an error just finishes, and success builds the home
        // screen.
        UserAuthManager.checkAuth(this, new UserAuthManager.OnAuthListener() {
            @Override
            public void onAuthDenied(boolean firstLaunch) {
                PureInfoActivity.start(getActivity(), !firstLaunch);
                finish();
            }

            @Override
            public void onAuthSuccess(boolean firstLaunch) {
                DebugLogUtil.log(tag, "onAuthSuccess first:" + firstLaunch);
                mainLoaded = true;
                MainActivity.this.firstLaunch = firstLaunch;
                contentView.setVisibility(View.VISIBLE);
                MyApplication.getInstance().initAds();
                // Minors mode replaces everything below with MinorModeActivity.
                final boolean isMinorsMode = MinorsMode.getInstance().isEnabled();
                if (!isMinorsMode) {
                    InfoStreamManager.getInstance().setIsJumpOtherPage("65ca7338a221985b7c543d241ef29787", false);
                    // On first launch, info-stream ad requests are delayed by 10,000 ms; on later
                    // launches there is no delay.
                    SmartInfoStream.getInstance().setRequestAdDelay(firstLaunch ? 10 * 1000 : 0);
                    showMainFragment();
                    AppInitHelper.init(MainActivity.this);
                    Analytics.onEvent(MainActivity.this, "font_scale", DataMap.get().append("font", FontScaleSetting.scaleToLabel(FontScaleSetting.getFontScale(MainActivity.this))));
                    boolean checkPermission;
                    // Below API 23 on a first launch the permission step is skipped; otherwise
                    // checkPermission decides, and it returns false here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && firstLaunch) {
                        checkPermission = false;
                    } else {
                        checkPermission = MainActivity.this.checkPermission(firstLaunch);
                    }
                    DebugLogUtil.log(tag, "MainActivity.onCreate checkPermission:" + checkPermission
                            + ", first:" + firstLaunch + ", Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
                    if (checkPermission) {
                        pendingSplashRunnable = new Runnable() {
                            @Override
                            public void run() {
                                AdsInitHelper.init(getApplicationContext(), MainActivity.this);
                                UploadActiveUtils.getInstance().uploadActive();
                                if (!firstLaunch) {
                                    fetchConfigForMinors();
                                }
                            }
                        };
                    } else {
                        AdsInitHelper.init(getApplicationContext(), MainActivity.this);
                        // A splash ad is shown only on later launches whose intent does not set
                        // showSplashAd to false. A first launch goes straight to
                        // onSplashAdDismiss, which returns at once because firstLaunch is true.
                        boolean showSplashAd = !firstLaunch ? intentParams.showSplashAd : false;
                        showSplashAd = showSplashAd && !isMinorsMode;
                        DebugLogUtil.log(tag, "MainActivity.onCreate showSplashAd:" + showSplashAd);
                        if (showSplashAd) {
                            showSplashAd("onCreate", contentView);
                        } else {
                            onSplashAdDismiss("onCreate");
                        }
                        UploadActiveUtils.getInstance().uploadActive();
                    }
                    // Config is fetched on every successful launch. showWeatherEntryIfNeed runs
                    // whatever errorCode says and does nothing if no response is cached.
                    SerCfgManager.getInstance().getCfg(new SerCfgManager.CfgResultCallback() {
                        @Override
                        public void onResult(CfgGetResponse rsp, int errorCode) {
                            showWeatherEntryIfNeed();
                        }
                    });
                    // The deep link comes from the intent's deeplink query parameter after
                    // ChannelHelper.parseDeepLink.
                    if (!TextUtils.isEmpty(intentParams.deepLink)) {
                        ChannelHelper.openDeepLink(getActivity(), intentParams.deepLink);
                    }
                } else {
                    MinorModeActivity.start(getActivity());
                    finish();
                }
            }

            @Override
            public void onAuthError(String message) {
                finish();
            }
        });

        // Logged on every onCreate, whatever the auth outcome turns out to be.
        Analytics.onEvent(getApplicationContext(), "launch_home", DataMap.get().append("from", intentParams.queryFrom)
                .append("scene", "onCreate").append("uriHost", intentParams.uriAuthority)
                .append("uriPath", intentParams.uriPath)
                .append("relaunch", relaunch));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLogUtil.log(tag, "MainActivity.onDestroy");
        // Drops any pending exit-window reset, so the handler keeps no runnable for a finished
        // activity.
        handler.removeCallbacksAndMessages(null);
        MyUpgrade.getInstance().unInit(false);

        BallWidgetManager.getInstance().detach(getActivity());
        if (homeFragmentHolder != null) {
            homeFragmentHolder.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored parameters. The splash ad and deep link act only once
        // the home screen has loaded.
        intentParams = IntentParams.parseIntent(intent);
        DebugLogUtil.log(tag, "MainActivity.onNewIntent " + intentParams);
        if (mainLoaded && intentParams.showSplashAd) {
            showSplashAd("onNewIntent", contentView);
        }
        if (mainLoaded && !TextUtils.isEmpty(intentParams.deepLink)) {
            ChannelHelper.openDeepLink(getActivity(), intentParams.deepLink);
        }
        Analytics.onEvent(getApplicationContext(), "launch_home", DataMap.get().append("from", intentParams.queryFrom)
                .append("scene", "onNewIntent").append("uriAuthority", intentParams.uriAuthority)
                .append("uriPath", intentParams.uriPath)
                .append("relaunch", false));
    }

    @Override
    protected void onPause() {
        super.onPause();
        BallWidgetManager.getInstance().hide(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        DebugLogUtil.log(tag, "onRequestPermissionsResult requestCode:" + requestCode
                + ", permissions:" + permissions + ", grantResults:" + grantResults);
        SmartInfoStream.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported once for each time the guide is shown, because the flag is cleared after the
        // event.
        if (notificationResult[0] == 1) {
            boolean success = NotificationSettings.areNotificationsEnabled();
            DebugLogUtil.log(tag, "onResume areNotificationsEnabled: " + success);
            Analytics.onEvent(this, "notification_setting_result", DataMap.get()
                    .append("enabled", success ? 1 : 0)
                    .append("times", notificationResult[1]));
            notificationResult[0] = 0;
        }
        // Re-attaches and shows the ball widget that onPause hid.
        if (mainLoaded) {
            BallWidgetManager.getInstance().attach(getActivity(), contentView);
            BallWidgetManager.getInstance().show(getActivity());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 不保存Fragment状态
        outState.putParcelable("android:support:fragments", null);
        // Clearing both the framework and the support fragment keys means a recreated activity
        // restores no fragments, and onAuthSuccess adds the home fragment fresh.
        outState.putParcelable("android:fragments", null);
        DebugLogUtil.log(tag, "MainActivity.onSaveInstanceState outState:" + outState);
    }

    @Override
    public void recreate() {
        super.recreate();
        DebugLogUtil.log(tag, "MainActivity.recreate");
        // recreate only schedules the restart, so the flag is already set when the next onCreate
        // reads and clears it.
        relaunching = true;
    }

    @Keep
    public void startSettingActivity(View view) {
        // Tells the info stream that a move to another page is happening, then starts settings
        // through an implicit action limited to this package.
        InfoStreamManager.getInstance().setIsJumpOtherPage("65ca7338a221985b7c543d241ef29787", true);
        Intent intent = new Intent("com.smart.app.jijia.xin.todayBigLook.ACTION_START_SETTING_ACTIVITY");
        intent.setPackage(getPackageName());
        startActivity(intent);
        Analytics.onEvent(this, "click_setting");
    }

    /**
     * Returns false whatever firstLaunch is.
     */
    private boolean checkPermission(boolean firstLaunch) {
        return false;
    }

    /**
     * Launch options read from an intent: query parameters of its data URI plus the showSplashAd
     * extra. All strings stay null and showSplashAd stays true when the intent is null.
     */
    private static class IntentParams {
        String queryFrom;
        String uriPath;
        String uriAuthority;
        String deepLink;
        boolean showSplashAd = true;

        private static IntentParams parseIntent(@Nullable Intent intent) {
            IntentParams params = new IntentParams();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    params.queryFrom = uri.getQueryParameter("from");
                    params.uriPath = uri.getPath();
                    params.uriAuthority = uri.getAuthority();
                    String dp = uri.getQueryParameter("deeplink");
                    dp = ChannelHelper.parseDeepLink(dp);
                    params.deepLink = dp;
                }
                // Read even when there is no data URI; a missing extra counts as true.
                params.showSplashAd = intent.getBooleanExtra("showSplashAd", true);
            }
            return params;
        }

        @Override
        public String toString() {
            return "IntentParams{" +
                    "uriAuthority='" + uriAuthority + '\'' +
                    ", queryFrom='" + queryFrom + '\'' +
                    ", uriPath='" + uriPath + '\'' +
                    ", showSplashAd=" + showSplashAd +
                    '}';
        }
    }
}
