/*
 * Wraps one native ad from the com.qq.e SDK (NativeUnifiedADData) in the app's AdBaseData model,
 * so the rest of the ad system can show and track it like ads from other sources. Callers must
 * call initAdData first: it stores the request config, copies the ad's text and images, and picks
 * a layout style through computeStyle. For video ads it also creates the NativeAdContainer and
 * MediaView that later steps use. registerViewForInteraction then runs bindInteraction, which
 * attaches the SDK ad to that container, turns SDK click and exposure callbacks into reports and
 * listener calls, starts video playback settings and wires the dislike view. closeAd and onDestory
 * both destroy the wrapped SDK ad.
 */
package com.smart.system.advertisement.YLHADPackage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.JJAdNativeBaseViewBinder;
import com.smart.system.advertisement.JJComplianceInfo;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.config.NativeAdStyleBean;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class YlhNativeAdData extends AdBaseData<NativeUnifiedADData> {
    /**
     * Created in initAdData only when the ad's pattern type is NATIVE_VIDEO; bindInteraction binds
     * video playback to it only when it is non-null.
     */
    private MediaView mediaView;     //视频view
    /**
     * SDK container made fresh by each initAdData call; bindInteraction binds the SDK ad to this
     * field, not to the host view passed in under the same parameter name.
     */
    private NativeAdContainer adContainer;


    private int downloadStatus = 1;
    private int downloadProgress;


    @Override
    public boolean isNeedDownloadApp() {
        boolean result = false;
        NativeUnifiedADData partnerAd = getPartnerAd();
        if (partnerAd != null){
            result = partnerAd.isAppAd();
        }
        return result;
    }

    @Override
    public void closeAd() {
        super.closeAd();
        super.onDestory();
        if (getPartnerAd() != null) {
            getPartnerAd().destroy();
        }
    }


    @Override
    public LinearLayout getRefinedActButton(Context context) {
        return super.getRefinedActButton(context);
    }

    @Override
    public int getDownloadStatus() {
        return this.downloadStatus;
    }

    @Override
    public int getDownloadProgress() {
        return this.downloadProgress;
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

        if (getPartnerAd() != null)
            getPartnerAd().destroy();
    }

    @Override
    public void registerViewForInteraction(Activity activity, View adContainer, List<View> clickViews,
                                           List<View> creativeViews, AdInteractionListener interactionListener, JJAdNativeBaseViewBinder jjAdNativeBaseViewBinder) {

        // The base class handles its part of the registration first, then bindInteraction attaches
        // the SDK ad; bindInteraction needs initAdData to have run, or the partner ad is null and
        // it stops early.
        super.registerViewForInteraction(activity, adContainer, clickViews, creativeViews, interactionListener, jjAdNativeBaseViewBinder);

        bindInteraction(activity, adContainer, clickViews, creativeViews, interactionListener, jjAdNativeBaseViewBinder);
    }


    @Override
    public void setOnClick(final View v) {
        super.setOnClick(v);
        // setOnClickListener replaces any listener already on v, so this click report is the
        // view's only click handler after this call.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdDebugLog.logDebug("YLHNativeData", "bmob ad click ->");
                // Without a config or a source id no click can be reported, so the click is
                // ignored and no click time is stored.
                if (getmAdConfigData() == null || getFromID() == null)
                    return;
                setAd_click_time(System.currentTimeMillis());
                AdEventReporter.reportAdClick(v.getContext(),
                        getmAdConfigData().getAdConfig(), getFromID(), YlhNativeAdData.this, null);

            }
        });

    }

    @Override
    public void setAdLogoClick(View adImgLogo) {
        super.setAdLogoClick(adImgLogo);
    }


    /**
     * 初始化广点通bean数据
     *
     * @param context  context
     * @param nativeAd nativeAd
     * @param fromID   fromID
     * @return  boolean
     */
    public boolean initAdData(Context context, NativeUnifiedADData nativeAd, AdRequest adRequest, String fromID,
                              JJAdManager.FeedAdEventListener feedAdEventListener) {

        // A new container is built on every call, so calling initAdData again drops the container
        // from the earlier call.
        adContainer = new NativeAdContainer(context);

        // Cache list, cache state, show reason and regroup time are copied from the request so
        // reports for this ad carry them.
        setAdCacheDataList(adRequest.cacheDataList);
        setAdCahcheState(adRequest.cacheState);
        setShowReason(adRequest.showReason);
        setRe_group_ad_time(adRequest.regroupAdTime);

        isUploadService = true;
        ScreenUtils.removeFromParent(adContainer);
        // Stores the container in the base class as the third-party container;
        // setNeedThirdAdContainer(true) below marks that the host view must use it.
        setThirdParteAdContainer(adContainer);

        setNetType("YLH");
        setCp_src("YLH");
        setNeedThirdAdContainer(true);

        // Must come before computeStyle, which reads the ad style list and animation percentage
        // from this config.
        setmAdConfigData(adRequest);
        setPartnerAd(nativeAd);
        setFromID(fromID);
        setTitle(nativeAd.getTitle());
        setDesc(nativeAd.getDesc());
        setIconUrl(nativeAd.getIconUrl());

        // The image list is copied into a new list, so a null or empty SDK list becomes an empty
        // list, never null.
        List<String> multiPicUrls = new ArrayList<>();
        List<String> imgList = nativeAd.getImgList();
        if (!CollectionUtils.isEmpty(imgList)) {
            multiPicUrls.addAll(imgList);
        }
        setMultiPicUrls(multiPicUrls);
        setAdImageUrl(nativeAd.getImgUrl());


        computeStyle(context, nativeAd);
        // The SDK pattern type is stored as a string, for example a pattern type of 2 becomes "2".
        setCp_ad_style("" + nativeAd.getAdPatternType());

        bindPartnerInfo(nativeAd);

        // App compliance details exist only for some ads; when present they are copied field by
        // field into a JJComplianceInfo.
        NativeUnifiedADAppMiitInfo appMiitInfo = nativeAd.getAppMiitInfo();
        if(appMiitInfo != null){
            JJComplianceInfo jjComplianceInfo = new JJComplianceInfo();
            jjComplianceInfo.setAppName(appMiitInfo.getAppName());
            jjComplianceInfo.setDeveloperName(appMiitInfo.getAuthorName());
            jjComplianceInfo.setPrivacyUr(appMiitInfo.getPrivacyAgreement());
            jjComplianceInfo.setAppVersion(appMiitInfo.getVersionName());
            jjComplianceInfo.setFunctionDescUrl(appMiitInfo.getDescriptionUrl());
            jjComplianceInfo.setPermissionUrl(appMiitInfo.getPermissionsUrl());
            setComplianceInfo(jjComplianceInfo);

            // The app name fills brand name and source only when no brand name is set yet, so an
            // earlier value is kept.
            if (TextUtils.isEmpty(getBrandName())) {
                setBrandName(appMiitInfo.getAppName());
                setSource(appMiitInfo.getAppName());
            }
            // Function flag is 1 when there is no permissions URL (or no compliance info at all,
            // below) and 0 when a permissions URL is present.
            if (TextUtils.isEmpty(appMiitInfo.getPermissionsUrl())) {
                setCp_ad_function(1);
            } else {
                setCp_ad_function(0);
            }
        }else {
            setCp_ad_function(1);
        }


        // Only video ads get a MediaView; generateViewId gives it an id no other generated view
        // uses, so layouts can refer to it.
        if (nativeAd.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            mediaView = new MediaView(context);
            mediaView.setId(View.generateViewId());
            setVideoView(mediaView);

        }
        // Category is 1 for video, 2 when there is neither a main image URL nor any image in the
        // list, and 0 for image ads.
        if (getVideoView() != null) {
            setCp_ad_category(1);
        } else if (TextUtils.isEmpty(getAdImageUrl()) && CollectionUtils.isEmpty(getMultiPicUrls())) {
            setCp_ad_category(2);
        } else {
            setCp_ad_category(0);
        }
        AdDebugLog.logDebug("YLHNativeData", "initAdData....videoView is " + (getVideoView() == null ? "null" : getVideoView()));
        // Succeeds only when the style result stored by computeStyle gives a style type other than
        // -1, so false means no usable layout was found.
        return getAdStyleType() != -1;

    }


    /**
     * Chooses a third-party style number and a layout from the picture shape: 5 for portrait
     * video, 6 for landscape video, 3 for three or more images, 4 for one portrait image, and 1 or
     * 2 for one large or small landscape image. Each branch gives AdUtils.pickNativeAdStyle the
     * configured styles, a list of candidate style ids, a default equal to the list's first entry,
     * and the configured animation percentage.
     */
    private void computeStyle(Context context, NativeUnifiedADData nativeAd) {
        int adPatternType = nativeAd.getAdPatternType();
        List<NativeAdStyleBean> jjAdStyles = getmAdConfigData().getAdConfig().getAdStyle();
        int mainImageHeight = nativeAd.getPictureHeight();
        int mainImageWidth = nativeAd.getPictureWidth();
        AdDebugLog.logDebugFormat("YLHNativeData", "setStyleType styleType:%d, mainImageWidth:%d, mainImageHeight:%d",
                adPatternType, mainImageWidth, mainImageHeight);
        AdDebugLog.logDebugFormat("YLHNativeData", "setStyleType jjAdStyles:%s", jjAdStyles);
        if (nativeAd.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {//视频素材
            // 如果视频是竖向的，选择样式5  1:1<(图片宽/图片高)
            if (mainImageHeight > 0 && ((mainImageWidth / mainImageHeight) < 1)) {
                setThird_Style(5);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(jjAdStyles,
                        CollectionUtils.asList("5", "1", "6", "3", "2"),
                        "5", getmAdConfigData().getAdConfig().getAnimPercent()));//累计动画选竖图样式
            } else {// 视频是横向的，选择样式 1
                setThird_Style(6);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(jjAdStyles,
                        CollectionUtils.asList("1", "6", "3", "2"),
                        "1", getmAdConfigData().getAdConfig().getAnimPercent()));//累计动画选横图样式
            }

        } else {  //图片素材
            // CollectionUtils.size is used for the count here; three or more images choose the
            // multi-image branch, even when the first image is portrait.
            if (CollectionUtils.size(nativeAd.getImgList()) >= 3) {//多图
                setThird_Style(3); //多图样式
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(jjAdStyles,
                        CollectionUtils.asList("4", "3", "2"),
                        "4", getmAdConfigData().getAdConfig().getAnimPercent()));
            } else {// 如果创意是一张竖向的，选择样式4  1:1<(图片宽/图片高)
                // Same integer ratio test as for video, for example 600/900 = 0 counts as
                // portrait.
                if (mainImageHeight > 0 && ((mainImageWidth / mainImageHeight) < 1)) {
                    //竖图
                    setThird_Style(4);
                    setNativeAdStyleResult(AdUtils.pickNativeAdStyle(jjAdStyles,
                            CollectionUtils.asList("5", "1", "6", "3", "2"),
                            "5", getmAdConfigData().getAdConfig().getAnimPercent()));//累计动画选竖图样式
                } else { //一张横向大图
                    AdDebugLog.logDebug("YLHNativeData", "topon.....");
                    // Compares against half the getScreenShortSide value using integer division.
                    // For example, with 1080 the threshold is 540, so a 600-wide image gets the
                    // large style and a 500-wide one the small style.
                    if (mainImageWidth >= DeviceInfo.getScreenShortSide(context) / 2) {   //适配不同宽度的手机与图片
                        setThird_Style(1); //大图
                        setNativeAdStyleResult(AdUtils.pickNativeAdStyle(jjAdStyles,
                                CollectionUtils.asList("1", "6", "3", "2"),
                                "1", getmAdConfigData().getAdConfig().getAnimPercent()));
                    } else {// 一张横向小图
                        setThird_Style(2);//小图
                        setNativeAdStyleResult(AdUtils.pickNativeAdStyle(jjAdStyles,
                                CollectionUtils.asList("3", "2"),
                                "3", getmAdConfigData().getAdConfig().getAnimPercent()));
                    }
                }
            }
        }
        AdDebugLog.logDebug("YLHNativeData", "myType= " + getAdStyleType());
    }



    private void bindPartnerInfo(NativeUnifiedADData nativeAd) {
    }

    public static void detachFromParent(View view) {
        // Null-safe and a no-op when the view has no parent or its parent is not a ViewGroup.
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * @param activity              activity
     * @param adContainer           adContainer
     * @param clickViews            clickViews
     * @param creativeViews         creativeViews
     * @param interactionListener   interactionListener
     * @param jjAdNativeBaseViewBinder
     */
    private void bindInteraction(final Activity activity, final View adContainer, List<View> clickViews,
                                 List<View> creativeViews, final AdInteractionListener interactionListener, final JJAdNativeBaseViewBinder jjAdNativeBaseViewBinder) {

        // The host view must be a ViewGroup, or this cast throws a ClassCastException.
        ViewGroup adContainerView = (ViewGroup) adContainer;
        // The parent container is recorded before the null check below, so it is set even when no
        // SDK ad is attached.
        setParentContainer(adContainerView);

        final NativeUnifiedADData nativeAd = getPartnerAd();

        // With no SDK ad, no listeners are attached, video is not bound and the dislike view is
        // not wired.
        if (nativeAd == null) {
            return;
        }
        // The SDK ad is bound to the NativeAdContainer field built in initAdData, using the base
        // class's logo layout params and the caller's click and creative views.
        nativeAd.bindAdToView(activity, this.adContainer, mAdLogoLayoutParams, clickViews, creativeViews);
            nativeAd.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADClicked() {//点击回调
                AdDebugLog.logDebug("YLHNativeData", "onAdClicked -->");
                if(AdDebugLog.isTraceEnabled()){
                    Toast.makeText(activity, "ylh.....native..onADClicked", Toast.LENGTH_LONG).show();
                }
                // The click counter and click time are updated before the report, so the report
                // includes this click.
                setClickCount();
                setAd_click_time(System.currentTimeMillis());
                AdEventReporter.reportAdClick(activity,
                        getmAdConfigData().getAdConfig(), getFromID(), YlhNativeAdData.this, null);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onADError(AdError error) {

            }

            @Override
            public void onADStatusChanged() {//广告状态改变回调
                if(interactionListener != null){
                    interactionListener.onADStatusChanged();
                }
            }

            @Override
            public void onADExposed() {
                if (AdDebugLog.isTraceEnabled()) {
                    Toast.makeText(activity, "ylh.....native..onADExposed", Toast.LENGTH_LONG).show();
                }
                // On exposure the code marks the ad shown, stores the exposure time and count, and
                // reports the show, in that order, before updating global counters.
                onAdShow();
                setAd_exp_time(System.currentTimeMillis());
                AdDebugLog.logDebug("YLHNativeData", "onADExposed -->");
                setExposureCount();
                AdEventReporter.reportAdShowStatusWithData(activity,
                        getmAdConfigData().getAdConfig(), getFromID(), "selfRenderingAd", YlhNativeAdData.this);
                // Adds this placement's partner id to the preloader's shared blocked set once the
                // ad has been seen.
                AdPreloader.smartCacheBlockedPosIds.add(getmAdConfigData().getAdConfig().partnerPosId);
                // The global exposure total is increased first, so the callback gets the new
                // total; for example a total of 4 becomes 5 and 5 is passed.
                JJAdManager.getInstance().autoincreamentTotalExposureCount();
                if(JJAdManager.getInstance().getCallBack() != null){
                    JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
                }
                if (interactionListener != null) {
                    interactionListener.onAdExposure();
                }
            }

        });
            nativeAd.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                AdDebugLog.logDebug("YLHNativeData", "onComplainSuccess ");
            }
        });


        // Video is bound only when the SDK says the ad is video and initAdData created the
        // MediaView; an image ad skips this.
        if (nativeAd.getAdPatternType() == AdPatternType.NATIVE_VIDEO && mediaView != null) {
            VideoOption.Builder builder = new VideoOption.Builder();
            //AutoPlayPolicy.WIFI：仅在Wi-Fi网络(无线局域网)下自动播放视频素材（点击播放按钮后播放），4G/5G/3G/2G网络下，均不自动播放/下载。
            //AutoPlayPolicy.ALWAYS：在4G/5G/3G/2G/Wi-Fi网络下，均自动播放视频素材（点击播放按钮后播放）。
            //AutoPlayPolicy.NEVER：在4G/5G/3G/2G/Wi-Fi网络下，均不自动播放，需要用户点击播放按钮自行播放。
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            // Playback starts muted on every network type, and the user cannot control it because
            // user control is turned off.
            builder.setAutoPlayMuted(true);
            //设置自动播放时是否为静音状态
            builder.setNeedCoverImage(true);
            //设置是否需要播放器的封面
            builder.setNeedProgressBar(true);
            //设置是否需要进度条
            builder.setEnableUserControl(false);
            //设置是否允许用户控制播放
            VideoOption option = builder.build();
            nativeAd.bindMediaView(mediaView, option, new NativeADMediaListener() {
                @Override
                public void onVideoClicked() {
                    AdDebugLog.logDebug("YLHNativeData", "onVideoClicked");
                }
                @Override
                public void onVideoCompleted() {
                    AdDebugLog.logDebug("YLHNativeData", "onVideoCompleted: ");
                }
                @Override
                public void onVideoError(com.qq.e.comm.util.AdError error) {
                    AdDebugLog.logDebug("YLHNativeData", "onVideoError: ");
                }
                @Override
                public void onVideoInit() {
                    AdDebugLog.logDebug("YLHNativeData", "onVideoInit: ");
                }
                @Override
                public void onVideoLoading() {
                    AdDebugLog.logDebug("YLHNativeData", "onVideoLoading: ");
                }
                @Override
                public void onVideoReady() {
                    AdDebugLog.logDebug("YLHNativeData", "onVideoReady");
                }
                @Override
                public void onVideoLoaded(int videoDuration) {
                    AdDebugLog.logDebug("YLHNativeData", "onVideoLoaded: ");
                }
                @Override
                public void onVideoStart() {
                    AdDebugLog.logDebug("YLHNativeData", "onVideoStart:" + nativeAd.getVideoCurrentPosition());
                }
                @Override
                public void onVideoPause() {
                    AdDebugLog.logDebug("YLHNativeData", "onVideoPause: ");
                }
                @Override
                public void onVideoResume() {
                    AdDebugLog.logDebug("YLHNativeData", "onVideoResume: ");
                }
                @Override
                public void onVideoStop() {
                    AdDebugLog.logDebug("YLHNativeData", "onVideoStop");
                }
            });
        }

        // Finds the host's views through the binder before the dislike id is read from the same
        // binder, so the binder must not be null.
        findViewById(activity, adContainerView, jjAdNativeBaseViewBinder);


        int dislikeControlId = jjAdNativeBaseViewBinder.dislikeId;

        // An id of 0 means the host has no dislike view.
        if (dislikeControlId != 0) {
            // The dislike id must point to a view inside the host container, since the result is
            // used without a null check.
            final View dislikeView = adContainer.findViewById(dislikeControlId);//手动调用关闭广告代码
            AdDebugLog.logInfo("YLHNativeData", "YLH ...click close...mDislikeView" + dislikeView);
            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdDebugLog.logInfo("YLHNativeData", "YLH ...click close");
                    // The host view is removed from screen first, then the ad is destroyed, the
                    // close is reported and the host listener is told.
                    detachFromParent(adContainer);

                    onDestory();
                    AdEventReporter.reportAdClose(activity.getApplicationContext(), mAdConfig.getAdConfig(), getFromID());
                    if(interactionListener != null){
                        interactionListener.onAdClosed();
                    }

                }
            });
        }


    }


}
