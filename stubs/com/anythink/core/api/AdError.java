/*
 * Stand-in for the TopOn/AnyThink ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.anythink.core.api;

public class AdError {
    public String getCode() { return null; }
    public String getFullErrorInfo() { return null; }
}
