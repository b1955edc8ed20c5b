/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.kwad.sdk.api;

public class KsScene {
    public static class Builder {
        public Builder(long a0) { }
        public Builder height(Object a0) { return this; }
        public Builder width(Object a0) { return this; }
        public Builder adNum(Object a0) { return this; }
        public com.kwad.sdk.api.KsScene build() { return new com.kwad.sdk.api.KsScene(); }
        public Builder rewardCallbackExtraData(java.util.Map a0) { return this; }
    }
}
