/*
 * Shows one native ad's icon, title, description, action button, platform mark and an optional
 * developer-info row inside a full-screen layout, and animates that block into place. setAdInfo
 * fills the views from an AdBaseData. It picks the mark by scanning the ad's URLs for known host
 * fragments. It also records whether the ad has a video view. That isVideo flag stays null until
 * setAdInfo runs, and it gates the entrance animation: onAttachedToWindow resets and replays the
 * animation only after data has been set, and video ads wait three seconds first. Detaching pauses
 * any animators that have started.
 */
package com.smart.system.advertisement.TTGroMorePackage.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.bumptech.glide.Glide;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.JJComplianceInfo;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.common.util.CommonUtils2;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.commonlib.browser.BrowserActivity;
import com.smart.system.commonlib.browser.BrowserActivityParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout whose children all come from one inflated layout. Every view field is looked up
 * once in initViews and then reused by the other methods.
 */
public class SmartNativeADUnifiedAdInfoView extends RelativeLayout {
    private ImageView brandImage;//广告图标
    private TextView downloadButton;//按钮
    private TextView titleText;//标题
    private TextView descText;//描述
    private ImageView adLogoImage;//广告logo
    private FrameLayout adLogoContainer;//广告logo容器
    /**
     * Created on the first ad that has an icon URL, bound to brandImage, and reused by later
     * setAdInfo calls.
     */
    private AQuery aQuery;
    /**
     * Built once and shared by every icon request. It applies the bitmap to brandImage only when
     * one arrives, so a failed load leaves the previous image showing.
     */
    private BitmapAjaxCallback iconCallback;
    /**
     * Built inside the entrance set's end listener on its first run, then restarted on every later
     * run.
     */
    private ValueAnimator colorAnimator;
    /**
     * Built on the first playEntranceAnim call; the slide's start and end values are fixed at that
     * moment.
     */
    private AnimatorSet animatorSet;
    private RelativeLayout adInfoLayout;

    // 合规
    private LinearLayout appInfoLayout;  // 外层加载开发者信息的layout
    private TextView developerText; //开发者
    private TextView versionText; //版本号
    private TextView functionButton;//产品功能
    private TextView permissionButton;//权限列表
    private TextView privacyButton;//隐私政策

    /**
     * Null means setAdInfo has not run yet, and onAttachedToWindow then skips the animation; true
     * gives the animation a three-second start delay.
     */
    private Boolean isVideo = null;

    public SmartNativeADUnifiedAdInfoView(Context context) {
        super(context);
        initViews(context);
    }

    public SmartNativeADUnifiedAdInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SmartNativeADUnifiedAdInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Every constructor calls this, so all view fields are set before any public method can run.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.smart_ad_native_full_screen_ad_info, this);
        brandImage = findViewById(R.id.img_brand);
        downloadButton = findViewById(R.id.img_logo_download);
        titleText = findViewById(R.id.text_title);
        descText = findViewById(R.id.text_desc);
        adLogoImage = findViewById(R.id.ad_logo_text);
        adLogoContainer = findViewById(R.id.adLogoCntr);
        //合规
        developerText = findViewById(R.id.author_name);// 开发者
        versionText = findViewById(R.id.version_name);// 版本号
        functionButton = findViewById(R.id.function_url);// 产品功能
        permissionButton = findViewById(R.id.permissions_agreement);// 权限列表
        privacyButton = findViewById(R.id.privacy_content);// 隐私政策
        adInfoLayout = findViewById(R.id.ad_info);
        appInfoLayout = findViewById(R.id.app_info);   // 外层加载开发者信息的layout
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdDebugLog.logDebug("NativeADUnifiedAdInfoView", "onAttachedToWindow....");
        // The animation needs to know whether the ad is a video, so attaching before setAdInfo
        // leaves the block where the layout put it.
        if (isVideo == null) {
            return;
        }
        // resetUI must run first: it moves the block up by its own height and hides it, which is
        // the start state the slide reads.
        resetUI();
        playEntranceAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paused rather than cancelled. The next attach calls start() again, which runs the set
        // from its beginning.
        pauseAnimations();
    }

    /**
     * Returns a new list on each call: icon, description, title and button, in that order.
     */
    public List<View> getClickableViews() {
        List<View> views = new ArrayList<>();
        views.add(brandImage);
        views.add(descText);
        views.add(titleText);
        views.add(downloadButton);
        return views;
    }

    /**
     * Only the action button is returned here.
     */
    public List<View> getCreativeViews() {
        List<View> views = new ArrayList<>();
        views.add(downloadButton);
        return views;
    }

    /**
     * Call this before the view is attached, because it sets isVideo, which the attach step needs.
     * An empty or null icon URL hides the icon. Otherwise the icon is requested through AQuery
     * with memory caching off and file caching on.
     */
    public void setAdInfo(AdBaseData adBaseData) {
        //设置Icon图标
        boolean needShowIcon = false;

        if (!TextUtils.isEmpty(adBaseData.getIconUrl())) {
            needShowIcon = true;
        }

        if (needShowIcon) {
            brandImage.setVisibility(View.VISIBLE);
            if (aQuery == null) {
                aQuery = new AQuery(brandImage);
            }
            if (iconCallback == null) {
                iconCallback = new BitmapAjaxCallback() {
                    @Override
                    protected void callback(String url, ImageView iv, Bitmap bitmap, AjaxStatus status) {
                        super.callback(url, iv, bitmap, status);
                        if (bitmap != null) {
                            brandImage.setImageBitmap(bitmap);
                        }
                    }
                };
            }
            AdDebugLog.logDebug("NativeADUnifiedAdInfoView", "setAdInfo.." + adBaseData.getIconUrl());
            aQuery.image(adBaseData.getIconUrl(), false, true, 0, 0, iconCallback);
        } else {
            brandImage.setVisibility(GONE);
        }
        AdDebugLog.logDebug("NativeADUnifiedAdInfoView", "setAdInfo.." + adBaseData.getTitle());
        AdDebugLog.logDebug("NativeADUnifiedAdInfoView", "setAdInfo.." + adBaseData.getDesc());
        AdDebugLog.logDebug("NativeADUnifiedAdInfoView", "setAdInfo.." + adBaseData.getComplianceInfo());
        //填充标题内容
        titleText.setText(adBaseData.getTitle());
        titleText.setVisibility(View.VISIBLE);
        //填充描述内容
        descText.setVisibility(View.VISIBLE);
        descText.setText(adBaseData.getDesc());
        // 设置响应按钮
        if (adBaseData.getActionType() == 2) {
            downloadButton.setText("立即下载");
        } else if (adBaseData.getActionType() == 3) {
            downloadButton.setText("进入应用");
        } else {
            downloadButton.setText("查看详情");
        }

        //绑定广告logo，支持多广告平台
        int platform = detectPlatform(adBaseData);
        Integer adLogoRes = getPlatformMarkRes(platform);
        String adLogoUrl = adBaseData.getAdLogoUrl();
        Bitmap bmpLogo = adBaseData.getAdLog();
        View adLogoView = adBaseData.getAdLogoView();

        AdDebugLog.logDebugFormat("NativeADUnifiedAdInfoView", "fillAdData adLogoUrl:%s, bmpLogo:%s, adLogoResId:%s", adLogoUrl, bmpLogo, adLogoRes);
        if (adLogoRes != null) {
            adLogoContainer.setVisibility(View.VISIBLE);
            adLogoImage.setImageResource(adLogoRes);
        } else if (bmpLogo != null) {
            adLogoContainer.setVisibility(View.VISIBLE);
            adLogoImage.setImageBitmap(bmpLogo);
        } else if (!TextUtils.isEmpty(adLogoUrl)) {
            adLogoContainer.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(adLogoUrl).into(adLogoImage);
        } else if (adLogoView != null) {
            adLogoContainer.setVisibility(View.VISIBLE);
            adLogoImage.setVisibility(View.GONE);
            adLogoContainer.addView(adLogoView);
        } else {
            adLogoContainer.setVisibility(View.VISIBLE);
            adLogoImage.setImageResource(R.drawable.ad_logo);
        }
        // 视频播放广告
        isVideo = adBaseData.getVideoView() != null;

        AdDebugLog.logDebug("NativeADUnifiedAdInfoView", "setAdInfo..isVideo" + isVideo);
        //合规展示数据
        setDownloadAppInfo(adBaseData);
    }

    /**
     * The row shows only when the ad needs an app download and has compliance info. Each of the
     * three links opens an in-app browser page with a fixed title. The listeners capture this
     * adBaseData, so a later call replaces them.
     */
    private void setDownloadAppInfo(AdBaseData adBaseData) {
        if (!adBaseData.isNeedDownloadApp() || adBaseData.getComplianceInfo() == null) {
            appInfoLayout.setVisibility(View.GONE);
        } else {
            appInfoLayout.setVisibility(View.VISIBLE);
            //填充开发者
            developerText.setText("开发者：" + adBaseData.getComplianceInfo().getDeveloperName());
            //填充版本号
            versionText.setText("版本号：" + adBaseData.getComplianceInfo().getAppVersion());
            //填充产品功能跳转链接
            functionButton.setOnClickListener(view -> openFunctionDesc(adBaseData, view));
            //填充权限列表跳转链接
            permissionButton.setOnClickListener(view -> openPermissionList(adBaseData, view));
            //填充隐私政策跳转链接
            privacyButton.setOnClickListener(view -> openPrivacyPolicy(adBaseData, view));
        }
    }

    /**
     * The fade and the slide run together for 400 ms at linear speed. Example: after resetUI on a
     * 200-pixel block, translationY is -200, so the slide runs from -200 to -(-200) - 200 = 0
     * while alpha goes from 0 to 1. Because the set is built only once, later runs reuse the
     * values read on the first run.
     */
    public void playEntranceAnim() {
        AdDebugLog.logDebug("NativeADUnifiedAdInfoView", "playAnim....thisview" + this.getTranslationX() + "....." + getWidth() + "...." + getHeight());
        if (animatorSet == null) {
            // 设置动画的基本属性
            AdDebugLog.logDebug("NativeADUnifiedAdInfoView", "resetUI...." + adInfoLayout.getTranslationY() + "....." + (-adInfoLayout.getTranslationY() - adInfoLayout.getHeight()) + "...." + adInfoLayout.getHeight());
            ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(adInfoLayout, "alpha", 0f, 1f).setDuration(400);
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(adInfoLayout, "translationY", adInfoLayout.getTranslationY(), -adInfoLayout.getTranslationY() - adInfoLayout.getHeight()).setDuration(400);
            animatorSet = new AnimatorSet();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // resetUI hid the block; it is made visible again only when the set ends.
                    adInfoLayout.setVisibility(VISIBLE);
                    //开始button色彩变换动画
                    if (colorAnimator == null) {
                        colorAnimator = ObjectAnimator.ofInt(downloadButton, "backgroundColor",
                                Color.parseColor("#19ffffff"),
                                Color.parseColor("#3185FC")).setDuration(300);
                        colorAnimator.setEvaluator(new ArgbEvaluator());
                        colorAnimator.setStartDelay(1000);
                    }
                    colorAnimator.start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.play(fadeInAnimator).with(translationAnimator);
        }
        // Read into a local before unboxing; null and false both give no delay.
        Boolean lsIsVideo = isVideo;
        if (lsIsVideo != null && lsIsVideo) {
            //视频广告延迟3秒再执行动画
            animatorSet.setStartDelay(3000);
        } else {
            animatorSet.setStartDelay(0);
        }
        // The start delay is set again on every call, so one shared set can serve both video and
        // non-video ads.
        animatorSet.start();
    }

    /**
     * Puts the block one full height above its resting place and hides it. getHeight is zero until
     * layout has run, so a call before then leaves the offset at zero.
     */
    public void resetUI() {
        AdDebugLog.logDebug("NativeADUnifiedAdInfoView", "resetUI....thisview" + this.getTranslationX() + "....." + getWidth() + "...." + getHeight());
        AdDebugLog.logDebug("NativeADUnifiedAdInfoView", "resetUI...." + titleText.getTranslationX() + ".........." + titleText.getWidth() + ".." + titleText.getHeight());
        AdDebugLog.logDebug("NativeADUnifiedAdInfoView", "resetUI...." + descText.getTranslationX() + ".........." + descText.getWidth() + "..." + descText.getHeight());
        // 初始化布局
        adInfoLayout.setTranslationY(-adInfoLayout.getHeight());
        adInfoLayout.setVisibility(GONE);
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
     * setDownloadAppInfo attaches this listener only when the compliance info is non-null.
     */
    private void openPermissionList(AdBaseData adBaseData, View view) {
        BrowserActivity.start((Activity) getContext(), BrowserActivityParams.newInstance()
                .setUrl(adBaseData.getComplianceInfo().getPermissionUrl()).setTitle("权限列表"));
    }

    private void openFunctionDesc(AdBaseData adBaseData, View view) {
        BrowserActivity.start((Activity) getContext(), BrowserActivityParams.newInstance()
                .setUrl(adBaseData.getComplianceInfo().getFunctionDescUrl()).setTitle("产品功能"));
    }

    private void openPrivacyPolicy(AdBaseData adBaseData, View view) {
        BrowserActivity.start((Activity) getContext(), BrowserActivityParams.newInstance()
                .setUrl(adBaseData.getComplianceInfo().getPrivacyUr()).setTitle("隐私政策"));
    }

    /**
     * Only animators that exist and have started are paused; nothing in this class resumes them
     * except the restart on the next attach.
     */
    private void pauseAnimations() {
        if (animatorSet != null) {
            if (animatorSet.isStarted()) {
                animatorSet.pause();
            }
        }
        if (colorAnimator != null) {
            if (colorAnimator.isStarted()) {
                colorAnimator.pause();
            }
        }
    }

    /**
     * @param adBaseData 根据使用的渠道自定义判断广平台源
     */
    private int detectPlatform(AdBaseData adBaseData) {
        // The candidate URLs are gathered in order. For style type 1, the multi-picture list comes
        // before the main image; for other types, the main image comes first. Then come the logo,
        // source logo and icon URLs, followed by the three compliance links. The first URL that
        // matches decides the platform, so this order matters when the URLs point at different
        // hosts.
        List<String> urls = new ArrayList<>();
        int adStyleType = adBaseData.getAdStyleType();
        String adImageUrl = adBaseData.getAdImageUrl();
        List<String> multiPicUrls = adBaseData.getMultiPicUrls();

        if (adStyleType == 1) {
            if (!CommonUtils2.isListEmpty(multiPicUrls)) {
                urls.addAll(multiPicUrls);
            }
            if (!TextUtils.isEmpty(adImageUrl)) {
                urls.add(adImageUrl);
            }
        } else {
            if (!TextUtils.isEmpty(adImageUrl)) {
                urls.add(adImageUrl);
            }
            if (!CommonUtils2.isListEmpty(multiPicUrls)) {
                urls.addAll(multiPicUrls);
            }
        }

        String adLogoUrl = adBaseData.getAdLogoUrl();
        String sourcelogoUrl = adBaseData.getSourcelogoUrl();
        String iconUrl = adBaseData.getIconUrl();
        JJComplianceInfo complianceInfo = adBaseData.getComplianceInfo();
        // 隐私政策、权限列表、产品功能
        String privacyUrl = "";
        String permissionUrl = "";
        String functionDescUrl = "";

        // Compliance links are read only when the info object exists. Otherwise the empty defaults
        // are dropped by the isEmpty checks below.
        if (complianceInfo != null) {
            functionDescUrl = adBaseData.getComplianceInfo().getFunctionDescUrl();
            permissionUrl = adBaseData.getComplianceInfo().getPermissionUrl();
            privacyUrl = adBaseData.getComplianceInfo().getPrivacyUr();
        }

        if (!TextUtils.isEmpty(adLogoUrl)) {
            urls.add(adLogoUrl);
        }
        if (!TextUtils.isEmpty(sourcelogoUrl)) {
            urls.add(sourcelogoUrl);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            urls.add(iconUrl);
        }
        if (!TextUtils.isEmpty(functionDescUrl)) {
            urls.add(functionDescUrl);
        }
        if (!TextUtils.isEmpty(permissionUrl)) {
            urls.add(permissionUrl);
        }
        if (!TextUtils.isEmpty(privacyUrl)) {
            urls.add(privacyUrl);
        }

        // 1 快手, 2 百青藤, 3 穿山甲, 4 广点通, 5 vivo, 6 oppo
        for (int i = 0; i < urls.size(); i++) {
            String s = urls.get(i);
            if (s != null) {
                if (s.contains(".baidustatic.com/") || s.contains(".baidu.com/") || s.contains("cdn.bcebos.com/")) {
                    return 2;
                }
                if (s.contains(".ugdtimg.com/") || s.contains("appinfo.gdt.qq.com/")) {
                    return 4;
                }
                if (s.contains("-toutiao.com/") || s.contains(".toutiao.com/")) {
                    return 3;
                }
                // Because && binds tighter than ||, this matches either of the first two
                // fragments, or the channel parameter together with the .pinduoduo.com/ fragment.
                if (s.contains(".adkwai.com/") || s.contains(".adukwai.com/") || s.contains("ads_channel=mrk_ks")
                        && s.contains(".pinduoduo.com/")) {
                    return 1;
                }
                if (s.contains("adnetstatic.vivo") || s.contains(".vivo.com.cn/")) {
                    return 5;
                }
                if (s.contains(".heytapimage.com/") || s.contains(".heytapimage.")) {
                    return 6;
                }
            }
        }
        return -1;
    }

    /**
     * Codes 1 to 6 map to their own mark drawables. Any other value, including the -1 from
     * detectPlatform, gets the generic mark.
     */
    public Integer getPlatformMarkRes(int platform) {
        if (platform == 1) {
            return R.drawable.smart_ad_mark_kuaishou;
        } else if (platform == 2) {
            return R.drawable.smart_ad_mark_baiqingteng;
        } else if (platform == 3) {
            return R.drawable.smart_ad_mark_chuanshanjia;
        } else if (platform == 4) {
            return R.drawable.smart_ad_mark_gdt;
        }else if (platform == 5) {
            return R.drawable.smart_ad_mark_vivo;
        }else if (platform == 6) {
            return R.drawable.smart_ad_mark_oppo;
        }
        return R.drawable.smart_ad_mark_uni;
    }
}
