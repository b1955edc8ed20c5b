/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public Builder() { }
        public void showLandscape(boolean a0) {  }
        public com.kwad.sdk.api.KsVideoPlayConfig build() { return null; }
        public void videoSoundEnable(boolean a0) {  }
    }
}
