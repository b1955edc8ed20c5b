/*
 * Stand-in for the Douyin open content SDK, which no registry serves: called members only.
 * The SDK's start settings: app keys, device ids, channel, privacy and the init listener.
 */
package com.bytedance.android.dy.sdk.api;

import android.app.Application;

import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;

public class SdkInitConfig {
    public final Application application;
    public final String appKey;
    public final String hostAppKey;
    public final String channel;
    public final InitializeListener listener;

    SdkInitConfig(Builder b) {
        application = b.application;
        appKey = b.appKey;
        hostAppKey = b.hostAppKey;
        channel = b.channel;
        listener = b.listener;
    }

    public static class Builder {
        final Application application;
        final String appKey;
        final String hostAppKey;
        String channel;
        InitializeListener listener;

        /**
         * This stub drops the device id and MAC, while the SDK's own builder keeps them for its
         * config.
         */
        public Builder(Application application, String appKey, String hostAppKey, String deviceId, String mac) {
            this.application = application;
            this.appKey = appKey;
            this.hostAppKey = hostAppKey;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * The privacy settings are ignored here, unlike the SDK, which applies the given config.
         */
        public Builder privacyConfig(DYPrivacyConfig config) {
            return this;
        }

        public Builder initializeListener(InitializeListener listener) {
            this.listener = listener;
            return this;
        }

        public SdkInitConfig build() {
            return new SdkInitConfig(this);
        }
    }
}
