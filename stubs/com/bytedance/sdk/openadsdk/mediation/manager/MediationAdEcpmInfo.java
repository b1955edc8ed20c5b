/*
 * Stand-in for the CSJ/Pangle GroMore mediation API, which no registry serves: only the members the ad module
 * calls. The stand-in mediation always fills from CSJ itself ("pangle") at the ad's own price.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

/** Which network filled the ad and at what price (cents per thousand). */
public class MediationAdEcpmInfo {
    private final String slotId;

    public MediationAdEcpmInfo(String slotId) {
        this.slotId = slotId;
    }

    public String getEcpm() { return "100"; }
    public String getSdkName() { return "pangle"; }
    public String getSlotId() { return slotId; }
}
