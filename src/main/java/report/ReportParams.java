package report;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one play report: time, event name, play type, position, duration and percent.
 */
public class ReportParams {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private ReportParams(long time) {
        values.put("time", time);
    }

    public static ReportParams create(long time) {
        return new ReportParams(time);
    }

    public ReportParams setEventName(String eventName) {
        values.put("eventName", eventName);
        return this;
    }

    public ReportParams setPlayType(String playType) {
        values.put("playType", playType);
        return this;
    }

    public ReportParams setPlayPosition(long playPosition) {
        values.put("playPosition", playPosition);
        return this;
    }

    public ReportParams setPlayDuration(long playDuration) {
        values.put("playDuration", playDuration);
        return this;
    }

    public ReportParams setPlayPercent(int playPercent) {
        values.put("playPercent", playPercent);
        return this;
    }

    public Map<String, Object> toMap() {
        return values;
    }
}
