/*
 * Stand-in for the Sigmob ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.sigmob.windad;

public class WindAds {
    private static final WindAds SHARED = new WindAds();
    public static WindAds sharedAds() { return SHARED; }
    public void startWithOptions(android.content.Context a0, com.sigmob.windad.WindAdOptions a1) {  }
    public static final String TAG = "WindAds";
}
