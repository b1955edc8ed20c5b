/*
 * Shows a news article as a native detail page: a WebView loaded with the news click URL sits
 * inside a RecyclerView together with a title ad and related-news cards fetched page by page.
 * onCreate reads WebNativeDetailParams and builds a fixed channel, then initView creates the
 * WebNativeDetailAdapter that owns the WebView, error page and load-more views. loadBaseData then
 * starts the page load, the title ad and the first related-news request behind a loading page,
 * which hides when the request completes or after one second. List scroll, click and exposure
 * events feed analytics and monitor reports, and a delayed task keeps a read percentage that
 * onPause reports with the stay duration. Lifecycle callbacks forward pause, resume and destroy to
 * the WebView, presenter, list and voice helper.
 */
package com.smart.system.infostream.ui.webNativeDetail;

import com.smart.system.infostream.ui.detail.DetailStarter;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.commonlib.widget.OnRvItemEventListenerAdapter;
import com.smart.system.infostream.InfoStreamCompat;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoActivityWebNativeDetailBinding;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.newscard.presenter.MonitorReportManager;
import com.smart.system.infostream.newscard.view.RecyclerViewDecoration;
import com.smart.system.infostream.newscard.view.SmartInfoRecyclerView;
import com.smart.system.infostream.ui.detail.BaseDetailActivity;
import com.smart.system.infostream.ui.imgTxtDetail.vh.AdViewHolder;
import com.smart.system.infostream.ui.videoDetail.DetailPageResult;
import com.smart.system.infostream.ui.webDetail.WebDetailIntentHelper;
import com.smart.system.infostream.ui.webDetail.WebDetailPresenter;
import com.smart.system.infostream.ui.webNativeDetail.view.SmartInfoCustomWebView;
import com.smart.system.infostream.ui.webNativeDetail.view.WebViewCallback;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

import webnative.ImageViewer;
import com.smart.system.infostream.ui.webNativeDetail.PageData;
import webdetail.voice.WebDetailVoiceHelper;
import webdetail.voice.WebNativeDetailAdapter;
import webdetail.voice.WebNativeDetailParams;
import webdetail.voice.WebNativeDetailPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.channel.FeedbackDialogHelper;
import app.channel.FeedbackOptionBuilder;
import app.channel.InfoNewsUtils;
import com.smart.system.infostream.ui.UiUtils;

import app.log.Logger;

import infostream.analytics.InfoStreamAnalytics;

import adload.AdRequestBuilder;
import adload.AdResult;

import display.DisplayUtils;
import wrapper.ServerItemWrapper;

import com.smart.system.infostream.ui.detail.LoadMoreScrollListener;

import com.smart.system.infostream.macroreplace.MacroReplaceBean;

import debug.DebugTrace;
import debug.DebugTools;

import report.ErrorInfo;
import report.ReportResultCode;

import model.Result;

import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;

import net.taltatia.CallExecutor;
import net.taltatia.ResultCallback;

/**
 * Detail activity that also handles its own back and debug buttons through the data binding click
 * listener set in onCreate.
 */
public class WebNativeDetailActivity extends BaseDetailActivity implements View.OnClickListener {
    protected WebNativeDetailParams params;
    protected SmartInfoActivityWebNativeDetailBinding binding;
    private WebDetailPresenter presenter;
    /**
     * Main-looper handler shared by the read-percent task, the load-timeout task and the delayed
     * hide of the error page; onDestroy clears everything posted to it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * List model behind the adapter; it holds the rows, the related-news page counter and the
     * has-more and requesting flags used by loadBaseRelatedNews and loadMore.
     */
    private PageData adapterData;
    private WebNativeDetailPresenter shareHelper;
    /**
     * Fixed channel built in onCreate with the id, name and position id all "web_native_detail";
     * it is passed to related-news requests and to every analytics report here.
     */
    private ChannelBean channelBean;
    private WebNativeDetailAdapter webController;
    private MultiChannel multiChannel;
    private WebDetailVoiceHelper voiceController;
    /**
     * Set only while an image viewer is open; onBackPressed and the viewer's close callback reset
     * it to null.
     */
    @Nullable
    private ImageViewer imageViewer;

    // 阅读百分比（满分100）
    private int readPercent = 10;
    // RecyclerView 累计滚动距离
    private int recyclerScrollY = 0;

