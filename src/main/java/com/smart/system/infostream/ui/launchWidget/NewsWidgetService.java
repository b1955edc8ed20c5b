/*
 * Contract of the widget service that AbstractNewsWidgetService.getInstance returns. It covers
 * service binding, looking up and saving per-widget records, active and state reporting,
 * synchronous and asynchronous news and hot-info loading, stats access, a guide dialog and intent
 * handling.
 */
package com.smart.system.infostream.ui.launchWidget;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.search.data.HotInfo;
import stats.StatsInfo;

import java.util.List;

public interface NewsWidgetService {

    boolean isLaunchSupported();


    boolean isPinSupported();

    /**
     * 绑定服务
     */
    boolean bindService();

    /**
     * 绑定服务
     */
    void bindService(Callback<Boolean> callback);

    /**
     * 报告活跃数据
     */
    void reportActiveWidget(String widgetName);

    /**
     * 根据appWidgetId和appWidgetProvider查找对应是否存在
     */
    NewsWidgetInfo findWidgetInfo(int appWidgetId, String appWidgetProvider);

    /**
     * In the base class, refresh false keeps the change in memory only, and true also persists the
     * whole record list.
     */
    void saveWidgetInfo(NewsWidgetInfo newsWidgetInfo, boolean refresh);

    /**
     * 更新小部件状态
     */
    void updateWidgetState(int appWidgetId, String appWidgetProvider, int status, String statsFrom);

    /**
     * The base class returns false and shows nothing.
     */
    boolean tryShowGuideDialog(Activity activity, String from, Runnable callback);

    /**
     * 根据热词获取新闻数据
     */
    List<HotInfo> getHotInfoList(String scene, int maxCount);

    List<NewsItem> loadNewsBatch(int offset, int pageSize, List<String> hotWords);
    boolean isNewsEnabled();
    StatsInfo getStatsInfo();

    void getDataAsync(String scene, int appWidgetId, int count, List<String> exclusionIds, Callback<List<NewsItem>> callback);

    /**
     * 获取热点信息列表
     */
    void getHotInfosAsync(String from, int batchSize, @NonNull Callback<List<HotInfo>> callback);

    void handleIntent(Intent intent, boolean isSingleTop);
}
