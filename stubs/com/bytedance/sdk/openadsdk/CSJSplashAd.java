/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class CSJSplashAd {
    public android.view.View getSplashView() { return null; }
    public void showSplashView(android.view.ViewGroup a0) {  }
    public void setSplashAdListener(com.bytedance.sdk.openadsdk.CSJSplashAd.SplashAdListener a0) {  }
    public interface SplashAdListener {
        default void onSplashAdShow(com.bytedance.sdk.openadsdk.CSJSplashAd a0) {  }
        default void onSplashAdClick(com.bytedance.sdk.openadsdk.CSJSplashAd a0) {  }
        default void onSplashAdClose(com.bytedance.sdk.openadsdk.CSJSplashAd a0, int a1) {  }
    }
}
