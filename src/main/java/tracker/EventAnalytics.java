package tracker;

import java.util.Map;

import k3.EventReport;
import net.taltatia.RssSigner;

/**
 * The feed's own event channel beside the analytics SDK: each event goes to the news server
 * (RssSigner.reportEvent) with its parameters.
 */
public class EventAnalytics {

    public static void onEvent(String eventName, Map<String, ?> params) {
        EventReport<Map<String, ?>> report = new EventReport<>();
        report.setEventName(eventName);
        report.setParams(params);
        RssSigner.reportEvent(report);
    }
}
