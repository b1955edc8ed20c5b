/*
 * Shows a WindMill express native ad, wrapped in a BidNativeAdHolder, inside an inflated layout
 * with a RelativeLayout container. showAd binds the interaction, media, download and dislike
 * listeners to the holder's nativeAdData, renders it, moves the SDK's express view into the
 * container and keeps the holder as the partner ad. On exposure it increments JJAdManager's global
 * exposure count, copies cache metadata from the request onto this view, reports the exposure and
 * records a positive eCPM. onMeasure caps the height of ads placed at a position whose height is
 * not positive, using the config's height-to-width ratio. A chosen dislike reason notifies both
 * listeners, then handleAdClose reports the close, triggers an upload and calls onDestroy.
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
import android.widget.RelativeLayout;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.stats.server.UploadStatisticsManager;
import com.smart.system.advertisement.toBid.ToBidAdManager;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAdData;

/**
 * The partner ad is the holder, so teardown reaches the SDK object through its nativeAdData field.
 */
public class ExpressNativeAdView extends AdBaseView<BidNativeAdHolder> {
    private static final String TAG = ExpressNativeAdView.class.getSimpleName();
    private RelativeLayout adContainer;
    private AdPosition adPosition;
    /**
     * Chains to the attrs constructor so the layout is inflated first, then keeps the config data
     * and fromId that handleAdClose and onMeasure read; the request itself only arrives later
     * through showAd.
     */
    public ExpressNativeAdView(Context context, AdConfigData adConfigData, String fromId, boolean isPreload) {
        this(context, null);
        this.mAdConfigData = adConfigData;
        this.mFromId = fromId;
        setNetType("Tobid");
    }

