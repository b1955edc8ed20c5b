/*
 * Wraps a TTDrawFeedAd from the ByteDance ad SDK as AdBaseData for self-rendered draw feed ads.
 * fillAdData copies the SDK ad's text, images, sizes and compliance details into the base fields
 * and picks a native style from the image mode. registerViewForInteraction reads the config and
 * video view that fillAdData stored, so it must run after it. It builds a MediationViewBinder from
 * the caller's view IDs, wires the dislike button and registers click areas with the SDK. It then
 * installs click, exposure and download callbacks that report events and update downloadStatus and
 * downloadProgress.
 */
package com.smart.system.advertisement.TTADPackage.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.JJAdNativeBaseViewBinder;
import com.smart.system.advertisement.JJComplianceInfo;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.config.NativeAdStyleBean;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.commonlib.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条 Draw 信息流自渲染广告数据
 */

public class TTDrawNativeAdData extends AdBaseData<TTDrawFeedAd> {

    private static final String TAG = "TTDrawNativeData";

    /**
     * Close button looked up by createViewBinder from adViewBinder.dislikeId; while it is null,
     * setupDislike wires nothing.
     */
    private View dislikeView; /*关闭按钮*/
    /**
     * Listener passed to fillAdData and handed to the SDK interaction listener built in
     * bindAdView, so it must be set before registration; closeAd, onDestory and
     * destoryAddWhenScreenFailed clear it.
     */
    private JJAdManager.NativeAdEventListener adManagerListener;
    /**
     * Starts at 1 and is rewritten only by the download callbacks in bindAdView: 4 while active, 7
     * when paused, 6 on failure or finish, 2 once installed.
     */
    private int downloadStatus = 1;/*下载APP状态*/
    /**
     * Percent from AdUtils.calcPercent during active or paused downloads, forced to 0 on failure
     * and 100 on finish or install, so failure and finish share status 6 but differ here.
     */
    private int downloadProgress;

    public TTDrawNativeAdData() {
    }

