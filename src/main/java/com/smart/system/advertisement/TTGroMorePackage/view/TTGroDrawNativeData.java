/*
 * Adapts one draw-style feed ad from the ByteDance ad SDK into the app's common ad data model, and
 * wires its views and callbacks. initAdData runs first: it copies title, description, images,
 * sizes, compliance info, style, action type and an optional video view into base-class fields,
 * and returns whether a style was picked. Later, registerViewForInteraction calls bindAdData. That
 * builds the SDK view binder from the caller's view ids, records dislikeView, sets up dislike
 * handling, and registers an interaction listener that reports clicks, exposures and the shown
 * eCPM. closeAd and onDestory destroy the SDK ad and drop the stored event listener.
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

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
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

public class TTGroDrawNativeData extends AdBaseData<TTDrawFeedAd> {
    /**
     * Set only in createViewBinderBuilder, and only when the binder has a nonzero dislikeId. While
     * it stays null, setupDislike does nothing, so no dislike control is wired.
     */
    private View dislikeView;
    /**
     * Stored by initAdData and passed by value into createInteractionListener at bind time.
     * Clearing it later in closeAd, onDestory or destoryAddWhenScreenFailed does not reach a
     * listener that was already created.
     */
    private JJAdManager.NativeAdEventListener jjAdListener;



    @Override
    public LinearLayout getRefinedActButton(Context context) {
        return super.getRefinedActButton(context);
    }

    /**
     * Calls super.onDestory directly rather than this.onDestory, then destroys the partner ad and
     * drops the listener itself. For this class the end result matches onDestory plus the base
     * closeAd.
     */
    @Override
    public void closeAd() {
        super.closeAd();
        super.onDestory();
        TTDrawFeedAd ttFeedAd = getPartnerAd();
        if (ttFeedAd != null)
            ttFeedAd.destroy();
        jjAdListener = null;
    }

    @Override
    public boolean isNeedDownloadApp() {
        // A null partner ad counts as not needing a download. Otherwise only the SDK's download
        // interaction type returns true.
        TTFeedAd ttFeedAd = getPartnerAd();
        return ttFeedAd != null && ttFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    @Override
    public void pauseAppDownload() {

    }

    @Override
    public void resumeAppDownload() {

    }

    @Override
    public int getDownloadStatus() {
        return -1;
    }

    /**
     * Drops only the event listener; the partner ad is not destroyed here.
     */
    @Override
    public void destoryAddWhenScreenFailed() {
        jjAdListener = null;
    }

    @Override
    public void onDestory() {
        super.onDestory();
        TTFeedAd ttFeedAd = getPartnerAd();
        if (ttFeedAd != null)
            ttFeedAd.destroy();
        jjAdListener = null;
    }

    @Override
    public void registerViewForInteraction(Activity activity, View clickView, List<View> listClickView, List<View> listCreativeView, AdInteractionListener interactionListener, JJAdNativeBaseViewBinder viewBinder) {
        // Base registration runs first. bindAdData then dereferences getPartnerAd() without a null
        // check, so initAdData must have set the ad before this is called.
        super.registerViewForInteraction(activity, clickView, listClickView, listCreativeView, interactionListener,viewBinder);
        bindAdData(activity, clickView, listClickView, listCreativeView, interactionListener, viewBinder);
    }

    @Override
    public void setOnClick(View view) {
        super.setOnClick(view);
        // Replaces any click listener already on the view. The click time is stamped before the
        // report so the report can carry it; nothing is reported while the config or fromID is
        // missing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDebugLog.logDebug("TTGroDrawNativeData", "bmob ad click ->");
                if (mAdConfig != null && getFromID() != null) {
                    setAd_click_time(System.currentTimeMillis());
                    AdEventReporter.reportAdClick(view.getContext(), mAdConfig.getAdConfig(), getFromID(), TTGroDrawNativeData.this, null);
                }
            }
        });
    }

    /**
     * Maps the SDK image mode to a comma-separated list of candidate style groups plus a preferred
     * style, and lets AdUtils.pickNativeAdStyle choose. For example, mode 4 gives "4,3,2", split
     * into ["4","3","2"] with "4" preferred. allTypeList is passed empty. Modes 15 and 16 both map
     * to "5". Any other mode sets no style result. The config's anim percent is read, so
     * setmAdConfigData must have run first.
     */
    private void initAdStyle(TTFeedAd ad) {

        int styleType = ad.getImageMode();
        ArrayList<NativeAdStyleBean> allTypeList = new ArrayList<NativeAdStyleBean>();
        String groupList = "";
        AdDebugLog.logDebug("TTGroDrawNativeData", "getStyleType= " + styleType);
        switch (styleType) {
            case 2:
                groupList = "3";
                groupList += "," + "2";
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(allTypeList, CollectionUtils.asList(groupList.split(",")), "3", getmAdConfigData().getAdConfig().getAnimPercent()));
                break;

            case 4:
                groupList = "4";
                groupList += "," + "3";
                groupList += "," + "2";
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(allTypeList, CollectionUtils.asList(groupList.split(",")), "4", getmAdConfigData().getAdConfig().getAnimPercent()));
                break;

            case 3:
                groupList = "1";
                groupList += "," + "6";

                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(allTypeList, CollectionUtils.asList(groupList.split(",")), "1", getmAdConfigData().getAdConfig().getAnimPercent()));
                break;

            case 15:
                groupList = "5";
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(allTypeList, CollectionUtils.asList(groupList.split(",")), "5", getmAdConfigData().getAdConfig().getAnimPercent()));
                break;

            case 16:
                groupList = "5";
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(allTypeList, CollectionUtils.asList(groupList.split(",")), "5", getmAdConfigData().getAdConfig().getAnimPercent()));
                break;
            case 5:
                groupList = "1";
                groupList += "," + "6";
                groupList += "," + "3";
                groupList += "," + "2";

                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(allTypeList, CollectionUtils.asList(groupList.split(",")), "1", getmAdConfigData().getAdConfig().getAnimPercent()));
                break;
            default:

        }
        AdDebugLog.logDebug("TTGroDrawNativeData", "myType= " + getAdStyleType());

    }

    /**
     * Fills every display field from the SDK ad. adReques, ad and ad.getIcon() are dereferenced
     * without checks, so null values throw. The return value is the same check on getAdStyleType
     * that ends the method.
     */
    public boolean initAdData(Context context, TTDrawFeedAd ad, AdRequest adReques, String fromID, JJAdManager.NativeAdEventListener adListener) {
        jjAdListener = adListener;
        setmAdConfigData(adReques);
        setAdCacheDataList(adReques.cacheDataList);
        setAdCahcheState(adReques.cacheState);
        setShowReason(adReques.showReason);
        setRe_group_ad_time(adReques.regroupAdTime);
        isUploadService = true;
        setPartnerAd(ad);
        setNetType("TTGM");
        setFromID(fromID);
        setTitle(ad.getTitle());
        setDesc(ad.getDescription());
        setIconUrl(ad.getIcon().getImageUrl());
        setSource(ad.getSource());
        setAdLog(ad.getAdLogo());


        // Each image's URL is kept in order. Width and height are overwritten by every image with
        // a positive value, so the last such image wins: images of 720x1280 then 0x0 keep
        // 720x1280.
        List<String> imageList = new ArrayList<>();
        for (TTImage tiImage : ad.getImageList()) {
            imageList.add(tiImage.getImageUrl());
            if (tiImage.getWidth() > 0) {
                setMainImageWidth(tiImage.getWidth());
            }

            if (tiImage.getHeight() > 0) {
                setMainImageHeight(tiImage.getHeight());
            }
        }

        // Video height and width are set only when the SDK reports a positive value; otherwise the
        // base-class values are left unchanged.
        if (ad.getAdViewHeight() > 0) {
            setVideoHeight(ad.getAdViewHeight());
        }
        if (ad.getAdViewWidth() > 0) {
            setVideoWidth(ad.getAdViewWidth());
        }

        setMultiPicUrls(imageList);

        // The first image URL becomes the main image. An empty image list leaves the main image
        // unset.
        if (imageList.size() > 0) {
            setAdImageUrl(imageList.get(0));
        }
        // Must come after setmAdConfigData above, because initAdStyle reads the anim percent from
        // that config.
        initAdStyle(ad);

        updateActionType(ad);
        // 合规信息
        if (ad.getComplianceInfo() != null) {
            ComplianceInfo tt = ad.getComplianceInfo();
            JJComplianceInfo complianceInfo = new JJComplianceInfo();
            complianceInfo.setAppName(tt.getAppName());
            complianceInfo.setDeveloperName(tt.getDeveloperName());
            complianceInfo.setPrivacyUr(tt.getPrivacyUrl());
            complianceInfo.setAppVersion(tt.getAppVersion());
            complianceInfo.setPermissionsMap(tt.getPermissionsMap());
            complianceInfo.setFunctionDescUrl(tt.getFunctionDescUrl());
            complianceInfo.setPermissionUrl(tt.getPermissionUrl());
            setComplianceInfo(complianceInfo);
            // Brand name comes from the compliance app name only when none is set yet, and then
            // the source is overwritten too. Without compliance info, the brand name is always the
            // ad's source.
            if (TextUtils.isEmpty(getBrandName())) {
                setBrandName(tt.getAppName());
                setSource(tt.getAppName());
            }

        } else {
            setBrandName(ad.getSource());
        }

        // Only image modes 5 and 15 get a video view. When the SDK returns none, an empty
        // FrameLayout with a generated id stands in. That gives createViewBinderBuilder a nonzero
        // media view id to bind.
        if (ad.getImageMode() == 5 ||
                ad.getImageMode() == 15) {
            View videoView = ad.getAdView();
            AdDebugLog.logDebug("TTGroDrawNativeData", "initAdData....videoView is...." + (videoView == null));
            if (videoView != null) {
                setVideoView(videoView);
            } else {
                videoView = new FrameLayout(context);
                videoView.setId(View.generateViewId());
                AdDebugLog.logDebug("TTGroDrawNativeData", "initAdData...." + "videoView is...." + videoView.getId());
                setVideoView(videoView);
            }
        }
        // Returns true only when a style was picked, for example after image mode 2, 3, 4, 5, 15
        // or 16 chose one.
        return getAdStyleType() != -1;
    }

    private void bindAdData(Activity activity, View clickView, List<View> listClickView, List<View> listCreativeView, AdInteractionListener interactionListener, JJAdNativeBaseViewBinder viewBinder) {

        // clickView must be a ViewGroup, or this cast throws ClassCastException.
        ViewGroup clickViewViewGroup = (ViewGroup) clickView;
        // Building the binder also fills dislikeView, so this must run before setupDislike below,
        // or no dislike control is found.
        MediationViewBinder.Builder builder = createViewBinderBuilder(activity, clickViewViewGroup, viewBinder);
        MediationViewBinder mediationViewBinder = builder.build();
        TTDrawFeedAd ttNativeAd = getPartnerAd();
        AdDebugLog.logDebug("TTGroDrawNativeData", "bindAdData....dislike" + ttNativeAd.getMediationManager().hasDislike());
        setupDislike(ttNativeAd, activity, clickView, interactionListener);
        // The fifth argument is passed as null. The interaction listener is built with the current
        // jjAdListener value, and the stored config must be present because getAdConfig() is
        // called on it.
        ttNativeAd.registerViewForInteraction(activity, clickViewViewGroup, listClickView, listCreativeView, null, createInteractionListener(activity, getmAdConfigData().getAdConfig(), this, getFromID(), interactionListener,jjAdListener), mediationViewBinder);

        // All video callbacks only log; playback state is not stored anywhere.
        ttNativeAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {

            @Override
            public void onVideoLoad(TTFeedAd tiTfeedAd) {
                AdDebugLog.logDebug("TTGroDrawNativeData", "onVideoLoad...");
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                AdDebugLog.logDebug("TTGroDrawNativeData", "onVideoError..." + errorCode + "i1" + extraCode);
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd tiTfeedAd) {
                AdDebugLog.logDebug("TTGroDrawNativeData", "onVideoAdStartPlay...");
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd tiTfeedAd) {

            }

            @Override
            public void onProgressUpdate(long current, long duration) {

            }

            @Override
            public void onVideoAdComplete(TTFeedAd tiTfeedAd) {
                AdDebugLog.logDebug("TTGroDrawNativeData", "onVideoAdComplete...");
            }

            @Override
            public void onVideoAdPaused(TTFeedAd tiTfeedAd) {

            }
        });

    }

    /**
     * When the SDK offers dislike, clicking the control opens the SDK dialog. Choosing an option
     * removes the ad view, destroys the ad and notifies onAdClosed; cancelling changes nothing.
     * Without SDK dislike, a single click on the control closes the ad the same way.
     */
    private void setupDislike(TTFeedAd feedAd, Activity activity, View clickView, AdInteractionListener interactionListener) {

        if (dislikeView != null) {

            if (feedAd.getMediationManager().hasDislike()) {

                TTAdDislike ttAdDislike = feedAd.getDislikeDialog(activity);
                dislikeView.setVisibility(View.VISIBLE);
                dislikeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ttAdDislike.showDislikeDialog();
                    }
                });
                ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // The view is detached before onDestory destroys the SDK ad, so nothing
                        // stays on screen bound to a destroyed ad.
                        removeFromParent(clickView);
                        onDestory();
                        if (interactionListener != null) interactionListener.onAdClosed();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                dislikeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeFromParent(clickView);
                        onDestory();
                        if (interactionListener != null) interactionListener.onAdClosed();
                    }
                });
            }
        }
    }

    private MediationViewBinder.Builder createViewBinderBuilder(Activity activity, ViewGroup clickView, JJAdNativeBaseViewBinder viewBinder) {
        // Base-class view lookup runs first. viewBinder.layoutId is required by the builder; every
        // other id is bound only when nonzero.
        findViewById(activity, clickView, viewBinder);
        MediationViewBinder.Builder builder = new MediationViewBinder.Builder(viewBinder.layoutId);

        if (viewBinder.dislikeId != 0) {
            dislikeView = clickView.findViewById(viewBinder.dislikeId);
        }
        if (viewBinder.titleId != 0) {
            builder.titleId(viewBinder.titleId);
        }

        if (viewBinder.decriptionTextId != 0) {
            builder.descriptionTextId(viewBinder.decriptionTextId);
        }

        if (viewBinder.sourceId != 0) {
            builder.sourceId(viewBinder.sourceId);
        }

        // A video view with a nonzero id takes the media slot and all image ids are skipped. For
        // example, mode 5 with a generated FrameLayout id goes this way, while modes 2, 3 and 4
        // fall to the image branch.
        if ((getVideoView() != null && getVideoView().getId() != 0)) {
            AdDebugLog.logDebug("TTGroDrawNativeData", "bindView....mediaViewId" + getVideoView().getId());
            builder.mediaViewIdId(getVideoView().getId());
        } else {
            // Without a dedicated main image id, the first group image also serves as the main
            // image.
            if (viewBinder.mainImageId != 0) {
                builder.mainImageId(viewBinder.mainImageId);
            } else if (viewBinder.groupImage1Id != 0) {
                builder.mainImageId(viewBinder.groupImage1Id);
            }

            if (viewBinder.groupImage1Id != 0) {
                builder.groupImage1Id(viewBinder.groupImage1Id);
            }
            if (viewBinder.groupImage2Id != 0) {
                builder.groupImage2Id(viewBinder.groupImage2Id);
            }

            if (viewBinder.groupImage3Id != 0) {
                builder.groupImage3Id(viewBinder.groupImage3Id);
            }
        }

        if (viewBinder.callToActionId != 0) {
            builder.callToActionId(viewBinder.callToActionId);
        }

        if (viewBinder.logoLayoutId != 0) {
            builder.logoLayoutId(viewBinder.logoLayoutId);
        }
        return builder;
    }

    /**
     * Static, so the listener depends only on its arguments. It keeps the given adData and
     * jjAdListener even if the instance's field is later cleared.
     */
    private static TTNativeAd.AdInteractionListener createInteractionListener(final Activity activity,
                                                                              final AdConfigData config,
                                                                              final TTGroDrawNativeData adData,
                                                                              final String fromeId,
                                                                              final AdInteractionListener interactionListener,
                                                                              final JJAdManager.NativeAdEventListener jjAdListener) {
        return new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // Plain clicks and creative clicks are handled the same way: click time, report,
                // then both listeners when non-null.
                AdDebugLog.logDebug("TTGroDrawNativeData", "recyclerview feed click");
                adData.setAd_click_time(System.currentTimeMillis());
                AdEventReporter.reportAdClick(activity.getApplicationContext(), config, fromeId, adData, null);
                if (interactionListener != null) interactionListener.onAdClick();
                if (jjAdListener != null) {
                    jjAdListener.onAdClick();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                AdDebugLog.logDebug("TTGroDrawNativeData", "recyclerview feed creative click");
                adData.setAd_click_time(System.currentTimeMillis());
                AdEventReporter.reportAdClick(activity.getApplicationContext(), config, fromeId, adData, null);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
                if (jjAdListener != null) {
                    jjAdListener.onAdClick();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                AdDebugLog.logDebug("TTGroDrawNativeData", "recyclerview feed show");
                if (interactionListener != null) {
                    interactionListener.onAdExposure();
                }

                if (jjAdListener != null) {
                    jjAdListener.onADExposure();
                }

                // The eCPM strings are parsed with Double.valueOf. A null or malformed value makes
                // that throw inside this try, which also skips the partner-ad fallback. In that
                // case ecpm stays 0 and nothing is stored.
                try {
                    // 优先取展示回调中的ecpm，其次取当前广告对象的ecpm
                    double ecpm = 0;
                    AdDebugLog.logDebug("TTGroDrawNativeData", "putShowAdEcpm....." + (ad.getMediationManager() == null || ad.getMediationManager().getShowEcpm() == null ? "null" : ad.getMediationManager().getShowEcpm().getEcpm()));
                    if (ad.getMediationManager() != null && ad.getMediationManager().getShowEcpm() != null && Double.valueOf(ad.getMediationManager().getShowEcpm().getEcpm()) > 0) {
                        AdDebugLog.logDebug("TTGroDrawNativeData", "putShowAdEcpm....." + ad.getMediationManager().getShowEcpm().getEcpm());
                        ecpm = Double.valueOf(ad.getMediationManager().getShowEcpm().getEcpm());
                    } else if (adData.getPartnerAd().getMediationManager() != null
                            && adData.getPartnerAd().getMediationManager().getShowEcpm() != null
                            && Double.valueOf(adData.getPartnerAd().getMediationManager().getShowEcpm().getEcpm()) > 0) {
                        AdDebugLog.logDebug("TTGroDrawNativeData", "putShowAdEcpm..PartnerAd..." + adData.getPartnerAd().getMediationManager().getShowEcpm().getEcpm());
                        ecpm = Double.valueOf(adData.getPartnerAd().getMediationManager().getShowEcpm().getEcpm());
                    }
                    // Only a positive value is stored. For example, "12.5" becomes 12.5 and is
                    // written to the GroMore price map, the ad cache entry and this ad's show
                    // eCPM.
                    if (ecpm > 0) {
                        TTGroMoreAdManager.getInstance().setPrice(config.getPartnerPosId(), ecpm);
                        AdCacheManager.getInstance().updateEcpm(config.adId, config.partnerPosId, ecpm);
                        adData.setAdShowEcpm(ecpm);
                    }
                } catch (Exception e) {
                }

                // The exposure time and the show report run whether or not eCPM parsing succeeded,
                // since they sit after the try.
                adData.setAd_exp_time(System.currentTimeMillis());
                AdEventReporter.reportAdShowStatusWithData(activity.getApplicationContext(), config, fromeId, "selfRenderingAd", adData);
                // Runs on every show callback, adding this ad's partner position id to the
                // preloader's shared set.
                AdPreloader.smartCacheBlockedPosIds.add(config.partnerPosId);
            }
        };
    }

    private void updateActionType(TTFeedAd ad) {
        // SDK interaction types 2 and 3 map to action type 1, type 4 to 2, and type 5 to 3. Any
        // other type leaves the current action type unchanged.
        switch (ad.getInteractionType()) {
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
        }
    }

    /**
     * Safe to call with a null view or a view with no parent; any parent that is not a ViewGroup
     * is left as is.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    @Override
    public void setAdLogoClick(View view) {
        super.setAdLogoClick(view);
    }
}
