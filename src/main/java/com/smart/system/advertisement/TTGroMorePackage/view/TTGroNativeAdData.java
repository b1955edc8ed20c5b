/*
 * Wraps one SDK feed ad (TTFeedAd) as the app's generic AdBaseData so the rest of the ad system
 * can treat it like any other ad. initAdData copies title, description, images, source, logo,
 * compliance info, style and action type from the partner ad into base-class fields, and reports
 * whether a native style was matched. registerViewForInteraction later calls bindAdData. That
 * method maps the caller's view-binder ids onto a MediationViewBinder, wires the dislike button,
 * registers click views with the SDK, and installs video and download listeners. The download
 * listener keeps downloadStatus and downloadProgress current for the getters. initAdData must run
 * first, because binding reads the config data and the video view it sets.
 */
package com.smart.system.advertisement.TTGroMorePackage.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.JJAdNativeBaseViewBinder;
import com.smart.system.advertisement.JJComplianceInfo;
import com.smart.system.advertisement.TTGroMorePackage.TTGroMoreAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.config.NativeAdStyleBean;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.commonlib.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bmob包的信息流封装
 */

public class TTGroNativeAdData extends AdBaseData<TTFeedAd> {

    /**
     * Set in createViewBinderBuilder only when the binder supplies a non-zero dislikeId. While it
     * is null, bindDislikeAction does nothing, so the ad offers no close control.
     */
    private View dislikeView;

    //app下载状态
    private int downloadStatus = 1;
    //下载进度0～100
    private int downloadProgress;