    /**
     * Runs the base close and destroy steps, then destroys the SDK ad; a NullPointerException from
     * the SDK destroy is caught and printed so the listener reference is still cleared.
     */
    @Override
    public void closeAd() {
        super.closeAd();
        super.onDestory();
        if (getPartnerAd() != null) {
            // 广告数据销毁
            try {
                getPartnerAd().destroy();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        adManagerListener = null;
    }

    /**
     * Same teardown as closeAd without the base close step; the dislike handlers call it after
     * detaching the root view, so a dismissed ad also destroys its SDK ad.
     */
    @Override
    public void onDestory() {
        super.onDestory();
        if (getPartnerAd() != null) {
            // 广告数据销毁
            try {
                getPartnerAd().destroy();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        adManagerListener = null;
    }

    /**
     * Returns false while no SDK ad has been set, so a call before fillAdData reports no download.
     */
    @Override
    public boolean isNeedDownloadApp() {
        TTDrawFeedAd elementAd = getPartnerAd();
        return elementAd != null && elementAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    @Override
    public void pauseAppDownload() {

    }

    @Override
    public void resumeAppDownload() {

    }

    /**
     * 注册广告可点击区域
     *
     * @param rootView              根部局
     * @param clickView             点击的区域
     * @param creativeViews         静默区域
     */
    @Override
    public void registerViewForInteraction(Activity activity, View rootView, List<View> clickView, List<View> creativeViews,
                                           AdInteractionListener adInteractionListener, JJAdNativeBaseViewBinder adViewBinder) {
        // The base registration runs first, then bindAdView attaches the SDK binder and listeners
        // using the partner ad and video view that fillAdData stored.
        super.registerViewForInteraction(activity, rootView, clickView, creativeViews, adInteractionListener, adViewBinder);
        bindAdView(activity, rootView, clickView, creativeViews, adInteractionListener, adViewBinder);
    }

    @Override
    public void setOnClick(View view) {
        super.setOnClick(view);
        // Replaces any click listener already on the view with one that only logs and reports a
        // user click; the report is skipped while mAdConfig or the from ID is null.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDebugLog.logDebug(TAG, " ad click ->");

                if (mAdConfig != null && getFromID() != null) {
                    // 汇报广告被点击
                    AdEventReporter.reportUserClick(view.getContext(), mAdConfig.getConfigData(), getFromID());
                }
            }
        });
    }

    @Override
    public void setAdLogoClick(View view) {
        super.setAdLogoClick(view);
    }

    /**
     * 用于广告的样式分类处理 按图片和视频分类
     *
     * @param tt_drawFeedAd
     */
    private void resolveStyleType(TTDrawFeedAd tt_drawFeedAd) {
        // The image mode chooses the candidate style IDs and the default that go to
        // AdUtils.pickNativeAdStyle with the configured animation percent; for example mode 4
        // offers 4, 3, 2 with default 4. A mode with no case makes no call, so the style result
        // keeps its earlier value.
        int styleType = tt_drawFeedAd.getImageMode();
        ArrayList<NativeAdStyleBean> nativeAdStyleBeanList = new ArrayList<>();

        AdDebugLog.logDebug(TAG, "getStyleType= " + styleType);
        switch (styleType) {
            case 3:
            case 5: {
                // Modes 3 and 5 share candidates 1, 6, 3, 2 with default 1; modes 15, 16 and 166
                // get only style 5; mode 2 offers 3, 2 with default 3.
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(nativeAdStyleBeanList, CollectionUtils.arrayToList(new String[]{"1", "6", "3", "2"}), "1", getmAdConfigData().getConfigData().getAnimPercent()));
                break;
            }
            case 4: {
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(nativeAdStyleBeanList, CollectionUtils.arrayToList(new String[]{"4", "3", "2"}), "4", getmAdConfigData().getConfigData().getAnimPercent()));
                break;
            }
            case 15:
            case 16:
            case 166: {
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(nativeAdStyleBeanList, CollectionUtils.arrayToList(new String[]{"5"}), "5", getmAdConfigData().getConfigData().getAnimPercent()));
                break;
            }
            case 2: {
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(nativeAdStyleBeanList, CollectionUtils.arrayToList(new String[]{"3", "2"}), "3", getmAdConfigData().getConfigData().getAnimPercent()));
                break;
            }
        }
        AdDebugLog.logDebug(TAG, "myType= " + getAdStyleType());
    }

    /**
     * Fills this object from the SDK ad and the request, then returns true only when the resulting
     * style type is not -1, which tells the caller whether the image mode produced a usable style.
     */
    public boolean fillAdData(Context context, TTDrawFeedAd tt_drawFeedAd, AdRequest adConfig,
                              String fromId, JJAdManager.NativeAdEventListener adListener) {
        this.adManagerListener=adListener;
        setmAdConfigData(adConfig);
        setAdCacheDataList(adConfig.cacheDataList);
        setAdCahcheState(adConfig.cacheState);
        setShowReason(adConfig.showReason);
        setRe_group_ad_time(adConfig.regroupAdTime);
        isUploadService = true;
        setPartnerAd(tt_drawFeedAd);
        setNetType("TT");
        setFromID(fromId);
        setTitle(tt_drawFeedAd.getTitle()); /*广告标题*/
        setDesc(tt_drawFeedAd.getDescription()); /*广告描述*/
        setIconUrl(tt_drawFeedAd.getIcon().getImageUrl()); /*广告icon*/
        setSource(tt_drawFeedAd.getSource()); /*广告商*/
        setAdLog(tt_drawFeedAd.getAdLogo()); /*广告logo*/

        // Collects every image URL in SDK order; width and height come from the last image with a
        // positive value, so images 1280x720 then 0x0 keep 1280x720 while both URLs are listed.
        List<String> pics = new ArrayList<>();
        for (TTImage image : tt_drawFeedAd.getImageList()) {
            pics.add(image.getImageUrl());
            if (image.getWidth() > 0) {
                setMainImageWidth(image.getWidth());
            }
            if (image.getHeight() > 0) {
                setMainImageHeight(image.getHeight());
            }
        }
        // View sizes are copied only when positive, so a 0 from the SDK leaves any earlier value
        // in place.
        if (tt_drawFeedAd.getAdViewHeight() > 0) {
            setVideoHeight(tt_drawFeedAd.getAdViewHeight()); /*广告视图高度*/
        }

        if (tt_drawFeedAd.getAdViewWidth() > 0) {
            setVideoWidth(tt_drawFeedAd.getAdViewWidth()); /*广告视图宽度*/
        }

        setMultiPicUrls(pics); /*广告图片设置*/
        // The first URL becomes the main image; with no images the main URL stays unset, which
        // later counts toward category 2.
        if (pics.size() > 0) {
            setAdImageUrl(pics.get(0));
        }

        // Style resolution must come after setmAdConfigData because it reads the animation percent
        // from that config.
        resolveStyleType(tt_drawFeedAd); /*广告类型处理*/
        applyActionType(tt_drawFeedAd); /* 设置 响应行为*/

        // 兼容性 权限 隐私信息处理
        if (tt_drawFeedAd.getComplianceInfo() != null) {
            // Copies each SDK compliance field into a JJComplianceInfo that is stored on this
            // object.
            ComplianceInfo complianceInfo = tt_drawFeedAd.getComplianceInfo();
            JJComplianceInfo jjComplianceInfo = new JJComplianceInfo();
            jjComplianceInfo.setAppName(complianceInfo.getAppName());
            jjComplianceInfo.setDeveloperName(complianceInfo.getDeveloperName());
            jjComplianceInfo.setPrivacyUr(complianceInfo.getPrivacyUrl());
            jjComplianceInfo.setAppVersion(complianceInfo.getAppVersion());
            jjComplianceInfo.setPermissionsMap(complianceInfo.getPermissionsMap());
            jjComplianceInfo.setFunctionDescUrl(complianceInfo.getFunctionDescUrl());
            jjComplianceInfo.setPermissionUrl(complianceInfo.getPermissionUrl());
            setComplianceInfo(jjComplianceInfo);
            // Only when no brand name is set yet does the app name become both brand and source,
            // overriding the source taken from getSource above.
            if (TextUtils.isEmpty(getBrandName())) {
                setBrandName(complianceInfo.getAppName());  /*广告商*/
                setSource(complianceInfo.getAppName());
            }
            // cp_ad_function is 0 only when a permission URL is present; an empty URL or missing
            // compliance info gives 1.
            if (TextUtils.isEmpty(complianceInfo.getPermissionUrl())) {
                setCp_ad_function(1);
            } else {
                setCp_ad_function(0);
            }
        } else {
            // Without compliance info the brand falls back to the SDK source string.
            setCp_ad_function(1);
            setBrandName(tt_drawFeedAd.getSource());
        }


        // 保存video View
        if (tt_drawFeedAd.getImageMode() == 5 ||
                tt_drawFeedAd.getImageMode() == 15 ||
                tt_drawFeedAd.getImageMode() == 166) {

            // Only image modes 5, 15 and 166 keep the SDK ad view as the video view; mode 16
            // resolves to style 5 above but stores no view here, and a null view leaves any
            // earlier one untouched.
            View videoView = getPartnerAd().getAdView();
            if (videoView != null) {
                setVideoView(videoView);
            }

        }
        // Category is 1 with a video view, 2 with neither a main image URL nor any picture URL,
        // and 0 otherwise; mode 3 with one image URL and no video view gives 0.
        if (getVideoView() != null) {
            setCp_ad_category(1);
        } else {

            if (TextUtils.isEmpty(getAdImageUrl()) && (getMultiPicUrls() == null || getMultiPicUrls().isEmpty())) {
                setCp_ad_category(2);

            } else {
                setCp_ad_category(0);
            }
        }


        return getAdStyleType() != -1;
    }


    /**
     * 绑定自定义数据
     *
     * @param rootView          根部局
     * @param cilckViews        点击的区域
     * @param creativeViews     静默区域
     */
    private void bindAdView(final Activity activity, View rootView, List<View> cilckViews, List<View> creativeViews,
                            final AdInteractionListener interactionListener, JJAdNativeBaseViewBinder adViewBinder) {
        // rootView must be a ViewGroup, or this cast throws.
        ViewGroup rootAdView = (ViewGroup) rootView;
        // createViewBinder runs before setupDislike because it is where dislikeView is looked up.
        MediationViewBinder.Builder builder = createViewBinder(activity, rootAdView, adViewBinder);

        // 构建MediationViewBinder
        MediationViewBinder mediationViewBinder = builder.build();

        // Partner ad stored by fillAdData; it must be non-null here, since its methods are called
        // directly.
        TTDrawFeedAd tt_drawFeedAd = getPartnerAd();

        tt_drawFeedAd.setCanInterruptVideoPlay(true);
        AdDebugLog.logDebug(TAG, "bindAdData....dislike" + tt_drawFeedAd.getMediationManager().hasDislike());

        /*关闭按钮判断*/
        setupDislike(tt_drawFeedAd, activity, rootView, interactionListener);

        // 注册要操作的视图。即：要对哪些view增加点击交互
        tt_drawFeedAd.registerViewForInteraction(activity, rootAdView, cilckViews, creativeViews, new ArrayList<View>(),
                createInteractionListener(activity, getmAdConfigData().getConfigData(), getFromID(), interactionListener, adManagerListener,TTDrawNativeAdData.this),
                mediationViewBinder);

        // 设置广告下载监听器
        tt_drawFeedAd.setDownloadListener(new TTAppDownloadListener() {
            // Each download callback updates the status and progress fields, forwards to
            // mAppDownloadListener when one is set, then calls onADStatusChanged so the caller can
            // read the new values through getDownloadStatus and getDownloadProgress.
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                downloadStatus = 4;
                downloadProgress = AdUtils.calcPercent(totalBytes, currBytes);
                AdDebugLog.logDebugFormat(TAG, "onDownloadActive totalBytes[%d], currBytes[%d], 下载进度:%d, fileName:%s, appName:%s"
                        , totalBytes, currBytes, downloadProgress, fileName, appName);

                if (mAppDownloadListener != null) {
                    mAppDownloadListener.onDownloadUpdate(totalBytes, currBytes, fileName, appName);
                }
                if (interactionListener != null) {
                    interactionListener.onADStatusChanged();
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                downloadStatus = 7;
                downloadProgress = AdUtils.calcPercent(totalBytes, currBytes);
                AdDebugLog.logDebugFormat(TAG, "onDownloadPaused totalBytes[%d], currBytes[%d], 下载进度:%d, fileName:%s, appName:%s"
                        , totalBytes, currBytes, downloadProgress, fileName, appName);

                if (mAppDownloadListener != null) {
                    mAppDownloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                }
                if (interactionListener != null) {
                    interactionListener.onADStatusChanged();
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdDebugLog.logDebugFormat(TAG, "onDownloadFailed totalBytes[%d], currBytes[%d], fileName:%s, appName:%s"
                        , totalBytes, currBytes, fileName, appName);

                downloadStatus = 6;
                downloadProgress = 0;
                if (mAppDownloadListener != null) {
                    mAppDownloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                }
                if (interactionListener != null) {
                    interactionListener.onADStatusChanged();
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdDebugLog.logDebugFormat(TAG, "onDownloadFinished totalBytes[%d], fileName:%s, appName:%s", totalBytes, fileName, appName);

                downloadStatus = 6;
                downloadProgress = 100;
                if (mAppDownloadListener != null) {
                    mAppDownloadListener.onDownloadFinished(totalBytes, fileName, appName);
                }
                if (interactionListener != null) {
                    interactionListener.onADStatusChanged();
                }
            }

            @Override
            public void onIdle() {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdDebugLog.logDebugFormat(TAG, "onInstalled fileName:%s, appName:%s", fileName, appName);

                // Installing sets status 2 and progress 100; onIdle above leaves both fields as
                // they were.
                downloadStatus = 2;
                downloadProgress = 100;
                if (mAppDownloadListener != null) {
                    mAppDownloadListener.onInstalled(fileName, appName);
                }
                if (interactionListener != null) {
                    interactionListener.onADStatusChanged();
                }
            }
        });

        tt_drawFeedAd.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {
            @Override
            public void onClickRetry() {

            }

            @Override
            public void onClick() {

            }
        });

    }

    /*设置关闭按钮*/
    private void setupDislike(final TTDrawFeedAd ad, final Activity activity, final View rootView, final AdInteractionListener mAdInteractionListener) {
        // Nothing to wire when the layout has no close button.
        if (dislikeView == null) {
            return;
        }

        // When the mediation layer offers a dislike, the SDK dialog is created now and shown on
        // tap; only a selection in it closes the ad, while a cancel leaves it showing.
        if (ad.getMediationManager().hasDislike()) {
            final TTAdDislike dislikeDialog = ad.getDislikeDialog(activity);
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
                    // On a selection the root view leaves its parent and the ad is destroyed
                    // before the listener passed to registerViewForInteraction hears onAdClosed.
                    detachFromParent(rootView);
                    onDestory();
                    if (mAdInteractionListener != null) {
                        mAdInteractionListener.onAdClosed();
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
            // Without an SDK dislike a tap closes at once, notifying the listener held by the base
            // class rather than the one passed in; the button's visibility is not changed on this
            // path.
            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detachFromParent(rootView);
                    onDestory();
                    if (getAdInteractionListener() != null) {
                        getAdInteractionListener().onAdClosed();
                    }
                }
            });
        }
    }

    /**
     * 开始配置 MediationViewBinder。MediationViewBinder为可选部分
     */
    private MediationViewBinder.Builder createViewBinder(Activity activity, ViewGroup rootAdView, JJAdNativeBaseViewBinder adViewBinder) {
        // Maps each non-zero ID in adViewBinder onto the SDK builder; zero IDs are never passed to
        // it.
        findViewById(activity, rootAdView, adViewBinder);
        MediationViewBinder.Builder builder = new MediationViewBinder.Builder(adViewBinder.layoutId); /*模板ID*/

        // dislikeView is assigned only for a non-zero dislike ID; with ID 0 it keeps whatever an
        // earlier bind found.
        if (adViewBinder.dislikeId != 0) { /*关闭按钮ID*/
            dislikeView = rootAdView.findViewById(adViewBinder.dislikeId);
        }

        int textId, mediaId;

        if (adViewBinder.titleId != 0) { /*广告标题*/
            textId = adViewBinder.titleId;
            if (textId != 0) {
                builder.titleId(textId);
            }
        }

        if (adViewBinder.decriptionTextId != 0) { /*广告描述*/
            textId = adViewBinder.decriptionTextId;
            if (textId != 0) {
                builder.descriptionTextId(textId);
            }
        }

        if (adViewBinder.sourceId != 0) { /*广告商*/
            textId = adViewBinder.sourceId;
            if (textId != 0) {
                builder.sourceId(textId);
            }
        }

        // A video view with a non-zero ID wins and no image IDs are bound; otherwise mainImageId
        // fills the main slot, falling back to groupImage1Id, and the three group slots are bound
        // too, so groupImage1Id may fill both the main slot and the first group slot.
        if (getVideoView() != null && getVideoView().getId() != 0) { /*视频ID*/
            AdDebugLog.logDebug(TAG, "bindView....mediaViewId");
            mediaId = getVideoView().getId();
            if (mediaId != 0) {
                builder.mediaViewIdId(mediaId);
            }

        } else {
            if (adViewBinder.mainImageId != 0) { /*图片广告ID*/
                mediaId = adViewBinder.mainImageId;
                if (mediaId != 0) {
                    builder.mainImageId(mediaId);
                }
            } else {

                if (adViewBinder.groupImage1Id != 0) { /*图片广告ID*/
                    mediaId = adViewBinder.groupImage1Id;
                    if (mediaId != 0) {
                        builder.mainImageId(mediaId);
                    }
                }
            }
            if (adViewBinder.groupImage1Id != 0) { /*图片广告ID*/
                mediaId = adViewBinder.groupImage1Id;
                if (mediaId != 0) {
                    builder.groupImage1Id(mediaId);
                }
            }
            if (adViewBinder.groupImage2Id != 0) { /*图片广告ID*/
                mediaId = adViewBinder.groupImage2Id;
                if (mediaId != 0) {
                    builder.groupImage2Id(mediaId);
                }
            }
            if (adViewBinder.groupImage3Id != 0) {
                mediaId = adViewBinder.groupImage3Id;
                if (mediaId != 0) {
                    builder.groupImage3Id(mediaId);
                }
            }
        }

        if (adViewBinder.callToActionId != 0) { /*广告行为按钮*/
            textId = adViewBinder.callToActionId;
            if (textId != 0) {
                builder.callToActionId(textId);
            }
        }

        if (adViewBinder.logoLayoutId != 0) { /*广告logo的id*/
            textId = adViewBinder.logoLayoutId;
            if (textId != 0) {
                builder.logoLayoutId(textId);
            }
        }

        return builder;
    }

    /**
     * 设置广告互动监听回调
     */
    private static TTNativeAd.AdInteractionListener createInteractionListener(final Activity activity, final AdConfigData adConfigData, final String fromID,
                                                                              final AdInteractionListener mAdInteractionListener,
                                                                              final JJAdManager.NativeAdEventListener adListener, final TTDrawNativeAdData drawNativeData) {

        // Static, so it captures only its arguments, with drawNativeData receiving the timestamps.
        // Both click callbacks do the same work: stamp the click time, report the click with the
        // application context, then notify the view listener and the manager listener.
        return new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                AdDebugLog.logDebug(TAG, "recyclerview feed click");
                // 记录广告被点击的时间
                drawNativeData.setAd_click_time(System.currentTimeMillis());
                // 汇报广告被点击
                AdEventReporter.reportAdClick(activity.getApplicationContext(), adConfigData, fromID, drawNativeData, null);

                if (mAdInteractionListener != null) {
                    mAdInteractionListener.onAdClick();
                }

                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd tt_nativeAd) {
                AdDebugLog.logDebug(TAG, "recyclerview feed creative click");
                // 记录广告被点击的时间
                drawNativeData.setAd_click_time(System.currentTimeMillis());
                // 汇报广告被点击
                AdEventReporter.reportAdClick(activity.getApplicationContext(), adConfigData, fromID, drawNativeData, null);

                if (mAdInteractionListener != null) {
                    mAdInteractionListener.onAdClick();
                }

                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            // Exposure stamps the time, reports type 0 with label selfRenderingAd, and adds the
            // partner position ID to AdPreloader.smartCacheBlockedPosIds, shared by all ads,
            // before notifying the manager listener and then the view listener.
            @Override
            public void onAdShow(TTNativeAd ad) {
                AdDebugLog.logDebug(TAG, "native draw show");
                // 记录广告展示的时间
                drawNativeData.setAd_exp_time(System.currentTimeMillis());
                // 汇报广告被展示
                AdEventReporter.reportAdExposure(activity.getApplicationContext(), adConfigData, fromID, 0, "selfRenderingAd", drawNativeData, null);

                // 记录已曝光的广告位id
                AdPreloader.smartCacheBlockedPosIds.add(adConfigData.partnerPosId);

                if (adListener != null) {
                    adListener.onADExposure();
                }
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.onAdExposure();
                }
            }
        };
    }

    /**
     * 绑定广告行为类型
     *
     * @param tt_drawFeedAd
     */
    private void applyActionType(TTDrawFeedAd tt_drawFeedAd) {
        //根据广告交互类型设置行为类型
        switch (tt_drawFeedAd.getInteractionType()) {
            // Interaction types 2 and 3 both map to action type 1, type 4 to 2, and type 5 to 3.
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
            // Any other interaction type leaves the action type unchanged.
            default:
        }
    }

    @Override
    public LinearLayout getRefinedActButton(Context context) {
        return super.getRefinedActButton(context);
    }

    /**
     * 释放监听引用
     */
    @Override
    public void destoryAddWhenScreenFailed() {
        // Only the listener reference is cleared; the SDK ad is not destroyed here.
        adManagerListener = null;
    }

    @Override
    public int getDownloadProgress() {
        return downloadProgress;
    }

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Removes the view from its parent when that parent is a ViewGroup; a null or detached view is
     * left as is.
     */
    public static void detachFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }
}
