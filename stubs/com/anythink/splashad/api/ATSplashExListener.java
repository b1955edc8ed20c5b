/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.splashad.api;

public interface ATSplashExListener {
    default void onAdLoaded(boolean a0) {  }
    default void onNoAdError(com.anythink.core.api.AdError a0) {  }
    default void onAdShow(com.anythink.core.api.ATAdInfo a0) {  }
    default void onAdClick(com.anythink.core.api.ATAdInfo a0) {  }
    default void onAdDismiss(com.anythink.core.api.ATAdInfo a0, com.anythink.splashad.api.ATSplashAdExtraInfo a1) {  }
    default void onAdLoadTimeout() {  }
    default void onDeeplinkCallback(com.anythink.core.api.ATAdInfo a0, boolean a1) {  }
    default void onDownloadConfirm(android.content.Context a0, com.anythink.core.api.ATAdInfo a1, com.anythink.core.api.ATNetworkConfirmInfo a2) {  }
    default void onSplashAdReward(com.anythink.core.api.ATAdInfo a0) {  }
}
