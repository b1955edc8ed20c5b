/*
 * Renders a native ad inside the interstitial dialog and wires it to the ad SDK. `fillAdData`
 * inflates the layout and fills it from NativeAdData: media, icon, title, app-download details and
 * the ad logo. It then starts a pulsing animation on the action button and registers the click and
 * creative views with the ad data. `setAdText` and the slide-action flag must be set before
 * `fillAdData`, since both are read only there. `release` stops the pulse, and close taps are
 * forwarded to the AdViewEventListener's onClickRemoved.
 */
package com.smart.system.weather.ad;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.log.Logger;

import com.smart.system.advertisement.JJAdNativeBaseViewBinder;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.browser.BrowserActivity;
import com.smart.system.commonlib.browser.BrowserActivityParams;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoNativeInterstitialAdViewBinding;
import com.smart.system.infostream.entity.AppDownStatus;
import com.smart.system.infostream.entity.NativeAdData;
import com.smart.system.infostream.ui.ad.view.AbsNativeAdView;
import com.smart.system.infostream.ui.ad.view.SlideActionLayerView;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;

import thumb.ThumbImageHelper;

public class NativeInterstitialAdView extends AbsNativeAdView {

    /**
     * Created once by setupBinding and read throughout fillAdData, so fillAdData must run before
     * any binding access.
     */
    private SmartInfoNativeInterstitialAdViewBinding binding;
    /**
     * Kept so release can cancel the otherwise endless animation.
     */
    private Animator pulseAnimator;
    private String adText;

    public NativeInterstitialAdView(@NonNull Context context) {
        super(context);
    }

    /**
     * Applied only when the binding is first inflated; calling this after fillAdData has no
     * visible effect.
     */
    public void setAdText(String text){
        adText = text;
    }

    @Override
    public void release() {
        // Cancel stops the infinite repeat, and nulling makes further release calls do nothing.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
    }

    private void setupBinding(ViewGroup parent) {
        // The guard keeps the layout from being inflated twice; a later call keeps the first
        // parent.
        if (binding == null) {
            // attachToParent is true, so the inflated root is added to the given parent directly.
            binding = SmartInfoNativeInterstitialAdViewBinding.inflate(LayoutInflater.from(getContext()),
                    parent, true);
            if(adText != null){
                binding.adText.setText(adText);
            }
            // Gives the action button a solid red background with a 50 corner radius.
            DrawableCreater.create(getContext())
                    .setSolidColor(0xFFF34E4E)
                    .setCornerRadius(50)
                    .into(binding.btnAction);
        }
    }

