/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.splashad.api;

public class ATSplashAd {
    public ATSplashAd(android.app.Activity a0, String a1, com.anythink.splashad.api.ATSplashExListener a2, int a3, Object a4) { }
    public void show(android.app.Activity a0, android.view.ViewGroup a1) {  }
    public void setLocalExtra(java.util.Map a0) {  }
    public boolean isAdReady() { return false; }
    public void loadAd() {  }
}
