/*
 * Shows one bytedance native ad as a poster image with a close button, and tracks the download
 * progress of download-type ads. The constructors inflate the layout and look up the poster, the
 * close button and an AQuery helper, so showAdView must come after construction and before
 * onDestroy, which nulls those views. showAdView loads the first image and registers the poster
 * for clicks. For download ads it also attaches a download listener. The interaction and download
 * callbacks share the boolean flags below, which decide when to dismiss the keyguard, show a toast
 * and report download stages 1, 2 and 3.
 */
package com.smart.system.advertisement.TTADPackage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.common.util.ToastUtils;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.stats.server.UploadStatisticsManager;

import java.util.ArrayList;
import java.util.List;

public class FeedAdView extends AdBaseView {
    private static final String TAG = FeedAdView.class.getSimpleName();


    /**
     * Set true only by onDownloadFinished and onInstalled; a click while it is true dismisses the
     * keyguard.
     */
    boolean downloadFinished = false;
    /**
     * True from an onDownloadActive until the next finish, so the completion toast appears only
     * for downloads seen running in this view.
     */
    boolean downloading = false;
    /**
     * Set by either click callback and never cleared; it gates keyguard dismissal on finish and
     * the stage 3 install report.
     */
    boolean adClicked = false;
    boolean destroyed = false;
    /**
     * Starts true so the first onDownloadActive reports stage 1, then goes false. Pause or failure
     * re-arm it, so a resumed download is reported again.
     */
    boolean reportActive = true;
    /**
     * Set by onDownloadActive and cleared by pause, failure, finish and close, so stage 2 is
     * reported only when the finish follows an active stretch.
     */
    boolean downloadInProgress = false;


    /**
     * Delegates to the inflating constructor first, then stores the config and source id that the
     * reporting calls use.
     */
    public FeedAdView(Context context, AdConfigData mAdConfigData, String mFromId) {
        this(context, null);
        this.mAdConfigData = mAdConfigData;
        this.mFromId = mFromId;
    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy");
        destroyed = true;

        if (posterView != null) {
            posterView.setOnClickListener(null);
            posterView = null;
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(null);
            closeButton = null;
        }

        // With downloading false, a later onDownloadFinished no longer shows the completion toast.
        downloading = false;
        downloadFinished = false;

        removeAllViews();

        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        UploadStatisticsManager.getInstance(getContext()).uploadIfNeeded();
    }

    private ImageView posterView;
    private ImageButton closeButton;

    private JJAdManager.BannerAdEventListener adManagerListener;

    private AQuery query;

