/*
 * Keeps the minors-mode state in one process-wide instance. The state is stored as JSON under the
 * minors_mode preference key and read lazily into a cached MmParams. Starting, quitting and
 * forgot-password requests each change the cached object and write it back; starting and quitting
 * also restart MainActivity in a fresh task. The daily prompt is gated on the stored lastDate,
 * which handleDialogChoice sets when the user answers. init runs its body once per instance and
 * ends minors mode when a forgot-password request carries an earlier date.
 */
package com.smart.app.jijia.xin.todayBigLook.minors;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.app.jijia.xin.todayBigLook.activity.MainActivity;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.JsonUtils;

import util.AppLogger;
import app.startup.PrefsHelper;

import active.ActiveEvents;

import util.ClassUtils;

public class MinorsModeManager {
    /**
     * Created eagerly, so getInstance needs no lazy setup.
     */
    private static MinorsModeManager instance = new MinorsModeManager();
    private MmParams params;
    private boolean initialized;

    private MinorsModeManager() {
    }

    public static MinorsModeManager getInstance() {
        return instance;
    }

    @NonNull
    private MmParams loadParams() {
        // Reads preferences only on first use; later calls return the same object, so every method
        // shares and mutates one MmParams. A null parse result, as when nothing is stored, yields
        // a default object: not in minors mode, no password and a count of 0.
        if (params == null) {
            MmParams mmParams = JsonUtils.fromJson(PrefsHelper.getString("minors_mode", null), MmParams.class);
            params = (mmParams == null) ? new MmParams() : mmParams;
        }

        return params;
    }

    /**
     * Static and given params explicitly because it runs later, from the dialog callback. Writing
     * lastDate makes shouldShowDialog and showDialogIfNeeded return false for the rest of that
     * date, and every answer, including a touch outside, raises dialogAutoShowCount.
     */
    private static void handleDialogChoice(MmParams params, String curDateStr, Activity activity,
                                           MinorsModeDialog.DialogChoiceListener listener, int choice) {
        params.lastDate = curDateStr;
        params.dialogAutoShowCount++;
        if (choice == 1) {
            // start minors mode
            ReadMeActivity.start(activity);
        } else if (choice == 3) {
            // do not prompt again
            params.notPrompt = true;
            ClassUtils.showToast(activity, "您可以到\"设置\"中开启青少年模式", Toast.LENGTH_LONG, null);
        }
        // Saved before the listener runs, so the listener sees the updated state.
        PrefsHelper.putString("minors_mode", JsonUtils.toJson(params));
        ActiveEvents.reportMinorsModeDialog("launch", choice);

        if (listener != null) {
            listener.onClick(choice);
        }
    }

    private String currentDateText() {
        // Today's date as text from a shared formatter; every day comparison in this class is
        // plain string equality on this value.
        return DateUtils.dateFormatHolder.get().format(DateUtils.toDate(System.currentTimeMillis()));
    }

    private void goToMain(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK discards the existing back stack, so the app restarts
        // at MainActivity in the new mode, with showSplashAd passed as false.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("showSplashAd", false);
        activity.startActivity(intent);
    }

    /**
     * Overwrites exactly three fields and persists the whole object; lastDate, notPrompt and the
     * count keep their values.
     */
    private void saveParams(String password, Boolean minorsMode, String forgotPasswordEndDate) {
        MmParams params = loadParams();
        params.password = password;
        params.minorsMode = minorsMode;
        params.forgotPasswordEndDate = forgotPasswordEndDate;
        PrefsHelper.putString("minors_mode", JsonUtils.toJson(params));
    }

    public void applyForgotPasswordQuit() {
        MmParams params = loadParams();
        // Stamps today's date, which init compares with the current date on a later start; the
        // elapsed-realtime value is only logged there.
        params.forgotPasswordEndDate = currentDateText();
        params.forgotPasswordElapsedRealtime = SystemClock.elapsedRealtime();
        PrefsHelper.putString("minors_mode", JsonUtils.toJson(params));
        AppLogger.log("MinorsModeManager", "applyQuitWhenForgotPassword " + params);
    }

