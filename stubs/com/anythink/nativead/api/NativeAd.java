/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.nativead.api;

public class NativeAd {
    public boolean isNativeExpress() { return false; }
    public com.anythink.core.api.IATThirdPartyMaterial getAdMaterial() { return null; }
    public com.anythink.core.api.ATAdInfo getAdInfo() { return null; }
    public void destory() {  }
    public void onPause() {  }
    public void onResume() {  }
    public void renderAdContainer(com.anythink.nativead.api.ATNativeView a0, android.view.View a1) {  }
    public void prepare(com.anythink.nativead.api.ATNativeView a0, com.anythink.nativead.api.ATNativePrepareInfo a1) {  }
    public void setNativeEventListener(com.anythink.nativead.api.ATNativeEventListener a0) {  }
    public void setDislikeCallbackListener(com.anythink.nativead.api.ATNativeDislikeListener a0) {  }
    public void setAdDownloadListener(com.anythink.china.api.ATAppDownloadListener a0) {  }
    public int getDownloadStatus() { return 0; }
    public int getDownloadProgress() { return 0; }
}
