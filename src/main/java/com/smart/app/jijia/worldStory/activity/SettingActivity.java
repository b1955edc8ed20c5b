/*
 * Settings screen that onCreate builds in one pass. It inflates the layout, sends clicks on the
 * fixed rows to the single onClick dispatcher, and shows or hides the optional rows (store review,
 * WeChat, QQ, feedback) from the server config in SerCfgManager, the channel and the OS level.
 * When the config lists floating balls, it also adds a switch row plus one row for each ball that
 * BallHelper allows in settings. titleViews and itemTextSizes run in parallel: every title view
 * gathered during onCreate gets a base size at scale 1, and onFontScaleChanged multiplies that
 * base by the new scale.
 */
package com.smart.app.jijia.worldStory.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.app.jijia.worldStory.AppStoreCommentFactory;
import com.smart.app.jijia.worldStory.DebugLogUtil;
import com.smart.app.jijia.worldStory.DisplayUtils;
import com.smart.app.jijia.worldStory.FontScaleSetting;
import com.smart.app.jijia.worldStory.MyApplication;
import com.smart.app.jijia.worldStory.PrefsStore;
import com.smart.app.jijia.worldStory.SerCfgManager;
import com.smart.app.jijia.worldStory.analysis.Analytics;
import com.smart.app.jijia.worldStory.analysis.DataMap;
import com.smart.app.jijia.worldStory.analysis.EventReporter;
import com.smart.app.jijia.worldStory.databinding.ActivitySettingBinding;
import com.smart.app.jijia.worldStory.minors.MinorsModeSetDialog;
import com.smart.app.jijia.worldStory.minors.ReadMeActivity;
import com.smart.app.jijia.worldStory.network.resp.CfgGetResponse;
import com.smart.app.jijia.worldStory.ui.CustomDialog;
import com.smart.app.jijia.worldStory.ui.ballwidget.BallBean;
import com.smart.app.jijia.worldStory.ui.ballwidget.BallHelper;
import com.smart.app.jijia.worldStory.ui.ballwidget.BallWidgetManager;
import com.smart.app.jijia.worldStory.util.AppUsage;
import com.smart.app.jijia.worldStory.util.ChannelHelper;
import com.smart.app.jijia.worldStory.util.ChannelUtil;
import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.baiducpu.CpuNativeDataLoader;
import com.smart.system.uikit.setting.SettingItem;
import com.smart.system.uikit.setting.SettingItemSwitch;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class SettingActivity extends BaseActivity implements FontScaleSetting.OnFontScaleChangedListener, View.OnClickListener {
    private RelativeLayout rootView;
    private ActivitySettingBinding binding;
    /**
     * Text views whose size follows the font scale; onCreate fills it, and index i matches
     * itemTextSizes[i].
     */
    private List<TextView> titleViews = null;
    /**
     * Each entry is the matching view's pixel size divided by the font scale in force during
     * onCreate, that is, its size at scale 1; for example, 30 px at scale 1.5 is stored as 20.
     */
    private float[] itemTextSizes = null;


    @Nullable
    private AppStoreCommentFactory.Comment comment;

    private boolean openQq(String key) {
        Intent intent = new Intent();
        // The QQ key is appended to the deep link as given; startActivity throws when no installed
        // app handles the link, and that is returned as false so the caller can show an install
        // hint.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    private void openFeedback() {
        String url = SerCfgManager.getInstance().getCfg().getFeedbackUrl();

        String openId = CpuNativeDataLoader.getUserId(this);
        // Keeps only the first six characters of the user id for the nickname and openid, so
        // abcdefghij becomes abcdef, while shorter ids are used whole.
        if (openId.length() > 6) {
            openId = openId.substring(0, 6);
        }

        String nickName = "热心用户_" + openId;
        DebugLogUtil.log(TAG, "openId:" + openId);
        // The query string carries the nickname, a fixed avatar image and the shortened id, and
        // BrowserActivity opens the feedback URL from the server config with it.
        String param = "nickname=" + nickName + "&avatar=" + "https://txc.qq.com/static/desktop/img/products/def-product-logo.png&openid=" + openId;
        BrowserActivity.startWithParams(getActivity(), url, param);
        Analytics.onEvent(getContext(), "click_feedback", DataMap.get().append("scene", "setting"));
    }

    private void onClickFontScale(View v) {
        FontScaleSetting.show(this, "setting", this);
    }

    private void onClickBack(View v) {
        finish();
    }

    private void onClickQq(View view) {
        CfgGetResponse.CfgDTO cfgDTO = SerCfgManager.getInstance().getCfgResponse().getCfg();
        // openQq returns false only when starting the QQ link failed, so the toast asks the user
        // to install QQ.
        if (!openQq(cfgDTO.getQqKey())) {
            Toast.makeText(this, "请先安装手Q客户端", Toast.LENGTH_SHORT).show();
        }
    }

    private void onClickWechat(View view) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("您有什么建议来微信群和我们说说吧～");
        // The dialog is dismissed before WeChat is launched, and the corp id and service URL are
        // read from the server config at click time.
        builder.setPositiveButton("启动微信", (dialog, which) -> {
            dialog.dismiss();
            CfgGetResponse.CfgDTO cfgDTO = SerCfgManager.getInstance().getCfgResponse().getCfg();
            openWechatCustomerService(getActivity(), "", cfgDTO.getWxCorpId(), cfgDTO.getWxCustomerServiceUrl());
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setCancelable(true);
        builder.create().show();
    }

    private void onClickAppStoreComment(View view) {
        // The same null check also gates the row's visibility in onCreate through canShowComment.
        if (comment != null) {
            comment.show(this);
        }
    }

    private void onClickPrivacyPolicy(View view) {
        openBrowser("https://games.vendor.example/static/privacy/privacy.html?pkg=com.smart.app.jijia.xin.todayBigLook");
        Analytics.onEvent(this, "click_privacy_policy", DataMap.get().append("scene", "setting"));
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    private void onClickUserAgreement(View view) {
        openBrowser("http://games.vendor.example/static/privacy/videoprotocol.html");
        Analytics.onEvent(this, "click_user_agreement", DataMap.get().append("scene", "setting"));
    }


    public static void openWechatCustomerService(Context context, String appId, String corpId, String url) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        // The customer service chat is requested only when the installed WeChat reports a
        // supported API level at or above this threshold; a missing or older WeChat gets a long
        // toast instead.
        if (api.getWXAppSupportAPI() >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = corpId;
            req.url = url;
            api.sendReq(req);
        } else {
            Toast.makeText(context, "请先安装微信客户端或升级最新版本", Toast.LENGTH_LONG).show();
        }
    }

    private boolean canShowComment() {
        // The review row needs a comment target, at least 10 app launches (or a debug build) and
        // the target's own availability check; for example, on the 9th launch of a release build
        // the row stays hidden.
        return comment != null
                && (AppUsage.getLaunchCount() >= 10 || DebugLogUtil.isDebug())
                && comment.isAvailable(this);
    }

    private void openBrowser(String url) {
        // setPackage limits this custom action to this app, so only this app's browser activity
        // can receive the intent.
        Intent intent = new Intent("com.smart.app.jijia.xin.todayBigLook.ACTION_START_BROWSER_ACTIVITY");
        intent.setPackage(getPackageName());
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public void onFontScaleChanged(float scale) {
        // Rebuilds each size from its base: a 20 px base at scale 1.25 gives 25 px, which is
        // converted to sp because setTextSize(float) takes sp; this relies on onCreate having
        // filled both lists to the same length.
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextSize(DisplayUtils.px2sp(this, itemTextSizes[i] * scale));
        }
        binding.fontScale.setValue(FontScaleSetting.getScaleText(scale));
    }

    @Override
    public void onClick(View view) {
        // Rows are matched by identity against the binding's views; only views registered with
        // this listener in onCreate reach this method.
        if (binding.minorsMode == view) {
            MinorsModeSetDialog.show(this, false, state -> {
                // State 1 from the minors-mode dialog also opens ReadMeActivity, and every
                // returned state, 1 included, is reported to EventReporter.
                if (1 == state) {
                    ReadMeActivity.start(SettingActivity.this);
                }
                EventReporter.onMinorsModeSet("setting",state);
            }, rootView, false);
        } else if (binding.feedback == view) {
            openFeedback();
        } else if (view == binding.qq) {
            onClickQq(view);
        } else if (view == binding.appStoreComment) {
            onClickAppStoreComment(view);
        } else if (view == binding.wechat) {
            onClickWechat(view);
        } else if (view == binding.back) {
            onClickBack(view);
        } else if (view == binding.privacyPolicy) {
            onClickPrivacyPolicy(view);
        } else if (view == binding.userAgreement) {
            onClickUserAgreement(view);
        } else if (view == binding.fontScale) {
            onClickFontScale(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.h0(getActivity())
                .e0()
                .b0(true)
                .J("#D9F6FE")
                .A();

        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A top padding equal to the status bar height keeps the title bar content below the
        // status bar.
        binding.titleBar.setPadding(0, ViewUtils.getStatusBarHeight(this), 0, 0);
        rootView = findViewById(R.id.rootView);

        binding.back.setOnClickListener(this);
        binding.fontScale.setOnClickListener(this);
        binding.minorsMode.setOnClickListener(this);
        binding.userAgreement.setOnClickListener(this);
        binding.privacyPolicy.setOnClickListener(this);
        binding.qq.setOnClickListener(this);
        binding.feedback.setOnClickListener(this);
        binding.wechat.setOnClickListener(this);
        binding.appStoreComment.setOnClickListener(this);

        // 标题文字集合， 用于更新文字大小
        titleViews = CommonUtils.newArrayList(
                binding.titleText,
                binding.fontScale.getTitleTextView(), binding.fontScale.getValueTextView(),
                binding.personalRecommend.getTitleTextView(), binding.minorsMode.getTitleTextView(),
                binding.userAgreement.getTitleTextView(), binding.privacyPolicy.getTitleTextView(),
                binding.qq.getTitleTextView(), binding.wechat.getTitleTextView(),
                binding.appStoreComment.getTitleTextView(), binding.feedback.getTitleTextView()
        );

        // 各个菜单项集合，用于设置背景
        List<View> itemViews = CommonUtils.newArrayList(
                binding.fontScale, binding.itemGroup1, binding.itemGroup2, binding.itemGroup3, binding.ballContainer);
        // Gives each row group a white gradient background through ViewUtils.
        for (int i = 0; i < itemViews.size(); i++) {
            ViewUtils.setGradientDrawable(itemViews.get(i), 0, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF);
        }

        // 初始化字体大小
        float fontScale = FontScaleSetting.getFontScale(getActivity());
        // Shows the current scale on the font-scale row; the same fontScale value is used again at
        // the end of onCreate to derive the base text sizes.
        binding.fontScale.setValue(FontScaleSetting.getScaleText(fontScale));

        SmartInfoStream.isAppMarketAuditMode(true);
        comment = AppStoreCommentFactory.create(MyApplication.getChannel());
        // Decided once per screen creation, so a change in launch count or availability only shows
        // when the screen is created again.
        boolean canShowComment = this.canShowComment();

        CfgGetResponse.CfgDTO cfgDTO = SerCfgManager.getInstance().getCfgResponse().getCfg();
        // WeChat needs both a corp id and a service URL, and QQ needs both a number and a key;
        // feedback also requires an unrestricted channel, Android 8.1 (O_MR1) or later, and a
        // non-empty URL.
        boolean hasWeChat = !TextUtils.isEmpty(cfgDTO.getWxCorpId()) && !TextUtils.isEmpty(cfgDTO.getWxCustomerServiceUrl());
        boolean hasQq = !TextUtils.isEmpty(cfgDTO.getQq()) && !TextUtils.isEmpty(cfgDTO.getQqKey());
        boolean hasFeedback = !ChannelUtil.isRestricted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && !TextUtils.isEmpty(cfgDTO.getFeedbackUrl());

        if (canShowComment) {
            binding.appStoreComment.setVisibility(View.VISIBLE);
            binding.appStoreCommentDivider.setVisibility(View.VISIBLE);
        } else {
            binding.appStoreComment.setVisibility(View.GONE);
            binding.appStoreCommentDivider.setVisibility(View.GONE);
        }

        if (hasWeChat) {
            binding.wechat.setVisibility(View.VISIBLE);
            binding.wechatDivider.setVisibility(View.VISIBLE);
        } else {
            binding.wechat.setVisibility(View.GONE);
            binding.wechatDivider.setVisibility(View.GONE);
        }

        if (hasQq) {
            binding.qq.setVisibility(View.VISIBLE);
            binding.qq.setValue("QQ:" + cfgDTO.getQq());
        } else {
            binding.qq.setVisibility(View.GONE);
        }

        if (hasFeedback) {
            binding.feedback.setVisibility(View.VISIBLE);
            binding.feedbackDivider.setVisibility(View.VISIBLE);
        } else {
            binding.feedback.setVisibility(View.GONE);
            binding.feedbackDivider.setVisibility(View.GONE);
        }

        // 个性化推荐
        binding.personalRecommend.getSwitch().setChecked(PrefsStore.getBoolean("personalized_recommendation", true));
        // The listener is attached after the stored value has been applied above, so restoring the
        // switch writes nothing back and makes no call to SmartInfoStream; later toggles update
        // both.
        binding.personalRecommend.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                PrefsStore.putBoolean("personalized_recommendation", checked);
                SmartInfoStream.setPersonalRecommend(checked);
            }
        });


        List<BallBean> balls = SerCfgManager.getInstance().getCfgResponse().getCfg().getBalls();
        // BallHelper gets the configured list before any ball row is built, because the rows below
        // rely on BallHelper.isShowInSetting and BallHelper.open.
        BallHelper.init(getContext(), balls);


        // 动态处理悬浮球 setting item switch
        boolean ballEnable = !ChannelHelper.isEmpty(balls);
        // Rows are built in code into ballContainer: the enable switch first, then, for each ball
        // that BallHelper allows in settings, a 1 px divider and a clickable row.
        if (ballEnable) {
            int paddingLeft = ViewUtils.dp2px(getContext(), 25);
            int paddingRight = ViewUtils.dp2px(getContext(), 20);
            int paddingTBVal = ViewUtils.dp2px(getContext(), 12);

            SettingItemSwitch ballEnableView = new SettingItemSwitch(getContext(), null);
            ballEnableView.setMinimumHeight(ViewUtils.dp2px(getContext(), 50));
            ballEnableView.setPadding(paddingLeft, paddingTBVal, paddingRight, paddingTBVal);
            ballEnableView.setBackgroundResource(R.drawable.ws_setting_btn_selector);
            ballEnableView.setTitle("在首页显示悬浮球");
            ballEnableView.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.setting_pref_title_text_size));
            // Defaults to enabled when the preference was never written; each toggle stores the
            // choice, reports it and updates BallWidgetManager.
            ballEnableView.setChecked(PrefsStore.getBoolean("ball_widget_enable", true));
            ballEnableView.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    PrefsStore.putBoolean("ball_widget_enable", checked);

                    // 气泡球统计;
                    EventReporter.onBallWidgetSwitch(checked);

                    BallWidgetManager.getInstance().setEnabled("onCheckedChanged", checked);
                }
            });
            binding.ballContainer.addView(ballEnableView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Added to titleViews so font scaling covers the dynamic rows; this must happen before
            // itemTextSizes is sized at the end of onCreate.
            titleViews.add(ballEnableView.getTitleTextView());

            for (int i = 0; i < balls.size(); i++) {
                BallBean bean = balls.get(i);
                // 判断气泡球的条件
                if (BallHelper.isShowInSetting(bean)) {
                    View lineView = new View(getContext());
                    lineView.setBackgroundColor(0xfff0f0f0);
                    binding.ballContainer.addView(lineView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));

                    SettingItem itemView = new SettingItem(getContext(), null);
                    itemView.setTitle(bean.getName());
                    itemView.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.setting_pref_title_text_size));
                    itemView.setMinimumHeight(ViewUtils.dp2px(getContext(), 50));
                    itemView.setPadding(paddingLeft, paddingTBVal, paddingRight, paddingTBVal);
                    itemView.setBackgroundResource(R.drawable.ws_setting_btn_selector);
                    itemView.setOnClickListener((v) -> {
                                BallHelper.open(getActivity(), bean);

                                // 气泡球统计;
                                EventReporter.onBallClick(bean, null, "setting", null, ballEnableView.getSwitch().isChecked());
                            }
                    );

                    binding.ballContainer.addView(itemView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    titleViews.add(itemView.getTitleTextView());
                }
            }

        }


        // 更新 itemTextSize
        itemTextSizes = new float[titleViews.size()];
        // Runs last so the dynamic ball rows are included; dividing by the current scale stores
        // each size at scale 1, the base that onFontScaleChanged multiplies.
        for (int i = 0; i < titleViews.size(); i++) {
            TextView tv = titleViews.get(i);
            DebugLogUtil.log(TAG, "tv:" + tv.getText() + " -> " + tv.getTextSize());
            itemTextSizes[i] = tv.getTextSize() / fontScale;
        }


    }
}
