/*
 * Holds login data, filled either by Gson through the @Expose and @SerializedName keys or by parse
 * with org.json. In both cases bindOaid defaults to true, while the other fields stay null when
 * their key is absent. The getters return the raw values, and hasUserId treats an empty id like a
 * missing one.
 */
package model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import util.JsonUtils;

import org.json.JSONObject;

/**
 * 登录信息
 */
public class LoginInfoBean {

    /**
     * 用户id
     */
    @Expose
    @SerializedName("userid")
    private String userId;

    /**
     * The field starts as true so a bean built without this key, by Gson or new, still binds;
     * parse uses the same default.
     */
    @Expose
    @SerializedName("bindOaid")
    private boolean bindOaid = true;

    /**
     * 来源
     */
    @Expose
    @SerializedName("tst")
    private Integer trafficSourceType;

    @Expose
    @SerializedName("channel")
    private String channel;

    @Expose
    @SerializedName("sch")
    private String subChannel;

    @Expose
    @SerializedName("fetchSuccess")
    private Boolean fetchSuccess;

    @Expose
    @SerializedName("uidMonthDay")
    private String uidMonthDay;

    @Expose
    @SerializedName("uidLastTwoChars")
    private String uidLastTwoChars;

    /**
     * Returns null when the text yields no JSON object. The string fields use a null fallback, so
     * a missing key leaves them null rather than empty.
     */
    public static LoginInfoBean parse(String json) {
        JSONObject jsonObject = JsonUtils.toJsonObject(json);
        if (jsonObject == null) {
            return null;
        }
        LoginInfoBean loginInfoBean = new LoginInfoBean();
        loginInfoBean.userId = jsonObject.optString("userid", null);
        loginInfoBean.bindOaid = jsonObject.optBoolean("bindOaid", true);
        // tst and fetchSuccess are read through the JsonUtils converters so they can stay null,
        // unlike the primitive bindOaid.
        loginInfoBean.trafficSourceType = JsonUtils.toInteger(jsonObject.opt("tst"));
        loginInfoBean.channel = jsonObject.optString("channel", null);
        loginInfoBean.subChannel = jsonObject.optString("sch", null);
        loginInfoBean.fetchSuccess = JsonUtils.toBoolean(jsonObject.opt("fetchSuccess"));
        loginInfoBean.uidMonthDay = jsonObject.optString("uidMonthDay", null);
        loginInfoBean.uidLastTwoChars = jsonObject.optString("uidLastTwoChars", null);
        return loginInfoBean;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * False for both a null and an empty user id.
     */
    public boolean hasUserId() {
        return !TextUtils.isEmpty(userId);
    }

    public String getSubChannel() {
        return subChannel;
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

    @Override
    public String toString() {
        return "LoginInfoBean{" +
                "userId='" + userId + '\'' +
                ", bindOaid=" + bindOaid +
                ", trafficSourceType=" + trafficSourceType +
                ", channel='" + channel + '\'' +
                ", subChannel='" + subChannel + '\'' +
                ", fetchSuccess=" + fetchSuccess +
                ", uidMonthDay='" + uidMonthDay + '\'' +
                ", uidLastTwoChars='" + uidLastTwoChars + '\'' +
                '}';
    }
}
