/*
 * Drives a home-screen widget that shows one news item. On each update it either shows a
 * privacy-consent layer or asks AbstractNewsWidgetService for one item, then switches the 4x2
 * layout between its content and error layers and pushes it with updateViewIfBound. Per-widget
 * state lives in a NewsWidgetInfo looked up by widget id and provider name. A successful load
 * stores the list and a timestamp and saves them, and later requests pass the stored ids as
 * exclusions so the same item is not fetched again. onNewsUpdate swaps one stored item and
 * redraws, or falls back to sendRefreshBroadcast, which sends an explicit update broadcast back to
 * this provider for that widget.
 */
package com.smart.system.infostream.ui.launchWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.log.Logger;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoBroadcastBuilder;
import com.smart.system.infostream.InfoBroadcastReceiver;
import com.smart.system.infostream.R;
import com.smart.system.infostream.search.data.SearchSettings;

import java.util.List;

/**
 * 新闻卡片
 */
public class NewsWidgetProvider extends BaseAppWidgetProvider {
    /**
     * Fully qualified class name. Together with the widget id it is the key for finding and saving
     * NewsWidgetInfo, and it is also put in broadcast and launch-intent extras as the widget name.
     */
    public final static String NEWS_WIDGET_NAME = NewsWidgetProvider.class.getName();

    /**
     * 刷新资讯列表
     */
    private void fillNewsItems(Context context, int appWidgetId, RemoteViews remoteViews, List<NewsItem> newsBeans) {
        // Only slot 0 exists in this layout, so only the first bean is bound, into the
        // content1/text1/image1/play1 views. A longer list still shows a single item.
        int index = 0;
        NewsItem newsBean = CollectionUtils.getItem(newsBeans, 0);
        fillNewsView(remoteViews, appWidgetId, newsBean, new WidgetRemoteBinder(R.id.content1, R.id.text1, R.id.image1, R.id.play1), index, NEWS_WIDGET_NAME, "info4x2");
    }

    /**
     * Rebuilds the content layout from beans already chosen, after one item was replaced. A null
     * or empty list returns early, so the previous view stays on screen.
     */
    private void updateWidgetWithNews(String sourceTag, Context context, int appWidgetId, NewsWidgetInfo widgetInfo, List<NewsItem> newsBeans) {
        if(Logger.isEnabled()) {
            Logger.debugFormat(logTag, "updateAppWidget[%s] newsBeans.size[%d]", sourceTag, CollectionUtils.sizeOf(newsBeans));
        }
        if (newsBeans == null || newsBeans.isEmpty()) {
            return;
        }
        // A fresh RemoteViews is built on every redraw and attached to widgetInfo. The skeleton
        // and error layers are hidden so only the content layer shows.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.smart_info_widget_news_4x2);
        widgetInfo.setRemoteViews(remoteViews);
        remoteViews.setViewVisibility(R.id.layerSkeleton, View.GONE);
        remoteViews.setViewVisibility(R.id.layerError, View.GONE);
        remoteViews.setViewVisibility(R.id.layerContent, View.VISIBLE);
        // 刷新所有资讯
        InfoBroadcastBuilder builder = new InfoBroadcastBuilder();
        builder.setType("broadcast");
        builder.setClassName(NEWS_WIDGET_NAME);
        builder.setAction("com.smart.system.infostream.appwidget.action.APPWIDGET_UPDATE");
        builder.setPackageName(context.getPackageName());
        Bundle extras = new Bundle();
        // The array holds a single id, so a tap refreshes only this widget and not every instance
        // of the provider.
        extras.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        builder.setExtras(extras);
        PendingIntent refreshPendingIntent = InfoBroadcastReceiver.createTransferPendingIntent(context, builder);
        remoteViews.setOnClickPendingIntent(R.id.btnRefreshAll, refreshPendingIntent);
        // 刷新资讯列表
        fillNewsItems(context, appWidgetId, remoteViews, newsBeans);
        updateViewIfBound(appWidgetId, remoteViews, false);
    }

