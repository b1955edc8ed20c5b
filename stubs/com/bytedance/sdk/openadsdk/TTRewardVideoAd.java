/*
 * Stand-in for the CSJ/Pangle ad SDK (ByteDance open ad SDK), which no registry serves: only the members the
 * ad module calls. No key, no network: a load answers with a plain ad made from the request, or with the
 * error callback when the slot has no fill (a code id that starts with "nofill").
 */
package com.bytedance.sdk.openadsdk;

/**
 * A reward video: shown, it "plays" for {@link #VIDEO_MILLIS}, then completes, grants the reward and closes.
 */
public class TTRewardVideoAd {
    public static final long VIDEO_MILLIS = 15000;
    private RewardAdInteractionListener listener;

    public int getRewardVideoAdType() { return 0; }
    public long getExpirationTimestamp() { return System.currentTimeMillis() + 3600000L; }
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }
    public com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager getMediationManager() { return new com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager(); }
    public java.util.Map<String,Object> getMediaExtraInfo() { return new java.util.HashMap<>(); }
    public void setDownloadListener(TTAppDownloadListener a0) {  }

    public void showRewardVideoAd(android.app.Activity activity) {
        if (listener == null) {
            return;
        }
        final RewardAdInteractionListener showListener = listener;
        showListener.onAdShow();
        StandInAds.MAIN.postDelayed(() -> {
            showListener.onVideoComplete();
            showListener.onRewardVerify(true, 1, "reward", 0, "");
            showListener.onRewardArrived(true, 0, new android.os.Bundle());
            showListener.onAdClose();
        }, VIDEO_MILLIS);
    }

    public interface RewardAdInteractionListener {
        default void onAdShow() {  }
        default void onAdVideoBarClick() {  }
        default void onAdClose() {  }
        default void onVideoComplete() {  }
        default void onVideoError() {  }
        default void onRewardVerify(boolean a0, int a1, String a2, int a3, String a4) {  }
        default void onRewardArrived(boolean a0, int a1, android.os.Bundle a2) {  }
        default void onSkippedVideo() {  }
    }
}
