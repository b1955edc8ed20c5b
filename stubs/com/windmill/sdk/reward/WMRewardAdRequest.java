/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.reward;

public class WMRewardAdRequest {
    public WMRewardAdRequest(Object a0, String a1, java.util.Map a2) { }
}
