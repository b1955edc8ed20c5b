/*
 * Stand-in for the Sigmob ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.sigmob.windad.interstitial;

public class WindInterstitialAdRequest {
    public WindInterstitialAdRequest(Object a0, Object a1, java.util.HashMap a2) { }
}
