/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Every member is an empty default or gives null or zero, so render never calls onRenderSuccess or
 * onRenderFail and getExpressAdView gives null, unlike the SDK, whose render reports one of them
 * and then provides the ad view.
 */
public interface TTNativeExpressAd {
    default void setSlideIntervalTime(Object a0) {  }
    default void setExpressInteractionListener(com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener a0) {  }
    default void render() {  }
    default int getImageMode() { return 0; }
    default void setCanInterruptVideoPlay(boolean a0) {  }
    default void destroy() {  }
    default android.view.View getExpressAdView() { return null; }
    default com.bytedance.sdk.openadsdk.DislikeInfo getDislikeInfo() { return null; }
    default void setDislikeDialog(Object a0) {  }
    default void setDislikeCallback(android.app.Activity a0, com.bytedance.sdk.openadsdk.TTAdDislike.DislikeInteractionCallback a1) {  }
    default int getInteractionType() { return 0; }
    default void setDownloadListener(com.bytedance.sdk.openadsdk.TTAppDownloadListener a0) {  }
    default void setVideoAdListener(com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressVideoAdListener a0) {  }
    public interface ExpressAdInteractionListener {
        default void onAdClicked(android.view.View a0, int a1) {  }
        default void onAdShow(android.view.View a0, int a1) {  }
        default void onRenderFail(android.view.View a0, String a1, int a2) {  }
        default void onRenderSuccess(android.view.View a0, float a1, float a2) {  }
    }
    public interface ExpressVideoAdListener {
        default void onVideoLoad() {  }
        default void onVideoError(int a0, int a1) {  }
        default void onVideoAdStartPlay() {  }
        default void onVideoAdContinuePlay() {  }
        default void onVideoAdPaused() {  }
        default void onVideoAdComplete() {  }
        default void onClickRetry() {  }
        default void onProgressUpdate(long a0, long a1) {  }
    }
}
