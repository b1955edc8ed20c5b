/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

public class MediationCustomInitLoader {
    public void initializeADN(android.content.Context a0, com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig a1, java.util.Map<String,Object> a2) {  }
    public String getNetworkSdkVersion() { return null; }
    public String getBiddingToken(android.content.Context a0, java.util.Map<String,Object> a1) { return null; }
    public String getSdkInfo(android.content.Context a0, java.util.Map<String,Object> a1) { return null; }
    public boolean isInit() { return false; }
    public void callInitSuccess() {  }
}
