package stats;

import android.content.Context;

import analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The daily activity report of the news widgets: sent once a day, from the first screen that
 * asks, with the scene that sent it.
 */
public class StatsInfo {

    private long lastReportDay = -1;

    private static long today() {
        return System.currentTimeMillis() / (24L * 60 * 60 * 1000);
    }

    public boolean shouldReport() {
        return lastReportDay != today();
    }

    public void report(Context context, String scene) {
        lastReportDay = today();
        Map<String, String> params = new HashMap<>();
        params.put("scene", scene);
        Analytics.onEvent(context, "widget_stats", params);
    }
}
