/*
 * Renders one WMNativeAdData native draw ad inside this FrameLayout. The constructors inflate a
 * fixed layout and keep its media container, cover image and info view. fillAdData then adds
 * either that layout or a container supplied by the ad info, shows a video or a Glide-loaded
 * image, and registers clickable views so exposure, click and close events reach the feed
 * listener. The partner ad stored by fillAdData is what onDestroy later destroys. Both teardown
 * paths clear children and detach this view from its parent.
 */
package com.smart.system.advertisement.toBid.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.JJAdNativeBaseViewBinder;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.TTGroMorePackage.view.SmartNativeADUnifiedAdInfoView;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.server.UploadStatisticsManager;
import com.windmill.sdk.natives.WMNativeAdData;

import java.util.List;

public class NativeDrawAdView extends AdBaseView<WMNativeAdData> {
    private static final String TAG = NativeDrawAdView.class.getSimpleName();
    private View mRootView;
    private FrameLayout mMediaContainer;
    private ImageView mImgCover;
    private SmartNativeADUnifiedAdInfoView mADUnifiedAdInfoView;

    /**
     * Constructor for views created in code. It runs the full constructor chain, which inflates
     * the layout, and only then stores the config, the source id and the "Tobid" net type on the
     * base class.
     */
    public NativeDrawAdView(Context context, AdConfigData adConfigData, String fromId) {
        this(context, null);
        mAdConfigData = adConfigData;
        mFromId = fromId;
        setNetType("Tobid");
    }

    @Override
    public void destoryViewAddScreenFailed() {
        super.destoryViewAddScreenFailed();
        removeAllViews();
        // The parent may be null or may not be a ViewGroup, and the instanceof check covers both
        // cases before removal.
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
        // The partner ad is set in fillAdData; if no fill happened there is nothing to release.
        if (getPartnerAd() != null) {
            getPartnerAd().destroy();
        }
        // Gives the statistics manager a chance to flush queued events once the ad is gone.
        // Whether it actually uploads is decided inside uploadIfNeeded.
        UploadStatisticsManager.getInstance(getContext()).uploadIfNeeded();
    }

    public NativeDrawAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeDrawAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NativeDrawAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AdDebugLog.logDebug(TAG, "TTGroNativeDrawAdView: ");
        // Inflated with no parent and attachToRoot false, so mRootView stays detached until
        // fillAdData decides whether to add it or a third-party container.
        mRootView = LayoutInflater.from(context).inflate(R.layout.smart_ad_native_draw_ad, null, false);
        mMediaContainer = mRootView.findViewById(R.id.gromore_media_view);
        mImgCover = mRootView.findViewById(R.id.big_img_src);
        mADUnifiedAdInfoView = mRootView.findViewById(R.id.ad_info_view);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * Binds one ad to the prepared views. getContext() must be an Activity, because it is cast for
     * both the third-party container and registerViewForInteraction. Each call adds one more child
     * to this view, while the video branch clears the media container first.
     */
    public void fillAdData(ToBidAdInfo adInfo, JJAdManager.NativeAdEventListener nativeAdEventListener, AdConfigData adConfigData, String fromId) {
        mADUnifiedAdInfoView.setAdInfo(adInfo);

        //广告区域点击事件
        List<View> list = mADUnifiedAdInfoView.getClickableViews();
        // The media area and the cover image are appended to the info view's clickable list, so
        // taps on the picture or the video count as ad clicks.
        list.add(mMediaContainer);
        list.add(mImgCover);
        setPartnerAd((WMNativeAdData) adInfo.getPartnerAd());
        // When the ad needs its own third-party container, that container fills this view (-1 is
        // MATCH_PARENT) instead of mRootView. mRootView is still the view registered for
        // interaction below.
        if (adInfo.isNeedThirdAdContainer()) {
            addView(adInfo.getThirdParteAdContainer(((Activity) getContext())), -1, -1);
        } else {
            addView(mRootView, -1, -1);
        }
        if (adInfo.getVideoView() != null) {
            //视频
            AdDebugLog.logDebug(TAG, "fillAdData video");
            // Clearing first keeps a refill from stacking a second video view in the container.
            mMediaContainer.removeAllViews();
            mMediaContainer.setVisibility(View.VISIBLE);
            mImgCover.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mMediaContainer.addView(adInfo.getVideoView(), params);
        } else if (adInfo.getVideoView() == null && !TextUtils.isEmpty(adInfo.getAdImageUrl())) {
            //图片
            AdDebugLog.logDebug(TAG, "fillAdData Img");
            // The image path is taken only when there is no video and the image URL is non-empty.
            // With neither, the visibility of both media views is left as it was.
            mMediaContainer.setVisibility(View.GONE);
            mImgCover.setVisibility(View.VISIBLE);
            // A custom ImageViewTarget draws the image with CENTER_INSIDE, which scales it down to
            // fit without cropping. A null resource leaves the view unchanged.
            Glide.with(getContext()).load(adInfo.getAdImageUrl()).into(new ImageViewTarget<Drawable>(mImgCover) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    AdDebugLog.logDebug(TAG, "fillAdData setResource  ");
                    if (resource != null) {
                        int iH = resource.getIntrinsicHeight();
                        int iW = resource.getIntrinsicWidth();
                        AdDebugLog.logDebugFormat(TAG, "fillAdData setResource h:%d w:%d ", iH, iW);
                        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        view.setImageDrawable(resource);
                    }
                }
            });
        }
        // Registers the root layout and the clickable and creative views with the ad, and the
        // binder below maps this layout's view ids. Exposure and click call super first, then
        // forward to the feed listener if one is set. Close only asks the feed listener to remove
        // the view.
        adInfo.registerViewForInteraction(((Activity) getContext()), mRootView, list, mADUnifiedAdInfoView.getCreativeViews(),
                new AdBaseData.AdInteractionListener() {
                    @Override
                    public void onAdExposure() {
                        super.onAdExposure();
                        if (getFeedViewOperateListener() != null) {
                            getFeedViewOperateListener().onADExposure();
                        }

                    }

                    @Override
                    public void onAdClick() {
                        super.onAdClick();
                        if (getFeedViewOperateListener() != null) {
                            getFeedViewOperateListener().onAdClick();
                        }
                    }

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
                },
                new JJAdNativeBaseViewBinder.Builder(R.layout.smart_ad_native_draw_ad)
                        .mainImageId(R.id.big_img_src)
                        .titleId(R.id.text_title)
                        .descriptionTextId(R.id.text_desc)
                        .callToActionId(R.id.img_logo_download)
                        .iconImageId(R.id.img_brand)
                        .logoLayoutId(R.id.tt_ad_logo)
                        .mediaViewIdId(R.id.gromore_media_view)
                        .build());
    }
}
