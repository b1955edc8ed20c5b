/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.nativead.api;

public interface ATNativeDislikeListener {
    default void onAdCloseButtonClick(com.anythink.nativead.api.ATNativeAdView a0, com.anythink.core.api.ATAdInfo a1) {  }
}
