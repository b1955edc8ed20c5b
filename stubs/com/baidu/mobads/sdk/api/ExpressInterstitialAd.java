/*
 * Stand-in for the Baidu union ad SDK (mobads), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.baidu.mobads.sdk.api;

public class ExpressInterstitialAd {
    public ExpressInterstitialAd(android.app.Activity a0, Object a1) { }
    public void setAppSid(Object a0) {  }
    public void setLoadListener(com.baidu.mobads.sdk.api.ExpressInterstitialListener a0) {  }
    public void show(android.app.Activity a0) {  }
    public void load() {  }
}
