/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    public void loadRewardVideoAd(com.bytedance.sdk.openadsdk.AdSlot a0, com.bytedance.sdk.openadsdk.TTAdNative.RewardVideoAdListener a1) {  }
    public void loadDrawFeedAd(com.bytedance.sdk.openadsdk.AdSlot a0, com.bytedance.sdk.openadsdk.TTAdNative.DrawFeedAdListener a1) {  }
    public void loadBannerExpressAd(com.bytedance.sdk.openadsdk.AdSlot a0, com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener a1) {  }
    public void loadNativeExpressAd(com.bytedance.sdk.openadsdk.AdSlot a0, com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener a1) {  }
    public void loadExpressDrawFeedAd(com.bytedance.sdk.openadsdk.AdSlot a0, com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener a1) {  }
    public void loadFeedAd(com.bytedance.sdk.openadsdk.AdSlot a0, com.bytedance.sdk.openadsdk.TTAdNative.FeedAdListener a1) {  }
    public void loadFullScreenVideoAd(com.bytedance.sdk.openadsdk.AdSlot a0, com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener a1) {  }
    public void loadNativeAd(com.bytedance.sdk.openadsdk.AdSlot a0, com.bytedance.sdk.openadsdk.TTAdNative.NativeAdListener a1) {  }
    public void loadSplashAd(com.bytedance.sdk.openadsdk.AdSlot a0, com.bytedance.sdk.openadsdk.TTAdNative.CSJSplashAdListener a1) {  }
    public void loadSplashAd(com.bytedance.sdk.openadsdk.AdSlot a0, com.bytedance.sdk.openadsdk.TTAdNative.CSJSplashAdListener a1, int a2) {  }
    public interface CSJSplashAdListener {
        default void onSplashLoadSuccess(com.bytedance.sdk.openadsdk.CSJSplashAd a0) {  }
        default void onSplashLoadFail(com.bytedance.sdk.openadsdk.CSJAdError a0) {  }
        default void onSplashRenderFail(com.bytedance.sdk.openadsdk.CSJSplashAd a0, com.bytedance.sdk.openadsdk.CSJAdError a1) {  }
        default void onSplashRenderSuccess(com.bytedance.sdk.openadsdk.CSJSplashAd a0) {  }
    }
    public interface DrawFeedAdListener {
        default void onError(int a0, String a1) {  }
        default void onDrawFeedAdLoad(java.util.List<com.bytedance.sdk.openadsdk.TTDrawFeedAd> a0) {  }
    }
    public interface FeedAdListener {
        default void onError(int a0, String a1) {  }
        default void onFeedAdLoad(java.util.List<com.bytedance.sdk.openadsdk.TTFeedAd> a0) {  }
    }
    public interface FullScreenVideoAdListener {
        default void onError(int a0, String a1) {  }
        default void onFullScreenVideoCached() {  }
        default void onFullScreenVideoCached(com.bytedance.sdk.openadsdk.TTFullScreenVideoAd a0) {  }
        default void onFullScreenVideoAdLoad(com.bytedance.sdk.openadsdk.TTFullScreenVideoAd a0) {  }
    }
    public interface NativeAdListener {
        default void onError(int a0, String a1) {  }
        default void onNativeAdLoad(java.util.List<com.bytedance.sdk.openadsdk.TTNativeAd> a0) {  }
    }
    public interface NativeExpressAdListener {
        default void onError(int a0, String a1) {  }
        default void onNativeExpressAdLoad(java.util.List<com.bytedance.sdk.openadsdk.TTNativeExpressAd> a0) {  }
    }
    public interface RewardVideoAdListener {
        default void onError(int a0, String a1) {  }
        default void onRewardVideoAdLoad(com.bytedance.sdk.openadsdk.TTRewardVideoAd a0) {  }
        default void onRewardVideoCached() {  }
        default void onRewardVideoCached(com.bytedance.sdk.openadsdk.TTRewardVideoAd a0) {  }
    }
}
