/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.kwad.sdk.api;

public class SdkConfig {
    public static class Builder {
        public Builder() { }
        public SdkConfig build() { return new SdkConfig(); }
        public Builder customController(com.kwad.sdk.api.KsCustomController a0) { return this; }
        public Builder appId(Object a0) { return this; }
    }
}
