/*
 * Wraps a partner SDK NativeResponse as a portrait, draw-style video ad in the app's AdBaseData
 * model. fillAdData copies the response's text, image, size, logo and compliance fields into the
 * base data, picks a style and builds a FeedPortraitVideoView bound to the response.
 * registerViewForInteraction then hands that video view to the response, so an SDK exposure starts
 * playback, and exposure and click events are reported and passed to both the per-call listener
 * and the listener kept from fillAdData. fillAdData must therefore run before registration, and
 * each teardown path drops the kept listener.
 */
package com.smart.system.advertisement.BMOBADPackage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.IFeedPortraitListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.JJAdNativeBaseViewBinder;
import com.smart.system.advertisement.JJComplianceInfo;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.commonlib.CollectionUtils;

import java.util.List;

public class BmobDrawNativeAd extends AdBaseData<NativeResponse> {
    private static final String TAG = "BmobDrawNativeData";

    /**
     * Listener supplied to fillAdData; it gets exposure and click events alongside the
     * per-registration listener and is set to null on every teardown so no later SDK callback
     * reaches it.
     */
    private JJAdManager.NativeAdEventListener feedListener;

    /**
     * Calls the base onDestory, not this class's override, so the listener is cleared here but the
     * video view is not stopped.
     */
    @Override
    public void closeAd() {
        super.closeAd();
        super.onDestory();
        feedListener = null;
    }

    /**
     * Runs when showing fails; stops the portrait video if fillAdData created one, then drops the
     * listener.
     */
    @Override
    public void destoryAddWhenScreenFailed() {
        super.destoryAddWhenScreenFailed();
        if (getVideoView() != null) {
            ((FeedPortraitVideoView) getVideoView()).stop();
        }
        feedListener = null;
    }

    /**
     * Download handling is not offered: no download is reported as needed, the status is -1, and
     * the pause and resume calls below do nothing.
     */
    @Override
    public boolean isNeedDownloadApp() {
        return false;
    }

    @Override
    public int getDownloadStatus() {
        return -1;
    }

    @Override
    public void resumeAppDownload() {

    }

    @Override
    public void pauseAppDownload() {

    }

    @Override
    public void onDestory() {
        super.onDestory();
        if (getVideoView() != null) {
            ((FeedPortraitVideoView) getVideoView()).stop();
        }
        feedListener = null;
    }

    /**
     * The base class does its own registration first, then the SDK registration runs; getPartnerAd
     * and getVideoView must already be set by fillAdData.
     */
    @Override
    public void registerViewForInteraction(Activity activity, View container,
                                           List<View> clickableViews,
                                           List<View> creativeViews,
                                           final AdBaseData.AdInteractionListener listener,
                                           JJAdNativeBaseViewBinder viewBinder) {
        super.registerViewForInteraction(activity, container, clickableViews,
                creativeViews, listener, viewBinder);
        registerInteraction(activity, container, clickableViews, creativeViews, listener, viewBinder);
    }


