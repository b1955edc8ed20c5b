/*
 * Stand-in for the Baidu union ad SDK (mobads), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    default void onLpClosed() {  }
    default void onAdFailed(int a0, String a1) {  }
    default void onAdClose() {  }
    default void onADLoaded() {  }
    default void onAdClick() {  }
    default void onNoAd(int a0, String a1) {  }
    default void onADExposureFailed() {  }
    default void onADExposed() {  }
    default void onAdCacheFailed() {  }
    default void onAdCacheSuccess() {  }
}
