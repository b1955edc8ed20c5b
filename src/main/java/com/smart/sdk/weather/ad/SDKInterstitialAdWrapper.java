package com.smart.sdk.weather.ad;

import android.app.Activity;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.JJAdManager;

/** The weather screen's interstitial ad, through the app's ad manager. */
public final class SDKInterstitialAdWrapper {

    private SDKInterstitialAdWrapper() {
    }

    /** What the screen hears of the ad; each method does nothing unless overridden. */
    public abstract static class InterstitialAdListenerAdapter {
        public void onAdLoaded(AdBaseView adBaseView) {
        }

        public void onADExposure() {
        }

        public void onError() {
        }

        public void onAdClose() {
        }
    }

    public static void loadAndShow(Activity activity, String scene, String posId, String adId,
                                   InterstitialAdListenerAdapter listener) {
        JJAdManager.getInstance().getInterstitialAd(activity, posId, adId, new JJAdManager.AdEventListener() {
            @Override
            public void onAdLoaded(AdBaseView view) {
                listener.onAdLoaded(view);
            }

            @Override
            public void onError() {
                listener.onError();
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onADExposure(String panl) {
                listener.onADExposure();
            }

            @Override
            public void onADDismissed() {
                listener.onAdClose();
            }
        });
    }
}
