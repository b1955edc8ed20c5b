package web;

import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

/** The settings the app's web pages run with: JavaScript, DOM storage, zoom and the user agent. */
public class WebViewConfigFactory {

    private static final WebViewConfigFactory INSTANCE = new WebViewConfigFactory();

    public static WebViewConfigFactory getInstance() {
        return INSTANCE;
    }

    /** A config with the given user agent (none: the web view's own). */
    public Config create(@Nullable String userAgent) {
        return new Config(userAgent);
    }

    public static class Config {
        @Nullable
        private final String userAgent;

        Config(@Nullable String userAgent) {
            this.userAgent = userAgent;
        }

        @Nullable
        public String getUserAgent() {
            return userAgent;
        }

        public void applyTo(WebSettings settings) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(false);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            if (!TextUtils.isEmpty(userAgent)) {
                settings.setUserAgentString(userAgent);
            }
        }
    }
}
