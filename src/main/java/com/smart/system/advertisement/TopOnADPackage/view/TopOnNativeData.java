/*
 * Wraps a TopOn native ad from the AnyThink SDK in the app's shared AdBaseData model so host
 * layouts can show it like any other network's ad. initAdData copies request metadata and creative
 * material into base-class fields, picks a display style and action type, and creates the
 * ATNativeView that later wraps the host layout. registerViewForInteraction (through bindAdData)
 * or renderView then maps the host's views onto an ATNativePrepareExInfo and calls
 * renderAdContainer and prepare. bindAdData also installs SDK listeners for impressions, clicks,
 * closing and downloads; these report stats and forward to the interaction listener. initAdData
 * must run before either binding path, because both use nativeView and the stored partner ad.
 */
package com.smart.system.advertisement.TopOnADPackage.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.IATThirdPartyMaterial;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.ATNativeView;
import com.anythink.nativead.api.NativeAd;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.JJAdNativeBaseViewBinder;
import com.smart.system.advertisement.JJComplianceInfo;
import com.smart.system.advertisement.TopOnADPackage.TopOnAdManager;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.config.NativeAdStyleBean;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The partner ad type is the SDK's NativeAd, so getPartnerAd() returns the object set in
 * initAdData, or null before that.
 */
public class TopOnNativeData extends AdBaseData<NativeAd> {

    private static final String TAG = "TopOnNativeData";

    /**
     * Created once per initAdData call and passed to renderAdContainer and prepare on every bind.
     */
    private ATNativeView nativeView;// 添加入父容器的自渲染视图
    /**
     * The title, description, CTA and close views and mainImageView are looked up in
     * bindClickViews from the binder's ids and handed to the SDK; they stay null when the binder
     * id is 0.
     */
    private View titleView;
    private View descView;
    private View ctaView;
    private View closeView;
    private ImageView mainImageView;
    /**
     * The convertView from the last bindAdData call; the close callback removes it from its
     * parent.
     */
    private ViewGroup containerGroup;// 容器


    // 下载跟踪
    private int downloadStatusValue = DOWNLOAD_IDLE;
    /**
     * Progress recorded by the download listener, used only when the SDK itself reports 0.
     */
    private int downloadProgressValue;

    @Override
    public int getDownloadProgress() {
        NativeAd nativeAd = getPartnerAd();
        if (nativeAd != null) {
            int progress = nativeAd.getDownloadProgress();
            if (progress != 0) {
                return progress;
            }
        }
        return downloadProgressValue;
    }

    @Override
    public int getDownloadStatus() {
        NativeAd nativeAd = getPartnerAd();
        if (nativeAd != null) {
            int downloadStatus = nativeAd.getDownloadStatus();
            if (downloadStatus != 0) {
                if (downloadStatus == 1) {
                    return 1;
                } else if (downloadStatus == 2) {
                    return 2;
                } else if (downloadStatus == 4) {
                    return 4;
                } else if (downloadStatus == 5) {
                    return 5;
                } else if (downloadStatus == 6) {
                    return 6;
                } else if (downloadStatus == 7) {
                    return 7;
                } else if (downloadStatus == 8) {
                    return 8;
                }

                return downloadStatus;
            }
        }
        return downloadStatusValue;
    }


    @Override
    public boolean isNeedDownloadApp() {
        NativeAd nativeAd = getPartnerAd();
        return (nativeAd != null
                && nativeAd.getAdMaterial().getNativeAdInteractionType()
                == 1);

    }

    @Override
    public void resumeAppDownload() {

    }

    @Override
    public void pauseAppDownload() {

    }



