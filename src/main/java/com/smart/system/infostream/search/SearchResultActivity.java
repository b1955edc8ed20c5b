/*
 * Shows paged search results for a keyword: the first page replaces the list, later pages are
 * appended as the list scrolls near its end, and a new query from the search box restarts at page
 * zero. Both loaders send the current page index and the last stored search id, store the returned
 * search id, and advance the page index only on success. A generation counter, bumped by
 * startSearch, makes callbacks from an older query return early. Clicking a result opens its
 * detail page with a provider that lists the video results from that item on, and that provider
 * loads further pages through the same loadNextPage path.
 */
package com.smart.system.infostream.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.commonlib.util.NetWorkUtils;
import com.smart.system.commonlib.widget.OnRvItemEventListenerAdapter;
import com.smart.system.infostream.R;
import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.infostream.databinding.SmartInfoActivitySearchResultBinding;
import com.smart.system.infostream.entity.AdItem;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.newscard.NewsCardHelper;
import com.smart.system.infostream.newscard.view.RecyclerViewDecoration;
import com.smart.system.infostream.search.data.SearchRequest;
import com.smart.system.infostream.search.data.SearchResultItemBean;
import com.smart.system.infostream.search.data.SearchResultPage;
import com.smart.system.infostream.search.data.SearchSettings;
import com.smart.system.infostream.ui.launchWidget.AbstractNewsWidgetService;

