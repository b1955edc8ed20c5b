/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.kwad.sdk.api;

public class KsInterstitialAd {
    public double getECPM() { return 0; }
    public void setAdInteractionListener(com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener a0) {  }
    public void showInterstitialAd(android.app.Activity a0, com.kwad.sdk.api.KsVideoPlayConfig a1) {  }
    public interface AdInteractionListener {
        default void onAdClicked() {  }
        default void onAdClosed() {  }
        default void onAdShow() {  }
        default void onPageDismiss() {  }
        default void onVideoPlayError(int a0, int a1) {  }
        default void onVideoPlayEnd() {  }
        default void onVideoPlayStart() {  }
        default void onSkippedAd() {  }
    }
}
