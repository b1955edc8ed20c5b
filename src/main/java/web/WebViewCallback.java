package web;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/** What a page host hears from its web view. */
public interface WebViewCallback {
    void onWebViewProgressChanged(WebView view, int newProgress);

    void onWebViewReceivedTitle(WebView view, String title);

    void onWebViewPageFinished(WebView view, String url);

    void onWebViewPageStarted(WebView view, String url, Bitmap favicon);

    /** True when the host handled the url itself; {@code originalUrl} is the page's first url. */
    boolean shouldOverrideUrlLoading(WebView view, String url, String originalUrl);

    void onWebViewReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    /** True when the host handled the download itself. */
    boolean handleWebViewDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
