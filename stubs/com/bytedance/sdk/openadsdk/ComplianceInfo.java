/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class ComplianceInfo {
    public String getAppName() { return null; }
    public String getDeveloperName() { return null; }
    public String getPrivacyUrl() { return null; }
    public String getAppVersion() { return null; }
    public java.util.Map<String,String> getPermissionsMap() { return null; }
    public String getFunctionDescUrl() { return null; }
    public String getPermissionUrl() { return null; }
}