    /**
     * Without privacy consent, the consent layer is drawn at once and no data is requested.
     * Otherwise the view is pushed only from the async callback, so the widget keeps its previous
     * look until the request finishes.
     */
    @Override
    protected void updateWidget(Context context, int appWidgetId, boolean isVisible){
        // 隐私政策没有同意
        if(!ChannelType.getInstance().isPrivacyAccepted()){
            Logger.debugFormat(logTag, "updateAppWidget %d [用户没有同意隐私政策]", appWidgetId);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.smart_info_widget_news_4x2);
            remoteViews.setViewVisibility(R.id.layerSkeleton, View.GONE);
            remoteViews.setViewVisibility(R.id.layerError, View.GONE);
            remoteViews.setViewVisibility(R.id.layerContent, View.GONE);
            remoteViews.setViewVisibility(R.id.layerPrivacy, View.VISIBLE);
            remoteViews.setTextViewText(R.id.appName, CommonUtils2.getAppName(context));
            // 隐私点击事件
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.putExtra("appWidgetId", appWidgetId);
            intent.putExtra("appWidgetName", NEWS_WIDGET_NAME);
            // PendingIntents that differ only in extras match an existing one. A freshly generated
            // view id used as the request code gives each consent button its own PendingIntent.
            // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
            int uniqueFlag = View.generateViewId();
            PendingIntent ppPendingIntent = PendingIntent.getActivity(context, uniqueFlag, intent, PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.btnApply, ppPendingIntent);
            updateViewIfBound(appWidgetId, remoteViews, false);
            return;
        }

        final boolean isSearchEnabled = SearchSettings.getInstance().isSearchEnabled();
        // Captured before the request, so lastUpdateTime records when loading started, not when
        // the callback ran.
        final long now = TimeUtils.currentTimeMillis();
        NewsWidgetInfo lastWidgetInfo = AbstractNewsWidgetService.getInstance().findWidgetInfo(appWidgetId, NEWS_WIDGET_NAME);
        if(Logger.isEnabled()){
            Logger.debugFormat(logTag, "updateAppWidget appWidgetId[%d], isSearchEnabled[%s] lastWidgetInfo:%s", appWidgetId, isSearchEnabled, lastWidgetInfo);
        }
        // Reusing the stored info carries its news ids into the exclusion list below, and it keeps
        // the same object that is saved on success.
        final NewsWidgetInfo widgetInfo = null == lastWidgetInfo ? new NewsWidgetInfo(appWidgetId, NEWS_WIDGET_NAME) : lastWidgetInfo;

