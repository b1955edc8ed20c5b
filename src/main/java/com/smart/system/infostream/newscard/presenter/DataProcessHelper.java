/*
 * Loads, assembles and caches the news-card list for one multi-source channel, keeping one shared
 * instance per MultiChannel in a static map. A top refresh or bottom load runs
 * requestInfoCardData, which tries the channel's weighted sources one after another until one
 * returns news or the total timeout ends. It then mixes in entry cards and ad items and reports
 * request statistics. handleResult and getAllDataForRefreshBottom store the list in
 * InfoStreamCache and cut the visible slice using mDisplayInfoCount, the running count of items
 * handed out, which getDataFromCache and getDataFromCacheBottom also read and advance.
 * setCpuNativeDataLoader must run before any CPU-native source is requested, since the CPU data
 * source exists only after it.
 */
package com.smart.system.infostream.newscard.presenter;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.ResultCallback;
import com.smart.system.infostream.AdSdKWrapper;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.baiducpu.CpuNativeDataLoader;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.common.util.ScreenStateUtils;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem;
import com.smart.system.infostream.entity.NewsCardItemAd;
import com.smart.system.infostream.entity.NewsEntryBean;
import com.smart.system.infostream.newscard.cache.InfoStreamCache;
import com.smart.system.infostream.newscard.model.InfoStreamFromAPIImpl;
import com.smart.system.infostream.newscard.model.InfoStreamFromCpuImpl;
import com.smart.system.infostream.newscard.model.Result;
import com.smart.system.infostream.stats.InfoStreamStatisticsPolicy;
import com.smart.system.infostream.stats.SmartInfoStatsUtils;
import com.smart.system.infostream.ui.ChannelUtils;
import com.smart.system.infostream.ui.InfoNewsUtils;

import util.ValueHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The constructor is private, so instances come only from getInstance, one per channel key.
 */
public final class DataProcessHelper {
    private static final String LOG_TAG = "DataProcessHelper";
    /**
     * One helper per MultiChannel, looked up by HashMap key equality; this class never removes
     * entries, so each instance lives as long as the class itself.
     */
    private static HashMap<MultiChannel, DataProcessHelper> sInstances = new HashMap<>();
    private InfoStreamCache mInfoStreamCache;
    /**
     * Count of cached items already handed to the caller, used as the start index of the next
     * slice read from InfoStreamCache; a top refresh sets it to the new page size, and bottom
     * loads and cache reads advance it.
     */
    private int mDisplayInfoCount = 0;
    // 百度CPU数据加载器
    private CpuNativeDataLoader mCpuNativeDataLoader;
    // 只记录最后一次 RequestID
    private String mRequestID;
    // 数据加载类
    private DataSourcePortContext mDataSourceApi;
    /**
     * Assigned only in setCpuNativeDataLoader; fetchNewsSequentially picks it for CPU-native
     * sources and mDataSourceApi for all others.
     */
    private DataSourcePortContext mDataSourceCpu;
    private final MultiChannel mMultiChannel;

    /**
     * Built on the same mDataSourceApi; requestInfoCardData calls it to start a supplementary
     * request and to work on the fetched list before entries and ads are added.
     */
    private JjApiMixedHelper mJjApiMixedHelper;

    private String mPositionId;

    /**
     * Per-channel log tag, so logs from the several instances can be told apart; the static
     * methods log under LOG_TAG instead.
     */
    private final String TAG;

    private final Context mContext;

    /**
     * Rejects a null position ID or channel before anything is built. It keeps the application
     * context rather than the caller's, because the instance stays in the static map. The cache
     * and the API data source are per instance, and the mixing helper shares that same API source.
     */
    private DataProcessHelper(Context appContext, String positionId, MultiChannel multiChannel) {
        if (positionId == null) {
            throw new IllegalArgumentException("DataProcessHelper positionId is null ");
        }
        if (multiChannel == null) {
            throw new IllegalArgumentException("DataProcessHelper InfoStreamChannelBean is null ");
        }
        TAG = "DataProcessHelper_" + multiChannel.getName();
        mContext = appContext.getApplicationContext();
        mMultiChannel = multiChannel;
        mPositionId = positionId;
        DebugLogUtil.d(TAG, "DataProcessHelper " + mMultiChannel);

        mInfoStreamCache = new InfoStreamCache(mMultiChannel);
        // 数据加载类
        mDataSourceApi = new DataSourcePortContext(new InfoStreamFromAPIImpl());
        mJjApiMixedHelper = new JjApiMixedHelper(multiChannel, mDataSourceApi);
    }

    /**
     * Builds a fresh CPU data source around the given loader, discarding any earlier one. Until
     * this runs mDataSourceCpu is null, so a CPU-native source cannot be fetched.
     */
    public void setCpuNativeDataLoader(CpuNativeDataLoader cpuNativeDataLoader) {
        this.mCpuNativeDataLoader = cpuNativeDataLoader;
        mDataSourceCpu = new DataSourcePortContext(new InfoStreamFromCpuImpl(cpuNativeDataLoader));
    }

