/*
 * Stand-in for the ToBid/WindMill ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.windmill.sdk;

public class WMAdConfig {
    public static class Builder {
        public Builder() { }
        public WMAdConfig build() { return new WMAdConfig(); }
        public Builder customController(com.windmill.sdk.WMCustomController a0) { return this; }
    }
}
