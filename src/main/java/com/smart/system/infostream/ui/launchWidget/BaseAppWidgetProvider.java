/*
 * Base app-widget provider that fills RemoteViews for news items, builds the PendingIntents behind
 * widget taps (open a news item, search, refresh, retry) and pushes finished views to the
 * AppWidgetManager. viewHashes records, per widget id, the hex hash of the last RemoteViews
 * pushed, and asynchronous work (image loads, the hourly hot-word refresh) compares against it so
 * a stale RemoteViews never overwrites a newer one. onReceive sends the custom update action to
 * updateWidgets with the binding check on, sends the news-update action to onNewsUpdate, and
 * passes everything else to the platform. updateWidget and onNewsUpdate have empty bodies here.
 */
package com.smart.system.infostream.ui.launchWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.ThreadUtils2;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoBroadcastBuilder;
import com.smart.system.infostream.InfoBroadcastReceiver;
import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.commonlib.analysis.DataMap;

import app.channel.InfoNewsUtils;
import app.log.Logger;
import image.ImageLoader;
import scheduler.ScheduledTask;
import scheduler.TaskScheduler;
import analytics.Analytics;

import java.util.HashMap;

/**
 * widget的基类，相关的定义和通用的逻辑
 */
public class BaseAppWidgetProvider extends AppWidgetProvider {

    /**
     * Class simple name plus this instance's hash in hex, so log lines from separate provider
     * instances can be told apart.
     */
    protected final String logTag = getClass().getSimpleName() + "_" + Integer.toHexString(hashCode());
    /**
     * Key is the widget id as a decimal string, value is Integer.toHexString of the hashCode of
     * the RemoteViews last passed to updateViewIfBound; for example widget 42 maps "42" to the hex
     * hash of its current views. Held per provider instance.
     */
    protected HashMap<String, String> viewHashes = new HashMap<>();

    /**
     * Looked up on first use: the system may create a provider before the app's context is set up
     * (a test environment lists the manifest's receivers before the app starts).
     */
    private AppWidgetManager appWidgetManager;

