/*
 * Shows a WindMill express native ad (WMNativeAdData) inside an inflated layout with a FrameLayout
 * container. showAd binds the interaction, media, download and dislike listeners, renders the ad,
 * moves the SDK's express view into the container and keeps the ad as the partner ad. On exposure
 * it notifies both listeners, stores a positive eCPM in ToBidAdManager and AdCacheManager, copies
 * cache metadata from the request onto this view and reports the exposure. Picking a dislike
 * reason runs handleAdClose, which reports the close, triggers a stats upload and then calls
 * onDestroy to destroy the SDK ad and detach this view.
 */
package com.smart.system.advertisement.toBid.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.stats.server.UploadStatisticsManager;
import com.smart.system.advertisement.toBid.ToBidAdManager;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAdData;

/**
 * The generic argument is the raw WMNativeAdData, so getPartnerAd() returns the SDK object itself
 * and onDestroy can call destroy() on it directly.
 */
public class ExpressDrawAdView extends AdBaseView<WMNativeAdData> {
    private static final String TAG = ExpressDrawAdView.class.getSimpleName();
    /**
     * Host for the SDK's express view; showAd only adds to it when the layout lookup found the
     * container.
     */
    private FrameLayout adContainer;
    private AdPosition adPosition;

    /**
     * Chains to the attrs constructor with null attrs so the layout is inflated before the request
     * fields are set; adRequest must be non-null because its config data is read here, and
     * mAdConfigData and mFromId are later used by handleAdClose.
     */
    public ExpressDrawAdView(Context context, AdRequest adRequest, String fromId, boolean isPreload) {
        this(context, null);
        this.mAdConfig=adRequest;
        this.mAdConfigData = adRequest.getAdConfigData();
        this.mFromId = fromId;
        setNetType("Tobid");
    }

    /**
     * Per-instance state; showAd clears isRendered, and both onDestroy and
     * destoryViewAddScreenFailed set isDestroyed.
     */
    boolean isRendered = false;
    boolean isExposed = false;
    boolean isClicked = false;
    boolean isVideoPlaying = false;
    boolean isDestroyed = false;
    private boolean isVisible = true;
    private int renderState = 0;
    private long lastShowTime = -1;

