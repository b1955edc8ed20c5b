/*
 * Keeps one lazily read WebView default user agent per store, which ad requests fetch through
 * getWebViewUaPreference.
 */
package com.smart.system.commonlib.data;

import android.content.Context;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContext;

/** Stored values the ad requests read: the WebView user agent. */
public class AdDataStore {

    private final WebViewUaPreference webViewUaPreference = new WebViewUaPreference();

    public WebViewUaPreference getWebViewUaPreference() {
        return webViewUaPreference;
    }

    /** The default WebView user agent, read once and kept. */
    public static class WebViewUaPreference {
        private String userAgent;

        @Nullable
        public synchronized String getDefaultUserAgent() {
            // The agent is read once and kept. When no context is available yet, null is returned
            // and nothing is kept, so a later call tries again.
            if (userAgent == null) {
                Context context = AppContext.getContext();
                if (context == null) {
                    return null;
                }
                try {
                    userAgent = WebSettings.getDefaultUserAgent(context);
                } catch (Exception e) {
                    // If WebSettings throws, the JVM's http.agent property is used, or an empty
                    // string when it is unset, and that value is kept.
                    userAgent = System.getProperty("http.agent", "");
                }
            }
            return userAgent;
        }
    }
}
