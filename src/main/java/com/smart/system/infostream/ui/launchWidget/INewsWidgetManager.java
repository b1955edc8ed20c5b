/*
 * Declares the contract for managing news widgets: loading news items and hot search entries
 * either synchronously or through callbacks, refreshing widgets and saving their info, handling
 * news clicks, remembering whether the user confirmed a dialog, binding a service, and recording
 * activity stats.
 */
package com.smart.system.infostream.ui.launchWidget;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.ResultCallback;
import com.smart.system.infostream.module.appwidget.HotListAlertHelper;
import com.smart.system.infostream.search.data.HotInfo;

import java.util.List;

public interface INewsWidgetManager {

    /**
     * get data asynchronously.
     */
    void getDataAsync(String businessKey, int appWidgetId, int count,
                      List<String> excludeNewsIds, ResultCallback<List<NewsItem>> callback);

    /**
     * get data synchronized.
     *
     * @return widget's data
     */
    List<NewsItem> getData(int appWidgetId, int count, List<String> excludeNewsIds);

    /**
     * Refreshes one widget by id; from labels the trigger, and isUserTurnChannel marks a channel
     * switch made by the user.
     */
    void refreshWidget(int appWidgetId, String from, boolean isUserTurnChannel);

    /**
     * 根据intent刷新widget.
     */
    void refreshWidget(Intent intent, boolean isUserTurnChannel);

    /**
     * update widget info
     *
     * @param saveToDb true - store the info to db
     */
    void updateWidgetInfo(NewsWidgetInfo newsWidgetInfo, boolean saveToDb);

    NewsWidgetInfo getWidgetInfo(int appWidgetId, String appWidgetProvider);

    /**
     * widget新闻点击时的处理
     *
     * @param appWidgetId 此参数Android原生自带的widgetId
     */
    void processWidgetNewsClicked(int appWidgetId, String widgetName, int position, String newsId);

    /**
     * 是否用户同意了弹框
     */
    boolean isUserAlreadyConfirm();

    /**
     * 设置用户同意弹框
     */
    void setUserAlreadyConfirm(boolean confirm);

    HotListAlertHelper getHotListAlertHelper();

    /**
     * Callback form of binding; the result arrives later as a Boolean instead of being returned.
     */
    void bindService(ResultCallback<Boolean> bindServiceCallback);

    /**
     * Blocking form of binding that returns its outcome directly.
     */
    boolean bindService();

    /**
     * Reports the binding outcome without starting a new bind.
     */
    boolean isBindServiceSuccess();

    List<HotInfo> getHotInfos(String businessKey, int count);

    /**
     * Callback is marked NonNull, so callers must always supply one.
     */
    void getHotInfosAsync(String businessKey, int count, @NonNull ResultCallback<List<HotInfo>> callback);

    boolean isSearchEnabled();

    /**
     * Takes a Runnable alongside the activity and returns a boolean.
     */
    boolean showNewsWidgetAlert(Activity activity, String from, Runnable runnable);

    void statsWidgetActive(String from);
}
