/*
 * Stand-in for the GDT/Youlianghui (Tencent union ad SDK), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.qq.e.ads.nativ;

public class NativeExpressAD {
    public NativeExpressAD(android.content.Context a0, com.qq.e.ads.nativ.ADSize a1, Object a2, com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener a3, Object a4) { }
    public NativeExpressAD(android.content.Context a0, com.qq.e.ads.nativ.ADSize a1, Object a2, com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener a3) { }
    /**
     * loadAD does nothing, so the listener never gets onADLoaded or onNoAD, unlike the Tencent
     * SDK, which answers a load.
     */
    public void loadAD(int a0) {  }
    public interface NativeExpressADListener {
        default void onADClicked(com.qq.e.ads.nativ.NativeExpressADView a0) {  }
        default void onADClosed(com.qq.e.ads.nativ.NativeExpressADView a0) {  }
        default void onADExposure(com.qq.e.ads.nativ.NativeExpressADView a0) {  }
        default void onADLoaded(java.util.List<com.qq.e.ads.nativ.NativeExpressADView> a0) {  }
        default void onNoAD(com.qq.e.comm.util.AdError a0) {  }
        default void onRenderFail(com.qq.e.ads.nativ.NativeExpressADView a0) {  }
        default void onRenderSuccess(com.qq.e.ads.nativ.NativeExpressADView a0) {  }
        default void onADLeftApplication(com.qq.e.ads.nativ.NativeExpressADView a0) {  }
    }
}
