/*
 * Stand-in for the CSJ/Pangle (ByteDance open ad SDK, with its GroMore mediation API), which no registry serves: only the members the ad module
 * calls. No key, no network.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public abstract class MediationNativeToBannerListener {
    public android.view.View getMediationBannerViewFromNativeAd(com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo a0) { return null; }
}
