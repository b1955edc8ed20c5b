/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationViewBinder {
    public static class Builder {
        public Builder(int a0) { }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder build() { return null; }
        public void titleId(int a0) {  }
        public void descriptionTextId(int a0) {  }
        public void sourceId(int a0) {  }
        public void mediaViewIdId(int a0) {  }
        public void mainImageId(int a0) {  }
        public void groupImage1Id(int a0) {  }
        public void groupImage2Id(int a0) {  }
        public void groupImage3Id(int a0) {  }
        public void callToActionId(int a0) {  }
        public void logoLayoutId(int a0) {  }
    }
}
