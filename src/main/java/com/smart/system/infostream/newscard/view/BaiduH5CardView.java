/*
 * Shows a Baidu CPU content web view inside the card. A white error view filling the card is added
 * at construction. The CpuAdView is built on the first resume and inserted beneath the error view.
 * Loading shows a spinner, and a delayed runnable hides it after a timeout unless an impression
 * hides it first. A load error cancels the timeout and shows a network or load error whose retry
 * re-requests data. Ad and content impressions and clicks go to analytics with type "1" and "2";
 * landing-page status goes to the config's LpContentCallback. Pause, resume, back and destroy are
 * forwarded to the CpuAdView.
 */
package com.smart.system.infostream.newscard.view;

import baidu.cpu.CpuNativeDataLoader2;
import baidu.cpu.CpuUtils;
import baidu.cpu.CpuManager;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.smart.system.infostream.InfoStreamCompat;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.LpContentCallback;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

import infostream.analytics.InfoStreamAnalytics;

import app.log.Logger;

import java.util.ArrayList;
import java.util.Map;

import app.channel.CardConfigBuilder;

import util.ListParamUtils;
import network.NetworkUtils;

public class BaiduH5CardView extends AbsNewsCardView {
    private CpuAdView cpuAdView;
    private View.OnClickListener retryClickListener;
    private boolean cardInitialized = false;
    private final NewsCardPagerErrorView errorView;
    private Runnable loadTimeoutRunnable;

