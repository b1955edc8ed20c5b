/*
 * Wraps one Kuaishou KsNativeAd with the Context it was loaded with, for GroMore to reach through
 * getAd; this class itself neither binds views nor releases the ad.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.ks;

import android.content.Context;

import com.kwad.sdk.api.KsNativeAd;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

/**
 * A Kuaishou self-render feed ad handed to GroMore.
 */
public class KsFeedNativeAd extends MediationCustomNativeAd {

    private final Context context;
    private final KsNativeAd ad;

    public KsFeedNativeAd(Context context, KsNativeAd ad) {
        this.context = context;
        this.ad = ad;
    }

    public KsNativeAd getAd() {
        return ad;
    }
}
