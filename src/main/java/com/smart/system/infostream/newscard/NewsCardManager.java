package com.smart.system.infostream.newscard;

import android.content.Context;

import com.smart.system.commonlib.TimeUtils;
import com.smart.system.infostream.data.SmartInfoPrefs;

/**
 * When each tab last loaded from the server, so a tab entered again refreshes itself once the
 * config's auto-refresh interval has passed.
 */
public class NewsCardManager {
    /** Minimum time between two automatic refreshes of a tab. */
    static final long AUTO_REFRESH_INTERVAL_MS = 30 * 60 * 1000L;

    public static void recordRefreshTime(Context context, String channelId) {
        SmartInfoPrefs.get().putLong(context, "refresh_time_" + channelId, TimeUtils.currentTimeMillis());
    }

    public static boolean isAutoRefreshDue(Context context, String channelId) {
        long last = SmartInfoPrefs.get().getLong(context, "refresh_time_" + channelId, 0L);
        return Math.abs(TimeUtils.currentTimeMillis() - last) >= AUTO_REFRESH_INTERVAL_MS;
    }
}
