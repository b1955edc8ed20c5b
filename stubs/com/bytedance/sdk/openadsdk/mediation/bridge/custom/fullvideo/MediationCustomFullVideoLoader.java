/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.fullvideo;

public class MediationCustomFullVideoLoader {
    public com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus isReadyCondition() { return null; }
    public void load(android.content.Context a0, com.bytedance.sdk.openadsdk.AdSlot a1, com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig a2) {  }
    public void onDestroy() {  }
    public void onPause() {  }
    public void onResume() {  }
    public void showAd(android.app.Activity a0) {  }
    public void callLoadFail(int a0, String a1) {  }
    public void callLoadSuccess(double a0) {  }
    public void callLoadSuccess() {  }
    public void callFullVideoAdClick() {  }
    public void callFullVideoAdClosed() {  }
    public void callFullVideoSkippedVideo() {  }
    public void callFullVideoComplete() {  }
    public void callFullVideoError() {  }
    public void callFullVideoAdShow() {  }
    public int getBiddingType() { return 0; }
}
