package com.smart.system.advertisement.TTGroMorePackage.custom.bmob;

import android.content.Context;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.AdSlot;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

/**
 * A Baidu union portrait-video (draw) ad handed to GroMore: it holds the Baidu ad data.
 */
public class BmobNativeDrawAd extends MediationCustomNativeAd {

    private final Context context;
    private final NativeResponse response;
    private final AdSlot slot;

    public BmobNativeDrawAd(Context context, NativeResponse response, AdSlot slot) {
        this.context = context;
        this.response = response;
        this.slot = slot;
    }

    public NativeResponse getResponse() {
        return response;
    }
}
