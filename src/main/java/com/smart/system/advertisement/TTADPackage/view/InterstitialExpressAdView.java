/*
 * Renders one TTNativeExpressAd template ad into an inflated container and turns its show, click,
 * dislike, delete and download callbacks into AdEventReporter reports. bindExpressAd checks the
 * ad's image mode first. bindAd then attaches the interaction listener, which also starts
 * rendering, the default dislike callback and, for download ads, a download listener, before the
 * express view is moved into adContainer. The delete button and the dislike choices both end in
 * handleAdClose and then onDestroy, so a closed view destroys its ad and leaves its parent. The
 * clicked and needReport flags are shared between the interaction and download listeners and
 * decide which download events get reported.
 */
package com.smart.system.advertisement.TTADPackage.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class InterstitialExpressAdView extends AdBaseView {
    private TTNativeExpressAd expressAd;
    /**
     * Stored by bindExpressAd and used for exposure and the delete button; onDestroy sets it to
     * null, so later callbacks reach no one.
     */
    private JJAdManager.BannerAdEventListener adListener;
    private ViewGroup adContainer;
    private LinearLayout clearLayout;
    private ImageButton deleteButton;
    /**
     * Set only by the three-argument constructor; reports, the custom dislike dialog and the
     * Activity cast in bindDislike read it, so it is null for views built through the AttributeSet
     * constructors.
     */
    private Context context;
    boolean installed = false;
    /**
     * Set by onAdClicked; download start, finish and install are reported only once it is true.
     */
    boolean clicked = false;
    boolean destroyed = false;

    //此标记在上报下载开始后置为false, 下载暂停，下载失败时置true
    private boolean needReport = true;
    /**
     * Chains to the AttributeSet constructors so the layout is inflated and the delete button
     * wired first, then stores the context, config and source id.
     */
    public InterstitialExpressAdView(Context context, AdConfigData adConfigData, String fromId) {
        this(context, null);
        this.context = context;
        mAdConfigData = adConfigData;
        mFromId= fromId;
    }
      /**
       * Marks the view destroyed and drops the listener before releasing the ad, then clears the
       * click listener, removes the children and detaches from the parent; the expressAd field
       * keeps its reference.
       */
      @Override
    public void onDestroy() {
        AdDebugLog.logDebug("ExpressInterAdView", "onDestroy");
        destroyed = true;
        adListener = null;
        if (expressAd != null) {
            expressAd.destroy();
        }
        setOnClickListener(null);
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * The ad and listener are stored before validation, so even when null is returned for a null
     * ad or an unsupported image mode, both fields already hold the arguments. On success the
     * listeners are attached, the express view is moved into adContainer, and this view is
     * returned.
     */
    public InterstitialExpressAdView bindExpressAd(TTNativeExpressAd nativeExpressAd, JJAdManager.BannerAdEventListener adEventListener, boolean customStyle) {
        installed = false;
        expressAd = nativeExpressAd;
        adListener = adEventListener;
        if (nativeExpressAd == null) {
            AdDebugLog.logDebug("ExpressInterAdView", "isAdModeMatch --> express ad null");
            return null;
        }
        if (!isAdModeMatch(nativeExpressAd.getImageMode())) {
            AdDebugLog.logDebug("ExpressInterAdView", "isAdModeMatch --> no match mode");
            return null;
        }

        bindAd(nativeExpressAd, adEventListener, customStyle);
        if (adContainer != null) {
            View expressAdView = nativeExpressAd.getExpressAdView();
            if (expressAdView != null) {
                // Detaches the express view from any old parent, since adding a view that already
                // has one throws IllegalStateException.
                removeFromParent(expressAdView);
                adContainer.removeAllViews();
                adContainer.addView(expressAdView); // 将广告View添加到容器中
            }
        }
        return this;
    }


    /**
     * customStyle here only tells bindAdListener whether to show the clear layout after rendering;
     * dislike always uses the SDK's default popup because customDislike is false.
     */
    private void bindAd(TTNativeExpressAd ttNativeExpressAd, JJAdManager.BannerAdEventListener adEventListener, boolean customStyle) {
        //绑定广告事件监听器
        bindAdListener(ttNativeExpressAd, customStyle);

        boolean customDislike = false;
        //dislike设置
        bindDislike(ttNativeExpressAd, customDislike, adEventListener);

        // 下载类广告
        if (ttNativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            bindDownloadListener(this, ttNativeExpressAd);
        }
    }


    public InterstitialExpressAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterstitialExpressAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Inflates tt_express_native_ad_view into this view and wires the delete button once. The
     * button then acts on whichever listener the latest bindExpressAd stored.
     */
    public InterstitialExpressAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.tt_express_native_ad_view, this, true);
        adContainer = view.findViewById(R.id.iv_listitem_express);
        clearLayout = view.findViewById(R.id.clear_layout);
        deleteButton = view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDebugLog.logDebug("ExpressInterAdView", "deleteButton--> no available dislike");
                // onAdClose is called before handleAdClose because handleAdClose ends in
                // onDestroy, which sets adListener to null.
                if (adListener != null) {
                    adListener.onAdClose();
                }
                handleAdClose();
            }
        });
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Attaches the interaction listener and then calls render, so the render and show callbacks
     * below receive the result. highLightDislikeButton is the customStyle flag passed down from
     * bindExpressAd.
     */
    private void bindAdListener(TTNativeExpressAd ad, boolean highLightDislikeButton) {
        AdDebugLog.logDebug("ExpressInterAdView", "bindAdListener -->");
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdDebugLog.logDebug("ExpressInterAdView", "onAdClicked -->");
                clicked = true;
                AdEventReporter.reportAdExposureDefault(context, mAdConfigData, mFromId);
            }

            @Override
            public void onAdShow(View view, int type) {
                AdDebugLog.logDebug("ExpressInterAdView", "onAdShow -->");
                AdEventReporter.reportAdShowStatus(context, mAdConfigData, mFromId, "templateAd");
                if (adListener != null) {
                    adListener.onADExposure("0");
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                AdDebugLog.logDebug("ExpressInterAdView", "onRenderSuccess -->width=" + width);
                // When requested, the clear layout is shown with a top margin of 10 pixels and the
                // rendered width converted by DeviceUtils2.dpToPx. A width of 300.7 is cut to 300
                // before conversion. The cast expects clearLayout to sit in a RelativeLayout.
                if (highLightDislikeButton) {
                    clearLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clearLayout.getLayoutParams();
                    layoutParams.width = DeviceUtils2.dpToPx(context, (int) width);
                    layoutParams.setMargins(0, 10, 0, 0);
                    clearLayout.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdDebugLog.logDebug("ExpressInterAdView", "onRenderFail --> code=" + code + ", msg= " + msg);
            }
        });
        // 需要做UI渲染，调用该接口
        ad.render();
    }

    /**
     * 绑定Download事件监听器，只有下载类广告才需要添加
     */
    private void bindDownloadListener(InterstitialExpressAdView mAdDownloadAdContainer, TTNativeExpressAd ad) {
        // The mAdDownloadAdContainer argument is not read; callbacks update this view's fields
        // directly.
        AdDebugLog.logDebug("ExpressInterAdView", "bindDownloadListener -->");
        ad.setDownloadListener(new TTAppDownloadListener() {
            private boolean started = false;

            @Override
            public void onIdle() {
                if (!isValid()) {
                    return;
                }
                AdDebugLog.logDebug("ExpressInterAdView", "bindDownloadListener --> onIdle");
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                installed = false;
                if (!started) {
                    started = true;
                }
                AdDebugLog.logDebug("ExpressInterAdView", "bindDownloadListener --> onDownloadActive");
                // The start is reported only after the ad was clicked, and needReport keeps it to
                // one report per run. After a click, active, active, paused, active gives two
                // start reports.
                if (clicked && needReport) {
                    reportDownloadStart(appName);
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                installed = false;
                AdDebugLog.logDebug("ExpressInterAdView", "bindDownloadListener --> onDownloadPaused");
                needReport = true;
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                installed = false;
                AdDebugLog.logDebug("ExpressInterAdView", "bindDownloadListener --> onDownloadFailed");
                needReport = true;
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                installed = true;
                AdDebugLog.logDebug("ExpressInterAdView", "bindDownloadListener --> onDownloadFinished");
                // Finish and install are reported only for clicked ads, and each time the callback
                // fires, with no once-only gate.
                if (clicked) {
                    AdEventReporter.reportDownload(getContext(), mAdConfigData, mFromId, 2, appName);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) {
                    return;
                }
                installed = true;
                AdDebugLog.logDebug("ExpressInterAdView", "bindDownloadListener --> onInstalled");
                if (clicked) {
                    AdEventReporter.reportDownload(getContext(), mAdConfigData, mFromId, 3, appName);
                }
            }

            private boolean isValid() {
                return true;
            }
        });
    }

    /**
     * Clears needReport before reporting so further progress callbacks in the same run skip the
     * report.
     */
    private void reportDownloadStart(String appName) {
        needReport = false;
        AdEventReporter.reportDownload(getContext(), mAdConfigData, mFromId, 1, appName);
    }

    /**
     * 绑定Dislike
     *
     * @param customStyle 是否使用自定义样式
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle, JJAdManager.BannerAdEventListener adEventListener) {
        // With customStyle true, a custom dialog is bound only when the ad has at least one filter
        // word. The default path casts the context field to Activity, so it must be an Activity or
        // a ClassCastException is thrown.
        AdDebugLog.logDebug("ExpressInterAdView", "bindAdListener --> customStyle=" + customStyle);
        if (customStyle) {
            //使用自定义样式
            final DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final CustomDislikeDialog customDislikeDialog = new CustomDislikeDialog(context, dislikeInfo);
            customDislikeDialog.setListener(new CustomDislikeDialog.FilterSelectListener() {
                @Override
                public void onFilterSelected(FilterWord filterWord) {
                    AdDebugLog.logDebug("ExpressInterAdView", "onItemClick -> " + filterWord.getName());
                    // adEventListener is the argument captured at binding, not the field, so it is
                    // notified even after onDestroy has cleared adListener.
                    if (adEventListener != null) {
                        //用户选择不喜欢原因后，移除广告展示
                        adEventListener.onAdClose();
                    }
                    handleAdClose();
                }
            });
            ad.setDislikeDialog(customDislikeDialog);
            return;
        }

        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                AdDebugLog.logDebug("ExpressInterAdView", "onSelected -> ");
                //用户选择不喜欢原因后，移除广告展示
                if (adEventListener != null) {
                    adEventListener.onAdClose();
                }

                handleAdClose();
                if (enforce) {
                    AdDebugLog.logDebug("ExpressInterAdView", "模版Banner 穿山甲sdk强制将view关闭了");
                }
            }

            @Override
            public void onCancel() {
                AdDebugLog.logDebug("ExpressInterAdView", "点击取消");
            }

            @Override
            public void onShow() {

            }
        });
        AdDebugLog.logDebug("ExpressInterAdView", "bindAdListener --> no available dislike");
    }

    /**
     * Reports the close and triggers a pending statistics upload, then runs onDestroy, so after
     * any close the ad is released and this view leaves its parent.
     */
    private void handleAdClose() {
        AdDebugLog.logDebug("ExpressInterAdView", "handleAdClose ->");
        AdEventReporter.reportAdClose(getContext(), mAdConfigData, mFromId);
        UploadStatisticsManager.getInstance(getContext()).uploadIfNeeded();
        onDestroy();
    }

    /**
     * Accepts image modes 2, 3, 4, 5, 15 and 16. For example, 15 returns true, while 1 returns
     * false and makes bindExpressAd return null.
     */
    private boolean isAdModeMatch(int matchMode) {
        if (matchMode == 15
                || matchMode == 16
                || matchMode == 2
                || matchMode == 3
                || matchMode == 4
                || matchMode == 5) {
            return true;
        }
        return false;
    }
}
