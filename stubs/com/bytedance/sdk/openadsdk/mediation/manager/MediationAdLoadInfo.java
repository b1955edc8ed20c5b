/*
 * Stand-in for the CSJ/Pangle GroMore mediation API, which no registry serves: only the members the ad module
 * calls. The stand-in mediation always fills from CSJ itself ("pangle") at the ad's own price.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

/** One network the mediation asked. */
public class MediationAdLoadInfo {
    public String getAdnName() { return "pangle"; }
    public int getAdType() { return 0; }
}
