/*
 * Hosts the Baidu CpuAdView content feed as a video news card, creating it lazily on the first
 * resume. The constructor adds an error view that covers the card and shows loading or error
 * states. loadAd builds request parameters from the app's font size, dark-mode value and user id,
 * inserts the ad view beneath that overlay, requests data and fixes WebView text zoom. SDK
 * callbacks hide the spinner on impressions, switch to a network or generic error view with retry
 * on failure, and send analytics and landing-page status onward. Card lifecycle calls are relayed
 * to the ad view, and a timeout runnable hides the spinner if nothing arrives.
 */
package com.smart.system.infostream.baiducpu;

import baidu.cpu.CpuManager;
import baidu.cpu.CpuNativeDataLoader2;
import baidu.cpu.CpuUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoStreamCompat;
import com.smart.system.infostream.LpContentCallback;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.view.AbsNewsCardView;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

import app.channel.CardConfigBuilder;

import app.log.Logger;

import network.NetworkUtils;

import util.ListParamUtils;

import java.util.ArrayList;
import java.util.Map;

import analytics.Analytics;

public class CpuCardViewVideo extends AbsNewsCardView {

    /**
     * Stays null until the first onResumeCard; the null check there is what distinguishes the
     * first load from later resumes.
     */
    private CpuAdView cpuAdView;
    private final NewsCardPagerErrorView errorView;
    /**
     * Passed to setLpDarkMode; nothing here changes it from false.
     */
    private boolean lpDarkMode = false;

    public CpuCardViewVideo(Context context, MultiChannel multiChannel, CardConfigBuilder newsCardParams) {
        super(context, multiChannel, newsCardParams);
        // The error view is added first, so the ad view later inserted at index 0 is drawn beneath
        // it and the loading and error overlay stays on top.
        errorView = new NewsCardPagerErrorView(context);
        errorView.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(errorView, params);
    }

    private void loadAd() {
        errorView.showLoading();
        // If no impression callback arrives within 2 seconds, timeoutRunnable hides the spinner
        // anyway; loadDataError and destroy cancel it.
        postDelayed(timeoutRunnable, 2000);

        // 更新字体大小和夜间模式
        ChannelType.init(getContext());
        ChannelType.getInstance();
        // The app's font size is mapped through CpuUtils for the landing page, the "locknews"
        // extra carries the dark-mode value, and the custom user id comes from
        // CpuNativeDataLoader2.
        CPUWebAdRequestParam.Builder builder = new CPUWebAdRequestParam.Builder().setLpFontSize(CpuUtils.toFontSize(InfoStreamCompat.getInstance().getFontSize(getContext())))
                .setLpDarkMode(lpDarkMode).
                addExtra("locknews", CpuUtils.getDarkModeValue()).
                        setCustomUserId(CpuNativeDataLoader2.getUserId(getContext()));

        CPUWebAdRequestParam cpuWebAdRequestParam = builder.build();

        String sdkChannelIdStr = getMultiChannel().getChannelBean().getSdkChannelIdStr();
        // getIntOrDefault supplies 1085 when the configured id string yields no int; the resulting
        // id is also attached to every analytics event below.
        int sdkChannelId = ListParamUtils.getIntOrDefault(sdkChannelIdStr, 1085);

        cpuAdView = new CpuAdView(getContext(), CpuManager.getInstance().getAppSid(), sdkChannelId, cpuWebAdRequestParam, new CpuAdView.CpuAdViewInternalStatusListener() {
            @Override
            public void loadDataError(String s) {
                Logger.debug("CpuCardViewVideo", "loadDataError message:" + s);
                boolean netEnable = NetworkUtils.isNetworkAvailable(getContext());
                Logger.debug("CpuCardViewVideo", "loadDataError message:" + s + ", netEnable:" + netEnable);
                // Cancels the pending timeout, since the error view now replaces the loading
                // state.
                CpuCardViewVideo.this.removeCallbacks(timeoutRunnable);
                // The network check only decides which error screen appears; both screens retry
                // through retryClickListener.
                if (!netEnable) {
                    errorView.showNetErrorView(retryClickListener);
                } else {
                    errorView.showErrorView(retryClickListener);
                }
            }

            @Override
            public void onAdClick() {
                Logger.debug("CpuCardViewVideo", "onAdClick");
                // 视频页
                Analytics.onEvent(getContext(), "smart_info_cpu_video_ad_click", DataMap.create().putNullableString("posId", getPositionId()).putInt("sdkChannelId", sdkChannelId));
            }

            @Override
            public void onAdImpression(String s) {
                Logger.debug("CpuCardViewVideo", "onAdImpression " + s + ", isCardResume:" + isResumed());
                // Records 1 when the card was resumed at impression time and 0 otherwise, so
                // impressions counted while the card was in the background can be told apart.
                int isVisibleToUser = isResumed() ? 1 : 0;
                // 视频页
                Analytics.onEvent(getContext(), "smart_info_cpu_video_ad_impression", DataMap.create().putNullableString("posId", getPositionId()).putInt("sdkChannelId", sdkChannelId).putInt("isVisibleToUser", isVisibleToUser));
                // The first impression of either kind ends the loading state.
                errorView.hideLoading();
            }

            @Override
            public void onContentClick() {
                Logger.debug("CpuCardViewVideo", "onContentClick");
                // 视频页
                Analytics.onEvent(getContext(), "smart_info_cpu_video_content_click", DataMap.create().putNullableString("posId", getPositionId()).putInt("sdkChannelId", sdkChannelId));
            }

            @Override
            public void onContentImpression(String s) {
                Logger.debug("CpuCardViewVideo", "onContentImpression " + s + ", isCardResume:" + isResumed());
                int isVisibleToUser = isResumed() ? 1 : 0;
                // 视频页
                Analytics.onEvent(getContext(), "smart_info_cpu_video_content_impression", DataMap.create().putNullableString("posId", getPositionId()).putInt("sdkChannelId", sdkChannelId).putInt("isVisibleToUser", isVisibleToUser));
                errorView.hideLoading();
            }

            @Override
            public void onLpContentStatus(Map<String, Object> map) {
                Logger.debug("CpuCardViewVideo", "onLpContentStatus " + map);
                // Landing-page status goes to the host's callback only when one is registered.
                LpContentCallback lpCallback = CpuCardViewVideo.this.newsCardParams.getCallback().getLpCallback();
                if (lpCallback != null) {
                    lpCallback.onStatus(map);
                }
            }

            @Override
            public void onExitLp() {
                Logger.debug("CpuCardViewVideo", "onExitLp ");
            }
        });
        RelativeLayout.LayoutParams cpuAdViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        cpuAdViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Index 0 puts the ad view under the error view added in the constructor.
        addView(cpuAdView, 0, cpuAdViewParams);
        cpuAdView.requestData();
        // Only WebViews already in the ad view's hierarchy at this moment are found; ones the SDK
        // adds later keep their own zoom.
        ArrayList<WebView> webViewList = new ArrayList<>();
        collectWebViews(cpuAdView, webViewList);
        setWebViewTextZoom(webViewList);
    }

