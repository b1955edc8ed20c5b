/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 * start() succeeds when init() was given an app key; the listeners hear the result. No plug-in is
 * downloaded.
 */
package com.bytedance.android.dy.sdk;

import com.bytedance.android.dy.sdk.api.InitializeListener;
import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.internal.awemeopen.VideoInitConfig;
import com.bytedance.android.dy.sdk.platform.PluginStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DouYinSDK {
    private static final DouYinSDK INSTANCE = new DouYinSDK();

    private final List<InitializeListener> listeners = new CopyOnWriteArrayList<>();
    private SdkInitConfig config;
    private VideoInitConfig videoConfig;
    private boolean ready;

    public static DouYinSDK getInstance() {
        return INSTANCE;
    }

    public void intVideoConfig(VideoInitConfig videoInitConfig) {
        this.videoConfig = videoInitConfig;
    }

    public void registerPluginLoadListener(PluginStateListener listener) {
    }

    public void init(SdkInitConfig sdkInitConfig) {
        this.config = sdkInitConfig;
        if (sdkInitConfig.listener != null) {
            listeners.add(sdkInitConfig.listener);
        }
    }

    public void registerInitializeListener(InitializeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        ready = config != null && config.appKey != null && !config.appKey.isEmpty();
        for (InitializeListener listener : listeners) {
            if (ready) {
                listener.success();
            } else {
                listener.fail(-1);
            }
        }
    }

    public boolean isSVideoReady() {
        return ready;
    }
}
