/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class DislikeInfo {
    public java.util.List<com.bytedance.sdk.openadsdk.FilterWord> getFilterWords() { return null; }
}
