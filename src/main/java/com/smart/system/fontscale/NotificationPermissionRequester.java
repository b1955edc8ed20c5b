package com.smart.system.fontscale;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

/** Opens the app's notification settings for a result (the app asks there, as the system may not ask again). */
public final class NotificationPermissionRequester {

    private NotificationPermissionRequester() {
    }

    public static void request(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            FontScaleUtils.openPermissionSettings(activity, true, requestCode);
        }
    }
}
