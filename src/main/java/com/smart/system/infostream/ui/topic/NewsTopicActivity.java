/*
 * Shows a paged list of topic news items. onCreate reads the topic parameters from the launching
 * intent, sets up the list and its listeners, then asks for the first page. Scrolling near the end
 * asks for later pages while the server says more exist. The first-page and next-page requests
 * call the same topic list API with a page size of 10, and they share the pageIndex, hasMore and
 * loadingMore fields. Each successful page is converted to news beans and given ad keys by
 * bindAdKeys, then set on or appended to the adapter. Adapter click, exposure and dislike events
 * drive detail opening, analytics reports and item removal.
 */
package com.smart.system.infostream.ui.topic;

import com.smart.system.infostream.ui.detail.DetailStarter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.util.NetWorkUtils;
import com.smart.system.commonlib.widget.OnRvItemEventListenerAdapter;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoActivityNewsTopicBinding;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.entity.InfoStreamItem;
import com.smart.system.infostream.newscard.NewsCardHelper;
import com.smart.system.infostream.newscard.presenter.MonitorReportManager;
import com.smart.system.infostream.ui.detail.BaseDetailActivity;
import com.smart.system.infostream.ui.webDetail.WebDetailIntentHelper;
import com.smart.system.infostream.entity.AdItem;

import common.DividerDecoration;

import topic.TopicResponse;
import topic.TopicParams;

import net.taltatia.CallExecutor;
import net.taltatia.RequestTag;
import net.taltatia.ResultCallback;

import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;

import infostream.analytics.InfoStreamAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.userinfo.ModelManager;

import app.channel.FeedbackOptionBuilder;

import app.channel.InfoNewsUtils;

import com.smart.system.infostream.ui.detail.LoadMoreScrollListener;

import com.smart.system.infostream.macroreplace.MacroReplaceBean;

import app.log.Logger;

import draw.DrawWidgetLoadMoreResult;

import report.ErrorInfo;
import report.ReportResultCode;

/**
 * Registers itself as a click listener only for the back button; onClick ignores any other view.
 */
public class NewsTopicActivity extends BaseDetailActivity implements View.OnClickListener {
    private SmartInfoActivityNewsTopicBinding binding;
    private NewsTopicAdapter adapter;

    /**
     * Assigned from the first-page response title just before the adapter receives data, so click
     * and exposure reports for listed items carry the topic title.
     */
    private String topicTitle;

    // 统计上报用的专题标识：posId + "_topicId" + topicId
    private String topicKey;

    /**
     * Built from the launching intent in onCreate. Supplies the source, topic id, scene, from,
     * posId, channelId and per-prefix ad ids used by every request, report and ad-key lookup, so
     * it must exist before any load or listener runs.
     */
    private TopicParams topicParams;

    /**
     * Updated from each response's isMore flag. While it is false, onLoadMore returns early, so no
     * next page is requested before the first page succeeds or after the last page arrives.
     */
    private boolean hasMore = false;
    // 页码
    private int pageIndex = 0;
    /** True while a next-page request is pending. */
    private boolean loadingMore = false;

