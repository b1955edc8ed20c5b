/*
 * Wraps a TTFeedAd from the bytedance open ad SDK as an AdBaseData entry that the host app can
 * render and track. fillFromTtAd copies the SDK ad's text, image URLs, compliance info and video
 * view into the base fields, picks a display style, and reports success from the resulting style
 * type. registerViewForInteraction later finds the binder's views in the host layout and registers
 * them with the SDK, which then drives click, exposure, dislike, video and download callbacks. The
 * download callbacks write downloadStatus and downloadProgress, which the getters return.
 * Registration reads the config and fromId that fillFromTtAd stored.
 */
package com.smart.system.advertisement.TTADPackage.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.JJAdNativeBaseViewBinder;
import com.smart.system.advertisement.JJComplianceInfo;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.config.NativeAdStyleBean;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.commonlib.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic argument ties getPartnerAd and setPartnerAd to the SDK feed ad, so every SDK call below
 * goes through the stored partner ad.
 */
public class TTFeedAdView extends AdBaseData<TTFeedAd> {
    /**
     * View references resolved by findViewById from the binder's ids; each stays null when the
     * binder gives id 0 or the layout has no such view.
     */
    private ViewGroup mediaViewGroup;
    private ImageView mainImageView;
    private ImageView groupImage1View;
    private ImageView groupImage2View;
    private ImageView groupImage3View;
    private View dislikeView;

    /**
     * Starts at 1 before any download callback arrives; the download listener then sets 4 while
     * active, 7 when paused, 6 on failure or finish and 2 once installed.
     */
    private int downloadStatus = 1;
    /**
     * Percent from AdUtils.calcPercent while active or paused, reset to 0 on failure and set to
     * 100 on finish or install.
     */
    private int downloadProgress;

    @Override
    public void findViewById(Activity activity, ViewGroup parentView, JJAdNativeBaseViewBinder binder) {
        // Base binding runs first; the lookups below only add the views this SDK wrapper needs
        // itself.
        super.findViewById(activity, parentView, binder);
        int dislikeId = binder.dislikeId;

        // Id 0 means the binder did not supply this view, so the field is not reassigned and keeps
        // whatever it held before.
        if (dislikeId != 0) {
            dislikeView = parentView.findViewById(dislikeId);
        }

        int mediaViewId = binder.mediaViewId;
        if (mediaViewId != 0) {
            mediaViewGroup = parentView.findViewById(mediaViewId);
        }


        int mainImageId = binder.mainImageId;
        if (mainImageId != 0) {
            mainImageView = parentView.findViewById(mainImageId);
        }

        int groupImage1Id = binder.groupImage1Id;
        if (groupImage1Id != 0) {
            groupImage1View = parentView.findViewById(groupImage1Id);
        }


        int groupImage2Id = binder.groupImage2Id;
        if (groupImage2Id != 0) {
            groupImage2View = parentView.findViewById(groupImage2Id);
        }

        int groupImage3Id = binder.groupImage3Id;
        if (groupImage3Id != 0) {
            groupImage3View = parentView.findViewById(groupImage3Id);
        }
    }

    @Override
    public boolean isNeedDownloadApp() {
        // Without a partner ad the answer stays false rather than failing.
        boolean isNeedDownload = false;
        TTFeedAd ttNativeAd = this.getPartnerAd();
        if (ttNativeAd != null) {
            isNeedDownload = ttNativeAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
        }
        return isNeedDownload;
    }

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public int getDownloadProgress() {
        return downloadProgress;
    }

    @Override
    public LinearLayout getRefinedActButton(Context context) {
        return super.getRefinedActButton(context);
    }

    @Override
    public void pauseAppDownload() {
    }

    @Override
    public void resumeAppDownload() {
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Releases the SDK ad after the base cleanup; skipped when no ad was ever set.
        if (this.getPartnerAd() != null) {
            this.getPartnerAd().destroy();
        }
    }

    @Override
    public void registerViewForInteraction(Activity act, View parentView, List<View> clickViews, List<View> creativeViews,
                                           AdBaseData.AdInteractionListener adListener, JJAdNativeBaseViewBinder nativeAdViewBinder) {

        // Base registration runs before the SDK-specific binding in bindInteraction.
        super.registerViewForInteraction(act, parentView, clickViews, creativeViews, adListener, nativeAdViewBinder);

        bindInteraction(act, parentView, clickViews, creativeViews, adListener, nativeAdViewBinder);
    }

