/*
 * Decides whether to show the renewal reminder and drives the path to the ad-free payment screen.
 * showExpirationReminder checks in order: a payment today, then a reminder already shown today. It
 * then fetches user info asynchronously, shows ExpirationDialog when expiry is near, and reports
 * true or false through the callback. showSolvolixDialog chains two fetches, user info and then
 * combo data, through nested callbacks. It starts PayAdlessActivity only when both return data and
 * the activity is still running; a null result leads to a failure dialog whose positive button
 * restarts the same chain.
 */
package solvolix;

import android.app.Activity;
import android.content.Context;

import app.log.Logger;
import app.userinfo.InfoPreferences;
import app.userinfo.ModelManager;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.infostream.R;
import com.smart.system.infostream.adless.AdlessTracker;
import com.smart.system.infostream.adless.PayAdlessActivity;

import dialoglistener.DialogCallbackAdapter;
import combo.ComboBean;
import user.UserInfoBean;
import dialog.CommonDialogs;
import dialog.ExpirationDialog;

public class SolvolixHelper {
    private static final String TAG = "SolvolixHelper";

    public static void showExpirationReminder(Activity activity, Callback<Boolean> callback) {
        // This is the time of the last combo payment. A value of 0 means none is recorded, which
        // skips the same-day check.
        long payTime = InfoPreferences.getPreferences().getLong(AppContext.getContext(), "last_pay_combo_time", 0L, true);
        Logger.debugFormat(TAG, "checkExpirationReminder \u4e0a\u6b21\u4ed8\u6b3e\u65f6\u95f4:%d", payTime);
        // A payment earlier today suppresses the reminder, so the callback gets false without any
        // fetch.
        if (payTime > 0 && SolvolixDateUtils.isSameDay(payTime)) {
            Logger.debug(TAG, "checkExpirationReminder \u4eca\u5929\u4ed8\u6b3e");
            Callback.call(callback, false);
            return;
        }

        // The stored formatted date limits the reminder to one showing per calendar day. A null
        // stored value never equals curDate, so a first run passes this check.
        String lastReminderDate = InfoPreferences.getPreferences().getString(AppContext.getContext(), "last_expiration_reminder_date", null, true);
        String curDate = DateUtils.DATE_FORMAT.get().format(DateUtils.toDate(TimeUtils.now()));
        Logger.debugFormat(TAG, "checkExpirationReminder \u5f53\u524d\u65e5\u671f:%s, \u4e0a\u6b21\u63d0\u9192\u65e5\u671f:%s", curDate, lastReminderDate);
        if (curDate.equals(lastReminderDate)) {
            Logger.debug(TAG, "checkExpirationReminder \u4eca\u5929\u5df2\u7ecf\u63d0\u9192\u8fc7\u4e86");
            Callback.call(callback, false);
            return;
        }

        ModelManager.getExtraModel().fetchUserInfoIfNeed("checkExpirationReminder", false, new Callback<UserInfoBean>() {
            @Override
            public void call(UserInfoBean userInfo) {
                Logger.debugFormat(TAG, "checkExpirationReminder \u7528\u6237\u4fe1\u606f:%s", userInfo);
                if (userInfo == null) {
                    Callback.call(callback, false);
                    return;
                }

                // The fetch may complete after the activity has finished, so the activity is
                // checked before any dialog is built.
                if (!CollectionUtils.isActivityRunning(activity)) {
                    Callback.call(callback, false);
                    return;
                }

                // This checks combo data held by the combo model, separately from the combo list
                // on userInfo that is read below.
                if (!ModelManager.getComboModel().hasCombo()) {
                    Logger.debug(TAG, "checkExpirationReminder \u6ca1\u6709\u5957\u9910\u5217\u8868\u6570\u636e\uff0c\u4e0d\u63d0\u9192\u7eed\u8d39");
                    Callback.call(callback, false);
                    return;
                }
                long maxExpirationTime = SolvolixDateUtils.findLatestExpiryTime(userInfo.getComboList());
                long curTime = TimeUtils.now();
                long diffDays = SolvolixDateUtils.diffDays(maxExpirationTime, curTime);
                Logger.debugFormat(TAG, "checkExpirationReminder \u5f53\u524d\u65f6\u95f4:%d, \u5957\u9910\u5230\u671f\u65f6\u95f4:%d, diffDays:%d", curTime, maxExpirationTime, diffDays);
                // The reminder shows only for a future expiry at most two epoch days away. An
                // expiry three days ahead gives diffDays 3 and is rejected. An expiry earlier
                // today also gives 0 but fails maxExpirationTime > curTime.
                boolean showReminder = maxExpirationTime > 0
                        && maxExpirationTime > curTime
                        && diffDays >= 0 && diffDays <= 2;
                if (!showReminder) {
                    Callback.call(callback, false);
                    return;
                }

                String dateStr = DateUtils.DATE_FORMAT.get().format(DateUtils.toDate(maxExpirationTime));
                Logger.debugFormat(TAG, "checkExpirationReminder \u5c55\u793a\u5230\u671f\u63d0\u9192\u5f39\u6846 dateStr:%s", dateStr);
                // The date is saved before the dialog appears, so the once-a-day check holds even
                // if the user never taps a button.
                InfoPreferences.getPreferences().putString(AppContext.getContext(), "last_expiration_reminder_date", curDate);
                AdlessTracker.trackReminderShow(diffDays);
                ExpirationDialog.show(activity, dateStr, new DialogCallbackAdapter() {
                    @Override
                    public void onNegative() {
                        super.onNegative();
                        Logger.debug(TAG, "checkExpirationReminder \u70b9\u51fb\u3010\u518d\u60f3\u60f3\u3011");
                        AdlessTracker.trackReminderClick(diffDays, "cancel");
                        // "Think again" writes the red-dot preference through the manager, so the
                        // ad-free entry then shows its dot.
                        SolvolixManager.getInstance().handleThinkAgain();
                    }

                    @Override
                    public void onPositive() {
                        super.onPositive();
                        Logger.debug(TAG, "");
                        AdlessTracker.trackReminderClick(diffDays, "continue");
                        // "Continue" restarts the fetch chain with scene "renew_popup", which is
                        // passed through to PayAdlessActivity.
                        showSolvolixDialog(activity, "renew_popup");
                    }
                });
                // True is reported as soon as the dialog is shown, before the user responds.
                Callback.call(callback, true);
            }
        });
    }

