/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfig {
    public static class Builder {
        public Builder() { }
        public MediationConfig build() { return new MediationConfig(); }
        public Builder setMediationConfigUserInfoForSegment(com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment a0) { return this; }
    }
}
