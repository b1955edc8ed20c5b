/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk.natives;

public class WMNativeAdData {
    public boolean isExpressAd() { return false; }
    public int getAdPatternType() { return 0; }
    public int getNetworkId() { return 0; }
    public void destroy() {  }
    public void render() {  }
    public android.view.View getExpressAdView() { return null; }
    public void setInteractionListener(com.windmill.sdk.natives.WMNativeAdData.NativeAdInteractionListener a0) {  }
    public void setMediaListener(com.windmill.sdk.natives.WMNativeAdData.NativeADMediaListener a0) {  }
    public int getInteractionType() { return 0; }
    public void setDownloadListener(com.windmill.sdk.natives.WMNativeAdData.AppDownloadListener a0) {  }
    public void setDislikeInteractionCallback(android.app.Activity a0, com.windmill.sdk.natives.WMNativeAdData.DislikeInteractionCallback a1) {  }
    public String getTitle() { return null; }
    public String getDesc() { return null; }
    public String getIconUrl() { return null; }
    public String getCTAText() { return null; }
    public android.graphics.Bitmap getAdLogo() { return null; }
    public android.view.View getAdChoice() { return null; }
    public void setAdLogoParams(Object a0) {  }
    public com.windmill.sdk.natives.WMImage getVideoCoverImage() { return null; }
    public java.util.List<com.windmill.sdk.natives.WMImage> getImageList() { return null; }
    public com.windmill.sdk.natives.WMNativeAdData.AppInfo getAppInfo() { return null; }
    public void connectAdToView(android.app.Activity a0, com.windmill.sdk.natives.WMNativeAdContainer a1, Object a2) {  }
    public void registerViewBidder(com.windmill.sdk.natives.WMViewBinder a0) {  }
    public void bindViewForInteraction(android.content.Context a0, android.view.View a1, java.util.List a2, java.util.List a3, android.view.View a4) {  }
    public void bindMediaView(android.content.Context a0, android.view.ViewGroup a1) {  }
    public int getVideoWidth() { return 0; }
    public int getVideoHeight() { return 0; }
    public interface AppDownloadListener {
        default void onDownloadActive(long a0, long a1, String a2, String a3) {  }
        default void onDownloadFailed(long a0, long a1, String a2, String a3) {  }
        default void onDownloadFinished(long a0, String a1, String a2) {  }
        default void onDownloadPaused(long a0, long a1, String a2, String a3) {  }
        default void onIdle() {  }
        default void onInstalled(String a0, String a1) {  }
    }
    public static class AppInfo {
        public String getAppName() { return null; }
        public String getDeveloperName() { return null; }
        public String getPrivacyUrl() { return null; }
        public String getAppVersion() { return null; }
        public String getFunctionDescUrl() { return null; }
        public String getPermissionInfoUrl() { return null; }
    }
    public interface DislikeInteractionCallback {
        default void onSelected(int a0, String a1, boolean a2) {  }
        default void onCancel() {  }
        default void onShow() {  }
    }
    public interface NativeADMediaListener {
        default void onVideoCompleted() {  }
        default void onVideoError(com.windmill.sdk.WindMillError a0) {  }
        default void onVideoLoad() {  }
        default void onVideoPause() {  }
        default void onVideoResume() {  }
        default void onVideoStart() {  }
    }
    public interface NativeAdInteractionListener {
        default void onADExposed(com.windmill.sdk.models.AdInfo a0) {  }
        default void onADClicked(com.windmill.sdk.models.AdInfo a0) {  }
        default void onADError(com.windmill.sdk.models.AdInfo a0, com.windmill.sdk.WindMillError a1) {  }
        default void onADRenderSuccess(com.windmill.sdk.models.AdInfo a0, android.view.View a1, float a2, float a3) {  }
    }
}
