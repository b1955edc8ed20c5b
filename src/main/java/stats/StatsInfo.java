package stats;

import android.content.Context;
import android.content.SharedPreferences;

import analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The daily activity report of the news widgets: sent once a day, from the first screen that
 * asks, with the scene that sent it and the clicks counted since the last report (e.g. search
 * results opened from the hot-list widget).
 */
public class StatsInfo {

    private long lastReportDay = -1;
    private int clickCount;

    private static long today() {
        return System.currentTimeMillis() / (24L * 60 * 60 * 1000);
    }

    public synchronized void increaseClickCount() {
        clickCount++;
    }

    public synchronized int getClickCount() {
        return clickCount;
    }

    public boolean shouldReport() {
        return lastReportDay != today();
    }

    public synchronized void report(Context context, String scene) {
        long day = today();
        SharedPreferences prefs = context.getSharedPreferences("stats_info", Context.MODE_PRIVATE);
        lastReportDay = day;
        if (prefs.getLong("last_report_day", -1) == day) {
            return;
        }
        prefs.edit().putLong("last_report_day", day).apply();
        Map<String, String> params = new HashMap<>();
        params.put("scene", scene);
        params.put("clickCount", String.valueOf(clickCount));
        clickCount = 0;
        Analytics.onEvent(context, "widget_stats", params);
    }
}
