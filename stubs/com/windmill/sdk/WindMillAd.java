/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module calls. No key,
 * no network: a load answers with a plain ad made from the request, or with the load-error callback when the
 * placement has no fill (a placement id that starts with "nofill").
 */
package com.windmill.sdk;

/** The SDK's entry; it remembers the app id it was started with. */
public class WindMillAd {
    private static final WindMillAd SHARED = new WindMillAd();
    private String appId;

    public static WindMillAd sharedAds() { return SHARED; }
    public void initCustomMap(java.util.Map a0) {  }
    public void setIsAgeRestrictedUser(Object a0) {  }
    public void setUserGDPRConsentStatus(Object a0) {  }
    public void setDebugEnable(Object a0) {  }
    public void startWithAppId(android.content.Context context, String appId, Object config) { this.appId = appId; }
}