    /**
     * Order matters: params must exist before the binding and PageData, and initView must create
     * webController before the presenter, loadBaseData and the voice helper ask it for views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later step reads the article and its source data from these params.
        params = new WebNativeDetailParams(getIntent());

        // Colour value -1 is 0xFFFFFFFF, opaque white, for both bars, so dark status bar icons are
        // requested to stay readable.
        ImmersionBar.with(getActivity())
                .statusBarDarkFont(true)
                .statusBarColorInt(-1)
                .navigationBarColorInt(-1)
                .init();

        binding = SmartInfoActivityWebNativeDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        UiUtils.settingSwipeBackLayout(binding.swipeBackLayout);

        this.shareHelper = new WebNativeDetailPresenter(this);
        binding.setClickListener(this);

        // Seeded from params, so the title ad returned by getTitleAd in loadTitlePositionAd comes
        // from here.
        adapterData = new PageData(params);

        InfoStreamNewsBean newsBean = params.getNewsBean();

        // Synthetic channel: only the source channel ids and the cp channel id come from the
        // article; the rest are constants tied to this page.
        channelBean = new ChannelBean();
        channelBean.setId("web_native_detail");
        channelBean.setName("web_native_detail");
        channelBean.setPositionId("web_native_detail");
        channelBean.setSourceChannelName(params.getSourceChannelName());
        channelBean.setSourceChannelId(params.getSourceChannelId());
        channelBean.setType(0);
        channelBean.setCpChannelId(newsBean.getCpChannelId());
        multiChannel = new MultiChannel(channelBean, true);

        // Creates webController and wires the list listeners; loadBaseData below needs the WebView
        // holder and error page it creates.
        initView();

        presenter = new WebDetailPresenter(tag);
        presenter.bind(this, binding.rootView, binding.buttonGroup, params, false, false);

        // Starts the URL load, the title ad request and the first related-news request in one go.
        loadBaseData();

        InfoStreamAnalytics.reportPageShow(params.getPosId(), "web_native_detail", params.getSourceChannelId(),
                params.getSourceChannelName(), params.getFrom(), params.getFromExtra());

        // The debug button stays hidden unless logging is enabled; onClick only prints when
        // Logger.debugEnabled is also set.
        if (Logger.isEnabled()) {
            binding.btnDebug.setVisibility(View.VISIBLE);
        }

        // Built after initView because it reads the WebView from webController; the voice button
        // and click URL tie speech to this article.
        voiceController = new WebDetailVoiceHelper(this, binding.contentView, webController.getWebView(), binding.buttonGroup.getBtnVoice(), params.getNewsBean().getClickUrl());
        voiceController.initState();

        setDetailParams(params);

        // 搜索框
        if (InfoStreamManager.getConfigBean().isSearchBoxEnabled()) {
            // Only shown when the config enables the search box; the exposure report fires once
            // per onCreate with the same position id.
            binding.searchBoxView.setSearchBoxPosId("detailPage");
            binding.searchBoxView.setVisibility(View.VISIBLE);
            binding.searchBoxView.setWords(newsBean.getRelatedWords());
            InfoStreamAnalytics.reportSearchBoxExposure(getActivity(), "detailPage");
        }
    }

    /**
     * Teardown order: the stay-time report is sent first, then adapter holders are destroyed and
     * every pending handler task is dropped so none runs after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the total stay time to the feed API; the reply is only logged.
        reportStayTime();
        webController.destroyHolders();
        // Passing null removes all callbacks and messages, including readPercentTask, the
        // load-timeout task and the delayed error-page hide.
        handler.removeCallbacksAndMessages(null);
        presenter.destroy();
        voiceController.stopSpeaking();
        if (Logger.isEnabled()){
            DebugTools.onActivityDestroyed(this);
        }
    }

    /**
     * Pauses the WebView, presenter, list and voice helper, then reports how long this visible
     * stretch lasted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        webController.getWebViewHolder().getWebView().onPause();
        presenter.pause();
        binding.recyclerView.onPause();
        voiceController.onPause();
        // The report carries the current readPercent (10 to 100) and getReadDuration; the duration
        // must be read before resetStartTime is called on the next line.
        MonitorReportManager.reportDetailStayDuration(params.getNewsBean(), MacroReplaceBean.obtain(TimeUtils.now()).setReadPercent(readPercent).setNewsDetailStayDuration(getReadDuration()));
        // Called after the report so the next pause measures a new stretch instead of adding to
        // this one.
        resetStartTime();
    }

    /**
     * Resumes the same components paused in onPause, then runs any queued scroll tasks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webController.getWebViewHolder().getWebView().onResume();
        presenter.resume();
        binding.recyclerView.onResume();
        voiceController.showVoiceSetting();
        // Runs deferred tasks such as the scroll queued by scrollToRelatedArea, so that scroll
        // happens when this page comes back to the foreground.
        runPendingTasks();
    }

    @Override
    public void onBackPressed() {
        // An open viewer takes the back press first; only when dismiss returns true is the press
        // consumed and the field cleared, otherwise the normal back handling runs.
        if (imageViewer != null && imageViewer.dismiss()) {
            imageViewer = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnBack) {
            finish();
        } else if (v == binding.btnDebug) {
            // Debug output: the view tree plus the WebView content height, measured height and
            // scale, to check how the WebView is sized inside the list.
            if (Logger.debugEnabled) {
                ScreenUtils.printViewsTree("devuser", binding.getRoot());

                SmartInfoCustomWebView wv = webController.getWebViewHolder().getWebView();
                Logger.debugFormat(tag, "getWebViewContentHeight:%d, getWebViewMeasuredHeight:%d, getWvScale:%.2f",
                        wv.getWebViewContentHeight(), wv.getWebViewMeasuredHeight(), wv.getWvScale());
            }
        }
    }

    /**
     * Sets up the list, creates the adapter that owns the main WebView, and installs the scroll,
     * load-more and item event listeners that drive loading, read percent and analytics.
     */
    private void initView() {
        WebNativeLinearLayoutManager layoutManager = new WebNativeLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new RecyclerViewDecoration(this));
        // Item animations are turned off, so rows added by setData or addData appear without
        // animation.
        binding.recyclerView.setItemAnimator(null);

