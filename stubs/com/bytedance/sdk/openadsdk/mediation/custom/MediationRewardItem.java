/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationRewardItem {
    public String getRewardName() { return null; }
    public float getAmount() { return 0; }
    public boolean rewardVerify() { return false; }
    public java.util.Map<String,Object> getCustomData() { return null; }
}
