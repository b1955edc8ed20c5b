/*
 * Stand-in for the CSJ/Pangle ad SDK (ByteDance open ad SDK), which no registry serves: only the members the
 * ad module calls. No key, no network: a load answers with a plain ad made from the request, or with the
 * error callback when the slot has no fill (a code id that starts with "nofill").
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(android.content.Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Starts after init; a start without init fails like the SDK's. */
    public static void start(Callback callback) {
        if (config == null) {
            callback.fail(4000, "init first");
        } else {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() { return MANAGER; }

    public interface Callback {
        default void success() {  }
        default void fail(int a0, String a1) {  }
    }
}
