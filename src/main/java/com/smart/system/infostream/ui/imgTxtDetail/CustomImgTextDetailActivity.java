/*
 * Shows an article detail screen in one RecyclerView: a header, an optional title ad, the text
 * paragraphs, a footer and then pages of related feed items. onCreate reads the launch intent,
 * builds a fixed "imgtxt_detail" channel, the item list and the adapter, then calls loadBaseData,
 * which starts the title-ad request and the detail-content fetch together. The two callbacks share
 * an EventParams map and a one-shot render task, so the page renders once after both finish, or 3
 * seconds after the content arrives. Rendering appends the detail items, then loadFeed fetches the
 * first related page, and each scroll to the end calls loadMore using the paging state kept in
 * DetailItemList. Clicks, exposures and stay time go to analytics and monitor reports, and
 * onDestroy releases the adapter, the presenters and any pending handler tasks.
 */
package com.smart.system.infostream.ui.imgTxtDetail;

import com.smart.system.infostream.ui.detail.DetailStarter;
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
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.data.EventParams;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.commonlib.widget.OnRvItemEventListenerAdapter;
import com.smart.system.infostream.common.data.DataCache;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoActivityCustomDetailImgTextBinding;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.newscard.presenter.MonitorReportManager;
import com.smart.system.infostream.newscard.view.RecyclerViewDecoration;
import com.smart.system.infostream.ui.detail.BaseDetailActivity;
import com.smart.system.infostream.ui.videoDetail.DetailPageResult;
import com.smart.system.infostream.ui.webDetail.WebDetailIntentHelper;
import com.smart.system.infostream.ui.webDetail.WebDetailPresenter;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

import wrapper.ServerItemWrapper;

import debug.DebugTools;
import debug.DebugTrace;

import com.smart.system.infostream.macroreplace.MacroReplaceBean;

import com.smart.system.infostream.ui.detail.LoadMoreScrollListener;

import net.taltatia.CallExecutor;
import net.taltatia.ResultCallback;

import infostream.analytics.InfoStreamAnalytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.channel.FeedbackDialogHelper;
import app.channel.FeedbackOptionBuilder;
import app.channel.InfoNewsUtils;
import com.smart.system.infostream.ui.UiUtils;
import com.smart.system.infostream.ui.MyLinearLayoutManager;

import app.log.Logger;

import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;

import adload.AdRequestBuilder;
import adload.AdResult;

import model.Result;

import report.ErrorInfo;
import report.ReportResultCode;

import detail.DetailContentCache;
import detail.DetailDataRequester;
import detail.DetailIntentParams;
import detail.ImgTxtAdapter;

import feed.FeedDetail;
import search.SearchDetail;

/**
 * 自定义图文详情页
 */
public class CustomImgTextDetailActivity extends BaseDetailActivity implements View.OnClickListener {
    /**
     * Parsed from the launch intent in onCreate; its posId serves as the page id for the content
     * cache, the feed requests and the stay-time report.
     */
    protected DetailIntentParams detailParams;
    protected SmartInfoActivityCustomDetailImgTextBinding binding;
    /**
     * Built in onCreate with the fixed id "imgtxt_detail" rather than a real feed channel; passed
     * to the data requester and to every analytics call.
     */
    private ChannelBean channel;
    private MultiChannel multiChannel;
    private WebDetailPresenter detailPresenter;
    private ImgTxtDetailVoiceHelper voicePresenter;
    private DetailDataRequester dataRequester;
    /**
     * Model behind the adapter and holder of the paging state (hasMore, page count, in-flight
     * flag) shared by loadFeed, loadMore and the scroll listener.
     */
    private DetailItemList adapterData;
    /**
     * Main-looper handler for the delayed render and the delayed hiding of the loading view;
     * onDestroy clears all its pending tasks.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private ImgTxtAdapter adapter;

    /**
     * Calls back with TRUE at once when DetailItemList has no title ad item, so loadBaseData does
     * not wait for an ad that was never requested; otherwise it reports whether the ad manager
     * returned a non-null result. Failure still counts as finished.
     */
    private void loadTitleAd(Callback<Boolean> callback) {
        AdData adData = adapterData.getTitleItem();
        if(adData != null) {
            // The ad width is the screen width converted from pixels to dp.
            AdRequestBuilder adBuilder = new AdRequestBuilder()
                    .setPosId(adData.getPosId()).setSourceId(adData.getSourceId())
                    .setWidth(ScreenUtils.px2dp(this, DataCache.getScreenWidth(this)));
            adapter.getAdManager().loadAd(this, adBuilder, adData.getAdState(), new common.ResultCallback<AdResult>() {
                @Override
                public boolean call(Object caller, AdResult response) {
                    Logger.debugFormat(logTag, "标题广告请求完成 %s", response);
                    Callback.call(callback, Boolean.valueOf(response != null));
                    return true;
                }
            });
        } else {
            Callback.call(callback, Boolean.TRUE);
        }
    }

