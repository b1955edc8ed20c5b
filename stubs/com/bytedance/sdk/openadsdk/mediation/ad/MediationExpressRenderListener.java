/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface MediationExpressRenderListener {
    default void onRenderSuccess(android.view.View a0, float a1, float a2, boolean a3) {  }
    default void onRenderFail(android.view.View a0, String a1, int a2) {  }
    default void onAdClick() {  }
    default void onAdShow() {  }
}
