/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

public class MediationCustomRewardVideoLoader {
    public com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus isReadyCondition() { return null; }
    public void load(android.content.Context a0, com.bytedance.sdk.openadsdk.AdSlot a1, com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig a2) {  }
    public void receiveBidResult(boolean a0, double a1, int a2, java.util.Map<String,Object> a3) {  }
    public void showAd(android.app.Activity a0) {  }
    public void onDestroy() {  }
    public void onPause() {  }
    public void onResume() {  }
    public void callLoadFail(int a0, String a1) {  }
    public void callLoadSuccess(double a0) {  }
    public void callLoadSuccess() {  }
    public void callRewardVideoAdClosed() {  }
    public void callRewardVideoError() {  }
    public void callRewardVideoComplete() {  }
    public void callRewardVideoAdShow() {  }
    public void callRewardVideoSkippedVideo() {  }
    public void callRewardVideoRewardVerify(com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem a0) {  }
    public void callRewardVideoAdClick() {  }
    public int getBiddingType() { return 0; }
}
