/*
 * A WebView that routes page events to at most one WebViewCallback. Its own WebViewClient,
 * WebChromeClient and download listener each check the callback for null and forward to it. The
 * first URL loaded with headers, or posted, is kept as originalUrl and passed to the callback on
 * each navigation, so it can compare later URLs with the starting page. The other methods wrap
 * settings, JS bridges, back navigation and pause/resume.
 */
package com.smart.system.webview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import web.WebViewCallback;
import web.WebViewConfigFactory;

/** The app's web view: forwards page events to one {@link WebViewCallback}, and goes back in its history. */
public class AdWebView extends WebView {

    /**
     * While unset, every event is dropped and no navigation is overridden.
     */
    @Nullable
    private WebViewCallback callback;
    /**
     * Set only by the first loadUrl-with-headers or postUrl call and never replaced, so later
     * loads do not change it.
     */
    @Nullable
    private String originalUrl;

    public AdWebView(Context context) {
        super(context);
        init();
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors, so the clients are installed as the view is created.
     */
    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Without a callback this returns false and the WebView loads the URL itself;
                // otherwise the callback decides, given the new URL and the starting URL.
                return callback != null && callback.shouldOverrideUrlLoading(view, request.getUrl().toString(), originalUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (callback != null) {
                    callback.onWebViewPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) {
                    callback.onWebViewPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (callback != null) {
                    callback.onWebViewReceivedHttpError(view, request, errorResponse);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (callback != null) {
                    callback.onWebViewProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (callback != null) {
                    callback.onWebViewReceivedTitle(view, title);
                }
            }
        });
        // Download links are only handed to the callback; with none set, the download request is
        // ignored.
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            if (callback != null) {
                callback.handleWebViewDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public void setWebViewCallback(@Nullable WebViewCallback callback) {
        this.callback = callback;
    }

    /**
     * The config object applies itself to this view's WebSettings.
     */
    public void applyConfig(WebViewConfigFactory.Config config) {
        config.applyTo(getSettings());
    }

    public void addJsInterface(Object object, String name) {
        addJavascriptInterface(object, name);
    }

    public void setTextZoom(int textZoom) {
        getSettings().setTextZoom(textZoom);
    }

    @Override
    public void loadUrl(String url, java.util.Map<String, String> additionalHttpHeaders) {
        // Only the first URL is kept.
        if (originalUrl == null) {
            originalUrl = url;
        }
        // A null header map goes to the one-argument load.
        if (additionalHttpHeaders == null) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        if (originalUrl == null) {
            originalUrl = url;
        }
        super.postUrl(url, postData);
    }

    /** Goes one page back when it can; false when there is no page to go back to. */
    public boolean handleBack() {
        // True tells the caller the back press was used here; false leaves it for the caller to
        // handle.
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * These are thin names for WebView.onPause and onResume.
     */
    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }
}
