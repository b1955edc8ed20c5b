/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class TTImage {
    public boolean isValid() { return false; }
    public String getImageUrl() { return null; }
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
}
