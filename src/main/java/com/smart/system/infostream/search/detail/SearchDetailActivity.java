/*
 * Shows a search result's detail page as one vertical RecyclerView list.
 * SearchDetailActivityIntentParams are read from the intent, and a SearchDetailAdapterData is
 * built to hold the row list and the paging state that SearchDetailAdapter displays. At start the
 * title-position ad and the detail content are requested in parallel. The page renders once the
 * detail has arrived and the ad has reported, or after a 3 second wait for the ad, and then the
 * first page of related news is fetched. Scrolling to the end requests further pages, and clicking
 * the row of type 7 splices the grouped body paragraphs into the list.
 */
package com.smart.system.infostream.search.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.data.EventParams;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.commonlib.widget.OnRvItemEventListenerAdapter;
import com.smart.system.infostream.R;
import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.infostream.databinding.SmartInfoActivityCustomDetailImgTextBinding;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.view.RecyclerViewDecoration;
import com.smart.system.infostream.search.data.SearchResultItemBean;
import com.smart.system.infostream.ui.videoDetail.DetailPageResult;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

import wrapper.ServerItemWrapper;

import search.SearchDetail;
import searchdetail.SearchDetailAdapter;

import net.taltatia.CallExecutor;
import net.taltatia.RequestTag;
import net.taltatia.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.channel.FeedbackDialogHelper;
import com.smart.system.infostream.ui.UiUtils;

import model.Result;

import app.log.Logger;

import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;
import app.infostream.request.NewsRequestConfig;

import infostream.analytics.InfoStreamAnalytics;

import report.ErrorInfo;
import report.ReportResultCode;

import adload.AdRequestBuilder;
import adload.AdResult;

import com.smart.system.infostream.ui.detail.LoadMoreScrollListener;

import news.NewsItemHelper;

