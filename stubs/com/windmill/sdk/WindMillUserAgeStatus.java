/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk;

public class WindMillUserAgeStatus {
    public static final int WindAgeRestrictedStatusNO = 19;
}
