/*
 * Drives a 4x1 widget that shows either a search box with a hot-word hint or, when search is
 * disabled in SearchSettings, a single news item. In search mode, updateWidget draws the search
 * layout, fills the hint asynchronously through refreshHotWord, schedules a task one hour ahead
 * keyed by class name plus widget id, and saves the NewsWidgetInfo. In news mode it follows a
 * consent, fetch, then content-or-error flow. Fetched items are stored in NewsWidgetInfo so later
 * fetches exclude them. onNewsUpdate swaps one stored item, and sendRefreshBroadcast asks this
 * provider to update a single widget.
 */
package com.smart.system.infostream.ui.launchWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.log.Logger;
import scheduler.ScheduledTask;
import scheduler.TaskScheduler;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.R;
import com.smart.system.infostream.search.data.HotInfo;
import com.smart.system.infostream.search.data.SearchSettings;

import java.util.List;

/**
 * 搜索加资讯卡片
 */
public class SearchWidget4x1Provider extends BaseAppWidgetProvider {
    /**
     * Fully qualified class name. It keys the stored NewsWidgetInfo, is the widget name in extras,
     * and prefixes the scheduler task id.
     */
    public final static String SEARCH_WIDGET_NAME = SearchWidget4x1Provider.class.getName();

    /**
     * 刷新资讯列表
     */
    private void fillNewsItems(Context context, int appWidgetId, RemoteViews remoteViews, List<NewsItem> newsBeans, boolean isSearchEnabled) {
        // The layout has one news slot, so only the first bean is bound, at index 0, into the
        // content1/text1/image1/play1 views.
        int index = 0;
        NewsItem newsBean = CollectionUtils.getItem(newsBeans, 0);
        fillNewsView(remoteViews, appWidgetId, newsBean, new WidgetRemoteBinder(R.id.content1, R.id.text1, R.id.image1, R.id.play1), index, SEARCH_WIDGET_NAME, "search4x1");
    }

    /**
     * Redraws the news layout after onNewsUpdate replaced one item. A null or empty list returns
     * early, so the previous view stays. The widget id comes from widgetInfo rather than a
     * parameter. The search setting is read here only to pass it to fillNewsItems.
     */
    private void updateWidgetWithNews(String sourceTag, Context context, NewsWidgetInfo widgetInfo, List<NewsItem> newsBeans) {
        if(Logger.isEnabled()) {
            Logger.debugFormat(logTag, "updateAppWidget[%s] newsBeans.size[%d]", sourceTag, CollectionUtils.sizeOf(newsBeans));
        }
        if (newsBeans == null || newsBeans.size() < 1) {
            return;
        }
        final boolean isSearchEnabled = SearchSettings.getInstance().isSearchEnabled();
        // The news layout has all four layers. Only the content layer is left visible, so an
        // earlier error or consent screen is cleared.
        RemoteViews newsRemoteView = new RemoteViews(context.getPackageName(), R.layout.smart_info_widget_search_4x1_news);
        newsRemoteView.setViewVisibility(R.id.layerSkeleton, View.GONE);
        newsRemoteView.setViewVisibility(R.id.layerError, View.GONE);
        newsRemoteView.setViewVisibility(R.id.layerContent, View.VISIBLE);
        newsRemoteView.setViewVisibility(R.id.layerPrivacy, View.GONE);

        fillNewsItems(context, widgetInfo.getAppWidgetId(), newsRemoteView, newsBeans, isSearchEnabled);

        updateViewIfBound(widgetInfo.getAppWidgetId(), newsRemoteView, false);
    }