    /**
     * Walks the tree depth first and does not descend into a WebView's own children.
     */
    private void collectWebViews(View view, ArrayList<WebView> webViewList) {
        if (view instanceof WebView) {
            webViewList.add(((WebView) view));
        } else {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    collectWebViews(viewGroup.getChildAt(i), webViewList);
                }
            }
        }
    }

    private void setWebViewTextZoom(ArrayList<WebView> webViewList) {
        for (WebView wv : webViewList) {
            Logger.debug("CpuCardViewVideo", "setWebViewTextZoom wv:" + wv + ", " + wv.getSettings().getTextZoom());
            // Forces 100 percent zoom, leaving text size to the font size passed in the request.
            wv.getSettings().setTextZoom(100);
        }
    }

    @Override
    public void destroy() {
        // Removes the timeout so it cannot touch the error view after the card is torn down.
        removeCallbacks(timeoutRunnable);
        if (cpuAdView != null) {
            cpuAdView.onDestroy();
        }
        super.destroy();
    }

    @Override
    public boolean onBackPressed(boolean isFromAllChannelView) {
        boolean ret = false;
        if (cpuAdView != null) {
            // The ad view sees the back key first; true means it consumed the key, for example by
            // leaving a landing page, and the host should not act on it.
            ret = cpuAdView.onKeyBackDown(KeyEvent.KEYCODE_BACK, null);
        }
        Logger.debug("CpuCardViewVideo", "onBackPress ret:" + ret);
        return ret;
    }

    @Override
    protected void onPauseCard() {
        super.onPauseCard();
        Logger.debug("CpuCardViewVideo", "hide -->");
        if (cpuAdView != null) {
            cpuAdView.onPause();
        }
    }

    @Override
    protected void onResumeCard() {
        super.onResumeCard();
        // The first resume builds and loads the ad view; later resumes only resume it.
        if (cpuAdView != null) {
            cpuAdView.onResume();
        } else {
            loadAd();
        }
    }

    /**
     * Retry reuses the existing ad view and allows a longer 4-second timeout before the spinner is
     * hidden.
     */
    private OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cpuAdView != null) {
                cpuAdView.requestData();
            }
            errorView.showLoading();
            postDelayed(timeoutRunnable, 4000);
        }
    };

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            errorView.hideLoading();
        }
    };
}
