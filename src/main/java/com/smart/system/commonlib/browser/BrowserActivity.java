/*
 * In-app browser screen driven by a serializable parameter object carried in the launching intent.
 * start() checks the parameters and sends the URL both as intent data and inside the params.
 * onCreate reads them back, styles the status bar and action bar, registers JavaScript interfaces,
 * and loads the page by GET with headers or by POST. Two objects that do not travel in the intent,
 * a result link and a map of ready-made JavaScript interface objects, are fetched from
 * EventReporter under keys passed as intent extras. The web view follows the activity's resume,
 * pause and destroy, and back presses are offered to the web view first.
 */
package com.smart.system.commonlib.browser;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.EventReporter;
import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.commonlib.databinding.CommonlibActivityBrowserBinding;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import util.AppLogger;
import web.BrowserActivityLink;
import web.WebViewCallback;
import web.WebViewConfigFactory;

public class BrowserActivity extends BaseActivity implements WebViewCallback {
    private CommonlibActivityBrowserBinding binding;
    protected BrowserActivityParams params;

    /**
     * Taken from EventReporter in onCreate and linked to activityHolder.
     */
    private BrowserActivityLink resultListener;
    /**
     * One result intent naming this class, reused by both finish paths; each adds its own
     * "finishReson" extra and returns it with result code 11.
     */
    private final Intent finishIntent = new Intent().putExtra("startActivity", BrowserActivity.class.getName());
    /**
     * Exposes this activity through the BrowserActivityLink interface for the result link.
     */
    private BrowserActivityLink activityHolder = new BrowserActivityLink() {
        @Override
        public BrowserActivity getActivity() {
            return BrowserActivity.this;
        }
    };

    public static void start(Context context, BrowserActivityParams params) {
        // Null params or an empty URL start nothing.
        if (params == null) {
            return;
        }
        if (TextUtils.isEmpty(params.getUrl())) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        // The package is pinned to the caller's own, and the params travel as a serializable
        // extra.
        intent.setPackage(context.getPackageName());
        intent.setData(Uri.parse(params.getUrl()));
        intent.putExtra("params", params);

        CollectionUtils.startActivity(context, intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // When the web view handles the back press the screen stays; otherwise it finishes with
        // result code 11 and the reason "onBackPressed".
        if (binding.webview.handleBack()) {
            return;
        }
        finishIntent.putExtra("finishReson", "onBackPressed");
        setResult(11, finishIntent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent myIntent = getIntent();
        if (myIntent == null) {
            finish();
            return;
        }

        // Subclasses can override parseArgs to return their own BrowserIntentArgs.
        BrowserIntentArgs args = parseArgs(myIntent);
        this.params = args.params;

        ImmersionBar.with(this)
                .statusBarColorInt(params.getStatusBarColor())
                .statusBarDarkFont(params.isStatusBarDarkFont())
                .navigationBarColorInt(Color.WHITE)
                .init();

        binding = CommonlibActivityBrowserBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        // The result link is used only when the stored object implements BrowserActivityLink; any
        // other value is ignored.
        Object resultValue = EventReporter.getInstance().get(args.resultKey, true);
        if (resultValue instanceof BrowserActivityLink) {
            this.resultListener = (BrowserActivityLink) resultValue;
            this.resultListener.link(activityHolder);
        }
        Map javascriptInterfaceObjsMap = null;
        Object javascriptInterfaceObjsOb = EventReporter.getInstance().get(args.jsInterfaceObjsKey, true);
        if (javascriptInterfaceObjsOb instanceof Map) {
            javascriptInterfaceObjsMap = (Map) javascriptInterfaceObjsOb;
        }

        if (AppLogger.DEBUG) {
            AppLogger.logf(logTag, "onCreate resultValue:%s, jsInterfaceObjsInstance:%s", resultValue,
                    javascriptInterfaceObjsOb);
        }
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back behavior 1 reuses onBackPressed, so the web view may consume the press
                // first; any other value finishes at once with the reason "clickBtnBack".
                if (BrowserActivity.this.params.getBackBehavior() == 1) {
                    onBackPressed();
                } else {
                    finishIntent.putExtra("finishReson", "clickBtnBack");
                    setResult(11, finishIntent);
                    finish();
                }
            }
        });

