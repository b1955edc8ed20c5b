/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    public String getName() { return null; }
    public boolean hasSecondOptions() { return false; }
    public java.util.List<com.bytedance.sdk.openadsdk.FilterWord> getOptions() { return null; }
}
