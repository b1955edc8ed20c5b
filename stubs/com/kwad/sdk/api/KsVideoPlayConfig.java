/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public Builder() { }
        public Builder showLandscape(boolean a0) { return this; }
        public com.kwad.sdk.api.KsVideoPlayConfig build() { return new com.kwad.sdk.api.KsVideoPlayConfig(); }
        public Builder videoSoundEnable(boolean a0) { return this; }
    }
}
