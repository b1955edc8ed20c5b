/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationNativeManager {
    public boolean hasDislike() { return false; }
    public boolean isExpress() { return false; }
    public java.util.List<com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo> getAdLoadInfo() { return null; }
    public com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo getShowEcpm() { return null; }
    public com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo getBestEcpm() { return null; }
}
