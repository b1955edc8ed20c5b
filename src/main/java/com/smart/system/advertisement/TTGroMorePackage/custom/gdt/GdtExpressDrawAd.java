package com.smart.system.advertisement.TTGroMorePackage.custom.gdt;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.qq.e.ads.nativ.NativeExpressADView;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

/**
 * A GDT express (template) draw ad handed to GroMore: it holds the GDT view that GroMore shows.
 */
public class GdtExpressDrawAd extends MediationCustomNativeAd {

    private NativeExpressADView adView;
    private final AdSlot slot;

    public GdtExpressDrawAd(NativeExpressADView adView, AdSlot slot) {
        this.adView = adView;
        this.slot = slot;
    }

    public NativeExpressADView getAdView() {
        return adView;
    }

    @Override
    public void onDestroy() {
        adView = null;
    }
}
