/*
 * Stand-in for the maker's own Zhitou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.smart.sdk.zhitouadvertise;

public class JJZhitouAdSDK {
    public static void setAppStatAgent(com.smart.sdk.zhitouadvertise.JJZhitouAdSDK.AppStatAgent agent) { appStatAgent = agent; }
    public static void init(com.smart.sdk.zhitouadvertise.JJZhitouAdConfig a0) {  }
    public static AppStatAgent appStatAgent;
    public static com.smart.sdk.zhitouadvertise.ZhitouSplashAd createSplashAd(android.app.Activity activity) { return new ZhitouSplashAd(); }
    public static class AppStatAgent {
        public void onEvent(android.content.Context a0, String a1) {  }
        public void onEvent(android.content.Context a0, String a1, String a2) {  }
        public void onEvent(android.content.Context a0, String a1, java.util.Map<String,String> a2) {  }
    }
}
