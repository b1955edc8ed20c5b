/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module calls. No key,
 * no network: a load answers with a plain ad made from the request, or with the load-error callback when the
 * placement has no fill (a placement id that starts with "nofill").
 */
package com.windmill.sdk;

/** An error code and message. */
public class WindMillError {
    private final int code;
    private final String message;

    public WindMillError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() { return code; }
    public String getMessage() { return message; }

    @Override
    public String toString() { return code + " " + message; }
}
