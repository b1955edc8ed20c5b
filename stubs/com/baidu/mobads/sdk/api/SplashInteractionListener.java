/*
 * Stand-in for the Baidu union ad SDK (mobads), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    default void onAdDismissed() {  }
    default void onAdFailed(String a0) {  }
    default void onAdPresent() {  }
    default void onAdClick() {  }
    default void onAdSkip() {  }
    default void onAdExposed() {  }
    default void onAdCacheSuccess() {  }
    default void onAdCacheFailed() {  }
    default void onADLoaded() {  }
    default void onLpClosed() {  }
}
