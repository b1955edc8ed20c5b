/*
 * Requests one native banner ad from the TT ad SDK and, on success, wraps the first returned ad in
 * a TTNativeBannerView that is handed to the listener. Errors and empty results are reported and
 * passed to onAdFailed; nothing here uses the AdPreloader cache. loadBannerAd must be called
 * before onDestroy, which clears adNative.
 */
package com.smart.system.advertisement.TTADPackage;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.JJAdManager.BannerAdEventListener;
import com.smart.system.advertisement.TTADPackage.view.TTNativeBannerView;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.List;

public class TTNativeBannerAdLoader extends AdPreloader {
    private static final String TAG = "i";
    private TTAdNative adNative;

    public TTNativeBannerAdLoader(Activity activity) {
        this.adNative = TTAdManagerHolder.get().createAdNative(activity);
    }
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy ->");
        this.adNative = null;
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug(TAG, "onPause ->");
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(TAG, "onResume ->");
    }

    public void loadBannerAd(final Activity activity,final String fromId,final AdConfigData data,
                             final BannerAdEventListener listener) {
        AdDebugLog.logDebug(TAG, "loadBannerAd ->");
        // Asks for a single ad with an accepted image size of 600 by 257 for the configured
        // partner position id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(data.getPartnerPosId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1)
                .build();

        // Marks the start that the elapsed time in both response reports is measured from.
        markRequestStart();
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdDebugLog.logDebug(TAG, "onError -> code= " + code + ", msg= " + msg);
                // SDK errors report the numeric code, while the listener gets it as a string.
                AdEventReporter.reportAdResponseCode(activity,data,fromId,false,code,msg,getRequestElapsedTime());
                if(listener != null){
                    listener.onAdFailed(data,String.valueOf(code),msg);
                }
            }
            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                AdDebugLog.logDebug(TAG, "onNativeAdLoad -> " + (ads == null));
                // A null or empty list, or a null first ad, counts as a failure with code 0 and
                // "no data"; only the first ad is used.
                if(ads == null || ads.isEmpty() || ads.get(0) == null){
                    AdEventReporter.reportAdResponseCode(activity,data,fromId,false,0,"no data",getRequestElapsedTime());
                    if(listener != null){
                        listener.onAdFailed(data,"0","no data");
                    }
                    return;
                }
                TTNativeBannerView bannerView = new TTNativeBannerView(activity,data,fromId);
                // Success is reported before binding, so the response is counted even when the
                // listener is null.
                AdEventReporter.reportAdResponseCode(activity, data,fromId,  true, 0, "success", getRequestElapsedTime());
                bannerView.bindAd(ads.get(0),listener);
                if(listener != null){
                    listener.onAdLoaded(bannerView);
                }
                AdDebugLog.logDebug(TAG, "onNativeAdLoad end");
            }
        });
    }
}