        // Created after the layout manager is set; it takes the RecyclerView, the synthetic
        // channel and params to build the WebView, error page, load-more and ad holders.
        webController = new WebNativeDetailAdapter(this, binding.recyclerView, multiChannel, params);
        SmartInfoCustomWebView mainWebView = webController.getWebViewHolder().getWebView();
        mainWebView.setWebViewCallback(webViewCallback);

        int webDetailHtmlTextZoom = InfoStreamCompat.getInstance().getWebDetailHtmlTextZoom();
        Logger.debugFormat(tag, "onCreate webDetailHtmlTextZoom:%d", webDetailHtmlTextZoom);

        // A zoom of 100 is left alone; any other value from InfoStreamCompat is applied as the
        // WebView text zoom.
        if (webDetailHtmlTextZoom != 100) {
            mainWebView.setTextZoom(webDetailHtmlTextZoom);
        }

        // Image taps inside the page open the native viewer with the tapped URL and the full list
        // of image URLs.
        webController.getWebViewHolder().getWebView().setViewCallback(new SmartInfoCustomWebView.ImageClickCallback() {
            @Override
            public void onImageClicked(String currentUrl, List<String> allImageUrl) {
                showImageViewer(currentUrl, allImageUrl);
            }
        });

        RecyclerView rv = this.binding.recyclerView;
        // One listener both triggers paging and keeps the running scroll distance used by the
        // read-percent math.
        rv.addOnScrollListener(new LoadMoreScrollListener(rv) {
            @Override
            protected void onLoadMore() {
                Logger.debugFormat(tag, "onLoadMore mAdapterData:%s", adapterData);
                // Paging only goes on while the last related-news response reported more; loadMore
                // itself also skips if a request is already running.
                if (adapterData.isRelatedNewsHasMore()) {
                    loadMore();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sums signed dy, so scrolling back up lowers the total; scrolls made by
                // animateScrollTo through scrollBy are counted too.
                recyclerScrollY += dy;

                // Recomputes the read percent 200 ms after scrolling through postDelayedOnce on
                // the shared handler.
                CollectionUtils.postDelayedOnce(handler, readPercentTask, 200);
            }
        });

        // Translates adapter item events into analytics, monitor reports, navigation, feedback
        // removal and the expand action.
        webController.setOnRvItemEventListener(new OnRvItemEventListenerAdapter() {
            @Override
            public void onCustomEvent(String event, View view, Object obj, int position, int subPosition, Map<String, Object> customParams) {
                // The custom "exposure" event is the strict exposure; the card counts it and only
                // its first one is reported to analytics.
                if ("exposure".equals(event)) {
                    if (obj instanceof NewsCardItem2) {
                        NewsCardItem2 card = (NewsCardItem2) obj;
                        card.addStrictExpCount();
                        if (card.getStrictExpCount() == 1) {
                            // Missing or non-Boolean values fall back to false; when true the
                            // reports carry the extra value 1101, otherwise null.
                            boolean mainTextNews = CollectionUtils.getValue(customParams, "mainTextNews", Boolean.class, false);
                            InfoStreamAnalytics.reportRelatedStrictExposure("web_native_detail", params.getNewsBean(),
                                    card, channelBean.getPositionId(), channelBean.getId(), card.getStrictExpCount(),
                                    params.getPosId(), params.getPageDepth(), params.getFirstCpSrc(),
                                    mainTextNews ? Integer.valueOf(1101) : null);
                        }

                        // Only news beans get the debug log line and the monitor exposure report,
                        // which carries the list position as a string.
                        if (obj instanceof InfoStreamNewsBean) {
                            InfoStreamNewsBean news = (InfoStreamNewsBean) obj;
                            Logger.debugFormat(tag, "StrictExp 第%d次曝光: [%s] %s", news.getStrictExpCount(), news.getId(), news.getTitle());
                        }

                        if (obj instanceof InfoStreamNewsBean) {
                            InfoStreamNewsBean news = (InfoStreamNewsBean) obj;
                            MonitorReportManager.reportExposure(news,
                                    MacroReplaceBean.obtain(TimeUtils.now()).setReferPage("detail").setPosition(String.valueOf(position)));
                        }
                    }
                } else if ("mis_like".equals(event)) {
                    // A "mis_like" event opens the feedback dialog; the card leaves the list only
                    // when the dialog callback fires.
                    if (obj instanceof NewsCardItem2) {
                        NewsCardItem2 card = (NewsCardItem2) obj;
                        FeedbackDialogHelper.showDialog(getActivity(), card,
                                new Callback<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        webController.removeItem(card);
                                    }
                                });
                    }
                }
            }

            // Counts the click on the card, reports only the first click, opens the news and, for
            // main-text news, queues a scroll toward the related area.
            @Override
            public void onItemClick(View view, Object obj, int position, int subPosition, Map<String, Object> customParams) {
                super.onItemClick(view, obj, position, subPosition, customParams);
                if (obj instanceof NewsCardItem2) {
                    NewsCardItem2 card = (NewsCardItem2) obj;
                    card.addClickCount();
                    boolean mainTextNews = CollectionUtils.getValue(customParams, "mainTextNews", Boolean.class, false);
                    // Repeated clicks still count and navigate, but only the click that brings the
                    // count to 1 reaches analytics.
                    if (card.getClickCount() == 1) {
                        InfoStreamAnalytics.reportCustomDetailClick("web_native_detail", params.getNewsBean(),
                                card, channelBean.getPositionId(), channelBean.getId(), card.getClickCount(),
                                params.getPosId(), params.getPageDepth(), params.getFirstCpSrc(),
                                mainTextNews ? Integer.valueOf(1101) : null);
                    }

                    if (obj instanceof InfoStreamNewsBean) {
                        InfoStreamNewsBean news = (InfoStreamNewsBean) obj;

                        // The opened page gets a page depth one deeper than this one, the same
                        // first cp source and channel, and fav off.
                        InfoNewsUtils.handleNewsClick(getActivity(), view, news, null, null, null,
                                FeedbackOptionBuilder.create()
                                        .setFrom("web_native_detail")
                                        .setFirstCpSrc(params.getFirstCpSrc())
                                        .setPageDepth(params.getPageDepth() + 1)
                                        .setChannelId(params.getChannelId())
                                        .setFav(false)
                        );

                        MonitorReportManager.reportClick(news,
                                MacroReplaceBean.obtain(TimeUtils.now()).setReferPage("detail").setPosition(String.valueOf(position)));
                        // The scroll is built now from the clicked view's position but runs only
                        // on the next onResume, through the pending task list.
                        if (mainTextNews) {
                            scrollToRelatedArea(view);
                        }
                    }
                } else if (obj instanceof ServerItemWrapper &&
                        ((ServerItemWrapper) obj).getType() == 3) {
                    // A wrapper item of type 3 triggers the adapter's expand action; the read
                    // percent is then recomputed 500 ms later so it sees the layout that follows.
                    webController.handleExpandTextClick();
                    CollectionUtils.postDelayedOnce(handler, readPercentTask, 500);
                }
            }

            // Plain exposure: each NewsCardItem2 counts it, and only its first exposure is
            // reported with the same fields as the click report.
            @Override
            public void onItemExposure(View itemView, Object obj, int position, int subPosition, Map<String, Object> customParams) {
                super.onItemExposure(itemView, obj, position, subPosition, customParams);
                if (obj instanceof NewsCardItem2) {
                    NewsCardItem2 card = (NewsCardItem2) obj;
                    card.addExpCount();
                    if (card.getExpCount() == 1) {
                        boolean mainTextNews = CollectionUtils.getValue(customParams, "mainTextNews", Boolean.class, false);
                        InfoStreamAnalytics.reportCustomDetailExposure("web_native_detail", params.getNewsBean(),
                                card, channelBean.getPositionId(), channelBean.getId(), card.getExpCount(),
                                params.getPosId(), params.getPageDepth(), params.getFirstCpSrc(),
                                mainTextNews ? Integer.valueOf(1101) : null);
                    }
                }
            }
        });
    }

    /**
     * 计算阅读比例
     */
    private Runnable readPercentTask = new Runnable() {
        // Posted to the handler from scroll, expand and relayout paths; each run recomputes
        // readPercent once.
        @Override
        public void run() {
            Logger.debug(tag, "calculateArticleReadPercent run");
            calculateArticleReadPercent();
        }
    };

    /**
     * Keeps readPercent in the range 10 to 100 and never lowers it except on expand state -1; once
     * it is 100 nothing is recomputed.
     */
    private void calculateArticleReadPercent() {
        if (readPercent != 100) {
            // The adapter reports -1, -2 or another value; each takes its own branch below.
            int wvExpandState = webController.getWebViewExpandState();

            // State -1 resets the value to its starting 10.
            if (wvExpandState == -1) {
                readPercent = 10;
            } else if (wvExpandState == -2) {
                SmartInfoCustomWebView wv = webController.getWebView();
                int wvHeight = wv.getMeasuredHeight();
                int wvCollapsedHeight = webController.computeWebViewHeight();
                boolean isInLayout = binding.recyclerView.isInLayout();

                Logger.debugFormat(tag, "calculateArticleReadPercent 完全展开状态 " +
                                "mReadPercent[%d], wvHeight[%d], webViewCollapsedHeight[%d], isInLayout[%s], mRecyclerViewScrollY[%d]",
                        readPercent, wvHeight, wvCollapsedHeight, isInLayout, recyclerScrollY);

                // While the RecyclerView is in a layout pass its sizes may be mid-change, so the
                // calculation is retried 500 ms later instead.
                if (isInLayout) {
                    CollectionUtils.postDelayedOnce(handler, readPercentTask, 500);
                } else {
                    // Only counts when the WebView is taller than its collapsed height from
                    // computeWebViewHeight; a zero or collapsed height leaves the value unchanged.
                    if (wvHeight > wvCollapsedHeight && wvHeight > 0) {
                        if (recyclerScrollY > 0) {
                            // Example: scroll 1500 px in a 3000 px WebView gives 50; a 4500 px
                            // scroll clamps to 100; a result below the current value keeps the
                            // current value.
                            readPercent = Math.max(Math.min(100, (int) (recyclerScrollY / (float) wvHeight * 100)), readPercent);
                            Logger.debugFormat(tag, "calculateArticleReadPercent 完全展开状态 mReadPercent[%d]", readPercent);
                        }
                    }
                }
            } else {
                // Any other state, logged as not fully expanded, compares the visible WebView box
                // height with its content height.
                SmartInfoCustomWebView wv = webController.getWebView();
                int wvControllerHeight = wv.getMeasuredHeight();
                int wvContentHeight = wv.getWebViewMeasuredHeight();
                boolean isInLayout = binding.recyclerView.isInLayout();

                Logger.debugFormat(tag, "calculateArticleReadPercent 未完全展开状态 " +
                                "mReadPercent[%d], wvCntrHt[%d], wvContentHt[%d], isInLayout[%s], mRecyclerViewScrollY[%d]",
                        readPercent, wvControllerHeight, wvContentHeight, isInLayout, recyclerScrollY);

                // Same retry as above when the list is mid-layout.
                if (isInLayout) {
                    CollectionUtils.postDelayedOnce(handler, readPercentTask, 500);
                } else {
                    if (wvControllerHeight > 0 && wvContentHeight > 0) {
                        if (wvContentHeight > wvControllerHeight) {
                            // Example: a 1200 px box over 4000 px of content gives 30; if the
                            // content fits in the box, the value stays as it is.
                            readPercent = Math.max(Math.min(100, (int) (wvControllerHeight / (float) wvContentHeight * 100)), readPercent);
                            Logger.debugFormat(tag, "calculateArticleReadPercent 未完全展开状态 mReadPercent[%d]", readPercent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Page events feed the voice helper so its text follows the loaded page; each refresh passes a
     * reason string and the current URL.
     */
    private WebViewCallback webViewCallback = new WebViewCallback() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.debugFormat(tag, "onPageFinished url:%s", url);
            // The blank placeholder page is ignored; other finished pages refresh using the main
            // WebView's current URL.
            if (!"about:blank".equals(url)) {
                voiceController.refreshTextContent("onPageFinished", getMainWebView().getWebView().getUrl());
            }
        }

        @Override
        public void onWebViewProgressChanged(WebView view, int percent) {
            super.onWebViewProgressChanged(view, percent);
            Logger.debugFormat(tag, "onProgressChanged 加载进度：%d", percent);
            // Every progress report at 70 or above refreshes the voice text, so one load can
            // trigger several refreshes.
            if (percent >= 70) {
                voiceController.refreshTextContent("onProgressChanged" + percent, view.getUrl());
            }
        }

        @Override
        public void onWebViewReceivedTitle(WebView view, String title) {
            super.onWebViewReceivedTitle(view, title);
            Logger.debugFormat(tag, "onReceivedTitle 网页标题：%s", title);
            // A received title always triggers a refresh, whatever the progress.
            voiceController.refreshTextContent("onReceivedTitle", view.getUrl());
        }
    };

    /**
     * Lazily created list of tasks to run on the next onResume; it is only filled by
     * scrollToRelatedArea.
     */
    private ArrayList<Runnable> pendingTasks;

    private void addPendingTask(Runnable task) {
        if (pendingTasks == null) {
            pendingTasks = new ArrayList<>();
        }
        pendingTasks.add(task);
    }

    /**
     * Activity.runOnUiThread runs the task at once when called on the UI thread, as from onResume,
     * so the whole list runs before it is cleared.
     */
    private void runPendingTasks() {
        if (pendingTasks != null) {
            for (int i = 0; i < pendingTasks.size(); i++) {
                runOnUiThread(pendingTasks.get(i));
            }
            pendingTasks.clear();
        }
    }

    /**
     * Finds the second InfoStreamNewsBean among the items, skipping other card types, and returns
     * a copy that carries the original's channel bean.
     */
    private InfoStreamNewsBean copySecondNewsBean(List<NewsCardItem2> relatedArticles) {
        if (relatedArticles != null) {
            // Counts news beans only; for items [ad, newsA, ad, newsB] the count reaches 2 at
            // newsB, and newsB's copy is returned.
            int secondNewsBeanIndex = 0;
            for (int i = 0; i < relatedArticles.size(); i++) {
                NewsCardItem2 item = relatedArticles.get(i);
                if (item instanceof InfoStreamNewsBean) {
                    secondNewsBeanIndex++;
                    if (secondNewsBeanIndex == 2) {
                        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
                        InfoStreamNewsBean newsBeanCopy = newsBean.copyObject();
                        // copyObject may give null; then null is returned and no channel is set.
                        if (newsBeanCopy != null) {
                            newsBeanCopy.setChannelBean(newsBean.getChannelBean());
                        }
                        return newsBeanCopy;
                    }
                }
            }
        }
        // Null when the list is null or holds fewer than two news beans.
        return null;
    }

    /**
     * Sends getStayTime as a string with the news id to reportFeed using type value 12 and default
     * common params; success and failure are only written to the debug trace.
     */
    private void reportStayTime() {
        final long value = getStayTime();
        Logger.debugFormat(tag, "handleReportStayTime %d", value);
        CallExecutor.enqueue(InfoStreamApi.api.reportFeed(12, null, params.getNewsId(), String.valueOf(value),
                InfoStreamParams.defaultCommonParams()), new ResultCallback<JsonResult>() {
            @Override
            public void onError(ErrorInfo error) {
                if (Logger.isEnabled()) {
                    DebugTrace.log("[上报停留时间%d] 失败%s", value, error.message);
                }
            }

            @Override
            public void onSuccess(JsonResult jsonResult) {
                // A null body counts as failure with EMPTY_RESULT; a non-zero code is mapped with
                // ReportResultCode.fromCode and routed to onError too.
                if (jsonResult == null) {
                    onError(ReportResultCode.EMPTY_RESULT);
                } else {
                    final int code = jsonResult.code;
                    if (code == 0) {
                        if (Logger.isEnabled()) {
                            DebugTrace.log("[上报停留时间%d] 成功", value);
                        }
                    } else {
                        onError(ReportResultCode.fromCode(code));
                    }
                }
            }
        });
    }

    /**
     * First load: shows the page-level loading view, starts the article URL, the title ad and the
     * first related-news page, and hides the loading view on completion or timeout.
     */
    private void loadBaseData() {
        Logger.debug(tag, "loadBaseData 开始加载基础数据...");
        binding.errorPage.showLoading();

        // 加载初始网页的地址
        SmartInfoCustomWebView firstWebView = webController.getWebViewHolder().getWebView();
        InfoStreamNewsBean dataBean = params.getNewsBean();
        if (dataBean != null) {
            // No URL is loaded when params carry no news bean; the rest of the setup still runs.
            firstWebView.loadUrl(dataBean.getClickUrl());
        }
        // Called with no callback, so the ad result does not affect when the loading view hides.
        loadTitlePositionAd(null);
        // The related-news error or loading row is added before the first setData so it shows
        // while related news loads.
        adapterData.addItem(adapterData.getRelatedErrorPage());

        webController.setData(adapterData.getData());

        // One-element array shared by the timeout task and the request callback so either can see
        // whether the timeout already fired.
        boolean[] dismiss = {false};
        final Runnable loadTimeoutTask = () -> WebNativeDetailActivity.this.markLoadTimeout(dismiss);
        // If related news has not returned within 1000 ms, markLoadTimeout hides the loading view
        // and sets the flag.
        handler.postDelayed(loadTimeoutTask, 1000);

        // Passes true so the in-list error row shows its loading state during the first request.
        loadBaseRelatedNews(true, new Callback<Void>() {
            @Override
            public void call(Void aVoid) {
                Logger.debugFormat(tag, "相关推荐请求完成 dismiss %s", dismiss[0]);
                // If the timeout already hid the page, nothing more is done; otherwise the timeout
                // is cancelled and the page hides 500 ms later.
                if (!dismiss[0]) {
                    handler.removeCallbacks(loadTimeoutTask);
                    handler.postDelayed(() -> {
                        hideErrorPage();
                    }, 500);
                }
            }

            private void hideErrorPage() {
                binding.errorPage.hide();
            }
        });
    }

    /**
     * Sets the shared flag first so a later request callback skips its own hide.
     */
    private void markLoadTimeout(boolean[] dismiss) {
        dismiss[0] = true;
        binding.errorPage.hide();
    }

    /**
     * 加载相关推荐新闻
     */
    private void loadBaseRelatedNews(boolean showLoadingPage, @Nullable Callback<Void> callback) {
        // Requests related-news page 0; on success it replaces the in-list error row with a header
        // row plus the cards, on failure it shows a retry. The callback runs in both cases.
        Logger.debugFormat(tag, "loadBaseRelatedNews showLoadingPage[%s]", showLoadingPage);
        InfoStreamNewsBean dataBean = params.getNewsBean();
        // Without a news bean there is nothing to request, so the callback fires at once and
        // loadBaseData can hide its loading view.
        if (dataBean == null) {
            Callback.call(callback, null);
            return;
        }
        NewsCardPagerErrorView errorView = webController.getErrorPageHolder().getErrorPage();

        if (showLoadingPage) {
            errorView.showLoading();
        }
        // The load-more footer is set to its end state with no text while the first page loads.
        webController.getLoadMoreView().showEnd(null, false);
        shareHelper.loadRelatedNews(params, channelBean, dataBean, 0, new Callback<Result<DetailPageResult>>() {
            @Override
            public void call(Result<DetailPageResult> result) {
                final DetailPageResult data = result.getData();
                // Success needs both data and a SUCCESS error code; anything else shows the retry
                // state.
                if (data != null && result.getError() == ReportResultCode.SUCCESS) {
                    errorView.hide();

                    // The error row leaves the list even when the page is empty, and the page
                    // counter moves on so loadMore asks for the next page.
                    adapterData.removeItem(adapterData.getRelatedErrorPage());
                    adapterData.setRelatedNewsHasMore(data.hasMore());
                    // 内部维护一个page计数
                    adapterData.incrementRelatedNewsPage();
                    // The header row, a wrapper of type 6, is added only when cards came back; an
                    // empty list adds nothing and skips setData.
                    List<NewsCardItem2> list = data.getItems();
                    if (!CollectionUtils.isEmpty(list)) {
                        adapterData.addItem(new ServerItemWrapper<>(null, 6));
                        adapterData.addAllItems(list);
                        // The pure-text holder gets a copy of the second news bean, or null when
                        // fewer than two exist.
                        webController.getPureTxtHolder().setBaseNews(copySecondNewsBean(list));
                        webController.setData(adapterData.getData());
                    }
                    // When the server reports no more, the footer shows the load-end string and
                    // the scroll listener stops paging.
                    if (!data.hasMore()) {
                        webController.getLoadMoreView().showEnd(getResources().getString(R.string.smart_info_load_end), false);
                    }
                } else {
                    // Retry reruns this method with loading shown but no callback, so
                    // loadBaseData's timeout logic is not involved again.
                    errorView.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reloadRelatedNews(view);
                        }
                    });
                }
                // Runs after both success and failure, which lets loadBaseData hide its loading
                // view in either case.
                Callback.call(callback, null);
            }

            private void reloadRelatedNews(View errorView) {
                loadBaseRelatedNews(true, null);
            }
        });
    }

    /**
     * Fetches the next related-news page; the requesting flag keeps scroll events from starting a
     * second request while one runs.
     */
    private void loadMore() {
        Logger.debugFormat(tag, "loadMore %s", adapterData);
        InfoStreamNewsBean dataBean = params.getNewsBean();
        // Skips when there is no news bean or a request is already in flight.
        if (dataBean == null || adapterData.isRelatedNewsRequesting()) {
            return;
        }

        adapterData.setRelatedNewsRequesting(true);
        webController.getLoadMoreView().showLoading("正在获取更多内容...");
        shareHelper.loadRelatedNews(params, channelBean, dataBean, adapterData.getRelatedNewsPage(), new Callback<Result<DetailPageResult>>() {
            @Override
            public void call(Result<DetailPageResult> result) {
                // The flag is cleared before the alive check, so it never stays set after a late
                // reply.
                adapterData.setRelatedNewsRequesting(false);
                // Replies that arrive after the activity is gone touch no views.
                if (!CollectionUtils.isActivityAlive(getActivity())) {
                    return;
                }

                DetailPageResult data = result.getData();
                if (data != null && result.getError() == ReportResultCode.SUCCESS) {
                    adapterData.setRelatedNewsHasMore(data.hasMore());
                    adapterData.incrementRelatedNewsPage();
                    List<NewsCardItem2> list = data.getItems();
                    if (!CollectionUtils.isEmpty(list)) {
                        adapterData.addAllItems(list);
                        webController.addData(list);
                    }
                    // With more pages the footer shows "加载完成"; otherwise it shows the load-end
                    // string. Failure shows "加载失败" and keeps the page counter, so the next scroll
                    // retries the same page.
                    if (data.hasMore()) {
                        webController.getLoadMoreView().loadingMoreEnd("加载完成");
                    } else {
                        webController.getLoadMoreView().showEnd(getResources().getString(R.string.smart_info_load_end), false);
                    }
                } else {
                    webController.getLoadMoreView().loadingMoreEnd("加载失败");
                }
            }
        });
    }

    /**
     * Loads the title-position ad into the adapter's ad cache; the callback gets whether an ad
     * came back, or true when no title ad is configured.
     */
    private void loadTitlePositionAd(Callback<Boolean> callback) {
        final AdData titleAd = adapterData.getTitleAd();
        final long startTime = SystemClock.elapsedRealtime();
        Logger.debugFormat(tag, "loadTitlePositionAd <start> 标题位置广告请求完成 %s", titleAd);

        // The request width is the screen width converted from pixels to dp.
        if (titleAd != null) {
            webController.getAdCache().loadAd(WebNativeDetailActivity.this,
                    new AdRequestBuilder()
                            .setSlotId(titleAd.getSlotId())
                            .setWidth(ScreenUtils.px2dp(WebNativeDetailActivity.this, DisplayUtils.getScreenWidth(WebNativeDetailActivity.this))),
                    titleAd.getAdState(),
                    new common.ResultCallback<AdResult>() {
                        @Override
                        public boolean call(Object id, AdResult adResponse) {
                            // Elapsed time is taken from SystemClock.elapsedRealtime, so clock
                            // changes do not affect the logged cost.
                            final long cost = SystemClock.elapsedRealtime() - startTime;
                            Logger.debugFormat(tag, "loadTitlePositionAd <start> 标题位置广告请求完成, 耗时:%d %s", cost, adResponse);
                            // Passes true only when adResponse is not null; returning true from
                            // this callback is part of the ad cache's contract.
                            Callback.call(callback, adResponse != null);
                            return true;
                        }
                    }
            );
        } else {
            // With no title ad there is nothing to wait for, so the callback gets true at once.
            Callback.call(callback, true);
        }
    }

    /**
     * Computes a target scroll that brings the clicked main-text card and the ad above it out of
     * view past the top, then queues the animation for the next onResume.
     */
    private void scrollToRelatedArea(View view) {
        int fromTop = view.getTop();
        AdViewHolder adHolder = webController.getAdCenterHolder();
        boolean isViewAttachedToWindow = adHolder.itemView.isAttachedToWindow();
        boolean mainTextBottomAdShowing = webController.getAdCenterHolder().hasAd();
        boolean debug = Logger.debugEnabled;

        if (debug) {
            Logger.debugFormat(tag, "processScrollToRelatedArea mainTextBottomAdShowing[%s], isViewAttachedToWindow[%s]", mainTextBottomAdShowing, isViewAttachedToWindow);
        }

        // The ad offset is only added when the center ad holder has an ad.
        int adHeight = 0;
        if (mainTextBottomAdShowing) {
            View adView = adHolder.itemView;

            if (debug) {
                Logger.debugFormat(tag, "processScrollToRelatedArea adView.getWidth:%d, adView.getMeasuredWidth:%d, adView.getHeight:%d, adView.getMeasuredHeight:%d",
                        adView.getWidth(), adView.getMeasuredWidth(), adView.getHeight(), adView.getMeasuredHeight());
            }

            // The ad view counts as laid out only when its size equals its measured size and both
            // sides are positive.
            final boolean adViewInitnized = adView.getWidth() == adView.getMeasuredWidth() && adView.getHeight() == adView.getMeasuredHeight()
                    && adView.getWidth() > 0 && adView.getHeight() > 0;
            if (adViewInitnized) {
                // A laid-out ad contributes 80% of its height, so a 500 px ad gives 400.
                adHeight = (int) (adView.getHeight() * 0.80f);
            } else {
                // Before layout a fixed 200 dp is used instead.
                adHeight = ScreenUtils.dp2px(getActivity(), 200);
            }
        }
        // Target top for the clicked view: above the list top by the ad offset plus its own
        // height.
        int toTop = -adHeight - view.getMeasuredHeight();


        int fromScrollY = binding.recyclerView.getScrolledY();
        // Example: fromTop 400, ad offset 400, view height 300 give toTop -700; with fromScrollY
        // 1000 the target is 1000 + 400 + 700 = 2100.
        int toScrollY = fromScrollY + fromTop - toTop;

        if (debug) {
            Logger.debugFormat(tag, "processScrollToRelatedArea mainTextBottomAdShowing[%s], " +
                            "fromTop:%d, toTop:%d, fromScrollY:%d, toScrollY:%d",
                    mainTextBottomAdShowing, fromTop, toTop, fromScrollY, toScrollY);
        }

        // The start and end values are fixed now; if the layout changes before onResume the
        // animation still uses them.
        addPendingTask(() -> animateScrollTo(fromScrollY, toScrollY));
    }

    /**
     * Animates to an absolute target by scrolling relative steps over 340 ms, with touch blocked
     * until the animation ends.
     */
    private void animateScrollTo(int fromScrollY, int toScrollY) {
        SmartInfoRecyclerView recyclerView = binding.recyclerView;

        // Touch is blocked and scrolling marked passive while the animation runs; onAnimationEnd
        // turns both back off.
        recyclerView.setDisableTouch(true);
        recyclerView.setScrollingPassive(true);

        ValueAnimator scrollAnim = ValueAnimator.ofInt(fromScrollY, toScrollY);
        scrollAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Last value applied, starting at the start value so the first delta is measured from
            // it.
            int mLastAnimatedValue = fromScrollY;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentScrollY = (int) animation.getAnimatedValue();
                // Absolute values become deltas; frames 1000, 1300, 1800, 2100 scroll 300, 500 and
                // 300, 1100 px in total.
                int distance = (currentScrollY - mLastAnimatedValue);
                mLastAnimatedValue = currentScrollY;
                recyclerView.scrollBy(0, distance);
            }
        });
        scrollAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                recyclerView.setDisableTouch(false);
                recyclerView.setScrollingPassive(false);
            }
        });
        scrollAnim.setDuration(340);
        scrollAnim.start();
    }

    /**
     * Opens the native image viewer over the content view and disables swipe-back until the
     * viewer's close callback runs.
     */
    private void showImageViewer(String currentUrl, List<String> allImageUrl) {
        // Swipe-back is turned off so swipes inside the viewer do not close the activity.
        UiUtils.setSwipeEnable(binding.swipeBackLayout, false);

        // Tracking label built from the entry source and position id.
        String label = "web_native_detail_imageviewer_" + params.getFrom() + "_" + params.getPosId();
        SmartInfoCustomWebView mainWebView = webController.getWebViewHolder().getWebView();

        imageViewer = new ImageViewer(getActivity(), mainWebView, this.binding.contentView,
                currentUrl, allImageUrl, params.getImageViewerConfig(), label);
        // The close callback turns swipe-back back on and clears the field so onBackPressed no
        // longer routes to the viewer.
        imageViewer.show(params.getNewsBean(), new Callback<Void>() {
            @Override
            public void call(Void aVoid) {
                UiUtils.setSwipeEnable(binding.swipeBackLayout, true);
                imageViewer = null;
            }
        });
    }

    /**
     * 启动网页原生详情页
     */
    public static boolean startWebNativeDetail(Context context, String posId, String channelId,
                                               InfoStreamNewsBean itemData, String fromTag,
                                               @Nullable Bundle extras,
                                               @Nullable FeedbackOptionBuilder feedbackOptions) {
        // Entry point kept on this class that hands all arguments unchanged to DetailStarter and
        // returns its result.
        return DetailStarter.startWebNativeDetail(context, posId, channelId, itemData, fromTag, extras, feedbackOptions);
    }

    /**
     * Same WebView the adapter holds; used by the page-finished callback to read the current URL.
     */
    SmartInfoCustomWebView getMainWebView() {
        return webController.getWebViewHolder().getWebView();
    }
}
