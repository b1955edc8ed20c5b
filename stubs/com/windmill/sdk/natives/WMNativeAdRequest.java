/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.natives;

public class WMNativeAdRequest {
    public WMNativeAdRequest(Object a0, String a1, int a2, java.util.Map a3) { }
}
