/*
 * Stand-in for the Sigmob ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.sigmob.windad;

public class Splash {
    public static class WindSplashAD {
        public WindSplashAD(android.app.Activity a0, com.sigmob.windad.Splash.WindSplashAdRequest a1, com.sigmob.windad.Splash.WindSplashADListener a2) { }
        public boolean isReady() { return false; }
        public void showAd(Object a0) {  }
        public void loadAdAndShow(Object a0) {  }
    }
    public interface WindSplashADListener {
        default void onSplashAdSuccessPresent() {  }
        default void onSplashAdSuccessLoad() {  }
        default void onSplashAdFailToLoad(com.sigmob.windad.WindAdError a0, String a1) {  }
        default void onSplashAdClicked() {  }
        default void onSplashClosed() {  }
    }
    public static class WindSplashAdRequest {
        public WindSplashAdRequest(Object a0, Object a1, Object a2) { }
        public void setDisableAutoHideAd(boolean a0) {  }
        public void setFetchDelay(int a0) {  }
    }
}