import infostream.analytics.InfoStreamAnalytics;
import draw.DrawLoadMoreCallback;
import draw.DrawWidgetLoadMoreResult;
import app.log.Logger;
import net.taltatia.CallExecutor;
import net.taltatia.RequestTag;
import net.taltatia.ResultCallback;
import news.NewsItemHelper;
import news.RelatedContentsProvider;
import com.smart.system.infostream.ui.detail.LoadMoreScrollListener;
import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;
import report.ErrorInfo;
import report.ReportResultCode;
import com.smart.system.infostream.ui.UiUtils;
import util.AdStyleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {
    private SmartInfoActivitySearchResultBinding binding;
    private SearchResultAdapter adapter;

    private String keyword;
    private String scene;

    /**
     * Set only from a successful response. The scroll listener asks for another page only while
     * this is true, and startSearch clears it so no next page is requested before the new first
     * page arrives.
     */
    private boolean hasMore = false;
    /**
     * Zero-based page sent with each request and incremented after each successful page, so the
     * first load asks for 0 and the first scroll load asks for 1. A failed request leaves it
     * unchanged, so a retry asks for the same page.
     */
    private int pageIndex = 0;
    /** True while a next-page request is pending. */
    private boolean loadingMore = false;
    /** Bumped by startSearch so responses for an earlier keyword are dropped. */
    private int searchGeneration = 0;

    // 从被点击的条目开始，收集其后的视频条目
    private List<SearchResultItemBean> filterVideoItems(List<?> items, SearchResultItemBean hitItem) {
        // Items are matched by identity, so if hitItem is not in items the result is empty, and
        // the clicked item itself is included when its news type is 1. Example: for [A type 1, B
        // clicked type 0, an ad, D type 1] the result is [D], because A comes before the hit and
        // the ad is not a SearchResultItemBean.
        List<SearchResultItemBean> videoItems = new ArrayList<>();
        // Stays null until the clicked item is reached; from then on every element, the clicked
        // one included, is checked.
        Integer newStart = null;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (null == newStart && hitItem == item) {
                newStart = i;
            }

            if (newStart != null) {
                if (item instanceof SearchResultItemBean) {
                    SearchResultItemBean itemBean = (SearchResultItemBean) item;
                    if (itemBean.getNewsType() == 1) {
                        videoItems.add(itemBean);
                    }
                }
            }

        }

        if (Logger.isEnabled()) {
            for (int index = 0; index < videoItems.size(); index++) {
                SearchResultItemBean itemBean = videoItems.get(index);
                Logger.debugFormat(tag, "filterVideoContents[%d], title:%s, 作者:%s", index, itemBean.getTitle(), itemBean.getAuthor());
            }
        }

        return videoItems;
    }

    /**
     * Built per click with the clicked bean. The related list is computed on the first
     * getRelatedItems call and then reused, so pages appended to the adapter after that call are
     * not in it.
     */
    private class VideoContentsProvider implements RelatedContentsProvider {
        final SearchResultItemBean bean;
        private List<SearchResultItemBean> cachedItems;

        public VideoContentsProvider(SearchResultItemBean bean) {
            this.bean = bean;
        }

        @Override
        public List getRelatedItems() {
            if (null == cachedItems) {
                cachedItems = filterVideoItems(adapter.getData(), bean);
            }
            return cachedItems;
        }

        @Override
        public DrawLoadMoreCallback getLoadMoreListener() {
            // Further items for the detail page come from relatedLoader, which runs loadNextPage
            // on this activity.
            return relatedLoader;
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        adapter = new SearchResultAdapter(this);

        binding.rvSearchResult.setLayoutManager(layoutManager);
        binding.rvSearchResult.setAdapter(adapter);
        binding.rvSearchResult.addItemDecoration(new RecyclerViewDecoration(getActivity(), AdStyleUtils.dp2px(getActivity(), 5)));

        // This listener checks only hasMore. Overlapping requests are stopped by the loadingMore
        // flag inside loadNextPage.
        binding.rvSearchResult.addOnScrollListener(new LoadMoreScrollListener(binding.rvSearchResult) {
            @Override
            protected void onLoadMore() {
                Logger.debugFormat(tag, "onLoadMore mAdapterData:%s", hasMore);
                if (hasMore) {
                    loadNextPage(keyword, null);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter.setItemEventListener(new OnRvItemEventListenerAdapter() {
            @Override
            public void onCustomEvent(String action, View view, final Object item, int position, int viewId, Map<String, Object> params) {
                super.onCustomEvent(action, view, item, position, viewId, params);
                // Exposure events can arrive many times for one item, so the strict exposure
                // counter kept on the item lets only the first one be reported.
                if ("exposure".equals(action)) {
                    if (item instanceof NewsCardItem2) {
                        NewsCardItem2 sp = (NewsCardItem2) item;
                        sp.addStrictExpCount();
                        if (sp.getStrictExpCount() == 1) {
                            InfoStreamAnalytics.reportSearchResultExposure(getActivity(), scene, sp);
                        }
                    }
                }
            }

            @Override
            public void onItemClick(View view, Object item, int position, int action, Map<String, Object> params) {
                super.onItemClick(view, item, position, action, params);
                UiUtils.hideSoftInputFromWindow(getActivity());
                if (item instanceof NewsCardItem2) {
                    NewsCardItem2 sp = (NewsCardItem2) item;
                    // Every NewsCardItem2 click is counted and reported, but only a
                    // SearchResultItemBean opens a detail page. For any other item, detailType
                    // stays null in the report.
                    sp.addClickCount();

                    String detailType = null;
                    if (item instanceof SearchResultItemBean) {
                        SearchResultItemBean itemBean = (SearchResultItemBean) item;

                        detailType = NewsItemHelper.openDetail(getActivity(), itemBean, false, new VideoContentsProvider(itemBean), "search_result");
                        // Clicks made from the hot_list scene also add to the click stats held by
                        // the widget service instance.
                        if ("hot_list".equals(scene)) {
                            AbstractNewsWidgetService.getInstance().getStatsInfo().increaseClickCount();
                        }
                    }

                    InfoStreamAnalytics.reportSearchResultClick(getActivity(), scene, sp, detailType);
                }
            }
        });
    }

    /**
     * Paging is reset and searchGeneration is bumped before the load. Responses for the previous
     * keyword, including a pending next page, are therefore ignored, and loadingMore cannot stay
     * true because one of those dropped responses never cleared it.
     */
    private void startSearch(String txt) {
        UiUtils.hideSoftInputFromWindow(getActivity());
        this.keyword = txt;

        this.pageIndex = 0;
        this.hasMore = false;
        this.loadingMore = false;
        this.searchGeneration++;

        loadFirstPage(this.keyword);

        SearchSettings.getInstance().addHistoryWord("在搜索结果页，点击搜索", this.keyword);
    }

    /**
     * Replaces the list with the page at pageIndex, which is 0 after onCreate or startSearch. The
     * generation is captured here and compared in both callbacks, so a response that arrives after
     * a newer search changes nothing on screen.
     */
    private void loadFirstPage(final String keyword) {
        this.binding.layerError.reset();
        binding.progressBar.start(2 * 1000, 80);
        final int generation = searchGeneration;
        SearchRequest request = new SearchRequest(pageIndex, 10, keyword, SearchSettings.getInstance().getLastSearchId());
        CallExecutor.execute(InfoStreamApi.api.searchList(request, InfoStreamParams.buildHomeParams(), RequestTag.create().setHttps(true)), new ResultCallback<JsonResult<SearchResultPage>>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                if (generation != searchGeneration) {
                    return;
                }
                binding.progressBar.stop(true);
                // The message depends on whether a network is available when the failure arrives.
                // Either way, the retry action reloads the same keyword and page.
                String err = NetWorkUtils.isNetworkAvailable(AppContext.getContext()) ? "加载失败，请点击重试" : "网络未连接，请联网重试";
                binding.layerError.showError(err, R.drawable.smart_info_search_img_load_fail, view -> retryLoad(keyword, view));
            }

            @Override
            public void onSuccess(JsonResult<SearchResultPage> response) {
                if (generation != searchGeneration) {
                    return;
                }
                // A null response, an unsuccessful code and missing data all go through onError,
                // so they share the progress stop and the retry layer.
                if (response == null) {
                    onError(ReportResultCode.EMPTY_RESPONSE);
                    return;
                }

                if (!response.isSuccessful()) {
                    onError(ReportResultCode.fromCode(response.getCode()));
                    return;
                }

                if (response.getData() == null) {
                    onError(ReportResultCode.EMPTY_DATA);
                    return;
                }

                SearchResultPage data = response.getData();
                List<SearchResultItemBean> items = data.getItems();
                NewsItemHelper.prepareItems(items);
                // An empty first page shows the same retry layer as a failure, not an empty list,
                // and hasMore and pageIndex stay as they were.
                if (CollectionUtils.isEmpty(items)) {
                    binding.progressBar.stop(true);
                    binding.layerError.showError("加载失败，请点击重试", R.drawable.smart_info_search_img_load_fail, view -> retryLoadEmpty(keyword, view));
                    return;
                }

                if (!CollectionUtils.isEmpty(items)) {
                    for (int i = 0; i < items.size(); i++) {
                        // Each item carries the keyword that produced it.
                        items.get(i).setKeyword(keyword);
                    }
                }

                binding.rvSearchResult.setVisibility(View.VISIBLE);
                binding.progressBar.complete(500, true);
                binding.layerError.hide();

                // applyAdKeys runs on the list before setData hands it to the adapter.
                applyAdKeys(items);

                adapter.setData(items);

                hasMore = data.hasMore();
                // The stored search id is sent with the next request, whether that request is for
                // this query or a later one.
                SearchSettings.getInstance().setLastSearchId(data.getSearchId());

                pageIndex++;
                // When the server reports no more pages, the end footer is shown at once instead
                // of waiting for a scroll.
                if (!data.hasMore()) {
                    if (!CollectionUtils.isEmpty(items)) {
                        adapter.getLoadMoreView().showEnd(getResources().getString(R.string.smart_info_load_end), false);
                    }
                }

                // The list scrolls back to the top so that a new query's results start from their
                // first item.
                binding.rvSearchResult.smoothScrollToPosition(0);
            }

            private void retryLoad(String keyword, View view) {
                loadFirstPage(keyword);
            }

            private void retryLoadEmpty(String keyword, View view) {
                loadFirstPage(keyword);
            }
        });
    }

    /**
     * Appends the page at pageIndex. The optional callback, used by the detail page loader, gets
     * (false, true, null) on failure or when a request is already pending, and (true, hasMore,
     * items) on success. It gets nothing when the response is dropped as stale.
     */
    private void loadNextPage(String keyword, @Nullable final Callback<DrawWidgetLoadMoreResult> callback) {
        // A second call while a request is pending sends no request; it only reports failure to
        // its callback right away.
        if (loadingMore) {
            if (null != callback) {
                callback.call(new DrawWidgetLoadMoreResult(false, true, null));
            }
            return;
        }
        loadingMore = true;
        final int generation = searchGeneration;
        adapter.getLoadMoreView().showLoading("正在获取更多内容...");
        SearchRequest request = new SearchRequest(pageIndex, 10, keyword, SearchSettings.getInstance().getLastSearchId());
        CallExecutor.execute(InfoStreamApi.api.searchList(request, InfoStreamParams.buildHomeParams(), RequestTag.create().setHttps(true)), new ResultCallback<JsonResult<SearchResultPage>>() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                if (generation != searchGeneration) {
                    return;
                }
                // Cleared before the footer and the callback are updated, so the next scroll can
                // try the same page again.
                loadingMore = false;
                adapter.getLoadMoreView().loadingMoreEnd(getString(NetWorkUtils.isNetworkAvailable(AppContext.getContext())
                        ? R.string.smart_info_data_load_fail : R.string.smart_info_no_net));
                if (null != callback) {
                    callback.call(new DrawWidgetLoadMoreResult(false, true, null));
                }
            }

            @Override
            public void onSuccess(JsonResult<SearchResultPage> response) {
                if (generation != searchGeneration) {
                    return;
                }
                // Cleared before the validity checks, so every path below leaves it false,
                // including the ones that go through onError.
                loadingMore = false;
                if (response == null) {
                    onError(ReportResultCode.EMPTY_RESPONSE);
                    return;
                }

                if (!response.isSuccessful()) {
                    onError(ReportResultCode.fromCode(response.getCode()));
                    return;
                }

                if (response.getData() == null) {
                    onError(ReportResultCode.EMPTY_DATA);
                    return;
                }

                SearchResultPage data = response.getData();
                List<SearchResultItemBean> items = data.getItems();
                NewsItemHelper.prepareItems(items);
                if (!CollectionUtils.isEmpty(items)) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setKeyword(keyword);
                    }
                }

                if (null != callback) {
                    // The callback receives a new list holding this page's items, built before
                    // applyAdKeys and addData run on items.
                    callback.call(new DrawWidgetLoadMoreResult(true, data.hasMore(), new ArrayList<>(items)));
                }

                applyAdKeys(items);

                adapter.addData(items);

                hasMore = data.hasMore();
                SearchSettings.getInstance().setLastSearchId(data.getSearchId());

                pageIndex++;
                if (!data.hasMore()) {
                    // No more pages: the end footer replaces the loading footer. Otherwise, the
                    // footer is reset so the next scroll can load again.
                    adapter.getLoadMoreView().showEnd(getResources().getString(R.string.smart_info_load_end), false);
                } else {
                    adapter.getLoadMoreView().loadingMoreEnd("加载完成");
                }
            }
        });
    }

    /**
     * Starting the activity is left to SearchResultStarter, which is given the keyword, scene and
     * request code.
     */
    public static void start(Context context, String keyword, String scene, int requestCode) {
        SearchResultStarter.start(context, keyword, scene, requestCode);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this, Color.WHITE, Color.WHITE, true);
        binding = SmartInfoActivitySearchResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The keyword arrives under the "title" extra. Scene is used for analytics and for the
        // hot_list click stats.
        keyword = getIntent().getStringExtra("title");
        scene = getIntent().getStringExtra("scene");

        binding.searchBox.setEditText(keyword);

        setupRecyclerView();

        // The initial load runs with searchGeneration 0. The search box listener is set
        // afterwards, and every later query goes through startSearch.
        loadFirstPage(keyword);


        binding.searchBox.setOnEventListener(txt -> startSearch(txt));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity pause and resume to the result list.
        binding.rvSearchResult.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.rvSearchResult.onResume();
    }


    /**
     * Given to detail pages through VideoContentsProvider. It runs loadNextPage for the current
     * keyword field and passes its single result on to the caller's callback.
     */
    private DrawLoadMoreCallback relatedLoader = new DrawLoadMoreCallback() {
        @Override
        public void onLoadMoreFailure(Callback<DrawWidgetLoadMoreResult> callback) {
            loadNextPage(keyword, new Callback<DrawWidgetLoadMoreResult>() {
                @Override
                public void call(DrawWidgetLoadMoreResult result) {
                    callback.call(result);
                }
            }); // 回调请求结果
        }
    };

    /**
     * For each AdItem, the before and after ad keys are turned into ad ids through SearchSettings.
     * Any other item resolves to null, and the list then goes to fillAdKeys with the
     * search_result_list name.
     */
    private void applyAdKeys(List items) {
        NewsCardHelper.fillAdKeys(items, 1, "search_result_list", new NewsCardHelper.AdKeyProvider() {
            @Override
            @Nullable
            public String resolveKeyAfter(Object item) {
                if (item instanceof AdItem) {
                    AdItem adItem = (AdItem) item;
                    return SearchSettings.getInstance().getAdId(adItem.getAdKeyAfter());
                }
                return null;
            }

            @Override
            @Nullable
            public String resolveKeyBefore(Object item) {
                if (item instanceof AdItem) {
                    AdItem adItem = (AdItem) item;
                    return SearchSettings.getInstance().getAdId(adItem.getAdKeyBefore());
                }
                return null;
            }
        });
    }
}