    /**
     * Per-instance state; showAd clears isRendered and onDestroy sets isDestroyed.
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


    public ExpressNativeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here: the layout is inflated with this view as its attached root, and
     * the container is found by id inside it.
     */
    public ExpressNativeAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View root = LayoutInflater.from(context).inflate(R.layout.tt_express_native_ad_view, this, true);
        adContainer = (RelativeLayout) root.findViewById(R.id.iv_listitem_express);
    }

    /**
     * dataBean and its nativeAdData must be non-null. Listeners are bound before render() so they
     * are in place for any callbacks it triggers, and the express view is read afterwards.
     * adPosition is stored before rendering so onMeasure can apply the height cap on the next
     * layout pass.
     */
    public ExpressNativeAdView showAd(BidNativeAdHolder dataBean, AdRequest adRequestconfig, String fromId, JJAdManager.FeedAdEventListener listener, AdPosition mAdPosition) {
        isRendered = false;
        this.adPosition = mAdPosition;
        bindListeners(dataBean.nativeAdData, adRequestconfig, fromId,listener);
        dataBean.nativeAdData.render();
        View adView = dataBean.nativeAdData.getExpressAdView();
        if(adContainer != null) {
            if (adView != null) {
                AdDebugLog.logDebug(TAG, "adView != null");
                // A View that still has a parent cannot be added to another ViewGroup, so the SDK
                // view is detached from its earlier host first.
                removeFromParent(adView);
                adContainer.removeAllViews();//先将所有的view移除再添加
                // addView without layout params makes RelativeLayout use its defaults, which are
                // WRAP_CONTENT in both directions, so the ad takes its own measured size.
                adContainer.addView(adView);
            } else {
                AdDebugLog.logDebug(TAG, "adView == null");
            }
        }
        // The holder is stored rather than the raw ad, so onDestroy destroys holder.nativeAdData.
        setPartnerAd(dataBean);
        return this;
    }
    private void bindListeners(WMNativeAdData dataBean, AdRequest adRequestconfig, String fromId, JJAdManager.FeedAdEventListener listener) {
        dataBean.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                AdDebugLog.logDebug(TAG, "onADExposed -->");
                // Each exposure raises JJAdManager's total count, and the new total is passed to
                // the global callback when one is registered.
                JJAdManager.getInstance().autoincreamentTotalExposureCount();
                if (JJAdManager.getInstance().getCallBack() != null) {
                    JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
                }
                // Request metadata and the exposure time are set on this view before the report
                // call, which receives this view.
                setAdCacheDataList(adRequestconfig.cacheDataList);
                setAdCahcheState(adRequestconfig.cacheState);
                setShowReason(adRequestconfig.showReason);
                setRe_group_ad_time(adRequestconfig.regroupAdTime);
                setAd_exp_time(System.currentTimeMillis());
                isUploadService = true;
                AdEventReporter.reportAdViewExceptionWithView(getContext(), adRequestconfig.getAdConfigData(), fromId, 1, "templateAd",ExpressNativeAdView.this);
                AdPreloader.smartCacheBlockedPosIds.add(adRequestconfig.getAdConfigData().partnerPosId);
                AdDebugLog.logDebug(TAG, " feed show...adinfo" + adInfo.getPlacementId() + "..ecpm...." + adInfo.geteCPM());
                // eCPM is parsed after the exposure has been reported. A null or non-numeric
                // string throws inside the try and leaves ecpm at -1; only values above zero are
                // stored in ToBidAdManager and AdCacheManager.
                double ecpm = -1;
                try {
                    ecpm = Double.valueOf(adInfo.geteCPM());
                    if (ecpm > 0) {
                        ToBidAdManager.getInstance().putEcpm(adRequestconfig.getAdConfigData().partnerPosId,ecpm);
                        AdCacheManager.getInstance().updateEcpm(adRequestconfig.getAdConfigData().adId,adRequestconfig.getAdConfigData().partnerPosId, ecpm);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                AdDebugLog.logDebug(TAG, "onAdClicked -->");
                setAd_click_time(System.currentTimeMillis());
                // The click only records its time and reports; neither listener passed to showAd
                // nor the feed operate listener is called here.
                AdEventReporter.reportAdClick(getContext(), adRequestconfig.getAdConfigData(), fromId,null,ExpressNativeAdView.this);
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
        // listener only when the interaction type is 1; both only log.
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

        // getContext() is cast to Activity, so this view needs an Activity context or the cast
        // throws ClassCastException.
        dataBean.setDislikeInteractionCallback((Activity) getContext(), new WMNativeAdData.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        Log.d("tobid_ad", "----------onSelected----------:"+position+":"+value+":"+enforce);
                        // The feed listener is asked to remove this view, the base feed operate
                        // listener is notified, and only then does handleAdClose report and
                        // destroy.
                        if (listener != null) {
                            listener.removeView(ExpressNativeAdView.this);
                        }
                        if (ExpressNativeAdView.this.getFeedViewOperateListener() != null) {
                            ExpressNativeAdView.this.getFeedViewOperateListener().onRemoveView();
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
     * Uses the mAdConfigData and mFromId set by the constructor; onDestroy runs last, after the
     * close report and the upload check.
     */
    private void handleAdClose() {
        AdDebugLog.logDebug(TAG, "handleAdClose ->");
        AdEventReporter.reportAdClose(getContext(),mAdConfigData,mFromId);
        UploadStatisticsManager.getInstance(getContext()).uploadIfNeeded();
        onDestroy();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measurement runs first, so getMeasuredWidth() and getMeasuredHeight() below
        // hold the uncapped size.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        //对打开height=0的广告进行测量大小限制
        if (adPosition != null && adPosition.getHeight() <= 0 && mAdConfigData.getInfostream_max_hightwidth_ratio() > 0) {
            // The cap applies only once showAd has set a position whose height is 0 or less and
            // the config ratio is positive; mAdConfigData must then be non-null. Example: measured
            // width 1080 and ratio 1.5 give a maximum of 1620, so a measured height of 2000
            // becomes 1620, while 1200 is kept. The int cast truncates fractions.
            int maxHight = (int) (getMeasuredWidth() * mAdConfigData.getInfostream_max_hightwidth_ratio());
            AdDebugLog.logDebug(TAG, "onMeasure.....");
            int targetHeight = getMeasuredHeight() <= maxHight ? getMeasuredHeight() : maxHight;
            // The exception flag is true only when the height had to be cut, and it is reset to
            // false whenever the ad fits within the cap.
            if (getMeasuredHeight() > maxHight) {
                setExceptionAd(true);
            } else {
                setExceptionAd(false);
            }
            AdDebugLog.logDebug(TAG, "onMeasure..... this.height" + getHeight());
            setMeasuredDimension(getMeasuredWidth(), targetHeight);
        }
        AdDebugLog.logDebug(TAG, "onMeasure.....heightSpecSize=" + heightSpecSize + "widthSpecSize=" + widthSpecSize);
        AdDebugLog.logDebug(TAG, "onMeasure.....this.height" + getMeasuredHeight());
    }

    /**
     * Destroys the holder's SDK ad once and then clears the partner ad so repeat calls skip it,
     * drops the inflated children and removes this view from any ViewGroup parent.
     */
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy");
        isDestroyed = true;
        if (getPartnerAd() != null) {
            getPartnerAd().nativeAdData.destroy();
            setPartnerAd(null);
        }

        setOnClickListener(null);
        removeAllViews();

        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(ExpressNativeAdView.this);
        }

    }

    /**
     * Runs the full onDestroy, so the SDK ad is destroyed as well.
     */
    @Override
    public void destoryViewAddScreenFailed() {
        onDestroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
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
