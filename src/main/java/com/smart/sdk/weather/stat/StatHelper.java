package com.smart.sdk.weather.stat;

import android.content.Context;

import analytics.Analytics;

/** The weather screen's usage events, through the app's analytics. */
public final class StatHelper {

    private StatHelper() {
    }

    public static void onEvent(Context context, String name) {
        Analytics.onEvent(context, name);
    }

    public static void onEventWithParams(Context context, String name, StatParams params) {
        Analytics.onEvent(context, name, params);
    }
}
