/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.natives;

public class WMImage {
    public String getImageUrl() { return null; }
}