    public boolean checkPassword(String password) {
        String pw = loadParams().password;
        // Null or empty input never matches, and a null stored password also fails, because equals
        // against null returns false.
        return !TextUtils.isEmpty(password) && password.equals(pw);
    }

    /**
     * Runs its body only once per instance; a later call returns at once, even if the date has
     * changed since.
     */
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        MmParams params = loadParams();
        AppLogger.log("MinorsModeManager", "init " + params);

        // Nothing to do unless minors mode is on and a forgot-password request exists.
        if (!params.minorsMode || TextUtils.isEmpty(params.forgotPasswordEndDate)) {
            return;
        }

        String curDateStr = currentDateText();
        long curElapsedRealtime = SystemClock.elapsedRealtime();
        AppLogger.log("MinorsModeManager", "init curDateStr:" + curDateStr + "，"
                + " elapsedRealtime:" + curElapsedRealtime
                + ", diffElapsedRealtime:" + Math.abs(curElapsedRealtime - params.forgotPasswordElapsedRealtime));

        // A quit request made on an earlier day takes effect now
        if (!params.forgotPasswordEndDate.equals(curDateStr)) {
            // Clears the password and the request along with the mode, so a later start needs a
            // new password; notPrompt, lastDate and the count keep their values.
            params.minorsMode = false;
            params.forgotPasswordEndDate = null;
            params.password = null;
            params.forgotPasswordElapsedRealtime = 0;
            PrefsHelper.putString("minors_mode", JsonUtils.toJson(params));
            ActiveEvents.reportMinorsModeToggle("apply_quit");
        }
    }

    public boolean isMinorsMode() {
        return loadParams().minorsMode;
    }

    public boolean quitMinorsMode(Activity activity, String password) {
        MmParams params = loadParams();
        AppLogger.log("MinorsModeManager", "quitMinorsMode " + params);

        // Repeats the check that checkPassword makes, so a wrong password changes nothing and
        // returns false.
        if (TextUtils.isEmpty(password) || !password.equals(params.password)) {
            return false;
        }

        saveParams(null, false, null);
        goToMain(activity);
        ActiveEvents.reportMinorsModeToggle("manual_quit");
        return true;
    }

    public boolean shouldShowDialog() {
        MmParams mmParams = loadParams();
        AppLogger.log("MinorsModeManager", "shouldShowMinorsModeDialog mmParams:" + mmParams);

        if (mmParams.minorsMode || mmParams.notPrompt) {
            return false;
        }

        String curDateStr = currentDateText();
        AppLogger.log("MinorsModeManager", "shouldShowMinorsModeDialog curDateStr:" + curDateStr);

        // Example: lastDate holds yesterday's text and today's text differs, so this returns true;
        // after an answer today the two are equal and it returns false.
        return !curDateStr.equals(mmParams.lastDate);
    }

    public boolean showDialogIfNeeded(Activity activity, @Nullable MinorsModeDialog.DialogChoiceListener listener, ViewGroup container) {
        MmParams params = loadParams();
        boolean minorsMode = params.minorsMode;
        if (minorsMode || params.notPrompt) {
            return false;
        }

        String curDateStr = currentDateText();
        if (curDateStr.equals(params.lastDate)) {
            return false;
        }

        AppLogger.log("MinorsModeManager", "showDialogIfNeed curDateStr:" + curDateStr);
        // The do-not-prompt button appears only after five answers have been recorded, for example
        // on the sixth showing.
        boolean autoShowHuge = params.dialogAutoShowCount >= 5;
        // params and curDateStr are captured now, so the date written as lastDate is the date the
        // dialog was scheduled, even if the user answers after midnight.
        MinorsModeDialog.showDialog(activity, autoShowHuge,
                choice -> MinorsModeManager.handleDialogChoice(params, curDateStr, activity, listener, choice), container, true);

        // true means the dialog was scheduled, not that the user has answered it.
        return true;
    }

    public void startMinorsMode(Activity activity, String password) {
        // Passing null as the end date clears any pending forgot-password request when minors mode
        // starts.
        saveParams(password, true, null);
        goToMain(activity);
        ActiveEvents.reportMinorsModeToggle("manual_start");
        AppLogger.log("MinorsModeManager", "startMinorsMode " + loadParams());
    }
}
