/*
 * Lets a PendingIntent carry any target intent by going through this receiver.
 * createTransferPendingIntent packs an InfoBroadcastBuilder as JSON, with its extras bundle sent
 * separately, into an explicit TRANSFER broadcast. When that broadcast fires, onReceive rebuilds
 * the builder, hands the extras back and dispatchTransfer sends the target intent. A second action
 * shows a toast after a widget is added.
 */
package com.smart.system.infostream;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.log.Logger;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.JsonUtils;

public class InfoBroadcastReceiver extends BroadcastReceiver {
    public static PendingIntent createTransferPendingIntent(Context context, InfoBroadcastBuilder builder) {
        Intent intent = new Intent("com.smart.system.info.TRANSFER");
        // Setting both the receiver class and the app's own package makes the TRANSFER broadcast
        // explicit, addressed only to this receiver.
        intent.setClass(context, InfoBroadcastReceiver.class);
        String json = JsonUtils.toJson(builder);
        intent.putExtra("transfer", json);
        intent.setPackage(context.getPackageName());
        // The extras bundle travels as its own extra. After parsing the JSON, onReceive returns it
        // to the builder through applyExtras.
        Bundle bundle = builder.extras;
        if (bundle != null) {
            intent.putExtra("extras", bundle);
        }
        // FLAG_IMMUTABLE is only added from API 23 (M) upward.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }

        // A fresh request code on each call keeps PendingIntents with the same action and class
        // apart. Otherwise FLAG_UPDATE_CURRENT would overwrite an earlier one's transfer JSON.
        return PendingIntent.getBroadcast(context, View.generateViewId(), intent, flag);
    }

    private void dispatchTransfer(Context context, InfoBroadcastBuilder builder) {
        Intent intent = new Intent(builder.action);
        intent.setClassName(context, builder.className);
        intent.setPackage(builder.packageName);
        Bundle bundle = builder.extras;
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Only the "broadcast" type is sent. For any other type the intent is built and dropped.
        if ("broadcast".equals(builder.type)) {
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Logger.debugEnabled) {
            Logger.debugFormat(TAG, "onReceive %s", CollectionUtils.intentToString(intent));
        }
        if (intent == null) return;
        Logger.debugFormat(TAG, "onReceive %s", intent.getAction());
        String action = intent.getAction();
        if ("com.smart.system.info.TRANSFER".equals(action)) {
            String json = intent.getStringExtra("transfer");
            InfoBroadcastBuilder builder = JsonUtils.fromJson(json, InfoBroadcastBuilder.class);
            Logger.debugFormat(TAG, "onReceive %s", builder);
            if (builder != null) {
                builder.applyExtras(intent.getBundleExtra("extras"));
                dispatchTransfer(context, builder);
            }
        } else if ("com.smart.system.info.ADD_APPWIDGET_CALLBACK".equals(action)) {
            String widgetName = intent.getStringExtra("widgetName");
            // The toast text is the widget name, or nothing when absent, followed by a fixed
            // suffix.
            String tip = (widgetName != null ? widgetName : "") + "添加成功";
            Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
        }
    }

    private final String TAG = "InfoBroadcastReceiver";
}
