/*
 * Shows one ByteDance TTNativeExpressAd banner inside an inflated layout and turns its dislike,
 * close-button, click and download callbacks into AdEventReporter reports. Callers create the view
 * with the config and source-id constructor, then call bindAd. bindAd attaches the default dislike
 * callback and, for download ads, a download listener, then places the SDK's express view into
 * adContainer. The dislike choices and the close button all go through handleAdClose, which
 * empties the container, reports the close, notifies the listener and triggers a statistics
 * upload. The download callbacks share the downloading, canReportDownloadStart and clicked flags,
 * and onDestroy releases the ad and detaches the view.
 */
package com.smart.system.advertisement.TTADPackage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.stats.server.UploadStatisticsManager;

public class BannerAdView extends AdBaseView {
    /**
     * Log tag taken from the class's simple name and used by every debug log here.
     */
    private static String TAG = BannerAdView.class.getSimpleName();

    private TTNativeExpressAd expressAd;
    private FrameLayout adContainer;
    /**
     * Set by onDownloadActive and cleared on pause, failure or finish, so onDownloadFinished
     * reports completion only if an active callback came after the last pause or failure.
     */
    boolean downloading = false;
    /**
     * Gate for the download-start report. It starts true, reportDownloadStart clears it, and a
     * pause or failure sets it back. With active, active, paused, active, the start is reported
     * twice.
     */
    private boolean canReportDownloadStart = true;
    /**
     * Set when this view is clicked; onInstalled reports the install only when it is true.
     */
    boolean clicked = false;
    private DislikeListener dislikeListener;
    private LinearLayout clearLayout;
    private ImageButton closeButton;