    /**
     * A View holds a single OnClickListener, so setting this one after the base call makes it the
     * container's listener; a click is ignored when the config or from ID is missing, otherwise
     * its time is recorded and a click is reported.
     */
    @Override
    public void setOnClick(final View container) {
        super.setOnClick(container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDebugLog.logDebug(TAG, "bmob ad click ->");
                if (mAdConfig == null || getFromID() == null) {
                    return;
                }
                long click_time = System.currentTimeMillis();
                setAd_click_time(click_time);
                AdEventReporter.reportAdClick(container.getContext(), mAdConfig.getAdConfigData(), getFromID(), BmobDrawNativeAd.this, null);
            }
        });
    }

    @Override
    public void setAdLogoClick(View container) {
        super.setAdLogoClick(container);
    }

    @Override
    public LinearLayout getRefinedActButton(Context mContext) {
        return super.getRefinedActButton(mContext);
    }

    /**
     * Picks the rendering style from the configured style and anim percent, passing "5" as the
     * only allowed style and as the fallback; fillAdData reads the result through getAdStyleType
     * and treats -1 as failure.
     */
    private void adStyle(NativeResponse mAd) {
        setNativeAdStyleResult(AdUtils.pickNativeAdStyle(getmAdConfigData().getAdConfigData().getAdStyle(),
                CollectionUtils.toList(new String[]{"5"}), "5",
                getmAdConfigData().getAdConfigData().getAnimPercent()));
        AdDebugLog.logDebug(TAG, "myType= " + getAdStyleType());
    }


    /**
     * Fills every field from the response and builds the video view, then returns true only if a
     * style was picked; the fields stay filled even when it returns false.
     */
    public boolean fillAdData(Context context, final NativeResponse mAd, AdRequest adRequest, String fromId, final JJAdManager.NativeAdEventListener adListener) {
        feedListener = adListener;
        setmAdConfigData(adRequest);
        setAdCacheDataList(adRequest.cacheDataList);
        setAdCahcheState(adRequest.cacheState);
        setShowReason(adRequest.showReason);
        setRe_group_ad_time(adRequest.regroupAdTime);
        isUploadService = true;
        setPartnerAd(mAd);
        setNetType("BMOB");
        setFromID(fromId);
        setTitle(mAd.getTitle());
        setDesc(mAd.getDesc());
        setIconUrl(mAd.getIconUrl());
        setSource(mAd.getBrandName());
        setDuration(mAd.getDuration());
        setVideoUrl(mAd.getVideoUrl());
        setSourcelogoUrl(mAd.getIconUrl());
        // Uses getBaiduLogoUrl when getAdLogoUrl is null or empty.
        setAdLogoUrl(TextUtils.isEmpty(mAd.getAdLogoUrl()) ? mAd.getBaiduLogoUrl() : mAd.getAdLogoUrl());
        setNonWifiAutoPlay(mAd.isNonWifiAutoPlay());
        setAudoPlay(mAd.isAutoPlay());
        setBrandName(mAd.getBrandName());
        // Sizes are copied only when positive, so a zero size from the SDK leaves any earlier
        // value in place.
        if (mAd.getMainPicWidth() > 0)
            setMainImageWidth(mAd.getMainPicWidth());
        if (mAd.getMainPicHeight() > 0)
            setMainImageHeight(mAd.getMainPicHeight());
        if (mAd.getContainerHeight() > 0)
            setVideoHeight(mAd.getContainerHeight());
        if (mAd.getContainerWidth() > 0)
            setVideoWidth(mAd.getContainerWidth());
        setMultiPicUrls(mAd.getMultiPicUrls());
        // The main image is the single image URL if present, else the first of the multi-picture
        // list; if both are empty no image URL is set.
        if (!TextUtils.isEmpty(mAd.getImageUrl())) {
            setAdImageUrl(mAd.getImageUrl());
        } else {
            if (!CollectionUtils.isEmpty(mAd.getMultiPicUrls()))
                setAdImageUrl(CollectionUtils.getItem(mAd.getMultiPicUrls(), 0));
        }
        adStyle(mAd);
        updateActionType(mAd);
        // Compliance data is built from the response's app name, publisher, version and privacy,
        // function and permission links.
        JJComplianceInfo localComplianceInfo = new JJComplianceInfo();
        localComplianceInfo.setAppName(mAd.getBrandName());
        localComplianceInfo.setDeveloperName(mAd.getPublisher());
        localComplianceInfo.setPrivacyUr(mAd.getAppPrivacyLink());
        localComplianceInfo.setAppVersion(mAd.getAppVersion());
        localComplianceInfo.setFunctionDescUrl(mAd.getAppFunctionLink());
        localComplianceInfo.setPermissionUrl(mAd.getAppPermissionLink());
        setComplianceInfo(localComplianceInfo);
        // The SDK style type is stored as text, for example 28 becomes "28".
        setCp_ad_style(mAd.getStyleType() + "");
        // The function flag is 1 when there is no permission link and 0 when one exists.
        if (TextUtils.isEmpty(mAd.getAppPermissionLink())) {
            setCp_ad_function(1);
        } else {
            setCp_ad_function(0);
        }

        // Runs after setPartnerAd because createVideoView binds the new view to getPartnerAd.
        createVideoView(context);

        return getAdStyleType() != -1;
    }

    /**
     * Builds an unmuted portrait video view with a 1dp white-on-black progress bar, binds it to
     * the stored response and keeps it as the video view; the cast requires that response to be an
     * XAdNativeResponse.
     */
    private void createVideoView(Context context) {
        FeedPortraitVideoView _FeedPortraitVideoView = new FeedPortraitVideoView(context);
        _FeedPortraitVideoView.setVideoMute(false); // 视频初始化是否为静音状态,设置为false,为有声音状态
        _FeedPortraitVideoView.setUseDownloadFrame(true);
        _FeedPortraitVideoView.setShowProgress(true);    // 设置是否显示下部的进度条
        _FeedPortraitVideoView.setProgressBackgroundColor(Color.BLACK);
        _FeedPortraitVideoView.setProgressBarColor(Color.WHITE);
        _FeedPortraitVideoView.setProgressHeightInDp(1);

        // Playback events are only logged; none of them reaches the ad listeners.
        _FeedPortraitVideoView.setFeedPortraitListener(new IFeedPortraitListener() {
            @Override
            public void playCompletion() {  // 监听视频播放完成事件

                AdDebugLog.logDebug(TAG,"playCompletion==");
            }

            @Override
            public void playError() {
                AdDebugLog.logDebug(TAG,"playError==");

            }

            @Override
            public void playPause() {              // 监听视频暂停事件
                AdDebugLog.logDebug(TAG,"playPause==");
            }

            @Override
            public void playResume() {              // 监听视频续播事件
                AdDebugLog.logDebug(TAG,"playResume==");
            }


            @Override
            public void playRenderingStart() {              // 监听视频渲染完成，开始播放事件
                AdDebugLog.logDebug(TAG,"playRenderingStart==");
            }

            @Override
            public void pauseBtnClick() {  // 监听暂停按钮的点击事件
                Log.i(TAG, "pauseBtnClick");
            }

        });
        _FeedPortraitVideoView.setAdData((XAdNativeResponse) getPartnerAd());  // 绑定数据
        setVideoView(_FeedPortraitVideoView);
    }

    /**
     * Maps the SDK action type: 2 stays 2, and any other value, such as 0 or 3, becomes 1.
     */
    private void updateActionType(NativeResponse mAd) {
        int actType = mAd.getAdActionType();
        if (actType == 2) {
            setActionType(2);
        } else {
            setActionType(1);
        }
    }

    /**
     * The SDK gets the video view as the interaction view, plus the click and creative view lists;
     * playback, pausing and reporting are all driven from the callbacks registered here.
     */
    private void registerInteraction(Activity activity, View mContainer,
                                     List<View> mClickViewList,
                                     List<View> mCreativeViewList,
                                     final AdInteractionListener adInteractionListener,
                                     JJAdNativeBaseViewBinder jjAdNativeBaseViewBinder) {
        // 注册视频容器
        getPartnerAd().registerViewForInteraction(getVideoView(),
                mClickViewList,
                mCreativeViewList, new NativeResponse.AdInteractionListener() {
                    // Exposure starts playback, records the exposure time, reports exposure and
                    // show status, adds the partner position ID to smartCacheBlockedPosIds, then
                    // notifies both listeners.
                    @Override
                    public void onADExposed() {
                        AdDebugLog.logDebug(TAG,"onADExposed==");
                        ((FeedPortraitVideoView) getVideoView()).play();
                        //设置展示时间
                        long ad_exp_time = System.currentTimeMillis();
                        setAd_exp_time(ad_exp_time);
                        AdDebugLog.logDebug(TAG, "recyclerview feed show");
                        if (getmAdConfigData() != null) {
                            AdEventReporter.reportAdExposure(activity.getApplicationContext(), getmAdConfigData().getAdConfigData(), getFromID(), 0, "selfRenderingAd", BmobDrawNativeAd.this, null);
                            AdPreloader.smartCacheBlockedPosIds.add(getmAdConfigData().getAdConfigData().partnerPosId);
                        }
                        AdEventReporter.reportAdShowStatus(activity.getApplicationContext(), getmAdConfigData().getAdConfigData(), getFromID(), "selfRenderingAd");
                        AdPreloader.smartCacheBlockedPosIds.add(getmAdConfigData().getAdConfigData().partnerPosId);
                        if (adInteractionListener != null)
                            adInteractionListener.onAdExposure();
                        if (null != feedListener)
                            feedListener.onADExposure();

                    }

                    // An SDK click records the click time, reports the click and notifies both
                    // listeners.
                    @Override
                    public void onAdClick() {
                        AdDebugLog.logDebug(TAG,"onAdClick==");
                        AdDebugLog.logDebug(TAG, "recyclerview feed click");
                        //设置点击时间
                        setAd_click_time(System.currentTimeMillis());

                        AdEventReporter.reportAdClick(activity.getApplicationContext(), getmAdConfigData().getAdConfigData(), getFromID(), BmobDrawNativeAd.this, null);
                        if (adInteractionListener != null)
                            adInteractionListener.onAdClick();

                        if (null != feedListener)
                            feedListener.onAdClick();
                    }

                    // Reward and status-change callbacks are ignored.
                    @Override
                    public void adActReward(int rewardType) {
                    }

                    @Override
                    public void adActRewardSuccess() {
                    }

                    @Override
                    public void onADStatusChanged() {
                    }

                    // A union click is reported through reportUserClick and does not update the
                    // click time, yet both listeners still receive onAdClick.
                    @Override
                    public void onAdUnionClick() {
                        AdDebugLog.logDebug(TAG,"onAdUnionClick==");

                        AdDebugLog.logDebug(TAG, "recyclerview feed click");
                        AdEventReporter.reportUserClick(activity.getApplicationContext(), getmAdConfigData().getAdConfigData(), getFromID());

                        if (adInteractionListener != null)
                            adInteractionListener.onAdClick();

                        if (null != feedListener)
                            feedListener.onAdClick();
                    }

                    // Exposure failure is only logged; neither listener is told.
                    @Override
                    public void onADExposureFailed(int reason) {
                        AdDebugLog.logDebug(TAG,"onADExposureFailed==");
                    }
                });

        // The video pauses while the SDK's download window is open and resumes when it closes;
        // privacy, function and permission events are only logged.
        getPartnerAd().setAdPrivacyListener(new NativeResponse.AdDownloadWindowListener() {
            @Override
            public void adDownloadWindowShow() {
                Log.i(TAG, "adDownloadWindowShow: ");
                ((FeedPortraitVideoView) getVideoView()).pause();
            }

            @Override
            public void adDownloadWindowClose() {
                Log.i(TAG, "adDownloadWindowClose: ");
                ((FeedPortraitVideoView) getVideoView()).resume();
            }

            @Override
            public void onADPrivacyClick() {
                Log.i(TAG, "onADPrivacyClick: ");
            }

            @Override
            public void onADFunctionClick() {
                Log.i(TAG, "onADFunctionClick: ");
            }

            @Override
            public void onADPermissionShow() {
                Log.i(TAG, "onADPermissionShow: ");
            }

            @Override
            public void onADPermissionClose() {
                Log.i(TAG, "onADPermissionClose: ");
            }
        });
    }
}