    /**
     * Runs when the "read more" item (type 7) is clicked. Turns off the adapter header, then swaps
     * the collapsed list wrapper (type 8) in place for its paragraph items. For example, [header,
     * title ad, list(p1,p2,p3), footer holder, bottom] becomes [header, title ad, p1, p2, p3,
     * bottom].
     */
    private void expandDetailItems() {
        adapter.setHeaderEnabled(false);
        List<Object> newDataList = adapterData.getItems();
        ServerItemWrapper listData = adapterData.getListData();
        int pos = newDataList.indexOf(listData);
        // When the wrapper is not found, such as on a second click after expanding, the list is
        // left as is but is still handed to the adapter again.
        if(pos >= 0) {
            newDataList.remove(pos);
            newDataList.addAll(pos, (Collection) listData.getData());
            newDataList.remove(adapterData.getFooterHolder());
        }
        adapter.setData(newDataList);
    }

    /**
     * Sends the time spent on the page through reportFeed with report type 12 and the posId. The
     * outcome is only written to the debug trace.
     */
    private void reportStayTime() {
        final long stayTime = this.getStayTime();
        Logger.debugFormat(logTag, "handleReportStayTime %d", stayTime);
        CallExecutor.execute(
                InfoStreamApi.api.reportFeed(12,
                        null, detailParams.getPosId(), String.valueOf(stayTime), InfoStreamParams.defaultCommonParams()),
                new ResultCallback<JsonResult>() {
                    @Override
                    public void onError(ErrorInfo error) {
                        if (Logger.isEnabled()) {
                            DebugTrace.log("[上报停留时间%d] 失败%s", stayTime, error.message);
                        }
                    }

                    @Override
                    public void onSuccess(JsonResult result) {
                        // A null body is treated as an error, and any non-zero result code is
                        // converted with fromCode before going to onError.
                        if (result == null) {
                            onError(ReportResultCode.NULL_RESULT);
                            return;
                        }
                        final int code = result.code;
                        if (code == 0) {
                            if (Logger.isEnabled()) {
                                DebugTrace.log("[上报停留时间%d] 成功", stayTime);
                            }
                        } else {
                            onError(ReportResultCode.fromCode(code));
                        }
                    }
                });
    }

