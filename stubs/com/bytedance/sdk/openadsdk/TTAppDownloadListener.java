/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    default void onIdle() {  }
    default void onDownloadActive(long a0, long a1, String a2, String a3) {  }
    default void onDownloadFailed(long a0, long a1, String a2, String a3) {  }
    default void onDownloadFinished(long a0, String a1, String a2) {  }
    default void onDownloadPaused(long a0, long a1, String a2, String a3) {  }
    default void onInstalled(String a0, String a1) {  }
}
