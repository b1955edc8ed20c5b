/*
 * Stand-in for the Baidu union ad SDK (mobads), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.baidu.mobads.sdk.api;

public class SplashAd {
    public SplashAd(android.app.Activity a0, String a1, com.baidu.mobads.sdk.api.RequestParameters a2, com.baidu.mobads.sdk.api.SplashInteractionListener a3) { }
    public void destroy() {  }
    public void setAppSid(Object a0) {  }
    public void loadAndShow(android.view.ViewGroup a0) {  }
}