    public BaiduH5CardView(Context context, MultiChannel multiChannel,
                           CardConfigBuilder newsCardParams) {
        super(context, multiChannel, newsCardParams);
        // The listener reads loadTimeoutRunnable and errorView, which are assigned after it. This
        // works only because onClick runs later, once the constructor has finished.
        retryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cpuAdView != null) {
                    cpuAdView.requestData();
                }
                errorView.showLoading();
                // A retry allows 4 seconds before the loading indicator is hidden, twice the 2
                // seconds given to the first load.
                postDelayed(loadTimeoutRunnable, 4000);
            }
        };
        loadTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                errorView.hideLoading();
            }
        };
        errorView = new NewsCardPagerErrorView(context);
        errorView.setBackgroundColor(Color.WHITE);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The error view is the first child. loadAd later inserts the ad view at index 0, so the
        // error view stays on top in drawing order.
        addView(errorView, layoutParams);
    }

    private void loadAd() {
        errorView.showLoading();
        // If no impression or error arrives within 2 seconds, the runnable hides the loading
        // indicator.
        postDelayed(loadTimeoutRunnable, 2000);
        // The landing-page font size follows the host's font size for the default channel type.
        // Landing-page dark mode is off, and the dark-mode value is passed separately as the
        // "locknews" extra.
        CPUWebAdRequestParam build = new CPUWebAdRequestParam.Builder()
                .setLpFontSize(CpuUtils.toFontSize(InfoStreamCompat.getInstance().getFontSize(ChannelType.getDefault())))
                .setLpDarkMode(false)
                .addExtra("locknews", CpuUtils.getDarkModeValue())
                .setCustomUserId(CpuNativeDataLoader2.getUserId(getContext()))
                .build();
        // The content id is an int read from the channel's data provider name, with 1085 as the
        // fallback.
        int sid = ListParamUtils.getIntParam(getMultiChannel().getChannelBean().getDataProviderName(), 1085);
        cpuAdView = new CpuAdView(getContext(), CpuManager.getInstance().getAppSid(), sid, build,
                new CpuAdView.CpuAdViewInternalStatusListener() {
                    @Override
                    public void loadDataError(String message) {
                        Logger.d("CpuCardViewVideo", "loadDataError message:" + message);
                        boolean netEnable = NetworkUtils.isNetworkEnabled(getContext());
                        Logger.d("CpuCardViewVideo", "loadDataError message:" + message + ", netEnable:" + netEnable);
                        // Cancels the pending timeout so it cannot hide what replaces the loading
                        // indicator.
                        BaiduH5CardView.this.removeCallbacks(loadTimeoutRunnable);
                        // The error page depends on connectivity at failure time. Both pages share
                        // one retry listener.
                        if (!netEnable){
                            errorView.showNetworkError(retryClickListener);
                        }
                        else {
                            errorView.showLoadError(retryClickListener);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        Logger.d("CpuCardViewVideo", "onAdClick");
                        MultiChannel multiChannel = getMultiChannel();
                        multiChannel.getChannelBean();
                        // Type "1" marks an ad click; onContentClick sends "2" for content.
                        InfoStreamAnalytics.sendClickEventDefault(
                                multiChannel, null, null, null,
                                null, null,null,null,
                                null,"1",1,null,null
                        );
                    }

                    @Override
                    public void onAdImpression(String message) {
                        Logger.d("CpuCardViewVideo", "onAdImpression " + message + ", isCardResume:" + isResumed());
                        // The exposure records whether the card was resumed at impression time, so
                        // impressions on a paused card are distinguishable.
                        boolean isCardResume = BaiduH5CardView.this.isResumed();
                        InfoStreamAnalytics.sendExposure(
                                getMultiChannel(),null,null,null,
                                null,null,null,
                                null,null,"1",
                                isCardResume,1,false,null,
                                null,null);
                        // An impression ends loading early. The timeout runnable is not removed,
                        // so it later calls hideLoading a second time.
                        errorView.hideLoading();
                    }

                    @Override
                    public void onContentClick() {
                        Logger.d("CpuCardViewVideo", "onContentClick");
                        InfoStreamAnalytics.sendClickEventDefault(
                                getMultiChannel(),null,null,null,
                                null,null,null,
                                null,null,"2",
                                1,null,null);
                    }

                    @Override
                    public void onContentImpression(String message) {
                        Logger.d("CpuCardViewVideo", "onContentImpression " + message + ", isCardResume:" + isResumed());
                        boolean isCardResume = BaiduH5CardView.this.isResumed();
                        MultiChannel multiChannel = getMultiChannel();
                        multiChannel.getChannelBean();
                        InfoStreamAnalytics.sendExposure(
                                getMultiChannel(),null,null,null,
                                null,null,null,
                                null,null,"2",
                                isCardResume,1,false,null,
                                null,null);
                        errorView.hideLoading();
                    }

                    @Override
                    public void onLpContentStatus(Map<String, Object> map) {
                        Logger.d("CpuCardViewVideo", "onLpContentStatus " + map);
                        // The landing-page callback is optional; status maps are dropped when the
                        // config has none.
                        LpContentCallback callback = newsCardParams.getCallback().getLpCallback();
                        if (callback != null) {
                            callback.onLpContentStatus(map);
                        }
                    }

                    @Override
                    public void onExitLp() {
                        Logger.d("CpuCardViewVideo", "onExitLp ");
                    }
                });
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Index 0 places the ad view below the error view. It fills the card and is centred.
        addView(cpuAdView, 0, layoutParams);
        cpuAdView.requestData();

        ArrayList<WebView> webViewList = new ArrayList<>();
        // Only WebViews already in the hierarchy when this runs are found. Any created later by
        // the SDK keep their own zoom.
        collectWebViews(cpuAdView, webViewList);
        setWebViewTextZoom(webViewList);
    }

    /**
     * Depth-first walk. A WebView is collected without searching its own children, because the
     * WebView branch is tested before the ViewGroup branch.
     */
    private void collectWebViews(View view, ArrayList<WebView> webViewList) {
        if (view instanceof WebView){
            webViewList.add((WebView) view);
        }
        else if (view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                collectWebViews(viewGroup.getChildAt(i), webViewList);
            }
        }
    }

    private void setWebViewTextZoom(ArrayList<WebView> webViewList) {
        for (WebView wv : webViewList) {
            Logger.d("CpuCardViewVideo", "setWebViewTextZoom wv:" + wv + ", " + wv.getSettings().getTextZoom());
            // A text zoom of 100 percent keeps the system font scale from enlarging the page. Font
            // size is set through the request parameters instead.
            wv.getSettings().setTextZoom(100);
        }
    }

    @Override
    public void destroy() {
        // Removes the pending timeout so it cannot run after the view is torn down.
        removeCallbacks(loadTimeoutRunnable);
        if (cpuAdView != null) {
            cpuAdView.onDestroy();
        }
        super.destroy();
    }

    @Override
    public boolean onBackPressed(boolean backToHomePageIfHome) {
        boolean ret = false;
        if (cpuAdView != null) {
            // The SDK's result is returned as is. Before the first resume there is no ad view, and
            // the key is left unhandled.
            ret = cpuAdView.onKeyBackDown(KeyEvent.KEYCODE_BACK, null);
        }
        Logger.d("CpuCardViewVideo", "onBackPress ret:" + ret);
        return ret;
    }


    @Override
    protected void onPauseCard() {
        super.onPauseCard();
        Logger.d("CpuCardViewVideo", "hide -->");
        if (cpuAdView != null) {
            if (cpuAdView != null) {
                cpuAdView.onPause();
            }
        }
    }

    @Override
    protected void onResumeCard() {
        super.onResumeCard();
        // The first resume builds and requests the ad view; later resumes only resume it. Because
        // resumeCard is guarded, loadAd runs once.
        if (cpuAdView != null) {
            cpuAdView.onResume();
        } else {
            loadAd();
        }
    }


}