        List<String> exclusionNewsIds = widgetInfo.getNewsIds();
        if(Logger.isEnabled()){
            Logger.debugFormat(logTag, "updateAppWidget 开始请求... [排出资讯内容]:%s", exclusionNewsIds);
        }
        // Asks for exactly 1 item, excluding the ids already shown. Everything after this runs
        // inside the callback.
        AbstractNewsWidgetService.getInstance().getDataAsync(NEWS_WIDGET_NAME + "updateAppWidget", appWidgetId, 1, exclusionNewsIds, new Callback<List<NewsItem>>() {
            @Override
            public void call(List<NewsItem> newsBeans) {
                Logger.debugFormat(logTag, "updateAppWidget [请求完成] size[%d]", CollectionUtils.sizeOf(newsBeans));
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.smart_info_widget_news_4x2);
                widgetInfo.setRemoteViews(remoteViews);
                // 刷新
                remoteViews.setOnClickPendingIntent(R.id.btnRefreshAll, createRefreshPendingIntent(context, NEWS_WIDGET_NAME, appWidgetId));
                // Any non-empty result counts as success. A null or empty list falls through to
                // the error layer.
                if(newsBeans != null && newsBeans.size() >= 1){
                    remoteViews.setViewVisibility(R.id.layerSkeleton, View.GONE);
                    remoteViews.setViewVisibility(R.id.layerError, View.GONE);
                    remoteViews.setViewVisibility(R.id.layerContent, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.layerPrivacy, View.GONE);
                    // The list and time are saved before drawing, so a later onNewsUpdate finds
                    // these items. Their ids become the exclusions for the next fetch.
                    widgetInfo.setLastUpdateTime(now);
                    widgetInfo.setNewsList(newsBeans);
                    AbstractNewsWidgetService.getInstance().saveWidgetInfo(widgetInfo, true);
                    // 刷新资讯列表
                    fillNewsItems(context, appWidgetId, remoteViews, newsBeans);
                }else{
                    remoteViews.setViewVisibility(R.id.layerSkeleton, View.GONE);
                    remoteViews.setViewVisibility(R.id.layerError, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.layerContent, View.GONE);
                    remoteViews.setViewVisibility(R.id.layerPrivacy, View.GONE);
                    // 错误
                    remoteViews.setOnClickPendingIntent(R.id.layerError, createRetryPendingIntent(context, NEWS_WIDGET_NAME, appWidgetId));
                }
                updateViewIfBound(appWidgetId, remoteViews, false);
            }
        });
    }

    /**
     * A negative index, or no saved list, triggers a full refresh. Otherwise one new item not in
     * the saved list replaces position appWidgetNewsIndex. For example, with saved list [a] and
     * index 0, ids [a] are excluded; if b comes back, the list becomes [b] and is saved and
     * redrawn. A null result leaves the state and view unchanged.
     */
    @Override
    public void onNewsUpdate(int appWidgetNewsIndex, String clickNewsId, int appWidgetId, String appWidgetName){
        Logger.debugFormat(logTag, "refreshWidget appWidgetId:%d, appWidgetName:%s, newsId:%s, appWidgetNewsIndex:%d", appWidgetId, appWidgetName, clickNewsId, appWidgetNewsIndex);
        // A -1 id, or an empty name or news id, is rejected before any lookup.
        if(appWidgetId == -1 || TextUtils.isEmpty(appWidgetName) || TextUtils.isEmpty(clickNewsId)) {
            Logger.debug(logTag, "refreshWidget 参数错误 &return");
            return;
        }

        // 查询上一次的widget状态
        final NewsWidgetInfo widgetInfo = AbstractNewsWidgetService.getInstance().findWidgetInfo(appWidgetId, appWidgetName);
        Logger.debugFormat(logTag, "refreshWidget widgetInfo:%s", widgetInfo);
        if(widgetInfo == null || CollectionUtils.isEmpty(widgetInfo.getNewsList())){
            Logger.debug(logTag, "refreshWidget widgetInfo为空 &刷新所有资讯");
            // Nothing saved to replace into, so a full reload is requested. The request is flagged
            // as already confirmed by the user.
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
        // The callback has no Context parameter, so it fetches the application context from
        // AppContext when it needs one.
        AbstractNewsWidgetService.getInstance().getDataAsync(null, appWidgetId, 1, exclusionNewsIds, new Callback<List<NewsItem>>() {
            @Override
            public void call(List<NewsItem> list) {
                Logger.debugFormat(logTag, "refreshWidget appWidgetId:%d, list:%s", appWidgetId, list);
                NewsItem newsBean = CollectionUtils.getItem(list, 0);
                Context context = AppContext.getContext();
                if(newsBean != null){
                    // Replacement and save happen before the redraw, so the drawn list and the
                    // stored list match.
                    widgetInfo.replaceNewsAt(appWidgetNewsIndex, newsBean);
                    AbstractNewsWidgetService.getInstance().saveWidgetInfo(widgetInfo, true);
                    updateWidgetWithNews("点击刷新", context, appWidgetId, widgetInfo, widgetInfo.getNewsList());
                }
            }
        });
    }

    /**
     * Each id in the batch is updated separately. The active-widget report is sent once per
     * onUpdate call after the loop, even when the id array is empty.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            Logger.debugFormat(logTag, "onUpdate appWidgetId:%d", appWidgetId);
            updateWidget(context, appWidgetId, false);
        }

        // 卡片活跃日志上报
        AbstractNewsWidgetService.getInstance().reportActiveWidget(NEWS_WIDGET_NAME);
    }

    /**
     * Explicit broadcast addressed by class to this provider in this package, carrying one
     * widget id and the isUserAlreadyConfirm flag. A -1 id or null name sends nothing.
     */
    public void sendRefreshBroadcast(int appWidgetId, String appWidgetName, boolean isUserAlreadyConfirm){
        if (appWidgetId == -1 || appWidgetName == null) return;
        Context context = AppContext.getContext();
        // Setting the class and the package makes this an explicit broadcast, so only this
        // provider receives it.
        context.sendBroadcast(new Intent()
                .setClass(context, NewsWidgetProvider.class)
                .setAction("com.smart.system.infostream.appwidget.action.APPWIDGET_UPDATE")
                .setPackage(context.getPackageName())
                .putExtra("isUserAlreadyConfirm", isUserAlreadyConfirm)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId}));
    }

}
