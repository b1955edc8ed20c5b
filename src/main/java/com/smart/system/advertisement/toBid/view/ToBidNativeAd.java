/*
 * Adapts a ToBid native ad from the WindMill SDK (WMNativeAdData inside a BidNativeAdHolder) to
 * the app's AdBaseData model. initAdData copies the SDK's text, images, pattern type, interaction
 * type and app info into base fields, resolves a display style, and reports whether one was found.
 * Later, registerViewForInteraction leads to bindAdData, which records the app's container and
 * views, attaches SDK listeners, and calls connectAdToView with this object as the renderer, so
 * the SDK calls back renderAdView to bind views. Calls must run in that order, because
 * renderAdView reads context, viewBinder and the view lists stored by the earlier steps. SDK
 * download callbacks update downloadStatus and downloadProgress, which the getters return, and
 * onDestory or closeAd destroy the SDK data.
 */
package com.smart.system.advertisement.toBid.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.JJAdNativeBaseViewBinder;
import com.smart.system.advertisement.JJComplianceInfo;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.config.NativeAdStyleBean;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.toBid.ToBidAdManager;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMImage;
import com.windmill.sdk.natives.WMNativeAdContainer;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRender;
import com.windmill.sdk.natives.WMViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the ad data model and the SDK render callback: passing this to connectAdToView is
 * what makes the SDK invoke renderAdView.
 */
public class ToBidNativeAd extends AdBaseData<BidNativeAdHolder> implements WMNativeAdRender<WMNativeAdData> {
    private static final String TAG = "ToBidNativeData";

    /**
     * Set in initAdData and used by renderAdView to bind interaction and media; onDestory sets it
     * to null.
     */
    private Context context;
    /**
     * SDK container created fresh by each initAdData call and registered as the third-party
     * container; it is distinct from the app view that bindAdData stores as the parent container.
     */
    WMNativeAdContainer adContainer;
    /**
     * Looked up only when the binder's dislikeId is nonzero; otherwise it stays null and null is
     * passed to bindViewForInteraction.
     */
    private View dislikeView;
    /**
     * clickableViews and creativeViews are captured by bindAdData and forwarded unchanged to the
     * SDK in renderAdView.
     */
    private List<View> clickableViews;
    private List<View> creativeViews;
    /**
     * Stored by bindAdData and read by renderAdView for resource ids; onDestory sets it to null.
     */
    private JJAdNativeBaseViewBinder viewBinder;
    /**
     * Starts idle and is written only by the download listener callbacks; downloadProgress is
     * reset to 0 on failure and set to 100 on finish or install.
     */
    private int downloadStatus = DOWNLOAD_IDLE;
    private int downloadProgress;


    @Override
    public void closeAd() {
        super.closeAd();
        super.onDestory();
        if (getPartnerAd()!=null){
            getPartnerAd().nativeAdData.destroy();
        }
    }

    @Override
    public void setAdLogoClick(View view) {
        super.setAdLogoClick(view);
    }

    @Override
    public boolean isNeedDownloadApp() {
        // True only for SDK interaction type 1, the same value that makes setupAdListeners attach
        // a download listener and resolveActionType choose action type 2.
        WMNativeAdData wmNativeAdData = getPartnerAd().nativeAdData;
        if(wmNativeAdData!=null && wmNativeAdData.getInteractionType() == 1){
            return true;
        }
        return false;
    }

    @Override
    public void pauseAppDownload() {

    }

    @Override
    public void resumeAppDownload() {

    }

    @Override
    public int getDownloadProgress() {
        return downloadProgress;
    }

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public View createView(Context context, final int type) {
        AdDebugLog.logDebug(TAG, hashCode()+" createView"+getParentContainer());
        return getParentContainer();
    }


    @Override
    public void registerViewForInteraction(Activity activity, View view, List<View> clickableViews, List<View> creativeViews, final AdInteractionListener listener, JJAdNativeBaseViewBinder viewBinder) {
        super.registerViewForInteraction(activity, view, clickableViews, creativeViews, listener, viewBinder);
        bindAdData(activity, view, clickableViews, creativeViews, listener, viewBinder);
    }