    @Override
    public void setOnClick(final View clickView) {
        super.setOnClick(clickView);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDebugLog.logDebug(TAG,"bmob ad click ->");
                if (mAdConfig != null && getFromID() != null) {
                    setAd_click_time(System.currentTimeMillis());
                    AdEventReporter.reportAdClick(clickView.getContext(), mAdConfig.getAdConfig(), getFromID(), TopOnNativeData.this,null);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AdDebugLog.logDebug(TAG,"onResume....");
        if (getPartnerAd() != null) {
            getPartnerAd().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdDebugLog.logDebug(TAG,"onPause....");
        if (getPartnerAd() != null) {
            getPartnerAd().onPause();
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        AdDebugLog.logDebug(TAG,"onDestory...."+getmAdConfigData().getAdConfig().adId+"...."+getmAdConfigData().getAdConfig().partnerPosId);
        if (getPartnerAd() != null) {
            getPartnerAd().destory();
        }
    }

    @Override
    public void closeAd() {
        super.closeAd();
        super.onDestory();
        if(getPartnerAd()!=null) {
            getPartnerAd().destory();
        }
    }

    @Override
    public void registerViewForInteraction(Activity activity, View convertView, List<View> clickViewList, List<View> creativeViewList,
            AdBaseData.AdInteractionListener interactionListener, JJAdNativeBaseViewBinder binder) {
        super.registerViewForInteraction(activity, convertView, clickViewList, creativeViewList, interactionListener, binder);
        bindAdData(activity, convertView, clickViewList, creativeViewList, interactionListener, binder);
    }

    /**
     * Returns true when a display style was settled on, and false when getAdStyleType reports -1.
     * adRequest must have a config, because chooseAdStyle reads it through getmAdConfigData.
     */
    public boolean initAdData(Context context, NativeAd nativeAd, AdRequest adRequest, String mFeedType, JJAdManager.FeedAdEventListener feedAdEventListener) {
        nativeView=new ATNativeView(context);
        setNetType("TopOn");
        setAdCacheDataList(adRequest.cacheDataList);
        setAdCahcheState(adRequest.cacheState);
        setShowReason(adRequest.showReason);
        setRe_group_ad_time(adRequest.regroupAdTime);
        isUploadService=true;
        setCp_src(AdSourceHelper.getCpSrc(nativeAd));
        // Detaches the fresh view if it somehow has a parent before it is registered as the
        // third-party container.
        ScreenUtils.removeFromParent(nativeView);
        setThirdParteAdContainer(nativeView);
        IATThirdPartyMaterial adMaterial = nativeAd.getAdMaterial();
        // The config and partner ad must be stored before chooseAdStyle and the video block below,
        // both of which read them back through getters.
        setmAdConfigData(adRequest);
        setPartnerAd(nativeAd);
        setFromID(mFeedType);
        AdDebugLog.logDebug(TAG, "..initAdData..." + adMaterial.getTitle());
        AdDebugLog.logDebug(TAG, "..initAdData..." + nativeAd.getAdInfo().getNetworkFirmId() + "......" + nativeAd.getAdInfo().getNetworkName());
        // 初始化广告方
        setTitle(adMaterial.getTitle());
        setDesc(adMaterial.getDescriptionText());
        setIconUrl(adMaterial.getIconImageUrl());
        AdDebugLog.logDebug(TAG, "..initAdData..." + adMaterial.getIconImageUrl());
        // The icon URL also serves as the source-logo URL.
        setSourcelogoUrl(adMaterial.getIconImageUrl());
        setButtonText(adMaterial.getCallToActionText());
        // Falls back to getAdFrom when the advertiser name is null or empty.
        setSource(!TextUtils.isEmpty(adMaterial.getAdvertiserName()) ? adMaterial.getAdvertiserName() : adMaterial.getAdFrom());
        setAdLog(adMaterial.getAdLogo());
        setAdLogoUrl(adMaterial.getAdChoiceIconUrl());
        setAdLogoView(adMaterial.getAdLogoView());
        AdDebugLog.logDebug(TAG, "..initAdData.." + "IconImageUrl." + (adMaterial.getIconImageUrl() != null ? adMaterial.getIconImageUrl() : "null"));
        AdDebugLog.logDebug(TAG, "..initAdData.." + "AdIconView." + (adMaterial.getAdIconView() != null ? adMaterial.getAdIconView() : "null"));
        // The image list is stored as the multi-picture URLs whenever present, even when empty or
        // holding one entry.
        if (adMaterial.getImageUrlList() != null) {
            setMultiPicUrls(adMaterial.getImageUrlList());
        }                    // 多图广告
        // The main image URL is preferred; without one, the first listed image is used. With
        // neither, the ad image URL is left unset.
        if (TextUtils.isEmpty(adMaterial.getMainImageUrl())) {
            if (adMaterial.getImageUrlList() != null && adMaterial.getImageUrlList().size() > 0) {
                setAdImageUrl(adMaterial.getImageUrlList().get(0));
            }
        } else {
            AdDebugLog.logDebug(TAG, "..initAdData..." + adMaterial.getMainImageUrl());
            setAdImageUrl(adMaterial.getMainImageUrl());
        }
        // The material's ad type string is stored as is; the value "1" is treated as a video ad
        // here and in chooseAdStyle.
        setCp_ad_style(nativeAd.getAdMaterial().getAdType());
        chooseAdStyle(context, nativeAd);
        //视频处理
        if ("1".equals(nativeAd.getAdMaterial().getAdType())) {
            // For video ads the SDK's media view goes into a new FrameLayout, centered at full
            // width, and that wrapper becomes the video view. It is detached from any earlier
            // parent first, because addView throws for a view that already has one.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            FrameLayout container = new FrameLayout(context);
            View videoView = getPartnerAd().getAdMaterial().getAdMediaView(container);
            if (videoView != null) {
                if (videoView.getParent() != null) {
                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                }
                params.gravity = Gravity.CENTER;
                videoView.setLayoutParams(params);
                container.addView(videoView, params);
                setVideoView(container);
            }
        }
        // 设置广告交互类型
        chooseActionType(nativeAd);
        // Marks that this ad must be shown inside the SDK container view rather than drawn
        // straight into the host layout.
        setNeedThirdAdContainer(true);
        // Compliance details are copied only when the SDK supplies app info. The brand name then
        // falls back from app name to advertiser name to ad source.
        if (adMaterial.getAdAppInfo() != null) {
            ATAdAppInfo adAppInfo = adMaterial.getAdAppInfo();
            JJComplianceInfo complianceInfo = new JJComplianceInfo();
            complianceInfo.setAppName(adAppInfo.getAppName());
            complianceInfo.setDeveloperName(adAppInfo.getPublisher());
            complianceInfo.setPrivacyUr(adAppInfo.getAppPrivacyUrl());
            complianceInfo.setAppVersion(adAppInfo.getAppVersion());
            complianceInfo.setFunctionDescUrl(adAppInfo.getFunctionUrl());
            complianceInfo.setPermissionUrl(adAppInfo.getAppPermissonUrl());
            setComplianceInfo(complianceInfo);
            setBrandName(!TextUtils.isEmpty(adAppInfo.getAppName()) ? adAppInfo.getAppName() : (!TextUtils.isEmpty(adMaterial.getAdvertiserName()) ? adMaterial.getAdvertiserName() : adMaterial.getAdFrom()));
            // cp_ad_function is 1 only when app info exists but has no permission URL; in every
            // other case it is 0.
            if(TextUtils.isEmpty(adAppInfo.getAppPermissonUrl())){
                setCp_ad_function(1);
            }else{
                setCp_ad_function(0);
            }
        }else {
            setCp_ad_function(0);
        }
        AdDebugLog.logDebug(TAG, "initAdData....videoView is "+(getVideoView()!= null?getVideoView():"null"));
        // Category 1 marks a video ad, 2 an ad with no main image URL and no image list, and 0
        // anything else. An empty but non-null image list still counts as having pictures.
        if(getVideoView()!= null){// ビデオ広告
            setCp_ad_category(1);
        }else{
            if(TextUtils.isEmpty(getAdImageUrl())&&getMultiPicUrls()==null){
                setCp_ad_category(2);
            }else{
                setCp_ad_category(0);
            }
        }
        // Style selection happened in chooseAdStyle, so -1 here means no usable style was applied
        // for this ad.
        return getAdStyleType() != -1;
    }

    private void bindAdData(Activity activity,View convertView, List<View> clickViewList, List<View> creativeViewList, AdInteractionListener interactionListener, JJAdNativeBaseViewBinder binder) {

        // convertView must be a ViewGroup; it is kept both as the base parent container and in
        // containerGroup for the close callback.
        ViewGroup containerView = (ViewGroup) convertView;
        setParentContainer(containerView);
        containerGroup = containerView;
        NativeAd nativeAd = getPartnerAd();
        {
            AdDebugLog.logInfo(TAG, "bindAdData:" + (nativeAd != null ? true : false));
        }

        if (nativeAd != null) {
            // This SDK event listener carries impression and click tracking; without it no
            // exposure or click is reported for this ad.
            nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                @Override
                public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean isSuccess) {
                    {
                        AdDebugLog.logInfo(TAG, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + isSuccess);
                    }
                }

                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    {
                        AdDebugLog.logInfo(TAG, "native ad onAdImpressed:" + entity.toString());
                    }
                    AdDebugLog.logDebug(TAG, "onAdShow -->");
                    if (AdDebugLog.isTraceEnabled()) {
                        Toast.makeText(activity, "Topon.....native......onAdShow", Toast.LENGTH_LONG).show();
                    }
                    // Order matters: exposure time and eCPM are recorded before the show report
                    // below, which receives this object and its fields.
                    onAdShow();
                    setAd_exp_time(System.currentTimeMillis());
                    // The eCPM in RMB is taken from the event's info, else from the ad's own info,
                    // and scaled by 100; for example, 0.35 becomes 35.
                    double ecpm = 0;
                    if (entity.getEcpm(ATAdConst.CURRENCY.RMB) > 0) {
                        ecpm = entity.getEcpm(ATAdConst.CURRENCY.RMB) * 100;
                        AdDebugLog.logDebug(TAG, "onAdShow --entity.getEcpm" + ecpm);
                    } else if (nativeAd.getAdInfo() != null && nativeAd.getAdInfo().getEcpm(ATAdConst.CURRENCY.RMB) > 0) {
                        ecpm = nativeAd.getAdInfo().getEcpm(ATAdConst.CURRENCY.RMB) * 100;
                        AdDebugLog.logDebug(TAG, "onAdShow --nativeAd.getEcpm" + ecpm);
                    }
                    // Only a positive eCPM is pushed to the manager, the cache and this ad, so a
                    // zero from both sources leaves the earlier values alone.
                    if (ecpm > 0) {
                        TopOnAdManager.getInstance().setEcpm(getmAdConfigData().getAdConfig().getPartnerPosId(), ecpm);
                        AdCacheManager.getInstance().updateEcpm(getmAdConfigData().getAdConfig().adId,getmAdConfigData().getAdConfig().partnerPosId,ecpm);
                        setAdShowEcpm(ecpm);
                    }
                    // The per-ad exposure count and the manager-wide total are both incremented on
                    // every impression callback.
                    setExposureCount();

                    AdEventReporter.reportAdShowStatusWithData(activity, getmAdConfigData().getAdConfig(), getFromID(), "selfRenderingAd",TopOnNativeData.this);
                    // Adds this partner position id to the preloader's shared blocked set after it
                    // has been shown.
                    AdPreloader.smartCacheBlockedPosIds.add(getmAdConfigData().getAdConfig().partnerPosId);
                    JJAdManager.getInstance().autoincreamentTotalExposureCount();
                    if (JJAdManager.getInstance().getCallBack() != null) {
                        JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
                    }
                    if (interactionListener != null) {
                        interactionListener.onAdExposure();
                    }
                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    {
                        AdDebugLog.logInfo(TAG, "native ad onAdClicked:\n" + entity.toString());
                    }
                    AdDebugLog.logDebug(TAG, "onAdClicked -->");
                    if (AdDebugLog.isTraceEnabled()) {
                        Toast.makeText(activity, "Topon.....native......onAdClicked", Toast.LENGTH_LONG).show();
                    }
                    // 统计数据
                    setClickCount();
                    setAd_click_time(System.currentTimeMillis());
                    AdEventReporter.reportAdClick(activity, getmAdConfigData().getAdConfig(), getFromID(), TopOnNativeData.this, null);
                    if (interactionListener != null) {
                        interactionListener.onAdClick();
                    }
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    {
                        AdDebugLog.logInfo(TAG, "native ad onAdVideoStart");
                    }
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    {
                        AdDebugLog.logInfo(TAG, "native ad onAdVideoEnd");
                    }
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                    {
                        AdDebugLog.logInfo(TAG, "native ad onAdVideoProgress:" + i);
                    }
                }

                @Override
                public void onAdActReward(ATAdInfo atAdInfo, int i) {

                }

                @Override
                public void onAdActRewardSuccess(ATAdInfo atAdInfo) {

                }
            });
            //监听关闭回调
            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atTopAdInfo) {
                    {
                        AdDebugLog.logInfo(TAG, "native ad onAdCloseButtonClick");
                    }
                    // Closing removes the host container from its parent and tears the ad down
                    // through onDestory before reporting the close.
                    TopOnNativeData.removeViewFromParent(getContainerGroup());
                    TopOnNativeData.this.onDestory();
                    AdEventReporter.reportAdClose(activity.getApplicationContext(), mAdConfig.getAdConfig(), getFromID());

                    if (interactionListener != null) {
                        interactionListener.onAdClosed();
                    }
                }
            });

            // Download callbacks update the local status and progress fallbacks, then notify the
            // app download listener and the interaction listener in that order.
            nativeAd.setAdDownloadListener(new ATAppDownloadListener() {
                @Override
                public void onDownloadStart(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadUpdate(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                    // Progress is the percentage that AdUtils.calcPercent derives from the two
                    // byte counts.
                    downloadStatusValue = DOWNLOAD_RUNNING;
                    downloadProgressValue = AdUtils.calcPercent(totalBytes, currBytes);
                    AdDebugLog.logDebugFormat(TAG, "onDownloadUpdate totalBytes[%d], currBytes[%d], 下载进度:%d, fileName:%s, appName:%s", totalBytes, currBytes, downloadProgressValue, fileName, appName);
                    if(mAppDownloadListener != null){
                        mAppDownloadListener.onDownloadUpdate(totalBytes, currBytes, fileName, appName);
                    }
                    if(interactionListener != null){
                        interactionListener.onADStatusChanged();
                    }
                }

                @Override
                public void onDownloadPause(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                    downloadStatusValue = DOWNLOAD_PAUSED;
                    downloadProgressValue = AdUtils.calcPercent(totalBytes, currBytes);
                    AdDebugLog.logDebugFormat(TAG, "onDownloadPaused totalBytes[%d], currBytes[%d], 下载进度:%d, fileName:%s, appName:%s", totalBytes, currBytes, downloadProgressValue, fileName, appName);
                    if(mAppDownloadListener != null){
                        mAppDownloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                    }
                    if(interactionListener != null){
                        interactionListener.onADStatusChanged();
                    }
                }

                @Override
                public void onDownloadFail(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                    AdDebugLog.logDebugFormat(TAG, "onDownloadFailed totalBytes[%d], currBytes[%d], fileName:%s, appName:%s", totalBytes, currBytes, fileName, appName);
                    downloadStatusValue = DOWNLOAD_FAILED;
                    // A failure resets the progress to 0, so getDownloadProgress then reports 0
                    // unless the SDK has its own value.
                    downloadProgressValue = 0;
                    if(mAppDownloadListener != null){
                        mAppDownloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                    }
                    if(interactionListener != null){
                        interactionListener.onADStatusChanged();
                    }
                }

                @Override
                public void onDownloadFinish(ATAdInfo atAdInfo, long totalBytes, String fileName, String appName) {
                    AdDebugLog.logDebugFormat(TAG, "onDownloadFinished totalBytes[%d], fileName:%s, appName:%s",totalBytes, fileName, appName);
                    // Finished and installed downloads both pin the progress at 100.
                    downloadStatusValue = 6;
                    downloadProgressValue = 100;
                    if(mAppDownloadListener != null){
                        mAppDownloadListener.onDownloadFinished(totalBytes, fileName, appName);
                    }
                    if(interactionListener != null){
                        interactionListener.onADStatusChanged();
                    }
                }

                @Override
                public void onInstalled(ATAdInfo atAdInfo, String fileName, String appName) {
                    AdDebugLog.logDebugFormat(TAG, "onInstalled fileName:%s, appName:%s", fileName, appName);
                    downloadStatusValue = DOWNLOAD_INSTALLED;
                    downloadProgressValue = 100;
                    if(mAppDownloadListener != null){
                        mAppDownloadListener.onInstalled(fileName, appName);
                    }
                    if(interactionListener != null){
                        interactionListener.onADStatusChanged();
                    }
                }
            });


            // The same preparation steps appear in renderView; both paths need an
            // ATNativePrepareExInfo because bindClickViews casts to it.
            ATNativePrepareExInfo pre = new ATNativePrepareExInfo();
            //广告来源icon点击区域大小和摆放位置
            pre.setChoiceViewLayoutParams(mAdLogoLayoutParams);
            //将广告可点击view添加到平台sdk中，进行交互处理。
            pre.setClickViewList(clickViewList);
            //将创意可点击view添加到平台sdk中，进行交互处理。
            pre.setCreativeClickViewList(creativeViewList);
            // Views must be collected into pre before prepare, since prepare hands pre to the SDK
            // along with nativeView.
            bindClickViews(activity, containerView, binder, pre);
            // Any exception from rendering the container is ignored, so prepare still runs.
            try {
                nativeAd.renderAdContainer(nativeView, containerView);
            } catch (Exception e) {
            }
            nativeAd.prepare(nativeView, pre);


        }
    }

    /**
     * pre must be an ATNativePrepareExInfo whenever the ad has app info, because of the cast
     * below. A binder id of 0 means that view is absent and is skipped.
     */
    public void bindClickViews(Activity activity, ViewGroup containerView, JJAdNativeBaseViewBinder binder, ATNativePrepareInfo pre) {
        // Runs the base-class lookup of binder views first; this method then repeats the lookups
        // it needs for the SDK.
        findViewById(activity, containerView, binder);
        int layoutId = binder.layoutId;
        int close = binder.dislikeId;
        if (close != 0) {
            closeView = containerView.findViewById(close);
            pre.setCloseView(closeView);
        }
        int title = binder.titleId;
        if (title != 0) {
            titleView = containerView.findViewById(title);
            pre.setTitleView(titleView);
        }
        int description = binder.decriptionTextId;
        if (description != 0) {
            descView = containerView.findViewById(description);
            pre.setDescView(descView);
        }

        int image = binder.mainImageId;
        if (image != 0) {
            mainImageView = (ImageView) containerView.findViewById(image);
            pre.setMainImageView(mainImageView);
        }
        int button = binder.callToActionId;
        if (button != 0) {
            ctaView = containerView.findViewById(button);
            pre.setCtaView(ctaView);
        }
        int adChoice = binder.logoLayoutId;
        if (adChoice != 0) {
            pre.setAdLogoView(containerView.findViewById(adChoice));
        }

        // Without a partner ad only the basic views are registered, and the compliance lists are
        // never set.
        if(getPartnerAd() == null){
            return;
        }

        ATAdAppInfo adAppInfo = getPartnerAd().getAdMaterial().getAdAppInfo();
        // The three compliance lists are set only when app info exists; otherwise pre keeps
        // whatever it already held for them.
        if(adAppInfo != null) {
            List<View> appInfoViewList = new ArrayList<>();
            List<View> permissionViewList = new ArrayList<>();
            List<View> privacyViewList = new ArrayList<>();

            // The function, privacy and permission views are added only when the matching URL is
            // non-empty. The developer and version views are added whenever their ids are set.
            if (!TextUtils.isEmpty(adAppInfo.getFunctionUrl())) {
                int functionId = binder.functionId;
                if (functionId != 0) {
                    View functionIntroView = containerView.findViewById(functionId);
                    appInfoViewList.add(functionIntroView);
                }
            }

            int appDevelopId = binder.appDevelopId;
            if (appDevelopId != 0) {
                View appDevelopView = containerView.findViewById(appDevelopId);
                appInfoViewList.add(appDevelopView);
            }

            int appVersionId = binder.appVersionId;
            if (appVersionId != 0) {
                View appVersionView = containerView.findViewById(appVersionId);
                appInfoViewList.add(appVersionView);
            }

            if (!TextUtils.isEmpty(adAppInfo.getAppPrivacyUrl())) {
                int privacyId = binder.privacyId;
                if (privacyId != 0) {
                    View privacyView = containerView.findViewById(privacyId);
                    privacyViewList.add(privacyView);
                }
            }

            if (!TextUtils.isEmpty(adAppInfo.getAppPermissonUrl())) {
                int permissonId = binder.permissonId;
                if (permissonId != 0) {
                    View permissonView = containerView.findViewById(permissonId);
                    permissionViewList.add(permissonView);
                }
            }

            // Empty lists are still passed, so a missing id yields an empty list rather than
            // leaving the value unset.
            ATNativePrepareExInfo atNativePrepareExInfo = (ATNativePrepareExInfo) pre;
            //应用信息View集合
            atNativePrepareExInfo.setAppInfoClickViewList(appInfoViewList);
            //权限信息View集合
            atNativePrepareExInfo.setPermissionClickViewList(permissionViewList);
            //隐私政策信息View集合
            atNativePrepareExInfo.setPrivacyClickViewList(privacyViewList);

        }

    }

    /**
     * Sets a third-party style number and picks a native style from the configured styles. The
     * pick uses a candidate list, a preferred default and the config's animation percent.
     */
    private void chooseAdStyle(Context context, NativeAd nativeAd) {
        // Sizes are cast to int, so the ratio checks below use integer division. width / height <
        // 1 holds exactly when width < height: 720/1280 is 0, but 1000/999 is 1.
        int height = (int) nativeAd.getAdMaterial().getMainImageHeight();
        int with = (int) nativeAd.getAdMaterial().getMainImageWidth();
        int videowith = (int) nativeAd.getAdMaterial().getVideoWidth();
        int videohidht = (int) nativeAd.getAdMaterial().getVideoHeight();

        AdDebugLog.logDebug(TAG, "..initAdData..." + height + "mainImageWidth=" + with + "videomainImageWidth=" + videowith + "videomainImageHeight" + videohidht);

        AdDebugLog.logDebug(TAG, "..initAdData..." + nativeAd.getAdMaterial().getAdType());
        //样式
        List<NativeAdStyleBean> styleBeanList = getmAdConfigData().getAdConfig().getAdStyle();
        // Video ads get style 5 when portrait (for example 720x1280) and style 6 otherwise. A
        // height of 0 also falls to style 6.
        if ("1".equals(nativeAd.getAdMaterial().getAdType())) {
            if (videohidht > 0 && videowith / videohidht < 1) {
                setThird_Style(5);
                setNativeAdStyleResult(
                        AdUtils.pickNativeAdStyle(
                                styleBeanList,
                                CollectionUtils.arrayToList(
                                        new String[]{"5", "1", "6", "3", "2"}),
                                "5",
                                getmAdConfigData().getAdConfig().getAnimPercent()));
            } else {
                setThird_Style(6);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(
                        styleBeanList,
                        CollectionUtils.arrayToList(new String[]{"1", "6", "3", "2"}),
                        "1",
                        getmAdConfigData().getAdConfig().getAnimPercent()));
            }
        } else {
            // Image ads with three or more listed images get style 3, whatever their main image
            // size.
            if (nativeAd.getAdMaterial().getImageUrlList() != null && nativeAd.getAdMaterial().getImageUrlList().size() >= 3) {
                setThird_Style(3);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(styleBeanList, CollectionUtils.arrayToList(new String[]{"4", "3", "2"}), "4",
                        getmAdConfigData().getAdConfig().getAnimPercent()));
            } else {
                // A portrait main image gets style 4; a zero height skips this check.
                if (height > 0 && with / height < 1) {
                    setThird_Style(4);
                    setNativeAdStyleResult(
                            AdUtils.pickNativeAdStyle(styleBeanList, CollectionUtils.arrayToList(new String[]{"5", "1", "6", "3", "2"}), "5",
                                    getmAdConfigData().getAdConfig().getAnimPercent()));
                } else {
                    AdDebugLog.logDebug(TAG, "topon.....");
                    // Landscape or square images at least half the screen's short side wide get
                    // style 1, otherwise style 2. For a short side of 1080 the cutoff is 540.
                    if (with >= DeviceInfo.getScreenShortSide(context)/2) {
                        setThird_Style(1);
                        setNativeAdStyleResult(AdUtils.pickNativeAdStyle(styleBeanList, CollectionUtils.arrayToList(new String[]{"1", "6", "3", "2"}),
                                "1",
                                getmAdConfigData().getAdConfig().getAnimPercent()));
                    } else {
                        setThird_Style(2);
                        setNativeAdStyleResult(AdUtils.pickNativeAdStyle(styleBeanList, CollectionUtils.arrayToList(new String[]{"3", "2"}), "3",
                                getmAdConfigData().getAdConfig().getAnimPercent()));
                    }
                }
            }
        }

        AdDebugLog.logDebug(TAG, "setStyleType..." + getAdStyleType());
    }

    /**
     * Interaction types 0 and 2 map to action type 1, 1 to 2, and 3 to 3; any other value leaves
     * the action type unchanged.
     */
    private void chooseActionType(NativeAd nativeAd) {
        int mInteractionType = nativeAd.getAdMaterial().getNativeAdInteractionType();
        switch (mInteractionType) {
            case 0:
            case 2:
                setActionType(1);
                break;
            case 1:
                setActionType(2);
                break;
            case 3:
                setActionType(3);
                break;
        }
    }

    /**
     * Null-safe, and it only detaches when the parent is a ViewGroup.
     */
    public static void removeViewFromParent(View v) {
        if (v != null) {
            ViewParent parent = v.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) parent;
                parentGroup.removeView(v);
            }
        }
    }

    /**
     * Null until bindAdData has run.
     */
    public ViewGroup getContainerGroup() {
        return containerGroup;
    }

    @Override
    public LinearLayout getRefinedActButton(Context context) {
        return super.getRefinedActButton(context);
    }

    @Override
    public void setAdLogoClick(View logoView) {
        super.setAdLogoClick(logoView);
    }


    @Override
    public void renderView(Activity activity,View convertView, List<View> clickViewList, List<View> creativeViewList, JJAdNativeBaseViewBinder binder) {
        NativeAd nativeAd = getPartnerAd();
        {
            AdDebugLog.logInfo(TAG, "renderView:" + (nativeAd != null ? true : false));
        }
        if (nativeAd != null) {

            ATNativePrepareExInfo pre = new ATNativePrepareExInfo();
            //广告来源icon点击区域大小和摆放位置
            pre.setChoiceViewLayoutParams(mAdLogoLayoutParams);
            //将广告可点击view添加到平台sdk中，进行交互处理。
            pre.setClickViewList(clickViewList);
            //将创意可点击view添加到平台sdk中，进行交互处理。
            pre.setCreativeClickViewList(creativeViewList);
            // convertView must be a ViewGroup for the view lookups in bindClickViews.
            bindClickViews(activity, (ViewGroup) convertView, binder, pre);

            // As in bindAdData, a failure while rendering is ignored and prepare still runs with
            // the collected views.
            try {
                nativeAd.renderAdContainer(nativeView, convertView);
            } catch (Exception e) {
            }

            nativeAd.prepare(nativeView, pre);

        }
    }

}
