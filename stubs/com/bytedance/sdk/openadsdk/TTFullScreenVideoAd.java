/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class TTFullScreenVideoAd {
    public void setFullScreenVideoAdInteractionListener(com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener a0) {  }
    public void setDownloadListener(com.bytedance.sdk.openadsdk.TTAppDownloadListener a0) {  }
    public void showFullScreenVideoAd(android.app.Activity a0, Object a1, Object a2) {  }
    public com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager getMediationManager() { return null; }
    public interface FullScreenVideoAdInteractionListener {
        default void onAdShow() {  }
        default void onAdVideoBarClick() {  }
        default void onAdClose() {  }
        default void onVideoComplete() {  }
        default void onSkippedVideo() {  }
    }
}
