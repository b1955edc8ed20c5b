/*
 * Builds the settings screen: onCreate inflates the layout, routes most rows to one click
 * dispatcher, hides rows whose config values or conditions are missing, binds switches to
 * preferences and push state, and appends floating-ball rows from config. Text sizes of a
 * collected set of views are divided by the current font scale into base sizes, so the font
 * dialog's callback can rescale them all. Turning a push switch on without notification permission
 * queues a check that onResume runs after the user returns, turning the switch back off if
 * permission is still missing. A red-dot listener is added in onCreate and removed in onDestroy.
 */
package com.smart.app.jijia.xin.todayBigLook.activity;

import baidu.cpu.CpuNativeDataLoader2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.app.jijia.xin.todayBigLook.AppConfigCache;
import com.smart.app.jijia.xin.todayBigLook.MyApplication;
import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.app.jijia.xin.todayBigLook.databinding.TblActivitySettingBinding;
import com.smart.app.jijia.xin.todayBigLook.minors.MinorsModeDialog;
import com.smart.app.jijia.xin.todayBigLook.minors.ReadMeActivity;
import com.smart.app.jijia.xin.todayBigLook.network.resp.CfgGetResponse;
import com.smart.app.jijia.xin.todayBigLook.subscribe.SubscriptionsActivity;
import com.smart.app.jijia.xin.todayBigLook.ui.ballwidget.BallBean;
import com.smart.app.jijia.xin.todayBigLook.ui.ballwidget.FloatBallsUiHelper;
import com.smart.app.jijia.xin.todayBigLook.ui.WeChatDialog;
import com.smart.system.commonlib.SolvolixState;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.browser.BrowserActivity;
import com.smart.system.commonlib.browser.BrowserActivityParams;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.commonlib.push.PushManager;
import com.smart.system.commonlib.push.PushOptionsSwitchStateManager;
import com.smart.system.commonlib.push.PushPermissionChecker;
import com.smart.system.infostream.InfoStreamCompat;
import com.smart.system.infostream.module.debug.DebugAdActivity;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.ui.launchWidget.WidgetPreviewActivity;
import com.smart.system.uikit.setting.SettingItem;
import com.smart.system.uikit.setting.SettingItemSwitch;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import web.UserAgentUtils;

import core.MarketHelper;
import util.AppLogger;
import app.startup.PrefsHelper;

import solvolix.RedDotListener;
import solvolix.SolvolixHelper;
import solvolix.SolvolixManager;

import com.smart.system.commonlib.AppContext;

import active.ActiveEvents;

import model.LoginInfoBean;

import analytics.Analytics;

import balls.BallItemHelper;

import permission.PermissionHelper;

import time.AliveDaysProvider;
import util.ClassUtils;

/**
 * @description 设置
 */
public class SettingActivity extends BaseActivity implements InfoStreamCompat.FontScaleListener, View.OnClickListener {
    private TblActivitySettingBinding binding;

    /**
     * Root layout that hosts the parental-mode dialog.
     */
    private RelativeLayout dialogContainer;

    /**
     * Views rescaled on font-scale changes; index i pairs with baseTextSizes[i], so both must keep
     * the same order and length.
     */
    private List<TextView> fontScaleViews = null;
    /**
     * Pixel text size of each view at font scale 1, filled once at the end of onCreate.
     */
    private float[] baseTextSizes = null;
    /**
     * Null when no market jumper exists for the channel, which hides the market row and turns its
     * click into a no-op.
     */
    private @Nullable
    MarketHelper.Jumper appMarketHelper;

    /**
     * Checks to repeat once the user comes back from the notification permission request; onResume
     * runs and clears them.
     */
    private final List<Runnable> pendingActions = new ArrayList<>();

