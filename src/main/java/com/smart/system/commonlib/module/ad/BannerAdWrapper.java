package com.smart.system.commonlib.module.ad;

import android.content.Context;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;

/**
 * Loads one banner ad through the ad module for an ad id, beside {@link FeedAdWrapper}.
 */
public class BannerAdWrapper {

    /** Hears the banner's events; each does nothing unless overridden. */
    public static class BannerAdListenerAdapter implements JJAdManager.AdEventListener {
        @Override
        public void onAdLoaded(AdBaseView view) {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onADExposure(String panl) {
        }

        @Override
        public void onADDismissed() {
        }
    }

    public static void load(Context context, String tag, String adId, AdPosition position, BannerAdListenerAdapter listener) {
        JJAdManager.getInstance().getBannerAdView(context, tag, adId, listener, position);
    }
}
