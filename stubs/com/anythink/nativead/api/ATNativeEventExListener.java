/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.nativead.api;

public interface ATNativeEventExListener extends ATNativeEventListener {
    default void onAdImpressed(com.anythink.nativead.api.ATNativeAdView a0, com.anythink.core.api.ATAdInfo a1) {  }
    default void onAdClicked(com.anythink.nativead.api.ATNativeAdView a0, com.anythink.core.api.ATAdInfo a1) {  }
    default void onAdVideoStart(com.anythink.nativead.api.ATNativeAdView a0) {  }
    default void onAdVideoEnd(com.anythink.nativead.api.ATNativeAdView a0) {  }
    default void onAdVideoProgress(com.anythink.nativead.api.ATNativeAdView a0, int a1) {  }
    default void onDeeplinkCallback(com.anythink.nativead.api.ATNativeAdView a0, com.anythink.core.api.ATAdInfo a1, boolean a2) {  }
    default void onAdActReward(com.anythink.core.api.ATAdInfo a0, int a1) {  }
    default void onAdActRewardSuccess(com.anythink.core.api.ATAdInfo a0) {  }
}
