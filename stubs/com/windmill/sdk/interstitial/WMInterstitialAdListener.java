/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.interstitial;

public interface WMInterstitialAdListener {
    default void onInterstitialAdLoadError(com.windmill.sdk.WindMillError a0, String a1) {  }
    default void onInterstitialAdClicked(com.windmill.sdk.models.AdInfo a0) {  }
    default void onInterstitialAdClosed(com.windmill.sdk.models.AdInfo a0) {  }
    default void onInterstitialAdLoadSuccess(String a0) {  }
    default void onInterstitialAdPlayStart(com.windmill.sdk.models.AdInfo a0) {  }
    default void onInterstitialAdPlayEnd(com.windmill.sdk.models.AdInfo a0) {  }
    default void onInterstitialAdPlayError(com.windmill.sdk.WindMillError a0, String a1) {  }
}
