package com.smart.system.infostream.macroreplace.volce;

import com.google.gson.annotations.SerializedName;

/** The metadata of a Volcengine API answer; "Error" is set when the call failed. */
public class ResponseMetadataBean {
    @SerializedName("RequestId")
    private String requestId;
    @SerializedName("Error")
    private VolceError error;

    public VolceError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "ResponseMetadataBean{requestId=" + requestId + ", error=" + error + '}';
    }
}
