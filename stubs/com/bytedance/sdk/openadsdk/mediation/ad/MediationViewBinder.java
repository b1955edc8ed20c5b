/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationViewBinder {
    public static class Builder {
        public Builder(int a0) { }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder build() { return new com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder(); }
        public Builder titleId(int a0) { return this; }
        public Builder descriptionTextId(int a0) { return this; }
        public Builder sourceId(int a0) { return this; }
        public Builder mediaViewIdId(int a0) { return this; }
        public Builder mainImageId(int a0) { return this; }
        public Builder groupImage1Id(int a0) { return this; }
        public Builder groupImage2Id(int a0) { return this; }
        public Builder groupImage3Id(int a0) { return this; }
        public Builder callToActionId(int a0) { return this; }
        public Builder logoLayoutId(int a0) { return this; }
    }
}