    /**
     * A context that is not an Activity is ignored: no dialog and no tracking event.
     */
    public static void showDialogIfActivity(Context context, String from) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            showSolvolixDialog(activity, from);
            // The show event is tracked right after the asynchronous fetch starts, not when the
            // payment screen opens.
            AdlessTracker.trackDialogShow(from);
        }
    }

    public static void showSolvolixDialog(Activity activity, String from) {
        ModelManager.getExtraModel().fetchUserInfoIfNeed("show_solvolix_dialog", false, new SolvolixDialogCallback(activity, from));
    }

    /**
     * This is the first step of the chain. It holds the activity and scene so that
     * DialogShowCallback can reach them after the combo fetch.
     */
    static class SolvolixDialogCallback extends Callback<UserInfoBean> {
        private final Activity activity;
        private final String scene;

        SolvolixDialogCallback(Activity activity, String scene) {
            this.activity = activity;
            this.scene = scene;
        }

        @Override
        public void call(UserInfoBean ui) {
            Logger.debugFormat(TAG, "", ui);
            // The running check comes before the null check, so a finished activity gets no
            // failure dialog either.
            if (!CollectionUtils.isActivityRunning(activity)) {
                Logger.debug(TAG, "showSolvolixDialog !activityIsRunning");
                return;
            }

            if (ui == null) {
                showOpenFailDialog(activity, scene);
                return;
            }

            ModelManager.getComboModel().fetchIfNeedWithCallback("show_solvolix_dialog", false, new DialogShowCallback(this));
        }

        /**
         * This is the second step. It receives combo data and reads the activity and scene through
         * the outer callback it holds.
         */
        class DialogShowCallback extends Callback<ComboBean> {
            final SolvolixDialogCallback dialogCallback;

            DialogShowCallback(SolvolixDialogCallback callback) {
                this.dialogCallback = callback;
            }

            @Override
            public void call(ComboBean solvolixPayInfo) {
                Logger.debugFormat(TAG, "", solvolixPayInfo);
                if (!CollectionUtils.isActivityRunning(dialogCallback.activity)) {
                    return;
                }

                if (solvolixPayInfo == null) {
                    showOpenFailDialog(dialogCallback.activity, dialogCallback.scene);
                    return;
                }

                // Reached only when user info and combo data are both non-null and the activity is
                // still running.
                PayAdlessActivity.start(dialogCallback.activity, dialogCallback.scene);
            }
        }
    }

    static void showOpenFailDialog(Activity activity, String from) {
        // The positive action retries the whole chain from the user-info fetch, so each new
        // failure can show this dialog again.
        CommonDialogs.show(activity, "", "", "", R.drawable.smart_info_solvolix_img_open_fail, new DialogCallbackAdapter() {
            @Override
            public void onPositive() {
                showSolvolixDialog(activity, from);
            }
        });
    }
}
