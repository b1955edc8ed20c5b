/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class TTDrawFeedAd extends TTFeedAd {
    public void destroy() {  }
    public int getInteractionType() { return 0; }
    public int getImageMode() { return 0; }
    public String getTitle() { return null; }
    public String getDescription() { return null; }
    public com.bytedance.sdk.openadsdk.TTImage getIcon() { return null; }
    public String getSource() { return null; }
    public android.graphics.Bitmap getAdLogo() { return null; }
    public java.util.List<com.bytedance.sdk.openadsdk.TTImage> getImageList() { return null; }
    public int getAdViewHeight() { return 0; }
    public int getAdViewWidth() { return 0; }
    public com.bytedance.sdk.openadsdk.ComplianceInfo getComplianceInfo() { return null; }
    public android.view.View getAdView() { return null; }
    public void setCanInterruptVideoPlay(boolean a0) {  }
    public com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager getMediationManager() { return null; }
    public void registerViewForInteraction(android.view.ViewGroup a0, java.util.List a1, java.util.List a2, com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener a3) {  }
    public void setDownloadListener(com.bytedance.sdk.openadsdk.TTAppDownloadListener a0) {  }
    public void setDrawVideoListener(com.bytedance.sdk.openadsdk.TTDrawFeedAd.DrawVideoListener a0) {  }
    public com.bytedance.sdk.openadsdk.TTAdDislike getDislikeDialog(android.app.Activity a0) { return null; }
    public void setExpressRenderListener(com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener a0) {  }
    public void render() {  }
    public void registerViewForInteraction(android.app.Activity a0, android.view.ViewGroup a1, java.util.List a2, java.util.List a3, Object a4, com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder a5) {  }
    public void setVideoAdListener(com.bytedance.sdk.openadsdk.TTFeedAd.VideoAdListener a0) {  }
    public interface DrawVideoListener {
        default void onClickRetry() {  }
        default void onClick() {  }
    }
}
