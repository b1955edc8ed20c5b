/*
 * Hosts a template (express) feed ad inside a container inflated from a layout resource, and turns
 * the ad's dislike and download callbacks into close and download reports. A caller builds the
 * view with its ad config and source id, then calls bindAd. bindAd records the ad position, wires
 * the dislike and download listeners, moves the ad's rendered view into the container and keeps
 * the ad as the partner ad. onMeasure later uses the position and config to cap the height and
 * flag overly tall ads. Choosing a dislike reason reports the close, requests a statistics upload
 * and tears the view down through onDestroy.
 */
package com.smart.system.advertisement.TTADPackage.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.stats.server.UploadStatisticsManager;

public class TTExpressAdView extends AdBaseView<TTNativeExpressAd> {
    private static final String TAG = TTExpressAdView.class.getSimpleName();


    private Context context;
    /**
     * Set false on each bind and on active, paused or failed downloads; set true when a download
     * finishes or the app is installed.
     */
    boolean isDownloaded = false;//标示View的状态是下载中还是已下载
    boolean isVisible = false;//标示View当前可见
    boolean isDestroyed = false;


    private AdPosition adPosition;

    //广告模版容器
    private RelativeLayout expressContainer;

    /**
     * True when no download start has been reported for the current run. It is cleared by
     * reportDownloadStart and reset on pause or failure, so the next active run reports again.
     */
    private boolean isDownloadIdle = true;

    public TTExpressAdView(Context context, AdConfigData mAdConfigData, String mFromId) {
        // Delegates to the two-argument constructor, which inflates the layout and finds the
        // container, before the config and source id are stored.
        this(context, null);
        this.context = context;
        this.mAdConfigData = mAdConfigData;
        this.mFromId = mFromId;
        setNetType("TT");

    }

    /**
     * A View can have only one parent and ViewGroup.addView throws if it already has one, so the
     * ad view is detached from any earlier parent before being reused.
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
    public void destoryViewAddScreenFailed() {
        super.destoryViewAddScreenFailed();
        AdDebugLog.logDebug(TAG, "destoryViewAddScreenFailed");
        isDestroyed = true;
        setOnClickListener(null);
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy");
        isDestroyed = true;
        // The partner ad is destroyed and cleared, so a second onDestroy call skips this step.
        if (null != getPartnerAd()) {
            getPartnerAd().destroy();
            setPartnerAd(null);
        }
        setOnClickListener(null);
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        AdDebugLog.logDebug(TAG, "onLayout.....");
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);//宽度测量模式
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);//宽度的大小

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);//高的测量模式
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);//高度的大小

        // The cap applies only when the position gives no fixed height and the config has a
        // positive height-to-width ratio. Example: a measured width of 1000 and a ratio of 1.5
        // give maxHeight 1500. A measured height of 1800 is clamped to 1500 and the ad is flagged
        // as an exception, while 1200 is kept and the flag is cleared.
        if (adPosition != null && adPosition.getHeight() <= 0 && mAdConfigData.getInfostream_max_hightwidth_ratio() > 0) {
            int maxHeight = (int) (getMeasuredWidth() * mAdConfigData.getInfostream_max_hightwidth_ratio());
            AdDebugLog.logDebug(TAG, "onMeasure.....");
            int newMeasuredHeight = getMeasuredHeight() <= maxHeight ? getMeasuredHeight() : maxHeight;

            // 如果广告高度大于最大高度，标记为异常广告
            if (getMeasuredHeight() > maxHeight) {
                //广告过高，谨慎展示该广告，建议屏蔽
                setExceptionAd(true);
            } else {
                //广告合法，可正常展示
                setExceptionAd(false);
            }
            AdDebugLog.logDebug(TAG, "onMeasure.....this.height" + this.getHeight());
            setMeasuredDimension(getMeasuredWidth(), newMeasuredHeight);
        }

        AdDebugLog.logDebug(TAG, "onMeasure.....heightSpecSize=" + heightSize + "widthSpecSize=" + widthSize);
        AdDebugLog.logDebug(TAG, "onMeasure.... " + getMeasuredHeight());
    }

    private void handleAdClose() {
        AdDebugLog.logDebug(TAG, "handleAdClose ->");
        // Reporting and the upload request come before onDestroy, which destroys the partner ad
        // and detaches this view.
        AdEventReporter.reportAdClose(getContext(), mAdConfigData, mFromId);
        UploadStatisticsManager.getInstance(getContext()).uploadIfNeeded();
        onDestroy();
    }

    public TTExpressAdView bindAd(TTNativeExpressAd ttNativeExpressAd, JJAdManager.FeedAdEventListener feedAdEventListener, AdPosition adPosition) {
        // Resets the download flag so state from a previously bound ad does not carry over; the
        // position is stored for onMeasure.
        isDownloaded = false;
        this.adPosition = adPosition;
        bindListeners(ttNativeExpressAd, feedAdEventListener);
        if (expressContainer != null) {
            View adView = ttNativeExpressAd.getExpressAdView();
            if (adView != null) {
                AdDebugLog.logDebug(TAG, "adView != null");
                removeFromParent(adView);
                // Clearing the container first means a rebind shows only the new ad's view.
                expressContainer.removeAllViews();
                expressContainer.addView(adView);
            } else {
                // With no rendered view, the container stays as it was, but the listeners and the
                // partner ad are still set.
                AdDebugLog.logDebug(TAG, "adView == null");
            }
        }
        // Stored so onDestroy can destroy the ad later.
        setPartnerAd(ttNativeExpressAd);
        return this;
    }


    public TTExpressAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTExpressAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TTExpressAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the returned view is this layout itself and the container is
        // looked up within it.
        View view = inflater.inflate(R.layout.tt_express_native_ad_view, this, true);
        expressContainer = view.findViewById(R.id.iv_listitem_express);
    }


    //广告事件处理
    private void bindListeners(TTNativeExpressAd ad, JJAdManager.FeedAdEventListener adListener) {
        // Passing false selects the template's default dislike dialog.
        bindDislike(ad, false, adListener);
        // Download state is only tracked for ads whose interaction type is app download.
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            bindDownloadListener(this, ad);
        }
    }

    /**
     * 绑定下载监听器
     * 广告的交互类型为应用下载类型时，需要进行下载状态监听，然后需要使用TTAppDownloadListener接口进行回调
     */

