/*
 * Implements every WebViewCallback method as a no-op, so a subclass only overrides the hooks it
 * needs. Both boolean hooks answer false, meaning the URL or download is not handled here, and all
 * page events are dropped.
 */
package com.smart.system.infostream.ui.webNativeDetail.view;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import web.WebViewCallback;

/**
 * webview层相关接口的适配类
 */
public class WebViewCallbackAdapter implements WebViewCallback {
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url, String originalUrl) {
        // False reports that this adapter did not take over the URL.
        return false;
    }

    @Override
    public boolean handleWebViewDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // False reports that this adapter did not take over the download.
        return false;
    }

    @Override
    public void onWebViewPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onWebViewPageFinished(WebView view, String url) {

    }

    @Override
    public void onWebViewProgressChanged(WebView view, int percent) {

    }

    @Override
    public void onWebViewReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onWebViewReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {

    }

}