    /**
     * Chains through the AttributeSet constructors so the layout is inflated first. It then stores
     * the config and source id that every report in this class passes on.
     */
    public BannerAdView(Context context, AdConfigData adConfigData, String fromId) {
        this(context, null);
        mAdConfigData = adConfigData;
        mFromId= fromId;
    }
    /**
     * Destroys and drops the SDK ad, removes the click listener and all children, and detaches
     * this view from its parent, so bindAd needs a new ad before anything shows again.
     */
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy");
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        setOnClickListener(null);
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Empties the ad container and drops the dislike listener, but this view stays attached and
     * expressAd stays referenced; handleAdClose runs this as its first step.
     */
    public void clearAd() {
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        dislikeListener = null;
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here: it inflates tt_banner_layout with this view as root and caches
     * the container, clear layout and close button that bindAd relies on.
     */
    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.tt_banner_layout, this, true);
        adContainer = view.findViewById(R.id.ad_container);
        clearLayout = view.findViewById(R.id.clear_layout);
        closeButton = view.findViewById(R.id.close_button);
    }

    /**
     * Returns false when the SDK yields no express view, and nothing is shown; the dislike and
     * download listeners are already attached to the ad by then. customStyle only controls the
     * close button and clear layout, not the dislike style.
     */
    public boolean bindAd(boolean customStyle, TTNativeExpressAd ttNativeExpressAd, JJAdManager.BannerAdEventListener adEventListener) {
        AdDebugLog.logDebug(TAG, "bannerView.");
        expressAd = ttNativeExpressAd;
        bindDislike(getContext(), ttNativeExpressAd, false, mAdConfigData, mFromId, adEventListener); //使用默认模板中默认dislike弹出样式
        bindDownloadListener(mAdConfigData, ttNativeExpressAd, mFromId, adEventListener);
        //渲染广告view
        View expressAdView = ttNativeExpressAd.getExpressAdView();
        if (expressAdView == null) {
            //广告不展示
            return false;
        }
        adContainer.removeAllViews();
        // A view can have only one parent, and adding one still attached elsewhere throws
        // IllegalStateException, so it is detached first.
        if(expressAdView.getParent() != null) {
            AdBaseView.removeFromParent(expressAdView);
        }
        adContainer.addView(expressAdView);

        //显示关闭按钮
        if (customStyle) {
            closeButton.setVisibility(VISIBLE);
            clearLayout.setVisibility(VISIBLE);
            // The cast expects clearLayout to sit in a RelativeLayout in the inflated layout, or a
            // ClassCastException is thrown; the top margin of 10 is in pixels.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clearLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0, 10, 0, 0);
            clearLayout.setLayoutParams(layoutParams);
        }

        // A click on this view marks the ad as clicked, which later allows the install report, and
        // sends the default exposure report.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDebugLog.logDebug(TAG, "bmob ad click ->");
                clicked = true;
                AdEventReporter.reportAdExposureDefault(getContext(), mAdConfigData, mFromId);
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAdClose(getContext(), mAdConfigData, mFromId, adEventListener);
            }
        });
        return true;
    }

    /**
     * With customStyle true, a CustomDislikeDialog is bound only when the ad has at least one
     * filter word; otherwise nothing is bound. With false, the SDK's default popup is used, and
     * the cast requires context to be an Activity or it throws ClassCastException.
     */
    private void bindDislike(Context context, TTNativeExpressAd ttNativeExpressAd, boolean customStyle, final AdConfigData adConfigData, final String fromId, final JJAdManager.BannerAdEventListener adEventListener) {
        if (customStyle) {
            //使用自定义样式
            final DislikeInfo dislikeInfo = ttNativeExpressAd.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final CustomDislikeDialog customDislikeDialog = new CustomDislikeDialog(context, dislikeInfo);
            customDislikeDialog.setListener(new CustomDislikeDialog.FilterSelectListener() {
                @Override
                public void onFilterSelected(FilterWord filterWord) {
                    AdDebugLog.logDebug(TAG, "onItemClick -> " + filterWord.getName());
                    handleAdClose(context, adConfigData, fromId, adEventListener);
                }
            });
            ttNativeExpressAd.setDislikeDialog(customDislikeDialog);
            return;
        }
        ttNativeExpressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                AdDebugLog.logDebug(TAG, "onSelected -> ");
                // Any chosen reason closes the ad the same way as the close button; enforce only
                // adds a log line.
                handleAdClose(context, adConfigData, fromId, adEventListener);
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
        AdDebugLog.logDebug(TAG,"bindDislike --> no available dislike");
    }

    /**
     * Clears the view, reports the close, tells the listener if there is one, then uploads pending
     * statistics.
     */
    private void handleAdClose(Context context, AdConfigData adConfigData, String fromId, JJAdManager.BannerAdEventListener adEventListener) {
        clearAd();
        AdEventReporter.reportAdClose(context, adConfigData, fromId);
        if (adEventListener != null) {
            adEventListener.onAdClose();
        }

        UploadStatisticsManager.getInstance(context).uploadIfNeeded();
    }

    /**
     * Only download-type ads get a listener, so for other ads the download flags are never
     * touched.
     */
    private void bindDownloadListener(final AdConfigData adConfigData, TTNativeExpressAd ttNativeExpressAd, final  String fromId, final JJAdManager.BannerAdEventListener adEventListener) {
        // 只有下载类广告才需要监听下载
        if (ttNativeExpressAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

        ttNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                AdDebugLog.logDebug(TAG, "下载中，点击暂停" + fileName + appName);
                downloading = true;
                if (canReportDownloadStart) {
                    AdDebugLog.logDebug(TAG, "onDownloadActive -->");
                    reportDownloadStart(getContext(), adConfigData, fromId, appName);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                AdDebugLog.logDebug(TAG, "下载暂停，点击继续" + fileName + appName);
                canReportDownloadStart = true;
                downloading = false;
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdDebugLog.logDebug(TAG, "下载失败，点击重新下载" + fileName + appName);
                canReportDownloadStart = true;
                downloading = false;
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdDebugLog.logDebug(TAG, "点击安装" + fileName + appName);
                // For example, active then finished reports completion once, but paused then
                // finished reports nothing because the pause cleared the flag.
                if (downloading) {
                    AdEventReporter.reportDownload(getContext(), adConfigData, fromId, 2, appName);
                }
                downloading = false;
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdDebugLog.logDebug(TAG, "安装完成，点击图片打开" + fileName + appName);
                if (clicked) {
                    AdEventReporter.reportDownload(getContext(), adConfigData, fromId, 3, appName);
                }
            }

            @Override
            public void onIdle() {
                AdDebugLog.logDebug(TAG, "点击开始下载");
                AdDebugLog.logDebug(TAG, "onIdle -->");
            }
        });
    }

    /**
     * Clears the gate before reporting, so repeated progress callbacks during one download run
     * report the start only once.
     */
    private void reportDownloadStart(Context context, final AdConfigData adConfigData, final  String fromId, String appName) {
        canReportDownloadStart = false;
        AdEventReporter.reportDownload(context, adConfigData, fromId, 1, appName);
    }

    /**
     * Stores the listener; clearAd drops it again.
     */
    public void setMdisLikeLinstener(DislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    public interface DislikeListener {
    }
}
