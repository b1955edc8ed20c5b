/*
 * Helpers that register an Android notification channel and turn a tapped push's PushAction into
 * an activity launch. handleCustomAction chooses the target by action type, building a detail-page
 * link through launchDetailPage when needed, and launchIntent parses the link, tags it as coming
 * from push and starts it. A failed launch or a null action falls back to the home page. hasAction
 * applies the same type rules to say whether an action carries a usable link.
 */
package com.smart.system.commonlib.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CollectionUtils;

import util.AppLogger;

public class PushUtils {

    /**
     * Does nothing below Android O (API 26), where notification channels do not exist.
     */
    public static void createChannel(String channelId, String channelName, String description, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = AppContext.getContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void handleCustomAction(Context context, @Nullable PushAction action) {
        boolean success = false;
        if (action != null) {
            int actionType = action.getType();
            // Type 1 opens a detail page, type 2 launches its scheme link, and any other type
            // launches the scheme link only when one is present.
            if (actionType == 1) {
                success = launchDetailPage(context, action);
            } else if (actionType == 2) {
                success = launchIntent(context, action.getSchemeUrl(), action);
            } else {
                if (!TextUtils.isEmpty(action.getSchemeUrl())) {
                    success = launchIntent(context, action.getSchemeUrl(), action);
                }
            }
        }
        AppLogger.log("PushUtils", "handleCustomAction success[%b] %s", success, action);
        if (!success) {
            CollectionUtils.openHomePage(context);
        }
    }

    private static boolean launchIntent(Context context, String schemeUrl, @NonNull PushAction action) {
        Intent intent = CollectionUtils.parseIntent(schemeUrl);
        if (intent != null) {
            // Clearing the component and selector leaves the intent to be resolved by its action
            // and data rather than by an explicit class named in the link.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.putExtra("commonlibFromPush", true);
            intent.putExtra("commonlibPushFlag", action.getPushFlag());
            if (schemeUrl.startsWith("smartapp://smartinfo/")) {
                intent.setPackage(context.getPackageName());//限制在本包名下面运行
            }
        }
        return CollectionUtils.startActivitySafely(context, intent);
    }

    public static boolean launchDetailPage(Context context, @NonNull PushAction action) {
        String detailUrl = action.getSchemeUrl();
        String url = action.getUrl();
        PushConfigBuilder config = PushManager.getInstance().getConfig();
        String posId = config != null ? config.getPosId() : null;
        if (!TextUtils.isEmpty(detailUrl)) {
            if (detailUrl.startsWith("smartapp://smartinfo/detail")) {
                String encodeUrl = CollectionUtils.encodeUrl(url);
                 detailUrl = detailUrl
                            .replace("__POS_ID__", posId != null ? posId : "")
                            .replace("__URL__", encodeUrl != null ? encodeUrl : "");
            }
        } else {
            if (!TextUtils.isEmpty(url)) {
                String encodeUrl = CollectionUtils.encodeUrl(url);
                detailUrl = String.format("smartapp://smartinfo/detail?pos_id=%s&url=%s", posId, encodeUrl);
            }
        }
        return launchIntent(context, detailUrl, action);
    }

    /**
     * Expects a non-null action; type 1 accepts either a plain URL or a scheme link, while every
     * other type needs a scheme link.
     */
    public static boolean hasAction(PushAction action) {
        boolean result = false;
        int actionType = action.getType();
        if (actionType == 1) {
            if (!TextUtils.isEmpty(action.getUrl()) || !TextUtils.isEmpty(action.getSchemeUrl())) {
                result = true;
            }
        }else if (actionType == 2) {
            if (!TextUtils.isEmpty(action.getSchemeUrl())) {
                result = true;
            }
        } else {
            if (!TextUtils.isEmpty(action.getSchemeUrl())) {
                result = true;
            }
        }
        return result;
    }
}
