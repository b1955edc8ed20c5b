/*
 * Gson model for the extra data sent with a rewarded video ad. Each @Expose field is written under
 * the name in its @SerializedName, for example appPackage as "pkg" and ver as "ver".
 */
package com.smart.system.advertisement.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 描述:激励视频上报数据包装
 */
public class RewardAdExtraInfo {
    @Expose
    @SerializedName("ownAdId")
    public String ownAdId;
    @Expose
    @SerializedName("timestamp")
    public long timestamp;
    @Expose
    @SerializedName("signature")
    public String signature;
    @Expose
    @SerializedName("uid")
    public String uid;
    @Expose
    @SerializedName("suid")
    public String suid;
    @Expose
    @SerializedName("pkg")
    public String appPackage;
    @Expose
    @SerializedName("channel")
    public String channel;
    @Expose
    @SerializedName("ver")
    public String ver;
    @Expose
    @SerializedName("dsv")
    public int dsv;
    @Expose
    @SerializedName("reqId")
    public String reqId;

    private String jsonString;

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getJsonString() {
        return jsonString;
    }

    @Override
    public String toString() {
        return "RewardAdExtraInfo{" +
                ", ownAdId='" + ownAdId + '\'' +
                ", timestamp=" + timestamp +
                ", signature='" + signature + '\'' +
                ", uid='" + uid + '\'' +
                ", appPackage='" + appPackage + '\'' +
                ", channel='" + channel + '\'' +
                ", ver='" + ver + '\'' +
                ", dsv=" + dsv +
                ", reqId='" + reqId + '\'' +
                ", jsonString='" + jsonString + '\'' +
                '}';
    }
}
