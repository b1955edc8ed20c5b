/*
 * Decides whether the font-size notification should show, then sends FontScaleService either an
 * update action carrying the current system font scale or a stop action. The switch state and the
 * chosen level come from FontScaleManager, and the other methods here just forward to it;
 * onWallpaperSet makes the manager re-read its stored config on the next call.
 */
package com.smart.system.fontscale;

import android.content.Context;
import android.content.Intent;

import com.smart.system.commonlib.AppContextHolder;

/**
 * Shows, updates or stops the ongoing font-size notification of FontScaleService, as the switch, the chosen level
 * and the system's notification permission allow.
 */
public final class NotificationHelper {
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public static NotificationHelper getNotifier() {
        return INSTANCE;
    }

    public NotificationConfig getConfig() {
        return FontScaleManager.getInstance().getConfig();
    }

    public NotificationStatus getStatus() {
        return FontScaleManager.getInstance().getNotificationStatus();
    }

    public void setNotificationEnabled(boolean enabled, boolean byUser) {
        FontScaleManager.getInstance().setNotificationEnabled(enabled, byUser);
    }

    public void onWallpaperSet() {
        FontScaleManager.getInstance().clearPendingState();
    }

    /** Shows the current system font scale in the notification, or stops it when it must not show. */
    public void updateNotification(Context context, String from) {
        NotificationStatus status = getStatus();
        // The notification shows only when the user's switch is on, a level has been saved (or the
        // status says to show without one), and the system allows the app's notifications.
        // FontScaleManager builds its status with alwaysShow false, so in practice a saved level
        // is required.
        boolean show = status.isEnabled() && (status.isAlwaysShow() || getConfig() != null)
                && FontScaleUtils.areNotificationsEnabled(context);
        FontScaleLogger.logf("NotificationHelper", "updateNotification[%s] show[%s] %s", from, show, status);
        Intent intent = new Intent(context, FontScaleService.class);
        if (show) {
            float scale = FontScaleUtils.getSystemFontScale(AppContextHolder.getContext(), 1.0f);
            intent.setAction("ACTION_UPDATE_FONT_SCALE_NOTIFICATION");
            // The scale is sent as a whole percentage: a system scale of 1.15 is sent as 115.
            intent.putExtra("fontScale", Math.round(scale * 100));
        } else {
            intent.setAction("ACTION_STOP_SERVICE");
        }
        try {
            // startService can throw, for example when the app is in the background on Android O
            // and later; the failure is only logged.
            context.startService(intent);
        } catch (RuntimeException e) {
            FontScaleLogger.logError("NotificationHelper", "startService", e);
        }
    }
}