    @Override
    protected void   onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    public ExpressDrawAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressDrawAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here: the layout is inflated with this view as its attached root,
     * then the container is looked up by id inside it.
     */
    public ExpressDrawAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View root = LayoutInflater.from(context).inflate(R.layout.tobid_express_draw_ad_view, this, true);
        adContainer = (FrameLayout) root.findViewById(R.id.iv_listitem_express);
    }

    /**
     * Listeners are bound before render() so they are in place for any callback that rendering
     * triggers. The express view is read only after render(); if it is null the container is left
     * as it was, but the ad is still stored as the partner ad. Returns this so the caller can add
     * the view in one expression.
     */
    public ExpressDrawAdView showAd(WMNativeAdData nativeAdData, AdRequest adConfig, String fromId, JJAdManager.NativeAdEventListener listener, AdPosition mAdPosition) {
        isRendered = false;
        this.adPosition = mAdPosition;
        bindListeners(nativeAdData, adConfig,fromId, listener);
        nativeAdData.render();
        View adView = nativeAdData.getExpressAdView();
        if(adContainer != null) {
            if (adView != null) {
                AdDebugLog.logDebug(TAG, "adView != null");
                // A View that still has a parent cannot be added to another ViewGroup (addView
                // throws IllegalStateException), so the SDK view is detached from any earlier host
                // first.
                removeFromParent(adView);
                adContainer.removeAllViews();//先将所有的view移除再添加
                // MATCH_PARENT in both directions makes the SDK view fill the container, so the
                // container's layout decides the ad's size.
                adContainer.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                AdDebugLog.logDebug(TAG, "adView == null");
            }
        }
        // Stored so onDestroy can later destroy exactly this SDK object and clear it.
        setPartnerAd(nativeAdData);
        return this;
    }

    /**
     * All callbacks capture adRequest, fromId and listener from this call, so a later showAd with
     * new data replaces the listeners on the new ad object only.
     */
    private void bindListeners(WMNativeAdData dataBean, AdRequest adRequest, String fromId, JJAdManager.NativeAdEventListener listener) {
        dataBean.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                AdDebugLog.logDebug(TAG, "onADExposed -->");
                if(listener != null) {
                    listener.onADExposure();
                }
                // The feed operate listener comes from the base class and may be unset, hence the
                // null check on each use.
                if(getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onADExposure();
                }
                AdDebugLog.logDebug(TAG, " feed show...adinfo" + adInfo.getPlacementId() + "..ecpm...." + adInfo.geteCPM());
                // Double.valueOf throws on a null or non-numeric eCPM string; the catch leaves
                // ecpm at -1 and skips every update. Example: "12.5" gives 12.5, which is stored
                // as the show eCPM and recorded for the request's partnerPosId; "0" parses but is
                // not recorded, because only values above zero count.
                double ecpm = -1;
                try {
                    ecpm = Double.valueOf(adInfo.geteCPM());
                    if (ecpm > 0) {
                        setAdShowEcpm(ecpm);
                        ToBidAdManager.getInstance().putEcpm(adRequest.getAdConfigData().partnerPosId,ecpm);
                        AdCacheManager.getInstance().updateEcpm(adRequest.getAdConfigData().adId, adRequest.getAdConfigData().partnerPosId, ecpm);
                    }

                } catch (Exception e) {
                }
                // Cache data, cache state, show reason, regroup time and exposure time are set on
                // this view before the report call, which receives this view as an argument.
                setAdCacheDataList(adRequest.cacheDataList);
                setAdCahcheState(adRequest.cacheState);
                setShowReason(adRequest.showReason);
                setRe_group_ad_time(adRequest.regroupAdTime);
                setAd_exp_time(System.currentTimeMillis());
                isUploadService = true;
                AdEventReporter.reportAdViewExceptionWithView(getContext(), adRequest.getAdConfigData(), fromId, 1, "templateAd",ExpressDrawAdView.this);
                // Once exposed, the request's partner position id is added to the preloader's
                // shared static set.
                AdPreloader.smartCacheBlockedPosIds.add(adRequest.getAdConfigData().partnerPosId);
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                AdDebugLog.logDebug(TAG, "onAdClicked -->");
                // The click time is set before reporting, since the report also receives this
                // view.
                setAd_click_time(System.currentTimeMillis());
                AdEventReporter.reportAdClick(getContext().getApplicationContext(), adRequest.getAdConfigData(), fromId,null,ExpressDrawAdView.this);

                if (listener != null) {
                    listener.onAdClick();
                }
                if (getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onAdClick();
                }

            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError windMillError) {
                AdDebugLog.logDebug(TAG, "----------onADError----------:"+ windMillError.toString());
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float v, float v1) {
                AdDebugLog.logDebug(TAG, "----------onADRenderSuccess----------:"+ v+":"+v1);
            }
        });
        // The media listener is attached only when the pattern type is 4, and the download
        // listener only when the interaction type is 1; both only write debug logs.
        if (dataBean.getAdPatternType() == 4) {
            dataBean.setMediaListener(new WMNativeAdData.NativeADMediaListener() {
                @Override
                public void onVideoCompleted() {
                    AdDebugLog.logDebug(TAG, "----------onVideoCompleted----------");
                }

                @Override
                public void onVideoError(WindMillError windMillError) {
                    AdDebugLog.logDebug(TAG, "----------onVideoError----------:"+windMillError.toString());
                }

                @Override
                public void onVideoLoad() {
                    AdDebugLog.logDebug(TAG, "----------onVideoLoad----------");
                }

                @Override
                public void onVideoPause() {
                    AdDebugLog.logDebug(TAG, "----------onVideoPause----------");
                }

                @Override
                public void onVideoResume() {
                    AdDebugLog.logDebug(TAG, "----------onVideoResume----------");
                }

                @Override
                public void onVideoStart() {
                    AdDebugLog.logDebug(TAG, "----------onVideoStart----------");
                }
            });
        }
        if (dataBean.getInteractionType() == 1) {
            dataBean.setDownloadListener(new WMNativeAdData.AppDownloadListener() {
                @Override
                public void onDownloadActive(long l, long l1, String s, String s1) {
                    AdDebugLog.logDebug(TAG, "----------onADExposed----------");
                }

                @Override
                public void onDownloadFailed(long l, long l1, String s, String s1) {
                    AdDebugLog.logDebug(TAG, "----------onDownloadFailed----------");
                }

                @Override
                public void onDownloadFinished(long l, String s, String s1) {
                    AdDebugLog.logDebug(TAG, "----------onDownloadFinished----------");
                }

                @Override
                public void onDownloadPaused(long l, long l1, String s, String s1) {
                    AdDebugLog.logDebug(TAG, "----------onDownloadActive----------");
                }

                @Override
                public void onIdle() {
                    AdDebugLog.logDebug(TAG, "----------onIdle----------");
                }

                @Override
                public void onInstalled(String s, String s1) {
                    AdDebugLog.logDebug(TAG, "----------onInstalled----------");
                }
            });
        }

        // getContext() is cast to Activity, so this view must be created with an Activity context
        // or the cast throws ClassCastException.
        dataBean.setDislikeInteractionCallback((Activity) getContext(), new WMNativeAdData.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        Log.d("tobid_ad", "----------onSelected----------:"+position+":"+value+":"+enforce);
                        // On a chosen dislike reason the feed operate listener is told to remove
                        // the view before handleAdClose tears it down.
                        if (getFeedViewOperateListener() != null) {
                            getFeedViewOperateListener().onRemoveView();
                        }
                        handleAdClose();
                    }
                    @Override
                    public void onCancel() {
                        Log.d("tobid_ad", "----------onCancel----------");
                    }

                    @Override
                    public void onShow() {
                        Log.d("tobid_ad", "----------onShow----------");
                    }


                });
    }


    /**
     * Reports the close with the config and fromId set by the request constructor, asks the
     * statistics manager to upload if needed, and calls onDestroy last so the view is torn down
     * after both calls.
     */
    private void handleAdClose() {
        AdDebugLog.logDebug(TAG, "handleAdClose ->");
        AdEventReporter.reportAdClose(getContext(),mAdConfigData,mFromId);
        UploadStatisticsManager.getInstance(getContext()).uploadIfNeeded();
        onDestroy();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The partner ad is destroyed and then set to null, so a second call skips the SDK destroy.
     * removeAllViews drops the inflated layout, including the container, and the view then removes
     * itself from any ViewGroup parent.
     */
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy");
        isDestroyed = true;
        if (getPartnerAd() != null) {
            getPartnerAd().destroy();
            setPartnerAd(null);
        }

        setOnClickListener(null);
        removeAllViews();

        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(ExpressDrawAdView.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears listeners and children and detaches like onDestroy, but leaves the partner ad in
     * place without calling destroy() on it.
     */
    @Override
    public void destoryViewAddScreenFailed(){
        AdDebugLog.logDebug(TAG, "destoryViewAddScreenFailed");
        isDestroyed = true;
        setOnClickListener(null);
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(ExpressDrawAdView.this);
        }
    }

    /**
     * Null-safe; does nothing when the view has no parent or its parent is not a ViewGroup.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent p = view.getParent();
            if(p instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) p;
                parent.removeView(view);
            }
        }
    }
}
