/*
 * Drives one channel's news feed card. Loading runs as named TaskWorker jobs on a background
 * TaskExecutor, which read through InfoStreamRepository. Their results are posted to the main
 * thread, where the data list is cleared and refilled and the NewsCardAdapter is notified. The
 * data list, the adapter and the static sFirstPosition and sCardPositionMap are the shared state.
 * onCardCreate must run before onReadyToShow or any refresh, because workers and posted updates
 * use adapter without a null check. Workers named top_refresh and bottom_refresh are not queued
 * again while one of the same name is still found in the executor.
 */
package com.smart.system.infostream.newscard.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.commonlib.widget.OnRvItemEventListenerAdapter;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.FeedAdCache;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.LpContentCallback;
import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.EntryBean;
import com.smart.system.infostream.entity.InfoStreamConfigBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.newscard.NewsCardManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import analytics.Analytics;
import app.channel.CardConfigBuilder;
import app.channel.FeedbackDialogHelper;
import app.channel.FeedbackOptionBuilder;
import app.channel.InfoNewsUtils;
import app.infostream.news.GenericNewsHolder;
import baidu.cpu.CpuNativeDataLoader2;
import logging.DebugLog;
import network.NetworkUtils;
import app.infostream.media.NewsCardAdapter;
import util.ViewIdGenerator;
import reports.CpuClickReporter;
import stat.CpuStatReporter;
import infostream.NewsResult;
import com.smart.system.commonlib.ScreenUtils;
import infostream.analytics.InfoStreamAnalytics;
import tasks.TaskExecutor;
import tasks.TaskWorker;
import time.TimeFormatHelper;
import utils.DimensionUtils;
import util.ListParamUtils;

public class InfoStreamPresenterImpl {

    /**
     * Static, so every presenter instance shares it. The last saved first-visible position sets
     * how many cached items the next card entry reads (this value plus 20).
     */
    private static int sFirstPosition = 0;
    /**
     * Public and static. Here it is only written: each full reload sets the channel id's entry to
     * null.
     */
    public static final HashMap<String, Integer> sCardPositionMap = new HashMap<>();

    private final String logTag;
    /**
     * The same instance is handed to NewsCardAdapter. Every update clears and refills it on the
     * main thread rather than assigning a new list.
     */
    private List<NewsCardItem2> data = new ArrayList<>();
    private final CardConfigBuilder cardConfig;
    private Context context;
    private NewsCardAdapter adapter;
    private final NewsCardPresenterView callback;
    /**
     * Read only when setupAdapter builds the adapter, so setNeedRefresh must come before
     * onCardCreate to have any effect.
     */
    private boolean needRefresh;

    /**
     * Set by onCardStop. onReadyToShow clears it and restarts the adapter's holders.
     */
    @Deprecated
    private boolean cardStopped = false;

    private InfoStreamRepository repository;
    /**
     * Passed to every top and bottom repository load; only setPageIndex changes it.
     */
    private int pageIndex = 1;

    /**
     * Never changed in this class; passed to every repository read and cache check.
     */
    private boolean useCache = true;
    /**
     * Starts true and is set false after the first refresh that getDataForEnterCard triggers.
     * Later entries can then only be forced by the channel flag, not by the refresh timer.
     */
    private boolean autoRefreshAllowed = true;

    private TaskExecutor taskExecutor;
    /**
     * Every change to data, the adapter or the view is posted through this handler so that it runs
     * on the main looper.
     */
    private final Handler mainHandler;

    private final MultiChannel channel;

    /**
     * Set only through setJumpingOtherPage. When true, onReadyToShow skips the
     * keep-the-last-position shortcut and reloads on entry.
     */
    boolean jumpingOtherPage = false;

    /**
     * The log tag includes the channel name, and the repository is created for the channel's
     * position id.
     */
    public InfoStreamPresenterImpl(Context context, @NonNull MultiChannel channel, @NonNull CardConfigBuilder cardConfig, @NonNull NewsCardPresenterView callback) {
        this.logTag = "NewsCardViewPresenter-" + channel.getChannelName();
        this.cardConfig = cardConfig;
        this.callback = callback;
        this.context = context;
        this.repository = InfoStreamRepository.create(context, channel.getPositionId(), channel);
        this.taskExecutor = new TaskExecutor(1);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.channel = channel;
    }

    public int countData() {
        return ListParamUtils.size(data);
    }

    /**
     * Walks the list from the end. It counts non-ad news items seen before any entry is met, and
     * entries plus non-ad news items in total. Ads and other item types count nowhere. Example:
     * [news A, entry E, news B, ad, news C] gives E a news count of 2 (C and B) and a result count
     * of 4. Each EntryBean met overwrites entry, so with several entries the one nearest the front
     * is returned. An empty or null list returns a result with nothing set.
     */
    private static CheckLastEntryResult checkLastEntry(List<NewsCardItem2> list) {
        CheckLastEntryResult result = new CheckLastEntryResult();
        if (CollectionUtils.isEmpty(list)) {
            return result;
        }

        // 从后往前遍历，统计最后一个入口之后的新闻条数及入口和新闻的总数
        boolean hasEntry  = false;
        int newsCount = 0;
        int dataCount = 0;
        EntryBean entry = null;
        for (int i = list.size() - 1; i >= 0; i --) {
            NewsCardItem2 data = list.get(i);
            if (data instanceof EntryBean) {
                entry = (EntryBean) data;
                hasEntry = true;
                dataCount++;
            }
            if (data instanceof InfoStreamNewsBean) {
                if (!((InfoStreamNewsBean) data).isAd()) {
                    if (!hasEntry) {
                        newsCount ++;
                    }
                    dataCount ++;
                }
            }
        }

        if (entry != null) {
            entry.setNewsCount(newsCount);
        }
        result.setLastEntry(entry);
        result.setNewsCount(dataCount);
        return result;
    }

