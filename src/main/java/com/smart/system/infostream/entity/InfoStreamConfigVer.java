/*
 * Holds three version numbers, for configuration data, channel data and activity-ad data, each
 * read from its own short JSON key and 0 when absent or newly created.
 */
package com.smart.system.infostream.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoStreamConfigVer {
    /**
     * The setters do no ordering or range check, so any value, including a lower one than before,
     * is stored as given.
     */
    @Expose
    @SerializedName("cdv")
    private long configDataVersion = 0;

    @Expose
    @SerializedName("hdv")
    private long channelDataVersion = 0;

    @Expose
    @SerializedName("adv")
    private long activityAdDataVersion = 0;

    public long getActivityAdDataVersion() {
        return activityAdDataVersion;
    }

    public long getChannelDataVersion() {
        return channelDataVersion;
    }

    public long getConfigDataVersion() {
        return configDataVersion;
    }

    public void setActivityAdDataVersion(long activityAdDataVersion) {
        this.activityAdDataVersion = activityAdDataVersion;
    }

    public void setChannelDataVersion(long channelDataVersion) {
        this.channelDataVersion = channelDataVersion;
    }

    public void setConfigDataVersion(long configDataVersion) {
        this.configDataVersion = configDataVersion;
    }

    @Override
    public String toString() {
        return "InfoStreamConfigVer{" +
                "configDataVersion=" + configDataVersion +
                ", channelDataVersion=" + channelDataVersion +
                ", activityAdDataVersion=" + activityAdDataVersion +
                '}';
    }
}
