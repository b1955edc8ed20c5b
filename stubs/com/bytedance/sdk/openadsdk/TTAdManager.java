/*
 * Stand-in for the CSJ/Pangle ad SDK (ByteDance open ad SDK), which no registry serves: only the members the
 * ad module calls. No key, no network: a load answers with a plain ad made from the request, or with the
 * error callback when the slot has no fill (a code id that starts with "nofill").
 */
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    public TTAdNative createAdNative(android.content.Context context) { return new TTAdNative(context); }
    public String getSDKVersion() { return "6.6.0.0"; }
    public void setThemeStatus(Object a0) {  }
}