public class SearchDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Main-thread handler for the delayed render and hide tasks; onDestroy clears all of its
     * callbacks so none of them run after teardown.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private SearchDetailPresenter relatedLoader;
    protected SearchDetailActivityIntentParams params;

    protected SmartInfoActivityCustomDetailImgTextBinding binding;

    private MultiChannel channel;
    private SearchDetailAdapterData adapterData;
    private SearchDetailAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed first because SearchDetailAdapterData and every loader below read these params.
        params = new SearchDetailActivityIntentParams(getIntent());
        ImmersionBar.with(getActivity()).statusBarDarkFont(true).statusBarColorInt(android.graphics.Color.WHITE).navigationBarColorInt(android.graphics.Color.WHITE).init();
        binding = SmartInfoActivityCustomDetailImgTextBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        UiUtils.settingSwipeBackLayout(binding.swipeBackLayout);
        binding.setClickListener(this);
        // Source of the related-news pages requested by loadRelatedNews and loadMore.
        relatedLoader = new SearchDetailPresenter(this);
        // A fixed "search_detail" channel that initView passes to the adapter, so it must exist
        // before initView runs.
        ChannelBean channelBean = new ChannelBean();
        channelBean.setChannelId("search_detail");
        channelBean.setChannelName("search_detail");
        channelBean.setSourceName("search_detail");
        channel = new MultiChannel(channelBean, true);

        // Must be created before initView, whose scroll listener reads it, and before
        // loadBaseData, where loadTitleAd reads its title ad.
        adapterData = new SearchDetailAdapterData(params);
        initView();
        loadBaseData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        // The adapter is always set here because onCreate runs initView unconditionally.
        adapter.release();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.recyclerView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.recyclerView.onResume();
    }

    private void releaseResources() {
    }

    /**
     * Also re-run from the error page's retry button; each run starts with fresh shared state.
     */
    private void loadBaseData() {
        Logger.debug(tag, "loadBaseData 开始加载基础数据...");
        final long startTs = SystemClock.elapsedRealtime();
        binding.errorPage.showLoading();
        // Shared between the two request callbacks and the render task under the keys
        // "detail_content", "title_position_ad" and "exec".
        final EventParams state = new EventParams();
        // renders once both the detail content and the title ad result are in (or the ad wait timed out)
        final Runnable renderTask = new Runnable() {
            @Override
            public void run() {
                // The "exec" flag makes rendering happen at most once, because the task can be
                // both posted with a delay and run directly from the ad callback.
                if (!CollectionUtils.isActivityAlive(getActivity()) || state.get("exec") != null) {
                    return;
                }
                state.put("exec", true);
                Logger.debug(tag, "loadBaseData 开始页面渲染...");
                SearchDetail result = (SearchDetail) state.get("detail_content");
                bindDetailContent(result);
                // Related news is requested only after the detail rows are bound; the loading page
                // is hidden 100 ms after that request finishes, whether or not it succeeded.
                loadRelatedNews(false, new Callback<Void>() {
                    @Override
                    public void call(Void result) {
                        handler.postDelayed(() -> retryRender(), 100);
                    }
                    private void retryRender() {
                        binding.errorPage.hide();
                    }
                });
            }
        };

        // Once the ad has reported and the detail is already in, the pending 3 second timeout is
        // cancelled and rendering happens now. If the detail is not in yet, the detail callback
        // will see the ad flag and render directly.
        loadTitleAd(new Callback<Boolean>() {
            @Override
            public void call(Boolean result) {
                Logger.debugFormat(tag, "loadBaseData 标题广告[%s]请求%s, 耗时[%d]毫秒", params.getTitle(), result ? "成功" : "失败", SystemClock.elapsedRealtime() - startTs);
                // Set on failure as well, so a failed ad never blocks rendering.
                state.put("title_position_ad", true);
                if (state.get("detail_content") != null) {
                    handler.removeCallbacks(renderTask);
                    renderTask.run();
                }
            }
        });

        fetchDetailContent(new Callback<Result<SearchDetail>>() {
            @Override
            public void call(@NonNull Result<SearchDetail> result) {
                Logger.debugFormat(tag, "loadBaseData 详情内容请求 %s, 耗时[%d]毫秒", result.getError(), SystemClock.elapsedRealtime() - startTs);
                SearchDetail data = result.getData();
                // Stored even when null, but the ad callback only renders when this value is
                // non-null.
                state.put("detail_content", data);
                if (data != null) {
                    if (state.get("title_position_ad") != null) {
                        renderTask.run();
                    } else {
                        Logger.debug(tag, "loadBaseData 请求广告尚未返回结果，等待3秒...");
                        // Example: the detail arrives at 500 ms and the ad at 1200 ms, so the task
                        // posted for 3500 ms is removed and rendering happens at 1200 ms. If the
                        // ad arrives at 4000 ms instead, the timeout renders at 3500 ms and the
                        // later run returns because of the "exec" flag.
                        handler.postDelayed(renderTask, 3000);
                    }
                } else {
                    binding.errorPage.showError("加载失败，请点击重试", R.drawable.smart_info_loading_detail_fail, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadBaseData();
                        }
                    });
                }
            }
        });
    }

    /**
     * loadNow is true only on the retry path, where the related-list error view shows its own
     * loading state. Without an item id the request is skipped, but the callback still runs so the
     * loading page is hidden.
     */
    private void loadRelatedNews(boolean loadNow, @Nullable Callback<Void> callback) {
        if (params.getItem().getId() == null) {
            Callback.call(callback, null);
            return;
        }
        final NewsCardPagerErrorView errorView = adapter.getErrorView();
        if (loadNow) {
            errorView.showLoading();
        }
        // Puts the load-more helper into its ended state with no message before the first page is
        // requested.
        adapter.getLoadMoreHelper().loadingMoreEnd(null, false);
        Logger.debug(tag, "loadBaseRelatedNews 获取相关推荐开始...");
        // Always asks for page 0. A success moves the page to 1, so the first loadMore asks for
        // page 1.
        relatedLoader.getRelatedNewsFromServer(params, 0, new Callback<Result<DetailPageResult>>() {
            @Override
            public void call(Result<DetailPageResult> result) {
                DetailPageResult data = result.getData();
                Logger.debugFormat(tag, "loadBaseRelatedNews 获取相关推荐完成 %s", result);
                if (data != null && result.getError() == ReportResultCode.SUCCESS) {
                    errorView.hide();
                    // The placeholder appended by buildDetailItems is dropped once related news
                    // succeeds, and a wrapper of type 6 is inserted ahead of the related items.
                    adapterData.removeItem(adapterData.getPlaceholder());
                    adapterData.setHasMore(data.hasMore());
                    adapterData.incrementPage();
                    if (!CollectionUtils.isEmpty(data.getItems())) {
                        adapterData.addItem(new ServerItemWrapper<>(null, 6));
                        adapterData.addItems(data.getItems());
                        // The full list is pushed to the adapter only when the page has items.
                        adapter.setData(adapterData.getItems());
                    }
                    if (!data.hasMore()) {
                        adapter.getLoadMoreHelper().loadingMoreEnd(getResources().getString(R.string.smart_info_load_end), false);
                    }
                } else {
                    // Retry reloads only the related list, with no callback.
                    errorView.showRetry(v -> retry(v));
                }
                // Runs on success and on failure, so the caller's hide of the loading page happens
                // either way.
                Callback.call(callback, null);
            }
            private void retry(View view) {
                loadRelatedNews(true, null);
            }
        });
    }

    /**
     * The loading flag stops repeated scroll events from starting overlapping requests.
     */
    private void loadMore() {
        Logger.debugFormat(tag, "loadMore %s", adapterData);
        if (params.getItem().getId() == null || adapterData.isLoading()) {
            return;
        }
        adapterData.setLoading(true);
        adapter.getLoadMoreHelper().loadingMoreStart("正在获取更多内容...");
        // Uses the page count kept by adapterData; each success adds one, while a failure leaves
        // it unchanged, so the next scroll asks for the same page again.
        relatedLoader.getRelatedNewsFromServer(params, adapterData.getPage(), new Callback<Result<DetailPageResult>>() {
            @Override
            public void call(Result<DetailPageResult> result) {
                // Cleared before the liveness check so the flag is never left set.
                adapterData.setLoading(false);
                if (!CollectionUtils.isActivityAlive(getActivity())) {
                    return;
                }
                DetailPageResult data = result.getData();
                if (data != null && result.getError() == ReportResultCode.SUCCESS) {
                    adapterData.setHasMore(data.hasMore());
                    adapterData.incrementPage();
                    if (!CollectionUtils.isEmpty(data.getItems())) {
                        // Appends to both adapterData's list and the adapter so the two stay in
                        // step.
                        adapterData.addItems(data.getItems());
                        adapter.addData(data.getItems());
                    }
                    if (data.hasMore()) {
                        adapter.getLoadMoreHelper().loadingMoreEnd("加载完成");
                    } else {
                        adapter.getLoadMoreHelper().loadingMoreEnd(getResources().getString(R.string.smart_info_load_end), false);
                    }
                } else {
                    adapter.getLoadMoreHelper().loadingMoreEnd("加载失败");
                }
            }
        });
    }

    /**
     * Appends rows in this order: title (type 1), optional title ad, body wrapper (type 8), end
     * item (type 7), bottom ad and placeholder (type 9); addItem drops a null bottom ad.
     */
    private void buildDetailItems(SearchDetailAdapterData adapterData, SearchDetail item) {
        // title
        adapterData.addItem(new ServerItemWrapper<>(item, 1));
        // title position ad
        if (adapterData.getTitleAd() != null) {
            adapterData.addItem(adapterData.getTitleAd());
        }
        // body
        List<ServerItemWrapper<?>> bodyItems = new ArrayList<>();
        List<SearchDetail.Paragraph> paragraphs = item.getParagraphs();
        for (int i = 0; i < paragraphs.size(); i++) {
            SearchDetail.Paragraph node = paragraphs.get(i);
            // A paragraph with text becomes a type 4 row, a paragraph with only an image URL
            // becomes a type 4333 row, and a paragraph with neither is dropped.
            if (!TextUtils.isEmpty(node.getText())) {
                Logger.debugFormat(tag, "Text:%s", node.getText());
                bodyItems.add(new ServerItemWrapper(node, 4));
            } else {
                node.getType();
                if (!TextUtils.isEmpty(node.getImageUrl())) {
                    bodyItems.add(new ServerItemWrapper(node, 4333));
                }
            }
        }
        // The paragraph rows are kept grouped in one wrapper until insertBodyItems expands them.
        adapterData.setBody(new ServerItemWrapper<>(bodyItems, 8));
        adapterData.addItem(adapterData.getBody());
        adapterData.addItem(adapterData.getEndItem());
        // bottom ad
        adapterData.addItem(adapterData.getBottomAd());
        adapterData.addItem(adapterData.getPlaceholder());
    }

    public static boolean launchDetail(Context context, SearchResultItemBean searchResultItemBean) {
        String url = searchResultItemBean.getUrl();
        Logger.debug("CustomImgTextDetailActivity", "start customIntent:" + url);
        if (!TextUtils.isEmpty(url) && url.startsWith("smartapp://smartinfo/searchdetail")) {
            Uri uri = Uri.parse(url);
            Intent customIntent = new Intent();
            customIntent.setData(uri);
            customIntent.setAction("com.smart.system.infostream.ACTION_NEWS_SEARCH_DETAIL");
            customIntent.setPackage(context.getPackageName());
            SearchDetailActivityIntentParams.putBean(customIntent, searchResultItemBean);
            return CollectionUtils.startActivityForResult(context, customIntent, 1);
        }
        return false;
    }

    private void initView() {
        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchDetailAdapter(this, binding.recyclerView, channel);
        binding.recyclerView.addItemDecoration(new RecyclerViewDecoration(this));
        // No item animator is set, so whole-list replacements through setData are not animated.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addOnScrollListener(new LoadMoreScrollListener(binding.recyclerView) {
            @Override
            protected void onLoadMore() {
                Logger.debugFormat(tag, "onLoadMore mAdapterData:%s", adapterData);

                // hasMore stays false until a related-news page reports more, so no page is loaded
                // past the end.
                if (adapterData.hasMore()) {
                    loadMore();
                }
            }
        });
        adapter.setItemEventListener(new OnRvItemEventListenerAdapter() {
            @Override
            public void onCustomEvent(String event, View view, Object target, int source, int viewType, Map<String, Object> extras) {
                // A search detail exposure is reported only on an item's first strict exposure.
                if ("exposure".equals(event)) {
                    if (target instanceof com.smart.system.infostream.entity.NewsCardItem2) {
                        com.smart.system.infostream.entity.NewsCardItem2 item = (com.smart.system.infostream.entity.NewsCardItem2) target;
                        item.addStrictExpCount();
                        if (item.getStrictExpCount() == 1) {
                            InfoStreamAnalytics.reportSearchDetailExposure("search_detail", params.getItem(), item, item.getExpCount(), params.getFrom());
                        }
                    }
                } else if ("mis_like".equals(event)) {
                    if (target instanceof com.smart.system.infostream.entity.NewsCardItem2) {
                        com.smart.system.infostream.entity.NewsCardItem2 item = (com.smart.system.infostream.entity.NewsCardItem2) target;
                        FeedbackDialogHelper.showDialog(getActivity(), item, new Callback<Void>() {
                            @Override
                            public void call(Void result) {
                                // Once the feedback dialog calls back, the item is removed from
                                // the adapter.
                                adapter.removeItem(item);
                            }
                        });
                    }
                }
            }

            @Override
            public void onItemClick(View view, Object data, int source, int viewType, Map<String, Object> extras) {
                super.onItemClick(view, data, source, viewType, extras);
                if (data instanceof com.smart.system.infostream.entity.NewsCardItem2) {
                    com.smart.system.infostream.entity.NewsCardItem2 item = (com.smart.system.infostream.entity.NewsCardItem2) data;
                    item.addClickCount();
                    // Only the first click on an item is reported. The detail page is opened only
                    // when the item is also a SearchResultItemBean.
                    if (item.getClickCount() == 1) {
                        InfoStreamAnalytics.reportSearchDetailClick("search_detail", params.getItem(), item, item.getClickCount(), params.getFrom());
                    }
                    if (data instanceof SearchResultItemBean) {
                        SearchResultItemBean searchResultItemBean = (SearchResultItemBean) data;
                        NewsItemHelper.openDetail(getActivity(), searchResultItemBean, true, null, "search_detail");
                    }
                } else if (data instanceof ServerItemWrapper) {
                    ServerItemWrapper serverItemWrapper = (ServerItemWrapper) data;
                    // Clicking the row of type 7 (the end item) expands the body.
                    if (serverItemWrapper.getType() == 7) {
                        insertBodyItems();
                    }
                }
            }

            @Override
            public void onItemExposure(View view, Object data, int source, int viewType, Map<String, Object> extras) {
                super.onItemExposure(view, data, source, viewType, extras);
                if (data instanceof com.smart.system.infostream.entity.NewsCardItem2) {
                    com.smart.system.infostream.entity.NewsCardItem2 item = (com.smart.system.infostream.entity.NewsCardItem2) data;
                    // Only counts exposures; the count is read later by the exposure report.
                    item.addExpCount();
                    item.getExpCount();
                }
            }
        });
    }

    private void bindDetailContent(SearchDetail result) {
        buildDetailItems(adapterData, result);
        adapter.setData(adapterData.getItems());
    }

    /**
     * Looks up the cache by content id first; a hit calls back synchronously with SUCCESS and
     * makes no request.
     */
    private void fetchDetailContent(Callback<Result<SearchDetail>> callback) {
        String contentId = params.getItem().getId();

        SearchDetail result = SearchDetailDataManager.getInstance().get(contentId);
        Logger.debugFormat(tag, "getDetailContent 缓存数据 %s", result);
        if (result != null) {
            Callback.call(callback, new Result<>(result, ReportResultCode.SUCCESS));
            return;
        }

        // A null response maps to NO_RESULT and a non-zero code to its mapped error. Missing data
        // or an empty paragraph list gives NO_DATA. Only a detail with paragraphs is cached and
        // returned.
        CallExecutor.execute(InfoStreamApi.api.searchDetail(contentId, params.getKeyword(), InfoStreamParams.defaultCommonParams(), RequestTag.create().setHttps(true).setConfig(NewsRequestConfig.defaultConfig())), new ResultCallback<JsonResult<SearchDetail>>() {
            @Override
            public void onSuccess(JsonResult<SearchDetail> response) {
                if (response == null) {
                    onError(ReportResultCode.NO_RESULT);
                    return;
                }
                if (response.code != 0) {
                    onError(ReportResultCode.fromCode(response.code));
                    return;
                }
                if ((response != null && response.getData() != null && !CollectionUtils.isEmpty(response.getData().getParagraphs()))) {
                    SearchDetail data = response.getData();
                    SearchDetailDataManager.getInstance().put(data);
                    Callback.call(callback, new Result<>(data, ReportResultCode.SUCCESS));
                } else {
                    onError(ReportResultCode.NO_DATA);
                }
            }

            @Override
            public void onError(ErrorInfo t) {
                Callback.call(callback, new Result<>(null, t));
            }
        });
    }

    /**
     * With no title ad the callback reports true at once, so rendering waits only on the detail.
     * The ad width is the screen width converted to dp, and success means a non-null AdResult.
     */
    private void loadTitleAd(Callback<Boolean> callback) {
        AdData ad = adapterData.getTitleAd();
        if (ad != null) {
            adapter.getAdLoader().loadAd(this,
                    new AdRequestBuilder()
                            .setSlotId(ad.getPlacementId())
                            .setWidth(ScreenUtils.px2dp(this, ScreenUtils.getScreenWidth(this))),
                    ad.getAdState(), new common.ResultCallback<AdResult>() {
                        @Override
                        public boolean call(Object requestId, AdResult result) {
                            Logger.debugFormat(tag, "标题广告请求完成 %s", result);
                            Callback.call(callback, result != null);
                            return true;
                        }
                    });
        } else {
            Callback.call(callback, true);
        }
    }

    /**
     * Replaces the body wrapper in place with its paragraph rows and removes the end item.
     * Example: with [title, body (3 paragraphs), end, bottomAd], the list becomes [title, p1, p2,
     * p3, bottomAd]. If the body is no longer in the list, nothing is spliced and the list is
     * simply set again.
     */
    private void insertBodyItems() {
        adapter.setPlaceholderEnabled(false);
        List<Object> items = adapterData.getItems();
        ServerItemWrapper<List<ServerItemWrapper<?>>> itemWrapper = adapterData.getBody();
        int idx = items.indexOf(itemWrapper);
        if (idx >= 0) {
            items.remove(idx);
            items.addAll(idx, itemWrapper.getData());
            items.remove(adapterData.getEndItem());
        }
        adapter.setData(items);
    }

    @Override
    public void onClick(View v) {
        // Back closes the page; the debug button prints the RecyclerView's view tree.
        if (v == binding.btnBack) {
            finish();
        } else if (v == binding.btnDebug) {
            ScreenUtils.printViewsTree("devuser", binding.recyclerView);
        }
    }
}
