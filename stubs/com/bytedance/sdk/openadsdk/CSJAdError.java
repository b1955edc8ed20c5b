/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    public int getCode() { return 0; }
    public String getMsg() { return null; }
}
