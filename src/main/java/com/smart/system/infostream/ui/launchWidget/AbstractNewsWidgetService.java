/*
 * Shared base for the widget service. getInstance lazily creates one process-wide singleton and
 * picks one of two implementations. The class keeps three caches, each loaded once from
 * WidgetCache and then held in memory. Widget records are read from JSON, pruned of entries not
 * updated for 30 days, looked up by id and provider, and replaced by id on save. Active-widget
 * reporting sends an analytics event at most once per widget name per formatted date, then
 * persists that date. News items are cached under one fixed key, and items without data are
 * dropped on load.
 */
package com.smart.system.infostream.ui.launchWidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.reflect.TypeToken;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.analysis.DataMap;

import analytics.Analytics;
import app.log.Logger;
import stats.StatsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractNewsWidgetService implements NewsWidgetService {

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile AbstractNewsWidgetService instance;

    public static NewsWidgetService getInstance(){
        if(instance == null){
            synchronized (AbstractNewsWidgetService.class){
                if(instance == null){
                    // The implementation is chosen once from CollectionUtils.isManagerSupported,
                    // and every later call returns that same object even if the answer would
                    // change.
                    if(CollectionUtils.isManagerSupported(AppContext.getContext())){
                        instance = new NewsWidgetManagerImpl();
                    } else {
                        instance = new NewsWidgetDefaultImpl();
                    }
                }
            }
        }
        return instance;
    }


    //缓存
    private List<NewsWidgetInfo> widgetInfoCache = null;
    /**
     * Maps each widget name to the last date string reported by reportActiveWidget; getActiveStats
     * loads it lazily and saveActiveStat writes it back whole.
     */
    private Map<String, String> activeStatsCache;
    //缓存新闻数据
    protected List<NewsItem> newsCache = null;

    protected final String logTag;

    public AbstractNewsWidgetService(String logTag) {
        this.logTag = logTag;
    }

    private Map<String, String> getActiveStats(){
        if(activeStatsCache == null){
            Context context = AppContext.getContext();
            // The key suffix from CollectionUtils is part of the storage key, and saveActiveStat
            // must build the identical key or reads and writes go to different entries.
            String cacheKey = "widget_active_stats-" + CollectionUtils.getCacheKeySuffix(context);

            Map<String, String> map = (Map<String, String>) WidgetCache.getInstance().getObject(context, cacheKey, new TypeToken<Map<String, String>>(){}.getType());
            if(map != null){
                activeStatsCache = map;
            } else {
                // A missing or unreadable entry starts an empty map, so the first report for each
                // widget name always fires.
                activeStatsCache = new HashMap<>();
            }
        }
        return activeStatsCache;
    }

    @Override
    public NewsWidgetInfo findWidgetInfo(int appWidgetId,@NonNull String appWidgetProvider) {
        List<NewsWidgetInfo> list = getWidgetInfos();
        for(int i = 0, n = list.size(); i < n; i ++){
            NewsWidgetInfo info = CollectionUtils.getOrNull(list, i);
            // Both id and provider must match here, while saveWidgetInfo matches by id alone, so
            // saving a record replaces any earlier record with that id whatever its provider.
            if (info != null && info.getAppWidgetId() == appWidgetId && appWidgetProvider.equals(info.getAppWidgetProvider())) {
                return info;
            }
        }
        return null;
    }

    @Override
    public abstract void bindService(Callback<Boolean> callback);

    @Override
    public abstract boolean bindService();

    @Override
    @Nullable
    @WorkerThread
    public List<NewsItem> loadNewsBatch(int offset, int pageSize, List<String> hotWords) {
        // Returns null here, so callers must treat null as no batch.
        return null;
    }

    @Override
    public void reportActiveWidget(String widgetName) {
        String last = getActiveStats().get(widgetName);
        // The check rests on string equality of the formatted date, so the event fires at most
        // once per widget name for each distinct value the shared date format yields.
        String current = DateUtils.dateFormat.get().format(DateUtils.toDate(TimeUtils.currentTimeMillis()));
        if(last != null && last.equals(current)){
            return;
        }
        DataMap map = DataMap.create().putNullableString("appWidgetName", widgetName);
        Analytics.onEvent(AppContext.getContext(), "info_widget_active", map);
        // The date is stored only after the event is sent, and the in-memory map and the cache are
        // updated together.
        saveActiveStat(widgetName, current);
    }

    private void saveActiveStat(String widgetName, String date){
        Map<String, String> map = getActiveStats();
        map.put(widgetName, date);
        Context context = AppContext.getContext();
        String cacheKey = "widget_active_stats-" + CollectionUtils.getCacheKeySuffix(context);
        WidgetCache.getInstance().putObject(context, cacheKey, map);
    }

    private List<NewsWidgetInfo> getWidgetInfos(){
        if(widgetInfoCache != null){
            return widgetInfoCache;
        }
        Context context = AppContext.getContext();
        String cacheKey = "widget_infos-" + CollectionUtils.getCacheKeySuffix(context);
        String json = WidgetCache.getInstance().getString(context, cacheKey, null, true);
        // A missing or malformed JSON value yields null here, which falls through to an empty list
        // below.
        ArrayList<NewsWidgetInfo> list = (ArrayList<NewsWidgetInfo>) JsonUtils.fromJson(json, new TypeToken<ArrayList<NewsWidgetInfo>>(){}.getType());
        if(list != null){
            long current = TimeUtils.currentTimeMillis();
            //删除最后更新时间在30天前的小组件
            for(int n = list.size(), i = n - 1; i >= 0; i --){
                NewsWidgetInfo info = list.get(i);
                // 30L * 24 * 60 * 60 * 1000 is 2,592,000,000 ms, more than an int can hold, so the
                // leading 30L keeps the product in long. Example: a record last updated 31 days
                // ago differs by 2,678,400,000 ms and is removed. Pruning changes only the
                // in-memory list until saveWidgetInfo runs with refresh true.
                if(current - info.getLastUpdateTime() > 30L * 24 * 60 * 60 * 1000L){
                    list.remove(i);
                }
            }
        }
        if(list == null){
            list = new ArrayList<>();
        }
        // The list is cached even when empty, so later calls in this process never reread storage.
        widgetInfoCache = list;
        return widgetInfoCache;
    }

    @Override
    public void saveWidgetInfo(NewsWidgetInfo newsWidgetInfo, boolean refresh) {
        if(newsWidgetInfo == null){
            return;
        }
        List<NewsWidgetInfo> list = getWidgetInfos();
        NewsWidgetInfo findInfo = null;
        for(int i = 0, n = list.size(); i < n; i ++){
            NewsWidgetInfo info = CollectionUtils.getOrNull(list, i);
            // Matches on appWidgetId only and stops at the first hit, so at most one earlier
            // record is removed.
            if(info != null && info.getAppWidgetId() == newsWidgetInfo.getAppWidgetId()){
                findInfo = info;
                break;
            }
        }
        if(findInfo != null){
            list.remove(findInfo);
        }
        // The new record goes to the end, so list order follows save order rather than widget id.
        list.add(newsWidgetInfo);

        // With refresh false the change lives only in memory. With true the whole list is written,
        // including any pruning done on load.
        if(refresh){
            Context context = AppContext.getContext();
            String cacheKey = "widget_infos-" + CollectionUtils.getCacheKeySuffix(context);
            WidgetCache.getInstance().putObject(context, cacheKey, list);
        }
    }

    @Override
    public void handleIntent(@Nullable Intent intent, boolean isSingleTop) {
    }

    /** The daily stats when the widget manager is not supported (the search home reports through it too). */
    private final StatsInfo statsInfo = new StatsInfo();

    @Override
    public StatsInfo getStatsInfo() {
        return statsInfo;
    }

    @Override
    public void updateWidgetState(int appWidgetId, String appWidgetProvider, int status, String statsFrom) {}

    protected final void saveNewsData(List<NewsItem> newsList){
        // Keeps the caller's list object itself, so later changes to that list show up in
        // getNewsData.
        this.newsCache = newsList;
        // Uses the fixed key news_data with no suffix, unlike the widget-info and stats keys.
        WidgetCache.getInstance().putObject(
                AppContext.getContext(), "news_data", this.newsCache);
    }

    @NonNull
    protected final List<NewsItem> getNewsData(){
        if(newsCache != null){
            return newsCache;
        }
        String json = WidgetCache.getInstance().getString(
                AppContext.getContext(), "news_data", null, true);
        ArrayList<NewsItem> newsData = (ArrayList<NewsItem>) JsonUtils.fromJson(json,
                new TypeToken<ArrayList<NewsItem>>(){}.getType());
        Logger.debugFormat(logTag, "getNewsData list:%s", newsData);
        if(newsData != null){
            // Removes, from the end backward, every item whose getData() is null, so only items
            // carrying a payload remain.
            for(int n = newsData.size(), i = n - 1; i >= 0; i --){
                NewsItem newsItem = newsData.get(i);
                if(newsItem.getData() == null){
                    newsData.remove(i);
                }
            }
        }
        if(newsData == null){
            newsData = new ArrayList<>();
        }
        // An empty result is cached too, so storage is read at most once until saveNewsData
        // replaces the cache.
        newsCache = newsData;
        return newsCache;
    }

    @Override
    public boolean tryShowGuideDialog(Activity activity, String from, Runnable callback) {
        // Returns false without showing anything and without running callback.
        return false;
    }
}
