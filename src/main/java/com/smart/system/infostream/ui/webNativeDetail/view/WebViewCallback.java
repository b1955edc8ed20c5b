package com.smart.system.infostream.ui.webNativeDetail.view;

import android.webkit.WebView;

/** The article page's events, as the detail screen takes them: page finished, progress, title. */
public class WebViewCallback extends WebViewCallbackAdapter {

    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onWebViewPageFinished(WebView view, String url) {
        onPageFinished(view, url);
    }
}
