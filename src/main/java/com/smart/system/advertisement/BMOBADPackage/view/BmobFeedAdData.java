/*
 * Wraps one native ad response from the ad SDK as an AdBaseData, so the rest of the ad system can
 * read its text, images, video, compliance data and style and can track its download state.
 * bindPartnerAd must run first: it stores the response and request config, copies the response
 * fields, picks a layout style in applyAdStyle and, for some video styles, builds the XNativeView
 * that the lifecycle methods later pause, resume and stop. registerViewForInteraction then
 * attaches the SDK's exposure, click, status and download-window callbacks to the rendered view.
 * Those callbacks report events, update counters and turn SDK status polls into listener calls.
 * The downloading flag carries download state from one status callback to the next.
 */
package com.smart.system.advertisement.BMOBADPackage.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mobads.sdk.api.INativeVideoListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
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

import java.util.ArrayList;
import java.util.List;

public class BmobFeedAdData extends AdBaseData<NativeResponse> {
    /**
     * Tag for every debug line this class writes.
     */
    private String logTag = "BMobFeedData";
    /**
     * Set only by initVideoView; it stays null for ads that get no video view, so each use below
     * is null-checked.
     */
    private XNativeView nativeView;//百度视频View
    /**
     * True once onDownloadStart has been sent and no finish, failure or pause has been sent since;
     * it lets the status callback tell a new download from a progress update.
     */
    private boolean downloading = false;

    @Override
    public int getDownloadProgress() {
        NativeResponse responObject = getPartnerAd();
        if (responObject != null) {
            int progress = responObject.getDownloadStatus();
            if (progress >= 0 && progress <= 100) {
                return progress;
            }
        }
        return 0;
    }

    @Override
    public int getDownloadStatus() {
        NativeResponse responObject = getPartnerAd();
        if (responObject != null) {
            int status = responObject.getDownloadStatus();
            if (status == -1) {
                //下载状态未知
                return DOWNLOAD_IDLE;
            } else if (status >= 0 && status <= 100) {
                //正在下载
                return DOWNLOAD_RUNNING;
            } else {
                switch (status) {
                    case 101:
                        //下载完成
                        return DOWNLOAD_FINISHED;
                    case 102:
                        //暂停
                        return DOWNLOAD_PAUSED;
                    case 103:
                        //下载安装完成
                        return DOWNLOAD_INSTALLED;
                    case 104:
                        //下载失败
                        return DOWNLOAD_FAILED;
                }
            }
        }
        return DOWNLOAD_IDLE;
    }

    @Override
    public boolean isNeedDownloadApp() {
        NativeResponse responObject = getPartnerAd();
        if (responObject != null) {
            //判断类型是否为app类型
            int adActionType = responObject.getAdActionType();
            if (adActionType == 2) {
                //如果是app类型要判断是否包含合规信息

                if (!TextUtils.isEmpty(responObject.getAppVersion()) && !TextUtils.isEmpty(responObject.getPublisher())) {
                    //app包含有合规信息
                    if (!TextUtils.isEmpty(responObject.getAppPrivacyLink()) && !TextUtils.isEmpty(responObject.getAppPermissionLink())) {

                        return true;
                    } else
                        return false;

                }
            }
            return false;
        }
        return false;
    }

