/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.interstitial;

public class WMInterstitialAd {
    public WMInterstitialAd(android.app.Activity a0, com.windmill.sdk.interstitial.WMInterstitialAdRequest a1) { }
    public void destroy() {  }
    public void setInterstitialAdListener(com.windmill.sdk.interstitial.WMInterstitialAdListener a0) {  }
    public void loadAd() {  }
    public boolean isReady() { return false; }
    public void show(android.app.Activity a0, java.util.Map a1) {  }
}
