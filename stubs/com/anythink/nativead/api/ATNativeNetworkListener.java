/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.nativead.api;

public interface ATNativeNetworkListener {
    default void onNativeAdLoaded() {  }
    default void onNativeAdLoadFail(com.anythink.core.api.AdError a0) {  }
}