    private void bindDownloadListener(TTExpressAdView tipView, TTNativeExpressAd ad) {
        AdDebugLog.logDebug(TAG, "bindDownloadListener -->");
        ad.setDownloadListener(new TTAppDownloadListener() {
            private boolean downloadActive = false;

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isAdValid()) return;

                AdDebugLog.logDebug(TAG, "bindDownloadListener --> onDownloadActive");
                isDownloaded = false;
                if (!downloadActive) {
                    downloadActive = true;
                }

                // Progress callbacks repeat while downloading; the idle check ensures a start is
                // reported once per run, and only while isVisible is true.
                if (isVisible && isDownloadIdle) {
                    reportDownloadStart(appName);
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isAdValid()) return;

                isDownloaded = false;
                AdDebugLog.logDebug(TAG, "bindDownloadListener --> onDownloadPaused");
                isDownloadIdle = true;
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isAdValid()) return;

                isDownloaded = false;
                AdDebugLog.logDebug(TAG, "bindDownloadListener --> onDownloadFailed");
                isDownloadIdle = true;
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isAdValid()) return;

                isDownloaded = true;
                AdDebugLog.logDebug(TAG, "bindDownloadListener --> onDownloadFinished");
                if (isVisible) {
                    // Reported with code 2 only while isVisible is true; installation below uses
                    // code 3, and a reported start uses code 1.
                    AdEventReporter.reportDownload(getContext(), mAdConfigData, mFromId, 2, appName);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isAdValid()) return;

                isDownloaded = true;
                AdDebugLog.logDebug(TAG, "bindDownloadListener --> onInstalled");
                if (isVisible) {
                    AdEventReporter.reportDownload(getContext(), mAdConfigData, mFromId, 3, appName);
                }
            }

            @Override
            public void onIdle() {
                if (!isAdValid()) return;

                AdDebugLog.logDebug(TAG, "bindDownloadListener --> onIdle");

            }

            private boolean isAdValid() {
                return true;
            }
        });
    }

    private void reportDownloadStart(String appName) {
        // Clearing the idle flag first stops later onDownloadActive calls from reporting the same
        // run again.
        isDownloadIdle = false;
        AdEventReporter.reportDownload(getContext(), mAdConfigData, mFromId, 1, appName);
    }


    /**
     * 绑定dislike回调，customStyle为true时使用自定义dislike弹窗
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle, JJAdManager.FeedAdEventListener adListener) {
        AdDebugLog.logDebug(TAG, "bindAdListener --> customStyle=" + customStyle);
        //使用自定义dislike弹出样式
        if (customStyle) {
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            // Without any filter words, no custom dialog is attached and the method returns.
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            CustomDislikeDialog customDislikeDialog = new CustomDislikeDialog(getContext(), dislikeInfo);
            customDislikeDialog.setListener(new CustomDislikeDialog.FilterSelectListener() {
                @Override
                public void onFilterSelected(FilterWord filterWord) {
                    // Calls removal on the feed listener, then the feed view operate listener,
                    // then handleAdClose, which destroys this view; the same sequence runs for the
                    // default dialog below.
                    AdDebugLog.logDebug(TAG, "onItemClick -> " + filterWord.getName());
                    //屏蔽广告
                    if (null != adListener) {
                        adListener.removeView(TTExpressAdView.this);
                    }
                    if (getFeedViewOperateListener() != null) {
                        getFeedViewOperateListener().onRemoveView();
                    }
                    handleAdClose();

                }
            });
            ad.setDislikeDialog(customDislikeDialog);
            return;
        }
        //使用默认个性化模板中默认dislike弹出样式
        ad.setDislikeCallback((Activity) getContext(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                AdDebugLog.logDebug(TAG, "onSelected -> ");
                //屏蔽广告
                if (null != adListener) {
                    adListener.removeView(TTExpressAdView.this);
                }
                if (getFeedViewOperateListener() != null) {
                    getFeedViewOperateListener().onRemoveView();
                }
                //上报ad_close
                handleAdClose();
                // enforce only changes what is logged; the view is removed and destroyed either
                // way.
                if (enforce) {
                    AdDebugLog.logDebug(TAG, "模版Banner 穿山甲sdk强制将view关闭了");
                }
            }

            @Override
            public void onCancel() {
                AdDebugLog.logDebug(TAG, "点击取消");
            }

            @Override
            public void onShow() {

            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
