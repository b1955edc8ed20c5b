/*
 * Stand-in for the GDT/Youlianghui (Tencent union ad SDK), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.qq.e.comm.managers;

public class GDTAdSdk {
    public static void initWithoutStart(android.content.Context a0, String a1) {  }
    public static void start(com.qq.e.comm.managers.GDTAdSdk.OnStartListener listener) { listener.onStartSuccess(); }
    public interface OnStartListener {
        default void onStartFailed(Exception a0) {  }
        default void onStartSuccess() {  }
    }
}
