/*
 * Stand-in for the CSJ/Pangle ad SDK (ByteDance open ad SDK), which no registry serves: only the members the
 * ad module calls. No key, no network: a load answers with a plain ad made from the request, or with the
 * error callback when the slot has no fill (a code id that starts with "nofill").
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId = "";
    int adCount = 1;
    float expressWidth;
    float expressHeight;
    int imageWidth;
    int imageHeight;
    com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot mediationAdSlot;

    public int getImgAcceptedWidth() { return imageWidth; }
    public int getImgAcceptedHeight() { return imageHeight; }
    public int getAdCount() { return adCount; }
    public com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot getMediationAdSlot() { return mediationAdSlot; }

    boolean noFill() {
        return codeId == null || codeId.isEmpty() || codeId.startsWith("nofill");
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder() { }
        public AdSlot build() { return slot; }
        public Builder setMediaExtra(String a0) { return this; }
        public Builder setOrientation(int a0) { return this; }
        public Builder setExpressViewAcceptedSize(float width, float height) { slot.expressWidth = width; slot.expressHeight = height; return this; }
        public Builder setUserID(String a0) { return this; }
        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }
        public Builder setAdCount(int count) { slot.adCount = count; return this; }
        public Builder setImageAcceptedSize(Object a0) { return this; }
        public Builder setSupportDeepLink(boolean a0) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { slot.imageWidth = width; slot.imageHeight = height; return this; }
        public Builder setMediationAdSlot(Object mediationAdSlot) {
            if (mediationAdSlot instanceof com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot) {
                slot.mediationAdSlot = (com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot) mediationAdSlot;
            }
            return this;
        }
        public Builder setNativeAdType(int a0) { return this; }
    }
}