    public static synchronized DataProcessHelper getInstance(Context appContext, @NonNull String positionId,
                                                             @NonNull MultiChannel channelBean) {
        // Lookup and insert run under the class lock, so concurrent callers for the same channel
        // get one instance; once it exists, later positionId and context arguments are ignored.
        DataProcessHelper helper = sInstances.get(channelBean);
        if (helper == null) {
            helper = new DataProcessHelper(appContext, positionId, channelBean);
            sInstances.put(channelBean, helper);
        }
        return helper;
    }


    public void clearInvalidMemory(List<NewsCardItem> oldMemoryCache) {
        mInfoStreamCache.clearInvalidMemory(oldMemoryCache);

    }

    public void clearMemoryCache() {
        mInfoStreamCache.clearMemoryCache();
    }

    public void removeCache(NewsCardItem cache) {
        mInfoStreamCache.removeCache(cache);
    }

    /**
     * Same effect as clearMemoryCache; the overload that takes a list calls clearOldCahce instead.
     */
    public void clearCache() {
        mInfoStreamCache.clearMemoryCache();
    }

    /**
     * handleResult calls this before counting a fresh page, so the count reflects only the new
     * list rather than adding to the old one.
     */
    public void resetCount() {
        mDisplayInfoCount = 0;
    }


    /**
     * Makes a new 32-character hex ID from a random UUID with its hyphens stripped and keeps it as
     * the latest ID; each top refresh and bottom load calls this once.
     */
    private String getRequestID() {
        mRequestID = UUID.randomUUID().toString().replaceAll("-", "");
        return mRequestID;
    }

    /**
     * 置顶资讯处理，目前不产生置顶项，返回空列表
     *
     * @param newsCardItems 资讯列表
     */
    private List<NewsCardItem> handleTopOfLabel(@NonNull List<NewsCardItem> newsCardItems, boolean isRefresh) {
        List<NewsCardItem> topOfLabel = new ArrayList<>();
        return topOfLabel;
    }

    /**
     * Only a Success result is changed; any other result passes through as given. On success the
     * old cache entries for the new list are cleared and the list is stored, passing 0 where a
     * bottom load passes 1. The visible slice from 0 to the page size is then read back from the
     * cache and becomes the returned list.
     */
    private InfoStreamResult handleResult(boolean isRefresh, InfoStreamResult infoStreamResult, boolean hasLocalData) {
        DebugLogUtil.d(TAG, "handleResult clearCache:" + isRefresh + ", supportCache:" + hasLocalData +
                ", infoStreamResult:" + infoStreamResult);
        if (infoStreamResult.getResult() == Result.Success) {
            List<NewsCardItem> tempData = infoStreamResult.getNewsList();
            clearCache(tempData);
            // Reset before adding so the count equals just this page's size: a page of 10 items
            // leaves mDisplayInfoCount at 10, and the slice read below is cache items 0 to 10.
            resetCount();
            mInfoStreamCache.addCacheInfo(infoStreamResult.getChannel(), tempData, 0, hasLocalData);
            DebugLogUtil.d(TAG, "handleResult tempData.size():" + tempData.size() + " mDisplayInfoCount:" + mDisplayInfoCount);
            mDisplayInfoCount += tempData.size();
            // Taken on the cache's own lock, so reading all entries, adding the pinned items and
            // cutting the slice happen as one step for every other holder of that lock.
            synchronized (mInfoStreamCache.getLock()) {
                List<NewsCardItem> streamBeanList = mInfoStreamCache.getCacheAllInfo(hasLocalData);
                // When the cache yields no list, the fetched list is returned unchanged and the
                // count still holds the page size.
                if (streamBeanList != null) {
                    List<NewsCardItem> topOfLabel = handleTopOfLabel(streamBeanList, true);
                    mInfoStreamCache.addCacheInfo(infoStreamResult.getChannel(), topOfLabel, 0, hasLocalData);
                    List<NewsCardItem> cacheInfo = mInfoStreamCache.getCacheInfo(0, mDisplayInfoCount, hasLocalData);
                    DebugLogUtil.d(TAG, "handleResult cacheInfo.size():" + CommonUtils.getListSize(cacheInfo));
                    infoStreamResult.setNewsList(cacheInfo);
                }
            }
        }
        return infoStreamResult;
    }

    public void clearCache(List<NewsCardItem> data) {
        mInfoStreamCache.clearOldCahce(data);
    }

