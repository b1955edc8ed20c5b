/*
 * Shows an AlertDialog once location permission has been denied permanently. The confirm button
 * first tells the callback, then opens the system's details-settings page for this app. The cancel
 * button has a null listener, so it only closes the dialog.
 */
package com.smart.sdk.weather.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Tells that the location permission was denied for good, and opens the app's settings to grant it there. */
public class PermissionDeniedDialog {
    private final Activity activity;
    private final Callback callback;

    public interface Callback {
        void onConfirm();
    }

    public PermissionDeniedDialog(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("需要定位权限")
                .setMessage("定位权限已被拒绝，请在设置中允许定位，以获取当地的天气")
                .setPositiveButton("去设置", (d, which) -> {
                    // The callback runs before the settings screen is opened, and it still runs
                    // when that screen cannot be opened.
                    callback.onConfirm();
                    try {
                        // The "package:" URI selects this app's own settings page rather than a
                        // general settings list.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName())));
                    } catch (ActivityNotFoundException ignored) {
                        // no settings screen on this device
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
