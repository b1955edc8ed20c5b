/*
 * Stand-in for the Sigmob ad SDK, which no registry serves: only the members the ad module calls (the SDK's
 * "Splash" package is modelled as a holder class of its types). No key, no network: a splash load shows a plain
 * full-screen block over the activity and closes after 3 s, or fails when the placement has no fill (a placement
 * id that starts with "nofill").
 */
package com.sigmob.windad;

/** An error code and message. */
public class WindAdError {
    private final int code;
    private final String message;

    public WindAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() { return code; }
    public String getMessage() { return message; }

    @Override
    public String toString() { return code + " " + message; }
}
