package stats;

import com.smart.system.commonlib.AppContext;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;
import report.ErrorInfo;

/** The weather module's usage events: a section seen, and the result of a weather request. */
public final class StatsReporter {

    private StatsReporter() {
    }

    public static void reportScene(String scene) {
        Map<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        Analytics.onEvent(AppContext.getContext(), "weather_scene", params);
    }

    /** E.g. ("get_weather", located, error): the result's code and message, and whether the place was located. */
    public static void reportResult(String name, boolean located, ErrorInfo result) {
        Map<String, Object> params = new HashMap<>();
        params.put("located", located);
        params.put("code", result == null ? null : result.getCode());
        params.put("msg", result == null ? null : result.getMessage());
        Analytics.onEvent(AppContext.getContext(), name, params);
    }
}
