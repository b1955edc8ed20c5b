/*
 * Stand-in for the CSJ/Pangle ad SDK (ByteDance open ad SDK), which no registry serves: only the members the
 * ad module calls. No key, no network: a load answers with a plain ad made from the request, or with the
 * error callback when the slot has no fill (a code id that starts with "nofill").
 */
package com.bytedance.sdk.openadsdk;

/** The SDK's own "not interested" choice: showing it reports the first reason as chosen. */
public class TTAdDislike {
    private DislikeInteractionCallback callback;

    public TTAdDislike() {
    }

    TTAdDislike(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        if (callback != null) {
            callback.onShow();
            callback.onSelected(0, "不感兴趣", false);
        }
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) { this.callback = callback; }

    public interface DislikeInteractionCallback {
        default void onSelected(int a0, String a1, boolean a2) {  }
        default void onCancel() {  }
        default void onShow() {  }
    }
}