        binding.webview.setWebViewCallback(this);

        binding.webview.applyConfig(WebViewConfigFactory.getInstance().create(params.getUserAgent()));

        HashMap<String, String> javascriptInterfaces = params.getJavascriptInterfaces();
        if (javascriptInterfaces != null && !javascriptInterfaces.isEmpty()) {
            // Each value is a class name instantiated through CollectionUtils.createInstance;
            // entries with a null name or no created instance are skipped.
            for (HashMap.Entry<String, String> entry : javascriptInterfaces.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                Object object = CollectionUtils.createInstance(value);
                if (AppLogger.DEBUG) {
                    AppLogger.logf(logTag, "addJavascriptInterface: %s, %s, obj:%s", key, value, object);
                }
                if (key == null || object == null) {
                    continue;
                }
                binding.webview.addJsInterface(object, key);
            }
        }
        // Ready-made objects from EventReporter are registered after the class-name ones, each
        // under its map key; entries with a null key or value are skipped.
        if (javascriptInterfaceObjsMap != null && !javascriptInterfaceObjsMap.isEmpty()) {
            for (Map.Entry clsEntry : (Set<Map.Entry>) javascriptInterfaceObjsMap.entrySet()) {
                String key = (String) clsEntry.getKey();
                Object value = clsEntry.getValue();

                if (AppLogger.DEBUG) {
                    AppLogger.logf(logTag, "addJavascriptInterface: %s, obj:%s", key, value);
                }
                if (key == null || value == null) {
                    continue;
                }
                binding.webview.addJsInterface(value, key);
            }
        }
        if (params.getTextZoom() != null) {
            binding.webview.setTextZoom(params.getTextZoom());
        }
        // A POST body takes precedence: the page is posted with the body's String.getBytes() bytes
        // and the HTTP headers are not passed; otherwise it is loaded by GET with the headers.
        if (params.getPostData() != null) {
            binding.webview.postUrl(params.getUrl(), params.getPostData().getBytes());
        } else {
            binding.webview.loadUrl(params.getUrl(), params.getHttpHeaders());
        }

        // A fixed title stops page titles from replacing the bar text in onWebViewReceivedTitle;
        // the title color is applied only when a title is set.
        if (params.getTitle() != null) {
            binding.actionBarTitle.setText(params.getTitle());
            if (params.getActionBarTitleColor() != null) {
                binding.actionBarTitle.setTextColor(params.getActionBarTitleColor());
            }
        }

        if (params.getActionBarBgColor() != null) {
            binding.actionBar.setBackgroundColor(params.getActionBarBgColor());
        }
        if (params.getBtnBackColor() != null) {
            binding.btnBack.setBackgroundTintList(ColorStateList.valueOf(params.getBtnBackColor()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.webview.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.webview.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.webview.resume();
    }

    @Override
    public void onWebViewProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onWebViewReceivedTitle(WebView view, String title) {
        // Page titles replace the bar text only when no fixed title was given; any title beginning
        // with "http", such as a bare URL, is ignored.
        if (params.getTitle() == null && title != null && !title.startsWith("http")) {
            binding.actionBarTitle.setText(title);
        }
    }

    @Override
    public void onWebViewPageFinished(WebView view, String url) {
    }

    @Override
    public void onWebViewPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url, String originalUrl) {
        return false;
    }

    @Override
    public void onWebViewReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    @Override
    public boolean handleWebViewDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        return false;
    }

    /**
     * Holds the three extras read from the launching intent: the serialized params and the two
     * EventReporter keys; any missing extra is left null.
     */
    public static class BrowserIntentArgs {
        BrowserActivityParams params;
        String resultKey;
        String jsInterfaceObjsKey;

        public BrowserIntentArgs(Intent intent) {
            params = (BrowserActivityParams) intent.getSerializableExtra("params");
            resultKey = intent.getStringExtra("resultKey");
            jsInterfaceObjsKey = intent.getStringExtra("javascriptInterfaceObjsKey");
        }
    }

    protected BrowserIntentArgs parseArgs(Intent intent) {
        return new BrowserIntentArgs(intent);
    }
}
