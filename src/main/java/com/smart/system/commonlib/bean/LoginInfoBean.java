/*
 * Holds login data parsed from a server response. Each field is bound by @SerializedName to its
 * JSON key and marked @Expose, so Gson includes it when it is configured to honour that
 * annotation. Callers read the values through getters. Only some fields have setters, so channel
 * and trafficSourceType cannot be changed after parsing.
 */
package com.smart.system.commonlib.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class LoginInfoBean {
    @SerializedName("userid")
    @Expose
    private String userId;

    /**
     * Defaults to true; the implicit no-arg constructor lets Gson keep this initial value when the
     * JSON omits the key.
     */
    @SerializedName("bindOaid")
    @Expose
    private boolean bindOaid = true;

    @SerializedName("tst")
    @Expose
    private Integer trafficSourceType;

    /**
     * Stored and printed by toString, but getFetchSuccess never reads it.
     */
    @SerializedName("fetchSuccess")
    @Expose
    private Boolean fetchSuccess;

    @SerializedName("uidMonthDay")
    @Expose
    private String uidMonthDay;

    @SerializedName("uidLastTwoChars")
    @Expose
    private String uidLastTwoChars;

    @SerializedName("channel")
    @Expose
    private String channel;

    public String getChannel() {
        return channel;
    }

    /**
     * The result comes only from userId, so a null or empty userId yields false whatever was
     * passed to setFetchSuccess.
     */
    public boolean getFetchSuccess() {
        //userid不为空即视为获取成功
        return !TextUtils.isEmpty(userId);
    }

    public Integer getTrafficSourceType() {
        return trafficSourceType;
    }

    public String getUidLastTwoChars() {
        return uidLastTwoChars;
    }

    public String getUidMonthDay() {
        return uidMonthDay;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isBindOaid() {
        return bindOaid;
    }

    public void setBindOaid(boolean bindOaid) {
        this.bindOaid = bindOaid;
    }

    public void setFetchSuccess(Boolean fetchSuccess) {
        this.fetchSuccess = fetchSuccess;
    }

    public void setUidLastTwoChars(String uidLastTwoChars) {
        this.uidLastTwoChars = uidLastTwoChars;
    }

    public void setUidMonthDay(String uidMonthDay) {
        this.uidMonthDay = uidMonthDay;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // The uidYearMonthDay label prints the uidMonthDay field, and channel is not part of the
        // text.
        return "LoginInfoBean{" +
                "userId='" + userId + '\'' +
                ", bindOaid=" + bindOaid +
                ", trafficSourceType=" + trafficSourceType +
                ", fetchSuccess=" + fetchSuccess +
                ", uidYearMonthDay='" + uidMonthDay + '\'' +
                ", uidLastTwoChars='" + uidLastTwoChars + '\'' +
                '}';
    }
}
