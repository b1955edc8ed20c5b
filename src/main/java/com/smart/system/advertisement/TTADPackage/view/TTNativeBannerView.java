/*
 * Shows a native ad from the ByteDance open ad SDK as a banner. A constructor inflates the
 * tt_native_banner layout into this view, and bindAd then fills the image, wires the close button
 * and hands the view to the SDK for click and exposure tracking. SDK callbacks become
 * AdEventReporter events, using the config data and source id set in the three-argument
 * constructor, and become BannerAdEventListener calls. For download-type ads a shared listener
 * reports the start, finish and install of the app download, with a flag that limits the start
 * report to once per active run.
 */
package com.smart.system.advertisement.TTADPackage.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.stats.server.UploadStatisticsManager;

import java.util.ArrayList;
import java.util.List;

public class TTNativeBannerView extends AdBaseView {
    private static final String TAG = TTNativeBannerView.class.getSimpleName();
    private AQuery query;
    private ImageView dislikeImage;
    /**
     * True while a start-of-download report may be sent. startDownloadReport clears it and only a
     * pause or failure sets it again, so repeated progress callbacks within one active download
     * yield a single report.
     */
    private boolean downloadReady = true;

    /**
     * Chains to the four-argument constructor first, so the layout is already inflated when the
     * config data and source id are stored for later report calls.
     */
    public TTNativeBannerView(Context context, AdConfigData adConfigData, String fromId) {
        this(context, null);
        this.mAdConfigData = adConfigData;
        this.mFromId = fromId;
    }

    public TTNativeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTNativeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TTNativeBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Attaches the layout as children of this view, which lets findViewById and the AQuery
        // wrapper below find the close image and the ad image.
        LayoutInflater.from(getContext()).inflate(R.layout.tt_native_banner, this, true);
        query = new AQuery(this);
        dislikeImage = findViewById(R.id.img_native_dislike);
    }

    /**
     * Call after construction. Each call replaces the close-button handler and registers the view
     * with the SDK again for the given ad. listener may be null, and every use of it is guarded.
     */
    public void bindAd(final TTNativeAd ttNativeAd, final JJAdManager.BannerAdEventListener listener) {

        AdDebugLog.logDebug(TAG, "广告" + ttNativeAd.getTitle());
        // 绑定关闭广告的按钮
        dislikeImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Closing reports the event, tells the caller, then asks the upload manager to
                // send collected statistics if needed; the view itself is not removed here.
                AdEventReporter.reportAdClose(getContext(), mAdConfigData, mFromId);

                if (listener != null) {
                    listener.onAdClose();
                }

                UploadStatisticsManager.getInstance(getContext()).uploadIfNeeded();

            }
        });

        // 绑定广告的图片内容
        if (ttNativeAd.getImageList() != null && !ttNativeAd.getImageList().isEmpty()) {
            TTImage image = ttNativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                // 加载广告素材图片
                query.id(R.id.iv_native_image).image(image.getImageUrl(), false, true);
            }
        }
        // 获取广告的图标（未使用）
        ttNativeAd.getIcon();

        // Only download-type ads need setup. Dial, browser and landing-page types do nothing, and
        // unknown types are only logged.
        switch (ttNativeAd.getInteractionType()) {
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD://下载类广告
                // The SDK gets an Activity only when the view's context is one; the download
                // listener is attached either way.
                if (getContext() instanceof Activity) {
                    ttNativeAd.setActivityForDownloadApp((Activity) getContext());
                }
                ttNativeAd.setDownloadListener(downloadListener); // 注册下载监听器
                break;
            case TTAdConstant.INTERACTION_TYPE_DIAL://打电话
            case TTAdConstant.INTERACTION_TYPE_BROWSER://用浏览器打开网页
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE://用 Landing page 打开网页
                break;
            default:
                AdDebugLog.logDebug(TAG, "交互类型异常");
        }
        // The whole view is both the normal and the creative click area, and dislikeImage is
        // passed as the SDK's dislike view.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(this);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(this);
        ttNativeAd.registerViewForInteraction(this, clickViewList, creativeViewList, dislikeImage, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                    AdDebugLog.logDebug(TAG, "广告" + ttNativeAd.getTitle() + "被点击");
                    AdEventReporter.reportAdClick(getContext(), mAdConfigData, mFromId, null, TTNativeBannerView.this);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                //广告创意按钮被点击时，会回调该方法
                if (ttNativeAd != null) {
                    AdDebugLog.logDebug(TAG, "广告" + ttNativeAd.getTitle() + "被创意按钮被点击");
                    AdEventReporter.reportAdClick(getContext(), mAdConfigData, mFromId, null, TTNativeBannerView.this);
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                    AdDebugLog.logDebug(TAG, "广告" + ttNativeAd.getTitle() + "展示");
                    // Exposure is reported with the fixed type "templateAd" and passed on with the
                    // fixed argument "0".
                    AdEventReporter.reportAdShowStatus(getContext(), mAdConfigData, mFromId, "templateAd");

                    if (listener != null) {
                        listener.onADExposure("0");
                    }

                }
            }

        });
    }

    /**
     * Stage 1 marks the start of a download.
     */
    private void startDownloadReport(Context context, AdConfigData adConfigData, String fromId, String appName) {
        downloadReady = false;//禁止重复上报
        AdEventReporter.reportDownload(context, adConfigData, fromId, 1, appName);
    }

    private final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            AdDebugLog.logDebug(TAG, "onIdle -->");
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (downloadReady) {
                AdDebugLog.logDebug(TAG, "onDownloadActive -->");
                startDownloadReport(getContext(), mAdConfigData, mFromId, appName);
            }
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            AdDebugLog.logDebug(TAG, "onDownloadPaused -->");
            // Re-arms the start report, so resuming after a pause is reported as a new start.
            downloadReady = true;
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            AdDebugLog.logDebug(TAG, "onDownloadFailed -->");
            downloadReady = true;
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            AdDebugLog.logDebug(TAG, "onDownloadFinished -->");
            // Stage 2 on finish and stage 3 on install are sent on every such callback. They leave
            // downloadReady alone, so after a finish it stays false.
            AdEventReporter.reportDownload(getContext(), mAdConfigData, mFromId, 2, appName);

        }

        @Override
        public void onInstalled(String fileName, String appName) {
            AdDebugLog.logDebug(TAG, "onInstalled -->");
            AdEventReporter.reportDownload(getContext(), mAdConfigData, mFromId, 3, appName);
        }
    };
}
