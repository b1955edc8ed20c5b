/*
 * An app widget provider whose widgets each get a layout whose root view, when tapped, opens the
 * app's font-scale page with the source marked "font1x1". Only onUpdate changes widgets; the other
 * lifecycle callbacks log and defer to the superclass.
 */
package com.smart.system.fontscale;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

public class FontScaleWidgetProvider extends AppWidgetProvider {
    private final String tag = "FontScaleWidgetProvider-" + Integer.toHexString(hashCode());


    void updateWidget(Context context, AppWidgetManager manager, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.fontscale_widget_fontscale);
        String scheme = FontScaleUtils.getAppScheme();
        Intent intent = new Intent();
        String uriStr = scheme + "://internal/fontscale?from=font1x1";
        intent.setData(Uri.parse(uriStr));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, View.generateViewId(), intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent);
        // updateAppWidget replaces the widget's whole view tree with this layout.
        manager.updateAppWidget(appWidgetId, remoteViews);

    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        FontScaleLogger.logf(tag, "onAppWidgetOptionsChanged appWidgetId[%d]", appWidgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        FontScaleLogger.log(tag, "onDeleted");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        FontScaleLogger.log(tag, "onDisabled");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        FontScaleLogger.log(tag, "onEnabled");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        FontScaleLogger.log(tag, "onUpdate");
        // Every id gets the same content; an empty array changes nothing.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public IBinder peekService(Context myContext, Intent service) {
        FontScaleLogger.log(tag, "peekService");
        return super.peekService(myContext, service);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches widget broadcasts to onUpdate, onDeleted and the other
        // callbacks above.
        super.onReceive(context, intent);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }
}
