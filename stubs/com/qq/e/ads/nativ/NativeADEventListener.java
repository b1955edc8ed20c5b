/*
 * Stand-in for the GDT/Youlianghui (Tencent union ad SDK), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.qq.e.ads.nativ;

public interface NativeADEventListener {
    default void onADClicked() {  }
    default void onADError(com.qq.e.comm.util.AdError a0) {  }
    default void onADStatusChanged() {  }
    default void onADExposed() {  }
}
