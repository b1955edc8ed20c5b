/*
 * Stand-in for the GDT/Youlianghui union ad SDK (Tencent), which no registry serves (the Maven Central
 * artifact com.qq.e.union:union was asked for and is not there): only the members the ad module calls. No key,
 * no network: a load answers with a plain ad made from the request, or with onNoAD when the slot has no fill
 * (a slot id that starts with "nofill").
 */
package com.qq.e.comm.util;

/** An error code and message. */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() { return code; }
    public String getErrorMsg() { return message; }
}
