/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 * Told how the SDK's plug-in download and install go.
 */
package com.bytedance.android.dy.sdk.platform;

public class PluginStateListener {
    public void onDownLoadStart() {
    }

    public void onDownLoadFailed() {
    }

    public void onDownLoadSuccess() {
    }

    public void onInstallStart() {
    }

    public void onInstallFailed(int error) {
    }

    public void onInstallSuccess() {
    }
}
