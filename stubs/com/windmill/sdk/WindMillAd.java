/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk;

public class WindMillAd {
    public static WindMillAd sharedAds() { return null; }
    public void initCustomMap(java.util.Map a0) {  }
    public void setIsAgeRestrictedUser(Object a0) {  }
    public void setUserGDPRConsentStatus(Object a0) {  }
    public void setDebugEnable(Object a0) {  }
    public void startWithAppId(android.content.Context a0, String a1, Object a2) {  }
}
