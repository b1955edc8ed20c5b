/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.kwad.sdk.api;

public class KsSplashScreenAd {
    public boolean isAdEnable() { return false; }
    public double getECPM() { return 0; }
    public android.view.View getView(android.content.Context a0, com.kwad.sdk.api.KsSplashScreenAd.SplashScreenAdInteractionListener a1) { return null; }
    public interface SplashScreenAdInteractionListener {
        default void onDownloadTipsDialogShow() {  }
        default void onDownloadTipsDialogCancel() {  }
        default void onDownloadTipsDialogDismiss() {  }
        default void onSkippedAd() {  }
        default void onAdShowError(int a0, String a1) {  }
        default void onAdClicked() {  }
        default void onAdShowEnd() {  }
        default void onAdShowStart() {  }
    }
}
