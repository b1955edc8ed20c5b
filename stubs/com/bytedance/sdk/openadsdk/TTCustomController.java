/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class TTCustomController {
    public boolean alist() { return false; }
    public String getAndroidId() { return null; }
    public String getDevImei() { return null; }
    public String getDevOaid() { return null; }
    public String getMacAddress() { return null; }
    public com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig getMediationPrivacyConfig() { return null; }
    public com.bytedance.sdk.openadsdk.LocationProvider getTTLocation() { return null; }
    public boolean isCanUseAndroidId() { return false; }
    public boolean isCanUseLocation() { return false; }
    public boolean isCanUsePermissionRecordAudio() { return false; }
    public boolean isCanUsePhoneState() { return false; }
    public boolean isCanUseWifiState() { return false; }
    public boolean isCanUseWriteExternal() { return false; }
    public java.util.Map<String,Object> userPrivacyConfig() { return null; }
}
