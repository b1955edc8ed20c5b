/*
 * List holder whose whole item view is a SmartInfoCustomWebView. Binding and attach or detach only
 * defer to the base class. The view is handed out through getWebView for callers to drive.
 */
package com.smart.system.infostream.ui.webNativeDetail.view;

import android.content.Context;

import androidx.annotation.NonNull;

import wrapper.ServerItemWrapper;
import com.smart.system.commonlib.widget.ItemViewHolder;

/**
 * WebView封装
 */
public class WebViewHolder extends ItemViewHolder<ServerItemWrapper<String>> {
    private SmartInfoCustomWebView mWebView;

    public WebViewHolder(Context context, @NonNull SmartInfoCustomWebView webView) {
        super(context, webView);
        mWebView = webView;
    }

    @Override
    public void onBindViewHolder(ServerItemWrapper<String> itemData, int position) {
        super.onBindViewHolder(itemData, position);

    }

    /**
     * Returns the same view that the constructor passed to the base class as the item view.
     */
    public SmartInfoCustomWebView getWebView(){
        return mWebView;
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
    }
}