    @Override
    public void onDestory() {
        super.onDestory();
        if (nativeView != null) {
            nativeView.stop();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (nativeView != null) {
            nativeView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nativeView != null) {
            nativeView.resume();
        }
    }

    @Override
    public void pauseAppDownload() {
        if (getPartnerAd() != null) {
            getPartnerAd().pauseAppDownload();
        }
    }

    @Override
    public void resumeAppDownload() {
        if (getPartnerAd() != null) {
            getPartnerAd().resumeAppDownload();
        }
    }

    @Override
    public void registerViewForInteraction(final Activity activity, final View adView, List<View> clickViews, List<View> creativeViews, final AdInteractionListener interactionListener, JJAdNativeBaseViewBinder viewBinder) {

        // The base registration runs before the null check, so it takes place even when there is
        // no response to bind.
        super.registerViewForInteraction(activity, adView, clickViews, creativeViews, interactionListener, viewBinder);

        if (getPartnerAd() == null) {
            AdDebugLog.logDebug(logTag, "registerViewForInteraction ->NativeResponse is null");
            return;
        }

        // adView must be a ViewGroup; it becomes the parent container and is handed to
        // findViewById further down.
        ViewGroup adContent = (ViewGroup) adView;
        setParentContainer(adContent);

        // The listener below is the only route by which SDK exposure, click and status events
        // reach this object's counters, reports and the caller's listener.
        getPartnerAd().registerViewForInteraction(adView, clickViews, creativeViews, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposureFailed(int i) {

            }

            @Override
            public void onADStatusChanged() {
                AdDebugLog.logDebug(logTag, "onADStatusChanged ->");
                if (interactionListener != null)
                    interactionListener.onADStatusChanged();

                //下载监听
                NativeResponse responObject = getPartnerAd();
                if (mAppDownloadListener != null && responObject != null) {
                    long currentSize = responObject.getAppSize();
                    String appName = responObject.getTitle();
                    String packageName = responObject.getAppPackage();
                    // The int progress is promoted to long before the multiply, so large sizes do
                    // not overflow: progress 40 with a 50,000,000 byte app gives 20,000,000.
                    long downloadSize = getDownloadProgress() * currentSize / 100;

                    switch (getDownloadStatus()) {
                        // Idle and paused report a pause only if a download had been started, so
                        // repeated idle polls before any download send nothing.
                        case DOWNLOAD_IDLE://下载状态未知
                            if (downloading) {
                                mAppDownloadListener.onDownloadPaused(currentSize, downloadSize, packageName, appName);
                                downloading = false;
                            }
                            break;
                        case DOWNLOAD_RUNNING://正在下载
                            // The first running poll sends onDownloadStart and sets the flag;
                            // later running polls send onDownloadUpdate until the flag is cleared.
                            if (!downloading) {
                                mAppDownloadListener.onDownloadStart(currentSize, downloadSize, packageName, appName);
                                downloading = true;
                            } else {
                                mAppDownloadListener.onDownloadUpdate(currentSize, downloadSize, packageName, appName);
                            }
                            break;
                        case DOWNLOAD_FINISHED://下载完成
                            mAppDownloadListener.onDownloadFinished(currentSize, packageName, appName);
                            downloading = false;
                            break;
                        case DOWNLOAD_INSTALLED://下载安装完成
                            // Unlike the other end states, installed leaves the downloading flag
                            // unchanged.
                            mAppDownloadListener.onInstalled(packageName, appName);
                            break;
                        case DOWNLOAD_FAILED://下载失败
                            mAppDownloadListener.onDownloadFailed(currentSize, downloadSize, packageName, appName);
                            downloading = false;
                            break;
                        case DOWNLOAD_PAUSED://暂停
                            if (downloading) {
                                mAppDownloadListener.onDownloadPaused(currentSize, downloadSize, packageName, appName);
                                downloading = false;
                            }
                            break;
                    }
                }


            }

            @Override
            public void onADExposed() {
                AdDebugLog.logDebug(logTag, "onADExposed ->");
                // The SDK gives the eCPM level as a string; a non-numeric value is ignored and the
                // show eCPM is left as it was.
                String ecpmLevel = getPartnerAd().getECPMLevel();
                if (!TextUtils.isEmpty(ecpmLevel)) {
                    try {
                        int ecpm_level = Integer.parseInt(ecpmLevel);
                        setAdShowEcpm(ecpm_level);
                    } catch (Exception e) {
                    }
                }
                // Exposure time is recorded and onAdShow runs before the exposure report, so the
                // report goes out after both.
                setAd_exp_time(System.currentTimeMillis());
                onAdShow();
                if (mAdConfig != null) {
                    setExposureCount();
                    AdEventReporter.reportAdExposure(adView.getContext(), mAdConfig.getAdConfigData(), getFromID(), 0, "selfRenderingAd", BmobFeedAdData.this, null);
                    // After a reported exposure this partner position id goes into the preloader's
                    // shared smartCacheBlockedPosIds set.
                    AdPreloader.smartCacheBlockedPosIds.add(mAdConfig.getAdConfigData().partnerPosId);
                }
                if (AdDebugLog.isTraceEnabled()) {
                    Toast.makeText(adView.getContext(), "Bmob.....native......onAdShow", Toast.LENGTH_LONG).show();
                }
                if (interactionListener != null)
                    interactionListener.onAdExposure();
                // The manager keeps a running exposure total across all ads, and its callback,
                // when set, receives the new total after each exposure.
                JJAdManager.getInstance().autoincreamentTotalExposureCount();
                if (JJAdManager.getInstance().getCallBack() != null) {
                    JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
                }
            }

            @Override
            public void onAdClick() {
                AdDebugLog.logDebug(logTag, "onAdClick ->");
                if (interactionListener != null)
                    interactionListener.onAdClick();
                if (AdDebugLog.isTraceEnabled()) {
                    Toast.makeText(adView.getContext(), "Bmob.....native......onAdClick", Toast.LENGTH_LONG).show();
                }
                // Click count, time and report are skipped when no config has been bound, but the
                // caller's listener is still told of the click.
                if (mAdConfig != null) {
                    setClickCount();
                    setAd_click_time(System.currentTimeMillis());
                    AdEventReporter.reportAdClick(adView.getContext(), mAdConfig.getAdConfigData(), getFromID(), BmobFeedAdData.this, null);
                }

            }

            @Override
            public void onAdUnionClick() {
                AdDebugLog.logDebug(logTag, "onADUnionClick ->");

            }

            @Override
            public void adActRewardSuccess() {

            }

            @Override
            public void adActReward(int i) {
            }
        });
        getPartnerAd().setAdPrivacyListener(new NativeResponse.AdPrivacyListener() {
            @Override
            public void onADPermissionShow() {
                AdDebugLog.logDebug(logTag, "onADPermissionShow ->");

            }

            @Override
            public void onADPermissionClose() {
                AdDebugLog.logDebug(logTag, "onADPermissionClose ->");

            }

            @Override
            public void onADPrivacyClick() {
                AdDebugLog.logDebug(logTag, "onADPrivacyClick ->");

            }

            @Override
            public void onADFunctionClick() {

            }
        });

        // While the SDK's download window is on screen the video is paused, and it resumes when
        // the window closes; nothing happens when there is no video view.
        getPartnerAd().setAdPrivacyListener(new NativeResponse.AdDownloadWindowListener() {
            @Override
            public void adDownloadWindowShow() {
                if (nativeView != null) {
                    nativeView.pause();
                }
            }

            @Override
            public void adDownloadWindowClose() {
                if (nativeView != null) {
                    nativeView.resume();
                }
            }

            @Override
            public void onADPermissionShow() {

            }

            @Override
            public void onADPermissionClose() {

            }

            @Override
            public void onADFunctionClick() {

            }

            @Override
            public void onADPrivacyClick() {

            }
        });
        AdDebugLog.logInfo(logTag, "BmobFeedData ...click close" + viewBinder.dislikeId);
        // Looks up the binder's views inside the ad container before the dislike button is wired.
        findViewById(activity, adContent, viewBinder);

        // A dislikeId of 0 means the binder defines no close button, so no close handling is
        // attached.
        if (viewBinder.dislikeId != 0) {
            View mDislikeView = adView.findViewById(viewBinder.dislikeId);
            AdDebugLog.logInfo(logTag, "BmobFeedData ...click close" + "...mDislikeView" + mDislikeView);
            mDislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdDebugLog.logInfo(logTag, "BmobFeedData ...click close");
                    removeFromParent(adView);
                    onDestory();
                    AdEventReporter.reportAdClose(activity.getApplicationContext(), mAdConfig.getAdConfigData(), getFromID());
                    if (interactionListener != null)
                        interactionListener.onAdClosed();
                }

            });
        }

    }


    /**
     * Copies the SDK response and request config into the base fields; the result is true only
     * when applyAdStyle left a style type other than -1.
     */
    public boolean bindPartnerAd(Context context, NativeResponse ORNativeRsp, AdRequest adConfig, String fromID) {


        setmAdConfigData(adConfig);
        setAdCacheDataList(adConfig.cacheDataList);
        setAdCahcheState(adConfig.cacheState);
        setShowReason(adConfig.showReason);
        setRe_group_ad_time(adConfig.regroupAdTime);
        // Marks this ad data for service upload and tags its network and source as BMOB.
        isUploadService = true;
        setPartnerAd(ORNativeRsp);
        setNetType("BMOB");
        setCp_src("BMOB");
        setFromID(fromID);
        //set title
        String title = ORNativeRsp.getTitle();
        // Title and description fall back to each other, so an ad with only a description shows it
        // in both places.
        if (TextUtils.isEmpty(title)) {
            title = ORNativeRsp.getDesc();
        }
        AdDebugLog.logDebug(logTag, "bmob title = " + title);
        setTitle(title);
        //set desc
        AdDebugLog.logDebug(logTag, "bmob desc = " + ORNativeRsp.getDesc());
        String desc = ORNativeRsp.getDesc();
        setDesc(TextUtils.isEmpty(desc) ? ORNativeRsp.getTitle() : desc);
        //imageurl
        if (!TextUtils.isEmpty(ORNativeRsp.getImageUrl())) {
            setAdImageUrl(ORNativeRsp.getImageUrl());
        } else {
            if (!CollectionUtils.isEmpty(ORNativeRsp.getMultiPicUrls())) {
                setAdImageUrl(CollectionUtils.getItem(ORNativeRsp.getMultiPicUrls(), 0));
            }
        }

        AdDebugLog.logDebugFormat(logTag, "imageUrl:%s", ORNativeRsp.getImageUrl());
        AdDebugLog.logDebugFormat(logTag, "multiPicUrls:%s", ORNativeRsp.getMultiPicUrls());
        AdDebugLog.logDebugFormat(logTag, "mainPicWidth:%d, MainPicHeight:%d", ORNativeRsp.getMainPicWidth(), ORNativeRsp.getMainPicHeight());
        setMultiPicUrls(ORNativeRsp.getMultiPicUrls());
        //set adStyleType
        applyAdStyle(context, ORNativeRsp);

        //set adAction
        setActionType(ORNativeRsp.getAdActionType());
        //logo url
        setAdLogoUrl(TextUtils.isEmpty(ORNativeRsp.getAdLogoUrl()) ? ORNativeRsp.getBaiduLogoUrl() : ORNativeRsp.getAdLogoUrl());
        //视频时长
        setDuration(ORNativeRsp.getDuration());
        //视频播放地址
        setVideoUrl(ORNativeRsp.getVideoUrl());
        //广告来源logo 图标
        setSourcelogoUrl(ORNativeRsp.getIconUrl());
        //广告实体icon
        setIconUrl(ORNativeRsp.getIconUrl());
        //设置非wifi状态是否自动播放
        setNonWifiAutoPlay(ORNativeRsp.isNonWifiAutoPlay());
        //设置wifi 是否可以自动播放
        setAudoPlay(ORNativeRsp.isAutoPlay());
        //广告品牌名称
        setBrandName(ORNativeRsp.getBrandName());
        //广告来源
        setSource(ORNativeRsp.getBrandName());
        //合规信息
        JJComplianceInfo complianceInfo = new JJComplianceInfo();
        complianceInfo.setAppName(ORNativeRsp.getBrandName());
        complianceInfo.setDeveloperName(ORNativeRsp.getPublisher());
        complianceInfo.setPrivacyUr(ORNativeRsp.getAppPrivacyLink());
        complianceInfo.setAppVersion(ORNativeRsp.getAppVersion());
        complianceInfo.setFunctionDescUrl(ORNativeRsp.getAppFunctionLink());
        complianceInfo.setPermissionUrl(ORNativeRsp.getAppPermissionLink());
        setComplianceInfo(complianceInfo);

        //set style
        setCp_ad_style(ORNativeRsp.getStyleType() + "");
        //设置权限
        if (TextUtils.isEmpty(ORNativeRsp.getAppPermissionLink())) {
            setCp_ad_function(1);
        } else {
            setCp_ad_function(0);
        }
        //set videoview
        if (!TextUtils.isEmpty(ORNativeRsp.getVideoUrl())) {
            if (ORNativeRsp.getStyleType() == 41
                    || ORNativeRsp.getStyleType() == 37
                    || ORNativeRsp.getStyleType() == 0) {
                //动态视频
                initVideoView(context);
            }
        }
        // Category 1 means a video view exists, 2 means no main image URL and no multi-picture
        // list, and 0 covers all other cases; it must come after initVideoView so that the video
        // check sees the view.
        if (getVideoView() != null) {
            setCp_ad_category(1);
        } else {
            if (TextUtils.isEmpty(getAdImageUrl()) && getMultiPicUrls() == null) {
                //无样式
                setCp_ad_category(2);
            } else {
                setCp_ad_category(0);
            }
        }
        return getAdStyleType() != -1;
    }

    /**
     * 初始化百度视频View
     * @param context
     */
    private void initVideoView(Context context) {

        nativeView = new XNativeView(context);
        // 百度联盟
        nativeView.setNativeItem(getPartnerAd());
        nativeView.setUseDownloadFrame(false);
        // 消息来源处的视频，配置静音
        nativeView.setVideoMute(true);
        // 设置是否展示视频右下角自带的进度条
        nativeView.setShowProgress(true);
        // 设置视频播放事件监听，可查看视频是否播放等
        nativeView.setNativeVideoListener(new INativeVideoListener() {

            @Override
            public void onError() {

            }

            @Override
            public void onRenderingStart() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onResume() {

            }

        });
        nativeView.render();
        setVideoView(nativeView);
    }


    /**
     * Builds a candidate style list for the SDK style type and passes it to
     * AdUtils.pickNativeAdStyle together with the position's style config and anim percent.
     * Style types not in the switch set no result.
     */
    private void applyAdStyle(Context context, NativeResponse ORNativeRsp) {
        int style = ORNativeRsp.getStyleType();
        // Every branch below passes the position's configured styles, a candidate list, a default
        // style and the anim percent to AdUtils.pickNativeAdStyle, which sets the result.
        List<NativeAdStyleBean> stylesConfigs = getmAdConfigData().getAdConfigData().getAdStyle();
        AdDebugLog.logDebug(logTag, "getStyleType= " + style);
        switch (style) {
            // Candidates are chosen from the images actually present. Example with half screen
            // width 540, a 720x1280 main image and three multi pictures: "4" for three or more
            // pictures, then 720 is not at least 1280 so the landscape pair is skipped, the
            // portrait test adds "5", "1", "6", and then "2" and "3", giving [4, 5, 1, 6, 2, 3]
            // with "4" as the default.
            case 0://多个随机样式
            {
                //随机展示样式目前获取的样式是
                //信息流大图"1"
                //组图"6"
                //标准竖流"5"
                //标准横流"4"
                //右侧3小图"3"
                //左侧3小图"2"
                String imgUrl = ORNativeRsp.getImageUrl();
                List<String> multiPicUrls = ORNativeRsp.getMultiPicUrls();
                int width = ORNativeRsp.getMainPicWidth();
                int height = ORNativeRsp.getMainPicHeight();
                ArrayList<String> tempstylelist = new ArrayList<>();
                // Three or more multi-picture URLs make "4" the first candidate, so it also
                // becomes the default.
                if (CollectionUtils.sizeOf(multiPicUrls) >= 3) {
                    tempstylelist.add("4");
                }
                boolean showImage = !TextUtils.isEmpty(imgUrl) || !CollectionUtils.isNullOrEmpty(multiPicUrls);
                //根据图片图片加入样式
                if (showImage) {
                    int mImageWidth = DeviceInfo.getScreenWidth(context) / 2;
                    AdDebugLog.logDebugFormat(logTag, "halfScreenWidth:%d", mImageWidth);
                    // A landscape or square main image at least half the screen wide allows "1"
                    // and "6".
                    if (width >= mImageWidth && width >= height) {
                        //信息流大图"1"
                        tempstylelist.add("1");
                        //.信息流组图
                        tempstylelist.add("6");
                    }
                    //竖屏大图"5"
                    if (width > 0 && height > width) {
                        tempstylelist.add("5");
                        tempstylelist.add("1");
                        tempstylelist.add("6");
                    }
                    //右侧3小图"3"
                    //左侧3小图"2"
                    tempstylelist.add("2");
                    tempstylelist.add("3");
                }
                AdDebugLog.logDebugFormat(logTag, "setStyleType 有效样式 %s", tempstylelist);
                //获取样式等级配置
                if (!CollectionUtils.isNullOrEmpty(tempstylelist)) {
                    setNativeAdStyleResult(AdUtils.pickNativeAdStyle(stylesConfigs, tempstylelist, CollectionUtils.getItem(tempstylelist, 0), getmAdConfigData().getAdConfigData().getAnimPercent()));
                }

            }
            break;

            case 28://巨幅
            case 29://巨幅
            case 30: {//巨幅
                // Each fixed SDK style type below gets its own third-style code and a fixed
                // candidate list headed by its default.
                setThird_Style(1);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(stylesConfigs, CollectionUtils.listOf("1", "6", "3", "2"), "1", getmAdConfigData().getAdConfigData().getAnimPercent()));
                break;
            }

            case 33://右侧3小图
            {
                setThird_Style(2);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(stylesConfigs, CollectionUtils.listOf("3", "2"), "3", getmAdConfigData().getAdConfigData().getAnimPercent()));
                break;
            }
            case 34:
            {//左侧3小图
                setThird_Style(2);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(stylesConfigs, CollectionUtils.listOf("3", "2"), "2", getmAdConfigData().getAdConfigData().getAnimPercent()));
                break;
            }
            case 35:
            case 36:
            {//组图 matrix_pic
                setThird_Style(3);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(stylesConfigs, CollectionUtils.listOf("4", "3", "2"), "4", getmAdConfigData().getAdConfigData().getAnimPercent()));
                break;
            }
            case 41:

            {//横版视频
                setThird_Style(5);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(stylesConfigs, CollectionUtils.listOf("5", "1", "6", "3", "2"), "5", getmAdConfigData().getAdConfigData().getAnimPercent()));
                break;

            }
            case 42:
                //标准竖流"5"
            {//竖屏视频流
                setThird_Style(4);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(stylesConfigs, CollectionUtils.listOf("5", "1", "6", "3", "2"), "5", getmAdConfigData().getAdConfigData().getAnimPercent()));

                break;
            }
            case 37: {//插屏

                //插屏使用信息流大图
                //信息流大图"1"
                //信息流组图"6"
                //标准竖流"5"
                //标准横流"4"
                //右侧3小图"3"
                //左侧3小图"2"
                setThird_Style(6);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(stylesConfigs, CollectionUtils.listOf("1", "6", "3", "2"), "1", getmAdConfigData().getAdConfigData().getAnimPercent()));
                break;
            }
        }
        AdDebugLog.logDebug(logTag, "myType= " + getAdStyleType());
    }


    /**
     * Detaches a view from a ViewGroup parent; a null view, or one without a ViewGroup parent, is
     * left alone.
     */
    public static void removeFromParent(View view) {
        if (view != null) {

            ViewParent container = view.getParent();
            if (container instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) view.getParent();
                vp.removeView(view);
            }
        }
    }


    @Override
    public LinearLayout getRefinedActButton(Context context) {
        return super.getRefinedActButton(context);
    }


    @Override
    public void setAdLogoClick(View v) {
        super.setAdLogoClick(v);
        //设置logo点击
        if (v != null && getPartnerAd() != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdDebugLog.logDebug(logTag, "bmob logo1 click ->");
                    if (getPartnerAd() != null) {
                        getPartnerAd().unionLogoClick();
                    }
                }
            });
        }
    }

    @Override
    public void setOnClick(final View view) {
        super.setOnClick(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDebugLog.logDebug(logTag, "bmob ad click ->");
                //click reporter
                if (mAdConfig != null && getFromID() != null) {
                    setAd_click_time(System.currentTimeMillis());
                    AdEventReporter.reportAdClick(view.getContext(), mAdConfig.getAdConfigData(), getFromID(), BmobFeedAdData.this, null);
                }
            }
        });
    }


}
