package com.smart.system.advertisement.TTGroMorePackage.custom.gdt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

/**
 * A GDT self-render draw ad handed to GroMore: it holds the GDT ad data and the video options of the loader.
 */
public class GdtDrawAd extends MediationCustomNativeAd {

    private final Context context;
    private final NativeUnifiedADData ad;
    private final GdtCustomerDraw loader;
    private final VideoOption videoOption;
    private final AdSlot slot;

    public GdtDrawAd(Context context, NativeUnifiedADData ad, GdtCustomerDraw loader, VideoOption videoOption, AdSlot slot) {
        this.context = context;
        this.ad = ad;
        this.loader = loader;
        this.videoOption = videoOption;
        this.slot = slot;
    }

    public NativeUnifiedADData getAd() {
        return ad;
    }

    @Override
    public void onDestroy() {
        ad.destroy();
    }
}
