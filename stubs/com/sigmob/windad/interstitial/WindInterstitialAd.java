/*
 * Stand-in for the Sigmob ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.sigmob.windad.interstitial;

public class WindInterstitialAd {
    public WindInterstitialAd(android.app.Activity a0, com.sigmob.windad.interstitial.WindInterstitialAdRequest a1) { }
    public void destroy() {  }
    public void setWindInterstitialAdListener(com.sigmob.windad.interstitial.WindInterstitialAdListener a0) {  }
    public void loadAd() {  }
    public boolean isReady() { return false; }
    public void show(String a0, java.util.HashMap<String, String> a1) {  }
}
