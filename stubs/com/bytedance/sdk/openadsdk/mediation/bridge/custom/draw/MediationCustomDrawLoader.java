/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw;

public class MediationCustomDrawLoader {
    public void load(android.content.Context a0, com.bytedance.sdk.openadsdk.AdSlot a1, com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig a2) {  }
    public void receiveBidResult(boolean a0, double a1, int a2, java.util.Map<String,Object> a3) {  }
    public void onDestroy() {  }
    public int getBiddingType() { return 0; }
    public void callLoadFail(int a0, String a1) {  }
    public void callLoadSuccess(java.util.List a0) {  }
    public boolean isNativeAd() { return true; }
    public boolean isExpressRender() { return false; }
    public String getAdm() { return null; }
}
