package com.smart.system.infostream.macroreplace.volce;

import com.google.gson.annotations.SerializedName;

/** A Huoshan (Volcengine) log API answer: "Result" is "success" when the log was taken. */
public class LogResponseBean {
    @SerializedName("ResponseMetadata")
    private ResponseMetadataBean responseMetadata;
    @SerializedName("Result")
    private String result;

    public ResponseMetadataBean getResponseMetadata() {
        return responseMetadata;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "LogResponseBean{result=" + result + ", metadata=" + responseMetadata + '}';
    }
}
