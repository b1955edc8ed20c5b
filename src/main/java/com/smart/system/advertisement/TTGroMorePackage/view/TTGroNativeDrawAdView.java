/*
 * Shows one draw-style native ad inside a fixed inflated layout with a media container, a main
 * image and an info view. After construction, fillAdData fills the info view and hands the ad its
 * click and creative views so the ad data can report clicks, closes and exposures back to the feed
 * listener. It then shows either the ad's own video view or a Glide-loaded image. Teardown
 * detaches the view from its parent; only onDestroy also destroys the partner ad and asks for a
 * statistics upload.
 */
package com.smart.system.advertisement.TTGroMorePackage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.JJAdNativeBaseViewBinder;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.server.UploadStatisticsManager;

import java.util.List;

/**
 * 穿山甲 自渲染视频
 */
public class TTGroNativeDrawAdView extends AdBaseView<TTDrawFeedAd> {
    private static final String TAG = TTGroNativeDrawAdView.class.getSimpleName();
    private ImageView adImageView;

    private FrameLayout videoContainer;
    private SmartNativeADUnifiedAdInfoView adInfoView;


    public TTGroNativeDrawAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTGroNativeDrawAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Inflating with attachToRoot true makes the layout's children direct children of this view,
     * so the three lookups below must come after the inflate or they return null.
     */
    public TTGroNativeDrawAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AdDebugLog.logDebug(TAG, "TTGroNativeDrawAdView: ");
        LayoutInflater.from(context).inflate(R.layout.smart_ad_native_draw_ad, this, true);
        videoContainer = findViewById(R.id.gromore_media_view);
        adImageView = findViewById(R.id.big_img_src);
        adInfoView = findViewById(R.id.ad_info_view);
    }

    /**
     * Programmatic entry point: it delegates with null attributes, then stores the config and
     * source id in the inherited fields and tags the network type as "TTGM".
     */
    public TTGroNativeDrawAdView(Context context, AdConfigData mAdConfigData, String mFromId) {
        this(context, null);
        this.mAdConfigData = mAdConfigData;
        this.mFromId = mFromId;
        setNetType("TTGM");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * Clears children and detaches from a ViewGroup parent, but unlike onDestroy it neither
     * destroys the partner ad nor triggers a statistics upload.
     */
    @Override
    public void destoryViewAddScreenFailed() {
        super.destoryViewAddScreenFailed();
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy");
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }

        // The partner ad is only set in fillAdData, so this check covers a view destroyed before
        // it was ever filled.
        if (getPartnerAd() != null) {
            getPartnerAd().destroy();
        }
        UploadStatisticsManager.getInstance(getContext()).uploadIfNeeded();
    }

    public void fillAdData(TTGroDrawNativeData ttGroMoreNativeData, JJAdManager.NativeAdEventListener nativeAdListener, AdConfigData mAdConfigData, String mFromId) {
        adInfoView.setAdInfo(ttGroMoreNativeData);
        // The video container and main image join the info view's clickable views, so taps on
        // either media area count as ad clicks.
        List<View> clickViews = adInfoView.getClickableViews();
        clickViews.add(videoContainer);
        clickViews.add(adImageView);
        // onDestroy later destroys the partner ad.
        setPartnerAd(ttGroMoreNativeData.getPartnerAd());
        // The context must be an Activity, or this cast throws ClassCastException; the ad SDK
        // registers interaction against it and this view.
        ttGroMoreNativeData.registerViewForInteraction((Activity) getContext(), this, clickViews, adInfoView.getCreativeViews(), new AdBaseData.AdInteractionListener() {
            // Each callback runs the base listener's handling first and then forwards to the feed
            // listener only when one is set, since a view may have no listener.
            @Override
            public void onAdClick() {
                super.onAdClick();
                if (getFeedViewOperateListener() != null)
                    getFeedViewOperateListener().onAdClick();
            }

            // A close is reported to the feed as a request to remove this view, with no base
            // handling before it.
            @Override
            public void onAdClosed() {
                if (getFeedViewOperateListener() != null)
                    getFeedViewOperateListener().onRemoveView();
            }

            @Override
            public void onAdExposure() {
                super.onAdExposure();
                if (getFeedViewOperateListener() != null)
                    getFeedViewOperateListener().onADExposure();
            }

            @Override
            public void onADStatusChanged() {
                super.onADStatusChanged();
            }
        }, new JJAdNativeBaseViewBinder.Builder(R.layout.smart_ad_native_draw_ad)
                .mediaViewIdId(R.id.gromore_media_view)
                .descriptionTextId(R.id.text_desc)
                .mainImageId(R.id.big_img_src)
                .titleId(R.id.text_title)
                .logoLayoutId(R.id.tt_ad_logo)
                .callToActionId(R.id.img_logo_download)
                .iconImageId(R.id.img_brand)
                .build());
        // A video view takes precedence over the image. If there is no video and the image URL is
        // empty, neither branch runs and both views keep their layout visibility.
        if (ttGroMoreNativeData.getVideoView() != null) {
            //有个视频播放
            videoContainer.removeAllViews();
            videoContainer.setVisibility(VISIBLE);
            adImageView.setVisibility(GONE);
            // A view that already has a parent cannot be added to another ViewGroup; addView would
            // throw IllegalStateException, so it is detached first.
            AdBaseView.removeFromParent(ttGroMoreNativeData.getVideoView());
            // Full width with natural height, centred in the container, keeps the video's own
            // aspect instead of stretching it.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            videoContainer.addView(ttGroMoreNativeData.getVideoView(),
                    params);
        } else if (ttGroMoreNativeData.getVideoView() == null && !TextUtils.isEmpty(ttGroMoreNativeData.getAdImageUrl())) {
            videoContainer.setVisibility(GONE);
            adImageView.setVisibility(VISIBLE);
            // A custom target replaces Glide's default image setting so the intrinsic size can be
            // logged and CENTER_INSIDE applied. That scale type shrinks a large image to fit and
            // never enlarges a small one.
            Glide.with(getContext()).load(ttGroMoreNativeData.getAdImageUrl()).into(new ImageViewTarget<Drawable>(adImageView) {

                @Override
                protected void setResource(@Nullable Drawable resource) {
                    // A null resource is ignored, leaving whatever the image view already shows.
                    if (resource != null) {
                        int height = resource.getIntrinsicHeight();
                        int width = resource.getIntrinsicWidth();
                        AdDebugLog.logDebugFormat(TAG, "fillAdData setResource h:%d w:%d ", height, width);

                        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        view.setImageDrawable(resource);
                    }
                }
            });
        }


    }
}