    @Override
    public void setOnClick(final View view) {
        super.setOnClick(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View clickedView) {
                AdDebugLog.logDebug(TAG, "bmob ad click ->");
                if (mAdConfig != null && getFromID()!=null) {
                    setAd_click_time(System.currentTimeMillis());
                    AdEventReporter.reportAdClick(view.getContext(), mAdConfig.getAdConfigData(), getFromID(), ToBidNativeAd.this, null);
                }
            }
        });
    }

    @Override
    public void onDestory() {
        super.onDestory();
        AdDebugLog.logDebug(TAG, "onDestory....");
        if (getPartnerAd()!=null){
            getPartnerAd().nativeAdData.destroy();
        }
        viewBinder = null;
        context = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdDebugLog.logDebug(TAG, "onResume....");
    }

    @Override
    public void onPause() {
        super.onPause();
        AdDebugLog.logDebug(TAG, "onPause....");
    }


    @Override
    public void findViewById(Activity activity, ViewGroup container, JJAdNativeBaseViewBinder viewBinder) {
        super.findViewById(activity, container, viewBinder);
        if (viewBinder.dislikeId != 0) {
            dislikeView = container.findViewById(viewBinder.dislikeId);
        }
        if (viewBinder.titleId != 0) {
            titleView = container.findViewById(viewBinder.titleId);
        }
        if (viewBinder.decriptionTextId != 0) {
            descriptionView = container.findViewById(viewBinder.decriptionTextId);
        }
        if (viewBinder.mainImageId != 0) {
            mainImageView = (ImageView) container.findViewById(viewBinder.mainImageId);
        }
        if (viewBinder.callToActionId != 0) {
            callToActionView = container.findViewById(viewBinder.callToActionId);
        }
        if (viewBinder.logoLayoutId != 0) {
            container.findViewById(viewBinder.logoLayoutId);
        }
    }


     private ImageView mainImageView;

    private View titleView;

    private View descriptionView;

    private View callToActionView;




    /**
     * Copies SDK fields into the base model in order and returns whether getAdStyleType() is
     * something other than -1 after resolveAdStyle has run.
     */
    public boolean initAdData(Context context, BidNativeAdHolder bidNativeAdHolder, AdRequest adRequest, String fromID, JJAdManager.FeedAdEventListener listener) {

        this.context = context;
        adContainer= new WMNativeAdContainer(context);
        setAdCacheDataList(adRequest.cacheDataList);
        setAdCahcheState(adRequest.cacheState);
        setShowReason(adRequest.showReason);
        setRe_group_ad_time(adRequest.regroupAdTime);
        isUploadService = true;
        setNetType("Tobid");
        setCp_src(ToBidUtils.getCpSrc(bidNativeAdHolder.nativeAdData));
        ScreenUtils.removeFromParent(adContainer);
        setThirdParteAdContainer(adContainer);
        // Must run before resolveAdStyle below, which reads the style list and anim percent from
        // this config; bindAdData later reads it as well.
        setmAdConfigData(adRequest);
        setPartnerAd(bidNativeAdHolder);
        setFromID(fromID);
        AdDebugLog.logDebug(TAG, "..initAdData..." + bidNativeAdHolder.nativeAdData.getTitle());
        setTitle(bidNativeAdHolder.nativeAdData.getTitle());
        setDesc(bidNativeAdHolder.nativeAdData.getDesc());
        setIconUrl(bidNativeAdHolder.nativeAdData.getIconUrl());
        AdDebugLog.logDebug(TAG, "..initAdData..." + bidNativeAdHolder.nativeAdData.getIconUrl());
        // The icon URL is also used as the source logo URL.
        setSourcelogoUrl(bidNativeAdHolder.nativeAdData.getIconUrl());
        setButtonText(bidNativeAdHolder.nativeAdData.getCTAText());
        setAdLog(bidNativeAdHolder.nativeAdData.getAdLogo());
        setAdLogoView(bidNativeAdHolder.nativeAdData.getAdChoice());
        // Hands the base class's logo layout params to the SDK so it places its ad logo
        // accordingly.
        bidNativeAdHolder.nativeAdData.setAdLogoParams(mAdLogoLayoutParams);
        // The video cover becomes the main image first, but setMultiPicUrls2 overwrites it when
        // the image list is non-empty; for example, cover c with images [a, b] ends with main
        // image a.
        if (bidNativeAdHolder.nativeAdData.getVideoCoverImage()!=null) {
            if (!TextUtils.isEmpty(bidNativeAdHolder.nativeAdData.getVideoCoverImage().getImageUrl())) {
                setAdImageUrl(bidNativeAdHolder.nativeAdData.getVideoCoverImage().getImageUrl());
            }
        }
        setMultiPicUrls2(bidNativeAdHolder.nativeAdData.getImageList());

        //这里是处理广告样式的逻辑
        resolveAdStyle(context, bidNativeAdHolder.nativeAdData);
        // Stored as the pattern type in text form, so pattern 4 gives "4".
        setCp_ad_style(bidNativeAdHolder.nativeAdData.getAdPatternType() + "");
        // Pattern type 4 gets a FrameLayout with a generated id, so renderAdView can pass that id
        // as the media view id and bindMediaView can fill it.
        if (bidNativeAdHolder.nativeAdData.getAdPatternType() == 4) {
            FrameLayout videoView = new FrameLayout(context);
            videoView.setId(View.generateViewId());
            setVideoView(videoView);
        }

        //这里是处理广告类型的逻辑
        resolveActionType(bidNativeAdHolder.nativeAdData);
        setNeedThirdAdContainer(true);
        // cp_ad_function becomes 0 only when app info exists and has a non-empty permission URL;
        // no app info or an empty URL gives 1.
        if(bidNativeAdHolder.nativeAdData.getAppInfo()!=null){

            WMNativeAdData.AppInfo appInfo = bidNativeAdHolder.nativeAdData.getAppInfo();
            JJComplianceInfo jjComplianceInfo = new JJComplianceInfo();
            jjComplianceInfo.setAppName(appInfo.getAppName());
            jjComplianceInfo.setDeveloperName(appInfo.getDeveloperName());
            jjComplianceInfo.setPrivacyUr(appInfo.getPrivacyUrl());
            jjComplianceInfo.setAppVersion(appInfo.getAppVersion());
            jjComplianceInfo.setFunctionDescUrl(appInfo.getFunctionDescUrl());
            jjComplianceInfo.setPermissionUrl(appInfo.getPermissionInfoUrl());
            setComplianceInfo(jjComplianceInfo);
            setBrandName(appInfo.getAppName());
            if(TextUtils.isEmpty(appInfo.getPermissionInfoUrl())){
                setCp_ad_function(1);
            }else{
                setCp_ad_function(0);
            }
        }else{
            setCp_ad_function(1);
        }

        AdDebugLog.logDebug(TAG, "initAdData....videoView is "+(getVideoView()==null? "null": getVideoView()));
        // Category 1 for video; otherwise 2 when there is no main image URL and no multi-picture
        // list, else 0. For example, no video, no cover and an empty image list give 2.
        if(getVideoView()!=null){
            setCp_ad_category(1);
        }else{
            if(TextUtils.isEmpty(getAdImageUrl())&&getMultiPicUrls()==null){
                setCp_ad_category(2);
            }else{
                setCp_ad_category(0);
            }

        }

        return getAdStyleType() != -1;
    }

    /**
     * A null or empty list changes nothing; otherwise every image URL is kept in order and the
     * first becomes the main image URL.
     */
    public void setMultiPicUrls2(List<WMImage> imageList) {

        if(imageList!=null&&imageList.size()!=0){
            List<String> multiPics = new ArrayList<>();
            for (WMImage wmImage:imageList){
                AdDebugLog.logDebug(TAG, "setMultiPic..." + wmImage.getImageUrl());
                multiPics.add(wmImage.getImageUrl());
            }
            setMultiPicUrls(multiPics);
            setAdImageUrl(multiPics.get(0));
        }
    }

    /**
     * Returns immediately when there is no partner ad. Otherwise it stores the binder and view
     * lists that renderAdView needs, finds the child views, attaches listeners, and connects the
     * SDK container with this as renderer.
     */
    private void bindAdData(final Activity activity, View view, List<View> clickableViews, List<View> creativeViews, final AdBaseData.AdInteractionListener listener, JJAdNativeBaseViewBinder viewBinder) {
        AdDebugLog.logDebug(TAG, hashCode()+" bindAdData"+view);
        if (getPartnerAd() == null) {
            return;
        }
        this.viewBinder = viewBinder;
        // The app view must be a ViewGroup; any other view fails with a ClassCastException at this
        // cast.
        ViewGroup adContainer = (ViewGroup) view;
        setParentContainer(adContainer);
        AdDebugLog.logDebug(TAG, hashCode()+" bindAdData"+getParentContainer());
        findViewById(activity, adContainer, viewBinder);

        this.clickableViews = clickableViews;
        this.creativeViews = creativeViews;
        setupAdListeners(activity, getPartnerAd().nativeAdData, this.adContainer, getmAdConfigData().getAdConfigData(), getFromID(), this, listener);
        getPartnerAd().nativeAdData.connectAdToView(activity, this.adContainer , this);
    }

    @Override
    public void renderAdView(View view, WMNativeAdData wmNativeAdData) {
        AdDebugLog.logDebug(TAG, hashCode()+" renderAdView"+view);

        AdDebugLog.logDebug(TAG, hashCode()+" renderAdView"+wmNativeAdData.getNetworkId());

        if(wmNativeAdData.getNetworkId() ==22){
            WMViewBinder build = new WMViewBinder.Builder(view.getId())
            .titleId(viewBinder.titleId)
            .descriptionTextId(viewBinder.decriptionTextId)
            .callToActionId(viewBinder.callToActionId)
            .iconImageId(viewBinder.logoLayoutId)
            .mediaViewIdId(getVideoView()!=null?getVideoView().getId():0)
            .build();

            wmNativeAdData.registerViewBidder(build);

        }
        wmNativeAdData.bindViewForInteraction(context, view, clickableViews, creativeViews, dislikeView);

        // Pattern 4 binds the SDK video into the FrameLayout that initAdData created.
        if(wmNativeAdData.getAdPatternType() == 4){
           wmNativeAdData.bindMediaView(context, (ViewGroup) getVideoView());
        }
    }

    /**
     * Attaches an interaction listener and a dislike callback for every ad, a media listener only
     * for pattern type 4, and a download listener only for interaction type 1.
     */
    private void setupAdListeners(final Activity activity, WMNativeAdData ad, final View container, final AdConfigData adConfig, final String fromId, final ToBidNativeAd nativeAd, final AdBaseData.AdInteractionListener listener) {

        ad.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADError(AdInfo adInfo, WindMillError windMillError) {
                AdDebugLog.logDebug(TAG,"----------onADError----------:"+windMillError.toString());
            }

            @Override
            public void onADExposed(AdInfo adInfo) {
                // On exposure the ad is marked shown and time-stamped, and the SDK eCPM string is
                // parsed. A positive value is recorded on the ad, in ToBidAdManager and in
                // AdCacheManager under partnerPosId, and a non-numeric string throws and is
                // skipped.
                AdDebugLog.logDebug(TAG, " feed show");
                if (AdDebugLog.isTraceEnabled()) {
                    Toast.makeText(activity, "ToBid.....native.......onAdShow", Toast.LENGTH_LONG).show();
                }
                nativeAd.onAdShow();
                nativeAd.setAd_exp_time(System.currentTimeMillis());
                AdDebugLog.logDebug(TAG, " feed show...adinfo"+adInfo.getPlacementId()+ "..ecpm...." + adInfo.geteCPM());

                try {
                    double ecpm = Double.valueOf(adInfo.geteCPM());
                    if(ecpm>0&&ecpm>0){
                        nativeAd.setAdShowEcpm(ecpm);
                        ToBidAdManager.getInstance().putEcpm(adConfig.partnerPosId, ecpm);
                        AdCacheManager.getInstance().updateEcpm(adConfig.adId, adConfig.partnerPosId, ecpm);
                    }
                }catch (Exception e){

                }
                // Each exposure increments the ad's count, sends a report, adds partnerPosId to
                // AdPreloader.smartCacheBlockedPosIds, and bumps the global total before passing
                // it to the manager callback.
                nativeAd.setExposureCount();
                AdEventReporter.reportAdShowStatusWithData(activity.getApplicationContext(), adConfig, fromId, "selfRenderingAd", nativeAd);
                AdPreloader.smartCacheBlockedPosIds.add(adConfig.partnerPosId);
                JJAdManager.getInstance().autoincreamentTotalExposureCount();
                if (JJAdManager.getInstance().getCallBack() != null) {
                    JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
                }
                if (listener != null) {
                    listener.onAdExposure();
                }
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                AdDebugLog.logDebug(TAG, " feed click");
                if (AdDebugLog.isTraceEnabled()) {
                    Toast.makeText(activity, "ToBid.....native.......onAdClicked", Toast.LENGTH_LONG).show();
                }
                // SDK-reported clicks are counted, time-stamped and reported with the application
                // context before the app listener is told.
                nativeAd.setClickCount();
                nativeAd.setAd_click_time(System.currentTimeMillis());
                AdEventReporter.reportAdClick(activity.getApplicationContext(), adConfig, fromId, nativeAd, null);
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view,float v, float v1) {
                AdDebugLog.logDebug(TAG,"----------onADRenderSuccess----------:"+v+":"+v1);
            }
        });

        if (ad.getAdPatternType()==4){
            ad.setMediaListener(new WMNativeAdData.NativeADMediaListener() {
                @Override
                public void onVideoLoad() {
                    AdDebugLog.logDebug(TAG,"----------onVideoLoad----------");
                }

                @Override
                public void onVideoError(WindMillError windMillError) {
                    AdDebugLog.logDebug(TAG,"----------onVideoError----------:"+windMillError.toString());
                }

                @Override
                public void onVideoStart() {
                    AdDebugLog.logDebug(TAG,"----------onVideoStart----------");
                }

                @Override
                public void onVideoPause() {
                    AdDebugLog.logDebug(TAG,"----------onVideoPause----------");
                }

                @Override
                public void onVideoResume() {
                    AdDebugLog.logDebug(TAG,"----------onVideoResume----------");
                }

                @Override
                public void onVideoCompleted() {
                    AdDebugLog.logDebug(TAG,"----------onVideoCompleted----------");
                }
            });
        }
        if(ad.getInteractionType() == 1){
            ad.setDownloadListener(new WMNativeAdData.AppDownloadListener() {
                @Override
                public void onIdle() {
                    AdDebugLog.logDebug(TAG,"----------onIdle----------");
                }

                @Override
                public void onDownloadActive(long l, long l1, String s, String s1) {
                    // Progress comes from AdUtils.calcPercent of the two byte counts; the log
                    // labels the first argument as total bytes and the second as current bytes.
                    downloadStatus = DOWNLOAD_RUNNING;
                    downloadProgress = AdUtils.calcPercent(l, l1);
                    AdDebugLog.logDebugFormat(TAG, "onDownloadActive totalBytes[%d], currBytes[%d], 下载进度:%d, fileName:%s, appName:%s",l,l1,downloadProgress,s,s1);
                    if(mAppDownloadListener!=null){
                        mAppDownloadListener.onDownloadUpdate(l, l1, s, s1);
                    }
                    if (listener != null) {
                        listener.onADStatusChanged();
                    }
                }

                @Override
                public void onDownloadPaused(long l, long l1, String s, String s1) {
                    // A pause keeps the percentage reached so far rather than resetting it.
                    downloadStatus = DOWNLOAD_PAUSED;
                    downloadProgress = AdUtils.calcPercent(l, l1);
                    AdDebugLog.logDebugFormat(TAG, "onDownloadPaused totalBytes[%d], currBytes[%d], 下载进度:%d, fileName:%s, appName:%s",l,l1,downloadProgress,s,s1);
                    if(mAppDownloadListener!=null){
                        mAppDownloadListener.onDownloadPaused(l, l1, s, s1);
                    }
                    if (listener != null) {
                        listener.onADStatusChanged();
                    }
                }

                @Override
                public void onDownloadFailed(long l, long l1, String s, String s1) {
                    AdDebugLog.logDebugFormat(TAG, "onDownloadFailed totalBytes[%d], currBytes[%d], fileName:%s, appName:%s",l,l1,s,s1);
                    downloadStatus = DOWNLOAD_FAILED;
                    // A failure resets progress to 0 so getDownloadProgress does not report a
                    // stale percentage.
                    downloadProgress = 0;
                    if(mAppDownloadListener!=null){
                        mAppDownloadListener.onDownloadFailed(l, l1, s, s1);
                    }
                    if (listener != null) {
                        listener.onADStatusChanged();
                    }
                }

                @Override
                public void onDownloadFinished(long l, String s, String s1) {
                    AdDebugLog.logDebugFormat(TAG, "onDownloadFinished totalBytes[%d], fileName:%s, appName:%s",l,s,s1);
                    downloadStatus = 6;
                    // Finish and install both force progress to 100 whatever the last active
                    // callback reported.
                    downloadProgress = 100;
                    if(mAppDownloadListener!=null){
                        mAppDownloadListener.onDownloadFinished(l, s, s1);
                    }
                    if (listener != null) {
                        listener.onADStatusChanged();
                    }
                }

                @Override
                public void onInstalled(String s, String s1) {
                    AdDebugLog.logDebugFormat(TAG, "onInstalled fileName:%s, appName:%s",s,s1);
                    downloadStatus = DOWNLOAD_INSTALLED;
                    downloadProgress = 100;
                    if(mAppDownloadListener!=null){
                        mAppDownloadListener.onInstalled(s, s1);
                    }
                    if (listener != null) {
                        listener.onADStatusChanged();
                    }
                }
            });
        }

        ad.setDislikeInteractionCallback(activity, new WMNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                AdDebugLog.logDebug(TAG,"----------onShow----------");
            }

            @Override
            public void onSelected(int i, String s,boolean b) {
                AdDebugLog.logDebug(TAG,"----------onSelected----------:"+i+":"+s+":"+b);

                removeViewFromParent(container);
                onDestory();
                AdEventReporter.reportAdClose(activity.getApplicationContext(), mAdConfig.getAdConfigData(), getFromID());
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onCancel() {
                AdDebugLog.logDebug(TAG,"----------onCancel----------");
            }
        });

    }

    private void resolveAdStyle(Context context, WMNativeAdData nativeAdData) {
        // Maps the SDK pattern type to a third-party style and a candidate style list whose first
        // entry is the default; for example, pattern 1 gives style 2 with candidates 3 and 2 and
        // default 3.
        int myType = nativeAdData.getAdPatternType();
        List<NativeAdStyleBean> adStyle = getmAdConfigData().getAdConfigData().getAdStyle();
        AdDebugLog.logDebug(TAG, "getStyleType= " + myType);

        switch (myType) {
            case 0:
                setThird_Style(1);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(adStyle, CollectionUtils.toList(new String[]{"5", "1", "6", "3", "2"}), "5", getmAdConfigData().getAdConfigData().getAnimPercent()));
                break;
            case 1:
                setThird_Style(2);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(adStyle, CollectionUtils.toList(new String[]{"3", "2"}), "3", getmAdConfigData().getAdConfigData().getAnimPercent()));
                break;
            case 2:
                setThird_Style(1);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(adStyle, CollectionUtils.toList(new String[]{"1", "6", "3", "2"}), "1", getmAdConfigData().getAdConfigData().getAnimPercent()));
                break;
            case 3:
                setThird_Style(3);
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(adStyle, CollectionUtils.toList(new String[]{"4", "3", "2"}), "4", getmAdConfigData().getAdConfigData().getAnimPercent()));
                break;
            case 4:
                int videoWidth = nativeAdData.getVideoWidth();
                int videoHeight = nativeAdData.getVideoHeight();
                // Integer division decides the video orientation: 720x1280 gives 0 and style 5,
                // while 1280x720 gives 1 and style 6. A height of 0 skips the division and uses
                // style 6.
                if (videoHeight > 0) {
                    if (videoWidth / videoHeight < 1) {
                        setThird_Style(5);
                    } else {
                        setThird_Style(6);
                    }
                } else {
                    setThird_Style(6);
                }
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(adStyle, CollectionUtils.toList(new String[]{"1", "6", "3", "2"}), "1", getmAdConfigData().getAdConfigData().getAnimPercent()));

                break;
            // Other pattern types set no style here, so initAdData's result then depends on the
            // style type the base already holds.
            default:
                break;
        }
        AdDebugLog.logDebug(TAG, "myType= " + getAdStyleType());
    }


    private void resolveActionType(WMNativeAdData nativeAdData) {
        //广告交互类型
        int interactionType = nativeAdData.getInteractionType();
        switch (interactionType) {
            case 0:
            case 2:
                setActionType(1);
                break;
            case 1:
                setActionType(2);
                break;
        }
    }

    public static void removeViewFromParent(View child) {
        // Does nothing for a null child or when the parent is not a ViewGroup, for example a
        // detached view.
        if (child != null) {
            ViewParent parent = child.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(child);
            }
        }
    }

    @Override
    public LinearLayout getRefinedActButton(Context mContext) {
        return super.getRefinedActButton(mContext);
    }

}
