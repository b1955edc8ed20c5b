/*
 * Stand-in for the CSJ/Pangle ad SDK (ByteDance open ad SDK), which no registry serves: only the members the
 * ad module calls. No key, no network: a load answers with a plain ad made from the request, or with the
 * error callback when the slot has no fill (a code id that starts with "nofill").
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