    /**
     * Delegates entirely to DetailStarter and returns its boolean result unchanged.
     */
    public static boolean startTopicActivity(Context context, String posId, String channelId, InfoStreamNewsBean newsItem,
                                             @Nullable Bundle bundle, @Nullable FeedbackOptionBuilder optionBuilder) {
        return DetailStarter.startTopicActivity(context, posId, channelId, newsItem, bundle, optionBuilder);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets up the system bars before the content view is attached: dark status-bar font is
        // turned off, and the status and navigation bars get fixed colors.
        ImmersionBar.with(getActivity())
                .statusBarDarkFont(false)
                .statusBarColorInt(0xffff0909)
                .navigationBarColorInt(0xffffffff)
                .init();

        binding = SmartInfoActivityNewsTopicBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        // The order here matters: the binding must exist before initViews, and topicParams and
        // topicKey must be set before the listeners or loadTopicData can use them.
        topicParams = new TopicParams(intent);
        // For example, a posId of "p1" and a topicId of "42" give the key "p1_topicId42".
        topicKey = topicParams.getPosId() + "_topicId" + topicParams.getTopicId();
        initViews();
        loadTopicData();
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

    private void initViews() {
        binding.btnBack.setOnClickListener(this);
        // Dividers are 1dp high, with the 12dp value passed twice in the int array, and they are
        // drawn in a translucent black.
        int divider = ScreenUtils.dp2px(this, 12);
        DividerDecoration itemDecoration = new DividerDecoration(getApplicationContext(), RecyclerView.VERTICAL, ScreenUtils.dp2px(this, 1), new int[]{divider, divider});
        itemDecoration.setDrawable(new ColorDrawable(0x1A000000));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        adapter = new NewsTopicAdapter(this);
        adapter.setRecyclerView(binding.recyclerView);
        binding.recyclerView.addItemDecoration(itemDecoration);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.addOnScrollListener(new LoadMoreScrollListener(binding.recyclerView) {
            @Override
            protected void onLoadMore() {
                // Passes a null callback, so loadMoreData only updates the adapter and builds no
                // DrawWidgetLoadMoreResult. If a request is already pending, loadingMore turns
                // this trigger into a no-op.
                Logger.debugFormat(logTag, "onLoadMore mAdapterData:%s", hasMore);
                if (!hasMore) {
                    return;
                }
                loadMoreData(null);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter.setItemEventListener(new OnRvItemEventListenerAdapter() {
            @Override
            public void onItemClick(View view, Object item, int section, int position, Map<String, Object> bundle) {
                super.onItemClick(view, item, section, position, bundle);
                // Every NewsCardItem2 has its click count raised. Opening the detail page and
                // sending the click reports happen only when the item is also an
                // InfoStreamNewsBean.
                if (item instanceof NewsCardItem2) {
                    NewsCardItem2 newsCardItem2 = (NewsCardItem2) item;
                    newsCardItem2.addClickCount();
                    if (item instanceof InfoStreamNewsBean) {
                        InfoStreamNewsBean newsItem = (InfoStreamNewsBean) item;
                        boolean isOpenNews = DetailStarter.startImgTxtDetail(getActivity(), topicParams.getPosId(),
                                topicParams.getChannelId(), newsItem, null,
                                FeedbackOptionBuilder.create().setTitle("topicList").setUrl(topicParams.getChannelId()));
                        // The count is read after addClickCount, so the first click on an item is
                        // reported as 1.
                        InfoStreamAnalytics.reportTopicItemClick(topicKey, newsCardItem2, newsCardItem2.getClickCount(), topicParams.getTopicId(), topicTitle);
                        // The section index, not the position, is sent as the position value in
                        // the monitor click parameters.
                        MacroReplaceBean adEventParams = MacroReplaceBean.obtain(TimeUtils.now())
                                .setPosition(String.valueOf(section));

                        MonitorReportManager.reportClick(newsItem, adEventParams);
                        // isOpenNews only decides whether the debug line is logged; both reports
                        // above have already been sent either way.
                        if (isOpenNews) {
                            Logger.debug(logTag, "handleNewsClick 打开图文详情页");
                        }
                    }
                }
            }

            @Override
            public void onCustomEvent(String eventType, View view, Object item, int section, int position, Map<String, Object> data) {
                super.onCustomEvent(eventType, view, item, section, position, data);

                boolean isDebug = Logger.debugEnabled;
                if (isDebug) {
                    Logger.debugFormat(logTag, "onCustomEvent eventId:%s", eventType);
                }
                // The strict exposure count grows on every exposure event. The topic analytics
                // report goes out only when the count reaches 1, while the monitor exposure report
                // is sent on every event for news beans.
                if ("exposure".equals(eventType)) {
                    if (item instanceof NewsCardItem2) {
                        NewsCardItem2 newsCardItem2 = (NewsCardItem2) item;
                        newsCardItem2.addStrictExpCount();
                        if (newsCardItem2.getStrictExpCount() == 1) {
                            InfoStreamAnalytics.reportTopicItemExposure(topicKey, newsCardItem2, 1, topicParams.getTopicId(), topicTitle);
                        }
                        if (item instanceof InfoStreamNewsBean) {
                            InfoStreamNewsBean newsItem = (InfoStreamNewsBean) item;
                            if (isDebug) {
                                Logger.debugFormat(logTag, "StrictExp 第%d次曝光: [%s] %s", newsItem.getStrictExpCount(), newsItem.getId(), newsItem.getTitle());
                            }
                            MonitorReportManager.reportExposure(newsItem, MacroReplaceBean.obtain(TimeUtils.now())
                                    .setPosition(String.valueOf(section)));
                        }
                    }
                } else if ("mis_like".equals(eventType)) {
                    if (item instanceof NewsCardItem2) {
                        // isLastOne is measured before the removal. If the list held exactly one
                        // item, removing it leaves the list empty, and after 1000 ms the whole
                        // topic is reloaded from page 0. Event types other than exposure and
                        // mis_like are ignored.
                        boolean isLastOne = CollectionUtils.getSize(adapter.getData()) == 1;
                        if (isDebug) {
                            Logger.debugFormat(logTag, "onCustomEvent MIS_LIKE isLastOne:%s， mIsRelatedNewsHasMore：%s", isLastOne, hasMore);
                        }

                        NewsCardItem2 newsCardItem2 = (NewsCardItem2) item;
                        adapter.removeItem(newsCardItem2);
                        if (isLastOne) {
                            binding.getRoot().postDelayed(() -> refreshTopic(),1000L);
                        }
                    }
                }
            }

            private void refreshTopic() {
                loadTopicData();
            }
        });
    }

    /**
     * Loads page 0 of size 10 and replaces the adapter's contents. It runs on create, on both
     * retry buttons, and after the last item is disliked. It resets pageIndex but leaves hasMore
     * as it was until the response arrives.
     */
    private void loadTopicData() {
        pageIndex = 0;
        binding.layerError.reset();
        binding.progressBar.start(2000L, 80);
        CallExecutor.execute(InfoStreamApi.api.getTopicList(topicParams.getSource(), topicParams.getTopicId(), topicParams.getScene(),
                pageIndex, 10, topicParams.getFrom(), InfoStreamParams.defaultBaseParams(), RequestTag.create().setHttps(true)),
                new ResultCallback<TopicResponse>() {
                    @Override
                    public void onSuccess(TopicResponse data) {
                        // A null response, a failure code and null data are all sent to onError,
                        // which stops the progress bar and shows the retry layer.
                        if (data == null) {
                            onError(ReportResultCode.UNKNOWN_ERROR);
                            return;
                        } else if (!data.isSuccess()) {
                            onError(ReportResultCode.fromCode(data.getCode()));
                            return;
                        } else if (data.getData() == null) {
                            onError(ReportResultCode.NO_DATA);
                            return;
                        }

                        List<InfoStreamNewsBean> newsBeanList = CollectionUtils.map(data.getData(), input -> toBean(input));

                        // A successful response whose list maps to nothing also shows the retry
                        // layer, with the same message the connected-network error uses, instead
                        // of showing an empty list.
                        if (CollectionUtils.isEmpty(newsBeanList)) {
                            binding.progressBar.stop(true);
                            binding.layerError.showError("加载失败，请点击重试", R.drawable.smart_info_search_img_load_fail, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onRetryMore(v);
                                }
                            });
                            return;
                        }

                        // One assignment both stores the title for analytics and shows it in the
                        // action bar.
                        binding.actionBarTitle.setText(topicTitle = data.getTitle());
                        binding.recyclerView.setVisibility(View.VISIBLE);
                        binding.progressBar.complete(500L, true);
                        binding.layerError.hide();

                        // Ad keys are filled in before the list reaches the adapter, so the
                        // adapter receives beans that already carry their keys.
                        bindAdKeys(newsBeanList);
                        adapter.setData(newsBeanList);

                        hasMore = data.isMore();
                        // After page 0 succeeds, pageIndex becomes 1, so the first load-more asks
                        // for page 1.
                        pageIndex++;
                        // When the first page is also the last, the footer shows the end message
                        // at once, because no load-more will follow.
                        if (!hasMore && !CollectionUtils.isEmpty(newsBeanList)) {
                            adapter.getLoadMoreView().showEnd("已显示全部内容", false);
                        }

                        // Returns the list to the top, so a reload after a retry or a dislike
                        // starts from the first item.
                        binding.recyclerView.smoothScrollToPosition(0);
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        binding.progressBar.stop(true);

                        // The message is chosen by checking network availability at the moment of
                        // the error, not from the error code.
                        final boolean isNetConnected = NetWorkUtils.isNetworkAvailable(AppContext.getContext());
                        final String strError = isNetConnected ? "加载失败，请点击重试" : "网络未连接，请联网重试";
                        binding.layerError.showError(strError, R.drawable.smart_info_search_img_load_fail, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onRetryClick(v);
                            }
                        });
                    }

                    // Both retry paths reload from page 0 rather than retrying the failed request.
                    private void onRetryClick(View view) {
                        loadTopicData();
                    }

                    private void onRetryMore(View view) {
                        loadTopicData();
                    }

                    private InfoStreamNewsBean toBean(InfoStreamItem cardItem) {
                        return InfoNewsUtils.convertApiBeanSimple(cardItem, null, false);
                    }
                });
    }


