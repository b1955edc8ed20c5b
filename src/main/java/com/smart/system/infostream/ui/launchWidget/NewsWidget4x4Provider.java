/*
 * Renders a 4x4 home-screen news widget that shows three news items, with an optional search bar
 * whose hint rotates through hot words. An update arrives through onUpdate, or through onReceive
 * for the MIUI action. updateWidgets binds the main-process service, then calls updateWidget for
 * each id on a background thread. updateWidget chooses one of four layer states: privacy, content,
 * start-main-process or error. It stores the fetched items in a NewsWidgetInfo and saves it
 * through the service. Tapping a single item leads to onNewsUpdate, which swaps only that slot and
 * redraws it through updateAppWidget. fillNewsItems and refreshHotWord handle binding for both
 * render paths.
 */
package com.smart.system.infostream.ui.launchWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.log.Logger;
import scheduler.ScheduledTask;
import scheduler.TaskScheduler;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.commonlib.ThreadUtils2;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.infostream.InfoBroadcastBuilder;
import com.smart.system.infostream.InfoBroadcastReceiver;
import com.smart.system.infostream.R;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.search.data.HotInfo;

import java.util.Arrays;
import java.util.List;

public class NewsWidget4x4Provider extends BaseAppWidgetProvider {
    /**
     * Fully qualified class name, used as the widget name. Together with the widget id it is the
     * key for stored NewsWidgetInfo records and for the hot-word task id.
     */
    public static final String className = NewsWidget4x4Provider.class.getName();

