/*
 * Stand-in for the maker's own JJ ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.smart.jjadsdk;

public class JJAdNative {
    public void destroy() {  }
    public void loadJJExpressBannerAd(com.smart.jjadsdk.JJAdSlot a0, android.content.Context a1, com.smart.jjadsdk.JJAdNative.JJExpressAdListener a2) {  }
    public void loadJJExpressFeedAd(com.smart.jjadsdk.JJAdSlot a0, android.content.Context a1, com.smart.jjadsdk.JJAdNative.JJExpressAdListener a2) {  }
    public interface JJExpressAdListener {
        default void onError(int a0, String a1) {  }
        default void onJJExpressAdLoaded(java.util.List<com.smart.jjadsdk.JJExpressAd> a0) {  }
    }
}
