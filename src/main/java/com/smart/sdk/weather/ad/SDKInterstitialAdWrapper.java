package com.smart.sdk.weather.ad;

import android.app.Activity;
import android.app.Dialog;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.uikit.dialog.CustomViewDialog;

/** The weather screen's interstitial ad, through the app's ad manager: shown in a dialog once loaded, closed with the ad. */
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
            private Dialog dialog;

            @Override
            public void onAdLoaded(AdBaseView view) {
                // Partners that show the ad themselves (full-screen video, ...) hand over no view.
                if (view != null) {
                    dialog = new CustomViewDialog.Builder(activity).setContentView(view).show();
                }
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
                if (dialog != null) {
                    dialog.dismiss();
                }
                listener.onAdClose();
            }

            @Override
            public void onADExposure(String panl) {
                listener.onADExposure();
            }

            @Override
            public void onADDismissed() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                listener.onAdClose();
            }
        });
    }
}
