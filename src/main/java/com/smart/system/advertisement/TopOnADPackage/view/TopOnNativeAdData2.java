/*
 * Wraps a TopOn NativeAd in the app's AdBaseData so the shared native-ad flow can show and track
 * it. initAdData must run first: it copies the SDK material into the base fields, picks a style,
 * builds an optional video view and compliance info, creates the ATNativeView and stores the
 * partner ad. registerViewForInteraction or renderView then runs bindViews and hands the prepared
 * views to renderAdContainer and prepare on that same ATNativeView. Only the registration path
 * sets SDK listeners; they report exposure and clicks, push eCPM into the caches and keep local
 * download state that the download getters fall back to.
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

public class TopOnNativeAdData2 extends AdBaseData<NativeAd> {

    private ViewGroup                     adContainer;
    /**
     * Created fresh in initAdData and registered as the third-party container; the same instance
     * is later passed to renderAdContainer and prepare, and detached when the SDK close button
     * fires.
     */
    private ATNativeView nativeView;
    /**
     * Kept from initAdData and handed to bindAdData at registration; once onDestory or
     * destoryAddWhenScreenFailed clears it, a later registration passes null, and the SDK
     * callbacks then skip the app-level listener.
     */
    private JJAdManager.NativeAdEventListener    adListener;

    /**
     * View references filled by bindViews from the binder ids; each stays null when its id is 0.
     */
    private View ctaView;
    private ImageView mainImageView;
    private View titleView;
    private View descView;
    private View closeButtonView;
    private ViewGroup containerView;

    /**
     * Local download state, written only by the SDK download callbacks; the getters return it only
     * when the partner ad is gone or reports 0.
     */
    private int downloadStatus = DOWNLOAD_IDLE;
    private int downloadProgress;

    /**
     * Destroys the SDK ad and drops the app listener, but the partner reference itself stays set.
     */
    @Override
    public void onDestory() {
        super.onDestory();
        AdDebugLog.logDebug("TopOnNativeData", "onDestory...."+getmAdConfigData().getAdConfig().adId+"...."+getmAdConfigData().getAdConfig().partnerPosId);
        if (getPartnerAd() != null) {
            getPartnerAd().destory();
        }
        adListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        AdDebugLog.logDebug("TopOnNativeData", "onPause....");
        if (getPartnerAd() != null) {
            getPartnerAd().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdDebugLog.logDebug("TopOnNativeData", "onResume....");
        if (getPartnerAd() != null) {
            getPartnerAd().onResume();
        }
    }

    /**
     *
     * close ad
     */
    @Override
    public void closeAd() {
        // Calls the base onDestory directly rather than this class's override, so adListener stays
        // set here while the SDK ad is still destroyed.
        super.closeAd();
        super.onDestory();
        if (getPartnerAd() != null) {
            getPartnerAd().destory();
        }
    }

    /**
     * Drops the partner reference without destroying it, so every later getPartnerAd null check
     * (pause, resume, render, download getters) takes its no-ad path.
     */
    @Override
    public void destoryAddWhenScreenFailed() {
        super.destoryAddWhenScreenFailed();
        adListener = null;
        setPartnerAd(null);
    }

    /**
     * Base registration runs first; bindAdData then sets the SDK listeners and prepares views
     * using the listener stored by initAdData.
     */
    @Override
    public void registerViewForInteraction(Activity activity, View nativeAdRootView, List<View> viewList, List<View> creativeViewList, AdBaseData.AdInteractionListener interactionListener, JJAdNativeBaseViewBinder binder) {
        super.registerViewForInteraction(activity, nativeAdRootView, viewList, creativeViewList, interactionListener, binder);
        bindAdData(activity, nativeAdRootView, viewList, creativeViewList, interactionListener, binder, adListener);
    }

    /**
     * Does the same view preparation as the end of bindAdData but sets no SDK event, dislike or
     * download listeners, so exposure and clicks are not reported through this path.
     */
    @Override
    public void renderView(Activity activity, View nativeAdRootView, List<View> viewList, List<View> creativeViewList, JJAdNativeBaseViewBinder binder) {
        NativeAd topOnNativeAd = getPartnerAd();
        AdDebugLog.logInfo("TopOnNativeData","renderView:"+(topOnNativeAd!=null));
        if (topOnNativeAd != null) {
            ATNativePrepareExInfo ex = new ATNativePrepareExInfo();
            //Set adLogo
            ex.setChoiceViewLayoutParams(mAdLogoLayoutParams);
            // Ordinary click views and creative click views go to the SDK as separate lists.
            ex.setClickViewList(viewList);
            ex.setCreativeClickViewList(creativeViewList);
            // bindViews fills ex with the title, description, image, CTA, close and logo views
            // found in the root layout.
            bindViews(activity, (ViewGroup) nativeAdRootView, binder, ex);
            // Any exception from renderAdContainer is swallowed so that prepare below still runs.
            try {
                topOnNativeAd.renderAdContainer(nativeView, nativeAdRootView);
            }catch (Exception e){

            }
            topOnNativeAd.prepare(nativeView, ex);
        }
    }

    @Override
    public void setOnClick(View view) {
        super.setOnClick(view);
        // Replaces any click listener on the view; the handler only records the click time and
        // reports it, it does not call into the SDK.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDebugLog.logDebug("TopOnNativeData", "bmob ad click ->");
                // The click is reported only when config and a request source are set, both of
                // which initAdData provides.
                if (mAdConfig != null && getFromID() != null) {
                    //for report
                    setAd_click_time(System.currentTimeMillis());
                    AdEventReporter.reportAdClick(view.getContext(), mAdConfig.getAdConfig(), getFromID(), TopOnNativeAdData2.this, null);
                }
            }
        });
    }

    /**
     * Returns false when no native style could be chosen; nativeAd, its material and adRequest
     * must be non-null or the first dereference throws.
     */
    public boolean initAdData(Context context,NativeAd nativeAd, AdRequest adRequest, String requestFrom, JJAdManager.NativeAdEventListener listener) {

        adListener = listener;
        // A new ATNativeView is created on every call, filling its parent through MATCH_PARENT
        // frame parameters.
        nativeView = new ATNativeView(context);
        nativeView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setNetType("TopOn");

        ScreenUtils.removeFromParent(nativeView);
        setThirdParteAdContainer(nativeView);

        IATThirdPartyMaterial material = nativeAd.getAdMaterial();

        // Request metadata (config, cache list and state, show reason, regroup time) is copied
        // before the material so later steps such as selectAdStyle can read the ad config.
        setmAdConfigData(adRequest);
        setAdCacheDataList(adRequest.cacheDataList);
        setAdCahcheState(adRequest.cacheState);
        setShowReason(adRequest.showReason);
        setRe_group_ad_time(adRequest.regroupAdTime);


        isUploadService = true;

        // The partner ad must be set before selectAdStyle and the video block, which read it back
        // through getPartnerAd.
        setPartnerAd(nativeAd);

        setFromID(requestFrom);

        AdDebugLog.logDebug("TopOnNativeData","..initAdData..."+material.getTitle());
        setTitle(material.getTitle());
        setDesc(material.getDescriptionText());
        setIconUrl(material.getIconImageUrl());
        AdDebugLog.logDebug("TopOnNativeData","..initAdData..."+material.getIconImageUrl());
        // The icon URL doubles as the source logo URL.
        setSourcelogoUrl(material.getIconImageUrl());  //icon
        setButtonText(material.getCallToActionText());

        // Falls back to getAdFrom when the advertiser name is null or empty.
        String advertiserName = material.getAdvertiserName();
        if (TextUtils.isEmpty(advertiserName)) {
            advertiserName = material.getAdFrom();
        }
        setSource(advertiserName);
        //ad logo
        setAdLog(material.getAdLogo());
        setAdLogoUrl(material.getAdChoiceIconUrl());
        setAdLogoView(material.getAdLogoView());

        AdDebugLog.logDebug("TopOnNativeData","..initAdData..IconImageUrl." +(material.getIconImageUrl()!=null?material.getIconImageUrl():"null"));
        AdDebugLog.logDebug("TopOnNativeData","..initAdData..AdIconView." +(material.getAdIconView()!=null?material.getAdIconView():"null"));
        //picture for multiple pictures
        if (material.getImageUrlList() != null) {
            setMultiPicUrls(material.getImageUrlList());
        }
        //picture for single picture
        if (TextUtils.isEmpty(material.getMainImageUrl())) {
            if (null != material.getImageUrlList() && material.getImageUrlList().size() > 0) {
                setAdImageUrl(material.getImageUrlList().get(0));
            }
        }else {
            AdDebugLog.logDebug("TopOnNativeData","..initAdData..."+material.getMainImageUrl());
            setAdImageUrl(material.getMainImageUrl());
        }

        // The raw SDK ad type string is stored as is.
        setCp_ad_style(nativeAd.getAdMaterial().getAdType());
        //ad style
        selectAdStyle(context, nativeAd);

        // Only ad type "1" gets a video container; any other type leaves the video view unset.
        if("1".equals(nativeAd.getAdMaterial().getAdType()))
        {
            final FrameLayout.LayoutParams video_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // This local FrameLayout shadows the mainImageView field and is the parent handed to
            // getAdMediaView.
            FrameLayout mainImageView = new FrameLayout(context);

            //video view
            View mediaView = getPartnerAd().getAdMaterial().getAdMediaView(mainImageView);
            if (mediaView != null) {
                // A view can have only one parent, so the media view is detached first; addView
                // would otherwise throw IllegalStateException.
                if(mediaView.getParent()!=null)
                    ((ViewGroup)mediaView.getParent()).removeView(mediaView);
                video_params.gravity = Gravity.CENTER;
                mediaView.setLayoutParams(video_params);
                mainImageView.addView(mediaView, video_params);
                // The video view is set only when the SDK returned a media view, so a type "1" ad
                // without one counts as non-video below.
                setVideoView(mainImageView);
            }
        }
        //action type
        setActionTypeFromInteraction(nativeAd);
        setNeedThirdAdContainer(true);

        // Compliance info and brand name are built only when the SDK supplies app info.
        ATAdAppInfo topOnAppInfo = material.getAdAppInfo();
        if (topOnAppInfo != null) {
            JJComplianceInfo complianceInfo = new JJComplianceInfo();
            complianceInfo.setAppName(topOnAppInfo.getAppName());
            complianceInfo.setDeveloperName(topOnAppInfo.getPublisher());
            complianceInfo.setPrivacyUr(topOnAppInfo.getAppPrivacyUrl());
            complianceInfo.setAppVersion(topOnAppInfo.getAppVersion());
            complianceInfo.setFunctionDescUrl(topOnAppInfo.getFunctionUrl());
            complianceInfo.setPermissionUrl(topOnAppInfo.getAppPermissonUrl());
            setComplianceInfo(complianceInfo);
            // Brand name falls back from app name to advertiser name to getAdFrom, each step
            // skipped when null or empty.
            String brandName = "";
            if (!TextUtils.isEmpty(topOnAppInfo.getAppName())) {
                brandName = topOnAppInfo.getAppName();
            } else if (!TextUtils.isEmpty(material.getAdvertiserName())) {
                brandName = material.getAdvertiserName();
            } else {
                brandName = material.getAdFrom();
            }
            setBrandName(brandName);

            // Function flag is 1 only when app info exists but has no permission URL; every other
            // case gives 0.
            if(TextUtils.isEmpty(topOnAppInfo.getAppPermissonUrl())) {
                //set notcompliance
                setCp_ad_function(1);
            } else {
                setCp_ad_function(0);
            }
        } else {
            setCp_ad_function(0);
        }

        AdDebugLog.logDebug("TopOnNativeData","initAdData....videoView is " + (getVideoView()!=null?getVideoView() : "null"));
        // Category is 1 for a video view, 0 for a main image URL or any non-null picture list, and
        // 2 otherwise.
        if(getVideoView()!=null) {
            setCp_ad_category(1);
        } else if(!TextUtils.isEmpty(getAdImageUrl())||getMultiPicUrls() != null) {
            setCp_ad_category(0);
        } else {
            setCp_ad_category(2);
        }

        return getAdStyleType() != -1;
    }

    // Registers the TopOn event, dislike and download listeners and prepares the ad views
    private void bindAdData(final Activity activity, View nativeAdRootView, List<View> viewList, List<View> creativeViewList, final AdInteractionListener interactionListener, JJAdNativeBaseViewBinder binder, final JJAdManager.NativeAdEventListener listener) {
        // Everything below is skipped when the partner ad is null, so a cleared ad gets neither
        // listeners nor prepared views.
        NativeAd topOnNativeAd = getPartnerAd();
        AdDebugLog.logInfo("TopOnNativeData","bindAdData:"+(topOnNativeAd!=null));
        if (topOnNativeAd != null) {
            // These callbacks capture activity, interactionListener and listener, so they keep
            // using those objects even after the stored adListener field is cleared.
            topOnNativeAd.setNativeEventListener(new ATNativeEventExListener() {
                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    AdDebugLog.logInfo("TopOnNativeData","native ad onAdImpressed:" + entity.toString());
                    if (AdDebugLog.isTraceEnabled()) {
                        Toast.makeText(activity, "Topon.....native......onAdShow", Toast.LENGTH_LONG).show();
                    }
                    // Exposure is reported to the interaction listener first, then to the app
                    // listener, before any eCPM work.
                    if (interactionListener != null) {
                        interactionListener.onAdExposure();
                    }
                    if (listener != null) {
                        listener.onADExposure();
                    }

                    // The RMB eCPM from the callback info is preferred, then the ad's own info;
                    // each is scaled by 100, e.g. 12.5 gives 1250. When both are 0 the value stays
                    // 0 and no cache is updated.
                    double showEcpm = 0;
                    if (entity.getEcpm(ATAdConst.CURRENCY.RMB) > 0) {
                        AdDebugLog.logDebug("TopOnNativeData","onAdShow --entity.getEcpm" + entity.getEcpm(ATAdConst.CURRENCY.RMB) * 100);
                        showEcpm = entity.getEcpm(ATAdConst.CURRENCY.RMB) * 100;
                    } else  if (topOnNativeAd.getAdInfo() != null && (topOnNativeAd.getAdInfo().getEcpm(ATAdConst.CURRENCY.RMB) > 0)) {
                        AdDebugLog.logDebug("TopOnNativeData","onAdShow --nativeAd.getEcpm" + topOnNativeAd.getAdInfo().getEcpm(ATAdConst.CURRENCY.RMB) * 100);
                        showEcpm = topOnNativeAd.getAdInfo().getEcpm(ATAdConst.CURRENCY.RMB) * 100;
                    }
                    //update ecpm
                    if (showEcpm > 0d) {
                        // The scaled eCPM goes to TopOnAdManager keyed by partner position id and
                        // to AdCacheManager keyed by ad id plus partner position id.
                        TopOnAdManager.getInstance().setEcpm(getmAdConfigData().getAdConfig().getPartnerPosId(), showEcpm);
                        AdCacheManager.getInstance().updateEcpm(getmAdConfigData().getAdConfig().adId, getmAdConfigData().getAdConfig().partnerPosId, showEcpm);
                        //for report
                        setAdShowEcpm(showEcpm);
                    }
                    //for report
                    setAd_exp_time(System.currentTimeMillis());

                    AdEventReporter.reportAdShowStatusWithData(activity, getmAdConfigData().getAdConfig(), getFromID(), "selfRenderingAd", TopOnNativeAdData2.this);

                    // The partner position id is added to the preloader's blocked set after every
                    // impression.
                    AdPreloader.smartCacheBlockedPosIds.add(getmAdConfigData().getAdConfig().partnerPosId);
                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    AdDebugLog.logInfo("TopOnNativeData","native ad onAdClicked:" + entity.toString());
                    if (AdDebugLog.isTraceEnabled()) {
                        Toast.makeText(activity, "Topon.....native......onAdClicked", Toast.LENGTH_LONG).show();
                    }
                    //for report
                    setAd_click_time(System.currentTimeMillis());
                    // The click is recorded and reported before either listener is told about it.
                    AdEventReporter.reportAdClick(activity, getmAdConfigData().getAdConfig(), getFromID(), TopOnNativeAdData2.this, null);

                    if (interactionListener != null) {
                        interactionListener.onAdClick();
                    }
                    if (listener != null) {
                        listener.onAdClick();
                    }

                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    AdDebugLog.logInfo("TopOnNativeData","native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    AdDebugLog.logInfo("TopOnNativeData","native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
                    AdDebugLog.logInfo("TopOnNativeData","native ad onAdVideoProgress:" + progress);
                }

                @Override
                public void onDeeplinkCallback(ATNativeAdView nativeAdView, ATAdInfo info, boolean isSuccess) {
                    AdDebugLog.logInfo("TopOnNativeData","onDeeplinkCallback:" + info.toString() + "--status:" + isSuccess);
                }

                @Override
                public void onAdActReward(ATAdInfo adInfo, int type) {

                }

                @Override
                public void onAdActRewardSuccess(ATAdInfo adInfo) {
                }
            });

            // On the SDK close button the native view is detached and the ad destroyed before
            // onAdClosed fires, so the listener sees an already torn-down ad.
            topOnNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                    AdDebugLog.logInfo("TopOnNativeData","native ad onAdCloseButtonClick");
                    detachFromParent(nativeView);
                    // This runs the override, which also clears adListener.
                    onDestory();
                    if (interactionListener != null) {
                        interactionListener.onAdClosed();
                    }
                }
            });

            // Every callback that changes state sets the local status and progress, forwards to
            // mAppDownloadListener when set, then signals onADStatusChanged.
            topOnNativeAd.setAdDownloadListener(new ATAppDownloadListener() {
                // Start changes no local state; status stays as it was until the first update
                // arrives.
                @Override
                public void onDownloadStart(ATAdInfo entity, long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadUpdate(ATAdInfo entity, long totalBytes, long currBytes, String fileName, String appName) {
                    downloadStatus = DOWNLOAD_RUNNING;
                    // Progress comes from AdUtils.calcPercent over the total and current byte
                    // counts.
                    downloadProgress = AdUtils.calcPercent(totalBytes, currBytes);
                    AdDebugLog.logDebugFormat("TopOnNativeData","onDownloadUpdate totalBytes[%d], currBytes[%d], 下载进度:%d, fileName:%s, appName:%s", totalBytes, currBytes, downloadProgress, fileName, appName);
                    if (mAppDownloadListener != null) {
                        mAppDownloadListener.onDownloadUpdate(totalBytes, currBytes, fileName, appName);
                    }
                    if (interactionListener != null) {
                        interactionListener.onADStatusChanged();
                    }
                }

                @Override
                public void onDownloadPause(ATAdInfo entity, long totalBytes, long currBytes, String fileName, String appName) {
                    downloadStatus = DOWNLOAD_PAUSED;
                    downloadProgress = AdUtils.calcPercent(totalBytes, currBytes);
                    AdDebugLog.logDebugFormat("TopOnNativeData","onDownloadPaused totalBytes[%d], currBytes[%d], 下载进度:%d, fileName:%s, appName:%s", totalBytes, currBytes, downloadProgress, fileName, appName);
                    if (mAppDownloadListener != null) {
                        mAppDownloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                    }
                    if (interactionListener != null) {
                        interactionListener.onADStatusChanged();
                    }
                }

                @Override
                public void onDownloadFail(ATAdInfo entity, long totalBytes, long currBytes, String fileName, String appName) {
                    AdDebugLog.logDebugFormat("TopOnNativeData","onDownloadFailed totalBytes[%d], currBytes[%d], fileName:%s, appName:%s", totalBytes, currBytes, fileName, appName);
                    downloadStatus = DOWNLOAD_FAILED;
                    // A failure resets progress to 0, so getDownloadProgress then falls back to 0
                    // unless the SDK itself reports progress.
                    downloadProgress = 0;
                    if (mAppDownloadListener != null) {
                        mAppDownloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                    }
                    if (interactionListener != null) {
                        interactionListener.onADStatusChanged();
                    }
                }

                @Override
                public void onDownloadFinish(ATAdInfo entity, long totalBytes, String fileName, String appName) {
                    AdDebugLog.logDebugFormat("TopOnNativeData","onDownloadFinished totalBytes[%d], fileName:%s, appName:%s", totalBytes, fileName, appName);
                    // Finish and install both set progress to 100.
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
                public void onInstalled(ATAdInfo entity, String fileName, String appName) {
                    AdDebugLog.logDebugFormat("TopOnNativeData","onInstalled fileName:%s, appName:%s", fileName, appName);
                    downloadStatus = DOWNLOAD_INSTALLED;
                    downloadProgress = 100;
                    if (mAppDownloadListener != null) {
                        mAppDownloadListener.onInstalled(fileName, appName);
                    }
                    if (interactionListener != null) {
                        interactionListener.onADStatusChanged();
                    }
                }
            });

            // Same preparation as renderView, run after the listeners are in place.
            ATNativePrepareExInfo ex = new ATNativePrepareExInfo();
            //Set adLogo
            ex.setChoiceViewLayoutParams(mAdLogoLayoutParams);
            ex.setClickViewList(viewList);
            ex.setCreativeClickViewList(creativeViewList);

            bindViews(activity, (ViewGroup) nativeAdRootView, binder, ex);
            try {
                topOnNativeAd.renderAdContainer(nativeView, nativeAdRootView);
            }catch (Exception e){

            }
            topOnNativeAd.prepare(nativeView, ex);
        }
    }

    /**
     * prepareInfo must be an ATNativePrepareExInfo whenever the partner ad has app info, because
     * of the cast further down; both callers in this class pass one.
     */
    public void bindViews(Activity activity, ViewGroup nativeAdRootLayout, JJAdNativeBaseViewBinder binder, ATNativePrepareInfo prepareInfo) {

        // The base lookup runs first; the remaining lookups store this class's own view
        // references.
        findViewById(activity, nativeAdRootLayout, binder);
        if (binder.layoutId != 0) {
            // The container is looked up in the whole activity, unlike the other views, which come
            // from the ad root layout.
            containerView = (ViewGroup) activity.findViewById(binder.layoutId);
        }
        // An id of 0 means the binder has no such view, so it is neither looked up nor given to
        // the SDK.
        if (binder.dislikeId != 0) {
            closeButtonView = nativeAdRootLayout.findViewById(binder.dislikeId);
            prepareInfo.setCloseView(closeButtonView);
        }
        // 标题字段
        if (binder.titleId != 0) {
            titleView = nativeAdRootLayout.findViewById(binder.titleId);
            prepareInfo.setTitleView(titleView);
        }

        // 描述字段
        if (binder.decriptionTextId != 0) {
            descView = nativeAdRootLayout.findViewById(binder.decriptionTextId);
            prepareInfo.setDescView(descView);
        }

        // 大图
        if (binder.mainImageId != 0) {
            mainImageView = (ImageView) nativeAdRootLayout.findViewById(binder.mainImageId);
            prepareInfo.setMainImageView(mainImageView);
        }

        // CTA button
        if (binder.callToActionId != 0) {
            ctaView = nativeAdRootLayout.findViewById(binder.callToActionId);
            prepareInfo.setCtaView(ctaView);
        }

        if (binder.logoLayoutId != 0) {
            prepareInfo.setAdLogoView(nativeAdRootLayout.findViewById(binder.logoLayoutId));
        }

        // Without a partner ad there is no app info, so the compliance click lists are left unset.
        if (getPartnerAd() == null) {
            return;
        }

        //for compliance info
        ATAdAppInfo topOnAppInfo = getPartnerAd().getAdMaterial().getAdAppInfo();
        if (topOnAppInfo != null) {

            List<View> appInfoClickViewList = new ArrayList<>();
            List<View> privacyClickViewList = new ArrayList<>();
            List<View> permissionClickViewList = new ArrayList<>();

            // The function view needs both a function URL and an id, while the developer and
            // version views need only their ids; all three go into the app-info list.
            if(!TextUtils.isEmpty(topOnAppInfo.getFunctionUrl()) && binder.functionId != 0)
                appInfoClickViewList.add(nativeAdRootLayout.findViewById(binder.functionId));
            if(binder.appDevelopId != 0)
                appInfoClickViewList.add(nativeAdRootLayout.findViewById(binder.appDevelopId));
            if(binder.appVersionId != 0)
                appInfoClickViewList.add(nativeAdRootLayout.findViewById(binder.appVersionId));

            // Privacy and permission views are added only when their URL is non-empty and the
            // binder has the id.
            if(!TextUtils.isEmpty(topOnAppInfo.getAppPrivacyUrl())  && binder.privacyId!= 0)
                privacyClickViewList.add(nativeAdRootLayout.findViewById(binder.privacyId));

            if(!TextUtils.isEmpty(topOnAppInfo.getAppPermissonUrl()) && binder.permissonId != 0)
                permissionClickViewList.add(nativeAdRootLayout.findViewById(binder.permissonId));

            ATNativePrepareExInfo ex = (ATNativePrepareExInfo)prepareInfo;
            ex.setAppInfoClickViewList(appInfoClickViewList);
            ex.setPermissionClickViewList(permissionClickViewList);
            ex.setPrivacyClickViewList(privacyClickViewList);
        }
    }


    /**
     * Picks the native ad style from the media type, image count and aspect ratio.
     */
    private void selectAdStyle(Context context, NativeAd topOnNativeAd) {

        // Main image and video sizes are read once and reused by the branches below.
        int mainImageHeight = topOnNativeAd.getAdMaterial().getMainImageHeight();
        int mainImageWidth = topOnNativeAd.getAdMaterial().getMainImageWidth();
        int videomainImageWidth = topOnNativeAd.getAdMaterial().getVideoWidth();
        int videomainImageHeight = topOnNativeAd.getAdMaterial().getVideoHeight();
        AdDebugLog.logDebug("TopOnNativeData","..initAdData..."+mainImageHeight+"mainImageWidth="+mainImageWidth+"videomainImageWidth="+videomainImageWidth+"videomainImageHeight"+videomainImageHeight);

        AdDebugLog.logDebug("TopOnNativeData","..initAdData..." + topOnNativeAd.getAdMaterial().getAdType());
        List<NativeAdStyleBean> networkNativeStyleBean = getmAdConfigData().getAdConfig().getAdStyle();


        // Type "1" is checked first, so a video ad never reaches the multi-image or image-size
        // branches.
        if("1".equals(topOnNativeAd.getAdMaterial().getAdType()))
        {
            // Integer division gives 0 exactly when width is below height (for non-negative
            // sizes), e.g. 720/1280 = 0 picks the "5"-led list, while 1280/720 = 1 picks the
            // "1"-led list; a height of 0 also takes the "1"-led list.
            if(!(videomainImageHeight > 0 && (videomainImageWidth / videomainImageHeight) < 1))
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(networkNativeStyleBean, CollectionUtils.listOf(new String[]{"1", "6", "3", "2"}), "1", getmAdConfigData().getAdConfig().getAnimPercent()));
            else
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(networkNativeStyleBean, CollectionUtils.listOf(new String[]{"5", "1", "6", "3", "2"}), "5", getmAdConfigData().getAdConfig().getAnimPercent()));
        }else if((topOnNativeAd.getAdMaterial().getImageUrlList() != null)&&topOnNativeAd.getAdMaterial().getImageUrlList().size() >= 3)
        {
            setNativeAdStyleResult(AdUtils.pickNativeAdStyle(networkNativeStyleBean, CollectionUtils.listOf(new String[]{"4", "3", "2"}), "4", getmAdConfigData().getAdConfig().getAnimPercent()));
        }else if(mainImageHeight > 0 && (mainImageWidth / mainImageHeight) < 1) {
            setNativeAdStyleResult(AdUtils.pickNativeAdStyle(networkNativeStyleBean, CollectionUtils.listOf(new String[]{"5", "1", "6", "3", "2"}), "5", getmAdConfigData().getAdConfig().getAnimPercent()));
        } else {
            AdDebugLog.logDebug("TopOnNativeData","topon.....");
            // Main image width is compared with half of DeviceInfo.getScreenShortSide(context). At
            // or above that half the "1"-led list is used; below it only "3" and "2" are offered.
            if (mainImageWidth  >= DeviceInfo.getScreenShortSide(context) / 2) {
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(networkNativeStyleBean, CollectionUtils.listOf(new String[]{"1", "6", "3", "2"}), "1", getmAdConfigData().getAdConfig().getAnimPercent()));
            } else {
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(networkNativeStyleBean, CollectionUtils.listOf(new String[]{"3", "2"}), "3", getmAdConfigData().getAdConfig().getAnimPercent()));
            }
        }
        AdDebugLog.logDebug("TopOnNativeData","setStyleType..."+getAdStyleType());
    }

    /**
     * 1 为下载类型
     */
    private void setActionTypeFromInteraction(NativeAd topOnNativeAd) {
        // SDK types 0 and 2 map to action type 1, 1 maps to 2 and 3 to 3; any other value leaves
        // the action type unchanged.
        int nativeAdInteractionType = topOnNativeAd.getAdMaterial().getNativeAdInteractionType();
        switch (nativeAdInteractionType) {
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
            default:
                break;
        }
    }


    /**
     * Does nothing for a null view or when the parent is not a ViewGroup.
     */
    public static void detachFromParent(View view){
        if(view == null){
            return;
        }
        ViewParent viewParent = view.getParent();
        if(viewParent instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup)viewParent;
            viewGroup.removeView(view);
        }
    }


    public ViewGroup getAdContainer()
    {
        return adContainer;
    }


    @Override
    public void pauseAppDownload() {
    }

    @Override
    public void resumeAppDownload() {
    }

    /**
     * When the partner ad exists, every nonzero SDK status is returned unchanged (e.g. 3 reaches
     * the final else); only 0, or no partner ad, falls through to the local status.
     */
    @Override
    public int getDownloadStatus() {
        if (getPartnerAd() != null) {
            int adDownloadStatus = getPartnerAd().getDownloadStatus();
            if (adDownloadStatus == 0) {
                //直接提供初始状态
            } else if (adDownloadStatus == 1) {
                return 1;
            } else if (adDownloadStatus == 2) {
                return 2;
            } else if (adDownloadStatus == 4) {
                return 4;
            } else if (adDownloadStatus == 5) {
                return 5;
            } else if (adDownloadStatus == 6) {
                return 6;
            } else if (adDownloadStatus == 7) {
                return 7;
            } else if (adDownloadStatus == 8) {
                return 8;
            } else {
                return adDownloadStatus;
            }
        }
        return downloadStatus;
    }

    @Override
    public int getDownloadProgress() {
        // A nonzero SDK progress wins; 0 or a missing partner ad returns the local progress, e.g.
        // SDK 0 after a local update of 45 gives 45.
        int adDownloadPercent = 0;
        if (getPartnerAd() != null) {
            adDownloadPercent = getPartnerAd().getDownloadProgress();
            if(adDownloadPercent != 0)
                return adDownloadPercent;
        }
        return downloadProgress;
    }

    @Override
    public LinearLayout getRefinedActButton(Context context){
        return super.getRefinedActButton(context);
    }

    @Override
    public void setAdLogoClick(View view){
        super.setAdLogoClick(view);
    }

    @Override
    public boolean isNeedDownloadApp() {
        // True only when the partner ad exists and its interaction type is 1, the type
        // setActionTypeFromInteraction maps to action type 2.
        NativeAd nativeAd = getPartnerAd();
        return nativeAd != null && (nativeAd.getAdMaterial().getNativeAdInteractionType() == 1);
    }
}
