/*
 * Stand-in for the CSJ/Pangle GroMore mediation API, which no registry serves: only the members the ad module
 * calls. The stand-in mediation always fills from CSJ itself ("pangle") at the ad's own price.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

/** The mediation facts of a reward video: ready once loaded, filled by CSJ. */
public class MediationRewardManager {
    public MediationAdEcpmInfo getShowEcpm() { return new MediationAdEcpmInfo(""); }
    public void destroy() {  }
    public boolean isReady() { return true; }
    public MediationAdEcpmInfo getBestEcpm() { return new MediationAdEcpmInfo(""); }
}
