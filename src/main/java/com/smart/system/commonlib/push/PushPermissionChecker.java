package com.smart.system.commonlib.push;

import android.app.NotificationManager;
import android.content.Context;

/** Whether the user lets the app post notifications (the pushes show as notifications). */
public class PushPermissionChecker {

    public static boolean isEnabled(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        return manager != null && manager.areNotificationsEnabled();
    }

    public static boolean isAllowed(Context context) {
        return isEnabled(context);
    }

    public static boolean hasPermission(Context context) {
        return isEnabled(context);
    }

    public static boolean isNotificationEnabled(Context context) {
        return isEnabled(context);
    }
}
