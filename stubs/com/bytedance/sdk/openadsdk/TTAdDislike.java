/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdDislike {
    public void showDislikeDialog() {  }
    public void setDislikeInteractionCallback(com.bytedance.sdk.openadsdk.TTAdDislike.DislikeInteractionCallback a0) {  }
    public interface DislikeInteractionCallback {
        default void onSelected(int a0, String a1, boolean a2) {  }
        default void onCancel() {  }
        default void onShow() {  }
    }
}
