/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class TTNativeAd {
    public String getTitle() { return null; }
    public java.util.List<com.bytedance.sdk.openadsdk.TTImage> getImageList() { return null; }
    public void registerViewForInteraction(Object a0, java.util.List a1, java.util.List a2, com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener a3) {  }
    public int getInteractionType() { return 0; }
    public void setDownloadListener(com.bytedance.sdk.openadsdk.TTAppDownloadListener a0) {  }
    public com.bytedance.sdk.openadsdk.TTImage getIcon() { return null; }
    public void setActivityForDownloadApp(android.app.Activity a0) {  }
    public void registerViewForInteraction(Object a0, java.util.List a1, java.util.List a2, android.widget.ImageView a3, com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener a4) {  }
    public void registerViewForInteraction(android.app.Activity a0, android.view.ViewGroup a1, java.util.List a2, java.util.List a3, java.util.List a4, com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener a5, com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder a6) {  }
    public com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager getMediationManager() { return null; }
    public android.view.View getAdView() { return null; }
    public String getSource() { return null; }
    public interface AdInteractionListener {
        default void onAdClicked(android.view.View a0, com.bytedance.sdk.openadsdk.TTNativeAd a1) {  }
        default void onAdCreativeClick(android.view.View a0, com.bytedance.sdk.openadsdk.TTNativeAd a1) {  }
        default void onAdShow(com.bytedance.sdk.openadsdk.TTNativeAd a0) {  }
    }
}
