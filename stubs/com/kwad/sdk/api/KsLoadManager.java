/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.kwad.sdk.api;

public class KsLoadManager {
    /**
     * Each load method down to loadSplashScreenAd ignores its arguments and never calls its
     * listener, whereas the Kuaishou SDK answers a load through the listener's onError or load
     * callback.
     */
    public void loadDrawAd(com.kwad.sdk.api.KsScene a0, com.kwad.sdk.api.KsLoadManager.DrawAdListener a1) {  }
    public void loadNativeAd(com.kwad.sdk.api.KsScene a0, com.kwad.sdk.api.KsLoadManager.NativeAdListener a1) {  }
    public void loadConfigFeedAd(com.kwad.sdk.api.KsScene a0, com.kwad.sdk.api.KsLoadManager.FeedAdListener a1) {  }
    public void loadFullScreenVideoAd(com.kwad.sdk.api.KsScene a0, com.kwad.sdk.api.KsLoadManager.FullScreenVideoAdListener a1) {  }
    public void loadInterstitialAd(com.kwad.sdk.api.KsScene a0, com.kwad.sdk.api.KsLoadManager.InterstitialAdListener a1) {  }
    public void loadRewardVideoAd(com.kwad.sdk.api.KsScene a0, com.kwad.sdk.api.KsLoadManager.RewardVideoAdListener a1) {  }
    public void loadSplashScreenAd(com.kwad.sdk.api.KsScene a0, com.kwad.sdk.api.KsLoadManager.SplashScreenAdListener a1) {  }
    public interface DrawAdListener {
        default void onDrawAdLoad(java.util.List<com.kwad.sdk.api.KsDrawAd> a0) {  }
        default void onError(int a0, String a1) {  }
    }
    public interface FeedAdListener {
        default void onError(int a0, String a1) {  }
        default void onFeedAdLoad(java.util.List<com.kwad.sdk.api.KsFeedAd> a0) {  }
    }
    public interface FullScreenVideoAdListener {
        default void onError(int a0, String a1) {  }
        default void onFullScreenVideoAdLoad(java.util.List<com.kwad.sdk.api.KsFullScreenVideoAd> a0) {  }
        default void onFullScreenVideoResult(java.util.List<com.kwad.sdk.api.KsFullScreenVideoAd> a0) {  }
    }
    public interface InterstitialAdListener {
        default void onError(int a0, String a1) {  }
        default void onRequestResult(int a0) {  }
        default void onInterstitialAdLoad(java.util.List<com.kwad.sdk.api.KsInterstitialAd> a0) {  }
    }
    public interface NativeAdListener {
        default void onError(int a0, String a1) {  }
        default void onNativeAdLoad(java.util.List<com.kwad.sdk.api.KsNativeAd> a0) {  }
    }
    public interface RewardVideoAdListener {
        default void onError(int a0, String a1) {  }
        default void onRewardVideoResult(java.util.List<com.kwad.sdk.api.KsRewardVideoAd> a0) {  }
        default void onRewardVideoAdLoad(java.util.List<com.kwad.sdk.api.KsRewardVideoAd> a0) {  }
    }
    public interface SplashScreenAdListener {
        default void onError(int a0, String a1) {  }
        default void onRequestResult(int a0) {  }
        default void onSplashScreenAdLoad(com.kwad.sdk.api.KsSplashScreenAd a0) {  }
    }
    // Content part: the entry card and the content page of the Kuaishou content SDK.
    public interface EntryElementListener<T> {
        void onError(int code, String message);

        void onEntryLoad(T element);
    }

    /** Answers with an entry element for the scene. */
    public void loadEntryElement(com.kwad.sdk.api.KsScene scene, EntryElementListener<com.kwad.sdk.api.KsEntryElement> listener) {
        // The scene is ignored and onEntryLoad runs at once on the caller's thread, so onError is
        // never called and every scene gets the same element.
        listener.onEntryLoad(new com.kwad.sdk.api.KsEntryElement());
    }

    /** The content page of the scene. */
    public com.kwad.sdk.api.KsContentPage loadContentPage(com.kwad.sdk.api.KsScene scene) {
        return new com.kwad.sdk.api.KsContentPage();
    }
}
