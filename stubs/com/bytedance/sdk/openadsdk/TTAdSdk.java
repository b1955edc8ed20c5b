/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    public static void init(android.content.Context a0, com.bytedance.sdk.openadsdk.TTAdConfig a1) {  }
    public static void start(com.bytedance.sdk.openadsdk.TTAdSdk.Callback a0) {  }
    public static com.bytedance.sdk.openadsdk.TTAdManager getAdManager() { return null; }
    public interface Callback {
        default void success() {  }
        default void fail(int a0, String a1) {  }
    }
}
