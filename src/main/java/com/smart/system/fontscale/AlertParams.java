package com.smart.system.fontscale;

/** How often the add-widget dialog was shown, and when last (stored as JSON). */
public class AlertParams {
    public int alertCount;
    public long lastAlertTime;

    @Override
    public String toString() {
        return "AlertParams{alertCount=" + alertCount + ", lastAlertTime=" + lastAlertTime + '}';
    }
}
