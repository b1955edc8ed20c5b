/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.kwad.sdk.api;

public class KsFullScreenVideoAd {
    public boolean isAdEnable() { return false; }
    public double getECPM() { return 0; }
    public void setFullScreenVideoAdInteractionListener(com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener a0) {  }
    public void showFullScreenVideoAd(android.app.Activity a0, Object a1) {  }
    public interface FullScreenVideoAdInteractionListener {
        default void onAdClicked() {  }
        default void onPageDismiss() {  }
        default void onSkippedVideo() {  }
        default void onVideoPlayEnd() {  }
        default void onVideoPlayError(int a0, int a1) {  }
        default void onVideoPlayStart() {  }
    }
}
