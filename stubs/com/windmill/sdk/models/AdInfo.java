/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.models;

public class AdInfo {
    public String geteCPM() { return null; }
    public String getPlacementId() { return null; }
    public int getAdType() { return 0; }
    public int getNetworkId() { return 0; }
}
