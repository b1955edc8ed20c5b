/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public static class Builder {
        public Builder() { }
        public TTAdConfig build() { return new TTAdConfig(); }
        public Builder setMediationConfig(Object a0) { return this; }
        public Builder customController(com.bytedance.sdk.openadsdk.TTCustomController a0) { return this; }
        public Builder supportMultiProcess(Object a0) { return this; }
        public Builder directDownloadNetworkType(int a0, int a1, int a2, int a3) { return this; }
        public Builder titleBarTheme(int a0) { return this; }
        public Builder themeStatus(Object a0) { return this; }
        public Builder useMediation(Object a0) { return this; }
        public Builder allowShowNotify(boolean a0) { return this; }
        public Builder debug(Object a0) { return this; }
        public Builder appName(String a0) { return this; }
        public Builder appId(String a0) { return this; }
    }
}
