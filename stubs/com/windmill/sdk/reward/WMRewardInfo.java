/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.reward;

public class WMRewardInfo {
    public boolean isReward() { return false; }
    public String getThird_trans_id() { return null; }
    public String getTrans_id() { return null; }
}
