/*
 * Wraps an AdWebView in a frame, turns on script and registers itself to page script under JS_NAME
 * so the page can call onImageClick. Each time a page finishes loading, it injects JS_BIND_IMAGES,
 * then passes the finish, progress and title events on to the WebViewCallback, if one is set.
 * Image taps come in from page script, are turned into a list of addresses, and are posted to the
 * main thread before they reach the ImageClickCallback. The two callbacks are separate fields, and
 * either may be null, in which case its events are dropped.
 */
package com.smart.system.infostream.ui.webNativeDetail.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.smart.system.webview.view.AdWebView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The article of the web-native detail page: a WebView (first row of the page's list) that reports
 * its page events and, once a page is loaded, which of the page's images was tapped.
 */
public class SmartInfoCustomWebView extends FrameLayout {

    /** A tap on an image of the article: its address and the addresses of all its images. */
    public interface ImageClickCallback {
        void onImageClicked(String currentUrl, List<String> allImageUrl);
    }

    private static final String JS_NAME = "SmartInfoImages";
    /**
     * Collects every img src into one array first, then gives each image an onclick that sends its
     * own src plus that whole array as JSON. Only images present when the script runs are bound,
     * and any onclick an image already had is replaced.
     */
    private static final String JS_BIND_IMAGES = "(function(){var imgs=document.getElementsByTagName('img');"
            + "var all=[];for(var i=0;i<imgs.length;i++){all.push(imgs[i].src);}"
            + "for(var j=0;j<imgs.length;j++){imgs[j].onclick=function(){" + JS_NAME
            + ".onImageClick(this.src, JSON.stringify(all));};}})()";

    private final AdWebView webView;
    /**
     * Used to move image taps from the thread the script bridge calls on to the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @Nullable
    private WebViewCallback webViewCallback;
    @Nullable
    private ImageClickCallback imageClickCallback;

    public SmartInfoCustomWebView(Context context) {
        super(context);
        webView = new AdWebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJsInterface(this, JS_NAME);
        webView.setWebViewCallback(new WebViewCallbackAdapter() {
            @Override
            public void onWebViewPageFinished(WebView view, String url) {
                // Runs on every finished page, since a newly loaded document has none of the
                // previous page's handlers.
                view.evaluateJavascript(JS_BIND_IMAGES, null);
                if (webViewCallback != null) {
                    webViewCallback.onWebViewPageFinished(view, url);
                }
            }

            @Override
            public void onWebViewProgressChanged(WebView view, int percent) {
                if (webViewCallback != null) {
                    webViewCallback.onWebViewProgressChanged(view, percent);
                }
            }

            @Override
            public void onWebViewReceivedTitle(WebView view, String title) {
                if (webViewCallback != null) {
                    webViewCallback.onWebViewReceivedTitle(view, title);
                }
            }
        });
        // Height wraps the WebView, so the frame is as tall as the WebView measures itself.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Called from the page's script when an image is tapped. */
    @JavascriptInterface
    public void onImageClick(String src, String allJson) {
        // The JSON array ["a.jpg","b.jpg"] gives [a.jpg, b.jpg]. If parsing fails, src is appended
        // to whatever was read before the failure, so broken JSON gives at least [src].
        List<String> all = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(allJson);
            for (int i = 0; i < array.length(); i++) {
                all.add(array.getString(i));
            }
        } catch (Exception e) {
            all.add(src);
        }
        // The callback field is read when the posted task runs, so a callback cleared before then
        // gets nothing.
        mainHandler.post(() -> {
            if (imageClickCallback != null) {
                imageClickCallback.onImageClicked(src, all);
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebViewCallback(@Nullable WebViewCallback callback) {
        this.webViewCallback = callback;
    }

    /**
     * Sets the receiver of image taps, despite the method's name.
     */
    public void setViewCallback(@Nullable ImageClickCallback callback) {
        this.imageClickCallback = callback;
    }

    public void setTextZoom(int textZoom) {
        webView.setTextZoom(textZoom);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void evaluateJs(String code, @Nullable ValueCallback<String> callback) {
        webView.evaluateJavascript(code, callback);
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    /** Height of the page's content in px (the page's CSS height times its scale). */
    public int getWebViewContentHeight() {
        // For example, a content height of 1000 on a screen of density 2.75 gives 2750, with the
        // fraction dropped by the int cast.
        return (int) (webView.getContentHeight() * getWvScale());
    }

    public int getWebViewMeasuredHeight() {
        return webView.getMeasuredHeight();
    }

    /**
     * The display density, such as 3.0 on a 480 dpi screen, not the WebView's own zoom.
     */
    public float getWvScale() {
        return getResources().getDisplayMetrics().density;
    }
}
