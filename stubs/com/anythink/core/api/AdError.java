/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module calls. No
 * key, no network: a load answers with a plain ad made from the request, or with the no-ad callback when the
 * placement has no fill (a placement id that starts with "nofill").
 */
package com.anythink.core.api;

/** An error code and its full text. */
public class AdError {
    private final String code;
    private final String info;

    public AdError(String code, String info) {
        this.code = code;
        this.info = info;
    }

    public String getCode() { return code; }
    public String getFullErrorInfo() { return info; }
}