    /**
     * True only when a partner ad exists and its interaction type equals the SDK's download
     * constant. initActionType reads the same interaction type separately to choose the action
     * type.
     */
    @Override
    public boolean isNeedDownloadApp() {
        TTFeedAd feedAd = getPartnerAd();
        return (feedAd != null && feedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
    }

    /**
     * Runs base cleanup, then destroys the partner ad. Both dislike paths call this method, so
     * once the user dismisses the ad the SDK object can no longer be used.
     */
    @Override
    public void onDestory() {
        super.onDestory();

        TTFeedAd feedAd = getPartnerAd();
        if (feedAd != null) {
            getPartnerAd().destroy();
        }
    }

    /**
     * Base registration runs before bindAdData. clickView must be a ViewGroup, because bindAdData
     * casts it to use as the parent container.
     */
    @Override
    public void registerViewForInteraction(final Activity activity, final View clickView,
                                           List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener adInteractionListener,
                                           JJAdNativeBaseViewBinder adNativeBaseViewBinder) {
        super.registerViewForInteraction(activity, clickView, clickViews, creativeViews, adInteractionListener, adNativeBaseViewBinder);
        bindAdData(activity, clickView, clickViews, creativeViews, adInteractionListener, adNativeBaseViewBinder);
    }

    @Override
    public void setOnClick(final View target) {
        super.setOnClick(target);
        // Replaces any existing click listener on target. The click is reported only when both the
        // config and fromID are set, and unlike the SDK click callbacks this path does not
        // increment the click count.
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdDebugLog.logDebug("TTGroNativeData", "bmob ad click ->");
                if (mAdConfig == null || getFromID() == null) {
                    return;
                }
                setAd_click_time(System.currentTimeMillis());
                AdEventReporter.reportAdClick(target.getContext(), mAdConfig.getAdConfig(), getFromID(), TTGroNativeAdData.this, null);
            }
        });
    }

    public TTGroNativeAdData() {

    }

    /**
     * Runs the base closeAd and the base-class onDestory directly rather than this class's
     * override, then destroys the partner ad itself.
     */
    @Override
    public void closeAd() {
        super.closeAd();
        super.onDestory();
        if (getPartnerAd() != null) {
            getPartnerAd().destroy();//释放资源，调用改函数后，广告对象失效。
        }
    }


    /**
     * Fills every base field from the partner ad and request. It returns false when
     * getAdStyleType() reports -1 after initAdStyle, so callers can drop ads whose image mode
     * matched no configured style.
     */
    public boolean initAdData(Context mContext, TTFeedAd mTTNativeAd, AdRequest JJreq,
                              String fromID, JJAdManager.FeedAdEventListener eventListener) {
        setmAdConfigData(JJreq);
        setAdCacheDataList(JJreq.cacheDataList);
        setAdCahcheState(JJreq.cacheState);
        setShowReason(JJreq.showReason);
        setRe_group_ad_time(JJreq.regroupAdTime);

        isUploadService = true;
        setPartnerAd(mTTNativeAd);
        // The net type stays fixed at "TTGM", while cp_src becomes whichever platform
        // TTFeedAdHelper reports for this ad.
        setNetType("TTGM");
        // 先获取第三方平台,再重新设置当前平台名称
        setCp_src(TTFeedAdHelper.getPlatformName(mTTNativeAd));

        // Raw image URLs are collected through TTFeedAdHelper only when the resolved platform name
        // is exactly "TTGM".
        if ("TTGM".equals(getCp_src())) {
            List<String> unkonwUrls = TTFeedAdHelper.collectImageUrls(mTTNativeAd);
            setUnkonwUrls(unkonwUrls);
        }

        setFromID(fromID);

        setTitle(mTTNativeAd.getTitle());
        setDesc(mTTNativeAd.getDescription());
        setIconUrl(mTTNativeAd.getIcon().getImageUrl());

        setSource(mTTNativeAd.getSource()); // 来源
        setAdLog(mTTNativeAd.getAdLogo());

        // When the SDK returns no logo object, this scans the media extra map for the key
        // "adLogUrl" and stores its value as the logo URL. The value is cast to String.
        if (mTTNativeAd.getAdLogo() == null) {
            Map<String, Object> map = mTTNativeAd.getMediaExtraInfo();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String k = entry.getKey();
                Object v = entry.getValue();
                if (k.equals("adLogUrl")) {
                    setAdLogoUrl((String) v);
                }
            }
        }

        // Every image's URL is kept in order, and the first becomes the main image URL. With an
        // empty list the main image URL stays unset, which later affects cp_ad_category.
        List<TTImage> images = mTTNativeAd.getImageList();
        List<String> pic_urls = new ArrayList<>();
        for (TTImage icon : images) {
            pic_urls.add(icon.getImageUrl());
        }

        setMultiPicUrls(pic_urls);
        if (pic_urls.size() > 0) {
            setAdImageUrl(pic_urls.get(0));
        }

        // 样式
        initAdStyle(mTTNativeAd);
        // Records the raw image mode as text, so mode 3 becomes "3".
        setCp_ad_style("" + mTTNativeAd.getImageMode());
        initActionType(mTTNativeAd);

        //开发者信息
        if (mTTNativeAd.getComplianceInfo() != null) {
            ComplianceInfo complianceInfo = mTTNativeAd.getComplianceInfo();
            JJComplianceInfo jjComplianceInfo = new JJComplianceInfo();
            jjComplianceInfo.setAppName(complianceInfo.getAppName());
            jjComplianceInfo.setDeveloperName(complianceInfo.getDeveloperName());
            jjComplianceInfo.setPrivacyUr(complianceInfo.getPrivacyUrl());

            jjComplianceInfo.setAppVersion(complianceInfo.getAppVersion());
            jjComplianceInfo.setPermissionsMap(complianceInfo.getPermissionsMap());
            jjComplianceInfo.setFunctionDescUrl(complianceInfo.getFunctionDescUrl());
            jjComplianceInfo.setPermissionUrl(complianceInfo.getPermissionUrl());

            setComplianceInfo(jjComplianceInfo);
            if (TextUtils.isEmpty(getBrandName())) {
                setBrandName(complianceInfo.getAppName());
                setSource(complianceInfo.getAppName());
            }

            //有开发者信息，判断有没有权限信息
            if (TextUtils.isEmpty(complianceInfo.getPermissionUrl())) {
                setCp_ad_function(1);
            } else {
                setCp_ad_function(0);
            }

        } else {
            setBrandName(mTTNativeAd.getSource());
            setCp_ad_function(1);
        }

        // Only image modes 5 and 15 get a video view here, even though mode 16 shares mode 15's
        // style list. The SDK's own view is first detached from any old parent so it can be added
        // to a new container.
        if (mTTNativeAd.getImageMode() == 5
                || mTTNativeAd.getImageMode() == 15) {
            View videoView = getPartnerAd().getAdView();
            AdDebugLog.logDebug("TTGroNativeData", "initAdData....videoView is...." + (videoView == null));
            if (videoView != null) {
                detachView(videoView);
                setVideoView(videoView);
            } else {//videoView如果为null，代表原生自渲染，需要自己绘制。
                // The placeholder gets a generated id because createViewBinderBuilder passes the
                // video view's id to the SDK as the media view id. A view without an id could not
                // be located there.
                FrameLayout tmp = new FrameLayout(mContext);
                tmp.setId(View.generateViewId());
                setVideoView(tmp);
            }
        }

        AdDebugLog.logDebug("TTGroNativeData", "initAdData....videoView is " + (getVideoView() == null ? "null" : getVideoView()));

        // Category 1 means a video view exists, 2 means no main image and no multi-picture URLs,
        // and 0 covers the rest. The main image is always the first picture, so any non-empty
        // image list gives 0 when there is no video.
        if (getVideoView() != null) {
            setCp_ad_category(1);
        } else if (TextUtils.isEmpty(getAdImageUrl()) && (getMultiPicUrls() == null || getMultiPicUrls().isEmpty())) {
            setCp_ad_category(2);
        } else {
            setCp_ad_category(0);
        }

        return getAdStyleType() != -1;
    }

    /**
     * 从ViewGroup中移除View
     */
    public void detachView(View v) {
        // A null view is ignored, and exceptions from removeView are printed instead of
        // propagated, so detaching never aborts initAdData.
        if (v == null) {
            return;
        }
        try {
            ViewParent parent = v.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the SDK image mode to a third-party style number and an ordered list of acceptable
     * local style ids. That list, a preferred default and the config's animation percent go to
     * AdUtils.pickNativeAdStyle. For example, mode 4 sets third style 3 and offers "4","3","2"
     * with default "4". Modes outside the switch, such as 1, set nothing here.
     */
    private void initAdStyle(TTFeedAd feedAd) {
        int styleType = feedAd.getImageMode();
        // This needs the config data that initAdData sets just before calling initAdStyle,
        // otherwise this chain has no config to read.
        List<NativeAdStyleBean> nativeAdStyleBeans = getmAdConfigData().getAdConfig().getAdStyle();
        AdDebugLog.logDebug("TTGroNativeData", "getStyleType= " + styleType);
        switch (styleType) {
            case 2:
                setThird_Style(2);
                //没有视频，模板三图片和模板二图片
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(nativeAdStyleBeans,
                        CollectionUtils.asList(new String[]{"3", "2"}),
                        "3", getmAdConfigData().getAdConfig().getAnimPercent()));
                break;
            case 3:
                setThird_Style(1);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(nativeAdStyleBeans,
                        CollectionUtils.asList(new String[]{"1", "6", "3", "2"}),
                        "1", getmAdConfigData().getAdConfig().getAnimPercent()));
                break;
            case 4:
                setThird_Style(3);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(nativeAdStyleBeans,
                        CollectionUtils.asList(new String[]{"4", "3", "2"}),
                        "4", getmAdConfigData().getAdConfig().getAnimPercent()));
                break;
            case 5:
                setThird_Style(6);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(nativeAdStyleBeans,
                        CollectionUtils.asList(new String[]{"1", "6", "3", "2"}),
                        "1", getmAdConfigData().getAdConfig().getAnimPercent()));
                break;
            case 15:
                setThird_Style(5);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(nativeAdStyleBeans,
                        CollectionUtils.asList(new String[]{"5", "1", "6", "3", "2"}),
                        "5", getmAdConfigData().getAdConfig().getAnimPercent()));
                break;
            case 16:
                setThird_Style(4);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(nativeAdStyleBeans,
                        CollectionUtils.asList(new String[]{"5", "1", "6", "3", "2"}),
                        "5", getmAdConfigData().getAdConfig().getAnimPercent()));
                break;
            default:
                break;
        }
        AdDebugLog.logDebug("TTGroNativeData", "myType= " + getAdStyleType());
    }

    private void bindAdData(final Activity activity, final View clickView,
                            List<View> clickViews, List<View> creativeViews,
                            final AdInteractionListener adInteractionListener,
                            JJAdNativeBaseViewBinder adNativeBaseViewBinder) {
        // The cast requires clickView to be a ViewGroup, otherwise a ClassCastException is thrown
        // before anything is bound.
        final ViewGroup parentView = (ViewGroup) clickView;
        setParentContainer(parentView);

        // The builder is created before the partner-ad null check, so the base findViewById call
        // and the dislikeView lookup still run when the ad is missing.
        MediationViewBinder.Builder builder = createViewBinderBuilder(activity, parentView,
                adNativeBaseViewBinder);
        MediationViewBinder viewBinder = builder.build();

        TTFeedAd feedAd = getPartnerAd();
        if (feedAd == null) {
            return;
        }

        AdDebugLog.logDebug("TTGroNativeData", "bindAdData....dislike" + feedAd.getMediationManager().hasDislike());
        // The dislike handlers are attached before SDK registration, using the dislikeView that
        // createViewBinderBuilder just looked up.
        bindDislikeAction(feedAd, activity, clickView, adInteractionListener);

        // This appends to the caller's own clickViews list, so taps on the video view are
        // delivered as clicks by the SDK.
        if (getVideoView() != null) {
            clickViews.add(getVideoView());
        }

        // The interaction listener captures the config and fromID at bind time, so changes to them
        // after binding do not reach click or exposure reports.
        feedAd.registerViewForInteraction(activity, parentView,
                clickViews, creativeViews, null,
                createNativeAdInteractionListener(activity, getmAdConfigData().getAdConfig(), getFromID(),
                        this, adInteractionListener), viewBinder);

        // The video callbacks only log, and pause, resume and progress events are ignored
        // entirely.
        feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd feedAd) {
                AdDebugLog.logDebug("TTGroNativeData", "onVideoLoad...");
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                AdDebugLog.logDebug("TTGroNativeData", "onVideoError..." + errorCode + "i1" + extraCode);
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd feedAd) {
                AdDebugLog.logDebug("TTGroNativeData", "onVideoAdStartPlay...");
            }

            @Override
            public void onVideoAdPaused(TTFeedAd feedAd) {
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd feedAd) {
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }

            @Override
            public void onVideoAdComplete(TTFeedAd feedAd) {
                AdDebugLog.logDebug("TTGroNativeData", "onVideoAdComplete...");
            }
        });

        // Each callback first updates downloadStatus and downloadProgress, then forwards to
        // mAppDownloadListener, then calls onADStatusChanged. Listeners re-reading the getters
        // therefore already see the new values. The status starts at 1 and onIdle leaves it
        // unchanged.
        feedAd.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {
                //空闲
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Active downloads set status 4, and the progress comes from AdUtils.calcPercent
                // over the total and current byte counts.
                downloadStatus = 4;
                downloadProgress =  AdUtils.calcPercent(totalBytes, currBytes);
                AdDebugLog.logDebugFormat("TTGroNativeData", "onDownloadActive totalBytes[%d], currBytes[%d], 下载进度:%d, fileName:%s, appName:%s",
                        totalBytes, currBytes, downloadProgress, fileName, appName);

                if (mAppDownloadListener != null) {
                    mAppDownloadListener.onDownloadUpdate(totalBytes, currBytes, fileName, appName);
                }
                if (adInteractionListener != null) {
                    adInteractionListener.onADStatusChanged();
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdDebugLog.logDebugFormat("TTGroNativeData", "onDownloadFailed totalBytes[%d], currBytes[%d], fileName:%s, appName:%s",
                        totalBytes, currBytes, fileName, appName);

                // Failure and finish both set status 6. Only the progress tells them apart: 0
                // after a failure, 100 after a finish.
                downloadStatus = 6;
                downloadProgress = 0;

                if (mAppDownloadListener != null) {
                    mAppDownloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                }

                if (adInteractionListener != null) {
                    adInteractionListener.onADStatusChanged();
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdDebugLog.logDebugFormat("TTGroNativeData", "onDownloadFinished totalBytes[%d], fileName:%s, appName:%s",
                        totalBytes, fileName, appName);

                downloadStatus = 6;
                downloadProgress = 100;
                if (mAppDownloadListener != null) {
                    mAppDownloadListener.onDownloadFinished(totalBytes, fileName, appName);
                }

                if (adInteractionListener != null) {
                    adInteractionListener.onADStatusChanged();
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                // A paused download sets status 7 but keeps its computed percentage, so a UI can
                // still show how far it got.
                downloadStatus = 7;
                downloadProgress = AdUtils.calcPercent(totalBytes, currBytes);
                AdDebugLog.logDebugFormat("TTGroNativeData", "onDownloadPaused totalBytes[%d], currBytes[%d], 下载进度:%d, fileName:%s, appName:%s",
                        totalBytes, currBytes, downloadProgress, fileName, appName);

                if (mAppDownloadListener != null) {
                    mAppDownloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                }

                if (adInteractionListener != null) {
                    adInteractionListener.onADStatusChanged();
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdDebugLog.logDebugFormat("TTGroNativeData", "onInstalled fileName:%s, appName:%s", fileName, appName);

                // Installation sets status 2 with progress 100, which differs from the finished
                // status 6.
                downloadStatus = 2;
                downloadProgress = 100;

                if (mAppDownloadListener != null) {
                    mAppDownloadListener.onInstalled(fileName, appName);
                }

                if (adInteractionListener != null) {
                    adInteractionListener.onADStatusChanged();
                }
            }
        });
    }

    /**
     * This does nothing when the layout has no dislike view. If the SDK provides a dislike dialog,
     * the view is made visible and the ad closes only when an option is selected; cancel and show
     * are ignored. Otherwise a tap closes the ad at once and the view's visibility is left
     * unchanged. Closing removes clickView from its parent, destroys the ad, reports the close and
     * notifies the listener, in that order.
     */
    private void bindDislikeAction(TTFeedAd feedAd, Activity activity, View clickView,
                                   final AdInteractionListener adInteractionListener) {
        if (dislikeView != null) {
            if (feedAd.getMediationManager().hasDislike()) {
                AdDebugLog.logDebug("TTGroNativeData", "onClickDislike11111...");
                final TTAdDislike dislikeDialog = feedAd.getDislikeDialog(activity);
                dislikeView.setVisibility(View.VISIBLE);
                dislikeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dislikeDialog.showDislikeDialog();
                    }
                });
                dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        removeViewFromParent(clickView);
                        onDestory();
                        AdEventReporter.reportAdClose(activity.getApplicationContext(),
                                mAdConfig.getAdConfig(), getFromID());
                        if (adInteractionListener != null) {
                            adInteractionListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }

                });

            } else {
                dislikeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdDebugLog.logDebug("TTGroNativeData", "onClickDislike22222...");
                        removeViewFromParent(clickView);
                        onDestory();
                        AdEventReporter.reportAdClose(activity.getApplicationContext(),
                                mAdConfig.getAdConfig(), getFromID());
                        if (adInteractionListener != null) {
                            adInteractionListener.onAdClosed();
                        }
                    }
                });
            }
        }
    }

    /**
     * The base findViewById call runs first, then every non-zero binder id is copied into the SDK
     * builder; an id of 0 means that element is skipped. With a video view, its id becomes the
     * media view and no image ids are set.
     */
    private MediationViewBinder.Builder createViewBinderBuilder(Activity activity,
                                                                ViewGroup parentView,
                                                                JJAdNativeBaseViewBinder viewBinder) {
        findViewById(activity, parentView, viewBinder);
        // The layout id is passed to the builder as given, without the zero check the other ids
        // get.
        int layoutId = viewBinder.layoutId;
        MediationViewBinder.Builder builder = new MediationViewBinder.Builder(layoutId);

        int dislikeId = viewBinder.dislikeId;
        if (dislikeId != 0) {
            dislikeView = parentView.findViewById(dislikeId);// 清除功能
        }

        int titleId = viewBinder.titleId;
        if (titleId != 0) {
            builder.titleId(titleId);// 标题
        }

        int descriptionTextId = viewBinder.decriptionTextId;
        if (descriptionTextId != 0) {
            builder.descriptionTextId(descriptionTextId); //描述
        }

        int sourceId = viewBinder.sourceId;
        if (sourceId != 0) {
            builder.sourceId(sourceId); // 穿山甲的来源
        }

        if (getVideoView() != null) {
            AdDebugLog.logDebug("TTGroNativeData", "bindView....mediaViewId");
            builder.mediaViewIdId(getVideoView().getId());//视频ID
        } else {
            int mainImageId = viewBinder.mainImageId;
            if (mainImageId != 0) {
                builder.mainImageId(mainImageId);// 一个大的imageView
            } else {
                // When mainImageId is 0, groupImage1Id stands in as the main image. A binder with
                // only group image X therefore uses X both as the main image and as group image 1.
                int groupImage1Id = viewBinder.groupImage1Id;
                if (groupImage1Id != 0) {
                    builder.mainImageId(groupImage1Id);// 一个大的imageView
                }
            }

            // 三个小的imageView的集合
            int groupImage1Id = viewBinder.groupImage1Id;
            if (groupImage1Id != 0) {
                builder.groupImage1Id(groupImage1Id);
            }

            int groupImage2Id = viewBinder.groupImage2Id;
            if (groupImage2Id != 0) {
                builder.groupImage2Id(groupImage2Id);

            }

            int groupImage3Id = viewBinder.groupImage3Id;
            if (groupImage3Id != 0) {
                builder.groupImage3Id(groupImage3Id);

            }
        }
        int callToActionId = viewBinder.callToActionId;
        if (callToActionId != 0) {
            builder.callToActionId(callToActionId);// 点击一些事
        }

        int logoLayoutId = viewBinder.logoLayoutId;
        if (logoLayoutId != 0) {
            builder.logoLayoutId(logoLayoutId); //adLogoView
        }
        return builder;
    }

    /**
     * A static factory, so the listener reaches this ad only through adInfo. Both click callbacks
     * do the same work: count the click, stamp the time, report it and notify the caller. Toasts
     * appear only while tracing is enabled.
     */
    private static TTNativeAd.AdInteractionListener createNativeAdInteractionListener(
            final Activity activity,
            final AdConfigData config,
            final String reMoteFromId,
            final TTGroNativeAdData adInfo,
            final AdInteractionListener adInteractionListener) {
        return new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                //广告被点击 上报服务器 click
                AdDebugLog.logDebug("TTGroNativeData", "recyclerview feed click");
                if (AdDebugLog.isTraceEnabled()) {
                    Toast.makeText(activity, "TTGro.....native.......onAdClicked", Toast.LENGTH_LONG).show();
                }
                adInfo.setClickCount();
                adInfo.setAd_click_time(System.currentTimeMillis());
                AdEventReporter.reportAdClick(activity.getApplicationContext(), config, reMoteFromId,
                        adInfo, null);
                if (adInteractionListener != null) {
                    adInteractionListener.onAdClick();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                AdDebugLog.logDebug("TTGroNativeData", "recyclerview feed creative click");
                if (AdDebugLog.isTraceEnabled()) {
                    Toast.makeText(activity, "TTGro.....native.......onAdClicked", Toast.LENGTH_LONG).show();
                }
                adInfo.setClickCount();
                adInfo.setAd_click_time(System.currentTimeMillis());
                AdEventReporter.reportAdClick(activity.getApplicationContext(), config, reMoteFromId,
                        adInfo, null);
                if (adInteractionListener != null) {
                    adInteractionListener.onAdClick();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // 广告显示
                AdDebugLog.logDebug("TTGroNativeData", " feed show" + ad.getSource() + ".." + ((ad.getMediationManager() == null || ad.getMediationManager().getShowEcpm() == null) ? " " : ad.getMediationManager().getShowEcpm().getSlotId()));
                if (AdDebugLog.isTraceEnabled()) {
                    Toast.makeText(activity, "TTGro.....native.......onAdShow", Toast.LENGTH_LONG).show();
                }
                // Show time is recorded before price handling, so the exposure is stamped even if
                // the eCPM lookup throws.
                adInfo.onAdShow();
                adInfo.setAd_exp_time(System.currentTimeMillis());
                // 上报广告展示ecpm
                try {
                    // The eCPM string from the shown ad's mediation manager is parsed first; if
                    // that is missing or not above 0, the partner ad's is used. For example,
                    // "12.5" stores 12.5 on the ad, in TTGroMoreAdManager for the partner
                    // position, and in the cache entry. "0", a missing value or an unparseable
                    // value leaves the price at 0, skips all three updates, and any exception is
                    // swallowed.
                    double price = 0;
                    AdDebugLog.logDebug("TTGroNativeData", "putShowAdEcpm....." + (ad.getMediationManager() == null || ad.getMediationManager().getShowEcpm() == null ? "null" : ad.getMediationManager().getShowEcpm().getEcpm()));
                    if (ad.getMediationManager() != null && ad.getMediationManager().getShowEcpm() != null && Double.valueOf(ad.getMediationManager().getShowEcpm().getEcpm()) > 0) {
                        AdDebugLog.logDebug("TTGroNativeData", "putShowAdEcpm....." + ad.getMediationManager().getShowEcpm().getEcpm());
                        price = Double.valueOf(ad.getMediationManager().getShowEcpm().getEcpm());
                    } else if (adInfo.getPartnerAd().getMediationManager() != null
                            && adInfo.getPartnerAd().getMediationManager().getShowEcpm() != null && Double.valueOf(adInfo.getPartnerAd().getMediationManager().getShowEcpm().getEcpm()) > 0) {
                        AdDebugLog.logDebug("TTGroNativeData", "putShowAdEcpm..PartnerAd..." + adInfo.getPartnerAd().getMediationManager().getShowEcpm().getEcpm());
                        price = Double.valueOf(adInfo.getPartnerAd().getMediationManager().getShowEcpm().getEcpm());
                    }
                    if (price > 0) {
                        adInfo.setAdShowEcpm(price);
                        // 更新当前广告单价
                        TTGroMoreAdManager.getInstance().setPrice(config.getPartnerPosId(), price);
                        // 更新缓存池中对应广告的ecpm单价
                        AdCacheManager.getInstance().updateEcpm(config.adId, config.partnerPosId, price);
                    }
                } catch (Exception e) {
                }
                // After the price step, the exposure is counted and reported, and the partner
                // position is added to AdPreloader's smartCacheBlockedPosIds. The global exposure
                // total is then incremented and passed to any registered callback before the
                // caller's onAdExposure runs.
                adInfo.setExposureCount();
                AdEventReporter.reportAdExposure(activity.getApplicationContext(), config, reMoteFromId, 0,
                        "selfRenderingAd", adInfo, null);
                AdPreloader.smartCacheBlockedPosIds.add(config.partnerPosId);
                JJAdManager.getInstance().autoincreamentTotalExposureCount();
                if (JJAdManager.getInstance().getCallBack() != null) {
                    JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
                }
                if (adInteractionListener != null) {
                    adInteractionListener.onAdExposure();
                }
                if (ad.getMediationManager() != null && ad.getMediationManager().getShowEcpm() != null) {
                    ad.getMediationManager().getAdLoadInfo();
                    AdDebugLog.logDebugFormat("TTGroNativeData", "adLoadInfo: %s", ad.getMediationManager().getShowEcpm().getSdkName());
                }
            }
        };
    }

    /**
     * SDK interaction types 2 and 3 both become action type 1, 4 becomes 2, and 5 becomes 3. Any
     * other type leaves the action type untouched.
     */
    private void initActionType(TTFeedAd feedAd) {
        int actionType = feedAd.getInteractionType();
        switch (actionType) {
            case 2:
            case 3:
                setActionType(1);
                break;
            case 4:
                setActionType(2);
                break;
            case 5:
                setActionType(3);
                break;
            default:
                break;
        }
    }

    /**
     * Static and null-tolerant, and it is called from the dislike handlers to take the ad
     * container off screen. Unlike detachView, it does not catch exceptions from removeView.
     */
    public static void removeViewFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {//有容纳其他组件的功能
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * Both values are written only by the download listener installed in bindAdData, so before
     * binding they stay at status 1 and progress 0.
     */
    @Override
    public int getDownloadProgress() {
        return downloadProgress;
    }

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public void pauseAppDownload() {
    }

    @Override
    public void resumeAppDownload() {
    }

    @Override
    public LinearLayout getRefinedActButton(Context context) {
        return super.getRefinedActButton(context);
    }

    @Override
    public void setAdLogoClick(View adLogoView) {
        super.setAdLogoClick(adLogoView);
    }

}