    /**
     * The search setting is checked before privacy consent. In search mode, therefore, the search
     * box is drawn whether or not the policy has been accepted, and the consent layer is used only
     * in news mode.
     */
    @Override
    protected void updateWidget(Context context, int appWidgetId, boolean isVisible){
        final boolean isSearchEnabled = SearchSettings.getInstance().isSearchEnabled();
        final long now = TimeUtils.currentTimeMillis();
        NewsWidgetInfo lastWidgetInfo = AbstractNewsWidgetService.getInstance().findWidgetInfo(appWidgetId, SEARCH_WIDGET_NAME);
        if(Logger.isEnabled()){
            Logger.debugFormat(logTag, "updateAppWidget appWidgetId[%d], isSearchEnabled[%s] lastWidgetInfo:%s", appWidgetId, isSearchEnabled, lastWidgetInfo);
        }
        final NewsWidgetInfo widgetInfo = null == lastWidgetInfo ? new NewsWidgetInfo(appWidgetId, SEARCH_WIDGET_NAME) : lastWidgetInfo;
        if(isSearchEnabled){
            // 搜索模式
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.smart_info_widget_search_4x1);
            // Tapping the search box opens search with the "search4x1" source tag, independent of
            // which hot word is shown.
            remoteViews.setOnClickPendingIntent(R.id.searchBox, createSearchBoxPendingIntent(context, "search4x1"));
            // The hint arrives asynchronously and is written into this same RemoteViews. The
            // callback pushes it again with its own updateViewIfBound call.
            refreshHotWord("init", remoteViews, appWidgetId);

            // 开启热词定时刷新
            if(widgetInfo.getChangeHotWordRunnable() == null){
                widgetInfo.setChangeHotWordRunnable(new HotWordRefreshRunnable(appWidgetId, SEARCH_WIDGET_NAME, remoteViews));
            }
            // 60 * 60 * 1000 = 3,600,000 ms, so the task runs one hour after this update.
            long runAt = TimeUtils.currentTimeMillis() + 60 * 60 * 1000;
            // The task id is the class name plus the widget id, for example the class name
            // followed by "12". Cancelling it first keeps at most one pending hot-word task per
            // widget, no matter how often updateWidget runs.
            String taskId = SEARCH_WIDGET_NAME + appWidgetId;
            TaskScheduler.getInstance().cancel(taskId);
            TaskScheduler.getInstance().schedule(new ScheduledTask(taskId, runAt), widgetInfo.getChangeHotWordRunnable().getDataSource());

            // 保存到db
            AbstractNewsWidgetService.getInstance().saveWidgetInfo(widgetInfo, false);

            // 更新搜索框
            updateViewIfBound(appWidgetId, remoteViews, false);
        }else{
            // 隐私政策没有同意
            if(!ChannelType.getInstance().isPrivacyAccepted()){
                // News mode without consent shows the consent layer and returns without fetching.
                // The launch intent gets its own request code so the PendingIntent matches no
                // earlier one.
                Logger.debugFormat(logTag, "updateAppWidget %d [用户没有同意隐私政策]", appWidgetId);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.smart_info_widget_search_4x1_news);
                remoteViews.setViewVisibility(R.id.layerSkeleton, View.GONE);
                remoteViews.setViewVisibility(R.id.layerError, View.GONE);
                remoteViews.setViewVisibility(R.id.layerContent, View.GONE);
                remoteViews.setViewVisibility(R.id.layerPrivacy, View.VISIBLE);
                remoteViews.setTextViewText(R.id.appName, CommonUtils2.getAppName(context));
                // 隐私点击事件
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent.putExtra("appWidgetId", appWidgetId);
                intent.putExtra("appWidgetName", SEARCH_WIDGET_NAME);
                int uniqueFlag = View.generateViewId();
                PendingIntent ppPendingIntent = PendingIntent.getActivity(context, uniqueFlag, intent, PendingIntent.FLAG_IMMUTABLE);
                remoteViews.setOnClickPendingIntent(R.id.btnApply, ppPendingIntent);
                updateViewIfBound(appWidgetId, remoteViews, false);
                return;
            }

