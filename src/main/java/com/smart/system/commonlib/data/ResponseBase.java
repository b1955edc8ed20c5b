package com.smart.system.commonlib.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Fields every cached server response carries: whether it is the built-in default, and when it was asked for. */
public class ResponseBase {
    @Expose
    @SerializedName("isDefault")
    protected boolean isDefault;
    @Expose
    @SerializedName("reqDate")
    protected String reqDate;
    @Expose
    @SerializedName("reqTimeStamp")
    protected long reqTimeStamp;
    @Expose
    @SerializedName("reqVersion")
    protected String reqVersion;

    public ResponseBase() {
    }

    public ResponseBase(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