    /**
     * Requests a full reload of one widget by sending an explicit broadcast to this provider with
     * the custom update action. It sends nothing when the id is -1 or the name is null. The name
     * only gates the send and is not put in the intent. isUserAlreadyConfirm travels as an extra
     * for whatever handles the action.
     */
    public void sendRefreshBroadcast(int appWidgetId, String appWidgetName, boolean isUserAlreadyConfirm) {
        if (appWidgetId != -1 && appWidgetName != null) {
            Context context = AppContext.getContext();
            context.sendBroadcast(new Intent().setClass(context, NewsWidget4x4Provider.class)
                    .setAction("com.smart.system.infostream.appwidget.action.APPWIDGET_UPDATE")
                    .setPackage(context.getPackageName())
                    .putExtra("isUserAlreadyConfirm", isUserAlreadyConfirm)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId})
            );
        }
    }

    @Override
    @WorkerThread
    protected void updateWidget(final Context context, final int appWidgetId, final boolean forceRefresh) {
        // Without news consent, no data is requested. Only the privacy layer is shown, and tapping
        // btnApply opens the app's launch activity, carrying this widget's id and name as extras.
        if (!AbstractNewsWidgetService.getInstance().isNewsEnabled()) {
            Logger.debugFormat(logTag, "fetchDataFillRemoteView %d [\u7528\u6237\u6ca1\u6709\u540c\u610f\u9690\u79c1\u653f\u7b56]", appWidgetId);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.smart_info_widget_news_4x4);
            remoteViews.setViewVisibility(R.id.layerSkeleton, View.GONE);
            remoteViews.setViewVisibility(R.id.layerError, View.GONE);
            remoteViews.setViewVisibility(R.id.layerContent, View.GONE);
            remoteViews.setViewVisibility(R.id.layerPrivacy, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.layerStartMainProcess, View.GONE);
            remoteViews.setTextViewText(R.id.appName, CommonUtils2.getAppName(context));
            final PackageManager pm = context.getPackageManager();
            final Intent pullIntent = pm.getLaunchIntentForPackage(context.getPackageName());
            pullIntent.putExtra("appWidgetId", appWidgetId);
            pullIntent.putExtra("appWidgetName", className);
            // View.generateViewId() gives each PendingIntent a fresh request code. Otherwise,
            // intents for different widgets that differ only in extras would be treated as the
            // same PendingIntent.
            PendingIntent pendingIntentRetry = PendingIntent.getActivity(context, View.generateViewId(),
                    pullIntent, PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.btnApply, pendingIntentRetry);
            updateViewIfBound(appWidgetId, remoteViews, false);
            return;
        }
        // The time is read before the async request, so lastUpdateTime records when the fetch
        // started, not when it finished.
        final long now = TimeUtils.now();
        NewsWidgetInfo lastWidgetInfo = AbstractNewsWidgetService.getInstance().findWidgetInfo(appWidgetId, className);
        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "fetchDataFillRemoteView appWidgetId[%d], forceRefresh[%s] lastWidgetInfo:%s", appWidgetId, forceRefresh, lastWidgetInfo);
        }
        // A first render for this id has no stored info, so an empty record is built. Its
        // getNewsIds() then supplies the exclusion list for the request below.
        final NewsWidgetInfo widgetInfo = lastWidgetInfo == null ? new NewsWidgetInfo(appWidgetId, className) : lastWidgetInfo;
        //使用上一次加载的newsIds
        List<String> newsExclusionIds = widgetInfo.getNewsIds();
        Logger.debugFormat(logTag, "fetchDataFillRemoteView \u5f00\u59cb\u8bf7\u6c42... [\u6392\u51fa\u8d44\u8baf\u5185\u5bb9]:%s", newsExclusionIds);
        // Asks for 3 items, one per slot, and excludes the ids shown last time. The callback runs
        // whenever the service delivers, which may be after this method has returned.
        AbstractNewsWidgetService.getInstance().getDataAsync(className + "fetchDataFillRemoteView", appWidgetId, 3, newsExclusionIds, new Callback<List<NewsItem>>() {
            @Override
            public void call(List<NewsItem> list) {
                Logger.debugFormat(logTag, "fetchDataFillRemoteView [\u8bf7\u6c42\u5b8c\u6210] size[%d]", CollectionUtils.size(list));
                // At least 3 items are required because fillNewsItems reads indexes 0 to 2
                // unguarded in the search layout. Any shorter or null list takes the fallback
                // branch.
                if (CollectionUtils.size(list) >= 3) {
                    boolean isLaunchSupported = AbstractNewsWidgetService.getInstance().isLaunchSupported();
                    // The search layout is used only when the service reports launch support. The
                    // same flag decides, below, whether the search box, hot word and hourly task
                    // are set up.
                    final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), isLaunchSupported
                            ? R.layout.smart_info_widget_news_4x4_search : R.layout.smart_info_widget_news_4x4);
                    // Keeps the RemoteViews on the record so other code holding widgetInfo can
                    // reach the views currently shown.
                    widgetInfo.setRemoteViews(remoteViews);

                    //refresh
                    PendingIntent pendingIntent = createRefreshPendingIntent(context, className, appWidgetId);
                    remoteViews.setOnClickPendingIntent(R.id.btnRefreshAll, pendingIntent);

                    //ui set up
                    remoteViews.setViewVisibility(R.id.layerSkeleton, View.GONE);
                    remoteViews.setViewVisibility(R.id.layerError, View.GONE);
                    remoteViews.setViewVisibility(R.id.layerContent, View.VISIBLE);
                    // Only the plain layout gets the privacy and start-main-process layers hidden
                    // explicitly. This clears a privacy screen left by an earlier render.
                    if (remoteViews.getLayoutId() == R.layout.smart_info_widget_news_4x4) {
                        remoteViews.setViewVisibility(R.id.layerStartMainProcess, View.GONE);
                        remoteViews.setViewVisibility(R.id.layerPrivacy, View.GONE);
                    }


                    if (isLaunchSupported) {
                        //searchBox
                        PendingIntent searchBoxPendingIntent = createSearchBoxPendingIntent(context, "searchinfo4x4");
                        remoteViews.setOnClickPendingIntent(R.id.searchBox, searchBoxPendingIntent);

                        //search button
                        refreshHotWord("init", remoteViews, appWidgetId);
                        // The hot-word runnable is created only when the record has none. A later
                        // render reuses it, along with the RemoteViews it was first built with.
                        if (widgetInfo.getChangeHotWordRunnable() == null) {
                            widgetInfo.setChangeHotWordRunnable(new HotWordRefreshRunnable(appWidgetId, className, remoteViews));
                        }
                        // One hour is 60 × 60 × 1000 = 3,600,000 ms. The task id is className plus
                        // the widget id, so widget 7 gets a different task from widget 8. Any task
                        // already scheduled under that id is cancelled before the new one is
                        // scheduled.
                        long intervalMS = 60 * 60 * 1000L;
                        long nextTime = (TimeUtils.now()) + intervalMS;
                        String taskId = className + appWidgetId;
                        TaskScheduler.getInstance().cancel(taskId);
                        TaskScheduler.getInstance().schedule(new ScheduledTask(taskId, nextTime),
                                widgetInfo.getChangeHotWordRunnable().getDataSource());
                    }


                    //update data
                    widgetInfo.setLastUpdateTime(now);
                    // The list is stored and saved before the views are filled. A later per-item
                    // refresh then works from these same items and their ids.
                    widgetInfo.setNewsList(list);
                    AbstractNewsWidgetService.getInstance().saveWidgetInfo(widgetInfo, true);
                    fillNewsItems(context, appWidgetId, remoteViews, list, isLaunchSupported);
                    updateViewIfBound(appWidgetId, remoteViews, false);
                } else {
                    // With fewer than 3 items, the fallback depends on pin support. Without it,
                    // the start-main-process layer is shown and the whole background becomes a
                    // retry tap target. With it, the error layer is shown and only that layer
                    // retries.
                    if (!AbstractNewsWidgetService.getInstance().isPinSupported()) {
                        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.smart_info_widget_news_4x4);
                        remoteViews.setViewVisibility(R.id.layerSkeleton, View.GONE);
                        remoteViews.setViewVisibility(R.id.layerError, View.GONE);
                        remoteViews.setViewVisibility(R.id.layerContent, View.GONE);
                        remoteViews.setViewVisibility(R.id.layerPrivacy, View.GONE);
                        remoteViews.setViewVisibility(R.id.layerStartMainProcess, View.VISIBLE);
                        PendingIntent pendingIntentRetry = createRetryPendingIntent(context, className, appWidgetId);
                        remoteViews.setOnClickPendingIntent(android.R.id.background, pendingIntentRetry);
                        updateViewIfBound(appWidgetId, remoteViews, false);
                    } else {
                        // 请求没有返回数据
                        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.smart_info_widget_news_4x4);
                        remoteViews.setViewVisibility(R.id.layerSkeleton, View.GONE);
                        remoteViews.setViewVisibility(R.id.layerError, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.layerContent, View.GONE);
                        remoteViews.setViewVisibility(R.id.layerPrivacy, View.GONE);
                        remoteViews.setViewVisibility(R.id.layerStartMainProcess, View.GONE);
                        PendingIntent pendingIntentRetry = createRetryPendingIntent(context, className, appWidgetId);
                        remoteViews.setOnClickPendingIntent(R.id.layerError, pendingIntentRetry);
                        updateViewIfBound(appWidgetId, remoteViews, false);
                    }
                }
            }
        });
    }

    @Override
    protected void updateWidgets(final Context context, final int[] appWidgetIds, final boolean forceRefresh) {
        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "processCustomOnUpdate %s, forceRefresh:%s", Arrays.toString(appWidgetIds), forceRefresh);
        }
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }

        //启动主进程service
        AbstractNewsWidgetService.getInstance().bindService(new Callback<Boolean>() {
            private void updateEachWidget(final int[] appWidgetIds, final Context context, final boolean forceRefresh) {
                for (int appWidgetId : appWidgetIds) {
                    Logger.debugFormat(logTag, "processCustomOnUpdate %d", appWidgetId);
                    updateWidget(context, appWidgetId, forceRefresh);
                }
            }

            @Override
            public void call(Boolean result) {
                Logger.debugFormat(logTag, "processCustomOnUpdate \u542f\u52a8\u4e3b\u8fdb\u7a0bservice %s", result ? "\u6210\u529f" : "\u5931\u8d25");
                // The loop is moved onto a worker thread because updateWidget is marked
                // @WorkerThread, while the bind callback's thread is not fixed here.
                ThreadUtils2.execute(() -> updateEachWidget(appWidgetIds, context, forceRefresh));
            }
        });
    }


    /**
     * Redraws a widget from an already-updated news list without fetching. It does not save
     * widgetInfo or touch its timestamp, because onNewsUpdate saves the record before calling it.
     * Lists shorter than 3 are ignored, leaving the current view as it is.
     */
    @WorkerThread
    private void updateAppWidget(String from, final Context context, final int appWidgetId,
                                 @NonNull final NewsWidgetInfo widgetInfo, List<NewsItem> newsBeans) {
        if (Logger.isEnabled()) {
            int count = CollectionUtils.size(newsBeans);
            Logger.debugFormat(logTag, "updateAppWidget[%s] newsBeans.size[%d]", from, count);
        }
        if (newsBeans == null || newsBeans.size() < 3) {
            return;
        }

        boolean isLaunchSupported = AbstractNewsWidgetService.getInstance().isLaunchSupported();
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), isLaunchSupported
                ? R.layout.smart_info_widget_news_4x4_search : R.layout.smart_info_widget_news_4x4);
        widgetInfo.setRemoteViews(remoteViews);

        //ui set up
        remoteViews.setViewVisibility(R.id.layerSkeleton, View.GONE);
        remoteViews.setViewVisibility(R.id.layerError, View.GONE);
        remoteViews.setViewVisibility(R.id.layerContent, View.VISIBLE);
        if (remoteViews.getLayoutId() == R.layout.smart_info_widget_news_4x4) {
            remoteViews.setViewVisibility(R.id.layerStartMainProcess, View.GONE);
            remoteViews.setViewVisibility(R.id.layerPrivacy, View.GONE);
        }

        //refresh
        InfoBroadcastBuilder broadCastBuilder = new InfoBroadcastBuilder();
        broadCastBuilder.setType("broadcast");
        broadCastBuilder.setClassName(className);
        broadCastBuilder.setAction("com.smart.system.infostream.appwidget.action.APPWIDGET_UPDATE");
        broadCastBuilder.setPackageName(context.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        broadCastBuilder.setExtras(bundle);
       PendingIntent pendingIntent = InfoBroadcastReceiver.createTransferPendingIntent(context, broadCastBuilder);
        remoteViews.setOnClickPendingIntent(R.id.btnRefreshAll, pendingIntent);


        if (isLaunchSupported) {
            //searchBox
            Intent searchIntent = new Intent();
            // The search intent is built directly as a deep link on the app's own scheme. The
            // query tags the source as searchinfo4x4 from the searchBox.
            searchIntent.setData(Uri.parse(ChannelType.getAppInfo().getScheme()
                    + "://internal/search?from=searchinfo4x4&from2=searchBox"));
            PendingIntent searchBoxPendingIntent = PendingIntent.getActivity(context, View.generateViewId(),
                    searchIntent, PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.searchBox, searchBoxPendingIntent);

            //search button
            refreshHotWord("init", remoteViews, appWidgetId);
            if (widgetInfo.getChangeHotWordRunnable() == null) {
                widgetInfo.setChangeHotWordRunnable(new HotWordRefreshRunnable(appWidgetId, className, remoteViews));
            }
            // Same hourly hot-word schedule as in updateWidget: cancel then schedule under
            // className plus widget id.
            long intervalMS = 60 * 60 * 1000L;
            long nextTime = (TimeUtils.now()) + intervalMS;
            String taskId = className + appWidgetId;
            TaskScheduler.getInstance().cancel(taskId);
            TaskScheduler.getInstance().schedule(new ScheduledTask(taskId, nextTime),
                    widgetInfo.getChangeHotWordRunnable().getDataSource());
        }

        fillNewsItems(context, appWidgetId, remoteViews, newsBeans, isLaunchSupported);
        updateViewIfBound(appWidgetId, remoteViews, false);
    }

    /**
     * Binds the first three items to fixed slots 1 to 3 and passes their positions 0 to 2 for
     * click tracking. Every slot uses the searchinfo4x4 source tag in both layouts. getOrNull
     * yields null past the end, but callers only get here with at least 3 items.
     */
    private void fillNewsItems(Context context, int appWidgetId, RemoteViews remoteViews,
                               List<NewsItem> newsBeans, boolean isLaunchSupported) {
        NewsItem item0 = CollectionUtils.getOrNull(newsBeans, 0);
        NewsItem item1 = CollectionUtils.getOrNull(newsBeans, 1);
        NewsItem item2 = CollectionUtils.getOrNull(newsBeans, 2);

        // In the search layout, the third slot shows only a title and a click target. It gets no
        // image or play view, so it is set by hand instead of through fillNewsView.
        if (isLaunchSupported) {
            //搜索布局中第三条只显示标题
            fillNewsView(remoteViews, appWidgetId, item0, new WidgetRemoteBinder(R.id.content1, R.id.text1, R.id.image1, R.id.play1), 0, className, "searchinfo4x4");
            fillNewsView(remoteViews, appWidgetId, item1, new WidgetRemoteBinder(R.id.content2, R.id.text2, R.id.image2, R.id.play2), 1, className, "searchinfo4x4");
            remoteViews.setTextViewText(R.id.text3, item2.getNewsBean().getTitle());
            PendingIntent newsPendingIntent = createNewsIntent(context, item2, appWidgetId, 2, className,
                    "searchinfo4x4");
            remoteViews.setOnClickPendingIntent(R.id.content3, newsPendingIntent);
        } else {
            fillNewsView(remoteViews, appWidgetId, item0, new WidgetRemoteBinder(R.id.content1, R.id.text1, R.id.image1, R.id.play1), 0, className, "searchinfo4x4");
            fillNewsView(remoteViews, appWidgetId, item1, new WidgetRemoteBinder(R.id.content2, R.id.text2, R.id.image2, R.id.play2), 1, className, "searchinfo4x4");
            fillNewsView(remoteViews, appWidgetId, item2, new WidgetRemoteBinder(R.id.content3, R.id.text3, R.id.image3, R.id.play3), 2, className, "searchinfo4x4");

        }
    }

    /**
     * Fetches hot words asynchronously and writes the result into the given RemoteViews, then
     * pushes them again. Both outcomes pass true to updateViewIfBound, while the full renders pass
     * false.
     */
    private void refreshHotWord(String from, final RemoteViews remoteViews, int appWidgetId) {
        AbstractNewsWidgetService.getInstance().getHotInfosAsync(from, appWidgetId, new Callback<List<HotInfo>>() {
            @Override
            public void call(List<HotInfo> list) {
                // With no hot words, a fixed hint text is shown. Setting btnSearch's PendingIntent
                // to null removes any search target left from an earlier word.
                if (CollectionUtils.isEmpty(list)) {
                    remoteViews.setTextViewText(R.id.tvSearchHint, "\u641c\u7d22\u611f\u5174\u8da3\u7684\u5185\u5bb9");
                    remoteViews.setOnClickPendingIntent(R.id.btnSearch, null);
                    updateViewIfBound(appWidgetId, remoteViews, true);
                    Logger.debugFormat(logTag, "updateHintText[%s] appWidgetId[%d], \u6ca1\u6709\u70ed\u8bcd", from, appWidgetId);
                    return;
                }
                int size = list.size();
                // Picks a random hot word. The modulo keeps the index within 0 to size-1 for any
                // non-negative random value, even the upper bound itself. For example, size 5 and
                // a result of 5 gives index 0.
                HotInfo info = list.get(CollectionUtils.randomInt(0, size) % size);
                remoteViews.setTextViewText(R.id.tvSearchHint, info.getWord());

                Logger.debugFormat(logTag, "updateHintText[%s] appWidgetId[%d], \u663e\u793a\u70ed\u8bcd:%s", from, appWidgetId, info.getWord());
                PendingIntent searchPendingIntent = createSearchPendingIntent(info.getWord(), "searchinfo4x4");
                remoteViews.setOnClickPendingIntent(R.id.btnSearch, searchPendingIntent);
                updateViewIfBound(appWidgetId, remoteViews, true);
            }
        });
    }


    @Override
    public void onNewsUpdate(int appWidgetNewsIndex, String newsId, int appWidgetId, String appWidgetName) {
        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "refreshWidget appWidgetId:%d, appWidgetName:%s, newsId:%s, appWidgetNewsIndex:%d", appWidgetId, appWidgetName, newsId, appWidgetNewsIndex);
        }
        // The -1 id is the same "no widget" value that sendRefreshBroadcast rejects. An empty name
        // or news id also stops here without any refresh.
        if (appWidgetId == -1
                || TextUtils.isEmpty(appWidgetName) || TextUtils.isEmpty(newsId)) {
            Logger.debug(logTag, "refreshWidget \u53c2\u6570\u9519\u8bef &return");
            return;
        }

        final NewsWidgetInfo widgetInfo = AbstractNewsWidgetService.getInstance().findWidgetInfo(appWidgetId, appWidgetName);
        Logger.debugFormat(logTag, "refreshWidget widgetInfo:%s", widgetInfo);
        // With no stored record or no stored items, there is nothing to swap into. It falls back
        // to a full three-item reload by broadcast.
        if (widgetInfo == null || CollectionUtils.isEmpty(widgetInfo.getNewsList())) {
            Logger.debug(logTag, "refreshWidget widgetInfo\u4e3a\u7a7a &\u5237\u65b0\u6240\u6709\u8d44\u8baf");
            sendRefreshBroadcast(appWidgetId, appWidgetName, true);
            return;
        }
        // A negative index cannot name a slot, so it also takes the full reload.
        if (appWidgetNewsIndex < 0) {
            Logger.debug(logTag, "refreshWidget clickIndex < 0 &\u5237\u65b0\u6240\u6709\u8d44\u8baf");
            sendRefreshBroadcast(appWidgetId, appWidgetName, true);
            return;
        }

        List<String> exclusionNewsIds = widgetInfo.getNewsIds();
        Logger.debugFormat(logTag, "refreshWidget exclusionNewsIds:%s", exclusionNewsIds);
        // Requests one item and excludes all ids currently shown, so the replacement does not
        // repeat a visible item. If the fetch returns nothing, the widget and record are left
        // unchanged.
        AbstractNewsWidgetService.getInstance().getDataAsync(null, appWidgetId, 1, exclusionNewsIds, new Callback<List<NewsItem>>() {
            @Override
            public void call(List<NewsItem> list) {
                Logger.debugFormat(logTag, "refreshWidget appWidgetId:%d, list:%s", appWidgetId, list);
                NewsItem newsBean = CollectionUtils.getOrNull(list, 0);
                Context context = AppContext.getContext();
                if (newsBean != null) {
                    // The slot is replaced and the record saved before redrawing. updateAppWidget
                    // then renders the full updated list, not just the one changed item.
                    widgetInfo.replaceNewsAt(appWidgetNewsIndex, newsBean);
                    AbstractNewsWidgetService.getInstance().saveWidgetInfo(widgetInfo, true);
                    updateAppWidget("\u70b9\u51fb\u5237\u65b0", context, appWidgetId, widgetInfo, widgetInfo.getNewsList());
                }
            }
        });

    }


    /**
     * The MIUI update action is routed straight to onUpdate with the ids from the intent, using
     * the inherited appWidgetManager(). Every other action goes to the base provider.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Logger.debugFormat(logTag, "onReceive action:%s", action);
        // 需要在MIUI添加widget内驱逻辑
        if ("miui.appwidget.action.APPWIDGET_UPDATE".equals(action)) {
            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            // If the intent carries no id array, appWidgetIds is null. updateWidgets then returns
            // early after logging.
            this.onUpdate(context, appWidgetManager(), appWidgetIds);
        } else {
            super.onReceive(context, intent);
        }
    }


    /**
     * A system update never forces a refresh, because updateWidgets is called with false. Each
     * call also reports this widget class as active to the service.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "onUpdate %s", Arrays.toString(appWidgetIds));
        }
        updateWidgets(context, appWidgetIds, false);
        AbstractNewsWidgetService.getInstance().reportActiveWidget(className);
    }
}
