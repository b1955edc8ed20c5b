package com.smart.system.advertisement.TTGroMorePackage.custom.ks;

import android.content.Context;

import com.kwad.sdk.api.KsDrawAd;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

/**
 * A Kuaishou express draw ad handed to GroMore, with the size the slot accepts.
 */
public class KsDrawExpressAd extends MediationCustomNativeAd {

    private final Context context;
    private final KsDrawAd ad;
    private final int width;
    private final int height;

    public KsDrawExpressAd(Context context, KsDrawAd ad, int width, int height) {
        this.context = context;
        this.ad = ad;
        this.width = width;
        this.height = height;
    }

    public KsDrawAd getAd() {
        return ad;
    }
}
