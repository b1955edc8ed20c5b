/*
 * Decides when to prompt the user to turn on news and weather push notifications, and shows that
 * prompt. Screens report triggers through the notify and onDetail methods, which only record them
 * in the singleton's fields. A later showDialogIfNeed call picks one reason from those triggers
 * and checks the app's alive days, the stored subscription state, the dismiss count and the days
 * since the last prompt. If all checks pass, it shows either the switch dialog or a
 * notification-settings guide, then clears the triggers. The user's choices are kept in an
 * AdEventParams record stored in prefs under "subscription_prefs_params" and cached in memory
 * after the first read, and show and click events are sent to Analytics.
 */
package com.smart.app.jijia.xin.todayBigLook.subscribe;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.smart.app.jijia.xin.todayBigLook.MyApplication;
import com.smart.app.jijia.xin.todayBigLook.databinding.AppSubscriptionDialogBinding;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.commonlib.push.PushManager;
import com.smart.system.commonlib.push.PushOptionsSwitchStateManager;
import com.smart.system.commonlib.push.PushPermissionChecker;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.uikit.dialog.CustomViewDialog;

import util.AppLogger;
import app.startup.PrefsHelper;

import analytics.Analytics;

import dialog.DialogHelper;

import callback.DialogCallback;

import bean.AdEventParams;

/**
 * One process-wide instance; its trigger fields stay set from one showDialogIfNeed call to the
 * next, and every call clears them.
 */
public class SubscribeManager {

    /**
     * Unlike the other triggers, this is reset only after a dialog is actually shown, so detail
     * starts keep adding up across calls that show nothing.
     */
    private int mStartDetailActivityCount = 0;
    /**
     * Lowest-priority trigger; it is checked only when no push, weather or detail trigger is set,
     * and each showDialogIfNeed call clears it.
     */
    private boolean fontScaleSetSuccess;
    private boolean mStartWeatherActivity;
    /**
     * This and flag must both be non-null for the "clickPush" reason; they are also passed on as
     * the "from" and "flag" analytics values.
     */
    private String pushLandingPageFrom;
    private String flag;

    private SubscribeManager() {
    }

    public static SubscribeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the JVM creates the
     * instance lazily and exactly once.
     */
    private static class SingletonHolder {
        private static final SubscribeManager INSTANCE = new SubscribeManager();
    }

    public void onDetailActivityStarted() {
        if (AppLogger.enabled) {
            AppLogger.debug("SubscriptionManager", "notifyStartWeatherActivity ");
        }
        ++mStartDetailActivityCount;
    }

    /**
     * The values are only stored here; a second call before showDialogIfNeed replaces the first
     * pair.
     */
    public void notifyStartPushActivity(Activity activity, String pushLandingPageFrom, String flag) {
        if (AppLogger.enabled) {
            AppLogger.debugFormat("SubscriptionManager", "notifyStartPushActivity pushLandingPageFrom:%s, flag:%s",
                pushLandingPageFrom, flag);
        }
        this.pushLandingPageFrom = pushLandingPageFrom;
        this.flag = flag;

    }

    public void notifyStartWeatherActivity() {
        if (AppLogger.enabled) {
            AppLogger.debug("SubscriptionManager", "notifyStartWeatherActivity ");
        }
        mStartWeatherActivity = true;
    }

    /**
     * Setting subscribed makes showDialogIfNeed skip the prompt from then on; it writes through
     * the cached record, so memory and prefs stay the same.
     */
    void disableAlerts() {
        AdEventParams subscriptionPrefsBean = getSubscriptionPrefsBean();
        subscriptionPrefsBean.subscribed = true;
        PrefsHelper.putObject("subscription_prefs_params", subscriptionPrefsBean);
    }

