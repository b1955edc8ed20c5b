/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    public java.util.Map<String,Object> getExtraObject() { return null; }
    public static class Builder {
        public Builder() { }
        public MediationAdSlot build() { return new MediationAdSlot(); }
        public Builder setBidNotify(boolean a0) { return this; }
        public Builder setMediationNativeToBannerListener(com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener a0) { return this; }
        public Builder setAllowShowCloseBtn(boolean a0) { return this; }
        public Builder setExtraObject(String a0, Object a1) { return this; }
        public Builder setMuted(boolean a0) { return this; }
        public Builder setUseSurfaceView(boolean a0) { return this; }
    }
}
