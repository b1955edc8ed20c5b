/*
 * Renders a bytedance draw-feed ad inside a layout that holds an info view, a media container for
 * video and a large image view. fillAdData fills the info view and registers it, together with the
 * media and image views, with the ad through a view binder that maps the layout ids. It forwards
 * exposure, click and close events to the feed operate listener and keeps the partner ad for
 * destruction. It then shows either the ad's video view or its image loaded with Glide. onDestroy
 * detaches the view, destroys the partner ad and triggers a statistics upload.
 */
package com.smart.system.advertisement.TTADPackage.view;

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
import com.smart.system.advertisement.TTGroMorePackage.view.SmartNativeADUnifiedAdInfoView;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.server.UploadStatisticsManager;

import java.util.List;

public class NativeDrawAdView extends AdBaseView<TTDrawFeedAd> {

    private static final String TAG = NativeDrawAdView.class.getSimpleName();

    private SmartNativeADUnifiedAdInfoView adInfoView;

    private FrameLayout mediaContainer;
    private ImageView imageView;

    public NativeDrawAdView(Context context, AdConfigData mAdConfigData, String mFromId) {
        this(context, null);
        this.mAdConfigData = mAdConfigData;
        this.mFromId = mFromId;
        // Tags this view with the "TT" network type for the base class.
        setNetType("TT");
    }

    @Override
    public void destoryViewAddScreenFailed() {
        // After the base handling, this only empties and detaches the view; unlike onDestroy, it
        // neither destroys the partner ad nor uploads statistics.
        super.destoryViewAddScreenFailed();

        removeAllViews();
        if(getParent() instanceof ViewGroup){
            ((ViewGroup)getParent()).removeView(this);
        }
    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy");

        removeAllViews();

        if(getParent() instanceof ViewGroup){
            ((ViewGroup)getParent()).removeView(this);
        }

        // Destroys the SDK ad stored by fillAdData; the check covers the case where no partner ad
        // has been set.
        if (getPartnerAd() != null) {
            getPartnerAd().destroy();
        }

        UploadStatisticsManager.getInstance(getContext()).uploadIfNeeded();
    }

    public NativeDrawAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeDrawAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NativeDrawAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AdDebugLog.logDebug(TAG, "TTGroNativeDrawAdView: ");
        // The same layout id is passed to the view binder in fillAdData, so the ids registered
        // there match the views found here.
        LayoutInflater.from(context).inflate(R.layout.smart_ad_native_draw_ad, this, true);

        mediaContainer = findViewById(R.id.gromore_media_view);
        imageView = findViewById(R.id.big_img_src);
        adInfoView = findViewById(R.id.ad_info_view);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


    }

    //渲染一个Draw视图广告
    public void fillAdData(final TTDrawNativeAdData drawNativeAdData, final JJAdManager.NativeAdEventListener adEventListener, final AdConfigData mAdConfigData, final String fromId) {
        adInfoView.setAdInfo(drawNativeAdData);
        // The info view's clickable list is extended with the media container and the image, so
        // both video and image areas count as clicks.
        List<View> clickViewList = adInfoView.getClickableViews();
        clickViewList.add(mediaContainer);
        clickViewList.add(imageView);
        // The context is cast to Activity, so this view must be created with an Activity context
        // or the cast throws ClassCastException.
        drawNativeAdData.registerViewForInteraction((Activity) getContext(), this, clickViewList, adInfoView.getCreativeViews(), new AdBaseData.AdInteractionListener() {

            @Override
            public void onAdExposure() {
                if (getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onADExposure();
                }
            }
            @Override
            public void onAdClick() {
                if (getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onAdClick();
                }
            }

            // Status changes get only the default handling; exposure, click and close are
            // forwarded only when an operate listener is set.
            @Override
            public void onADStatusChanged() {
                super.onADStatusChanged();
            }

            @Override
            public void onAdClosed() {
                if (getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onRemoveView();
                }
            }

        },new JJAdNativeBaseViewBinder.Builder(R.layout.smart_ad_native_draw_ad)
                .mediaViewIdId(R.id.gromore_media_view)
                .descriptionTextId(R.id.text_desc)
                .mainImageId(R.id.big_img_src)
                .titleId(R.id.text_title)
                .logoLayoutId(R.id.tt_ad_logo)
                .callToActionId(R.id.img_logo_download)
                .iconImageId(R.id.img_brand)
                .build());

        // The partner ad is stored so that onDestroy can destroy it later.
        setPartnerAd(drawNativeAdData.getPartnerAd());
        // 获得视频播放view, 渲染视频广告
        if (drawNativeAdData.getVideoView() != null) {
            // Video branch: it clears old content, shows the container and hides the image so only
            // one medium is visible.
            mediaContainer.removeAllViews();
            mediaContainer.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
            // A View can have only one parent, so the video view is detached from any earlier
            // container before addView, which would otherwise throw.
            AdBaseView.removeFromParent(drawNativeAdData.getVideoView());
            FrameLayout.LayoutParams videoContainerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            videoContainerParams.gravity = Gravity.CENTER;
            mediaContainer.addView(drawNativeAdData.getVideoView(), videoContainerParams);

        } else if(drawNativeAdData.getVideoView() == null && ! TextUtils.isEmpty(drawNativeAdData.getAdImageUrl())) {
            // The image branch runs only when there is no video and the URL is non-empty; with
            // neither, both views keep their layout visibility.
            mediaContainer.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            Glide.with(getContext())
                    .load(drawNativeAdData.getAdImageUrl())
                    .into(new ImageViewTarget<Drawable>(imageView) {
                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            // A null drawable is ignored; CENTER_INSIDE fits the image inside the
                            // view without cropping or enlarging it.
                            if(resource != null){
                                AdDebugLog.logDebugFormat(TAG, "fillAdData setResource h:%d w:%d ", resource.getIntrinsicHeight(), resource.getIntrinsicWidth());
                                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                view.setImageDrawable(resource);
                            }
                        }
                    });

        }
    }

}
