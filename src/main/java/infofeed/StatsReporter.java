package infofeed;

import android.content.Context;

import analytics.Analytics;

/** Reports that the basic (no-consent) mode started, with the app's channel, version and package. */
public class StatsReporter {
    private static final StatsReporter INSTANCE = new StatsReporter();

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, StatsParamsBuilder params) {
        Analytics.onEvent(context, "pure_mode_start", params.build());
    }
}
