/*
 * Landing page that shows an info-stream item in an AdWebView. createIntent packs the position id,
 * URL and channel id as extras, and onCreate reads them back through DetailActivityIntentParams.
 * onCreate then chooses how to apply the font scale before loading the page. Lifecycle events go
 * to DetailActiveHelper and the web view, and onDestroy detaches and destroys the web view.
 */
package com.smart.app.jijia.xin.todayBigLook.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.smart.app.jijia.xin.todayBigLook.DebugLogUtil;
import com.smart.app.jijia.xin.todayBigLook.FontScaleSetting;
import com.smart.app.jijia.xin.todayBigLook.MyApplication;
import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.app.jijia.xin.todayBigLook.subscribe.SubscribeManager;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.infostream.InfoStreamCompat;
import com.smart.system.infostream.ui.webDetail.DetailActivityIntentParams;
import com.smart.system.infostream.widget.SwipeBackLayout;
import com.smart.system.webview.view.AdWebView;

import active.DetailActiveHelper;

/**
 * 信息流落地页
 */
public class SmartInfoDetailActivity extends BaseActivity implements InfoStreamCompat.FontScaleListener {
    /**
     * Built on the application context, so the intent can be created without an activity; callers
     * start it themselves.
     */
    public static final Intent createIntent(String posId, String url, String channelId) {
        Intent intent = new Intent();
        intent.setClass(MyApplication.getInstance(), SmartInfoDetailActivity.class);
        intent.putExtra("intent_pos_id", posId);
        intent.putExtra("intent_adwebview_url", url);
        intent.putExtra("intent_channel_id", channelId);
        return intent;
    }


    private AdWebView webView;
    private DetailActiveHelper detailHelper = new DetailActiveHelper();
    private FrameLayout content;
    private DetailActivityIntentParams intentParams;

    @Override
    public void onFontScaleChanged(float newScale) {
        // Text zoom is a percentage, so a scale of 1.5 gives 150.
        webView.setTextZoom((int) (newScale * 100));
    }

    @Override
    public void onBackPressed() {
        // The screen closes only when webView.handleBack returns false.
        if (!webView.handleBack()) {
            super.onBackPressed();
        }
    }

    public void onClickBack(View v) {
        finish();
    }

    public void onClickFontScale(View v) {
        InfoStreamCompat.getInstance().showFontScaleDialog(this, "browser", this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // region 沉浸式
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this, 0xFFFFFFFF, 0xFFFFFFFF, true);
        // endregion

        setContentView(R.layout.ws_activity_smart_info_detail);

        SwipeBackLayout swipeBackLayout = findViewById(R.id.swipeBackLayout);
        content = swipeBackLayout.findViewById(R.id.content);
        // Swipe-back is turned off on API 26 only.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            swipeBackLayout.setSwipeEnable(false);
        }

        Intent intent = getIntent();
        intentParams = new DetailActivityIntentParams(intent);
        String url = intentParams.getUrl();

        webView = findViewById(com.smart.system.webview.R.id.ad_web_view);
        String webViewPosId = intentParams.getPosId() + "/8010000/1";
        DebugLogUtil.log("SmartInfoDetailActivity", "webViewPosId:" + webViewPosId + " channelId:" + intentParams.getChannelId() + ", url:" + intentParams.getUrl());

        float fontScale = InfoStreamCompat.getInstance().getFontScale(getActivity());
        // Baidu CPU API pages for this app take the font size as a query parameter, which is added
        // only if it is not already there, and zoom stays at 100 so the scale is not applied
        // twice; the parameter is joined with &, so the URL is expected to already have a query.
        if (url.startsWith("https://cpu.baidu.com/api/")
                && url.contains("com.smart.app.jijia.xin.todayBigLook")
                && !url.contains("prefersfontsize")) {
            url += "&prefersfontsize=" + FontScaleSetting.getFontSizeKey(fontScale);
            webView.setTextZoom(100);

        } else {
            // Other pages get the scale as text zoom, so 1.25 gives 125.
            webView.setTextZoom((int) (1.0f * fontScale * 100));
        }
        webView.loadUrl(url);


        detailHelper.onActivityCreate(this);
        SubscribeManager.getInstance().onDetailActivityStarted();

    }


    @Override
    public void onDestroy() {
        detailHelper.onActivityDestroy();
        // The web view is removed from its parent before it is cleared and destroyed, and
        // super.onDestroy runs last.
        if (webView != null) {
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
        detailHelper.onActivityPause();
        // The helper and the web view are paused after super.onPause, and onResume resumes them
        // after super.onResume.
        webView.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        detailHelper.onActivityResume();
        webView.onResume();
    }


}