    /**
     * Also serves as the retry action of the page error view. Each run creates a fresh params map,
     * so render state from an earlier run does not carry over.
     */
    private void loadBaseData() {
        Logger.debug(logTag, "loadBaseData 开始加载基础数据...");
        final long startTimeExec = SystemClock.elapsedRealtime();

        // 显示加载进度控件
        binding.errorPage.showLoading();

        // 同步更新UI数据
        final EventParams params = new EventParams();
        final Runnable renderTask = new Runnable() {
            @Override
            public void run() {
                // The "exec" flag lets the render run at most once, even though both the ad
                // callback and the delayed post may call it. The validity check skips rendering
                // into a finishing activity.
                if(CollectionUtils.isActivityValid(getActivity())
                        && params.get("exec") == null) {
                    params.put("exec", Boolean.TRUE);
                    Logger.debug(logTag, "loadBaseData 开始页面渲染...");
                    FeedDetail detailContent = (FeedDetail)params.get("detail_content");
                    showDetailContent(detailContent);
                    voicePresenter.refresh(detailContent);
                    // The feed's own loading view stays off here because the full-page loading
                    // view is still showing. It is hidden 100 ms after the feed request returns,
                    // whether that request succeeded or failed.
                    loadFeed(false, new Callback<Void>() {
                        @Override
                        public void call(Void data) {
                            uiHandler.postDelayed(()-> hideErrorPage(),100);
                        }

                        private void hideErrorPage() {
                            binding.errorPage.hide();
                        }
                    });
                }
            }
        };

        // 请求标题广告
        loadTitleAd(new Callback<Boolean>() {
            @Override
            public void call(Boolean success) {
                final long now = SystemClock.elapsedRealtime();
                Logger.debugFormat(logTag
                        , "loadBaseData 标题广告[%s]请求%s, 耗时[%d]毫秒"
                        , detailParams.getTitleAdPos(), success ? "成功" : "失败"
                        , now - startTimeExec);
                // When the content is already stored, a 3-second wait may be pending, so it is
                // cancelled and the page renders now. When the content has not arrived yet, its
                // callback sees this flag and renders without waiting.
                params.put("title_position_ad", Boolean.TRUE);
                if(params.get("detail_content") != null) {
                    uiHandler.removeCallbacks(renderTask);
                    renderTask.run();
                }
            }
        });

        // 请求详情内容
        fetchDetailContent(new Callback<Result<FeedDetail>>(){
            @Override
            public void call(@NonNull Result<FeedDetail> result) {
                final long now = SystemClock.elapsedRealtime();
                Logger.debugFormat(logTag
                        , "loadBaseData 详情内容请求 %s, 耗时[%d]毫秒"
                        , result.getError(), now - startTimeExec);
                FeedDetail data = result.getData();
                // Stored even when null. In that case the ad callback will not render, because its
                // check sees no content.
                params.put("detail_content", data);

                if(data != null) {
                    if(Logger.isEnabled()) {
                        // Debug-only summary of the paragraphs, numbered from 1: those with text
                        // are tagged as image-text and empty ones as ads. For example, text,
                        // empty, text gives "1、[图文]", "2、[广告]", "3、[图文]" on three lines.
                        StringBuffer log = new StringBuffer();
                        if (CollectionUtils.isEmpty(data.getParagraphs())) {
                            log.append("图文详情页内容为 null");
                        } else {
                            List<SearchDetail.Paragraph> blocks = data.getParagraphs();
                            for (int i = 0; i < blocks.size(); i++) {
                                if (!TextUtils.isEmpty(blocks.get(i).getText())) {
                                    log.append((i + 1)).append("、[图文]").append("\n");
                                } else {
                                    log.append((i + 1)).append("、[广告]").append("\n");
                                }
                            }
                        }
                        DebugTrace.log("%s", log);
                    }

                if(params.get("title_position_ad") != null) {
                    // 广告数据请求已经返回
                    renderTask.run();
                } else {
                    // 等待广告数据请求完成
                    Logger.debug(logTag, "loadBaseData 请求广告尚未返回结果，等待3秒...");
                    // After 3 seconds the page renders even if the ad request has still not
                    // returned. The title ad item is still placed in the list by
                    // bindDetailContent.
                    uiHandler.postDelayed(renderTask, 3 * 1000);
                }
                } else {
                    // Reached on a network error, a null body or a detail with no paragraphs,
                    // because fetchDetailContent reports all three with null data.
                    binding.errorPage.showError("加载失败，请点击重试"
                            , R.drawable.smart_info_loading_detail_fail, new View.OnClickListener() {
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
     * Loads the first related page, with page index 0. Without a posId it only fires the callback,
     * so loadBaseData still hides its loading view. enableLoading is true only when retrying from
     * the feed error view.
     */
    private void loadFeed(boolean enableLoading, @Nullable final Callback<Void> callback) {
        final String pageId = detailParams.getPosId();
        if(pageId == null) {
            Callback.call(callback, null);
            return ;
        }
        final NewsCardPagerErrorView errorPage = adapter.getErrorView();
        if (enableLoading) {
            errorPage.showLoading();
        }
        final String targetGroupId = detailParams.getNewsBean() != null ? detailParams.getNewsBean().getCpNewsChannelId() : null;
        // Resets the footer before the request, so a previous end or failure text is not left on
        // screen.
        adapter.getFooter().setState(null,false);
        dataRequester.request(detailParams, channel, pageId, targetGroupId, 0, new Callback<Result<DetailPageResult>>() {
            @Override
            public void call(Result<DetailPageResult> result) {
                DetailPageResult data = result.getData();
                if (data != null && result.getError() == ReportResultCode.SUCCESS) {
                    // 加载成功後，隐藏加载进度
                    errorPage.hide();

                    // Removes the header holder that bindDetailContent appended last. hasMore
                    // records whether loadMore may fetch another page, and pageCount is the number of
                    // pages loaded so far.
                    adapterData.removeItem(adapterData.getHeaderHolder());
                    adapterData.setHasMore(data.hasMore());
                    adapterData.increasePageCount();

                    if (!CollectionUtils.isEmpty(data.getItems())) {
                        // 插入图文底部容器
                        adapterData.addItem(new ServerItemWrapper<>(null, 6));
                        adapterData.addItems(data.getItems());
                        adapter.setData(adapterData.getItems());
                    }

                    // When the first page is also the last, the footer shows the end text at once,
                    // and the scroll listener will not call loadMore because hasMore is false.
                    if (!data.hasMore()) {
                        adapter.getFooter().setState(getResources().getString(R.string.smart_info_load_end), false);
                    }
                } else {
                    // On failure, the page is not changed; the feed error view gets a retry that
                    // shows its loading state and reloads with no callback. The callback below
                    // runs on both paths.
                    errorPage.setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFeed(true, null);
                        }
                    });
                }
                Callback.call(callback, null);
            }
        });
    }

    private void loadMore() {
        Logger.debugFormat(logTag, "loadMore %s", adapterData);
        final String pageId = detailParams.getPosId();
        if (pageId == null) {
            return;
        }
        // isRequesting is the in-flight guard: it is set before the request and cleared in its
        // callback. A second scroll-to-end while a request is pending is ignored.
        if (adapterData.isRequesting()) {
            return;
        }
        final String targetGroupId = detailParams.getNewsBean() != null ? detailParams.getNewsBean().getCpNewsChannelId() : null;
        adapterData.setRequesting(true);

        adapter.getFooter().setLoadingText("正在获取更多内容...");

        // The page index sent is the number of pages loaded so far, so every successful page
        // (including the first from loadFeed) moves the next request forward by one.
        dataRequester.request(detailParams, channel, pageId, targetGroupId, adapterData.getPageCount(), new Callback<Result<DetailPageResult>>() {
            @Override
            public void call(Result<DetailPageResult> result) {
                // Cleared before the validity check, so the in-flight flag never stays set after
                // the activity is gone.
                adapterData.setRequesting(false);
                if (!CollectionUtils.isActivityValid(getActivity())) {
                    return;
                }
                final DetailPageResult data = result.getData();
                // On failure the footer says so. Only the next scroll to the end tries again.
                if (data != null && result.getError() == ReportResultCode.SUCCESS) {
                    adapterData.setHasMore(data.hasMore());
                    adapterData.increasePageCount();
                    if (!CollectionUtils.isEmpty(data.getItems())) {
                        adapterData.addItems(data.getItems());
                        // Only the new items are appended to the adapter, while loadFeed resets
                        // the whole adapter list.
                        adapter.addData(data.getItems());
                    }

                    // With more pages left, the footer shows a finished state and the next scroll
                    // to the end loads again. Otherwise it shows the fixed end text.
                    if(data.hasMore()) {
                        adapter.getFooter().loadingMoreEnd("加载完成");
                    } else {
                        adapter.getFooter().setState(getResources().getString(R.string.smart_info_load_end), false);
                    }
                } else {
                    adapter.getFooter().loadingMoreEnd("加载失败");
                }
            }
        });
    }

    /**
     * 绑定详情内容
     */
    private void bindDetailContent(DetailItemList itemList, FeedDetail detailContent) {
        // 正文头部栏
        itemList.addItem(new ServerItemWrapper<>(detailContent, 1));
        // 标题广告位
        if(itemList.getTitleItem() != null) {
            itemList.addItem(itemList.getTitleItem());
        }

        // Items are appended in this order: header (1), optional title ad, list wrapper (8),
        // footer holder, bottom item, header holder. loadFeed later removes the header holder and
        // appends the feed after it. The caller passes a detail that is non-null.
        List<Object> list = new ArrayList<>();
        List<SearchDetail.Paragraph> imageAndTxtList = detailContent.getParagraphs();
        for (int i = 0; i < imageAndTxtList.size(); i++) {
            SearchDetail.Paragraph detailContentItem = imageAndTxtList.get(i);
            // 图文
            if (!TextUtils.isEmpty(detailContentItem.getText())) {
                Logger.debugFormat(logTag, "HtmlText:%s", detailContentItem.getText());
                list.add(new ServerItemWrapper(detailContentItem, 4));
            } else {    // 广告
                detailContentItem.getImageUrl();
            }
        }

        // 内容列表
        itemList.setListData(new ServerItemWrapper(list, 8));
        // The wrapper is kept in DetailItemList so expandDetailItems can later find it and replace
        // it with its contents.
        itemList.addItem(itemList.getListData());

        // 底部栏
        itemList.addItem(itemList.getFooterHolder());
        itemList.addItem(itemList.getBottomItem());

        // 顶部栏
        itemList.addItem(itemList.getHeaderHolder());
    }

    /**
     * Static entry point kept on this class. It hands all arguments to DetailStarter and returns
     * its result.
     */
    public static boolean startImgTxtDetail(Context context, String posId, String locationId, InfoStreamNewsBean newsBean, @Nullable Bundle bundle, @Nullable FeedbackOptionBuilder feedbackOption) {
        return DetailStarter.startImgTxtDetail(context, posId, locationId, newsBean, bundle, feedbackOption);
    }

    private void initView() {
        MyLinearLayoutManager layoutMgr = new MyLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutMgr);

        adapter = new ImgTxtAdapter(this, binding.recyclerView, multiChannel);
        binding.recyclerView.addItemDecoration(new RecyclerViewDecoration(this));
        // With no item animator, items that are added, removed or expanded show up without
        // animation.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addOnScrollListener(new LoadMoreScrollListener(binding.recyclerView){
            @Override
            protected void onLoadMore() {
                Logger.debugFormat(logTag, "onLoadMore mAdapterData:%s", adapterData);
                // Load-more runs only while the last page said there is more. loadMore also
                // ignores calls while a request is in flight.
                if (adapterData.hasMore()) {
                    loadMore();
                }
            }
        });

        adapter.setItemEventListener(new OnRvItemEventListenerAdapter(){
            @Override
            public void onItemClick(View itemView, Object data, int position, int viewType, Map<String, Object> extParams) {
                super.onItemClick(itemView, data, position, viewType, extParams);
                if(data instanceof NewsCardItem2) {
                    NewsCardItem2 item = (NewsCardItem2) data;
                    item.addClickCount();
                    // The click count is kept on the item, so analytics fires only on its first
                    // click, while the news navigation below runs on every click.
                    if(item.getClickCount() == 1) {
                        InfoStreamAnalytics.reportCustomDetailClick(
                                "imgtxt_detail", detailParams.getNewsBean(), item,
                                channel.getPositionId(), channel.getId(),
                                item.getClickCount(),
                                detailParams.getPageSource(),
                                detailParams.getPageDepth(), detailParams.getSubTitle(), null);
                    }

                    if (data instanceof InfoStreamNewsBean) {
                        InfoStreamNewsBean news = (InfoStreamNewsBean) data;

                        InfoNewsUtils.handleNewsClick(getActivity(), itemView, news, null, null, null,
                                FeedbackOptionBuilder.create()
                                .setTitle("imgtxt_detail")
                                .setSubTitle(detailParams.getSubTitle())
                                .setType(detailParams.getPageDepth() + 1)
                                .setIcon("1")
                                .setUrl(detailParams.getSourceUrl())
                                .setVisible(false));

                        MonitorReportManager.reportClick(news, MacroReplaceBean.obtain(TimeUtils.now()).setReferPage("detail").setPosition(String.valueOf(position)));
                    }
                } else if(data instanceof ServerItemWrapper) {
                    ServerItemWrapper wrapper = (ServerItemWrapper) data;
                    // Type 7 is the "read more" item that expands the collapsed paragraph list.
                    if(wrapper.getType() == 7) {
                        expandDetailItems();

                        // 阅读更多事件上报
                        InfoStreamAnalytics.reportDetailAllClick(
                                "imgtxt_detail", detailParams.getSourceId()
                                , detailParams.getPageType()
                                , detailParams.getCpKey(), detailParams.getPageTag()
                                , detailParams.getPageSource(), true, 1, true);
                    }
                }
            }

            @Override
            public void onItemExposure(View itemView, Object data, int position, int viewType, Map<String, Object> extParams) {
                super.onItemExposure(itemView, data, position, viewType, extParams);
                if(data instanceof NewsCardItem2) {
                    NewsCardItem2 item = (NewsCardItem2) data;
                    item.addExpCount();
                    // As with clicks, the exposure is counted on the item and reported only the
                    // first time.
                    if(item.getExpCount() == 1) {
                        InfoStreamAnalytics.reportCustomDetailExposure(
                                "imgtxt_detail", detailParams.getNewsBean(), item,
                                channel.getPositionId(), channel.getId(),
                                item.getExpCount(), detailParams.getPageSource(),
                                detailParams.getPageDepth(), detailParams.getSubTitle(), null);
                    }
                }
            }

            @Override
            public void onCustomEvent(String event, View view, Object data, int position, int viewType, Map<String, Object> extParams) {
                // "exposure" is the strict exposure event, counted apart from the normal item
                // exposure above. "mis_like" opens the feedback dialog.
                if("exposure".equals(event)) {
                    if(data instanceof NewsCardItem2) {
                        NewsCardItem2 item = (NewsCardItem2) data;
                        item.addStrictExpCount();
                        if(item.getStrictExpCount() == 1) {
                            InfoStreamAnalytics.reportRelatedStrictExposure("imgtxt_detail", detailParams.getNewsBean(),item,
                                    channel.getPositionId(),
                                    channel.getId(), item.getStrictExpCount(),
                                    detailParams.getPageSource(), detailParams.getPageDepth(),
                                    detailParams.getSubTitle(), null);
                        }

                        if(data instanceof InfoStreamNewsBean) {
                            InfoStreamNewsBean news = (InfoStreamNewsBean) data;
                            Logger.debugFormat(logTag, "StrictExp 第%d次曝光: [%s] %s", news.getStrictExpCount(), news.getId(), news.getTitle());
                            MonitorReportManager.reportExposure(news, MacroReplaceBean.obtain(TimeUtils.now()).setReferPage("detail").setPosition(String.valueOf(position)));
                        }
                    }
                } else if("mis_like".equals(event)) {
                    if(data instanceof NewsCardItem2) {
                        final NewsCardItem2 item = (NewsCardItem2) data;
                        FeedbackDialogHelper.showDialog(getActivity(), item, new Callback<Void>() {
                            @Override
                            public void call(Void unused) {
                                // Runs from the dialog callback and removes the item from the
                                // adapter only.
                                adapter.removeItem(item);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Appends the detail items to adapterData, then replaces the whole adapter list with them.
     */
    private void showDetailContent(FeedDetail detail) {
        bindDetailContent(adapterData, detail);
        adapter.setData(adapterData.getItems());
    }

    /**
     * Looks in DetailContentCache under the posId first. A hit calls back at once with SUCCESS;
     * otherwise the detail is fetched from the network.
     */
    private void fetchDetailContent(Callback<Result<FeedDetail>> callback) {
        final String pageId = detailParams.getPosId();
        FeedDetail cachedData = DetailContentCache.getInstance().get(pageId);
        Logger.debugFormat(logTag, "getDetailContent 缓存数据 %s", cachedData);
        if(cachedData != null) {
            Callback.call(callback, new Result(cachedData, ReportResultCode.SUCCESS));
            return ;
        }
        CallExecutor.execute(InfoStreamApi.api.getFeedDetail(pageId, detailParams.getCpId(), detailParams.getFeedId(), InfoStreamParams.defaultCommonParams()),
                new ResultCallback<JsonResult<FeedDetail>>() {
                    @Override
                    public void onSuccess(JsonResult<FeedDetail> result) {
                        if (result == null) {
                            onError(ReportResultCode.NULL_RESULT);
                            return;
                        }

                        if (!result.isSuccessful()) {
                            onError(ReportResultCode.fromCode(result.code));
                            return;
                        }

                        // A detail with no paragraphs counts as NO_CONTENT, so the page shows its
                        // error view instead of an empty article.
                        if(result.getData() == null || CollectionUtils.isEmpty(result.getData().getParagraphs())) {
                            onError(ReportResultCode.NO_CONTENT);
                            return;
                        }

                        // Only details that passed all checks are cached, so a later cache hit
                        // always has paragraphs.
                        DetailContentCache.getInstance().put(result.getData());
                        Callback.call(callback, new Result(result.getData(), ReportResultCode.SUCCESS));
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        // Every failure reaches the caller as a Result with null data, which
                        // loadBaseData treats as a load failure.
                        Callback.call(callback, new Result(null, errorInfo));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        SmartInfoActivityCustomDetailImgTextBinding binding = this.binding;
        // The debug button is made visible only when logging is enabled; it prints the
        // RecyclerView's view tree.
        if(v == binding.btnBack) {
            finish();
        } else if(v == binding.btnDebug) {
            ScreenUtils.printViewsTree("devuser", binding.recyclerView);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first: everything below, including the channel and the item list, reads these
        // params.
        detailParams = new DetailIntentParams(getIntent());
        // -1 as an ARGB int is opaque white, used for both the status bar and the navigation bar,
        // with dark status-bar icons.
        com.gyf.immersionbar.ImmersionBar.with(getActivity()).statusBarDarkFont(true).statusBarColorInt(-1).navigationBarColorInt(-1).init();

        binding = SmartInfoActivityCustomDetailImgTextBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        UiUtils.settingSwipeBackLayout(binding.swipeBackLayout);

        binding.setClickListener(this);

        dataRequester = new DetailDataRequester(this);

        InfoStreamNewsBean news = detailParams.getNewsBean();
        channel = new ChannelBean();
        channel.setId("imgtxt_detail");
        channel.setPositionId("imgtxt_detail");
        channel.setTitle("imgtxt_detail");
        channel.setName(detailParams.getCpKey());
        channel.setSourceType(detailParams.getPageType());
        channel.setChannelType(0);
        // Reads the news bean without a null check, so the intent must carry one.
        channel.setCpChannelId(news.getCpChannelId());

        multiChannel = new MultiChannel(channel, true);

        // Created before initView and loadBaseData, because the adapter listeners and loadTitleAd
        // read it.
        adapterData = new DetailItemList(detailParams);
        initView();
        detailPresenter = new WebDetailPresenter(logTag);
        detailPresenter.bind(this, binding.rootView, binding.buttonGroup, detailParams, false, false);

        // Created before loadBaseData, because the render task calls voicePresenter.refresh.
        voicePresenter = new ImgTxtDetailVoiceHelper(this, logTag, binding.rootView, binding.buttonGroup.getBtnVoice());
        voicePresenter.onCreate("imgtxt_detail_" + detailParams.getPosId());

        loadBaseData();

        InfoStreamAnalytics.reportEnterDetail(detailParams.getPageSource(),
                "imgtxt_detail",
                detailParams.getPageType(), detailParams.getCpKey()
                , detailParams.getPageTag(), detailParams.getEntrySource());

        if(Logger.isEnabled()) {
            binding.btnDebug.setVisibility(View.VISIBLE);
        }
        setDetailParams(detailParams);

        // The search box is shown only when the global config allows it, and its exposure is
        // reported right away.
        if(InfoStreamManager.getConfigBean().isSearchBoxEnabled()) {
            binding.searchBoxView.setSearchBoxPosId("detailPage");
            binding.searchBoxView.setVisibility(View.VISIBLE);
            binding.searchBoxView.setWords(news.getRelatedWords());
            InfoStreamAnalytics.reportSearchBoxExposure(getActivity(), "detailPage");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.reportStayTime();
        adapter.release();
        this.uiHandler.removeCallbacksAndMessages(null);
        detailPresenter.destroy();
        voicePresenter.onDestroy();
        if (Logger.isEnabled()) {
            DebugTools.onActivityDestroyed(this);
        }
        MonitorReportManager.reportDetailStayDuration(detailParams.getNewsBean(), MacroReplaceBean.obtain(TimeUtils.now()).setNewsDetailStayDuration(getStayTime()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        detailPresenter.pause();
        voicePresenter.onPause();
        binding.recyclerView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        voicePresenter.onResume();
        detailPresenter.resume();
        binding.recyclerView.onResume();
    }
}