    @Override
    public void closeAd() {
        // Order is base close, then base destroy, then the SDK ad's own destroy.
        super.closeAd();
        super.onDestory();
        if (getPartnerAd() != null) {
            getPartnerAd().destroy();
        }
    }


    @Override
    public void setAdLogoClick(View clickView) {
        super.setAdLogoClick(clickView);
    }

    @Override
    public void setOnClick(final View parentView) {
        // A View holds a single OnClickListener, so the listener set below replaces any that was
        // set earlier on parentView.
        super.setOnClick(parentView);

        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDebugLog.logDebug("TTNativeData", "bmob ad click ->");
                // The click is reported only when both the config and fromId exist; the click time
                // is stored first so the report can carry it.
                if (mAdConfig != null && getFromID() != null) {
                    setAd_click_time(System.currentTimeMillis());
                    AdEventReporter.reportAdClick(parentView.getContext(), mAdConfig.getConfigData(), getFromID(), TTFeedAdView.this, null);
                }

            }
        });
    }


    public boolean fillFromTtAd(Context context, TTFeedAd ttNativeAd, AdRequest adRequest, String fromId, JJAdManager.FeedAdEventListener mFeedEventListener) {
        // The request is stored first because chooseAdStyle and the reporting code later read the
        // config through getmAdConfigData.
        setmAdConfigData(adRequest);
        setAdCacheDataList(adRequest.cacheDataList);
        setAdCahcheState(adRequest.cacheState);
        setShowReason(adRequest.showReason);
        setRe_group_ad_time(adRequest.regroupAdTime);
        isUploadService = true;
        setPartnerAd(ttNativeAd);
        setNetType("TT");
        setCp_src("TT");
        setFromID(fromId);
        setTitle(ttNativeAd.getTitle());

        setDesc(ttNativeAd.getDescription());
        setIconUrl(ttNativeAd.getIcon().getImageUrl());
        setSource(ttNativeAd.getSource());
        setAdLog(ttNativeAd.getAdLogo());

        // Collects every image URL in list order; the first one becomes the main image, so an
        // empty list leaves the main image unset here.
        List<String> multiImageUrls = new ArrayList<>();
        if (!CollectionUtils.isEmpty(ttNativeAd.getImageList())) {
            for (TTImage tTImage : ttNativeAd.getImageList()) {
                multiImageUrls.add(tTImage.getImageUrl());
            }
        }

        setMultiPicUrls(multiImageUrls);
        if (multiImageUrls.size() > 0) {
            setAdImageUrl(multiImageUrls.get(0));
        }

        // A video cover with a non-empty URL overrides the first list image; for example, two
        // images plus a cover leave the cover URL as the main image.
        if (ttNativeAd.getVideoCoverImage() != null && !TextUtils.isEmpty(ttNativeAd.getVideoCoverImage().getImageUrl())) {
            setAdImageUrl(ttNativeAd.getVideoCoverImage().getImageUrl());
        }

        // Runs after the title and image fields are filled and the config is stored, because it
        // reads the config's style list and anim percent.
        chooseAdStyle(context, ttNativeAd);
        // The raw image mode becomes a string, so mode 3 is stored as "3".
        setCp_ad_style("" + ttNativeAd.getImageMode());
        setActionTypeFromInteraction(ttNativeAd);

        // Defaults to 1 and changes to 0 only when compliance info exists and carries a non-empty
        // permission URL.
        int cpAdFunction = 1;

        if (ttNativeAd.getComplianceInfo() != null) {
            ComplianceInfo complianceInfo = ttNativeAd.getComplianceInfo();
            JJComplianceInfo jjComplianceInfo = new JJComplianceInfo();
            jjComplianceInfo.setAppName(complianceInfo.getAppName());
            jjComplianceInfo.setDeveloperName(complianceInfo.getDeveloperName());
            jjComplianceInfo.setPrivacyUr(complianceInfo.getPrivacyUrl());
            jjComplianceInfo.setAppVersion(complianceInfo.getAppVersion());
            jjComplianceInfo.setPermissionsMap(complianceInfo.getPermissionsMap());
            jjComplianceInfo.setFunctionDescUrl(complianceInfo.getFunctionDescUrl());
            jjComplianceInfo.setPermissionUrl(complianceInfo.getPermissionUrl());
            setComplianceInfo(jjComplianceInfo);
            // A non-empty app name from compliance info wins for both brand and source; otherwise
            // the brand falls back to the SDK source.
            if (!TextUtils.isEmpty(complianceInfo.getAppName())) {
                setBrandName(complianceInfo.getAppName());
                setSource(complianceInfo.getAppName());
            } else {
                setBrandName(ttNativeAd.getSource());
            }

            if (TextUtils.isEmpty(complianceInfo.getPermissionUrl())) {
                cpAdFunction = 1;
            } else {
                cpAdFunction = 0;
            }
        }

        setCp_ad_function(cpAdFunction);

        // Only these three image modes ask the SDK for a ready video view, and a null view leaves
        // the video view unset.
        if (ttNativeAd.getImageMode() == 5 ||
                ttNativeAd.getImageMode() == 15 ||
                ttNativeAd.getImageMode() == 166){

            View view = getPartnerAd().getAdView();
            if (view != null){
                setVideoView(view);
            }
        }

        // Category 1 when a video view exists, 2 when there is neither a main image URL nor any
        // list URL, and 0 otherwise.
        if (getVideoView() != null) {
            setCp_ad_category(1);
        } else if (TextUtils.isEmpty(getAdImageUrl()) && CollectionUtils.isEmpty(getMultiPicUrls())) {
            //这里只处理文字广告
            setCp_ad_category(2);
        } else {
            setCp_ad_category(0);
        }

        // Success depends only on the style type left by chooseAdStyle; a type of -1 makes the
        // caller treat this ad as unusable.
        return this.getAdStyleType() != -1;
    }

    private void bindInteraction(Activity act, View parentView, List<View> clickViews, List<View> creativeViews,
                                 AdBaseData.AdInteractionListener adListener, JJAdNativeBaseViewBinder nativeAdViewBinder) {

        // The cast needs parentView to be a ViewGroup, otherwise a ClassCastException is thrown
        // before anything is bound.
        ViewGroup rootRecyclerView = (ViewGroup) parentView;
        this.setParentContainer(rootRecyclerView);
        // Views are looked up before the SDK ad is checked, so the fields are filled even when the
        // method returns early.
        this.findViewById(act, rootRecyclerView, nativeAdViewBinder);

        TTFeedAd ttNativeAd = this.getPartnerAd();
        // With no partner ad nothing is registered and no listeners are attached.
        if (ttNativeAd == null) {
            return;
        }

        AdDebugLog.logDebug("TTNativeData", "bindAdData....dislike" + ttNativeAd.getMediationManager().hasDislike());

        // Set up before registration because the same dislikeView is handed to the SDK below.
        setupDislike(ttNativeAd, act, parentView, adListener);

        // Gathers the found image and media views, in this order, skipping any that are null; the
        // list is passed to the SDK along with the caller's click and creative lists.
        List<View> cListView = new ArrayList<View>();

        if (mainImageView != null) {
            cListView.add(mainImageView);
        }

        if (groupImage1View != null) {
            cListView.add(groupImage1View);
        }

        if (groupImage2View != null) {
            cListView.add(groupImage2View);
        }

        if (groupImage3View != null) {
            cListView.add(groupImage3View);
        }

        if (mediaViewGroup != null) {
            cListView.add(mediaViewGroup);
        }

        // The interaction listener is built from the stored config and fromId, so fillFromTtAd
        // must have run for getmAdConfigData to return a value here.
        ttNativeAd.registerViewForInteraction(rootRecyclerView, cListView, clickViews, creativeViews,
                dislikeView, createInteractionListener(act, this.getmAdConfigData().getConfigData(), this.getFromID(), this, adListener));

        // Video callbacks only log start and completion; the rest are empty.
        ttNativeAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                AdDebugLog.logDebug("TTNativeData", "onVideoAdStartPlay");

            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {

            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                AdDebugLog.logDebug("TTNativeData", "onVideoAdComplete");
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
            }

            @Override
            public void onVideoLoad(TTFeedAd ad) {
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }
        });

        // Each download callback first updates status and progress, then tells
        // mAppDownloadListener and finally adListener.onADStatusChanged, so a listener re-reading
        // the getters sees the new values.
        ttNativeAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                downloadStatus = 4;
                downloadProgress = AdUtils.calcPercent(totalBytes, currBytes);
                AdDebugLog.logDebugFormat("TTNativeData", "onDownloadActive totalBytes[%d], currBytes[%d], 下载进度:%d, fileName:%s, appName:%s", totalBytes, currBytes, downloadProgress, fileName, appName);

                if (mAppDownloadListener != null) {
                    mAppDownloadListener.onDownloadUpdate(totalBytes, currBytes, fileName, appName);
                }

                if (adListener != null) {
                    adListener.onADStatusChanged();
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                downloadStatus = 7;
                downloadProgress = AdUtils.calcPercent(totalBytes, currBytes);
                AdDebugLog.logDebugFormat("TTNativeData", "onDownloadPaused totalBytes[%d], currBytes[%d], 下载进度:%d, fileName:%s, appName:%s", totalBytes, currBytes, downloadProgress, fileName, appName);

                if (mAppDownloadListener != null) {
                    mAppDownloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                }

                if (adListener != null) {
                    adListener.onADStatusChanged();
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdDebugLog.logDebugFormat("TTNativeData", "onDownloadFailed totalBytes[%d], currBytes[%d], fileName:%s, appName:%s", totalBytes, currBytes, fileName, appName);

                // Failure clears progress to 0 while finish sets it to 100, though both use status
                // 6.
                downloadStatus = 6;
                downloadProgress = 0;

                if (mAppDownloadListener != null) {
                    mAppDownloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                }

                if (adListener != null) {
                    adListener.onADStatusChanged();
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdDebugLog.logDebugFormat("TTNativeData", "onDownloadFinished totalBytes[%d], fileName:%s, appName:%s", totalBytes, fileName, appName);

                downloadStatus = 6;
                downloadProgress = 100;
                if (mAppDownloadListener != null) {
                    mAppDownloadListener.onDownloadFinished(totalBytes, fileName, appName);
                }

                if (adListener != null) {
                    adListener.onADStatusChanged();
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdDebugLog.logDebugFormat("TTNativeData", "onInstalled fileName:%s, appName:%s", fileName, appName);

                // Install is the last step, with status 2 and progress held at 100.
                downloadStatus = 2;
                downloadProgress = 100;
                if (mAppDownloadListener != null) {
                    mAppDownloadListener.onInstalled(fileName, appName);
                }

                if (adListener != null) {
                    adListener.onADStatusChanged();
                }
            }
        });
    }

    /**
     * Does nothing without a dislike view; otherwise it shows the view, fetches the SDK's dislike
     * dialog and makes the view open it when clicked.
     */
    private void setupDislike(TTFeedAd ttNativeAd, Activity act, View parentView, final AdBaseData.AdInteractionListener adListener) {
        if (dislikeView != null) {
            dislikeView.setVisibility(View.VISIBLE);
            TTAdDislike dislikeDialog = ttNativeAd.getDislikeDialog(act);
            if (dislikeDialog != null) {
                // Choosing a dislike reason detaches the ad's parent view from its own parent,
                // destroys this wrapper, reports a close and tells the caller's listener.
                ttNativeAd.getDislikeDialog(act).setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        TTFeedAdView.removeFromParent(parentView);

                        TTFeedAdView.this.onDestory();

                        AdEventReporter.reportAdClose(act.getApplicationContext(), mAdConfig.getConfigData(), getFromID());
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {
                    }
                });
            }

            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the SDK returned no dialog, the click does nothing.
                    if (dislikeDialog != null) {
                        dislikeDialog.showDislikeDialog();
                    }
                }
            });
        }
    }

    /**
     * Static and fed explicit references, so the listener uses the values passed in at
     * registration, not those read later from the wrapper.
     */
    private static TTNativeAd.AdInteractionListener createInteractionListener(Activity act, AdConfigData adConfig, String fromId, TTFeedAdView adView, AdBaseData.AdInteractionListener adListener) {
        return new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                AdDebugLog.logDebug("TTNativeData", "recyclerview feed click");
                if (AdDebugLog.isTraceEnabled()) {
                    Toast.makeText(act, "TT.....native......onAdClicked", Toast.LENGTH_LONG).show();
                }

                // Both click kinds are handled the same way: count the click, stamp the time,
                // report it and notify the caller.
                adView.setClickCount();
                adView.setAd_click_time(System.currentTimeMillis());
                AdEventReporter.reportAdClick(act.getApplicationContext(), adConfig, fromId, adView, null);

                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                AdDebugLog.logDebug("TTNativeData", "recyclerview feed creative click");
                if (AdDebugLog.isTraceEnabled()) {
                    Toast.makeText(act, "TT.....native......onAdClicked", Toast.LENGTH_LONG).show();
                }

                adView.setClickCount();
                adView.setAd_click_time(System.currentTimeMillis());
                AdEventReporter.reportAdClick(act.getApplicationContext(), adConfig, fromId, adView, null);

                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                AdDebugLog.logDebug("TTNativeData", "recyclerview feed show");
                if (AdDebugLog.isTraceEnabled()) {
                    Toast.makeText(act, "TT.....native......onAdShow", Toast.LENGTH_LONG).show();
                }

                // Exposure bookkeeping runs in this order: base show hook, time stamp, counter,
                // report, then the partner position id is added to AdPreloader's blocked set.
                adView.onAdShow();
                adView.setAd_exp_time(System.currentTimeMillis());
                adView.setExposureCount();
                AdEventReporter.reportAdExposure(act.getApplicationContext(), adConfig, fromId, 0, "selfRenderingAd", adView, null);
                AdPreloader.smartCacheBlockedPosIds.add(adConfig.partnerPosId);

                // The global exposure total is increased before the callback, so the callback gets
                // the count including this exposure.
                JJAdManager.getInstance().autoincreamentTotalExposureCount();
                if (JJAdManager.getInstance().getCallBack() != null) {
                    JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
                }

                if (adListener != null) {
                    adListener.onAdExposure();
                }
            }
        };
    }

    /**
     * Known image modes map to a fixed third style and a fixed candidate list whose first entry is
     * the default passed to pickNativeAdStyle; for example, mode 2 gives third style 2 with
     * candidates "3","2" and default "3". Any other mode builds the candidates from the image
     * sizes.
     */
    private void chooseAdStyle(Context context, TTFeedAd ttNativeAd) {
        int imageMode = ttNativeAd.getImageMode();
        List<NativeAdStyleBean> styleBeans = getmAdConfigData().getConfigData().getAdStyle();
        AdDebugLog.logDebug("TTNativeData", "getStyleType= " + imageMode);

        if (imageMode == 166) {
            setThird_Style(6);
            String[] defaultStyles = new String[] {"1", "6", "3", "2"};
            setNativeAdStyleResult(AdUtils.pickNativeAdStyle(styleBeans, CollectionUtils.asList(defaultStyles), "1", getmAdConfigData().getConfigData().getAnimPercent()));
        } else if (imageMode == 15) {
            setThird_Style(5);
            String[] defaultStyles = new String[] {"5", "1", "6", "3", "2"};
            setNativeAdStyleResult(AdUtils.pickNativeAdStyle(styleBeans, CollectionUtils.asList(defaultStyles), "5", getmAdConfigData().getConfigData().getAnimPercent()));
        } else if (imageMode == 3) {
            setThird_Style(1);
            String[] defaultStyles = new String[] {"1", "6", "3", "2"};
            setNativeAdStyleResult(AdUtils.pickNativeAdStyle(styleBeans, CollectionUtils.asList(defaultStyles), "1", getmAdConfigData().getConfigData().getAnimPercent()));
        } else if (imageMode == 2) {
            setThird_Style(2);
            String[] defaultStyles = new String[] {"3", "2"};
            setNativeAdStyleResult(AdUtils.pickNativeAdStyle(styleBeans, CollectionUtils.asList(defaultStyles), "3", getmAdConfigData().getConfigData().getAnimPercent()));
        } else if (imageMode == 5) {
            setThird_Style(6);
            String[] defaultStyles = new String[] {"1", "6", "3", "2"};
            setNativeAdStyleResult(AdUtils.pickNativeAdStyle(styleBeans, CollectionUtils.asList(defaultStyles), "1", getmAdConfigData().getConfigData().getAnimPercent()));
        } else if (imageMode == 16) {
            setThird_Style(4);
            String[] defaultStyles = new String[] {"5", "1", "6", "3", "2"};
            setNativeAdStyleResult(AdUtils.pickNativeAdStyle(styleBeans, CollectionUtils.asList(defaultStyles), "5", getmAdConfigData().getConfigData().getAnimPercent()));
        } else if (imageMode == 4) {
            setThird_Style(3);
            String[] defaultStyles = new String[] {"4", "3", "2"};
            setNativeAdStyleResult(AdUtils.pickNativeAdStyle(styleBeans, CollectionUtils.asList(defaultStyles), "4", getmAdConfigData().getConfigData().getAnimPercent()));
        } else {
            // Worked example with a 1080-pixel-wide screen, so half is 540: a 720x405 cover adds
            // "1","6", is not portrait, then adds "2","3", giving [1,6,2,3] with default "1".
            // Three or more list images put "4" first.
            TTImage videoImage = ttNativeAd.getVideoCoverImage();
            List<TTImage> imageList = ttNativeAd.getImageList();
            List<String> validDynamicStyles = new ArrayList<>();
            int halfScreenWidth = DeviceInfo.getScreenWidth(context) / 2;
            TTImage oneImage = CollectionUtils.get(imageList, 0);
            if (CollectionUtils.size(imageList) >= 3) {
                CollectionUtils.add(validDynamicStyles, "4");
            }

            if (videoImage != null && !TextUtils.isEmpty(videoImage.getImageUrl())) {
                int width = videoImage.getWidth();
                int height = videoImage.getHeight();
                if (width >= halfScreenWidth && width >= height) {
                    CollectionUtils.add(validDynamicStyles, "1");
                    CollectionUtils.add(validDynamicStyles, "6");
                }

                // Portrait needs a positive width and a taller height, so an image reporting 0x0
                // adds neither this style nor the wide pair.
                if (width > 0 && height > width) {
                    CollectionUtils.add(validDynamicStyles, "5");
                }
                CollectionUtils.add(validDynamicStyles, "2");
                CollectionUtils.add(validDynamicStyles, "3");
            } else if (oneImage != null && !TextUtils.isEmpty(oneImage.getImageUrl())) {
                int width = oneImage.getWidth();
                int height = oneImage.getHeight();

                if (width >= halfScreenWidth && width >= height) {
                    CollectionUtils.add(validDynamicStyles, "1");
                    CollectionUtils.add(validDynamicStyles, "6");
                }

                if (width > 0 && height > width) {
                    CollectionUtils.add(validDynamicStyles, "5");
                    setThird_Style(4);
                }

                CollectionUtils.add(validDynamicStyles, "2");
                CollectionUtils.add(validDynamicStyles, "3");
            }

            AdDebugLog.logDebugFormat("TTNativeData", "setStyleType 有效样式 %s", validDynamicStyles);
            // An empty list, meaning no cover URL, no first image URL and fewer than three images,
            // leaves the style result untouched.
            if (!CollectionUtils.isEmpty(validDynamicStyles)) {
                setNativeAdStyleResult(AdUtils.pickNativeAdStyle(styleBeans, validDynamicStyles, CollectionUtils.get(validDynamicStyles, 0), getmAdConfigData().getConfigData().getAnimPercent()));
            }
        }

        AdDebugLog.logDebug("TTNativeData", "myType= " + this.getAdStyleType());
    }

    /**
     * Interaction types 2 and 3 map to action type 1, 4 to 2 and 5 to 3; any other value leaves
     * the action type unchanged.
     */
    private void setActionTypeFromInteraction(TTFeedAd ttNativeAd) {
        int interactionType = ttNativeAd.getInteractionType();
        if (interactionType == 2 ||
                interactionType == 3) {
            this.setActionType(1);
        } else if (interactionType == 4) {
            this.setActionType(2);
        } else if (interactionType == 5) {
            this.setActionType(3);
        }
    }

    /**
     * Null-safe, and it only detaches the view when its parent is a ViewGroup; a view with no
     * parent is left alone.
     */
    public static void removeFromParent(View v) {
        if (v != null) {
            ViewParent parent = v.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }
        }
    }
}
