/*
 * Stand-in for the maker's own JJ ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.smart.jjadsdk;

public class JJExpressAd {
    public String getAdCp() { return null; }
    public android.view.View getJJExpressBannerAdView() { return null; }
    public void render(boolean a0) {  }
    public void setJJExpressAdInteractionListener(com.smart.jjadsdk.JJExpressAd.JJExpressAdInteractionListener a0) {  }
    public void setJJExpressDownloadListener(com.smart.jjadsdk.JJDownloadListener a0) {  }
    public android.view.View getmJJExpressFeedAdView() { return null; }
    public interface JJExpressAdInteractionListener {
        default void onAdClicked() {  }
        default void onAdShow() {  }
        default void onRenderFail() {  }
        default void onRenderSuccess() {  }
        default void onAdClosed() {  }
    }
}
