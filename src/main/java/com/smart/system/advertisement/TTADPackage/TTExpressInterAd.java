/*
 * Loads a single express ad through TTAdNative.loadNativeExpressAd and hands it to the caller as
 * an InterstitialExpressAdView, with no cache or preload path. loadExpressInterAd sizes the slot
 * and reports the request. The SDK callback then either fails the listener, or binds the ad,
 * reports the response, registers the view weakly in adViews and passes it to onAdLoaded.
 * onDestroy marks the instance destroyed, drops the TTAdNative handle and destroys every view that
 * is still reachable.
 */
package com.smart.system.advertisement.TTADPackage;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.TTADPackage.view.InterstitialExpressAdView;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TTExpressInterAd extends AdPreloader {
    /**
     * Only successful loads add to this list; onDestroy destroys the views and empties it.
     */
    List<WeakReference<AdBaseView>> adViews = Collections.synchronizedList(new LinkedList<>());
    private TTAdNative adNative;
    /**
     * Set by onDestroy. A load that finishes afterwards is still delivered to the listener; only
     * the success report's message changes.
     */
    private boolean destroyed = false;

    public TTExpressInterAd(Context context) {
        AdDebugLog.logDebug(TAG, "TTExpressInterAd");
        destroyed = false;
        adNative = TTAdManagerHolder.get().createAdNative(context);
    }

    /**
     * The smaller of the short and long sides is the screen's short side in pixels, which becomes
     * the default width after conversion to dp.
     */
    private int getMinWidth(Context context) {
        int minWidth = Math.min(DeviceInfo.getScreenShortSide(context), DeviceInfo.getScreenLongSide(context));
        AdDebugLog.logDebug(TAG, "min width = " + minWidth);
        return minWidth;
    }

    final String TAG = "TTExpressInterAd";

    public void loadExpressInterAd(final Context context, final String adPositionId,
                   final AdConfigData adConfigData,
                   final JJAdManager.BannerAdEventListener listener, AdPosition position) {
        AdDebugLog.logDebug(TAG, "loadExpressInterAd ->");

        // If the activity is already gone, the load fails with code "0" before any report or
        // request is made.
        if(context instanceof Activity) {
            if(JJAdManager.isDestroy((Activity) context)){
                if(listener != null)
                    listener.onAdFailed(adConfigData,"0","isDestory");
                return;
            }
        }
        // A width of 0 means unset and falls back to the screen's short side in dp. Height is
        // taken from the position unchanged, with no ratio applied, so a height of 0 is passed to
        // the slot as is.
        int width;
        if(position.getWidth() == 0){
            width = DeviceUtils2.pxToDp(context, getMinWidth(context));
        }else{
            width = position.getWidth();
        }
        int height = position.getHeight();
        // The reason value is always 3 here, since this class has no preload or fill path.
        AdEventReporter.reportAdRequestWithReason(context, adConfigData, adPositionId, 3);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfigData.getPartnerPosId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(1)
                .build();

        // Stamps the start time that getRequestElapsedTime measures in both SDK callbacks.
        markRequestStart();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdDebugLog.logDebug(TAG,"onError -> code= " + code + ", msg= " + message);
                AdEventReporter.reportAdResponseCode(context, adConfigData, adPositionId, false, code, message, getRequestElapsedTime());
                if(listener != null)
                    listener.onAdFailed(adConfigData,String.valueOf(code),message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                AdDebugLog.logDebug(TAG,"onNativeExpressAdLoad ->");
                if (ads == null || ads.isEmpty()) {
                    AdDebugLog.logDebug(TAG,"onNativeExpressAdLoad --> empty datas");
                    AdEventReporter.reportAdResponseCode(context, adConfigData, adPositionId, false, 0, "no data", getRequestElapsedTime());
                    if(listener != null)
                        listener.onAdFailed(adConfigData,"0", "no data");
                    return;
                }
                // Only the first ad is used. If bindExpressAd returns null, the response is
                // reported with code 3 and "adempty", while the listener receives code "0".
                TTNativeExpressAd adObj = ads.get(0);
                InterstitialExpressAdView adView = new InterstitialExpressAdView(context, adConfigData, adPositionId).bindExpressAd(adObj, listener, true);
                if(adView == null){
                    AdEventReporter.reportAdResponseCode(context, adConfigData, adPositionId, false, 3, "adempty", getRequestElapsedTime());
                    if(listener != null)
                        listener.onAdFailed(adConfigData,"0", "adempty");
                    return;
                }
                if(destroyed){
                    AdEventReporter.reportAdResponseCode(context, adConfigData, adPositionId, true, 0, "activity is destory", getRequestElapsedTime());
                }else{
                    AdEventReporter.reportAdResponseCode(context, adConfigData, adPositionId, true, 0, "success", getRequestElapsedTime());
                }
                // Held weakly, so onDestroy can destroy the view without keeping it alive.
                adViews.add(new WeakReference<>(adView));
                if(listener != null)
                    listener.onAdLoaded(adView);
            }
        });
    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy ->");
        // Set before the views are torn down, so loads still in flight report the destroyed
        // message.
        destroyed = true;
        if (adNative != null) {
            adNative = null;
        }

        if (!adViews.isEmpty()) {
            for (WeakReference<AdBaseView> viewRef : adViews) {
                if (viewRef != null) {
                    AdDebugLog.logDebug(TAG, "onDestroy call");
                    AdBaseView adView = viewRef.get();
                    if (adView != null) {
                        // Views that were already collected are only cleared, not destroyed.
                        adView.onDestroy();
                    }
                    viewRef.clear();
                }
            }
            adViews.clear();
        }

    }


    /**
     * The lifecycle hooks only log; pause and resume change no ad state.
     */
    @Override
    public void onPause() {
        AdDebugLog.logDebug(TAG, "onPause ->");

    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(TAG, "onResume ->");
    }


}