    @WorkerThread
    public InfoStreamResult getDataFromCache(int nowSize, int needSize, boolean hasLocalData) {
        DebugLogUtil.d(TAG, "getDataFromCache <START> nowSize:" + nowSize + ", needSize:" + needSize + ", supportCache:" + hasLocalData);
        InfoStreamResult streamResult = new InfoStreamResult(Result.Exception, null);
        List<NewsCardItem> resultData = mInfoStreamCache.getCacheInfo(nowSize, needSize, hasLocalData);
        DebugLogUtil.d(TAG, "getDataFromCache " +
                " mDisplayInfoCount:" + mDisplayInfoCount + " size:" + (resultData == null ? "null" : resultData.size()) +
                " nowSize:" + nowSize + " needSize:" + needSize);
        NewsCardItem.print(TAG, resultData);
        // For example, nowSize 30 with 12 items returned sets the count to 42, not to needSize.
        if (resultData != null) {
            // The count becomes nowSize plus the size of the returned list.
            mDisplayInfoCount = nowSize + resultData.size();
            streamResult.setResult(Result.Success);
            streamResult.setNewsList(resultData);
        }
        return streamResult;
    }

    @WorkerThread
    public InfoStreamResult getDataFromCacheBottom(boolean supportCache) {
        DebugLogUtil.d(TAG, "getDataFromCacheBottom mDisplayInfoCount:" + mDisplayInfoCount + ", supportCache:" + supportCache);
        return getDataFromCache(mDisplayInfoCount, mDisplayInfoCount + 20, supportCache);
    }

    /**
     * Reports the refresh with the code from getRefreshType(type), then fetches under scene
     * "top_refresh" with entries placed from the channel's first entry index. handleResult then
     * replaces the cached page and resets the visible count.
     */
    public InfoStreamResult getAllDataForRefreshTop(boolean clearCache, String type, int needSize, boolean hasLocalData, CheckLastEntryResult lastEntryResult) {
        DebugLogUtil.d(TAG, "getAllDataForRefreshTop  mDisplayInfoCount" + mDisplayInfoCount + ", clearCache:" + clearCache + ", type:" + type + ", supportCache:" + hasLocalData
                + ", lastNewsEntry:" + lastEntryResult);
        String requestId = getRequestID();
        SmartInfoStatsUtils.smart_info_refresh(mMultiChannel, getRefreshType(type));
        String refreshType = "top_refresh";
        // reqMoreIfNeedAsync() 在 requestInfoCardData 中调用
        InfoStreamResult streamRequestResult = requestInfoCardData(clearCache, refreshType, true, requestId, lastEntryResult);
        return handleResult(clearCache, streamRequestResult, hasLocalData);
    }


    /**
     * Blocks the calling worker thread until a source answers or the configured total timeout runs
     * out. It returns Exception at once when the screen is off or the channel yields no sources.
     * The sceneID given here is what each data source receives as its refresh type.
     */
    @WorkerThread
    private InfoStreamResult requestInfoCardData(
            boolean isRefresh,
            String sceneID, // 场景值
            boolean isFromTop, // 是否从顶部开始插入入口
            String requestId,
            CheckLastEntryResult lastEntry) { // 上一次的入口检查结果
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d(TAG, "requestInfoCardData type:" + sceneID + ", isFromTop:" + isFromTop);
        }

        // No request is made while the screen is off; the caller gets an Exception result without
        // a channel.
        if (!ScreenStateUtils.isScreenOn(mContext)) {
            return new InfoStreamResult(Result.Exception, null);
        }

        long time = SystemClock.elapsedRealtime();
        final InfoStreamResult infoStreamData = new InfoStreamResult(Result.Exception, null);

        MultiChannel multiChannel = mMultiChannel;

        // Sources in weight order: index 0 is tried first, and later ones only when earlier ones
        // return nothing.
        List<ChannelBean> channelBeans = multiChannel.getNextDataSourceByWeight();
        if (CommonUtils.isEmpty(channelBeans)) {
            return infoStreamData;
        }

        // 默认记录第一个频道，请求结束后由回调覆盖
        infoStreamData.setChannel(channelBeans.get(0));

        // A single count: the first source with news, or the last source tried, releases the
        // waiting thread.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Shared with the recursive fetch; once true, no further fallback request starts and late
        // callbacks are dropped.
        final ValueHolder<Boolean> cancelFetchNewsSequentially = new ValueHolder<>(Boolean.FALSE);

        // 按照顺序开始请求（一次全拿） 请求逻辑 fetchNewsSequentially
        // 里面的机制是这样的：如果某一个渠道请求到的数据为空，就直接请求下一个渠道，直到有一个渠道的请求数据不为空，返回这个数据
        ResultCallback<InfoStreamResult> requestResultHandler = new ResultCallback<InfoStreamResult>() {
            @Override
            public void call(InfoStreamResult result) {
                // The flag check and the copy share the lock used when the flag is set after the
                // wait. A callback therefore either finishes copying before the result is read, or
                // it is ignored; it is never half-copied.
                synchronized (infoStreamData) {
                    if (cancelFetchNewsSequentially.get()) {
                        return;
                    }
                    infoStreamData.setResult(result.getResult());
                    infoStreamData.setNewsList(result.getNewsList());
                    infoStreamData.setChannel(result.getChannel());
                }
                countDownLatch.countDown();
            }
        };
        fetchNewsSequentially(multiChannel, channelBeans, 0, sceneID, cancelFetchNewsSequentially, requestResultHandler);

