/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public static class Builder {
        public Builder() { }
        public void build() {  }
        public void setMediationConfig(Object a0) {  }
        public void customController(com.bytedance.sdk.openadsdk.TTCustomController a0) {  }
        public void supportMultiProcess(Object a0) {  }
        public void directDownloadNetworkType(int a0, int a1, int a2, int a3) {  }
        public void titleBarTheme(int a0) {  }
        public void themeStatus(Object a0) {  }
        public void useMediation(Object a0) {  }
        public void allowShowNotify(boolean a0) {  }
        public void debug(Object a0) {  }
        public void appName(String a0) {  }
        public void appId(String a0) {  }
    }
}
