/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    public com.bytedance.sdk.openadsdk.TTAdNative createAdNative(android.content.Context a0) { return null; }
    public String getSDKVersion() { return null; }
    public void setThemeStatus(Object a0) {  }
}
