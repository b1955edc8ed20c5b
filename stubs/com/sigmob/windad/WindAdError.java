/*
 * Stand-in for the Sigmob ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.sigmob.windad;

public class WindAdError {
    public int getErrorCode() { return 0; }
    public String getMessage() { return null; }
}
