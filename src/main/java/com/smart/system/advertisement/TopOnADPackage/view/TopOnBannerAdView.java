/*
 * A view that hosts a TopOn banner inside an inflated layout with a close button, and reports
 * clicks and closes. showBanner takes a banner view created elsewhere. It detaches that view from
 * any old parent, puts it in adContainer, and wires a click handler on this view and a close
 * handler on the button. handleClose tears the view down with onDestroy, reports the close, and
 * then notifies the listener.
 */
package com.smart.system.advertisement.TopOnADPackage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.anythink.banner.api.ATBannerView;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.R;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

/**
 * 帮助管理banner广告的显示。
 *
 */

public class TopOnBannerAdView extends AdBaseView {
    private static String TAG = TopOnBannerAdView.class.getSimpleName();

    private FrameLayout adContainer; //广告容器
    private LinearLayout clearLayout; //广告清除区域
    private ImageButton closeButton; //广告关闭区域

    boolean bannerReady = false;
    private ATBannerView bannerView;
    private boolean enabled = true;

    boolean clicked = false;



    /**
     * This is the only constructor that sets mAdConfigData and mFromId, which the click and close
     * reports read.
     */
    public TopOnBannerAdView(Context context, AdConfigData configData, String fromId) {
        this(context, (AttributeSet) null);
        this.mAdConfigData = configData;
        this.mFromId = fromId;
    }

    public TopOnBannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopOnBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TopOnBannerAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The inflated layout is attached to this view, so the three lookups below depend on the
        // ids in tt_banner_layout.
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.tt_banner_layout, this, true);
        adContainer = (FrameLayout) rootView.findViewById(R.id.ad_container);
        clearLayout = (LinearLayout) rootView.findViewById(R.id.clear_layout);
        closeButton = (ImageButton) rootView.findViewById(R.id.close_button);
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy");

        // Destroys the SDK banner before the views are removed. On a second call, bannerView is
        // already null and the destroy is skipped.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }

        // Also removes this view from its parent, so after a close it no longer appears on screen.
        setOnClickListener(null);
        clearAdContainer();
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void clearAdContainer() {
        if (adContainer != null)
            adContainer.removeAllViews();
    }

    public void showBanner(boolean success, final ATBannerView bannerView,
                           final JJAdManager.BannerAdEventListener listener) {
        AdDebugLog.logDebug(TAG, "bannerView.");
        this.bannerView = bannerView;
        adContainer.removeAllViews();
        // A view can have only one parent, so a banner reused from another container must be
        // detached before addView.
        if (bannerView.getParent() != null) {
            AdBaseView.removeFromParent(bannerView);
        }
        adContainer.addView(bannerView);
        // The click handler sits on this host view rather than on the banner. It sets clicked and
        // reports through the stored config and fromId.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDebugLog.logDebug(TAG, "bmob ad click ->");
                clicked = true;
                AdEventReporter.reportAdClick(getContext(), mAdConfigData, mFromId, null, null);
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClose(getContext(), mAdConfigData, mFromId, listener);
            }
        });
    }

    public void handleClose(Context context, AdConfigData adConfigData, String fromId, JJAdManager.BannerAdEventListener listener) {
        // Teardown runs first, and the report uses the arguments passed in. showBanner passes the
        // stored config and fromId.
        onDestroy();
        AdEventReporter.reportAdClose(context, adConfigData, fromId);
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
