/*
 * Stand-in for the CSJ/Pangle GroMore mediation API, which no registry serves: only the members the ad module
 * calls. The stand-in mediation always fills from CSJ itself ("pangle") at the ad's own price.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

/** The mediation facts of a native ad: self-render, filled by CSJ. */
public class MediationNativeManager {
    public boolean hasDislike() { return true; }
    public boolean isExpress() { return false; }
    public java.util.List<MediationAdLoadInfo> getAdLoadInfo() { return java.util.Collections.singletonList(new MediationAdLoadInfo()); }
    public MediationAdEcpmInfo getShowEcpm() { return new MediationAdEcpmInfo(""); }
    public MediationAdEcpmInfo getBestEcpm() { return new MediationAdEcpmInfo(""); }
}
