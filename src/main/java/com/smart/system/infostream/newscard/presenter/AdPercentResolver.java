package com.smart.system.infostream.newscard.presenter;

import android.content.Context;

/**
 * The list request's day page ("dpage") of a channel: 0 for the first request of the day, then one
 * more for each request (DayPageUtils keeps the count per channel and day).
 */
public class AdPercentResolver {

    public static int getAdPercent(Context context, String channelId) {
        return DayPageUtils.getCurrentDayPage(context, channelId);
    }
}
