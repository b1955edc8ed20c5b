/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public int getImgAcceptedWidth() { return 0; }
    public int getImgAcceptedHeight() { return 0; }
    public int getAdCount() { return 0; }
    public String getMediationAdSlot() { return null; }
    public static class Builder {
        public Builder() { }
        public com.bytedance.sdk.openadsdk.AdSlot build() { return null; }
        public void setMediaExtra(String a0) {  }
        public void setOrientation(int a0) {  }
        public Object setExpressViewAcceptedSize(int a0, int a1) { return null; }
        public void setUserID(String a0) {  }
        public void setCodeId(String a0) {  }
        public void setAdCount(int a0) {  }
        public void setImageAcceptedSize(Object a0) {  }
        public void setSupportDeepLink(boolean a0) {  }
        public void setImageAcceptedSize(int a0, int a1) {  }
        public void setExpressViewAcceptedSize(float a0, Object a1, float a2) {  }
        public void setMediationAdSlot(Object a0) {  }
        public void setNativeAdType(int a0) {  }
    }
}
