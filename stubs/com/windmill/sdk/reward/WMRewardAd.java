/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.reward;

public class WMRewardAd {
    public WMRewardAd(android.app.Activity a0, com.windmill.sdk.reward.WMRewardAdRequest a1) { }
    public void destroy() {  }
    public void setRewardedAdListener(com.windmill.sdk.reward.WMRewardAdListener a0) {  }
    public java.util.List<com.windmill.sdk.models.AdInfo> checkValidAdCaches() { return new java.util.ArrayList<>(); }
    public void loadAd() {  }
    public boolean isReady() { return false; }
    public void show(android.app.Activity a0, java.util.HashMap a1) {  }
}
