/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.splash;

public class IWMSplashEyeAd {
    public void destroy() {  }
}
