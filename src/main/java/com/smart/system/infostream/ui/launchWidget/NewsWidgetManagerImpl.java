/*
 * Supplies news items to home-screen widgets and handles the widget-related actions around them.
 * loadNewsBatch serves items from the cache kept through getNewsData/saveNewsData, and first
 * refetches when the last stored fetch is older than the configured timeout or too few usable
 * items remain. It then hands out the least recently shown items and stamps them with the current
 * time. The channel used for fetching is resolved lazily and blocking, then kept in
 * currentChannel. The class also routes update broadcasts to the matching widget provider, marks
 * clicked items deleted, and decides whether a pin-widget guide dialog may appear.
 */
package com.smart.system.infostream.ui.launchWidget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import infostream.analytics.InfoStreamAnalytics;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.ThreadUtils2;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoGlobalSettings;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamItem;
import com.smart.system.infostream.entity.InfoStreamListResponse;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.presenter.AdPercentResolver;
import com.smart.system.infostream.search.data.HotInfo;
import com.smart.system.infostream.search.data.SearchSettings;
import dialog.DialogListener;
import app.infostream.request.FeedListFetcher;
import app.channel.ChannelUtils;
import app.channel.InfoNewsUtils;
import app.log.Logger;
import app.userinfo.ChannelModel;
import app.userinfo.ModelManager;
import model.Result;
import report.ReportResultCode;
import stats.StatsInfo;
import task.Task;
import task.TaskExecutor;
import util.AppLogger;
import util.ValueHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NewsWidgetManagerImpl extends AbstractNewsWidgetService
{
    /**
     * Null until ensureChannelLoaded obtains a channel; this class never resets it, so after the
     * first success every later fetch reuses the same channel.
     */
    private MultiChannel currentChannel;
    /**
     * Single-thread executor, so loadNewsBatch calls submitted through getDataAsync run one after
     * another rather than touching the cache concurrently.
     */
    private TaskExecutor asyncExecutor;
    /**
     * Created once and returned as-is by getStatsInfo; nothing here updates it.
     */
    private StatsInfo statsInfo;

    public NewsWidgetManagerImpl()
    {
        super("NewsWidgetManagerImpl");
        currentChannel = null;
        asyncExecutor = new TaskExecutor(1);
        statsInfo = new StatsInfo();
    }

    /**
     * Converts one API item into a bean tied to its source channel and stamps its creation time;
     * all items from one fetch share the same time because fetchNewsList passes one captured
     * value.
     */
    private static NewsItem createNewsItem(ChannelBean channel, long createTime, InfoStreamItem newsBean)
    {
        InfoStreamNewsBean streamNewsBean = InfoNewsUtils.convertApiBeanSimple(newsBean, channel, false);
        streamNewsBean.setCreateTime(createTime);

        return new NewsItem(streamNewsBean);
    }

    /**
     * Walks the channels of currentChannel in order and requests only those of type 0. It returns
     * the converted list from the first request that succeeds with non-empty data, and does not
     * try later channels after that. It returns null if no channel can be loaded or no type-0
     * request yields items.
     */
    @WorkerThread
    private List<NewsItem> fetchNewsList()
    {
        if (!ensureChannelLoaded())
        {
            return null;
        }

        long now = TimeUtils.now();

        // Returns the first successfully loaded batch among channels of type 0
        List<ChannelBean> channels = currentChannel.getChannelsList();
        for (int index = 0; index < channels.size(); ++index)
        {
            ChannelBean channelBean = channels.get(index);
            if (channelBean.getChannelType() != 0)
            {
                continue;
            }

            Result<InfoStreamListResponse> result = FeedListFetcher.fetchFeedList(channelBean.getPositionId(), channelBean.getId()
                    , channelBean.getCpId(), channelBean.getCpChannelId(), channelBean.isLocalChannel(), channelBean.getPageType(), AdPercentResolver.getAdPercent(AppContext.getContext(), channelBean.getId())
                    , ChannelType.getConfig().getPageSize(), 2, "undefined", null, null);

            // Reported for every attempted request, including failed ones, before the result is
            // checked.
            InfoStreamAnalytics.reportWidgetApiRequest(result.getError());
            InfoStreamListResponse listResponse = result.getData();
            if (result.getError() == ReportResultCode.SUCCESS && listResponse != null && !CollectionUtils.isEmpty(listResponse.getData()))
            {
                List<NewsItem> itemList = CollectionUtils.convert(listResponse.getData(), new CollectionUtils.ItemConverter<InfoStreamItem, NewsItem>()
                {
                    @Override
                    public NewsItem convert(InfoStreamItem newsBean)
                    {
                        return createNewsItem(channelBean, now, newsBean);
                    }
                });

                return itemList;
            }
        }

        return null;
    }

    /**
     * Blocks the calling thread up to 10000 ms waiting for loadChannelsForScene. If the callback
     * does not arrive in time, or delivers null, currentChannel stays null and this returns false,
     * so the next call tries again. An interrupt while waiting is swallowed and treated like a
     * timeout.
     */
    @WorkerThread
    private boolean ensureChannelLoaded()
    {
        if (currentChannel == null)
        {
            final CountDownLatch latch = new CountDownLatch(1);
            final ValueHolder<MultiChannel> holder = new ValueHolder<>(null);
            // The scene string is only used in the debug log inside loadChannelsForScene.
            loadChannelsForScene("callScene", new Callback<MultiChannel>()
            {
                @Override
                public void call(MultiChannel multiChannel)
                {
                    holder.set(multiChannel);
                    latch.countDown();
                }
            });
            try
            {
                latch.await(10000, TimeUnit.MILLISECONDS);
            }
            catch (Exception e)
            {
            }

            currentChannel = holder.get();
        }

        if (currentChannel == null)
        {
            return false;
        }

        return true;
    }

    /**
     * Returns the first channel with a weighted child in list order, which is priority order when
     * called from loadChannelsForScene. Returns null for a null or empty list or when no channel
     * qualifies.
     */
    private MultiChannel findSelectedChannel(@Nullable List<MultiChannel> initChannelList)
    {
        if (!CollectionUtils.isEmpty(initChannelList))
        {
            for (MultiChannel multiChannel : initChannelList)
            {
                if (multiChannel.hasWeightedChild())
                {
                    return multiChannel;
                }
            }
        }

        return null;
    }

    /**
     * Linear search of the cached items by bean id. Items without a bean are skipped, and a null
     * id or no match yields null.
     */
    @Nullable
    private NewsItem findNewsById(String newsId)
    {
        NewsItem newsWidgetItem = null;
        if (newsId != null)
        {
            List<NewsItem> newsList = getNewsData();
            for (int i = 0; i < newsList.size(); i++)
            {
                NewsItem item = newsList.get(i);
                if (item.getNewsBean() != null && newsId.equals(item.getNewsBean().getId()))
                {
                    newsWidgetItem = item;
                    break;
                }
            }
        }

        return newsWidgetItem;
    }

    /**
     * Without a configured widget position id, the callback gets null at once and no request is
     * made. Otherwise the channel model's result is copied item by item, sorted by priority and
     * reduced to one selected channel. An empty or null result also yields null. Because of the
     * copy, the instance later kept in currentChannel is not the one the model returned.
     */
    private void loadChannelsForScene(final String scene, final Callback<MultiChannel> callback)
    {
        // The widget's channel position (server channel.do positionId, e.g. "news_widget"), set by the host.
        String callScene = InfoGlobalSettings.get().getNewsWidgetPosId();
        if (callScene == null)
        {
            Callback.call(callback, null);
            return;
        }

        ChannelModel channelModel = ModelManager.getChannelModel();
        channelModel.getChannels(callScene, 10000, new Callback<List<MultiChannel>>()
        {
            @Override
            public void call(List<MultiChannel> multiChannels)
            {
                Logger.debugFormat(logTag, "loadBaseChannels callScene[%s] <end>, 频道个数:%d", scene, CollectionUtils.size(multiChannels));
                if (!CollectionUtils.isEmpty(multiChannels))
                {
                    List<MultiChannel> channelList = CollectionUtils.convert(multiChannels, new CollectionUtils.ItemConverter<MultiChannel, MultiChannel>()
                    {
                        @Override
                        public MultiChannel convert(MultiChannel item)
                        {
                            return item.copy();
                        }
                    });
                    ChannelUtils.sortByPriority(channelList);
                    MultiChannel selectedChannel = findSelectedChannel(channelList);

                    Callback.call(callback, selectedChannel);
                }
                else
                {
                    Callback.call(callback, null);
                }
            }
        });
    }

    /**
     * Sends an explicit update broadcast to whichever of the three provider classes matches
     * appWidgetName, carrying the confirmation flag and the single widget id. An id of -1 or a
     * null name returns early, and an unknown name sends nothing.
     */
    public void sendWidgetUpdateBroadcast(int appWidgetId, String appWidgetName, boolean isUserAlreadyConfirm)
    {
        if (appWidgetId == -1 || appWidgetName == null)
        {
            return;
        }

        Context context = AppContext.getContext();
        if (appWidgetName.equals(NewsWidgetProvider.class.getName()))
        {
            context.sendBroadcast((new Intent()).setClass(context, NewsWidgetProvider.class).setAction("com.smart.system.infostream.appwidget.action.APPWIDGET_UPDATE")
                    .setPackage(context.getPackageName()).putExtra("isUserAlreadyConfirm", isUserAlreadyConfirm).putExtra("appWidgetIds", new int[]{appWidgetId}));
        }
        else if (appWidgetName.equals(NewsWidget4x3Provider.class.getName()))
        {
            context.sendBroadcast((new Intent()).setClass(context, NewsWidget4x3Provider.class).setAction("com.smart.system.infostream.appwidget.action.APPWIDGET_UPDATE")
                    .setPackage(context.getPackageName()).putExtra("isUserAlreadyConfirm", isUserAlreadyConfirm).putExtra("appWidgetIds", new int[]{appWidgetId}));
        }
        else if (appWidgetName.equals(NewsWidget4x4Provider.class.getName()))
        {
            context.sendBroadcast((new Intent()).setClass(context, NewsWidget4x4Provider.class).setAction("com.smart.system.infostream.appwidget.action.APPWIDGET_UPDATE")
                    .setPackage(context.getPackageName()).putExtra("isUserAlreadyConfirm", isUserAlreadyConfirm).putExtra("appWidgetIds", new int[]{appWidgetId}));
        }
    }

    /**
     * Runs loadNewsBatch on the single worker thread and delivers its result, possibly null,
     * through the main-thread handler. The scene is only logged.
     */
    @Override
    public void getDataAsync(String scene, final int appWidgetId, final int count, final List<String> exclusionIds, final Callback<List<NewsItem>> callback)
    {
        Logger.debugFormat(logTag, "getDataAsync callScene[%s]", scene);
        asyncExecutor.submit(new Task()
        {
            @Override
            protected void execute()
            {
                List<NewsItem> list = loadNewsBatch(appWidgetId, count, exclusionIds);
                Callback.call(ThreadUtils2.mainHandler(), callback, list);
            }
        });
    }

    /**
     * Blocking wrapper around getHotInfosAsync that waits up to 10000 ms. It returns null when the
     * callback has not delivered by then, so it must run off the main thread.
     */
    @Nullable
    @Override
    @WorkerThread
    public List<HotInfo> getHotInfoList(String scene, int maxCount)
    {
        final ValueHolder<List<HotInfo>> holder = new ValueHolder<>(null);

        final CountDownLatch latch = new CountDownLatch(1);
        getHotInfosAsync(scene, maxCount, new Callback<List<HotInfo>>()
        {
            @Override
            public void call(List<HotInfo> result)
            {
                holder.set(result);
                latch.countDown();
            }
        });

        try
        {
            latch.await(10000, TimeUnit.MILLISECONDS);
        }
        catch (Exception e)
        {
            Logger.debug(logTag, "getHotInfosAsync Exception");
        }

        return holder.get();
    }

    /**
     * The extras default to -1 and null when absent, which makes sendWidgetUpdateBroadcast return
     * without sending anything. A null intent is ignored.
     */
    @Override
    public void handleIntent(Intent intent, boolean isUserAlreadyConfirm)
    {
        if (intent != null)
        {
            int appWidgetId = intent.getIntExtra("appWidgetId", -1);
            String appWidgetName = intent.getStringExtra("appWidgetName");

            Logger.debugFormat(logTag, "refreshWidget appWidgetId:%d, appWidgetName:%s", appWidgetId, appWidgetName);
            sendWidgetUpdateBroadcast(appWidgetId, appWidgetName, isUserAlreadyConfirm);
        }
    }

    /**
     * Only a true result is written to preferences. A later false never clears the stored flag
     * here, so "user_already_confirm" stays true once set.
     */
    @Override
    public boolean isNewsEnabled()
    {
        boolean isUserAlreadyConfirm = ChannelType.getInstance().isUserAlreadyConfirm();
        if (isUserAlreadyConfirm)
        {
            PreferenceHelper.getInstance().putBoolean(AppContext.getContext(), "user_already_confirm", isUserAlreadyConfirm);
        }

        return isUserAlreadyConfirm;
    }

    /**
     * Decides whether to refetch, then returns exactly count items or null. Example: with count 3,
     * a cache of 5 where 2 items are deleted and 1 is excluded gives availableCount 2. Since 2 <
     * 3, a fetch happens even if the timeout has not elapsed.
     */
    @Override
    @WorkerThread
    public List<NewsItem> loadNewsBatch(final int appWidgetId, int count, @Nullable List<String> exclusionIds)
    {
        long now = TimeUtils.now();

        List<NewsItem> newsList = null;
        int availableCount = 0;
        newsList = getNewsData();
        if (!CollectionUtils.isEmpty(newsList))
        {
            // Counting stops as soon as count usable items are seen, because only the comparison
            // with count matters.
            for (int i = 0; i < newsList.size(); i++)
            {
                NewsItem item = newsList.get(i);
                InfoStreamNewsBean newsBean = item.getNewsBean();

                // 对于已经删除的或者需要排除的条目，不进行计算个数
                if (newsBean != null && !item.isDeleted() && (exclusionIds == null || !exclusionIds.contains(newsBean.getId())))
                {
                    availableCount++;
                    if (availableCount >= count)
                    {
                        break;
                    }
                }
            }
        }

        // With no stored time the default 0 makes now - lastRequestTime as large as the current
        // timestamp, so the first call refetches by time alone.
        long lastRequestTime = PreferenceHelper.getInstance().getLong(AppContext.getContext(), "lase_req_news_time", 0);
        long timeLimit = ChannelType.getConfig().getNewsWidgetContentTimeout();

        if (Logger.isEnabled())
        {
            Logger.debugFormat(logTag, "getData appWidgetId[%d] [上次请求时间:%d] [当前时间:%d] [上次请求时间超过指定时间:%d], 可用数据个数:%d, 本次需要%d条数据, exclusionNewsIds:%s"
                    , appWidgetId, lastRequestTime, now, timeLimit, availableCount, count, exclusionIds);
        }

        // 需要拉一批新的数据：已经过去了一定的时间间隔 或者 实际存储的数据太少
        if (now - lastRequestTime >= timeLimit || availableCount < count)
        {
            // 拉取新的数据
            newsList = fetchNewsList();
            // A fetch that returns null or no items leaves the cache and the stored request time
            // unchanged, so the next call tries again.
            int newsListCount = CollectionUtils.size(newsList);
            if (Logger.isEnabled())
            {
                Logger.debugFormat(logTag, "getData appWidgetId[%d] [上一批数据超过指定时间了，重新请求一批数据], 数据条数:%d", appWidgetId, newsListCount);
            }
            // A batch is stored only when it has more than 3 items. For example, a fetch of 3
            // items is discarded without updating the timestamp, and the next call fetches again.
            if (newsListCount > 3)
            {
                lastRequestTime = now;
                PreferenceHelper.getInstance().putLong(AppContext.getContext(), "lase_req_news_time", lastRequestTime);

                saveNewsData(newsList);
            }
        }

        // 消耗已经存在的数据，消耗后的数据可以继续重复使用
        newsList = getNewsData();
        // Ascending show time puts the least recently shown items first. Together with the
        // stamping below, this makes successive calls rotate through the cache instead of
        // repeating the same items.
        Collections.sort(newsList, new Comparator<NewsItem>()
        {
            @Override
            public int compare(NewsItem item1, NewsItem item2)
            {
                return item1.getShowTime() < item2.getShowTime() ? -1 : (item1.getShowTime() == item2.getShowTime() ? 0 : 1);
            }
        });

        int newsCount = CollectionUtils.size(newsList);
        if (Logger.isEnabled())
        {
            Logger.debugFormat(logTag, "getData appWidgetId[%d] 数据条数:%d, [数据排序后] %s", appWidgetId, newsCount, newsList);
        }

        List<NewsItem> currentNewsList = new ArrayList<>();

        // This size check counts deleted and excluded items too. If the whole list is shorter than
        // count, nothing is selected and the method ends by returning null.
        if (newsCount >= count)
        {
            for (int i = 0; i < newsCount; i++)
            {
                // Items past the first count usable ones are skipped, but the loop still runs to
                // the end of the list.
                if (currentNewsList.size() < count)
                {
                    NewsItem item = newsList.get(i);

                    InfoStreamNewsBean newsBean = item.getNewsBean();
                    if (Logger.isEnabled())
                    {
                        Logger.debugFormat(logTag, "getData appWidgetId[%d] 返回数据：%s", appWidgetId, item);
                    }

                    // 对于已经删除的或者需要排除的条目，不进行计算个数
                    if (newsBean != null && !item.isDeleted())
                    {
                        if (exclusionIds == null || !exclusionIds.contains(newsBean.getId()))
                        {
                            currentNewsList.add(item);
                        }
                    }
                }
            }
        }

        // On success, each returned item gets the current show time and the whole sorted list is
        // saved, so these items sort last next time. Example: with show times 100, 200, 300, 400
        // and count 2, the first two are returned. The next call then returns the items with 300
        // and 400.
        if (currentNewsList.size() >= count)
        {
            for (int i = 0; i < currentNewsList.size(); i++)
            {
                currentNewsList.get(i).setShowTime(now);
            }

            saveNewsData(newsList);

            return currentNewsList;
        }
        else
        {
            // The caller sees null whenever fewer than count usable items exist even after any
            // refetch; getDataAsync passes that null on to its callback.
            return null;
        }
    }

    /**
     * Acts only when the index, widget id, widget name and news id are all present. It marks the
     * clicked item deleted and persists the inherited cache, so later batches skip that item. It
     * then broadcasts an update to the named component. The broadcast is sent even when the item
     * is not in the cache, and any exception is logged instead of thrown.
     */
    @Override
    public void updateWidgetState(int appWidgetNewsIndex, String newsId, int appWidgetId, String appWidgetName)
    {
        Logger.debugFormat(logTag, "processWidgetNewsClicked newsId:%s, appWidgetId:%d, appWidgetName:%s", newsId, appWidgetId, appWidgetName);
        if (appWidgetNewsIndex != -1 && appWidgetId != -1 && !TextUtils.isEmpty(appWidgetName) && !TextUtils.isEmpty(newsId))
        {
            try
            {
                Context context = AppContext.getContext();

                NewsItem item = findNewsById(newsId);
                if (item != null)
                {
                    item.setDeleted(true);
                    saveNewsData(newsCache);
                }

                context.sendBroadcast((new Intent()).setComponent(new ComponentName(context, appWidgetName)).setAction("com.smart.system.infostream.appwidget.action.APPWIDGET_UPDATE_NEWS")
                        .setPackage(context.getPackageName()).putExtra("appWidgetNewsIndex", appWidgetNewsIndex).putExtra("appWidgetId", appWidgetId)
                        .putExtra("newsId", newsId).putExtra("appWidgetName", appWidgetName));
            }
            catch (Exception e)
            {
                AppLogger.error(logTag, "processWidgetNewsClicked error", e);
            }
        }
    }

    /**
     * Checks run in a fixed order, and each failure returns false: fewer than 2 list clicks,
     * pinning unsupported, the 4x4 widget already added, 3 or more earlier alerts, an alert
     * already shown today, or fewer than 3 alive days since the last alert. Example: last alert at
     * alive day 5 blocks day 7 (difference 2) but allows day 8.
     */
    @Override
    public boolean tryShowGuideDialog(final Activity activity, final String scene, final Runnable onCancel)
    {
        int clickCount = InfoStreamManager.getInstance().getClickCount();
        if (clickCount < 2)
        {
            Logger.debugFormat(logTag, "showNewsWidgetAlert 点击列表页内容[%d]小于2次", clickCount);
            return false;
        }

        if (!AppWidgetUtils.canRequestPinWidget())
        {
            Logger.debug(logTag, "showNewsWidgetAlert 不支持直接添加");
            return false;
        }

        if (AppWidgetUtils.isWidgetAdded(activity, NewsWidget4x4Provider.class))
        {
            Logger.debug(logTag, "showNewsWidgetAlert 已经添加了");
            return false;
        }

        Date date = null;
        long now = TimeUtils.now();
        SimpleDateFormat dateFormat = DateUtils.formatHolder.get();
        int curAliveDays = AdDataManager.getInstance().getAliveDays();
        String curDateStr = dateFormat.format(DateUtils.toDate(now));

        NewsWidgetAutoAlertParams autoAlertParams = PreferenceHelper.getInstance().getObject(activity, "last_news_alert_widget_dialog_time", NewsWidgetAutoAlertParams.class);
        if (autoAlertParams == null)
        {
            autoAlertParams = new NewsWidgetAutoAlertParams();
        }
        if (Logger.debugEnabled)
        {
            Logger.debugFormat(logTag, "showNewsWidgetAlert autoAlertParams:%s, curDateStr:%s, curAliveDays:%d", autoAlertParams, curDateStr, curAliveDays);
        }

        if (autoAlertParams.alertCount >= 3l)
        {
            Logger.debug(logTag, "showNewsWidgetAlert 提醒次数已经超过3次");
            return false;
        }

        // A stored time of 0 means no earlier alert. Otherwise both times are formatted with the
        // same date pattern, and equal strings mean the same calendar day.
        if (autoAlertParams.lastAlertTime > 0)
        {
            date = DateUtils.toDate(autoAlertParams.lastAlertTime);
            String dateStr = dateFormat.format(date);
            if (dateStr.equals(curDateStr))
            {
                Logger.debug(logTag, "showNewsWidgetAlert 今天已经提醒了");
                return false;
            }
        }

        // The comparison uses the app's alive-day count rather than wall-clock time, so days
        // without usage do not count toward the gap.
        if (curAliveDays - autoAlertParams.lastAlertAliveDays < 3l)
        {
            Logger.debug(logTag, "showNewsWidgetAlert 距上次提醒时间小于3天");
            return false;
        }

        // The attempt is counted and persisted before the dialog is shown, so a dismissed or
        // cancelled dialog still uses up one of the 3 alerts.
        ++autoAlertParams.alertCount;
        autoAlertParams.lastAlertTime = now;
        autoAlertParams.lastAlertAliveDays = curAliveDays;
        PreferenceHelper.getInstance().putObject(activity, "last_news_alert_widget_dialog_time", autoAlertParams);

        // Confirming requests a pin of the 4x4 provider for the same scene. Cancelling runs the
        // optional onCancel. The method returns true once the dialog is requested, whatever the
        // user picks.
        SetWidgetDialogHelper.show(activity, scene, "searchinfo4x4", R.drawable.smart_info_widget_preview4x4
                , new Size(ScreenUtils.dp2px(activity, 272), ScreenUtils.dp2px(activity, 272)), new DialogListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        super.onConfirm();
                        AppWidgetUtils.setWidgetWithReport(activity, null, scene, NewsWidget4x4Provider.class);
                    }

                    @Override
                    public void onCancel()
                    {
                        super.onCancel();
                        if (onCancel != null)
                        {
                            onCancel.run();
                        }
                    }
                });

        return true;
    }

    /**
     * No connection is made; the callback immediately receives TRUE.
     */
    @Override
    public void bindService(Callback<Boolean> callback)
    {
        Callback.call(callback, Boolean.TRUE);
    }

    @Override
    public boolean bindService()
    {
        return true;
    }

    @Override
    public StatsInfo getStatsInfo()
    {
        return this.statsInfo;
    }

    /**
     * Follows the search setting directly.
     */
    @Override
    public boolean isLaunchSupported()
    {
        return SearchSettings.getInstance().isSearchEnabled();
    }

    /**
     * The scene and maxCount are ignored; the callback goes straight to SearchSettings, which
     * decides the result and its size.
     */
    @Override
    public void getHotInfosAsync(String scene, int maxCount, @NonNull Callback<List<HotInfo>> callback)
    {
        SearchSettings.getInstance().getHotInfosAsync(callback);
    }

    /**
     * Pinning is reported as supported unconditionally. tryShowGuideDialog still checks
     * AppWidgetUtils.canRequestPinWidget before offering it.
     */
    @Override
    public boolean isPinSupported()
    {
        return true;
    }
}
