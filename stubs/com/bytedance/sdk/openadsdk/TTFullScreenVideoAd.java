/*
 * Stand-in for the CSJ/Pangle ad SDK (ByteDance open ad SDK), which no registry serves: only the members the
 * ad module calls. No key, no network: a load answers with a plain ad made from the request, or with the
 * error callback when the slot has no fill (a code id that starts with "nofill").
 */
package com.bytedance.sdk.openadsdk;

/** A full-screen video (interstitial): shown, it plays for {@link TTRewardVideoAd#VIDEO_MILLIS} and closes. */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) { this.listener = listener; }
    public void setDownloadListener(TTAppDownloadListener a0) {  }

    public void showFullScreenVideoAd(android.app.Activity activity, Object ritScene, Object scene) {
        if (listener == null) {
            return;
        }
        final FullScreenVideoAdInteractionListener showListener = listener;
        showListener.onAdShow();
        StandInAds.MAIN.postDelayed(() -> {
            showListener.onVideoComplete();
            showListener.onAdClose();
        }, TTRewardVideoAd.VIDEO_MILLIS);
    }

    public com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager getMediationManager() { return new com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager(); }

    public interface FullScreenVideoAdInteractionListener {
        default void onAdShow() {  }
        default void onAdVideoBarClick() {  }
        default void onAdClose() {  }
        default void onVideoComplete() {  }
        default void onSkippedVideo() {  }
    }
}