    /**
     * Requests the page at pageIndex and appends it. A call made while a request is pending
     * returns at once, and if a callback is given it receives the same (false, true, null) result
     * the error path sends.
     */
    private void loadMoreData(@Nullable Callback<DrawWidgetLoadMoreResult> callback) {
        if (loadingMore) {
            if (callback != null) {
                callback.call(new DrawWidgetLoadMoreResult(false, true, null));
            }
            return;
        }
        // Set before the request is sent and cleared first thing in both onSuccess and onError, so
        // any outcome allows the next page to load.
        loadingMore = true;
        adapter.getLoadMoreView().showLoading("正在获取更多内容...");

        CallExecutor.execute(InfoStreamApi.api.getTopicList(topicParams.getSource(), topicParams.getTopicId(), topicParams.getScene(),
                pageIndex, 10, topicParams.getFrom(), InfoStreamParams.defaultBaseParams(), RequestTag.create().setHttps(true)),
                new ResultCallback<TopicResponse>() {
                    @Override
                    public void onSuccess(TopicResponse data) {
                        // Cleared before the response is validated, so the invalid-response
                        // branches that fall into onError also unblock further loads.
                        loadingMore = false;
                        if (data == null) {
                            onError(ReportResultCode.UNKNOWN_ERROR);
                            return;
                        } else if (!data.isSuccess()) {
                            onError(ReportResultCode.fromCode(data.getCode()));
                            return;
                        } else if (data.getData() == null) {
                            onError(ReportResultCode.NO_DATA);
                            return;
                        }

                        List<InfoStreamNewsBean> newsBeanList = CollectionUtils.map(data.getData(), input -> toBean(input));

                        if (callback != null) {
                            // The callback gets its own ArrayList, built before ad keys are bound
                            // and before the items are appended to the adapter.
                            DrawWidgetLoadMoreResult loadMoreResult = new DrawWidgetLoadMoreResult(true, data.isMore(), new ArrayList<>(newsBeanList));
                            callback.call(loadMoreResult);
                        }

                        bindAdKeys(newsBeanList);
                        adapter.addData(newsBeanList);

                        hasMore = data.isMore();
                        pageIndex++;
                        // The footer shows the end message when no pages remain; otherwise it
                        // shows a load-complete state so scrolling can trigger the next page.
                        if (!hasMore) {
                            adapter.getLoadMoreView().showEnd("已显示全部内容", false);
                        } else {
                            adapter.getLoadMoreView().loadingMoreEnd("加载完成");
                        }
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        loadingMore = false;
                        boolean isNetConnected = NetWorkUtils.isNetworkAvailable(AppContext.getContext());
                        // The footer text depends on network availability, and unlike the
                        // first-page error no retry button is shown; a later scroll simply
                        // triggers the request again.
                        adapter.getLoadMoreView()
                                .loadingMoreEnd(getString(isNetConnected ? R.string.smart_info_data_load_fail : R.string.smart_info_no_net));

                        if (callback != null) {
                            DrawWidgetLoadMoreResult loadMoreResult = new DrawWidgetLoadMoreResult(false, true, null);
                            callback.call(loadMoreResult);
                        }
                    }

                    private InfoStreamNewsBean toBean(InfoStreamItem cardItem) {
                        return InfoNewsUtils.convertApiBeanSimple(cardItem, null, false);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view == binding.btnBack) {
            finish();
        }
    }

    /**
     * Fills ad keys for the beans through NewsCardHelper, passing 1 and the tag "topicList". For
     * each AdItem, the provider maps its before and after prefix to an ad id. It looks in
     * topicParams first and falls back to ModelManager when that result is empty. Cards that are
     * not AdItem, and empty prefixes, give null.
     */
    private void bindAdKeys(List<InfoStreamNewsBean> newsBeanList) {
        NewsCardHelper.fillAdKeys(newsBeanList, 1, "topicList", new NewsCardHelper.AdKeyProvider() {
            @Nullable
            @Override
            public String resolveKeyBefore(Object cardItem) {
                String adKey = null;
                if (cardItem instanceof AdItem) {
                    String prefix = ((AdItem) cardItem).getAdKeyBefore();
                    if (Logger.debugEnabled) {
                        Logger.debugFormat(logTag, "getAdKeyBefore key[%s]", prefix);
                    }
                    // For example, prefix "x": if topicParams.getAdId("x") is empty,
                    // ModelManager.getAdId("x") is used. If both are empty, that empty value is
                    // returned.
                    if (!TextUtils.isEmpty(prefix)) {
                        adKey = topicParams.getAdId(prefix);
                        if (TextUtils.isEmpty(adKey)){
                            adKey = ModelManager.getInstance().getAdId(prefix);
                        }
                    }
                }
                return adKey;
            }

            @Nullable
            @Override
            public String resolveKeyAfter(Object cardItem) {
                String adKey = null;
                if (cardItem instanceof AdItem) {
                    String prefix = ((AdItem) cardItem).getAdKeyAfter();
                    if (Logger.debugEnabled) {
                        Logger.debugFormat(logTag, "getAdKeyAfter key[%s]", prefix);
                    }
                    // This follows the same lookup order as resolveKeyBefore, but uses the item's
                    // after-prefix.
                    if (!TextUtils.isEmpty(prefix)) {
                        adKey = topicParams.getAdId(prefix);
                        if (TextUtils.isEmpty(adKey)){
                            adKey = ModelManager.getInstance().getAdId(prefix);
                        }
                    }
                }
                return adKey;
            }
        });
    }
}
