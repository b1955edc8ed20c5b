/*
 * Gson model of the error object in a Volcengine API answer; its three fields map to the JSON
 * names in the annotations, and toString prints them for logs.
 */
package com.smart.system.infostream.macroreplace.volce;

import com.google.gson.annotations.SerializedName;

/** A Volcengine API error: text code, numeric code and message. */
public class VolceError {
    @SerializedName("Code")
    private String code;
    @SerializedName("CodeN")
    private int codeN;
    @SerializedName("Message")
    private String message;

    public String getCode() {
        return code;
    }

    public int getCodeN() {
        return codeN;
    }

    @Override
    public String toString() {
        return "VolceError{code=" + code + ", codeN=" + codeN + ", message=" + message + '}';
    }
}
