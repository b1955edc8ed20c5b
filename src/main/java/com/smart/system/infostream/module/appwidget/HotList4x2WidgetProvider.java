/*
 * Renders a 4x2 home-screen widget that lists three trending search keywords. updateWidget picks
 * one of four states by showing or hiding the skeleton, error, content and privacy layers: a
 * privacy prompt, an all-hidden layout when search or the hot list is off, an error layer with a
 * retry action, or the content layer bound to the first three items. Data arrives asynchronously
 * through getHotInfosAsync. Its callback builds the views, records them on the widget's
 * NewsWidgetInfo, and saves that info with a new update time only when enough items came back.
 */
package com.smart.system.infostream.module.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.IdRes;

import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.infostream.R;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.search.data.HotInfo;
import com.smart.system.infostream.search.data.SearchSettings;
import com.smart.system.infostream.ui.launchWidget.AbstractNewsWidgetService;
import com.smart.system.infostream.ui.launchWidget.BaseAppWidgetProvider;
import com.smart.system.infostream.ui.launchWidget.NewsWidgetInfo;
import com.smart.system.infostream.ui.launchWidget.NewsWidgetService;

import app.log.Logger;

import java.util.List;

public class HotList4x2WidgetProvider extends BaseAppWidgetProvider {
    /**
     * Fully qualified class name, used as the key for finding and saving this widget's info, as an
     * extra on the privacy launch intent, in the update intent and when reporting the active
     * widget.
     */
    public static final String providerClassName = HotList4x2WidgetProvider.class.getName();


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int widgetId : appWidgetIds) {
            Logger.debugFormat(logTag, "onUpdate %d", widgetId);
            // Each id is refreshed on its own, and the fetch inside is asynchronous, so this loop
            // ends before any data has arrived.
            updateWidget(context, widgetId, false);
        }

        // Runs once per onUpdate call, whatever the number of ids, including an empty array.
        AbstractNewsWidgetService.getInstance().reportActiveWidget(providerClassName);

    }

    /**
     * Fills the three rows from list indexes 0 to 2. It is only reached once the list holds at
     * least three entries, so for a list of ten only the first three keywords appear.
     */
    private void bindItems(Context context, int appWidgetId, RemoteViews remoteViews, List<HotInfo> list) {
        // 解析数据
        HotInfo hotInfo1 = CollectionUtils.safeGet(list, 0);
        HotInfo hotInfo2 = CollectionUtils.safeGet(list, 1);
        HotInfo hotInfo3 = CollectionUtils.safeGet(list, 2);

        bindItem(remoteViews, appWidgetId, hotInfo1, new ItemViewIds(R.id.content1, R.id.text1));
        bindItem(remoteViews, appWidgetId, hotInfo2, new ItemViewIds(R.id.content2, R.id.text2));
        bindItem(remoteViews, appWidgetId, hotInfo3, new ItemViewIds(R.id.content3, R.id.text3));

        // 整体按钮跳转
        {
            // A tap on the whole content layer opens the search box, tagged with the same source
            // string the item clicks use.
            remoteViews.setOnClickPendingIntent(R.id.layerContent, createSearchBoxPendingIntent(context, "hotList4x2"));
        }
    }

    /**
     * Shows one keyword and makes that row's container launch a search for exactly that keyword.
     */
    private void bindItem(RemoteViews remoteViews, int appWidgetId, HotInfo hotInfo, ItemViewIds viewIds) {
        remoteViews.setTextViewText(viewIds.textId, hotInfo.getKeyword());

        // 热搜按钮跳转
        {
            remoteViews.setOnClickPendingIntent(viewIds.contentId, createSearchPendingIntent(hotInfo.getKeyword(), "hotList4x2"));
        }
    }

    /**
     * Pairs a row's clickable container id with its text view id, so one bindItem serves all three
     * rows.
     */
    private static class ItemViewIds {
        @IdRes
        final int contentId;
        @IdRes
        final int textId;

        public ItemViewIds(@IdRes int contentId, @IdRes int textId) {
            this.contentId = contentId;
            this.textId = textId;
        }
    }

    @Override
    protected void updateWidget(final Context context, final int appWidgetId, boolean force) {
        // Without privacy consent no request is made; only the privacy layer is shown, with an
        // apply button that opens the app.
        if (!ChannelType.getInstance().isPrivacyAccepted()) {
            if (Logger.debugEnabled) {
                Logger.debugFormat(logTag, "updateAppWidget %d [用户没有同意隐私政策]", appWidgetId);
            }
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.smart_info_widget_hotlist_4x2);
            remoteViews.setViewVisibility(R.id.layerSkeleton, View.GONE);
            remoteViews.setViewVisibility(R.id.layerError, View.GONE);
            remoteViews.setViewVisibility(R.id.layerContent, View.GONE);
            remoteViews.setViewVisibility(R.id.layerPrivacy, View.VISIBLE);
            remoteViews.setTextViewText(R.id.appName, CommonUtils2.getAppName(context));

            // The widget id and provider name travel as extras, so the launched app can tell which
            // widget started it.
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra("appWidgetName", providerClassName);
            // A fresh request code per call keeps PendingIntents for different widgets distinct;
            // PendingIntent matching ignores extras, so a shared code would hand back an existing
            // intent with its old extras.
            int requestCode = View.generateViewId();
            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.btnApply, pendingIntent);

            updateViewIfBound(appWidgetId, remoteViews, false);
        } else {
            final boolean isSearchEnabled = SearchSettings.getInstance().isSearchEnabled();//搜索可用
            final boolean isHotListEnabled = SearchSettings.getInstance().isHotListEnabled();//热搜可用
            // If either search or the hot list is off, all four layers are hidden and the method
            // returns without fetching anything.
            if (!isSearchEnabled || !isHotListEnabled) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.smart_info_widget_hotlist_4x2);
                remoteViews.setViewVisibility(R.id.layerSkeleton, View.GONE);
                remoteViews.setViewVisibility(R.id.layerError, View.GONE);
                remoteViews.setViewVisibility(R.id.layerContent, View.GONE);
                remoteViews.setViewVisibility(R.id.layerPrivacy, View.GONE);
                updateViewIfBound(appWidgetId, remoteViews, false);
                return;
            }

            // Captured before the request, so the stored update time marks when the fetch started,
            // not when it finished.
            final long currentTime = TimeUtils.now();

            // 获取widget的信息
            final String providerClassName = HotList4x2WidgetProvider.providerClassName;
            NewsWidgetService service = AbstractNewsWidgetService.getInstance();
            // An existing record is reused so that saving updates it; otherwise a new one is made
            // here and stays unsaved until a fetch succeeds.
            NewsWidgetInfo info = service.findWidgetInfo(appWidgetId, providerClassName);
            if (Logger.debugEnabled) {
                Logger.debugFormat(logTag, "updateAppWidget appWidgetId[%d], isSearchEnabled[%s] lastWidgetInfo:%s", appWidgetId, isSearchEnabled, info);
            }
            if (info == null) {
                info = new NewsWidgetInfo(appWidgetId, providerClassName);
            }
            // Final copy for the anonymous callback, since info may be reassigned above.
            final NewsWidgetInfo currentInfo = info;

            if (Logger.debugEnabled) {
                Logger.debugFormat(logTag, "updateAppWidget appWidgetId[%d], 开始请求...", appWidgetId);
            }

            AbstractNewsWidgetService.getInstance().getHotInfosAsync(providerClassName + "fetchDataFillRemoteView",
                    appWidgetId, new Callback<List<HotInfo>>() {
                        @Override
                        public void call(List<HotInfo> list) {
                            if (Logger.debugEnabled) {
                                Logger.debugFormat(logTag, "updateAppWidget appWidgetId[%d] [请求完成] %s", appWidgetId, list);
                            }
                            // A new RemoteViews is built on every callback and recorded as the
                            // widget's views. Each update therefore carries the complete state rather
                            // than building on an earlier one.
                            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.smart_info_widget_hotlist_4x2);
                            currentInfo.setRemoteViews(remoteViews);

                            // Fewer than three items, for example two, counts as failure: the
                            // error layer is shown with a tap-to-update intent for this one id,
                            // and the record and its update time are left untouched.
                            if (CollectionUtils.size(list) < 3) {
                                remoteViews.setViewVisibility(R.id.layerSkeleton, View.GONE);
                                remoteViews.setViewVisibility(R.id.layerError, View.VISIBLE);
                                remoteViews.setViewVisibility(R.id.layerContent, View.GONE);
                                remoteViews.setViewVisibility(R.id.layerPrivacy, View.GONE);
                                // 重新加载数据
                                remoteViews.setOnClickPendingIntent(R.id.layerError, createUpdatePendingIntent(context, providerClassName, new int[]{appWidgetId}));
                            } else {
                                remoteViews.setViewVisibility(R.id.layerSkeleton, View.GONE);
                                remoteViews.setViewVisibility(R.id.layerError, View.GONE);
                                remoteViews.setViewVisibility(R.id.layerContent, View.VISIBLE);
                                remoteViews.setViewVisibility(R.id.layerPrivacy, View.GONE);
                                // 更新时间
                                currentInfo.setLastUpdateTime(currentTime);
                                AbstractNewsWidgetService.getInstance().saveWidgetInfo(currentInfo, true);

                                // Binds rows into the same RemoteViews whose visibility was just
                                // set, before it is applied below.
                                bindItems(context, appWidgetId, remoteViews, list);
                            }
                            // Both the error and success branches reach this call.
                            updateViewIfBound(appWidgetId, remoteViews, false);
                        }
                    });
        }
    }
}
