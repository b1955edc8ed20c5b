/*
 * Builds the parameter map for one player event and passes it to Analytics with the app-wide
 * context.
 */
package analytics;

import com.smart.system.commonlib.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Events of the list's video player.
 */
public final class AnalyticsReporter {
    private AnalyticsReporter() {
    }

    /**
     * The mode is boxed into the map as an Integer; null ids stay in the HashMap as null values.
     */
    public static void onControlPanelShown(int fullscreenMode, String positionId, String channelId) {
        Map<String, Object> values = new HashMap<>();
        values.put("mode", fullscreenMode);
        values.put("pid", positionId);
        values.put("cid", channelId);
        Analytics.onEvent(AppContext.getContext(), "video_control_panel_shown", values);
    }
}