    @Override
    public void fillAdData(NativeAdData adData) {
        super.fillAdData(adData);

        // When the ad supplies its own container, the layout goes inside it and the container is
        // added here at full width and wrap height; otherwise the layout is inflated straight into
        // this view.
        ViewGroup container = adData.getAdContainer(getContext());
        if (container != null) {
            setupBinding(container);
            this.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            setupBinding(this);
        }

        if(supportAdSlideAction){
            slideActionLayer = new SlideActionLayerView(getContext());
            // The layer is appended at the end of adBodyRound with height 0; the listener below
            // sizes it.
            binding.adBodyRound.addView(slideActionLayer, -1, 0);
            setSlideActionView(slideActionLayer.getGestureControlView());
            // keep the slide action layer as tall as the ad body
            binding.adBody.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int oldHeight = oldBottom - oldTop;
                    int newHeight = bottom - top;
                    // Only real height changes differing from the current params trigger an
                    // update, e.g. a body going 0 to 600 sets the layer to 600, and later layouts
                    // at 600 skip setLayoutParams so layout does not loop.
                    if (newHeight != oldHeight) {
                        ViewGroup.LayoutParams lp = slideActionLayer.getLayoutParams();
                        if (newHeight != lp.height) {
                            if (Logger.debugEnabled) {
                                Logger.debugFormat(logTag, "onLayoutChange: %d -> %d, lp.height[%d]-->height[%d]", oldHeight, newHeight, lp.height, newHeight);
                            }
                            lp.height = newHeight;
                            slideActionLayer.setLayoutParams(lp);
                        }
                    }
                }
            });
        }



        int adStyle = adData.getAdStyle();
        View mediaView = adData.getVideoView();
        // Only the first image URL is used, both for the thumbnail and for the video's blurred
        // background.
        String imageUrl = CollectionUtils.getOrNull(adData.getImageUrls(), 0);
        boolean isAppDownload = adData.isAppDownload();
        String showTitle = adData.getShowTitle();

        if (Logger.debugEnabled) {
            Logger.debugFormat(logTag, "fillAdData 广告布局类型[%d] imageUrl:%s, videoView:%s, isAppDownload:%s, showTitle:%s", adStyle,
                    imageUrl, mediaView, isAppDownload, showTitle);
        }

        // A video view takes precedence: the thumbnail is hidden, and the image URL only feeds the
        // optional blurred backdrop.
        if (mediaView != null) {
            binding.ivThumb.setVisibility(View.GONE);
            binding.videoViewContainer.setVisibility(View.VISIBLE);
            if (adData.needBlurBackground()) {
                ThumbImageHelper.loadVideoBlurBackground(getContext(), binding.videoViewContainer, binding.thumbCntr, imageUrl, binding.ivThumbBlur);
            }
            binding.videoViewContainer.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            binding.ivThumb.setVisibility(View.VISIBLE);
            binding.videoViewContainer.setVisibility(View.GONE);
            if (Logger.debugEnabled) {
                Logger.debugFormat(logTag, "fillAdData imageUrl:%s", imageUrl);
            }
            // No video, so the image is loaded into the thumbnail together with a blurred copy in
            // ivThumbBlur.
            ThumbImageHelper.loadThumbWithBlur(logTag, imageUrl, binding.ivThumb, binding.ivThumbBlur, new float[]{0f, 0.99f});
        }

        // 设置icon
        if (!TextUtils.isEmpty(adData.getIconUrl())) {
            binding.icon.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext())
                    .load(adData.getIconUrl())
                    .into(binding.icon);
        } else {
            binding.icon.setVisibility(View.GONE);
        }

        binding.tvTitle.setText(showTitle);
        // Tells the ad SDK which view ids in this layout play which role; the call-to-action and
        // logo ids are added conditionally below.
        JJAdNativeBaseViewBinder.Builder viewBinder =
                new JJAdNativeBaseViewBinder.Builder(R.layout.smart_info_native_interstitial_ad_view)
                        .mainImageId(binding.ivThumb.getId())
                        .dislikeId(binding.comBoxMisLike.getId())
                        .titleId(binding.tvTitle.getId())
                        .setPermissonId(binding.btnPerms.getId())
                        .setPrivacyId(binding.btnPrivacyPolicy.getId())
                        .setFunctionId(binding.btnFunction.getId())
                        .setAppVersionId(binding.tvVer.getId())
                        .setAppDevelopId(binding.tvAppPublisher.getId());


        // Click views and creative views are kept apart so registerAdView can treat the body,
        // title and media separately from the action button.
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();

        // 注册广告整体区域
        clickViews.add(binding.adBody);
        // 注册广告标题
        clickViews.add(binding.tvTitle);

        clickViews.add(binding.ivThumb);
        clickViews.add(binding.videoViewClickStub);

        // 注册下载按钮
        creativeViews.add(binding.btnAction);

        // Download ads show status and progress on the button and publisher and version rows with
        // links, and only here is the button registered as the call-to-action.
        if (isAppDownload) {
            AppDownStatus downStatus = adData.getDownStatus();
            int progress = adData.getDownProgress();
            binding.btnAction.setText(AppDownStatus.getBtnText(downStatus, progress));
            binding.comBoxAuthor.setText(adData.getAppName());

            binding.appInfo1.setVisibility(VISIBLE);
            binding.appInfo2.setVisibility(VISIBLE);

            binding.tvAppPublisher.setText(adData.getAppPublisher());
            binding.tvVer.setText(adData.getAppVersion());

            binding.btnFunction.setOnClickListener(v -> openProductPage(adData, v));
            binding.btnPerms.setOnClickListener(v -> openPermissionPage(adData, v));
            binding.btnPrivacyPolicy.setOnClickListener(v -> openPrivacyPage(adData, v));

            viewBinder.callToActionId(binding.btnAction.getId());
        } else {
            // Other ads get a fixed detail label, show the ad source instead of an app name, and
            // hide the app rows.
            binding.btnAction.setText("查看详情");
            // 显示广告来源（下方）
            binding.comBoxAuthor.setText(adData.getAdSource());

            binding.appInfo1.setVisibility(GONE);
            binding.appInfo2.setVisibility(GONE);

            binding.tvVer.setText(null);
        }

        // Scales the button between 1.015 and 0.985 every 300ms, reversing forever, so one full
        // grow-and-shrink cycle takes 600ms.
        ObjectAnimator valueAnimator = ObjectAnimator.ofPropertyValuesHolder(
                binding.btnAction,
                PropertyValuesHolder.ofFloat("scaleX", 1.015f, 0.985f),
                PropertyValuesHolder.ofFloat("scaleY", 1.015f, 0.985f));
        valueAnimator.setDuration(300);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.start();
        pulseAnimator = valueAnimator;


        Integer adLogoResId = adData.getAdLogoResId();
        String adLogoUrl = adData.getAdLogoUrl();
        Bitmap bmpLogo = adData.getAdLogoBitmap();
        Logger.debugFormat(logTag, "fillAdData adLogoUrl:%s, bmpLogo:%s, adLogoResId:%s", adLogoUrl, bmpLogo, adLogoResId);
        // Logo sources are tried in the order resource id, bitmap, then URL; only when none exists
        // is the container id handed to the binder through logoLayoutId.
        if(adLogoResId != null){
            binding.adLogoCntr.setVisibility(View.VISIBLE);
            binding.ivAdLogo.setImageResource(adLogoResId);
        }else if (bmpLogo != null) {
            binding.adLogoCntr.setVisibility(View.VISIBLE);
            binding.ivAdLogo.setImageBitmap(bmpLogo);
        } else if (!TextUtils.isEmpty(adLogoUrl)) {
            binding.adLogoCntr.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext()).load(adLogoUrl).into(binding.ivAdLogo);
        } else {
            viewBinder.logoLayoutId(binding.adLogoCntr.getId());
        }

        // 注册广告View
        adData.registerAdView((Activity) getContext(),
                binding.getRoot(),
                clickViews,
                creativeViews,
                viewBinder.build()
        );

        // 设置[点击关闭]监听器
        binding.comBoxMisLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, tapping close does nothing.
                if (adViewEventListener != null) {
                    adViewEventListener.onClickRemoved();
                }
            }
        });
    }

    /**
     * Each of these openers starts a browser page with one of the ad's URLs and a fixed title, for
     * product functions, permissions and privacy policy in turn.
     */
    private void openProductPage(NativeAdData adData, View v) {
        BrowserActivity.start(((Activity)getContext()), BrowserActivityParams
                .create().setUrl(adData.getFunctionUrl())
                .setTitle("产品功能"));
    }

    private void openPermissionPage(NativeAdData adData, View v) {
        BrowserActivity.start(((Activity)getContext()), BrowserActivityParams
                .create().setUrl(adData.getPermissionUrl())
                .setTitle("权限列表"));
    }

    private void openPrivacyPage(NativeAdData adData, View v) {
        BrowserActivity.start(((Activity)getContext()), BrowserActivityParams
                .create().setUrl(adData.getPrivacyUrl())
                .setTitle("隐私政策"));
    }
}
