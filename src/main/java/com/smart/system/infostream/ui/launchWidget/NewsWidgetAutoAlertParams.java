/*
 * Holds three Gson-mapped long values about automatic alerts (the last alert time, a day count
 * stored with it, and an alert count), and toString prints all three.
 */
package com.smart.system.infostream.ui.launchWidget;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsWidgetAutoAlertParams {

    @Expose
    @SerializedName("lastAlertTime")
    public long lastAlertTime;

    @Expose
    @SerializedName("lastAlertAliveDays")
    public long lastAlertAliveDays;

    @Expose
    @SerializedName("alertCount")
    public long alertCount;


    @Override
    public String toString() {
        return "NewsWidgetAutoAlertParams{" +
                "lastAlertTime=" + lastAlertTime +
                ", lastAlertAliveDays=" + lastAlertAliveDays +
                ", alertCount=" + alertCount +
                '}';
    }
}