    public FeedAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Needs posterView, closeButton and query from the constructor, so it fails with a
     * NullPointerException if called after onDestroy.
     */
    public void showAdView(TTNativeAd ad, JJAdManager.BannerAdEventListener mAdEventListener, final AdConfigData adConfigData, final String fromId) {
        AdDebugLog.logDebug(TAG, "showAdView callback: " + ad.getTitle());
        adManagerListener = mAdEventListener;
        posterView.setVisibility(VISIBLE);
        // Only the first image is used; an empty list or an invalid image leaves the poster
        // visible but without a bitmap.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                AdDebugLog.logDebug(TAG, "showAdView2222 " + image.getImageUrl());
                //异步加载图片
                query.id(R.id.img_poster).image(image.getImageUrl(), false, true, 0, 0, new BitmapAjaxCallback() {
                    @Override
                    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                        AdDebugLog.logDebug(TAG, "renderAdUi callback: " + url);
                        // The bitmap arrives asynchronously, so it is applied only if the view is
                        // still visible at that point.
                        if (iv.getVisibility() == VISIBLE) {
                            iv.setImageBitmap(bm);
                        }
                    }
                });
            }
        }

        // Resetting here stops a completion from an earlier ad from making the next click dismiss
        // the keyguard.
        downloadFinished = false;
        bindInteractionListener(ad, adConfigData, fromId);

        // Close hides the view, reports the close, notifies the listener, uploads statistics and
        // then tears everything down through onDestroy.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);

                if (posterView != null) {
                    posterView = null;
                }
                AdEventReporter.reportAdClose(getContext(), adConfigData, fromId);
                if (mAdEventListener != null) {
                    mAdEventListener.onAdClose();
                }
                UploadStatisticsManager.getInstance(getContext()).uploadIfNeeded();

                downloadInProgress = false;

                // posterView was nulled just above, so onDestroy skips clearing its click
                // listener.
                onDestroy();
            }
        });
    }

    public FeedAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }


    /**
     * The layout is attached to this view, and AQuery is bound to it so that
     * query.id(R.id.img_poster) resolves inside this layout.
     */
    public FeedAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AdDebugLog.logDebug(TAG, "FeedAdView: ");
        LayoutInflater.from(context).inflate(R.layout.tt_native_inter_ad_view, this, true);
        query = new AQuery(this);
        posterView = findViewById(R.id.img_poster);
        closeButton = findViewById(R.id.close_button);

    }

    /**
     * The poster is registered as both a click view and a creative view, with this whole view as
     * the container the SDK watches.
     */
    private void bindInteractionListener(final TTNativeAd ad, final AdConfigData adConfigData, final String fromId) {
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(posterView);

        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(posterView);
        //设置可被点击的view
        ad.registerViewForInteraction(this, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    AdDebugLog.logInfo(TAG, "广告" + ad.getTitle() + "被点击");

                    // Recording the click lets later download callbacks act only for downloads the
                    // user started from this ad.
                    adClicked = true;
                    AdEventReporter.reportAdExposureDefault(getContext(), adConfigData, fromId);
                    if (adManagerListener != null) {
                        adManagerListener.onAdClick();
                    }

                    // If the app had already finished downloading, the click dismisses the
                    // keyguard so the user can continue past the lock screen.
                    if (downloadFinished) {
                        DeviceUtils2.dismissKeyguardIfLocked(getContext());
                    }
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    AdDebugLog.logInfo(TAG, "广告" + ad.getTitle() + "被创意按钮被点击");

                    adClicked = true;
                    AdEventReporter.reportAdExposureDefault(getContext(), adConfigData, fromId);
                    if (adManagerListener != null) {
                        adManagerListener.onAdClick();
                    }
                    if (downloadFinished) {
                        DeviceUtils2.dismissKeyguardIfLocked(getContext());
                    }

                }

            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    AdDebugLog.logInfo(TAG, "广告" + ad.getTitle() + "展示");
                    // The show is reported under the "templateAd" type, and the listener receives
                    // the exposure with the argument "0".
                    AdEventReporter.reportAdShowStatus(getContext(), adConfigData, fromId, "templateAd");

                    if (adManagerListener != null) {
                        adManagerListener.onADExposure("0");
                    }
                }
            }
        });

        // 下载类广告
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Only ads whose interaction type is download get progress tracking; other ads get
            // click and show callbacks only.
            bindDownloadListener(ad, fromId, adConfigData);
        }


    }

    private void bindDownloadListener(final TTNativeAd ad, final String fromId, final AdConfigData adConfigData) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Example: active, active, pause, active, finish reports stage 1, nothing, stage 1
                // again, then stage 2 on finish.
                downloadFinished = false;
                downloading = true;

                downloadInProgress = true;

                if (reportActive) {
                    AdEventReporter.reportDownload(getContext(), adConfigData, fromId, 1, appName);
                }
                reportActive = false;

                AdDebugLog.logInfo(TAG, "onDownloadActive" + appName);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                // A pause re-arms the stage 1 report and cancels the pending stage 2 report until
                // the download becomes active again.
                downloadFinished = false;
                reportActive = true;
                downloadInProgress = false;

                AdDebugLog.logInfo(TAG, "onDownloadPaused" + appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                downloadFinished = false;
                reportActive = true;
                downloadInProgress = false;
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdDebugLog.logInfo(TAG, "onDownloadFinished" + appName);
                // The toast uses the app name plus a string resource, and the keyguard is
                // dismissed only if the ad was clicked.
                downloadFinished = true;
                if (downloading) {
                    ToastUtils.showToast(getContext(), appName + getContext().getResources().getString(R.string.download_complete));
                }
                downloading = false;
                if (adClicked) {
                    DeviceUtils2.dismissKeyguardIfLocked(getContext());
                }

                if (downloadInProgress) {
                    AdEventReporter.reportDownload(getContext(), adConfigData, fromId, 2, appName);
                }
                downloadInProgress = false;
            }


            @Override
            public void onIdle() {
                AdDebugLog.logInfo(TAG, "onIdle");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdDebugLog.logInfo(TAG, "onInstalled" + appName);
                // The install is reported as stage 3 only after a click, but it is reported on
                // every onInstalled call.
                downloadFinished = true;
                if (adClicked) {
                    AdEventReporter.reportDownload(getContext(), adConfigData, fromId, 3, appName);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


    }

}
