package com.smart.system.advertisement.BMOBADPackage;

import static com.smart.system.advertisement.debug.AdDebugLog.logDebug;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.stats.AdEventReporter;

/**
 * Loads one express interstitial per call and shows it as soon as it loads.
 */
public class BmobInterstitialAd extends AdPreloader {
    boolean isLoading = false;
    boolean isShown = false;
    private boolean isEnabled = true;
    /**
     * The identity hash tells apart the logs of instances that run at the same time.
     */
    private final String logTag3 = "BmobInteractionExpressAd-" + Integer.toHexString(hashCode());
    private boolean destroyed;

    public BmobInterstitialAd(Context context) {
        logDebug(logTag3, "TTExpressInterAd");
        destroyed = false;
    }

    @Override
    public void prepareAdSource() {
        logDebug(logTag3, "onDestroy ->");
        destroyed = true;
    }

    public void loadInterstitialAd(final Activity activity, String posTag, final AdConfigData config, final JJAdManager.BannerAdEventListener listener, AdPosition position) {
        if ((activity instanceof Activity) && JJAdManager.isDestroy(activity)) {
            if (listener != null) {
                listener.onAdFailed(config,"0","isDestory");
            }
            return;
        }
        logDebug(logTag3, "loadExpressInterAd ->w=");
        markRequestStart();

        // Reason 3: this is always a direct request.
        AdEventReporter.reportAdRequestWithReason(activity, config, posTag, 3);
        ExpressInterstitialAd expressAd = new ExpressInterstitialAd(activity, config.partnerPosId);
        expressAd.setAppSid(config.partnerAppId);
        expressAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onLpClosed() {

            }

            @Override
            public void onAdFailed(int code, String msg) {
                logDebug(logTag3, "onAdFailed -> s " + msg);
                // The SDK error code is not passed on. The report and the listener both get "0".
                AdEventReporter.reportAdResponseBrief(activity, config, posTag, false, "0", msg, getRequestElapsedTime(), "unknown");
                if (listener != null) {
                    listener.onAdFailed(config, "0", msg);
                }
            }

            @Override
            public void onAdClose() {
                logDebug(logTag3, "onAdClose");
                // The listener hears onADDismissed before onAdClose.
                if (listener != null) {
                    listener.onADDismissed();
                    listener.onAdClose();
                }
            }

            @Override
            public void onADLoaded() {
                logDebug(logTag3, "onADLoaded");
                AdEventReporter.reportAdResponseCode(activity, config, posTag, true,
                        0, "success", getRequestElapsedTime());
                // The ad is shown before the listener hears of the load, and onAdLoaded receives
                // null.
                expressAd.show(activity);
                if (listener != null) {
                    listener.onAdLoaded(null);
                }
            }

            @Override
            public void onAdClick() {
                logDebug(logTag3, "onAdClick");
                AdEventReporter.reportAdExposureDefault(activity, config, posTag);
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onNoAd(int code, String msg) {
                logDebug(logTag3, "onNoAd -> s " + msg);
                AdEventReporter.reportAdResponseBrief(activity, config, posTag, false, "0", msg, getRequestElapsedTime(), "unknown");
                if (listener != null) {
                    listener.onAdFailed(config, "0", msg);
                }
            }

            @Override
            public void onADExposureFailed() {

            }

            @Override
            public void onADExposed() {
                logDebug(logTag3, "onADExposed");
                AdEventReporter.reportAdShowStatus(activity, config, posTag, "templateAd");
                if (listener != null) {
                    listener.onADExposure("");
                }
            }

            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onAdCacheSuccess() {

            }
        });
        expressAd.load();

    }

    @Override
    public void releaseAdSource() {
        logDebug(logTag3, "onPause ->");
    }

    @Override
    public void refreshAdSource() {
        logDebug(logTag3, "onResume ->");
    }

}
