/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public int getImgAcceptedWidth() { return 0; }
    public int getImgAcceptedHeight() { return 0; }
    public int getAdCount() { return 0; }
    public com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot getMediationAdSlot() { return null; }
    public static class Builder {
        public Builder() { }
        public com.bytedance.sdk.openadsdk.AdSlot build() { return null; }
        public Builder setMediaExtra(String a0) { return this; }
        public Builder setOrientation(int a0) { return this; }
        public Builder setExpressViewAcceptedSize(float a0, float a1) { return this; }
        public Builder setUserID(String a0) { return this; }
        public Builder setCodeId(String a0) { return this; }
        public Builder setAdCount(int a0) { return this; }
        public Builder setImageAcceptedSize(Object a0) { return this; }
        public Builder setSupportDeepLink(boolean a0) { return this; }
        public Builder setImageAcceptedSize(int a0, int a1) { return this; }
        public Builder setMediationAdSlot(Object a0) { return this; }
        public Builder setNativeAdType(int a0) { return this; }
    }
}
