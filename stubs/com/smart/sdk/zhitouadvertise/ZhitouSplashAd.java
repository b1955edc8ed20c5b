/*
 * Stand-in for the maker's own Zhitou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.smart.sdk.zhitouadvertise;

public class ZhitouSplashAd {
    public void destroy() {  }
    public void loadSplashAd(android.app.Activity a0, com.smart.sdk.zhitouadvertise.ZhitouSplashRequest a1, com.smart.sdk.zhitouadvertise.ZhitouSplashAd.SplashLoadListener a2) {  }
    public interface SplashLoadListener {
        default void onError(int a0, String a1) {  }
        default void onSplashAdLoad(com.smart.sdk.zhitouadvertise.ZhitouSplashView a0) {  }
    }
}
