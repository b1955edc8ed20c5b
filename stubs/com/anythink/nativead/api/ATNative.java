/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.nativead.api;

public class ATNative {
    public ATNative(Object a0, Object a1, com.anythink.nativead.api.ATNativeNetworkListener a2) { }
    public ATNative(android.content.Context a0, Object a1, Object a2, com.anythink.core.api.ATAdCreateConfig a3) { }
    public void setAdListener(com.anythink.nativead.api.ATNativeNetworkListener a0) {  }
    public void setAdSourceStatusListener(com.anythink.core.api.ATAdSourceStatusListener a0) {  }
    public com.anythink.nativead.api.NativeAd getNativeAd() { return null; }
    public void setLocalExtra(java.util.Map a0) {  }
    public void makeAdRequest() {  }
}
