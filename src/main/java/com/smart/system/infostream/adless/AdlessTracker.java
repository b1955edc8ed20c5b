/*
 * Sends the ad-free service's analytics events through the shared Analytics facade with the
 * application context. Each event carries its fields in a DataMap, and the class only holds static
 * methods.
 */
package com.smart.system.infostream.adless;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.analysis.DataMap;

import analytics.Analytics;

/** The ad-free service's analytics events: the renewal reminder and the purchase dialog. */
public class AdlessTracker {
    /**
     * Private so the class is never instantiated.
     */
    private AdlessTracker() {
    }

    public static void trackReminderShow(long daysLeft) {
        Analytics.onEvent(AppContext.getContext(), "adless_reminder_show", DataMap.create().put("days", daysLeft));
    }

    public static void trackReminderClick(long daysLeft, String button) {
        Analytics.onEvent(AppContext.getContext(), "adless_reminder_click", DataMap.create().put("days", daysLeft).put("button", button));
    }

    public static void trackDialogShow(String from) {
        Analytics.onEvent(AppContext.getContext(), "adless_dialog_show", DataMap.create().put("from", from));
    }
}
