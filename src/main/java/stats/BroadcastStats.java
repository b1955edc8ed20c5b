/*
 * Each method builds a fresh parameter map and sends one named event through Analytics with the
 * app context.
 */
package stats;

import com.smart.system.commonlib.AppContext;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;

/** Events of the weather read-aloud: started (by hand or automatically) and how it ended. */
public final class BroadcastStats {

    private BroadcastStats() {
    }

    public static void reportStart(String scene, boolean auto) {
        Map<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        params.put("auto", auto);
        Analytics.onEvent(AppContext.getContext(), "weather_broadcast_start", params);
    }

    /**
     * errorCode may be null, which HashMap accepts and which is passed on as the value of "error".
     */
    public static void reportEnd(String scene, boolean manual, String reason, Integer errorCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        params.put("manual", manual);
        params.put("reason", reason);
        params.put("error", errorCode);
        Analytics.onEvent(AppContext.getContext(), "weather_broadcast_end", params);
    }
}
