/*
 * Stand-in for the GDT/Youlianghui (Tencent union ad SDK), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.qq.e.ads.nativ;

public interface NativeADMediaListener {
    default void onVideoClicked() {  }
    default void onVideoCompleted() {  }
    default void onVideoError(com.qq.e.comm.util.AdError a0) {  }
    default void onVideoInit() {  }
    default void onVideoLoading() {  }
    default void onVideoReady() {  }
    default void onVideoLoaded(int a0) {  }
    default void onVideoStart() {  }
    default void onVideoPause() {  }
    default void onVideoResume() {  }
    default void onVideoStop() {  }
}
