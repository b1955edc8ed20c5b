/*
 * Stand-in for the Sigmob ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.sigmob.windad.interstitial;

public interface WindInterstitialAdListener {
    default void onInterstitialAdLoadError(com.sigmob.windad.WindAdError a0, String a1) {  }
    default void onInterstitialAdLoadSuccess(String a0) {  }
    default void onInterstitialAdPlayStart(String a0) {  }
    default void onInterstitialAdPreLoadFail(String a0) {  }
    default void onInterstitialAdPreLoadSuccess(String a0) {  }
    default void onInterstitialAdClicked(String a0) {  }
    default void onInterstitialAdClosed(String a0) {  }
    default void onInterstitialAdPlayEnd(String a0) {  }
    default void onInterstitialAdPlayError(com.sigmob.windad.WindAdError a0, String a1) {  }
}
