/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.interstitial;

public class WMInterstitialAdRequest {
    public WMInterstitialAdRequest(Object a0, String a1, java.util.Map a2) { }
}
