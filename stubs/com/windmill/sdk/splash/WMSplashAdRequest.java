/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.splash;

public class WMSplashAdRequest {
    public WMSplashAdRequest(Object a0, String a1, java.util.Map a2) { }
    public void setDisableAutoHideAd(boolean a0) {  }
}
