/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class TTRewardVideoAd {
    public int getRewardVideoAdType() { return 0; }
    public String getExpirationTimestamp() { return null; }
    public void setRewardAdInteractionListener(com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener a0) {  }
    public com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager getMediationManager() { return null; }
    public java.util.Map<String,Object> getMediaExtraInfo() { return null; }
    public void setDownloadListener(com.bytedance.sdk.openadsdk.TTAppDownloadListener a0) {  }
    public void showRewardVideoAd(android.app.Activity a0) {  }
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