    /**
     * Runs on the caller's thread before a worker is submitted. As a side effect it writes the
     * news count into an EntryBean held in data.
     */
    @Nullable
    private CheckLastEntryResult getLastNewsEntry() {
        return checkLastEntry(this.data);
    }

    /**
     * 进入卡片时获取数据
     */
    private void getDataForEnterCard() {
        // Captured on the calling thread, so the worker branches on the size as it was at submit
        // time.
        final int curDataSize = getDataSize();
        DebugLog.debug(this.logTag, "getDataForEnterCard <start> curDataSize:" + curDataSize);

        // Shares the name top_refresh with getDataForTopRefresh, so while this worker is found, a
        // top refresh request is dropped by that method's name check.
        TaskWorker worker = new TaskWorker("top_refresh") {
            @Override
            protected void execute() {
                // Example: a saved first position of 35 asks the cache for 55 items, so the list
                // reaches past where the user left off.
                int needCount = sFirstPosition + 20;
                boolean forceRefresh = false;
                boolean isJumpingFlagByChannel = channel.isFlagged();
                boolean hasNetWork = NetworkUtils.isNetworkConnected(context);
                boolean timerRefresh = NewsCardManager.isAutoRefreshDue(context, channel.getId());
                // A forced refresh needs a network connection, plus either the channel flag or a
                // due timer while auto refresh is still allowed.
                if (hasNetWork && (isJumpingFlagByChannel
                        || (autoRefreshAllowed && timerRefresh) )) {
                    forceRefresh = true;
                }

                DebugLog.debugFormat(logTag, "getDataForEnterCard <start> 当前内容条数:%d, needCount[%d], 个性化推荐变化强制刷新:%s, 到自动刷新时间了:%s, 允许自动刷新:%s ====> 本次是否要强制刷新:%s",
                        curDataSize, needCount, isJumpingFlagByChannel, timerRefresh, autoRefreshAllowed, forceRefresh);

                if(curDataSize < 1){
                    // 如果当前没有数据就展示缓存
                    InfoStreamResult2 InfoStreamResult = repository.loadCache(0, needCount, useCache);
                    int cacheSize = CollectionUtils.size(InfoStreamResult.getData());
                    DebugLog.debugFormat(logTag, "getDataForEnterCard 缓存数据：%s", InfoStreamResult);

                    if (NewsResult.TIMEOUT == InfoStreamResult.getResult()) {
                        // 若缓存没有数据
                        DebugLog.debug(logTag, "getDataForEnterCard 缓存无数据");
                        // Removes itself before asking for the refresh view. This worker is named
                        // top_refresh, and getDataForTopRefresh returns early while a worker of
                        // that name is found.
                        taskExecutor.remove(this);
                        showRefreshView("enter_refresh");
                        autoRefreshAllowed = false;

                        // Clearing the flag stops the next entry from being forced again for the
                        // same flag.
                        channel.setFlag(false);

                        Analytics.onEvent(AppContext.getContext(), "info_refresh_enter_card",
                                DataMap.create()
                                        .put("curDataSize", formatCount(curDataSize))
                                        .putBoolean("forceRefresh", forceRefresh)
                                        .put("startSource", channel.getDataProviderName())
                                        .put("msg", "NoCacheAndPullRefresh"));

                    } else {
                        // 这里一定有数据，先展示这些，然后下拉刷新
                        DebugLog.debug(logTag, "getDataForEnterCard 缓存有数据");
                        // Cached items are posted to the main thread first. On a forced refresh,
                        // the refresh view post follows in that order, so the cache is shown
                        // before the pull refresh starts.
                        postUpdateFromResume("getDataForEnterCard", InfoStreamResult);
                        if (forceRefresh) {
                            // The cache result is already in hand, so clearing the repository
                            // cache here only affects later reads.
                            repository.clearCache();
                            taskExecutor.remove(this);
                            showRefreshView("enter_refresh");
                            autoRefreshAllowed = false;

                            channel.setFlag(false);

                            Analytics.onEvent(AppContext.getContext(), "info_refresh_enter_card",
                                    DataMap.create()
                                            .put("curDataSize", formatCount(curDataSize))
                                            .putBoolean("forceRefresh", forceRefresh)
                                            .put("startSource", channel.getDataProviderName())
                                            .put("msg", "UseCacheAndPullRefresh")
                                            .put("startSource", channel.getDataProviderName())
                                            .put("cacheSize", formatCount(cacheSize))
                            );

                        } else {
                            Analytics.onEvent(AppContext.getContext(),
                                    "info_refresh_enter_card",
                                    DataMap.create()
                                            .put("curDataSize", formatCount(curDataSize))
                                            .putBoolean("forceRefresh", forceRefresh)
                                            .put("msg", "UseCache")
                                            .put("cacheSize", formatCount(cacheSize))
                            );
                        }
                    }
                } else {
                    if (forceRefresh) {
                        repository.clearCache();
                        taskExecutor.remove(this);
                        showRefreshView("enter_refresh");
                        autoRefreshAllowed = false;

                        channel.setFlag(false);

                        Analytics.onEvent(AppContext.getContext(), "info_refresh_enter_card",
                                DataMap.create()
                                        .put("curDataSize", formatCount(curDataSize))
                                        .putBoolean("forceRefresh", forceRefresh)
                                        .put("startSource", channel.getDataProviderName())
                                        .put("msg", "ExistDataAndPullRefresh"));


                    } else {
                        // With data already shown and no forced refresh, the only action is a
                        // retry of autoplay on the main thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                autoPlayIfNeed(adapter.getRecyclerView(), adapter, data);
                            }
                        });

                        Analytics.onEvent(AppContext.getContext(), "info_refresh_enter_card",
                                DataMap.create()
                                        .put("curDataSize", formatCount(curDataSize))
                                        .putBoolean("forceRefresh", forceRefresh)
                                        .put("startSource", channel.getDataProviderName())
                                        .put("msg", "ExistData"));
                    }
                }
                DebugLog.debug(logTag, "getDataForEnterCard <end>");
            }
        };
        taskExecutor.submit(worker);
    }

    // 自动播放与自动朗读
    private void autoPlayIfNeed(RecyclerView recyclerView, NewsCardAdapter infoAdapter, List<NewsCardItem2> list) {
        InfoStreamConfigBean infoStreamConfig = InfoStreamManager.getInstance().getStreamData().getData();
        boolean canAutoPlayVideo = ChannelType.getConfig().isAutoPlayVideoEnabled() && infoStreamConfig.isAutoPlayVideo() && channel.isEnabledAlt() && channel.isHidden();
        boolean canAutoReadText = InfoStreamManager.getInstance().isAutoReadTextEnabled() && cardConfig.getCallback().isAutoReadTextEnabled() && cardConfig.isAutoReadTextEnable();

        DebugLog.debugFormat(logTag, "autoPlayIfNeed canAutoPlayVideo[%s], canAutoReadText[%s]", canAutoPlayVideo, canAutoReadText);

        if(!canAutoPlayVideo && !canAutoReadText){
            return;
        }

        if(!callback.isResume()){
            DebugLog.debug(logTag, "autoPlayIfNeed if (!this.mCallback.isResume()) return");
            return ;
        }

        if(!callback.isForeground()){
            DebugLog.debug(logTag, "autoPlayIfNeed if (!this.mCallback.isForeground()) return");
            return ;
        }

        if(ListParamUtils.isEmpty(list)){
            DebugLog.debug(logTag, "autoPlayIfNeed if (CommonUtils.isEmpty(data)) return");
            return ;
        }

        // The cast assumes a LinearLayoutManager; any other manager type throws ClassCastException
        // here.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }

        int childCount = manager.getChildCount();
        int allCount = manager.getItemCount();
        int pos = manager.findFirstVisibleItemPosition();

        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
        //重新布局完成
        boolean relayoutCompletely = false;
        if(holder instanceof GenericNewsHolder){
            GenericNewsHolder newsHolder = (GenericNewsHolder)holder;
            Object item = newsHolder.getItem();

            // Identity comparison: a holder still bound to an object from before a data swap does
            // not count as laid out.
            if(item != null && item == ListParamUtils.getItem(list, pos)){
                relayoutCompletely = true;
            }
        }

        boolean isLayouting = recyclerView.isComputingLayout();
        boolean isInLaying = recyclerView.isInLayout();
        DebugLog.debug(logTag, "autoPlayIfNeed visibleItemCount:"+childCount
                +", totalItemCount:" + allCount
                + ", relayoutCompletely:"+relayoutCompletely);

        if(relayoutCompletely && !isLayouting && !isInLaying){

            // The four values from ViewIdGenerator are forwarded unchanged to the adapter's
            // visibility callback.
            int[] rawIndexs = ViewIdGenerator.getRvVisiblePosition(recyclerView, null);
            DebugLog.debug(logTag, "updateUIFromResume rvVisiblePosition:"+ rawIndexs);
            infoAdapter.notifyVisibleItemPositionChanged(recyclerView, rawIndexs[0], rawIndexs[1], rawIndexs[2], rawIndexs[3]);

        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoPlayIfNeed(recyclerView, infoAdapter, list);
                }
            }, 1000);
        }

    }

    /**
     * Buckets counts for analytics. Example: 150 gives "100+" and 7 gives "7"; zero and negative
     * values give "0".
     */
    private String formatCount(int curDataSize) {
        if (curDataSize > 100) {
            return "100+";
        } else if (curDataSize > 0) {
            return String.valueOf(curDataSize);
        }
        return "0";
    }

    /**
     * 页面滚动到底部，下拉新闻
     */
    public void onCardBottomRefresh() {
        DebugLog.debug(logTag, "onCardBottomRefresh");
        updateLastItem(0);
        getDataForBottomRefresh("bottom_pull");
    }

    private void getDataForBottomRefresh(String scene) {
        // Drops the request while an earlier bottom load is still found in the executor.
        if (taskExecutor.getWorker("bottom_refresh") != null) {
            DebugLog.debug(logTag, "getDataForBottomRefresh worker != null");
            return ;
        }
        CheckLastEntryResult lastNewsEntry = getLastNewsEntry();
        DebugLog.debug(logTag, "getDataForBottomRefresh lastNewsEntry:" + lastNewsEntry);

        TaskWorker worker = new TaskWorker("bottom_refresh") {
            @Override
            protected void execute() {
                DebugLog.debug(logTag, "getDataForBottomRefresh begin");
                // This default is replaced on every path. It is only used to carry ERROR when
                // there is no network.
                InfoStreamResult2 InfoStreamResult = new InfoStreamResult2(NewsResult.TIMEOUT, null);
                adapter.getItemCount();

                // The repository cache is tried first. Only when it reports TIMEOUT does the
                // worker go to the network.
                InfoStreamResult2 cacheResult = repository.checkCache(useCache);

                DebugLog.debug(logTag, "getDataForBottomRefresh InfoStreamResult:" + cacheResult);

                if (NewsResult.TIMEOUT == cacheResult.getResult()) {
                    // 若缓存无数据
                    if (!NetworkUtils.isNetworkConnected(context)) {
                        InfoStreamResult.setResult(NewsResult.ERROR);
                        // The offline error is posted after 500 ms instead of at once.
                        postUpdateFromBottom("getDataForBottomRefresh1", InfoStreamResult, 500);
                    } else {
                        InfoStreamResult = repository.loadBottom(pageIndex, scene, useCache, lastNewsEntry);
                        // Records the refresh time for this channel id after every network load,
                        // whatever the result.
                        NewsCardManager.recordRefreshTime(context, channel.getId());
                        postUpdateFromBottom("getDataForBottomRefresh2", InfoStreamResult, 0);
                    }
                } else {
                    // 若缓存有数据，使用缓存
                    postUpdateFromBottom("getDataForBottomRefresh3", cacheResult, 0);
                }

            }
        };
        taskExecutor.submit(worker);
    }

    public void onCardTopRefresh(boolean clearCache, String refreshMethod) {
        getDataForTopRefresh(clearCache, refreshMethod);

    }

    private void getDataForTopRefresh(boolean clearCache, String refreshMethod) {
        // Also blocked while the card-entry worker, which uses the same name, is still found.
        if (taskExecutor.getWorker("top_refresh") != null) {
            DebugLog.debug(logTag, "getDataForTopRefresh,worker != null");
            return ;
        }
        CheckLastEntryResult lastNewsEntry = getLastNewsEntry();
        DebugLog.debug(logTag, "getDataForTopRefresh lastNewsEntry:" + lastNewsEntry
                +", isForeground:" + callback.isForeground()
                +", clearCache:" + clearCache
                +", type:" + refreshMethod);

        TaskWorker worker = new TaskWorker("top_refresh") {
            @Override
            protected void execute() {
                InfoStreamResult2 InfoStreamResult = new InfoStreamResult2(NewsResult.TIMEOUT, null);

                if (!NetworkUtils.isNetworkConnected(context)) {
                    InfoStreamResult.setResult(NewsResult.ERROR);
                    postUpdateFromTop("getDataForTopRefresh", InfoStreamResult, clearCache);
                } else {
                    // clearCache is passed through to the repository and, as isRefresh, to
                    // updateUIFromTop, which then empties data before checking the result.
                    InfoStreamResult = repository.loadTop(clearCache, refreshMethod, pageIndex, useCache, lastNewsEntry);
                    NewsCardManager.recordRefreshTime(context, channel.getId());
                    postUpdateFromTop("getDataForTopRefresh", InfoStreamResult, clearCache);
                }

            }
        };
        taskExecutor.submit(worker);
    }

    /**
     * 清除缓存并初始化adapter
     */
    public void onCardCreate() {
        repository.clearCache();
        setupAdapter();
    }

    /**
     * 页面销毁
     */
    public void onCardExit(int firstPosition) {
        // Stored statically, so the next presenter of any channel sizes its cache read from this
        // position.
        sFirstPosition = firstPosition; //记录已浏览过的位置
        DebugLog.debug(this.logTag, "onCardExit-sFirstPosition:" + sFirstPosition);
        repository.release();

        if (channel != null) {
            // Releases the cached feed ads kept under the channel's source name.
            FeedAdCache.getInstance().release(context, channel.getSourceName());
        }
    }

    /** Remembers the first visible position; the next entry sizes its cache read from it. */
    public void saveScrollPosition(int firstPosition) {
        sFirstPosition = firstPosition;
    }

    /** The card view's name for {@link #onCardExit(int)}. */
    public void onCardDestroy(int firstPosition) {
        onCardExit(firstPosition);
    }

    /** The card view's name for {@link #getDataWhenScrollEndPublic(int)}. */
    public void onCardScrollEnd(int pos) {
        getDataWhenScrollEndPublic(pos);
    }

    public void releaseImages() {
        if(adapter != null){
            adapter.releaseCardItemImage();
        }
    }


    /**
     * Stops the adapter's holders. onReadyToShow restarts them through the cardStopped flag.
     */
    public void onCardStop() {
        this.cardStopped = true;
        if (this.adapter != null) {
            this.adapter.stopHolders();
        }
    }

    /**
     * Makes preLoadFeedAd run at most once per presenter.
     */
    boolean feedAdPreloaded = false;

    /**
     * Restarts stopped holders, starts the one-time ad preload, then either keeps the current list
     * or reloads through getDataForEnterCard.
     */
    public void onReadyToShow(boolean setupAdapter) {

        if (this.cardStopped && this.adapter != null) {
            this.cardStopped = false;
            this.adapter.startHolders();
        }

        String positionId = channel.getPositionId();
        boolean isRefreshBecausePersonalRecommendTurnOff = channel.isFlagged();
        boolean jumpingOtherPage = InfoStreamManager.getInstance().isJumpingOtherPage(positionId);
        int newsDataSize = CollectionUtils.count(this.data);
        DebugLog.debugFormat(logTag, "onReadyToShow  foreground:%s, isJumpOtherPage:%s, newsDataSize:%d, isRefreshBecausePersonalRecommendTurnOff:%s"
                , callback.isForeground(), jumpingOtherPage, newsDataSize, isRefreshBecausePersonalRecommendTurnOff);

        preLoadFeedAd(context);

        if (jumpingOtherPage) {
            // The manager's jump flag is cleared as soon as it is read, so it affects only this
            // one show.
            InfoStreamManager.getInstance().setIsJumpOtherPage(positionId, false);
        }

        // Keeps the shown list and position only when returning from another page with data
        // present, no channel refresh flag, and this presenter's own jumpingOtherPage false.
        // Otherwise it falls through to a reload.
        if( jumpingOtherPage && !this.jumpingOtherPage && newsDataSize > 0 && !isRefreshBecausePersonalRecommendTurnOff){ //使用上次停留位置
            DebugLog.debug(logTag, "onReadyToShow->getDataSwitchChannelCard->return");
            if(setupAdapter){
                autoPlayCurrent();
            }
            return ;
        }

        getDataForEnterCard();
    }



    /**
     * 初始化adapter
     */
    private void setupAdapter() {

        // Built over the shared data list, so later clear and addAll calls change what the adapter
        // shows once it is notified.
        adapter = new NewsCardAdapter(context, data, channel, needRefresh, cardConfig, callback);

        adapter.setItemRemovedListener(new NewsCardAdapter.ItemRemovedListener() {
            @Override
            public void onItemRemoved() {
                DebugLog.debug(logTag, "onClearAll");
                // When the adapter reports an item removed, a clearing top refresh is started; it
                // is skipped if a top_refresh worker is still found.
                getDataForTopRefresh(true, "top_refresh");
            }
        });

        adapter.setItemEventListener(new OnRvItemEventListenerAdapter() {

            @Override
            public void onCustomEvent(String eventType, View view, Object item, int position, int viewId, Map<String, Object> extras) {
                super.onCustomEvent(eventType, view, item, position, viewId, extras);
                // mis_like shows the feedback dialog. Only its confirm callback removes the item
                // from the adapter and marks it disliked in the repository.
                if("mis_like".equals(eventType)){
                    if(item instanceof NewsCardItem2){
                        NewsCardItem2 cardItem = (NewsCardItem2)item;
                        FeedbackDialogHelper.showDialog(context, cardItem, new Callback<Void>() {
                            @Override
                            public void call(Void v) {
                                adapter.removeItem(cardItem);
                                repository.markDisliked(cardItem);
                            }
                        });
                    }
                } else if ("exposure".equals(eventType)) {
                    if (item instanceof NewsCardItem2) {
                        NewsCardItem2 cardItem = (NewsCardItem2) item;
                        // Incremented before the check, so the strict analytics report fires only
                        // on the first strict exposure of an item.
                        cardItem.addStrictExpCount();
                        if (cardItem.getStrictExpCount() == 1) {
                            InfoStreamAnalytics.reportStrictExposure(channel, cardItem);
                        }
                    }
                    if (item instanceof InfoStreamNewsBean) {
                        InfoStreamNewsBean newsItem = (InfoStreamNewsBean) item;
                        DebugLog.debugFormat(logTag, "StrictExp 第%d次曝光: [%s] %s",
                                newsItem.getStrictExpCount(), newsItem.getId(), newsItem.getTitle());
                        // The CPU exposure stat is reported once per item, while NewsReporter
                        // below is called on every strict exposure.
                        if (newsItem.getStrictExpCount() == 1) {
                            CpuStatReporter.reportExposure(newsItem);
                        }
                        NewsReporter.reportExposure(newsItem, TimeFormatHelper.format(TimeUtils.now()));
                    }
                } else if ("notifyClick".equals(eventType)) {
                    if (item instanceof NewsCardItem2) {
                        NewsCardItem2 cardItem = (NewsCardItem2) item;
                        cardItem.addClickCount();
                        // clickMode and jumpPage come from the event extras and may be null when
                        // absent.
                        String clickMode = ListParamUtils.getMapValue(extras, "clickMode", String.class, null);
                        String clickJumpPage = ListParamUtils.getMapValue(extras, "jumpPage", String.class, null);
                        cardItem.setClickJumpPage(clickJumpPage);
                        InfoStreamAnalytics.reportClick(channel, cardItem, clickMode);
                    }
                }
            }

            @Override
            public void onItemExposure(View view, Object item, int position, int viewId, Map<String, Object> extras) {
                // Counts and reports every ordinary exposure, with no first-time check.
                super.onItemExposure(view, item, position, viewId, extras);
                if (item instanceof NewsCardItem2) {
                    NewsCardItem2 cardItem = (NewsCardItem2) item;
                    cardItem.addExpCount();
                    InfoStreamAnalytics.reportExposure(channel, cardItem);
                }
            }

            @Override
            public void onItemClick(View view, Object item, int position, int viewId, Map<String, Object> extras) {
                super.onItemClick(view, item, position, viewId, extras);

                if (item instanceof InfoStreamNewsBean) {
                    InfoStreamNewsBean data = (InfoStreamNewsBean) item;

                    String clickRegion = CollectionUtils.getMapValue(extras, "click_area", String.class, null);
                    int destination = data.getDestination();

                    boolean feedbackEnabled = false;
                    // Feedback is enabled for destination 1. For destination 2 it is enabled only
                    // when the click area is imageView or playButton, and for any other
                    // destination it stays off.
                    if (destination == 1) {
                        feedbackEnabled = true;
                    } else if(destination == 2){
                        if ("imageView".equals(clickRegion) || "playButton".equals(clickRegion)) {
                            feedbackEnabled = true;
                        }
                    }

                    if (DebugLog.debugEnabled) {
                        DebugLog.debugFormat(logTag, "onItemClick destination:%d, extra:%s", destination, extras);
                    }

                    String handleUrl = InfoNewsUtils.handleNewsClick(context, view, data, channel, cardConfig.getCallback(), extras,
                            FeedbackOptionBuilder.create()
                                    .setTitle("list")
                                    .setTag("infoList")
                                    .setUrl(channel.getId())
                                    .setEnabled(feedbackEnabled));

                    // The value returned by handleNewsClick is stored as the jump page and decides
                    // below whether NewsReporter is told of the click.
                    data.setClickJumpPage(handleUrl);

                    InfoStreamManager.getInstance().incrementStartCount();

                    if(!"draw_video".equals(handleUrl)) {//draw_video 不上报
                        NewsReporter.reportClick(data, TimeFormatHelper.format(TimeUtils.now()));
                    }
                    // The CPU click report needs the config switch on and is never sent for ad
                    // items.
                    if (ChannelType.getReportConfig().isClickReportEnabled()) {
                        if (!data.isAd()) {
                            CpuClickReporter.reportClick(data);
                        }
                    }

                    LpContentCallback lpContentCallback = cardConfig.getCallback().getLpContentCallback();
                    if (lpContentCallback != null) {
                        lpContentCallback.onContentClick();
                    }
                }
                // A separate if, not else-if: an item matching both types goes through both click
                // paths, and its click count is raised here.
                if (item instanceof NewsCardItem2) {
                    NewsCardItem2 cardItem = (NewsCardItem2) item;
                    cardItem.addClickCount();
                    InfoStreamAnalytics.reportClickDefault(channel, cardItem);
                }
            }

        });

        if (callback != null) {
            // Hands the finished adapter to the view, which attaches it.
            callback.setAdapter(adapter);
        }
    }

    /**
     * 读取缓存数据
     */
    private void getDataWhenScrollEnd(int pos) {
        DebugLog.debug(logTag, "getDataWhenScrollEnd <start> count:" + pos);
        // Unlike the top and bottom loads, this worker has no name guard, and any exception is
        // only logged.
        // The list keeps its first pos items plus the configured scroll count. Example:
        // pos 10 and a count of 15 give 25. With 40 items loaded, the first 25 are passed
        // to removeCacheItems and 25 are reloaded from the cache. With fewer than 25 items
        // nothing happens.
        final int cachePos = pos + getScrollLoadCount();
        final int dataSize = data.size();
        DebugLog.debug(logTag, "getDataWhenScrollEnd pos:" + cachePos + ", data.size:" + dataSize);
        if (dataSize < cachePos) {
            return;
        }
        List<NewsCardItem2> subList = data.subList(0, cachePos);
        // subList is only a view of data, which the main thread later clears and
        // refills. Copying it on the calling thread keeps the list handed to the repository stable.
        final List<NewsCardItem2> cacheSubList = new ArrayList<>(subList);
        // The copied list and its size are what the worker removes from and reloads. The result
        // replaces data in updateUIFromScrollEnd.
        TaskWorker worker = new TaskWorker("clear_cache") {
            @Override
            protected void execute() {
                try {
                    repository.removeCacheItems(cacheSubList);

                    InfoStreamResult2 InfoStreamResult = repository.loadCache(0, cacheSubList.size(), useCache);
                    DebugLog.debug(logTag,
                            "onCardScrollEnd cacheData:" + (InfoStreamResult.getData() == null ? "null" : (InfoStreamResult.getData().size() + "")));

                    postUpdateFromScrollEnd("getDataWhenScrollEnd", InfoStreamResult);

                } catch (Exception e) {
                    DebugLog.debug(logTag, e.getMessage());
                }
            }
        };
        taskExecutor.submit(worker);
    }

    /**
     * Public entry point for the scroll-end reload; no guard is added here.
     */
    public void getDataWhenScrollEndPublic(int pos) {
        getDataWhenScrollEnd(pos);
    }


    /**
     * The result type is checked first: ERROR gives the no-network text and TIMEOUT the
     * load-failure text. Otherwise a positive count gives the update hint, and zero or less gives
     * the no-data text. The caller passes the total list size, so a success leaving 30 items
     * reports 30 even if fewer were new.
     */
    private String getHintText(InfoStreamResult2 InfoStreamResult, int recommondCount) {
        DebugLog.debug(logTag, "getHintText-->recommondCount " + recommondCount);
        NewsResult result = InfoStreamResult.getResult();
        String errorMsg = null;
        if(NewsResult.ERROR == result){
            errorMsg = context.getString(R.string.smart_info_no_net);
        } else if(NewsResult.TIMEOUT == result){
            errorMsg = context.getString(R.string.smart_info_data_load_fail);
        } else if(recommondCount > 0){
            if(ChannelType.useRefreshCountHint()){
                errorMsg = context.getString(R.string.smart_info_refresh_count_hint, recommondCount);
            } else {
                errorMsg = String.format(Locale.getDefault(), "成功更新%d条内容", recommondCount);
            }
        } else {
            errorMsg = context.getString(R.string.smart_info_no_data);
        }
        return errorMsg;
    }


    private void preLoadFeedAd(Context context) {
        if (!feedAdPreloaded) {
            // The done flag below is set even when the config disables preloading, so the config
            // is checked only once per presenter.
            if (ChannelType.getConfig().isPreloadFeedAdEnabled()) {
                final int viewWidth = ScreenUtils.getScreenWidth(context);
                // The ad width is derived from the screen width, and the height is passed as 0.
                int adWidth = DimensionUtils.getAdWidth(context, viewWidth);
                final String adId = channel.getSourceName();
                if (DebugLog.debugEnabled) {
                    DebugLog.debugFormat(logTag, "preLoadFeedAd->adWidth:%d， adId:%s", adWidth, adId);
                }

                JJAdManager.getInstance().preLoadFeedAd(this.context.getApplicationContext(), channel.getPositionId(), adId, 1, new JJAdManager.PreLoadAdEventListener() {
                            @Override
                            public void preLoadedAd(boolean success) {
                                if (DebugLog.debugEnabled) {
                                    DebugLog.debugFormat(logTag, "preLoadFeedAd 完成 %s adId:%s", success, adId);
                                }
                            }
                        }
                        , new AdPosition.Builder()
                        .setWidth(adWidth)
                        .setHeight(0)
                        .build());
            }
            feedAdPreloaded = true;
        }
    }

    /**
     * Posts the footer state to the main thread, since callers run on the worker thread as well as
     * the main thread.
     */
    private void updateLastItem(final int loading) {
        DebugLog.debugFormat(logTag, "updateLastItem %d", loading);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter.updateFooterState(loading);
            }
        });
    }

    /**
     * Posted to the main thread because the card-entry worker calls this from its background
     * thread.
     */
    private void showRefreshView(final Object refreshReason) {
        DebugLog.debugFormat(logTag, "showRefreshView %s", refreshReason);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.showRefreshView(refreshReason);
                } else {
                    DebugLog.debug(logTag, "showRefreshView,null == mCallback");
                }
            }
        });
    }


    private void postUpdateFromResume(final String callScene, @NonNull final InfoStreamResult2 InfoStreamResult) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateUIFromResume(callScene, InfoStreamResult);
            }
        });
    }

    /**
     * The empty view is hidden before the bottom result is applied, whatever the result is.
     */
    private void postUpdateFromBottom(final String callScene, @NonNull final InfoStreamResult2 InfoStreamResult, int delay) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.showEmptyView(false);
                }
                updateUIFromBottom(callScene, InfoStreamResult);
            }
        }, delay);
    }

    private void postUpdateFromScrollEnd(final String callScene, @NonNull final InfoStreamResult2 InfoStreamResult) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateUIFromScrollEnd(callScene, InfoStreamResult);
            }
        });
    }

    private void postUpdateFromTop(final String callScene, @NonNull final InfoStreamResult2 InfoStreamResult, boolean isRefresh) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                updateUIFromTop(callScene, InfoStreamResult, isRefresh);
            }
        });
    }


    /**
     * Only SUCCESS changes anything: the list is replaced, and with an adapter present the list
     * scrolls to the top and autoplay is retried. Any other result leaves the current list
     * untouched. If the adapter is null, data is refilled without any notification.
     */
    private void updateUIFromResume(final String callScene, InfoStreamResult2 InfoStreamResult) {
        DebugLog.debug(logTag, "updateUIFromResume: foreground:" + callback.isForeground()
                + ", " + channel
                + " " + InfoStreamResult.getResult());

        if (NewsResult.SUCCESS == InfoStreamResult.getResult()) {
            data.clear();
            data.addAll(InfoStreamResult.getData());
            DebugLog.debug(logTag, "updateUIFromResume mData:" + data.size());
            if(adapter != null){
                DebugLog.debug(logTag, "notifyDataSetChanged");
                adapter.notifyDataSetChanged();

                Analytics.onEvent(AppContext.getContext(),
                        "info_rv_notify_data",
                        DataMap.create()
                                .put("method", "updateUIFromResume")
                                .put("callScene", callScene)
                                .put("startSource", channel.getDataProviderName())
                                .put("dataSize", formatCount(data.size())));

                sCardPositionMap.put(channel.getId(), null);//重置位置
                if (callback != null) {
                    callback.showEmptyView(false);
                    DebugLog.debug(logTag, "uodateUIFromResume sFirstPosition:" + sFirstPosition);

                    callback.scrollToPosition(0);
                }
                autoPlayIfNeed(adapter.getRecyclerView(), adapter, data);

                InfoStreamManager.getInstance().preloadDetailPageAd(context);
                InfoStreamManager.getInstance().postNotifyOnce(channel.getPositionId());
            }

        }

    }

    private void updateUIFromBottom(final String callScene, InfoStreamResult2 dataResult) {
        DebugLog.debug(logTag, "updataUIFromBottom result:" + dataResult);


        // The result is the full list, not a page, so data is replaced and the change is found by
        // comparing sizes.
        if (NewsResult.SUCCESS == dataResult.getResult()) {
            int oldSize = data.size();
            data.clear();
            data.addAll(dataResult.getData());
            int newSize = data.size();

            DebugLog.debugFormat(logTag, "updataUIFromBottom oldSize:%d, newSize:%d", oldSize, newSize);

            if (newSize > oldSize) {
                DebugLog.debug(logTag, "notifyItemRangeInserted");
                // Example: 20 items growing to 30 notifies 10 inserted rows starting at the
                // adapter position for index 20. Any shrink or equal size falls back to a full
                // refresh.
                this.adapter.notifyItemRangeInserted(adapter.toAdapterPosition(oldSize), newSize - oldSize);

                Analytics.onEvent(AppContext.getContext(),
                        "info_rv_notify_data",
                        DataMap.create()
                                .put("method", "updataUIFromBottom")
                                .put("callScene", callScene)
                                .put("startSource", channel.getDataProviderName())
                                .put("dataSize", formatCount(data.size())));

                InfoStreamManager.getInstance().preloadDetailPageAd(context);
                InfoStreamManager.getInstance().postNotifyOnce(channel.getPositionId());
            } else {
                this.adapter.notifyDataSetChanged();
            }

            // After success the footer gets -1; TIMEOUT gives 2 and ERROR gives 1. Any other
            // result leaves the footer as it was.
            updateLastItem(-1);
        } else if (NewsResult.TIMEOUT == dataResult.getResult()) {
            updateLastItem(2);
        } else if (NewsResult.ERROR == dataResult.getResult()) {
            updateLastItem(1);
        }
    }

    private void updateUIFromTop(final String callScene, InfoStreamResult2 dataResult, boolean isRefresh) {
        DebugLog.debug(logTag, "updateUIFromTop result:" + dataResult);

        // With isRefresh set, data is emptied before the result is checked, so a failed clearing
        // refresh ends in the empty-view branch below.
        if (isRefresh) {
            data.clear();
        }

        // SUCCESS with an empty list is handled like a failure: the current data, if any, stays.
        if (NewsResult.SUCCESS == dataResult.getResult() && !ListParamUtils.isEmpty(dataResult.getData())) {
            data.clear();
            data.addAll(dataResult.getData());

            DebugLog.debug(logTag, "notifyDataSetChanged");
            adapter.notifyDataSetChanged();

            Analytics.onEvent(AppContext.getContext(),
                    "info_rv_notify_data",
                    DataMap.create()
                            .put("method", "updateUIFromTop")
                            .put("callScene", callScene)
                            .put("startSource", channel.getDataProviderName())
                            .put("dataSize", formatCount(data.size())));

            if (callback != null) {
                callback.showEmptyView(false);
                callback.scrollToPosition(0);
            }
            sCardPositionMap.put(channel.getId(), null);//重置位置

            autoPlayIfNeed(adapter.getRecyclerView(), adapter, data);

            InfoStreamManager.getInstance().preloadDetailPageAd(context);
            InfoStreamManager.getInstance().postNotifyOnce(channel.getPositionId());
        } else if (data.isEmpty()) {
            //直接显示空View
            if (callback != null) {
                callback.showEmptyView(true);
                Analytics.onEvent(AppContext.getContext(), "news_card_load_error",
                        DataMap.create().put("callScene", callScene)
                                .put("channelName", channel.getChannelName()));
            }
        }

        // Built for every result, success or not, so the refresh indicator always completes with a
        // hint.
        String errorMsg = getHintText(dataResult, getDataSize());
        if (callback != null) {
            callback.setRefreshComplete(errorMsg);
        }

    }


    /**
     * 根据缓存数据刷新列表
     */
    private void updateUIFromScrollEnd(final String callScene, InfoStreamResult2 InfoStreamResult) {
        DebugLog.debug(logTag, "updateUIFromScrollEnd:" + InfoStreamResult.getResult());
        if (NewsResult.SUCCESS == InfoStreamResult.getResult()) {
            int oldSize = data.size();
            data.clear();
            data.addAll(InfoStreamResult.getData());
            int newSize = data.size();
            DebugLog.debugFormat(logTag, "updateUIFromScrollEnd oldSize:%d, newSize:%s", oldSize, newSize);

            // Example: 40 items reloaded as 25 removes 15 rows from the adapter position for index
            // 25. Growth or equal size falls back to a full refresh.
            if (newSize < oldSize) {
                this.adapter.notifyItemRangeRemoved(adapter.toAdapterPosition(newSize), oldSize - newSize);

                Analytics.onEvent(AppContext.getContext(),
                        "info_rv_notify_data",
                        DataMap.create()
                                .put("method", "updateUIFromScrollEnd")
                                .put("callScene", callScene)
                                .put("startSource", channel.getDataProviderName())
                                .put("dataSize", formatCount(data.size())));

            } else {
                this.adapter.notifyDataSetChanged();
            }
            if (callback != null) {
                callback.showEmptyView(false);
            }
        }
    }


    /**
     * The extra item count kept past the scroll position, read from the stream config on each
     * call.
     */
    private int getScrollLoadCount() {
        return InfoStreamManager.getInstance().getStreamData().getData().count();
    }


    public int getDataSize() {
        return countData();
    }


    /*设置页数*/
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Runs only once the adapter exists and is attached to a RecyclerView; autoPlayIfNeed does its
     * own readiness checks and retries.
     */
    public void autoPlayCurrent() {
        BaseMultiItemAdapter currentAdapter = adapter;
        if(currentAdapter != null && currentAdapter.getRecyclerView() != null){
            autoPlayIfNeed(adapter.getRecyclerView(), adapter, data);
        }
    }

    /**
     * Forwarded to the repository; it is ignored if no repository exists.
     */
    public void setCardListener(CpuNativeDataLoader2 listener) {
        if(repository!=null){
            repository.setCardListener(listener);
        }
    }

    public void setAutoReadTextEnable(boolean autoReadTextEnable){
        DebugLog.debugFormat(logTag, "setAutoReadTextEnable %s", autoReadTextEnable);
        // Turning autoreading on retries autoplay at once; turning it off does nothing here.
        if(autoReadTextEnable){
            autoPlayCurrent();
        }
    }

    /**
     * Read by onReadyToShow: true makes the next show reload instead of keeping the current
     * position.
     */
    public void setJumpingOtherPage(boolean jumpingOtherPage) {
        this.jumpingOtherPage = jumpingOtherPage;
    }


}
