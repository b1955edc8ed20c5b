/*
 * Gson-mapped reply carrying a result code, a message and a data object that holds a certificate
 * string together with its MD5 value, each field read from the JSON key named in its annotation.
 */
package com.smart.app.jijia.xin.todayBigLook.network.resp;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class CertResponse implements Serializable {

    @Expose
    @SerializedName("data")
    public DataBean data;

    @Expose
    @SerializedName("code")
    public Integer code;

    @Expose
    @SerializedName("message")
    public String message;

    @Keep
    public static class DataBean {

        @Expose
        @SerializedName("cert")
        public String cert;

        @Expose
        @SerializedName("cert_md5")
        public String certMd5;
    }

}
