/*
 * Gson-serialized record of notification-prompt answers, stored by NotificationDialogHelper under
 * one preferences key; the JSON names differ from the field names for lastTimeMillis and
 * clickedGoToSettings.
 */
package com.smart.app.jijia.xin.todayBigLook.ui;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationDialogTimes {
    @Expose
    @SerializedName("times")
    int times = 0;
    @Expose
    @SerializedName("aliveDaysOfLastShowDialog")
    int aliveDaysOfLastShowDialog;
    @Expose
    @SerializedName("lastTimeMills")
    long lastTimeMillis =0;
    @Expose
    @SerializedName("clickGoToSettings")
    boolean clickedGoToSettings;



}
