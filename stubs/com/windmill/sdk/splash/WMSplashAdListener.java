/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.splash;

public interface WMSplashAdListener {
    default void onSplashAdClicked(com.windmill.sdk.models.AdInfo a0) {  }
    default void onSplashAdFailToLoad(com.windmill.sdk.WindMillError a0, String a1) {  }
    default void onSplashAdFailToPresent(com.windmill.sdk.WindMillError a0, String a1) {  }
    default void onSplashAdSuccessLoad(String a0) {  }
    default void onSplashAdSuccessPresent(com.windmill.sdk.models.AdInfo a0) {  }
    default void onSplashClosed(com.windmill.sdk.models.AdInfo a0, com.windmill.sdk.splash.IWMSplashEyeAd a1) {  }
}
