/*
 * Wraps an ad result that is either a view-based ad or a native ad. Each constructor fills exactly
 * one of the two, and destroy releases whichever is set.
 */
package com.smart.system.infostream.ui.ad;

import androidx.annotation.NonNull;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.infostream.entity.AdSdkNativeAd;

public class ResponseAdObject {
    private AdBaseView adView;
    private AdSdkNativeAd nativeAd;

    public ResponseAdObject(@NonNull AdBaseView adView) {
        this.adView = adView;
    }

    public ResponseAdObject(@NonNull AdSdkNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * The null checks let one teardown serve both kinds of result.
     */
    public void destroy() {
        if (adView != null) adView.onDestroy();
        if (nativeAd != null) nativeAd.onDestroy();
    }

    public AdBaseView getAdView() {
        return adView;
    }

    public AdSdkNativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public String toString() {
        return "ResponseAdObject{" +
                "adView=" + adView +
                ", nativeAd=" + nativeAd +
                '}';
    }
}