    /**
     * Appends the configured key to a fixed QQ scheme URI and tries to launch it; it returns false
     * when launching throws, for example when no app handles the scheme, so joinQq can show a
     * toast.
     */
    private boolean openQqChat(String qqKey) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + qqKey));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onFontScaleChanged(float fontScale) {
        AppLogger.logFormat(pageTag, "onFontScaleChanged fontScale:%.2f", fontScale);
        // Each view gets its base size times the new scale, e.g. a base of 40px at scale 1.15
        // becomes 46px.
        for (int i = 0; i < fontScaleViews.size(); i++) {
            TextView textView = fontScaleViews.get(i);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[i] * fontScale);
            AppLogger.logFormat(pageTag, "onFontScaleChanged text:%s, 标准size:%.2f", textView.getText(), baseTextSizes[i]);
        }
        // The font row then shows the label for the new scale.
        binding.btnFont.setValueText(InfoStreamCompat.getInstance().getFontScaleLabel(fontScale));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(getActivity())
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor("#F2F2F2")
                .init();

        binding = TblActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Pushes the action bar below the transparent status bar by setting its top margin to the
        // status bar height.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.actionbar.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
        binding.actionbar.setLayoutParams(layoutParams);

        dialogContainer = findViewById(R.id.rlTop);
        binding.btnBack.setOnClickListener(this);
        binding.btnFont.setOnClickListener(this);
        binding.btnParentalControlMode.setOnClickListener(this);
        binding.btnAbout.setOnClickListener(this);
        binding.btnSolvolix.setOnClickListener(this);
        binding.btnJoinQQ.setOnClickListener(this);
        binding.btnFeedback.setOnClickListener(this);
        binding.btnWxCustomerService.setOnClickListener(this);
        binding.btnJumpAppMarket.setOnClickListener(this);
        binding.btnPushNews.setOnClickListener(this);
        binding.btnPushWeather.setOnClickListener(this);
        binding.btnNewsWidget.setOnClickListener(this);
        binding.btnSubscribe.setOnClickListener(this);
        binding.notificationSwitchTips.setOnClickListener(this);


        //调节字体
        fontScaleViews = CollectionUtils.toList(
                binding.actionBarTitle,

                binding.btnFont.getTitleTextView(),
                binding.btnFont.getValueTextView(),

                binding.btnPersonalizedRecommendation.getTitleTextView(),
                binding.btnParentalControlMode.getTitleTextView(),
                binding.btnAbout.getTitleTextView(),
                binding.btnJoinQQ.getTitleTextView(),
                binding.btnWxCustomerService.getTitleTextView(),
                binding.btnJumpAppMarket.getTitleTextView(),
                binding.btnFeedback.getTitleTextView(),
                binding.btnSolvolix.getTitleTextView(),
                binding.btnSolvolix.getSubtitleTextView(),
                binding.btnPushNews.getTitleTextView(),
                binding.btnPushWeather.getTitleTextView(),
                binding.btnNewsWidget.getTitleTextView(),
                binding.btnSubscribe.getValueTextView(),
                binding.btnSubscribe.getTitleTextView()
        );

        // In audit mode both push switches are hidden.
        if (AppConfigCache.isAuditMode(false)) {
            binding.btnPushNews.setVisibility(View.GONE);
            binding.btnPushWeather.setVisibility(View.GONE);
        } else {
            binding.btnPushNews.setVisibility(View.VISIBLE);
            binding.btnPushWeather.setVisibility(View.VISIBLE);
        }

        // The current scale is read here because the base sizes computed at the end of onCreate
        // divide by it.
        float currFontScale = InfoStreamCompat.getInstance().getFontScale(getActivity());
        binding.btnFont.setValueText(InfoStreamCompat.getInstance().getFontScaleLabel(currFontScale));

        final boolean privacyMode = ChannelType.isPrivacyMode(true);
        refreshSolvolixState();

        if (privacyMode) {
            binding.btnSolvolix.setVisibility(View.GONE);
        } else {
            binding.btnSolvolix.setVisibility(View.VISIBLE);
        }

        // The market row appears only if a jumper exists for the channel and isAppMarketAvailable
        // passes its other checks.
        appMarketHelper = MarketHelper.forChannel(MyApplication.getChannel());
        boolean appMarketActionShow = isAppMarketAvailable();

        final CfgGetResponse.Cfg currCfg = AppConfigCache.getCurrentCfg();
        // WeChat customer service needs all three config values and any empty one hides the row;
        // QQ needs both number and key, and feedback needs its URL.
        final boolean wxCsActionShow = !TextUtils.isEmpty(currCfg.getWxAppId())
                && !TextUtils.isEmpty(currCfg.getWxCorpId())
                && !TextUtils.isEmpty(currCfg.getWxCustomerServiceUrl());
        final boolean qqActionShow = !TextUtils.isEmpty(currCfg.getQq()) && !TextUtils.isEmpty(currCfg.getQqKey());
        final boolean feedbackActionShow = !TextUtils.isEmpty(currCfg.getFeedbackUrl());

        if (appMarketActionShow) {
            binding.btnJumpAppMarket.setVisibility(View.VISIBLE);
        } else {
            binding.btnJumpAppMarket.setVisibility(View.GONE);
        }

        if (wxCsActionShow) {
            binding.btnWxCustomerService.setVisibility(View.VISIBLE);
        } else {
            binding.btnWxCustomerService.setVisibility(View.GONE);
        }

        if (qqActionShow) {
            binding.btnJoinQQ.setVisibility(View.VISIBLE);
            // The configured QQ number is shown as the row's value text.
            binding.btnJoinQQ.setValueText("QQ:" + currCfg.getQq());
        } else {
            binding.btnJoinQQ.setVisibility(View.GONE);
        }

        if (feedbackActionShow) {
            binding.btnFeedback.setVisibility(View.VISIBLE);
        } else {
            binding.btnFeedback.setVisibility(View.GONE);
        }

        String tips = "点击立即开启";
        // Underline, a fixed color and bold span indices 0 to 6, which is the whole six-character
        // tip.
        SpannableStringBuilder builder = new SpannableStringBuilder(tips);
        // UnderlineSpan
        builder.setSpan(new UnderlineSpan(), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xFFFF672D), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvNotificationSwitchTips.setText(builder);

        // Defaults to on when the preference was never written; each change is saved and the
        // checked state is passed to ChannelType.setPrivacyMode.
        binding.btnPersonalizedRecommendation.getSwitch().setChecked(PrefsHelper.getBoolean("personalized_recommendation", true));
        binding.btnPersonalizedRecommendation.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PrefsHelper.putBoolean("personalized_recommendation", isChecked);
                ChannelType.setPrivacyMode(isChecked);
            }
        });

        final PushManager pushManager = PushManager.getInstance();
        final PushOptionsSwitchStateManager switchStateManager = pushManager.getSwitchStateManager();
        // Shown as on if the saved preference is on (default on) or the switch state manager
        // reports the news key enabled.
        boolean newsEnabled = PrefsHelper.getBoolean("setting_push_news", true)
                || switchStateManager.isEnabled("newsEnabled");
        binding.btnPushNews.getSwitch().setChecked(newsEnabled);
        binding.btnPushNews.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The push manager is toggled before the flag check, so this also runs for a
                // programmatic revert.
                pushManager.setPushEnabled(isChecked);
                // tag_force is a one-shot flag: null means a user change and false means a revert
                // made by the pending check; reading it clears it so only that one callback is
                // skipped.
                Boolean force = (Boolean) compoundButton.getTag(R.id.tag_force);
                compoundButton.setTag(R.id.tag_force, null);
                // Only user changes are saved; a false flag skips saving the revert.
                if (force == null || force) {
                    // Turning on without permission defers saving: a check is queued, permission
                    // is requested, and the outcome is settled in onResume.
                    if (isChecked && !PushPermissionChecker.isEnabled(MyApplication.getInstance())) { //检查推送权限
                        pendingActions.add(new Runnable() {
                            @Override
                            public void run() {
                                // Runs from onResume; if permission was granted, the on state is
                                // saved and an upload of switch states is scheduled after 5000 ms,
                                // otherwise the switch is turned back off.
                                boolean enabled = PushPermissionChecker.isEnabled(MyApplication.getInstance());
                                if (enabled) {
                                    switchStateManager.setSwitchState("newsEnabled", isChecked);
                                    PrefsHelper.putBoolean("setting_push_news", isChecked);
                                    switchStateManager.scheduleUpload("setting", 5000);
                                } else {
                                    // Setting the flag before setChecked makes the callback it
                                    // triggers skip saving, and because that callback sees
                                    // isChecked false it never queues a new action while onResume
                                    // iterates.
                                    compoundButton.setTag(R.id.tag_force, false);
                                    compoundButton.setChecked(false);
                                }
                            }
                        });
                        PermissionHelper.requestNotificationPermission(getActivity(), 1101);
                    } else {
                        // Turning off, or on with permission already granted, saves at once and
                        // schedules the upload.
                        switchStateManager.setSwitchState("newsEnabled", isChecked);
                        PrefsHelper.putBoolean("setting_push_news", isChecked);
                        switchStateManager.scheduleUpload("setting", 5000);
                    }
                }
            }
        });

        // Weather follows the same scheme as news with its own preference and switch key.
        boolean weatherEnabled = PrefsHelper.getBoolean("setting_push_weather", true)
                || switchStateManager.isEnabled("weatherEnabled");
        binding.btnPushWeather.getSwitch().setChecked(weatherEnabled);
        binding.btnPushWeather.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Same one-shot flag handling as the news switch.
                Boolean force = (Boolean) compoundButton.getTag(R.id.tag_force);
                compoundButton.setTag(R.id.tag_force, null);
                if (force == null || force) {
                    if (isChecked && !PushPermissionChecker.isEnabled(MyApplication.getInstance())) { //检查推送权限
                        pendingActions.add(new Runnable() {
                            @Override
                            public void run() {
                                boolean enabled = PushPermissionChecker.isEnabled(MyApplication.getInstance());
                                if (enabled) {
                                    switchStateManager.setSwitchState("weatherEnabled", isChecked);
                                    PrefsHelper.putBoolean("setting_push_weather", isChecked);
                                    switchStateManager.scheduleUpload("setting", 5000);
                                } else {
                                    compoundButton.setTag(R.id.tag_force, false);
                                    compoundButton.setChecked(false);
                                }
                            }
                        });
                        PermissionHelper.requestNotificationPermission(getActivity(), 1101);
                    } else {
                        switchStateManager.setSwitchState("weatherEnabled", isChecked);
                        PrefsHelper.putBoolean("setting_push_weather", isChecked);
                        switchStateManager.scheduleUpload("setting", 5000);
                    }
                }
            }
        });

        // The subscription row is made visible only when MyApplication.isSupported(); otherwise it
        // keeps its layout visibility.
        if (MyApplication.isSupported()) {
            binding.btnSubscribe.setVisibility(View.VISIBLE);
        }

        // prepareBalls runs on the config list before the empty check.
        List<BallBean> ballBeanList = AppConfigCache.getCurrentCfg().getBalls();
        BallItemHelper.prepareBalls(getContext(), ballBeanList);
        // With no balls nothing is added; otherwise one switch row and then one row per enabled
        // ball are appended to ballsCntr.
        if (!ClassUtils.isEmpty(ballBeanList)) {
            final int horizontalPaddingPx = ScreenUtils.dp2px(getContext(), 12);
            final int verticalPaddingPx = ScreenUtils.dp2px(getContext(), 12);
            // 设置创建悬浮球样式和事件
            SettingItemSwitch ballSwitchItem = new SettingItemSwitch(getContext(), null);
            ballSwitchItem.setMinimumHeight(ScreenUtils.dp2px(getContext(), 50));
            ballSwitchItem.setPadding(horizontalPaddingPx, verticalPaddingPx, horizontalPaddingPx, verticalPaddingPx);
            ballSwitchItem.setBackgroundResource(R.drawable.tbl_bg_ffffff_r_big_2c35493b);
            ballSwitchItem.setTitle("在首页显示悬浮球");
            ballSwitchItem.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.tbl_text_size_1));
            // The switch defaults to on; each change is saved, reported and applied to
            // floating-ball visibility.
            ballSwitchItem.setChecked(PrefsHelper.getBoolean("ball_widget_enable", true));
            ballSwitchItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    PrefsHelper.putBoolean("ball_widget_enable", checked);
                    ActiveEvents.reportWidgetSwitch(checked);
                    FloatBallsUiHelper.getInstance().setVisibleForReason("onCheckedChanged", checked);
                }
            });
            binding.ballsCntr.addView(ballSwitchItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Added titles join the font-scale list before base sizes are computed, so they
            // rescale too.
            fontScaleViews.add(ballSwitchItem.getTitleTextView());

            for (int i = 0; i < ballBeanList.size(); i++) {
                BallBean ballBean = ballBeanList.get(i);
                // Disabled balls get no row.
                if (BallItemHelper.isBallEnabled(ballBean)) {
                    SettingItem ballItem = new SettingItem(getContext(), null);
                    ballItem.setTitleText(ballBean.getName());
                    ballItem.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.tbl_text_size_1));
                    ballItem.setMinimumHeight(ScreenUtils.dp2px(getContext(), 50));
                    ballItem.setPadding(horizontalPaddingPx, verticalPaddingPx, horizontalPaddingPx, verticalPaddingPx);
                    ballItem.setBackgroundResource(R.drawable.tbl_bg_ffffff_r_big_2c35493b);
                    // Opens the ball and reports the click together with the current state of the
                    // ball switch row.
                    ballItem.setOnClickListener(v -> {
                        BallItemHelper.openBall(getActivity(), ballBean);
                        ActiveEvents.reportWidgetClick(ballBean, null, "setting", null, ballSwitchItem.getSwitch().isChecked());
                    });

                    binding.ballsCntr.addView(ballItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    fontScaleViews.add(ballItem.getTitleTextView());
                }
            }
        }

        // 调整文字字体
        baseTextSizes = new float[fontScaleViews.size()];
        // Base sizes undo the current scale: a view at 46px under scale 1.15 stores 40px, and
        // onFontScaleChanged can apply any later scale from that. This loop must run after every
        // addition to fontScaleViews.
        for (int i = 0; i < fontScaleViews.size(); i++) {
            TextView tv = fontScaleViews.get(i);
            AppLogger.log(pageTag, "tv:" + tv.getText() + " -> " + tv.getTextSize() + "，fontScale： " + currFontScale);
            baseTextSizes[i] = tv.getTextSize() / currFontScale;
        }

        // Removed in onDestroy; the callback toggles the Solvolix row's red dot.
        SolvolixManager.getInstance().addListener(solvolixListener);

        // In debug builds, tapping tvBeiAn opens DebugAdActivity.
        if (AppLogger.isDebug()) {
            binding.tvBeiAn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugAdActivity.start(getActivity());
                }
            });
        }

    }

    private RedDotListener solvolixListener = new RedDotListener() {
        @Override
        public void onRedDotStateChanged(boolean solvolixEnabled) {
            // Guards against a callback arriving before the binding exists.
            if (binding != null) {
                binding.btnSolvolix.setRedDotVisible(solvolixEnabled);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SolvolixManager.getInstance().removeListener(solvolixListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up permission or subscription changes made in other screens or in
        // system settings.
        refreshNotificationState();
        refreshSolvolixState();

        // Pending checks run after the refresh so they see the permission state the user returned
        // with; the list is cleared only after every check has run.
        for (int i = 0; i < pendingActions.size(); i++) {
            pendingActions.get(i).run();
        }
        pendingActions.clear();
    }

    /**
     * Hides the tip when notification permission is granted, and shows the subscribe row as open
     * if any scene or weather notification key is enabled.
     */
    private void refreshNotificationState() {
        if (binding != null) {
            boolean isEnabled = PushPermissionChecker.isEnabled(getActivity());
            if (isEnabled) {
                binding.notificationSwitchTips.setVisibility(View.GONE);
            } else {
                binding.notificationSwitchTips.setVisibility(View.VISIBLE);
            }
            final PushManager pushManager = PushManager.getInstance();
            final PushOptionsSwitchStateManager switchStateManager = pushManager.getSwitchStateManager();
            boolean isOpen = switchStateManager.isAnyEnabled(PushOptionsSwitchStateManager.SCENE_NOTI_KEYS)
                    || switchStateManager.isAnyEnabled(PushOptionsSwitchStateManager.WEATHER_NOTI_KEYS);
            binding.btnSubscribe.setValueText(isOpen ? "已开启" : "未开启");
        }
    }

    /**
     * Requires a jumper, then at least 10 alive days unless in debug, then market support on the
     * device; e.g. 9 days in a release build returns false without asking the market.
     */
    private boolean isAppMarketAvailable() {
        if (appMarketHelper == null) {
            return false;
        }
        boolean bRet = AliveDaysProvider.getAliveDays() >= 10 || AppLogger.isDebug();
        if (!bRet) {
            return false;
        }
        return appMarketHelper.isMarketSupported(this);
    }

    /**
     * Called from onCreate and from each onResume, so the row follows changes to config, privacy
     * mode and ad-free state; the value text reflects SolvolixState.
     */
    private void refreshSolvolixState() {
        boolean privacyMode = ChannelType.isPrivacyMode(true);
        // The solvolix entry shows only when config enables it, privacy mode is off and the user is
        // not ad-free.
        if (AppConfigCache.getCurrentCfg().isSolvolixEnable() && !privacyMode && !AppContext.isAdFree()) {
            binding.btnSolvolix.setVisibility(View.VISIBLE);
        } else {
            binding.btnSolvolix.setVisibility(View.GONE);
        }
        boolean solvolixOn = SolvolixState.isEnabled();
        binding.btnSolvolix.setValueText(solvolixOn ? "开启" : "关闭");
    }

    /**
     * Creates the SDK API with the app id and sends a customer-service chat request only if the
     * installed client's support API value reaches the fixed threshold; otherwise a toast asks the
     * user to install or update the client.
     */
    public static void openWxCustomerService(Context context, String appId, String corpId, String url) {
        // 参数依次为当前Activity、应用在微信开放平台上的AppID
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        int supportApi = api.getWXAppSupportAPI();
        if (supportApi >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = corpId; // 企业ID
            req.url = url; // 客服URL
            api.sendReq(req);
        } else {
            Toast.makeText(context, "请先安装微信客户端或升级最新版本", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares the clicked view by reference with each bound row; an unmatched view
        // does nothing.
        if (binding.btnParentalControlMode == v) {
            MinorsModeDialog.showDialog(this, false,
                    type -> onParentalModeSelected(type), dialogContainer, false);
        } else if (binding.btnFeedback == v) {
            openFeedback();
        } else if (v == binding.btnJoinQQ) {
            joinQq(v);
        } else if (v == binding.btnJumpAppMarket) {
            // Null when no jumper exists, in which case the row is already hidden.
            if (appMarketHelper != null) {
                appMarketHelper.jumpToMarket(this, "com.smart.app.jijia.xin.todayBigLook");
            }
        } else if (v == binding.btnWxCustomerService) {
            openWxChatWithAuth(v);
        } else if (v == binding.btnBack) {
            onClickBack(v);
        } else if (v == binding.btnAbout) {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        } else if (v == binding.btnFont) {
            openFontScale(v);
        } else if (v == binding.btnSolvolix) {
            // Shows the dialog and tells the manager that the red-dot row was clicked.
            SolvolixHelper.showDialogIfActivity(this, "mine");
            SolvolixManager.getInstance().handleClickRedDotWidget();
        } else if (v == binding.btnNewsWidget) {
            WidgetPreviewActivity.start(getActivity());
        } else if (v == binding.btnSubscribe) {
            SubscriptionsActivity.start(getActivity());
        } else if (binding.notificationSwitchTips == v) {
            // Requests permission directly; onResume then hides this tip if permission was
            // granted.
            PermissionHelper.requestNotificationPermission(getActivity(), 0);
        }
    }

    private void onClickBack(View view) {
        finish();
    }

    private void onParentalModeSelected(int type) {
        // Type 1 opens the read-me page, and every selection type is reported.
        if (type == 1) { //进入青少年模式
            ReadMeActivity.start(SettingActivity.this);
        }
        ActiveEvents.reportMinorsModeDialog("setting", type);
    }

    private void openFontScale(View view) {
        // This activity is passed as the FontScaleListener, so the dialog's choice arrives in
        // onFontScaleChanged.
        InfoStreamCompat.getInstance().showFontScaleDialog(SettingActivity.this, "setting", this);
    }

    private void joinQq(View view) {
        String qqKey = AppConfigCache.getCurrentCfg().getQqKey();
        // A toast appears only when openQqChat could not start an activity.
        if (!openQqChat(qqKey)) {
            Toast.makeText(SettingActivity.this, "请先安装手Q客户端", Toast.LENGTH_SHORT).show();
        }
    }

    private void openWxChatWithAuth(View view) {
        // The chat opens only from the dialog's callback, and config is read again at that moment.
        WeChatDialog.showWeChatDialog(getActivity(), new Callback<Void>() {
            @Override
            public void call(Void aVoid) {
                CfgGetResponse.Cfg cfg = AppConfigCache.getCurrentCfg();
                openWxCustomerService(getActivity(), cfg.getWxAppId(), cfg.getWxCorpId(), cfg.getWxCustomerServiceUrl());
            }
        });
    }

    private void openFeedback() {
        CfgGetResponse.Cfg cfg = AppConfigCache.getInstance().getCfg();
        String feedbackUrl = cfg.getFeedbackUrl();
        String openId = CpuNativeDataLoader2.getUserId(SettingActivity.this);
        // Only the first six characters of the id are kept, e.g. abcdefgh becomes abcdef; shorter
        // ids stay whole.
        if (openId.length() > 6) {
            openId = openId.substring(0, 6);
        }
        String nickname = "热心用户_" + openId;
        AppLogger.log(pageTag, "openId:" + openId);
        String avatar = "https://txc.qq.com/static/desktop/img/products/def-product-logo.png";

        String userId = null;
        LoginInfoBean loginInfo = AdDataManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            userId = loginInfo.getUserId();
        }
        // Missing login info or a null user id becomes an empty uid value.
        if (userId == null) {
            userId = "";
        }

        // Fields are joined as key=value pairs and posted by the browser to the feedback URL with
        // the app's user agent.
        String postData = "nickname=" + nickname + "&avatar=" + avatar + "&openid=" + openId + "&uid=" + userId;
        BrowserActivity.start(getActivity(), BrowserActivityParams.newInstance().setUrl(feedbackUrl).setPostData(postData).setUserAgent(UserAgentUtils.getUserAgent(getContext())));

        // A click_feedback event with scene setting is logged after the browser is started.
        Analytics.onEvent(getContext(), "click_feedback", DataMap.create().put("scene", "setting"));
    }

    /**
     * Plain launch with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }
}
