package com.smart.system.webview;

import android.content.Context;

import androidx.annotation.Nullable;

/** Holds the web view library's settings, given once at the app's start. */
public class AdWebViewSdk {
    @Nullable
    private static WebPlusConfig config;

    public static void init(Context context, WebPlusConfig webPlusConfig) {
        config = webPlusConfig;
    }

    @Nullable
    public static WebPlusConfig getConfig() {
        return config;
    }
}
