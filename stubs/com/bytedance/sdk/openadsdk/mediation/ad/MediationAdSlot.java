/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    public java.util.Map<String,Object> getExtraObject() { return null; }
    public static class Builder {
        public Builder() { }
        public void build() {  }
        public void setBidNotify(boolean a0) {  }
        public void setMediationNativeToBannerListener(com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener a0) {  }
        public void setAllowShowCloseBtn(boolean a0) {  }
        public Object setExtraObject(String a0, Object a1) { return null; }
        public void setMuted(boolean a0) {  }
        public void setUseSurfaceView(boolean a0) {  }
    }
}
