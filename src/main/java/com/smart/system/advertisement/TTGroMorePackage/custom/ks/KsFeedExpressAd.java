/*
 * Wraps one Kuaishou KsFeedAd with the Context it was loaded with, so the GroMore side can get it
 * back through getAd; this class neither renders, measures nor frees the ad.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.ks;

import android.content.Context;

import com.kwad.sdk.api.KsFeedAd;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

/**
 * A Kuaishou express feed ad handed to GroMore.
 */
public class KsFeedExpressAd extends MediationCustomNativeAd {

    private final Context context;
    private final KsFeedAd ad;

    public KsFeedExpressAd(Context context, KsFeedAd ad) {
        this.context = context;
        this.ad = ad;
    }

    public KsFeedAd getAd() {
        return ad;
    }
}
