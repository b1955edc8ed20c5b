/*
 * Shows one web page in an AdWebView. onCreate reads url, posId and channel from the query
 * parameters of the launch intent's data URI, sets the view up with them and the saved font scale,
 * then loads the url. Back presses walk back through the page history before the activity closes.
 * The font dialog changes text zoom live through onFontScaleChanged. The view is paused, resumed
 * and finally detached and destroyed along with the activity.
 */
package com.smart.app.jijia.worldStory.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.smart.app.jijia.worldStory.DebugLogUtil;
import com.smart.app.jijia.worldStory.FontScaleSetting;
import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.webview.view.AdWebView;

public class DetailActivity extends BaseActivity implements FontScaleSetting.OnFontScaleChangedListener {
    private AdWebView webView;

    @Override
    public void onFontScaleChanged(float scale) {
        // Text zoom is a percentage, so a scale of 1.5 becomes 150; the int cast drops any
        // fraction.
        webView.setTextZoom((int) (scale * 100));
    }

    @Override
    public void onBackPressed() {
        // The default back handling closes the activity only when the page has no earlier history
        // entry.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void onClickBack(View v) {
        finish();
    }

    public void onClickFontScale(View view) {
        FontScaleSetting.showFontScaleDialog(this, "browser", this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setStatusBarColor(this, Color.WHITE, Color.WHITE, true);

        setContentView(R.layout.ws_activity_smart_info_detail);

        // All three values stay null when the intent has no data URI or a parameter is missing,
        // and they are passed on as null.
        @Nullable String url = null;
        String posId = null;
        String channel = null;
        Intent intent = getIntent();
        if (intent != null) {
            DebugLogUtil.log("DetailActivity", "onCreate:" + intent.toString());
            Uri data = intent.getData();
            if (data != null) {
                url = data.getQueryParameter("url");
                posId = data.getQueryParameter("posId");
                channel = data.getQueryParameter("channel");
            }
        }

        webView = findViewById(com.smart.system.webview.R.id.ad_web_view);
        webView.init(this, posId, channel, 15);
        int fontScale = (int) (FontScaleSetting.getFontScale(this) * 100);
        webView.setTextZoom(fontScale);
        webView.setStatisticsArgs(posId, channel);
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The view is taken out of its parent before it is destroyed, so no layout still holds
            // it during teardown.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // webView is only assigned in onCreate, so these lifecycle calls depend on onCreate having
        // run first.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
}
