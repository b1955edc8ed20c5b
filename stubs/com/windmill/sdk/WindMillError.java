/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk;

public class WindMillError {
    public int getErrorCode() { return 0; }
    public String getMessage() { return null; }
}