    /**
     * Builds the switch dialog from the binding, shows it, logs the show event and wires both
     * buttons; callback may be null.
     */
    public void showSubscriptionDialog(Activity activity, String alertReason, String from, String flag, DialogCallback callback) {
        AppSubscriptionDialogBinding binding = AppSubscriptionDialogBinding.inflate(LayoutInflater.from(activity));
        int buttonColor = 0xFFEA3636;
        // Opaque red fill with the largest possible corner radius for the confirm button.
        DrawableCreater.with(activity)
            .radius(Integer.MAX_VALUE)
            .solidColor(buttonColor)
            .applyTo(binding.btnOk);

        DrawableCreater.with(activity)
            .radiusDp(16)
            .solidColor(Color.WHITE)
            .applyTo(binding.panel);

        binding.itemNews.setVisibility(View.VISIBLE);

        // Because it cannot be cancelled and ignores outside touches, back presses and taps
        // outside don't close it; the two buttons do.
        CustomViewDialog dialog = new CustomViewDialog.Builder(activity)
            .setContentView(binding.getRoot())
            .setCancelable(false)
            .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
            .setCanceledOnTouchOutside(false)
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            })
            .build();
        dialog.show();

        Analytics.onEvent(activity, "ms_guide_popup_show",
            DataMap.create()
                .putNullableString("dialogType", "subscription")
                .putNullableString("alertReason", alertReason)
                .putNullableString("from", from)
                .putNullableString("flag", flag));

        binding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                boolean newsEnabled = binding.switchNews.isChecked();
                boolean weatherEnabled = binding.switchWeather.isChecked();

                PushManager pushManager = PushManager.getInstance();
                PushOptionsSwitchStateManager switchStateManager = pushManager
                    .getSwitchStateManager();
                // Only switches the user left on are written as true; an unchecked switch does not
                // turn existing push states off.
                if (newsEnabled) {
                    switchStateManager.setSwitchStates(PushOptionsSwitchStateManager.SCENE_NOTI_KEYS, true);
                }

                if (weatherEnabled) {
                    switchStateManager.setSwitchStates(PushOptionsSwitchStateManager.WEATHER_NOTI_KEYS, true);
                }

                // With both switches off nothing is uploaded, the user is not marked subscribed
                // and the dismiss count stays the same, so a later prompt is still possible.
                boolean needUpload = weatherEnabled || newsEnabled;
                if (needUpload) {
                    switchStateManager.uploadChangedStates("dialog");

                    disableAlerts();
                }

                // The analytics label comes from both switches; for example news on and weather
                // off gives "news".
                String switchStates;
                if (newsEnabled && weatherEnabled) {
                    switchStates = "all";
                } else if (newsEnabled) {
                    switchStates = "news";
                } else if (weatherEnabled) {
                    switchStates = "weather";
                } else {
                    switchStates = "none";
                }
                Analytics.onEvent(activity, "ms_guide_popup_click",
                    DataMap.create()
                        .putNullableString("dialogType", "subscription")
                        .putNullableString("from", from)
                        .putNullableString("flag", flag)
                        .putNullableString("alertReason", alertReason)
                        .putNullableString("button_type", "open")
                        .putNullableString("switch_open", switchStates));

                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // A refusal counts toward the limit of 5 in showDialogIfNeed; after the fifth
                // refusal no more prompts appear.
                incrementDismissCount();

                Analytics.onEvent(activity, "ms_guide_popup_click",
                    DataMap.create()
                        .putNullableString("dialogType", "subscription")
                        .putNullableString("from", from)
                        .putNullableString("flag", flag)
                        .putNullableString("alertReason", alertReason)
                        .putNullableString("button_type", "abandon"));

                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

    }

    /**
     * Read-modify-write on the cached record, then the whole record is persisted.
     */
    private void incrementDismissCount() {
        AdEventParams subscriptionPrefsBean = getSubscriptionPrefsBean();
        ++subscriptionPrefsBean.dismissCount;
        PrefsHelper.putObject("subscription_prefs_params", subscriptionPrefsBean);
    }

    /**
     * Stores the alive-day count at the time of a prompt; showDialogIfNeed measures the interval
     * between prompts from this value.
     */
    private void saveLastAlertDays(int lastDays) {
        AdEventParams subscriptionPrefsBean = getSubscriptionPrefsBean();
        subscriptionPrefsBean.lastAlertDays = lastDays;
        PrefsHelper.putObject("subscription_prefs_params", subscriptionPrefsBean);
    }

    private AdEventParams subscriptionPrefsBean;

    /**
     * Loads once from prefs and falls back to a new record when nothing is stored; the same object
     * is returned later, so its changes show in memory even before they are saved.
     */
    private AdEventParams getSubscriptionPrefsBean() {

        if (subscriptionPrefsBean == null) {
            subscriptionPrefsBean = PrefsHelper.getObject("subscription_prefs_params", AdEventParams.class);
            if (subscriptionPrefsBean == null) {
                subscriptionPrefsBean = new AdEventParams();
            }
        }
        return subscriptionPrefsBean;
    }

    /**
     * Runs the trigger, age and frequency checks and shows at most one dialog per call; all
     * triggers except the detail count are cleared on every path past the support check.
     */
    public void showDialogIfNeed(Activity activity) {
        if (!MyApplication.isSupported()) {
            return;
        }
        boolean loggable = AppLogger.enabled;
        if (loggable) {
            AppLogger.debugFormat("SubscriptionManager",
                "showDialogIfNeed pushLandingPageFrom:%s, flag:%s, mStartWeatherActivity:%s, mStartDetailActivityCount:%d",
                pushLandingPageFrom, flag, mStartWeatherActivity, mStartDetailActivityCount);
        }
        String alertReason = null;

        boolean dialogShown = false;
        // Priority order when several triggers are set: push click, then weather screen, then any
        // detail start, then font scale.
        if (pushLandingPageFrom != null && flag != null) {
            alertReason = "clickPush";
        } else if (mStartWeatherActivity) {
            alertReason = "startWeather";
        } else if (mStartDetailActivityCount >= 1) {
            alertReason = "startDetail";
        } else if (fontScaleSetSuccess) {
            alertReason = "fontScaleSetSuccess";
        }

        if (alertReason != null) {
            AdDataManager manager = AdDataManager.getInstance();
            int aliveDays = manager.getAliveDays();
            if (loggable) {
                AppLogger.debugFormat("SubscriptionManager", "showDialogIfNeed aliveDays[%d]", aliveDays);
            }
            // No prompt until the app reports at least 3 alive days, whatever the reason.
            if (aliveDays >= 3) {
                AdEventParams subscriptionPrefsBean = getSubscriptionPrefsBean();
                if (loggable) {
                    AppLogger.debugFormat("SubscriptionManager", "showDialogIfNeed subscriptionPrefsBean:%s", subscriptionPrefsBean);
                }

                // A prompt needs the user not yet subscribed and fewer than 5 refusals.
                int maxDismissCount = 5;
                if (!subscriptionPrefsBean.subscribed
                    && subscriptionPrefsBean.dismissCount < maxDismissCount) {
                    int lastAlertedDays = subscriptionPrefsBean.lastAlertDays;
                    int alertIntervals = 4;
                    // lastAlertDays 0 means no prompt yet, since any saved value is at least 3.
                    // Example: last prompt at day 3, so day 6 (difference 3) is skipped and day 7
                    // (difference 4) shows. The abs also lets a prompt through when aliveDays
                    // drops far below the stored value.
                    if (lastAlertedDays == 0 || Math.abs(aliveDays - lastAlertedDays) >= alertIntervals) {
                        if (loggable) {
                            AppLogger.debug("SubscriptionManager", "showDialogIfNeed alert dialog");
                        }
                        // Saved before the dialog appears, so the next interval starts from this
                        // prompt whatever the user picks.
                        saveLastAlertDays(aliveDays);

                        DialogCallback callback = new DialogCallback() {

                            @Override
                            public void onDismiss() {
                                super.onDismiss();
                            }
                        };

                        // With notifications enabled the switch dialog can take effect at once;
                        // otherwise the user is sent toward the system notification settings
                        // first.
                        if (PushPermissionChecker.isNotificationEnabled(activity)) {
                            showSubscriptionDialog(activity, alertReason, pushLandingPageFrom, flag, callback);
                        } else {
                            showNotificationGuideDialog(activity, alertReason, pushLandingPageFrom, flag, callback);
                        }

                        dialogShown = true;
                    }
                }
            }
        }

        // Triggers are used once: they are cleared even when a check blocked the dialog.
        pushLandingPageFrom = null;
        flag = null;
        mStartWeatherActivity = false;
        fontScaleSetSuccess = false;
        if (dialogShown) {
            mStartDetailActivityCount = 0;
        }
    }

    /**
     * Logs the show event, then opens a confirm/abandon dialog whose click handlers log the chosen
     * button and pass each outcome to the caller's callback; a dismissal is passed on without an
     * event.
     */
    private void showNotificationGuideDialog(Activity activity, String alertReason, String from, String flag,
                                             DialogCallback callback) {

        Analytics.onEvent(activity, "ms_guide_popup_show",
            DataMap.create()
                .putNullableString("dialogType", "turnOnNotificationSwitch")
                .putNullableString("alertReason", alertReason)
                .putNullableString("from", from)
                .putNullableString("flag", flag));

        // Fixed title and message text for the notification guide.
        DialogHelper.showDialog(activity, "开启大字服务通知",
            "大字服务运行失效第一时间通知", new DialogCallback() {
                @Override
                public void onAbandon() {
                    super.onAbandon();

                    Analytics.onEvent(activity, "ms_guide_popup_click",
                        DataMap.create()
                            .putNullableString("dialogType", "turnOnNotificationSwitch")
                            .putNullableString("from", from)
                            .putNullableString("flag", flag)
                            .putNullableString("alertReason", alertReason)
                            .putNullableString("button_type", "abandon"));

                    if (callback != null) {
                        callback.onAbandon();
                    }
                }

                @Override
                public void onDismiss() {
                    super.onDismiss();
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }

                @Override
                public void onConfirm() {
                    super.onConfirm();

                    Analytics.onEvent(activity, "ms_guide_popup_click",
                        DataMap.create()
                            .putNullableString("dialogType", "turnOnNotificationSwitch")
                            .putNullableString("from", from)
                            .putNullableString("flag", flag)
                            .putNullableString("alertReason", alertReason)
                            .putNullableString("button_type", "gotoNotificationSettings"));

                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
    }
}
