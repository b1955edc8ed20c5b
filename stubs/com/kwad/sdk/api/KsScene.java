/*
 * Stand-in for the Kuaishou ad SDK, which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.kwad.sdk.api;

public class KsScene {
    public static class Builder {
        public Builder(long a0) { }
        public void height(Object a0) {  }
        public void width(Object a0) {  }
        public void adNum(Object a0) {  }
        public com.kwad.sdk.api.KsScene build() { return null; }
        public void rewardCallbackExtraData(java.util.Map a0) {  }
    }
}
