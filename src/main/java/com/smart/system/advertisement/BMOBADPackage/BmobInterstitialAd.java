/*
 * Loads one ExpressInterstitialAd per loadInterstitialAd call and shows it as soon as onADLoaded
 * fires. SDK callbacks are relayed to a BannerAdEventListener, and each stage is reported through
 * AdEventReporter. Elapsed times in the reports are measured from the markRequestStart call made
 * in the same load. The lifecycle overrides only log or set a flag, and the ad object exists only
 * as a local of the load call.
 */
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

public class BmobInterstitialAd extends AdPreloader {
    boolean isLoading = false;
    boolean isShown = false;
    private boolean isEnabled = true;
    /**
     * The hex identity hash lets logs from separate instances be told apart.
     */
    private final String instanceLogTag = "BmobInteractionExpressAd-" + Integer.toHexString(hashCode());
    private boolean destroyed;

    /**
     * The context argument is not stored; loads use the Activity passed to loadInterstitialAd.
     */
    public BmobInterstitialAd(Context context) {
        logDebug(instanceLogTag, "TTExpressInterAd");
        destroyed = false;
    }

    /**
     * Only sets destroyed, since this instance holds no reference to any ad object to release.
     */
    @Override
    public void onDestroy() {
        logDebug(instanceLogTag, "onDestroy ->");
        destroyed = true;
    }

    public void loadInterstitialAd(final Activity activity, String posTag, final AdConfigData config, final JJAdManager.BannerAdEventListener listener, AdPosition position) {
        // A destroyed Activity fails at once with code "0", before any request is reported.
        if ((activity instanceof Activity) && JJAdManager.isDestroy(activity)) {
            if (listener != null) {
                listener.onAdFailed(config,"0","isDestory");
            }
            return;
        }
        logDebug(instanceLogTag, "loadExpressInterAd ->w=");
        markRequestStart();

        AdEventReporter.reportAdRequestWithReason(activity, config, posTag, 3);
        ExpressInterstitialAd expressAd = new ExpressInterstitialAd(activity, config.partnerPosId);
        expressAd.setAppSid(config.partnerAppId);
        expressAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onLpClosed() {

            }

            @Override
            public void onAdFailed(int code, String msg) {
                logDebug(instanceLogTag, "onAdFailed -> s " + msg);
                // Both failure callbacks report and forward code "0" with the SDK message, so the
                // SDK's own code is not passed on.
                AdEventReporter.reportAdResponseBrief(activity, config, posTag, false, "0", msg, getRequestElapsedTime(), "unknown");
                if (listener != null) {
                    listener.onAdFailed(config, "0", msg);
                }
            }

            @Override
            public void onAdClose() {
                logDebug(instanceLogTag, "onAdClose");
                if (listener != null) {
                    // The listener gets the dismissed event before the close event.
                    listener.onADDismissed();
                    listener.onAdClose();
                }
            }

            @Override
            public void onADLoaded() {
                logDebug(instanceLogTag, "onADLoaded");
                AdEventReporter.reportAdResponseCode(activity, config, posTag, true,
                        0, "success", getRequestElapsedTime());
                // The ad is shown at once on load and the listener is told afterwards; onAdLoaded
                // receives null, so no ad object reaches the caller.
                expressAd.show(activity);
                if (listener != null) {
                    listener.onAdLoaded(null);
                }
            }

            @Override
            public void onAdClick() {
                logDebug(instanceLogTag, "onAdClick");
                // A click is reported through reportAdExposureDefault, while exposure itself is
                // reported in onADExposed through reportAdShowStatus.
                AdEventReporter.reportAdExposureDefault(activity, config, posTag);
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onNoAd(int code, String msg) {
                logDebug(instanceLogTag, "onNoAd -> s " + msg);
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
                logDebug(instanceLogTag, "onADExposed");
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
    public void onPause() {
        logDebug(instanceLogTag, "onPause ->");
    }

    @Override
    public void onResume() {
        logDebug(instanceLogTag, "onResume ->");
    }

}
