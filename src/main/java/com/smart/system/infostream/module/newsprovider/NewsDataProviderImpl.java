/*
 * Supplies batches of cached news articles and refreshes the cache from a remote feed when it is
 * stale or short. getDataAsync and handleClick both hand their work to one single-thread executor,
 * so reads, network refreshes and writes of the shared mNewsData cache run one at a time, in the
 * order submitted. getData reads the cache through readNewsData and may call reqNews, which first
 * resolves the external multi-channel through checkApiMultiChannel and getApiMultiChannel. It then
 * picks the least recently used eligible items, stamps them with the current time and saves
 * everything through writeNewsData. The cache lives in memory and under NEWS_DATA in
 * NewsDataProviderPrefs, next to the time of the last accepted refresh.
 */
package com.smart.system.infostream.module.newsprovider;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.ThreadUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.infostream.INewsDataProvider;
import com.smart.system.infostream.InfoGlobalSettings;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamItem;
import com.smart.system.infostream.entity.InfoStreamListResponse;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.presenter.DayPageUtils;

import app.channel.InfoNewsUtils;
import app.infostream.request.FeedListFetcher;
import app.userinfo.ConfigModel;
import app.userinfo.ModelManager;
import infostream.analytics.InfoStreamAnalytics;
import model.Result;
import report.ErrorInfo;
import util.ValueHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class NewsDataProviderImpl implements INewsDataProvider {
    private static final String TAG = "NewsDataProvider";
    /**
     * In-memory cache. It is null until readNewsData first loads it, and each writeNewsData
     * replaces it. Items returned by getData are the same objects held here, so when handleClick
     * receives one of them, its clicked flag lands in this cache.
     */
    protected NewsData mNewsData = null;
    /**
     * Resolved once and then kept for the provider's lifetime. It stays null while lookups fail,
     * so each later refresh tries again.
     */
    private MultiChannel mApiMultiChannel = null;
    /**
     * Serializes every getData run and every click write on one background thread, so the
     * unsynchronized fields above are never touched by two tasks at once.
     */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

    public NewsDataProviderImpl() {
    }

    /**
     * Turns the asynchronous channel lookup into a blocking one on the worker, waiting at most 10
     * seconds, and returns whether an external multi-channel is available. If the callback arrives
     * after the wait ends, its result goes into a local holder that is no longer read, so this
     * call returns false and the next refresh looks it up again.
     */
    @WorkerThread
    private boolean checkApiMultiChannel() {
        if (mApiMultiChannel == null) {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            ValueHolder<MultiChannel> apiMultiChannel = new ValueHolder<>(null);
            getApiMultiChannel("callScene", new Callback<MultiChannel>() {
                @Override
                public void call(MultiChannel result) {
                    apiMultiChannel.set(result);
                    countDownLatch.countDown();
                }
            });
            try {
                // An interrupt or any other exception from the wait is ignored, and the method
                // reads whatever the holder contains at that moment.
                countDownLatch.await(10000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
            }
            mApiMultiChannel = apiMultiChannel.get();
        }
        if (mApiMultiChannel == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns the first multi-channel flagged external, in list order. It returns null for a null
     * or empty list, or when none is external.
     */
    private MultiChannel findApiMultiChannels(@Nullable List<MultiChannel> multiChannels) {
        if (!ListUtils.isEmpty(multiChannels)) {
            for (MultiChannel multiChannel : multiChannels) {
                if (multiChannel.isExternal()) {
                    return multiChannel;
                }
            }
        }
        return null;
    }

    /**
     * Calls back with null when no widget position id is configured or the lookup yields no
     * channels. Otherwise it calls back with the external multi-channel that has the lowest sort
     * order, which may itself be null if none is external.
     */
    private void getApiMultiChannel(String callScene, Callback<MultiChannel> callback) {
        String newsPosId = InfoGlobalSettings.get().getNewsWidgetPosId();
        if (newsPosId == null) {
            Callback.call(callback, null);
            return;
        }

        ModelManager.getChannelModel().getChannels(newsPosId, 10 * 1000, new Callback<List<MultiChannel>>(){
            @Override
            public void call(List<MultiChannel> channels) {
                if (DebugLogUtil.DEBUG) {
                    DebugLogUtil.d(TAG, "loadBaseChannels callScene[%s] <end>, 频道个数:%d", callScene, ListUtils.size(channels));
                }
                if (!ListUtils.isEmpty(channels)) {
                    List<MultiChannel> sortedChannels = new ArrayList<>();
                    for (MultiChannel channel : channels) {
                        // The copies are sorted and searched, so the list passed in by the channel
                        // model is not reordered.
                        sortedChannels.add(channel.copy());
                    }
                    // 合版排序 (ascending sort order; stable)
                    Collections.sort(sortedChannels, new Comparator<MultiChannel>() {
                        @Override
                        public int compare(MultiChannel a, MultiChannel b) {
                            return Integer.compare(a.getSortOrder(), b.getSortOrder());
                        }
                    });
                    // 找到包含api频道的合版
                    MultiChannel multiChannel = findApiMultiChannels(sortedChannels);
                    Callback.call(callback, multiChannel);
                } else {
                    Callback.call(callback, null);
                }
            }
        });
    }

    /**
     * Returns at most size eligible items. An item is eligible when it has a bean, is not clicked,
     * its id is not excluded and, if requested, it has an image. The method first counts eligible
     * cached items, stopping at size. It refreshes when the last accepted refresh is at least the
     * configured timeout old or the count is below size. It then re-reads the cache, sorts it by
     * lastUseTime and selects items. Only a full batch is stamped and saved. A short batch,
     * possibly empty, comes back unstamped, so the same items lead again next time.
     */
    @NonNull
    private NewsData getData(ReqParams reqParams) {
        final int size = reqParams.getSize();
        final List<String> exclusionNewsIds = reqParams.getExclusionNewsIds();
        final long now = TimeUtils.currentTimeMillis();

        NewsData newsData = readNewsData();
        List<NewsDataItem> items = null;
        if (newsData != null) {
            items = newsData.getItems();
        }
        // Example: size 4 and cached items A (clicked), B (excluded id), C and D (eligible) give
        // currCount 2. Since 2 < 4, a refresh follows even if the cache is recent.
        int currCount = 0;
        if (!ListUtils.isEmpty(items)) {
            // 统计可用数据个数：剔除已点击的和推荐区已经存在的文章
            for (int i = 0; i < items.size(); i++) {
                final NewsDataItem item = items.get(i);
                final InfoStreamNewsBean newsBean = item.getNewsBean();
                if (newsBean == null) {
                    continue;
                }
                if (item.hasClicked()) {
                    continue;
                }
                if (exclusionNewsIds != null && exclusionNewsIds.contains(newsBean.getId())) {
                    continue;
                }
                // 排除没有封面的文章
                if (reqParams.isExclusionNoCover() && ListUtils.isEmpty(newsBean.getImageUrls())) {
                    continue;
                }

                currCount = currCount + 1;
                if (currCount >= size) {
                    break;
                }
            }
        }

        // Defaults to 0 when no refresh was ever accepted, so the age computed below is the
        // current time itself.
        long lastReqNewsTime = NewsDataProviderPrefs.get().getLong(AppContextHolder.getContext(), NewsDataProviderPrefs.LASE_REQ_NEWS_TIME, 0L);
        // Compared against a difference of millisecond timestamps, so the value is treated as
        // milliseconds.
        long lastReqNewsTimeDiff = ConfigModel.getConfig().getNewsWidgetContentTimeout();

        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d(TAG,"getData [上次请求时间:%d] [当前时间:%d] [上次请求时间超过指定时间:%d], "
                            + "可用数据个数:%d, 本次需要%d条数据, exclusionNewsIds:%s",
                    lastReqNewsTime, now, lastReqNewsTimeDiff, currCount, size, exclusionNewsIds);
        }

        // Example: timeout 3,600,000, last refresh at 1,000,000 and now 2,000,000 give an age of
        // 1,000,000, which is not stale. The refresh still happens when fewer than size items are
        // usable.
        if ((now - lastReqNewsTime >= lastReqNewsTimeDiff) || currCount < size) {
            // 超过指定时间或可用数据不足，重新请求数据
            NewsData result = reqNews(reqParams.isExclusionNoCover());
            List<NewsDataItem> newItems = null;
            if (result != null) {
                newItems = result.getItems();
            }
            // A failed refresh (null result, count 0) or one with 3 or fewer items changes neither
            // the cache nor the timestamp, so the next call tries again. An accepted refresh
            // replaces the whole cache, dropping the older items together with their clicked flags
            // and use times.
            int newCount = ListUtils.size(newItems);
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d(TAG,"getData [上一批数据超过指定时间了，重新请求一批数据], 数据条数:%d", newCount);
            }
            // 返回数据超过3条，则更新
            if (newCount > 3) {
                // 更新下上次请求时间
                NewsDataProviderPrefs.get().putLong(AppContextHolder.getContext(), NewsDataProviderPrefs.LASE_REQ_NEWS_TIME, now);
                // 更新数据
                writeNewsData(result);
            }
        }

        // 重新读取数据
        newsData = readNewsData();
        // readNewsData never returns null. It returns the freshly written batch if a write
        // happened above, and otherwise the same cache counted earlier.
        items = newsData.getItems();
        // Sorts the cached list in place, oldest lastUseTime first, with never-returned items (0)
        // ahead. The new order reaches storage only when a full batch is saved below.
        if (items != null) {
            // 数据排序
            Collections.sort(items, new Comparator<NewsDataItem>() {
                @Override
                public int compare(NewsDataItem t1, NewsDataItem t2) {
                    return Long.compare(t1.getLastUseTime(), t2.getLastUseTime());
                }
            });
        }
        int itemCount = ListUtils.size(items);
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d(TAG,"getData 数据条数:%d, [数据排序后] %s", itemCount, newsData);
        }

        // 剔除已点击的和推荐区已经存在的文章
        List<NewsDataItem> selectedDataItems = new ArrayList<>();
        // Selection runs only when the cache holds at least size items in total. For example, size
        // 4 with 3 cached items yields an empty result even if all 3 are eligible.
        if (itemCount >= size) {
            for (int i = 0; i < itemCount; i++) {
                // Once size items are picked, the remaining iterations do nothing, so the result
                // never exceeds size.
                if (selectedDataItems.size() < size) {
                    final NewsDataItem item = items.get(i);
                    final InfoStreamNewsBean newsBean = item.getNewsBean();
                    if (DebugLogUtil.DEBUG) {
                        DebugLogUtil.d(TAG,"getData 返回数据：%s", item);
                    }
                    if (newsBean == null) {
                        continue;
                    }
                    if (item.hasClicked()) {
                        continue;
                    }
                    if (exclusionNewsIds == null || !exclusionNewsIds.contains(newsBean.getId())) {
                        // 排除没有封面的文章
                        if (reqParams.isExclusionNoCover() && ListUtils.isEmpty(newsBean.getImageUrls())) {
                            continue;
                        }
                        selectedDataItems.add(item);
                    }
                }
            }
        }

        // 数据足够时更新使用时间并保存数据
        if (selectedDataItems.size() >= size) {
            // Stamping now moves the returned items to the back of the next sort, which rotates
            // articles across calls. For example, with A(0), B(0), C(5), D(7) and size 2, A and B
            // are returned, and the next order is C, D, A, B.
            for (int i = 0; i < selectedDataItems.size(); i++) {
                final NewsDataItem item = selectedDataItems.get(i);
                item.setLastUseTime(now);
            }
            writeNewsData(newsData);
            return new NewsData(newsData.getChannelName(), selectedDataItems);
        } else {
            // A short batch is returned as is, without stamping or saving.
            return new NewsData(newsData.getChannelName(), selectedDataItems);
        }
    }

    /**
     * Loads the stored JSON only on the first call; later calls return the same object until
     * writeNewsData replaces it. It drops items without a news bean, walking backwards so each
     * removal leaves the unvisited indices intact. When fromJson gives null, it starts with a null
     * channel name and an empty, mutable list. A stored object that lacks items keeps a null list,
     * which getData tolerates.
     */
    @NonNull
    private NewsData readNewsData() {
        if (mNewsData == null) {
            NewsData newsData = JsonUtils.fromJson(NewsDataProviderPrefs.get().getString(AppContextHolder.getContext(), NewsDataProviderPrefs.NEWS_DATA, null), NewsData.class);
            if (newsData != null) {
                mNewsData = newsData;
                // 剔除没有新闻内容的数据
                List<NewsDataItem> items = mNewsData.getItems();
                if (items != null) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        NewsDataItem item = items.get(i);
                        if (item.getNewsBean() == null) {
                            items.remove(i);
                        }
                    }
                }
            } else {
                // An ArrayList, so getData can sort it in place.
                mNewsData = new NewsData(null, new ArrayList<NewsDataItem>());
            }
        }
        return mNewsData;
    }

    /**
     * Tries the data sources in the order getNextDataSourceByWeight returns them. It uses the
     * first one with access type 0 whose request succeeds with a non-empty list. Kept entries are
     * non-null, have news type 0 or 1 and, when requested, have an image. Each kept entry gets
     * createTime set to now. Returns null when there is no external channel or no source succeeds.
     * A success whose entries are all filtered out yields an empty list, which getData treats like
     * a failure.
     */
    @Nullable
    @WorkerThread
    private NewsData reqNews(boolean exclusionNoCover) {
        if (!checkApiMultiChannel()) {
            DebugLogUtil.d(TAG, "reqNews 没有api频道");
            return null;
        }

        final long now = TimeUtils.currentTimeMillis();

        List<ChannelBean> dataSourceBeans = mApiMultiChannel.getNextDataSourceByWeight(false);
        for (int i = 0; i < dataSourceBeans.size(); i++) {
            final ChannelBean channelBean = dataSourceBeans.get(i);
            // Only sources with access type 0 are fetched here; all others are skipped.
            if (channelBean.getAccessType() == 0) {
                Result<InfoStreamListResponse> result = FeedListFetcher.fetchFeedList(channelBean.getPositionId(),
                        channelBean.getId(), channelBean.getCpId(), channelBean.getSdkChannelId(),
                        channelBean.filterSensitiveWordsEnabled(), channelBean.getPage(),
                        DayPageUtils.getCurrentDayPage(AppContextHolder.getContext(), channelBean.getId()),
                        ConfigModel.getConfig().getRefreshNumber(), 2, "undefined", null, null);
                ErrorInfo error = result.getError();
                // Each attempt is reported, whether it fails or succeeds, before the response is
                // checked.
                InfoStreamAnalytics.reportWidgetApiRequest(error);
                InfoStreamListResponse body = result.getData();
                // A null error counts as success; only a response with data ends the loop.
                if ((error == null || error.isSuccess()) && body != null && !ListUtils.isEmpty(body.getData())) {
                    List<NewsDataItem> items = new ArrayList<>();
                    for (InfoStreamItem item : body.getData()) {
                        if (item == null) {
                            continue;
                        }
                        InfoStreamNewsBean newsBean = InfoNewsUtils.convertApiBeanSimple(item, channelBean, false);
                        if (newsBean.getNewsType() != 1 && newsBean.getNewsType() != 0) {
                            continue;
                        }
                        if (exclusionNoCover && ListUtils.isEmpty(newsBean.getImageUrls())) {
                            continue;
                        }
                        newsBean.setCreateTime(now);
                        items.add(new NewsDataItem(newsBean));
                    }

                    return new NewsData(channelBean.getName(), items);
                }
            }
        }

        return null;
    }

    /**
     * Replaces the in-memory cache and persists it under NEWS_DATA so memory and storage stay in
     * step. It is called only from tasks on the worker executor.
     */
    private void writeNewsData(NewsData newsData) {
        mNewsData = newsData;
        NewsDataProviderPrefs.get().putObject(AppContextHolder.getContext(), NewsDataProviderPrefs.NEWS_DATA, mNewsData);
    }

    @Override
    public void getDataAsync(String callScene, final ReqParams reqParams, final Callback<NewsData> callback) {
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d(TAG, "getDataAsync callScene[%s]", callScene);
        }
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                NewsData newsData = getData(reqParams);
                Callback.call(ThreadUtils.getMainExecutor(), callback, newsData);
            }
        });
    }

    @Override
    public void handleClick(View v, NewsDataItem dataItem) {
        if (dataItem != null) {
            InfoNewsUtils.handleNewsClick(v.getContext(), v, dataItem.getNewsBean(), null, null, null, null);
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    dataItem.setHasClicked(true);
                    writeNewsData(mNewsData);
                }
            });
        }
    }
}
