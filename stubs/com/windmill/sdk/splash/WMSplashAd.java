/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.splash;

public class WMSplashAd {
    public WMSplashAd(android.app.Activity a0, com.windmill.sdk.splash.WMSplashAdRequest a1, com.windmill.sdk.splash.WMSplashAdListener a2) { }
    public boolean isReady() { return false; }
    public void loadAdAndShow(android.view.ViewGroup a0) {  }
    public void destroy() {  }
}
