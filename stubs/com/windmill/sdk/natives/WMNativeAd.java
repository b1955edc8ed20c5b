/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.natives;

public class WMNativeAd {
    public WMNativeAd(android.content.Context a0, com.windmill.sdk.natives.WMNativeAdRequest a1) { }
    public void destroy() {  }
    public void loadAd(com.windmill.sdk.natives.WMNativeAd.NativeAdLoadListener a0) {  }
    public java.util.List<com.windmill.sdk.natives.WMNativeAdData> getNativeADDataList() { return null; }
    public java.util.List<com.windmill.sdk.models.AdInfo> checkValidAdCaches() { return new java.util.ArrayList<>(); }
    public interface NativeAdLoadListener {
        default void onError(com.windmill.sdk.WindMillError a0, String a1) {  }
        default void onFeedAdLoad(String a0) {  }
    }
}
