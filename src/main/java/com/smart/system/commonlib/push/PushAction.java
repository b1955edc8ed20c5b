package com.smart.system.commonlib.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** What a push message opens: type 1 a news detail (url or scheme url), type 2 and others a scheme url. */
public class PushAction {
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("schemeUrl")
    private String schemeUrl;
    @Expose
    @SerializedName("pushFlag")
    private String pushFlag;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public String getPushFlag() {
        return pushFlag;
    }

    @Override
    public String toString() {
        return "PushAction{type=" + type + ", url='" + url + "', schemeUrl='" + schemeUrl + "', pushFlag='" + pushFlag + "'}";
    }
}