        try {
            // Waits at most the configured total timeout; on timeout or interrupt, infoStreamData
            // keeps whatever a callback already copied, or else its initial Exception result with
            // the first channel.
            countDownLatch.await(InfoStreamManager.getConfig().getNewsRequestTotalTimeout(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 取消后续的顺序请求
        synchronized (infoStreamData) {
            cancelFetchNewsSequentially.set(true);
        }


        DebugLogUtil.d(TAG, "requestInfoCardData countDown完成");

        // 异步请求JJApi补充资讯
        mJjApiMixedHelper.reqMoreIfNeedAsync();


        // Entries and ads are inserted into newsResult, a separate list, and the returned result
        // is built fresh from it rather than from infoStreamData.
        InfoStreamResult okResult = new InfoStreamResult(Result.Exception, null);
        List<NewsCardItem> newsResult = new ArrayList<>();
        if (Result.Success == infoStreamData.getResult()) {
            mJjApiMixedHelper.replaceRepeatedExpNews(infoStreamData.getNewsList());

            ChannelBean channelBean = infoStreamData.getChannel();

            // 针对审核模式的处理
            boolean isAuditMode = InfoStreamManager.getInstance().getConfigResponse().getData().isAppMarketAuditMode();
            if (DebugLogUtil.DEBUG) {
                DebugLogUtil.d(TAG, "requestInfoCardData 审核模式:%s", isAuditMode);
            }

            // For non-CPU sources every fetched item is kept in source order, and entries and ads
            // are then inserted into that combined list. In audit mode the items are returned as
            // fetched.
            if (!ChannelUtils.isBdCpuNativeChannel(channelBean)) {
                newsResult.addAll(infoStreamData.getNewsList());
                if (!isAuditMode) {
                    addEntryCardItems(newsResult, infoStreamData.getChannel(), lastEntry, isFromTop);
                    addAdCardItems(newsResult, infoStreamData.getChannel(), null);
                }
            } else {
                // An empty CPU list adds nothing here, which turns the final result into Exception
                // below.
                List<NewsCardItem> newsCardItems = infoStreamData.getNewsList();
                if (!CommonUtils.isEmpty(newsCardItems)) { // 请求的新闻是否为空
                    mJjApiMixedHelper.addJjApiNews(newsCardItems);

                    boolean supportEntry = ChannelUtils.supportEntryWidget(channelBean);
                    // Ads take part when the channel lists any ad positions, and entries when the
                    // channel supports the entry widget; if neither applies, the list is kept as
                    // fetched.
                    boolean supportAd = !CommonUtils.isEmpty(channelBean.getListADPositionIds());
                    if (!isAuditMode && (supportEntry || supportAd)) {
                        // 将广告与资讯分开
                        List<NewsCardItem> testNews = new ArrayList<>();
                        List<NewsCardItem> adList = new ArrayList<>();

                        // Ads are pulled out so that entry positions count news only.
                        // addAdCardItems then reinserts them, with any placeholders taking the
                        // earlier positions. When it inserts nothing, they are appended.
                        for (int i = 0; i < newsCardItems.size(); i++) {
                            NewsCardItem itemNews = newsCardItems.get(i);
                            if (InfoNewsUtils.isAdNews(itemNews)) {
                                adList.add(itemNews);
                            } else {
                                testNews.add(itemNews);
                            }
                        }

                        addEntryCardItems(testNews, channelBean, lastEntry, isFromTop);
                        // A null return means addAdCardItems placed nothing and bailed out early
                        // (audit mode, ads disabled, no positions and so on), so the separated ads
                        // are appended at the end. A non-null return, even an empty one, holds
                        // only the ads it placed, and ads beyond the usable positions are left
                        // out.
                        if (addAdCardItems(testNews, channelBean, adList) == null) {
                            testNews.addAll(adList);
                        }
                        newsResult.addAll(testNews);

                        testNews.clear();
                        adList.clear();
                    } else {
                        newsResult.addAll(newsCardItems);
                    }
                }
            }

            // 设置批次序号并打印结果列表
            for (int i = 0; i < newsResult.size(); i++) {
                NewsCardItem item = newsResult.get(i);
                // The batch index is each item's position in the final list counting from 0, with
                // entries and ads included.
                item.setBatchIndex(i);
                if (DebugLogUtil.DEBUG) {
                    String type = InfoNewsUtils.getDebugItemViewLabel(item);
                    String title = InfoNewsUtils.getDebugItemTitle(item);
                    DebugLogUtil.d(TAG, "最终结果：" + (i + 1) + ", " + type + title);
                }
            }
        }

        // An empty final list is reported as Exception even when the source said Success, so a
        // Success result always carries items.
        if (newsResult.isEmpty()) {
            okResult.setResult(Result.Exception);
            okResult.setChannel(infoStreamData.getChannel());
        } else {
            okResult.setResult(Result.Success);
            okResult.setNewsList(newsResult);
            okResult.setInfoStreamListVer(infoStreamData.getInfoStreamListVer());
            okResult.setChannel(infoStreamData.getChannel());
        }

        // Statistics read infoStreamData, the list as the source returned it, so the entry cards
        // and ad items placed in newsResult are not counted. The time covers everything since
        // before the first source request, including fallbacks and the wait.
        smart_info_request(mContext, mPositionId, infoStreamData, infoStreamData.getChannel(), time);

        DebugLogUtil.d(TAG, sceneID + " result " + okResult.getResult() + " size:" + (okResult.getNewsList() == null
                ? "null" : okResult.getNewsList().size()));
        return okResult;
    }

    /**
     * 增加广告插入位置
     *
     * @param newsResult       原始资讯列表
     * @param bean             频道对象
     * @param testListADDatas1 已有的广告列表
     */
    public static List<NewsCardItem> addAdCardItems(List<NewsCardItem> newsResult, ChannelBean bean,
                                                    @Nullable List<NewsCardItem> testListADDatas1) {
        // 针对审核模式的处理
        boolean isAuditMode = AppContextHolder.isAuditMode() || InfoStreamManager.isAppMarketAuditMode();
        // Every early exit returns null rather than an empty list; requestInfoCardData relies on
        // that null to append its separated ads itself.
        if (isAuditMode) {
            return null;
        }

        boolean adsEnable = AdSdKWrapper.getInstance().ADSDKEnable();
        DebugLogUtil.d(LOG_TAG, "addAdCardItems ADSDKEnable:%s, channel:%s", adsEnable, bean);

        if (!adsEnable || bean == null) {
            return null;
        }

        if (newsResult == null) {
            return null;
        }

        if (newsResult.isEmpty()) {
            return null;
        }

        if (!SmartInfoStream.getInfoGlobalSettings().isSupportAdFunction()) {
            return null;
        }

        List<Integer> listAdPos = bean.getListADPositionIds();

        DebugLogUtil.d(LOG_TAG, "addAdCardItems 位置:%s, 资讯个数：%d", listAdPos, newsResult.size());

        if (CommonUtils.isEmpty(listAdPos)) {
            return null;
        } else {
            // 需要保证posIds中的数字不能超过新闻个数
            int size = newsResult.size();
            List<Integer> posIds = new ArrayList<>();
            for (int i = 0; i < listAdPos.size(); i++) {
                int pos = listAdPos.get(i);
                // Positions are checked against the size before any insertion, so a position plus
                // the count of ads already inserted never exceeds the current list size, and each
                // add below stays in range. With 10 items, positions [3, 8, 30] keep [3, 8].
                if (pos <= size) {
                    posIds.add(pos);
                }
            }

            List<NewsCardItem> listADDatas = new ArrayList<>();
            // The given ads are copied, so the removals below consume the copy rather than the
            // caller's list.
            CommonUtils.addAll(listADDatas, testListADDatas1);

            DebugLogUtil.d(LOG_TAG, "addAdCardItems posIds:" + posIds + ", ads:" + listADDatas);

            // 广告不足位置数时，在列表前面用广告位占位补足
            if (!TextUtils.isEmpty(bean.getListADPlaceId())) {
                // Placeholders only make up the shortfall, and only when the channel has a place
                // ID. Two positions and one ad give one placeholder; with at least as many ads as
                // positions, none is made.
                int cornerSize = posIds.size() - listADDatas.size();

                if (cornerSize > 0) {
                    for (int i = 0; i < cornerSize; i++) {
                        NewsCardItemAd newsCardItemAd = new NewsCardItemAd();
                        // Each placeholder carries the channel's place ID and a position ID formed
                        // from the channel's position ID plus "_list".
                        newsCardItemAd.setAdId(bean.getListADPlaceId());
                        String cornerPosId = bean.getPositionId() + "_list";
                        newsCardItemAd.setAdPosId(cornerPosId);
                        listADDatas.add(0, newsCardItemAd);
                    }
                }
            }
            List<NewsCardItem> adDatas1 = new ArrayList<>();
            int adCount = 0;
            for (int i = 0; i < posIds.size(); i++) {
                int entryByIndex = posIds.get(i);

                // Once the ads run out, the remaining positions are skipped.
                if (!CommonUtils.isEmpty(listADDatas)) {
                    NewsCardItem adItem = listADDatas.remove(0);
                    adDatas1.add(adItem);
                    // adCount shifts each later position by the items already inserted, so every
                    // ad keeps the number of original items before it that its position asks for.
                    // With placeholder P and ad A for positions [3, 8], P goes to index 3 and A to
                    // 8 + 1 = 9, which is still after eight original items.
                    newsResult.add(entryByIndex + adCount, adItem);
                    adCount++;
                }
            }
            listADDatas.clear();
            posIds.clear();
            // Returns only the items actually inserted, in insertion order; unused copies are
            // dropped along with listADDatas.
            return adDatas1;
        }
    }

    /**
     * Inserts entry cards into result at a fixed spacing and carries that spacing across pages.
     * When isFromTop is false, lastNewsEntry must be given, because its fields set the first
     * index.
     */
    public static void addEntryCardItems(List<NewsCardItem> result, ChannelBean bean, CheckLastEntryResult lastNewsEntry, boolean isFromTop) {
        // 入口功能未开启就直接跳出
        boolean enableEntry = ChannelUtils.supportEntryWidget(bean);
        DebugLogUtil.d(LOG_TAG, "addEntryCardItems supportEntry[%s]", enableEntry);
        if (!enableEntry) {
            return;
        }
        // App市场审核模式不能展示入口
        boolean AuditMode = SmartInfoStream.isAppMarketAuditMode();
        if (AuditMode) {
            return;
        }
        DebugLogUtil.d(LOG_TAG, "addEntryCardItems result[%s]", lastNewsEntry);

        int index;
        if (isFromTop) {
            // 第一页从首个入口位置插入
            index = bean.getEntryFirstIndex();
        } else {
            // With no earlier entry, items already shown count toward the first index: a first
            // index of 2 with one item shown starts at 1.
            if (lastNewsEntry.getLastEntry() == null) {
                // 没有上一个入口时，从首个入口位置减去已有资讯数开始
                index = bean.getEntryFirstIndex() - lastNewsEntry.newsCount;
            } else {
                // 从lastNewsEntry后面第x个之后开始插入
                index = bean.getEntryIndexInterval() - lastNewsEntry.getLastEntry().getNumberBehind();
            }
            // 不小于0
            index = Math.max(index, 0);
        }
        // Continuing case: with an interval of 5 and three items after the last entry, the index
        // is 2, so the first new entry has five items before it counting both pages. If the last
        // entry is already more than an interval back, the negative value is clamped to 0.
        DebugLogUtil.d(LOG_TAG, "addEntryCardItems index：" + index + ", fromTop:" + isFromTop);
        // 插入功能入口，在指定位置后插入
        while (index < result.size()) {
            // 过滤负数位置
            if (index >= 0) {
                DebugLogUtil.d(LOG_TAG, "addEntryCardItems 入口插入位置 index：" + index + ", fromTop:" + isFromTop);
                NewsEntryBean newsEntry = new NewsEntryBean();
                // Each entry gets a new NewsEntryBean whose cp and content position IDs come from
                // the channel's entry widget configuration.
                newsEntry.setEntryCp(bean.getEntryWidgetConfigBean().getCp());
                // 不支持刷新
                newsEntry.setSupportRefreshView(false);
                newsEntry.setChannelBean(bean);
                // 使用 bean 中的 contentPosIds
                newsEntry.setContentPosIds(bean.getEntryWidgetConfigBean().getContentPosIds());
                result.add(index, newsEntry);
                // Stepping past the new entry and then adding the interval keeps entries an
                // interval apart. For example, first index 2, interval 5 and 12 items put entries
                // at 2 and 8, then stop at 14, which is the list's new size.
                index++;
            }
            // Because other paths clamp to 0, only a negative first index on a top page reaches
            // this without inserting; the index then climbs by the interval until it is no longer
            // negative.
            index = index + bean.getEntryIndexInterval();
        }
    }

    /**
     * 当 index 位置的数据源请求结果为空时，继续请求 index+1 位置的数据源（递归）
     */
    private void fetchNewsSequentially(
            // 当前多频道对象
            MultiChannel multiChannelBean,
            // 按权重排列的频道列表
            List<ChannelBean> channelBeans,
            // 起始索引
            int index,
            // 刷新类型
            String refreshType,
            // 取消标志
            ValueHolder<Boolean> cancelFetchNewsSequentially,
            // 请求结果回调
            ResultCallback<InfoStreamResult> callback
    ) {
        // Requests the source at index, and its callback either moves on to index + 1 or delivers
        // the result. The recursion runs inside the callback, so each source is asked only after
        // the previous one has answered. The last source's result is delivered even when empty,
        // which releases the waiting latch when every source fails.
        final ChannelBean channelBean = channelBeans.get(index);


        // 如果是百度CPU频道使用对应的资讯管理器，其他频道使用共享资讯管理器
        DataSourcePortContext dataSourcePortContext = ChannelUtils.isBdCpuNativeChannel(channelBean)
                ? mDataSourceCpu : mDataSourceApi;


        // 开始请求
        final long timeout = InfoStreamManager.getConfig().getNewsRequestSingleTimeout();
        boolean isDebug = DebugLogUtil.DEBUG;
        if (isDebug) {
            DebugLogUtil.d(TAG, "fetchNewsSequentially<start> startIndex[%d], cpKey[%s]", index, channelBean.getCpKey());
        }

        // Every source gets the single-request timeout; the first source passes 3 in the sixth
        // argument and fallback sources pass 4.
        dataSourcePortContext.getAllNews(mContext, mPositionId, channelBean, refreshType, 0, index == 0 ? 3 : 4, timeout, new ResultCallback<InfoStreamResult>() {
            @Override
            public void call(InfoStreamResult result) {
                // 请求失败或结果为空
                final boolean isResultNothing = (result.getResult() != Result.Success || CommonUtils.isEmpty(result.getNewsList()));
                boolean isDebug = DebugLogUtil.DEBUG;
                if (isDebug) {
                    DebugLogUtil.d(TAG, "fetchNewsSequentially<end> resultNothing[%s], startIndex[%d]",
                            isResultNothing, index);
                }
                // 解析成功和失败都要统计一次
                multiChannelBean.recordChildChannelCount(mContext, channelBean);

                //如果请求结果为空,根据权重顺序请求下个数据源,并且上次的请求并没有被终止
                if (isResultNothing
                        && index < channelBeans.size() - 1
                        && !cancelFetchNewsSequentially.get()) {
                    // Continues only if the result was empty, a later source exists and the wait
                    // has not ended; anything else falls through to delivery.
                    if (isDebug) {
                        DebugLogUtil.d(TAG, "fetchNewsSequentially 继续请求:");
                    }

                    // The same flag and callback are passed down, so cancelling in
                    // requestInfoCardData stops the whole chain at its next step.
                    final int childIndex = index + 1;
                    fetchNewsSequentially(multiChannelBean, channelBeans, childIndex, refreshType, cancelFetchNewsSequentially, callback);
                } else {
                    // Reached with a non-empty result, with the last source's result, or after
                    // cancellation; in the cancelled case requestResultHandler discards the
                    // result.
                    ResultCallback.call(callback, result);
                }
            }
        });

    }

    /**
     * Loads the next page, placing entries after lastNewsEntry, appends it to the cache and
     * returns the slice just after the items already shown. An empty fetch returns an Exception
     * result and leaves both the cache and the count untouched. refreshType only selects the
     * statistics code.
     */
    public InfoStreamResult getAllDataForRefreshBottom(int needSize, String refreshType, boolean supportCache, CheckLastEntryResult lastNewsEntry) {
        DebugLogUtil.d(TAG, "getAllDataForRefreshBottom <start> refreshType:" + refreshType + ", supportCache:" + supportCache + ", lastNewsEntry:" + lastNewsEntry);
        String requestId = getRequestID();
        boolean isFromTop = false;
        String sceneID = "bottom_load";
        SmartInfoStatsUtils.smart_info_refresh(mMultiChannel, getRefreshType(refreshType));
        InfoStreamResult infoStreamResult = new InfoStreamResult(Result.Exception, null);
        List<NewsCardItem> infoStreamList = new ArrayList<>();

            // reqMoreIfNeedAsync() 在 requestInfoCardData 中调用
            InfoStreamResult infoStreamResult2 = requestInfoCardData(false, sceneID, isFromTop, requestId, lastNewsEntry);
            if (!CommonUtils.isEmpty(infoStreamResult2.getNewsList())) {
                infoStreamList.addAll(infoStreamResult2.getNewsList());
            } else {
                return infoStreamResult;
            }

        if (!infoStreamList.isEmpty()) {
            mInfoStreamCache.addCacheInfo(infoStreamResult2.getChannel(), infoStreamList, 1, supportCache);

            // Example: with 20 items shown and 8 fetched, the slice 20 to 28 is read, and the
            // count moves to 28 only if the cache returns a list.
            int now = mDisplayInfoCount + infoStreamList.size();
            DebugLogUtil.d(TAG, "getAllDataForRefreshBottom size:" + now + ", mDisplayInfoCount:" + mDisplayInfoCount);
            int nowSize = mDisplayInfoCount;
            List<NewsCardItem> data = mInfoStreamCache.getCacheInfo(nowSize, now, supportCache);
            DebugLogUtil.d(TAG, "getAllDataForRefreshBottom data.size():" + (data == null ? "null" : data.size()));
            if (data != null) {
                infoStreamResult.setResult(Result.Success);
                infoStreamResult.setNewsList(data);
                mDisplayInfoCount = now;
                if (DebugLogUtil.isLogcatEnable()) {
                    for (int i = 0; i < data.size(); i++) {
                        NewsCardItem item = data.get(i);
                        String type = InfoNewsUtils.getDebugItemViewLabel(item);
                        String title = InfoNewsUtils.getDebugItemTitle(item);
                        DebugLogUtil.d(TAG, "所有结果：" + (i + 1) + ", " + type + title);
                    }
                }
            }
        }
        return infoStreamResult;
    }

    /**
     * Measures the time since the given start, sorts the result's items by type and reports one
     * request event. The code is "1" for a non-empty success and "-3" for an empty one; on failure
     * it is the HTTP status for HTTP errors, and the result's own code otherwise.
     */
    public static void smart_info_request(Context context, String positionId, InfoStreamResult result, ChannelBean channelBean, long time) {
        long requestTimeConsume = SystemClock.elapsedRealtime() - time;
        // 内容
        int contentCount = 0;
        // 自带广告数量
        int adCount = 0;
        // API插入（一览）数
        int apiInsertCount = 0;
        // 百度混排图文总数
        int beforeRefreshMixedPic = 0;
        // 百度混排视频总数
        int beforeRefreshMixedVideo = 0;
        // 百度混排真实图文总数
        int realMixedPic = 0;
        // 百度混排真实视频总数
        int realMixedVideo = 0;
        // 插入广告位置数
        int adPlacesCount = 0;
        // 小视屏入口
        int littleVideoEntryCount = 0;


        if (Result.Success == result.getResult()) {
            List<NewsCardItem> list = result.getNewsList();
            for (int i = 0; i < list.size(); i++) {
                NewsCardItem item = list.get(i);
                // The checks run in order, so each item is counted once, under the first type it
                // matches; items of any other type are not counted.
                if (item instanceof NewsEntryBean) {
                    littleVideoEntryCount++;
                } else if (item instanceof NewsCardItemAd) {
                    adPlacesCount++;
                } else if (item instanceof InfoStreamNewsBean) {
                    if (((InfoStreamNewsBean) item).isAd()) {
                        adCount++;
                    } else {
                        // Items with use scene 5 count as API inserts and stay out of the content
                        // and mixed counts.
                        if (((InfoStreamNewsBean) item).getUseScene() == 5) {
                            apiInsertCount++;
                        } else {
                            contentCount++;
                            InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
                            if (newsBean.getBaiduMixedType() == 1) { // 百度图文混排
                                // The mixed counts are subsets of the content count, and the
                                // real-time flag further picks the real count out of each.
                                beforeRefreshMixedPic++;
                                if (newsBean.isMixedRealTimeReq()) {
                                    realMixedPic++;
                                }
                            }
                            if (newsBean.getBaiduMixedType() == 2) { // 百度视频混排
                                beforeRefreshMixedVideo++;
                                if (newsBean.isMixedRealTimeReq()) {
                                    realMixedVideo++;
                                }
                            }
                        }
                    }
                }
            }

            List<NewsCardItem> newsCardItems = result.getNewsList();
            String resultCode = "-3"; // 返回结果码
            if (newsCardItems != null && !newsCardItems.isEmpty()) {
                resultCode = "1";
            }
            InfoStreamStatisticsPolicy.smart_info_request(
                    channelBean,
                    requestTimeConsume,
                    resultCode,
                    contentCount, adCount, apiInsertCount,
                    beforeRefreshMixedPic, realMixedPic,
                    beforeRefreshMixedVideo, realMixedVideo
            );

        } else {
            String code;
            if (result.getResult() instanceof Result.ResultHttpError) {
                Result.ResultHttpError resultHttpError = (Result.ResultHttpError) result.getResult();
                code = String.valueOf(resultHttpError.getHttpErrCode());
            } else {
                code = result.getResult().getCode();
            }
            InfoStreamStatisticsPolicy.smart_info_request(
                    channelBean,
                    requestTimeConsume,
                    code,
                    contentCount, adCount, apiInsertCount,
                    beforeRefreshMixedPic, realMixedPic,
                    beforeRefreshMixedVideo, realMixedVideo
            );
        }

        // The log prints real before total for each mixed type; the entry and placeholder counts
        // appear only in this line, not in the reported event.
        if (DebugLogUtil.isLogcatEnable()) {
            // 专题数固定为0
            String msg = String.format(Locale.getDefault(),
                    "本次请求内容数[%d], 自带广告数[%d], API(一览)插入数[%d], 混排图文数[%d/%d], 混排视频数[%d/%d], 插入广告位置数[%d], 专题[%d], 小视频入口[%d]",
                    contentCount,
                    adCount,
                    apiInsertCount,
                    realMixedPic, beforeRefreshMixedPic,
                    realMixedVideo, beforeRefreshMixedVideo,
                    adPlacesCount, 0, littleVideoEntryCount);
            DebugLogUtil.d("stats", msg);
            DebugLogUtil.consoleLog(msg);
        }
    }

    /**
     * 将刷新类型字符串转换为统计用的数值，空或未知类型为0
     */
    private int getRefreshType(String refreshType) {
        // Checked before the switch, because switching on a null String throws a
        // NullPointerException.
        if (TextUtils.isEmpty(refreshType)) {
            return 0;
        }
        int type = 0;
        switch (refreshType) {
            case "enter_refresh":
                // 进入页面刷新
                type = 1;
                break;
            case "channel_refresh":
                // 切换频道刷新
                type = 6;
                break;
            case "top_refresh":
                // 下拉刷新
                type = 4;
                break;
            case "bottom_pull":
                // 上拉加载
                type = 5;
                break;
            case "back_refresh":
                // 返回刷新
                type = 7;
                break;
            case "click_refresh":
                // 频道点击刷新
                type = 3;
                break;
            case "click_btn_refresh":
                // 手动刷新按钮
                type = 2;
                break;
        }
        return type;
    }

}