            // Ids already shown are passed as exclusions so the single requested item is a new
            // one.
            List<String> exclusionNewsIds = widgetInfo.getNewsIds();
            Logger.debugFormat(logTag, "updateAppWidget 开始请求... [排出资讯内容]:%s", exclusionNewsIds);
            AbstractNewsWidgetService.getInstance().getDataAsync(null, appWidgetId, 1, exclusionNewsIds, new Callback<List<NewsItem>>() {
                @Override
                public void call(List<NewsItem> newsBeans) {
                    Logger.debugFormat(logTag, "updateAppWidget [请求完成] size[%d]", CollectionUtils.sizeOf(newsBeans));
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.smart_info_widget_search_4x1_news);
                    widgetInfo.setRemoteViews(remoteViews);
                    // Null or empty results show the error layer. Tapping it sends an update
                    // PendingIntent for just this widget id.
                    if(newsBeans == null || newsBeans.size() < 1){
                        remoteViews.setViewVisibility(R.id.layerSkeleton, View.GONE);
                        remoteViews.setViewVisibility(R.id.layerError, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.layerContent, View.GONE);
                        remoteViews.setViewVisibility(R.id.layerPrivacy, View.GONE);
                        // 错误
                        remoteViews.setOnClickPendingIntent(R.id.layerError, createUpdatePendingIntent(context, SEARCH_WIDGET_NAME, new int[]{appWidgetId}));
                    }else{
                        remoteViews.setViewVisibility(R.id.layerSkeleton, View.GONE);
                        remoteViews.setViewVisibility(R.id.layerError, View.GONE);
                        remoteViews.setViewVisibility(R.id.layerContent, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.layerPrivacy, View.GONE);
                        // 记录刷新时间
                        widgetInfo.setLastUpdateTime(now);
                        // List and time are saved before drawing, so onNewsUpdate can later find
                        // and replace these items.
                        widgetInfo.setNewsList(newsBeans);
                        // 保存到数据库
                        AbstractNewsWidgetService.getInstance().saveWidgetInfo(widgetInfo, true);
                        // 刷新资讯列表
                        fillNewsItems(context, appWidgetId, remoteViews, newsBeans, isSearchEnabled);
                    }
                    updateViewIfBound(appWidgetId, remoteViews, false);
                }
            });
        }
    }

    /**
     * A negative index, or a missing saved list, falls back to a full refresh. Otherwise one item
     * not already shown replaces position appWidgetNewsIndex. For example, saved [a] with index 0
     * excludes a; if b arrives, the list becomes [b] and is saved and redrawn. A null result
     * changes nothing.
     */
    @Override
    public void onNewsUpdate(int appWidgetNewsIndex, String clickNewsId, int appWidgetId, String appWidgetName){
        if(Logger.isEnabled()) {
            Logger.debugFormat(logTag, "refreshWidget appWidgetId:%d, appWidgetName:%s, newsId:%s, appWidgetNewsIndex:%d", appWidgetId, appWidgetName, clickNewsId, appWidgetNewsIndex);
        }
        // Rejects a -1 id or an empty name or news id before touching stored state.
        if(appWidgetId == -1 || TextUtils.isEmpty(appWidgetName) || TextUtils.isEmpty(clickNewsId)) {
            Logger.debug(logTag, "refreshWidget 参数错误 &return");
            return;
        }

        // 查询上一次的widget状态
        final NewsWidgetInfo widgetInfo = AbstractNewsWidgetService.getInstance().findWidgetInfo(appWidgetId, appWidgetName);
        Logger.debugFormat(logTag, "refreshWidget widgetInfo:%s", widgetInfo);
        if(widgetInfo == null || CollectionUtils.isEmpty(widgetInfo.getNewsList())){
            Logger.debug(logTag, "refreshWidget widgetInfo为空 &刷新所有资讯");
            // Nothing stored to patch, so a full reload is requested, flagged as already confirmed
            // by the user.
            sendRefreshBroadcast(appWidgetId, appWidgetName, true);
            return;
        }

        // 点击刷新所有资讯
        if(appWidgetNewsIndex < 0){
            Logger.debug(logTag, "refreshWidget clickIndex < 0 &刷新所有资讯");
            sendRefreshBroadcast(appWidgetId, appWidgetName, true);
            return;
        }

        List<String> exclusionNewsIds = widgetInfo.getNewsIds();
        Logger.debugFormat(logTag, "refreshWidget exclusionNewsIds:%s", exclusionNewsIds);
        AbstractNewsWidgetService.getInstance().getDataAsync(null, appWidgetId, 1, exclusionNewsIds, new Callback<List<NewsItem>>() {
            @Override
            public void call(List<NewsItem> list) {
                Logger.debugFormat(logTag, "refreshWidget appWidgetId:%d, list:%s", appWidgetId, list);
                NewsItem newsBean = CollectionUtils.getItem(list, 0);
                // The callback has no Context parameter, so it takes the application context from
                // AppContext.
                Context context = AppContext.getContext();
                if(newsBean != null){
                    // The list is replaced and saved before the redraw, so the view and the stored
                    // list agree.
                    widgetInfo.replaceNewsAt(appWidgetNewsIndex, newsBean);
                    AbstractNewsWidgetService.getInstance().saveWidgetInfo(widgetInfo, true);
                    updateWidgetWithNews("点击刷新", context, widgetInfo, widgetInfo.getNewsList());
                }
            }
        });
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            Logger.debugFormat(logTag, "onUpdate %d", appWidgetId);
            updateWidget(context, appWidgetId, false);
        }

        // 卡片活跃日志上报
        AbstractNewsWidgetService.getInstance().reportActiveWidget(SEARCH_WIDGET_NAME);
    }

    /**
     * Explicit broadcast by class to this provider, carrying only this widget id. A -1 id
     * or null name sends nothing.
     */
    public void sendRefreshBroadcast(int appWidgetId, String appWidgetName, boolean isUserAlreadyConfirm){
        if (appWidgetId == -1 || appWidgetName == null) return;
        Context context = AppContext.getContext();
        // The class and package make the broadcast explicit, so only this provider handles the
        // update.
        context.sendBroadcast(new Intent()
                .setClass(context, SearchWidget4x1Provider.class)
                .setAction("com.smart.system.infostream.appwidget.action.APPWIDGET_UPDATE")
                .setPackage(context.getPackageName())
                .putExtra("isUserAlreadyConfirm", isUserAlreadyConfirm)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId}));
    }

    /**
     * Mutates and re-pushes the RemoteViews passed in, so the caller's search layout gains the
     * hint without being rebuilt. The true flag on updateViewIfBound differs from the false used
     * for full layouts.
     */
    private void refreshHotWord(String sourceTag, RemoteViews remoteViews, int appWidgetId){
        AbstractNewsWidgetService.getInstance().getHotInfosAsync(sourceTag, appWidgetId, new Callback<List<HotInfo>>() {
            @Override
            public void call(List<HotInfo> hotInfos) {
                if(CollectionUtils.isEmpty(hotInfos)){
                    // With no hot words, a fixed hint is shown and the search button's click is
                    // removed, so tapping it searches nothing stale.
                    remoteViews.setTextViewText(R.id.tvSearchHint, "搜索感兴趣的内容");
                    // 解除绑定
                    remoteViews.setOnClickPendingIntent(R.id.btnSearch, null);
                    updateViewIfBound(appWidgetId, remoteViews, true);
                    Logger.debugFormat(logTag, "updateHintText[%s] appWidgetId[%d], 没有热词", sourceTag, appWidgetId);
                    return;
                }
                final int size = hotInfos.size();
                // The empty case has already returned, so size is at least 1 and the modulo
                // cannot divide by zero. The modulo keeps the index inside [0, size) even if
                // randomInt's upper bound is inclusive: with 5 words, a draw of 5 maps to 0.
                int index = CollectionUtils.randomInt(0, size) % size;
                // The drawn word is shown as the hint. The same word is bound into the search
                // button's PendingIntent, so tapping searches exactly what is displayed.
                HotInfo hotInfo = hotInfos.get(index);
                remoteViews.setTextViewText(R.id.tvSearchHint, hotInfo.getWord());
                Logger.debugFormat(logTag, "updateHintText[%s] appWidgetId[%d], 显示热词:%s", sourceTag, appWidgetId, hotInfo.getWord());
                remoteViews.setOnClickPendingIntent(R.id.btnSearch, createSearchPendingIntent(hotInfo.getWord(), "search4x1"));
                updateViewIfBound(appWidgetId, remoteViews, true);
            }
        });
    }

}
