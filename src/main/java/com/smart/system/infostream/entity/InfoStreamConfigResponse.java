/*
 * Carries the info-stream configuration as the inherited JsonResult data, together with version
 * numbers and request bookkeeping: the app version name, the request date and the request time.
 * getVer and getData never return null, because each creates a default object on first access and
 * stores it. Later calls therefore return that same instance.
 */
package com.smart.system.infostream.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.commonlib.network.JsonResult;

public class InfoStreamConfigResponse extends JsonResult<InfoStreamConfigBean> {

    @Expose
    @SerializedName("reqAppVersionName")//请求时的appVersionName
    private String reqAppVersionName;// 上次请求的版本名称

    @Expose
    @SerializedName("reqDate")
    protected String reqDate;

    @Expose
    @SerializedName("lastRequestTimeMillis")
    private long lastRequestTimeMillis = 0;

    @Expose
    @SerializedName("ver")
    private InfoStreamConfigVer ver;

    public InfoStreamConfigVer getVer() {
        // Lazy creation writes the field, so merely reading the versions of a response without a
        // ver key leaves a zeroed InfoStreamConfigVer attached to this object.
        if (ver == null) {
            ver = new InfoStreamConfigVer();
        }
        return ver;
    }

    @Override
    public InfoStreamConfigBean getData() {
        // Replaces a missing payload with a new InfoStreamConfigBean(true); after setData(null),
        // the next call creates a fresh default again.
        if (this.data == null) {
            this.data = new InfoStreamConfigBean(true);
        }
        return this.data;
    }

    public long getLastRequestTimeMillis() {
        return lastRequestTimeMillis;
    }

    public String getReqAppVersionName() {
        return reqAppVersionName;
    }

    public String getReqDate() {
        return reqDate;
    }

    public void setData(InfoStreamConfigBean data) {
        this.data = data;
    }

    public void setLastRequestTimeMillis(long lastRequestTimeMillis) {
        this.lastRequestTimeMillis = lastRequestTimeMillis;
    }

    public void setReqAppVersionName(String reqAppVersionName) {
        this.reqAppVersionName = reqAppVersionName;
    }

    public void setReqDate(String reqDate) {
        this.reqDate = reqDate;
    }

    /**
     * reqDate is not included in this string.
     */
    @Override
    public String toString() {
        return "InfoStreamConfigResponse{" +
                "lastRequestTimeMillis=" + lastRequestTimeMillis +
                ", reqAppVersionName='" + reqAppVersionName + '\'' +
                ", ver=" + ver +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
