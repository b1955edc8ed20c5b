/*
 * Decides when to prompt the user to turn notifications on, based on how many times the prompt was
 * answered and the alive-day count at the last answer. maybeShowDialog checks the system setting,
 * then the stored counts, and shows the dialog through DialogHelper. The dialog's button callbacks
 * record the answer, persist it with PrefsHelper and report an analytics event. The counts are
 * loaded once into a static cache and updated in place.
 */
package com.smart.app.jijia.xin.todayBigLook.ui;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.smart.app.jijia.xin.todayBigLook.MyApplication;
import com.smart.system.commonlib.analysis.DataMap;

import analytics.Analytics;
import time.AliveDaysProvider;
import callback.SimpleDialogCallback;
import dialog.DialogHelper;
import util.AppLogger;
import app.startup.PrefsHelper;

public class NotificationDialogHelper {
    /**
     * Loaded lazily by getDialogTimes and mutated by recordDialogShown; the same object is written
     * back to preferences.
     */
    private static NotificationDialogTimes timesCache;


    public interface DialogResultCallback {
        /*
         @param times 显示对话框累计次数，次数刚好为3的时候， 表示第3次显示对话框，且点击了“去设置”
        */
        void onPositiveClick(int times);
    }


    /**
     * Returns true only when the dialog is shown. Schedule: first prompt once aliveDays reaches 4;
     * second when the gap to the last answer's aliveDays exceeds 3; later ones when it exceeds 7.
     * Example: one answer at day 5 shows again at day 9 (gap 4) but not at day 8 (gap 3). The
     * count grows only in the button callbacks below, not when the dialog is shown.
     */
    public static boolean maybeShowDialog(Activity activity, DialogResultCallback callback) {
        boolean notificationsEnabled = notificationsEnabled();
        if (AppLogger.debugEnabled) {
            AppLogger.info("NotificationSettings", "check areNotificationsEnabled:" + notificationsEnabled);
        }
        if (!notificationsEnabled) {
            NotificationDialogTimes times = getDialogTimes();
            long curTime = System.currentTimeMillis();
            if (AppLogger.debugEnabled) {
                AppLogger.info("NotificationSettings", "check dialogTimes:" + times + ", curTime:" + curTime);
            }
            int aliveDays = AliveDaysProvider.getAliveDays();
            if (times.times == 0) {
                if (AppLogger.debugEnabled) {
                    AppLogger.info("NotificationSettings", "check aliveDays:" + aliveDays);
                }
                if (aliveDays >= 4) {
                    showDialog(activity, aliveDays, callback);
                    return true;
                } else {
                    return false;
                }


            }

            if (times.times == 1) {
                // Math.abs counts the gap in either direction, so an aliveDays below the stored
                // value also qualifies once far enough away.
                if (Math.abs(aliveDays - times.aliveDaysOfLastShowDialog) > 3) {
                    showDialog(activity, aliveDays, callback);
                    return true;

                } else {
                    return false;
                }
            }

            // From the second answer on, the gap must exceed 7 days.
            if (times.times == 2) {
                if (Math.abs(aliveDays - times.aliveDaysOfLastShowDialog) > 7) {
                    showDialog(activity, aliveDays, callback);
                    return true;

                } else {
                    return false;
                }
            }

            // Same 7-day rule for three or more answers; a negative stored count matches no branch
            // and falls through to false.
            if (times.times >= 3) {
                if (Math.abs(aliveDays - times.aliveDaysOfLastShowDialog) > 7) {
                    showDialog(activity, aliveDays, callback);
                    return true;

                } else {
                    return false;
                }
            }


        }
        return false;
    }

    @NonNull
    private static NotificationDialogTimes getDialogTimes() {
        // On first use reads the stored record; a missing record starts at zero answers.
        if (timesCache == null) {
            NotificationDialogTimes times = PrefsHelper.getObject("notification_settings_dialog_times", NotificationDialogTimes.class);
            if (times != null) {
                timesCache = times;
            } else {
                timesCache = new NotificationDialogTimes();
            }

        }
        return timesCache;
    }

    private static NotificationDialogTimes recordDialogShown(long time, int aliveDays, Boolean gotoSettings) {
        NotificationDialogTimes times = getDialogTimes();
        times.times++;
        times.aliveDaysOfLastShowDialog = aliveDays;
        times.lastTimeMillis = time;
        // null keeps the earlier value, so a later negative answer does not clear a recorded
        // positive one.
        times.clickedGoToSettings = gotoSettings == null ? times.clickedGoToSettings : gotoSettings;
        // Persisted after every answer so the schedule survives restarts.
        PrefsHelper.putObject("notification_settings_dialog_times", times);
        return times;
    }

    public static boolean notificationsEnabled() {
        return NotificationManagerCompat.from(MyApplication.getInstance()).areNotificationsEnabled();
    }

    public static void showDialog(Activity activity, int aliveDays, DialogResultCallback callback) {
        DialogHelper.showNotificationDialog(activity, new SimpleDialogCallback() {
            @Override
            public void onNegativeClick() {
                super.onNegativeClick();

                // Negative answers still count toward the schedule.
                NotificationDialogTimes times = recordDialogShown(System.currentTimeMillis(), aliveDays, null);
                Analytics.onEvent(activity, "notification_setting_dialog", DataMap.create()
                        .putString("which", "negative")
                        .putInt("times", times.times));
            }

            @Override
            public void onPositiveClick() {
                super.onPositiveClick();

                NotificationDialogTimes times = recordDialogShown(System.currentTimeMillis(), aliveDays, true);
                Analytics.onEvent(activity, "notification_setting_dialog", DataMap.create()
                        .putString("which", "positive")
                        .putInt("times", times.times));
                // The callback receives the count including this answer.
                if (callback != null) {
                    callback.onPositiveClick(times.times);
                }
            }
        });
    }
}