    /**
     * Cached after the first call, so every later caller shares one manager.
     */
    protected final AppWidgetManager appWidgetManager() {
        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(AppContext.getContext());
        }
        return appWidgetManager;
    }

    /**
     * Supplies a callback that refreshes one widget's hot word and then schedules itself again,
     * forming an hourly chain per widget that ends once the widget is gone or its views are
     * replaced.
     */
    public class HotWordRefreshRunnable implements DataSupplier {
        private final int widgetId;
        private final String widgetKeyPrefix;
        private final RemoteViews views;

        public HotWordRefreshRunnable(int widgetId, String widgetKeyPrefix, RemoteViews views) {
            this.widgetId = widgetId;
            this.widgetKeyPrefix = widgetKeyPrefix;
            this.views = views;
        }

        /**
         * Stops the chain without rescheduling when either check fails; otherwise refreshes, then
         * books the next run.
         */
        private void refresh() {
            AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager().getAppWidgetInfo(widgetId);
            if (appWidgetProviderInfo == null) {
                if (Logger.isEnabled()) {
                    Logger.debugFormat(logTag, "HotWordRefreshRunnable.call appWidgetProviderInfo is null, Widget[%d] 可能已经被移除", widgetId);
                }
                return;
            }

            // Null when the widget was never bound; the equals test below is then false and the
            // refresh stops.
            String viewHashCode = viewHashes.get(String.valueOf(widgetId));

            String remoteViewsHashCode = Integer.toHexString(views.hashCode());
            // The captured views must still be the ones last pushed for this widget, or the
            // refresh would write onto a replaced layout.
            if (!remoteViewsHashCode.equals(viewHashCode)) {
                Logger.debugFormat(logTag, "HotWordRefreshRunnable.call appWidgetId[%d] 与RemoteViews 不是绑定的", widgetId);
                return;
            }
            refreshHotWord("refreshHotWord", views, widgetId);

            // 3600 * 1000 = 3,600,000 ms, so the next run is one hour from now.
            long scheduleTime = TimeUtils.now() + 3600 * 1000;
            // Task key combines prefix and id, e.g. prefix "hw_" and widget 7 give "hw_7", so each
            // widget has its own task key.
            String key = widgetKeyPrefix + widgetId;
            TaskScheduler.getInstance().schedule(new ScheduledTask(key, scheduleTime), refreshCallback);
        }

        /**
         * Invoked by TaskScheduler when the scheduled task fires, which re-enters refresh and
         * keeps the chain going.
         */
        final Callback<ScheduledTask> refreshCallback = new Callback<ScheduledTask>() {
            @Override
            public void call(ScheduledTask task) {
                refresh();
            }
        };

        @Override
        public Callback<ScheduledTask> getDataSource() {
            return refreshCallback;
        }
    }

    private void refreshHotWord(String tag, RemoteViews views, int widgetId) {

    }

    /**
     * Returns null when InfoNewsUtils builds no intent, and the caller then leaves the click
     * unset. A fresh View.generateViewId() request code keeps each item's PendingIntent separate,
     * since the system treats intents differing only in extras as the same PendingIntent.
     */
    protected PendingIntent createNewsIntent(Context context, NewsItem itemBean, int appWidgetId, int appWidgetNewsIndex, String appWidgetName, String appWidgetProviderName) {
        Intent intent = InfoNewsUtils.buildWidgetOpenIntent(itemBean.getNewsBean(), appWidgetId, appWidgetName, appWidgetProviderName, "news");
        if (intent != null) {
            intent.putExtra("widgetNewsIndex", appWidgetNewsIndex);
            intent.putExtra("widgetId", appWidgetId);
            intent.putExtra("widgetName", appWidgetName);

            return PendingIntent.getActivity(
                    context, View.generateViewId(), intent, PendingIntent.FLAG_IMMUTABLE);
        }
        return null;
    }

    /**
     * Click target, title and video tag are set synchronously on the given views; the caller must
     * still push them. The image arrives later and is pushed through updateViewIfBound with the
     * check on, so it is dropped if these views are no longer the ones bound to widgetId.
     */
    protected void fillNewsView(RemoteViews views, int widgetId, NewsItem itemBean, WidgetRemoteBinder containerView, int appWidgetNewsIndex, String appWidgetName, String appWidgetProviderName) {
        Context context = AppContext.getContext();
        InfoStreamNewsBean bean = itemBean.getNewsBean();

        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "fillNewsView: %s", bean);
        }

        PendingIntent newsIntent = createNewsIntent(context, itemBean, widgetId, appWidgetNewsIndex, appWidgetName, appWidgetProviderName);
        if (newsIntent != null) {
            views.setOnClickPendingIntent(containerView.containerId, newsIntent);
        }

        views.setTextViewText(containerView.titleId, bean.getTitle());
        // The tag view is shown only for video news and hidden with GONE otherwise, so reused
        // views never keep a stale tag.
        if (InfoNewsUtils.isVideoNews(bean)) {
            views.setViewVisibility(containerView.tagId, View.VISIBLE);
        } else {
            views.setViewVisibility(containerView.tagId, View.GONE);
        }

        String url = CollectionUtils.get(bean.getImageUrls(), 0);
        // Without a first image URL no load starts and the image view keeps whatever it already
        // shows.
        if (!TextUtils.isEmpty(url)) {
            final int itemImgWidth = context.getResources().getDimensionPixelSize(R.dimen.smart_info_newswidget_img_width);
            final int itemImgHeight = context.getResources().getDimensionPixelSize(R.dimen.smart_info_newswidget_img_height);
            final int radiusPx = ScreenUtils.dp2px(context, 8);

            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the bitmap
            // carried across to the launcher.
            ImageLoader.with(context).asBitmap().load(url)
                    .apply(new RequestOptions()
                            .encodeQuality(80)
                            .format(DecodeFormat.PREFER_RGB_565)
                    ).into(new SimpleTarget<Bitmap>() {
                // Center-crops to the item's image dimensions, then rounds the corners by
                // radiusPx, both using Glide's bitmap pool, and pushes the result only if the
                // views are still bound.
                private void renderBitmap(Context context, Bitmap resource, int width, int height, InfoStreamNewsBean bean,
                                          String url, int radiusPx, RemoteViews views, WidgetRemoteBinder containerView, int appWidgetId) {
                    BitmapPool pool = Glide.get(context).getBitmapPool();
                    Bitmap croppedBitmap = TransformationUtils.centerCrop(pool, resource, width, height);

                    Logger.debugFormat(logTag, "onResourceReady2 [%s] 图片加载成功(w:%d, h:%d) %s",
                            bean.getTitle(), croppedBitmap.getWidth(), croppedBitmap.getHeight(), url);
                    Bitmap roundedBitmap = TransformationUtils.roundedCorners(pool, croppedBitmap, radiusPx);
                    Logger.debugFormat(logTag, "onResourceReady3 [%s] 图片加载成功(w:%d, h:%d) %s",
                            bean.getTitle(), roundedBitmap.getWidth(), roundedBitmap.getHeight(), url);
                    views.setImageViewBitmap(containerView.imageId, roundedBitmap);
                    updateViewIfBound(appWidgetId, views, true);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Logger.debugFormat(logTag, "onResourceReady1 [%s] 图片加载成功(w:%d, h:%d) %s",
                            bean.getTitle(), resource.getWidth(), resource.getHeight(), url);

                    // The crop and rounding are handed to ThreadUtils2.execute instead of being
                    // done inside the load callback.
                    ThreadUtils2.execute(() -> renderBitmap(context, resource, itemImgWidth, itemImgHeight, bean, url, radiusPx, views, containerView, widgetId));
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failure is only logged; the image view keeps its previous content and
                    // nothing is pushed.
                    super.onLoadFailed(errorDrawable);
                    Logger.debugFormat(logTag, "onLoadFailed [%s] 图片加载失败 %s",
                            bean.getTitle(), url);
                }
            });
        }

        // Fired once per fillNewsView call, whatever the image load later does.
        Analytics.onEvent(AppContext.getContext(), "info_widget_content_exp", DataMap.create());
    }

    /**
     * Explicit broadcast to cls carrying the custom update action and the ids. Request code 0 with
     * FLAG_UPDATE_CURRENT means calls for the same cls share one PendingIntent and the latest
     * widgetIds replace earlier ones.
     */
    protected PendingIntent createUpdatePendingIntent(Context context, String cls, int[] widgetIds) {
        Intent intent = new Intent();
        intent.setClassName(context, cls);
        intent.setAction("com.smart.system.infostream.appwidget.action.APPWIDGET_UPDATE");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        intent.setPackage(context.getPackageName());

        int flags;
        // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
        return pendingIntent;
    }

    /**
     * Sent through InfoBroadcastReceiver with the same update action for this single widget, so
     * tapping retry ends up in onReceive's update branch; the unique tag keeps it apart from the
     * refresh intent built below.
     */
    protected PendingIntent createRetryPendingIntent(Context context, String cls, int appWidgetId) {
        InfoBroadcastBuilder broadcastBuilder = new InfoBroadcastBuilder();
        broadcastBuilder.setType("broadcast");
        broadcastBuilder.setClassName(cls);
        broadcastBuilder.setAction("com.smart.system.infostream.appwidget.action.APPWIDGET_UPDATE");
        broadcastBuilder.setPackageName(context.getPackageName());
        broadcastBuilder.setUniqueTag(cls + "_加载失败点击重试");
        Bundle extra = new Bundle();
        extra.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        broadcastBuilder.setExtras(extra);

        return InfoBroadcastReceiver.createTransferPendingIntent(context, broadcastBuilder);
    }

    protected PendingIntent createSearchPendingIntent(String hotWord, String from) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(ChannelType.getAppInfo().getScheme()
                + "://internal/search?from="
                + from + "&from2=searchBtn&hotWord=" + CollectionUtils.encode(hotWord)));
        intent.putExtra("execSearch", true);
        intent.putExtra("hotWord", hotWord);

        return PendingIntent.getActivity(
                AppContext.getContext(), View.generateViewId(), intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Same broadcast as the retry intent but without a unique tag.
     */
    protected PendingIntent createRefreshPendingIntent(Context context, String cls, int appWidgetId) {
        InfoBroadcastBuilder broadcastBuilder = new InfoBroadcastBuilder();
        broadcastBuilder.setType("broadcast");
        broadcastBuilder.setClassName(cls);
        broadcastBuilder.setAction("com.smart.system.infostream.appwidget.action.APPWIDGET_UPDATE");
        broadcastBuilder.setPackageName(context.getPackageName());
        Bundle extra = new Bundle();
        extra.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        broadcastBuilder.setExtras(extra);

        return InfoBroadcastReceiver.createTransferPendingIntent(context, broadcastBuilder);
    }

    /**
     * Like the search-button intent but with from2=searchBox and no hot word or execSearch extra.
     */
    protected PendingIntent createSearchBoxPendingIntent(Context context, String from) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(ChannelType.getAppInfo().getScheme()
                + "://internal/search?from=" + from + "&from2=searchBox"));
        return  PendingIntent.getActivity(
                context, View.generateViewId(), intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * A null array is ignored; otherwise each id is updated in order with the same checkBinging
     * flag.
     */
    protected void updateWidgets(Context context, int[] widgetIds, boolean checkBinging) {
        if (widgetIds == null) return;
        for (int widgetId : widgetIds) {
            Logger.debugFormat(logTag, "onUpdate %d", widgetId);
            updateWidget(context, widgetId, checkBinging);
        }
    }

    protected void updateWidget(Context context, int widgetId, boolean checkBinging) {

    }

    /**
     * With checkBinging off the views are always pushed and their hash recorded, making them the
     * bound views for this widget. With it on, they are pushed only when their hash equals the
     * recorded one; e.g. recorded "a1" and views hashing to "b2" return without any update.
     */
    protected final void updateViewIfBound(int appWidgetId, RemoteViews remoteViews, boolean checkBinging) {
        String remoteViewsHashCode = Integer.toHexString(remoteViews.hashCode());
        String key = String.valueOf(appWidgetId);
        if (checkBinging) {
            String viewHashCode = viewHashes.get(key);
            if (!remoteViewsHashCode.equals(viewHashCode)) {
                if (Logger.debugEnabled) {
                    Logger.debugFormat(logTag, "updateAppWidget checkBinging return remoteViewsHashCode:%s, key:%s", remoteViewsHashCode, key);
                }
                return;
            }
        }
        // On the checked path the stored value is unchanged, since it already equals the new hash.
        viewHashes.put(key, remoteViewsHashCode);
        appWidgetManager().updateAppWidget(appWidgetId, remoteViews);
    }

    public void onNewsUpdate(int appWidgetNewsIndex, String newsId, int widgetId, String widgetName) {

    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Logger.isEnabled()) {
            Logger.debugFormat(logTag, "onReceive %s", CollectionUtils.toDebugString(intent));
        }

        String action = intent.getAction();
        // Broadcasts from createUpdatePendingIntent, createRetryPendingIntent and
        // createRefreshPendingIntent all use this action and land here with the binding check on.
        if ("com.smart.system.infostream.appwidget.action.APPWIDGET_UPDATE".equals(action)) {
            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            updateWidgets(context, appWidgetIds, true);
        } else if ("com.smart.system.infostream.appwidget.action.APPWIDGET_UPDATE_NEWS".equals(action)) {
            int appWidgetNewsIndex = intent.getIntExtra("appWidgetNewsIndex", -1);
            String newsId = intent.getStringExtra("newsId");
            // -1 stands in for an absent index or widget id; onNewsUpdate receives it unchanged.
            int widgetId = intent.getIntExtra("appWidgetId", -1);
            String widgetName = intent.getStringExtra("appWidgetName");

            onNewsUpdate(appWidgetNewsIndex, newsId, widgetId, widgetName);
        } else {
            // Standard widget actions go to AppWidgetProvider, which dispatches to its callbacks
            // such as onUpdate.
            super.onReceive(context, intent);
        }
    }
}
