/*
 * Loads one Baidu native feed ad on each showInterView call, turns the first response into a
 * NativeInterstitialAdView and hands it to the listener. There is no cache or preload path: each
 * call reports a request, waits for an SDK callback, then reports the response and notifies the
 * listener. The lifecycle overrides only log.
 */
package com.smart.system.advertisement.BMOBADPackage;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.BMOBADPackage.view.NativeInterstitialAdView;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.List;

public class BMobNativeInterAd extends AdPreloader{
    /**
     * Built on the first showInterView from the caller's context itself, not its application
     * context, and that call's partnerPosId; later calls reuse it and only set the app sid again.
     */
    private BaiduNativeManager baiduManager;

    public void showInterView(Context context, String scene, AdConfigData data, JJAdManager.BannerAdEventListener listener) {
        AdDebugLog.logDebug("BMobNativeInterAd", "showNativeInterView ->");
        String adPlaceId = data.partnerPosId;
        AdDebugLog.logDebug("BMobNativeInterAd", "adPlaceId= " + adPlaceId);
        if (baiduManager == null) {
            baiduManager = new BaiduNativeManager(context, adPlaceId);
        }
        if (baiduManager== null) {
            AdDebugLog.logDebug("BMobNativeInterAd", "BaiduNativeManager is null");
           if (listener != null) {
               listener.onAdFailed(data, "0", "isDestory");
           }
            return;
        }
        // This check runs after the manager is created, so a call rejected here still leaves
        // baiduManager built for later calls.
        if (context instanceof Activity && JJAdManager.isDestroy(Activity.class.cast(context))) {
            if (listener != null) {
                listener.onAdFailed(data, "0", "isDestory");
            }
            return;
        }
        // Reason 3 is reported and the clock started before loadFeedAd, so getRequestElapsedTime
        // in every callback measures from this point.
        AdEventReporter.reportAdRequestWithReason(context, data, scene, 3);
        markRequestStart();
        baiduManager.setAppSid(data.partnerAppId);
        baiduManager.loadFeedAd(  null, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                AdDebugLog.logDebug("BMobNativeInterAd", "onNativeLoad ->");
                renderInterView(context, scene, data, nativeResponses, listener);
            }

            @Override
            public void onNativeFail(int reason, String message, NativeResponse response) {
                AdDebugLog.logDebug("BMobNativeInterAd", String.format("onLoadFail -> code= %s, msg= %s", reason, message));
                // Failure and no-ad report the SDK's integer reason through reportAdResponseCode
                // and give it to the listener as a string.
                AdEventReporter.reportAdResponseCode(context, data, scene, false, reason, message, getRequestElapsedTime());
                if (listener != null) {
                    listener.onAdFailed(data, String.valueOf(reason), message);
                }
            }

            @Override
            public void onNoAd(int reason, String message, NativeResponse response) {
                AdDebugLog.logDebug("BMobNativeInterAd", String.format("onNoAd -> code= %s, msg= %s", reason, message));
                AdEventReporter.reportAdResponseCode(context, data, scene, false, reason, message, getRequestElapsedTime());
                if (listener != null) {
                    listener.onAdFailed(data, String.valueOf(reason), message);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdDebugLog.logDebug("BMobNativeInterAd", "onVideoDownloadSuccess ->");
            }

            @Override
            public void onVideoDownloadFailed() {
                AdDebugLog.logDebug("BMobNativeInterAd", "onVideoDownloadFailed ->");
            }

            @Override
            public void onLpClosed() {
                AdDebugLog.logDebug("BMobNativeInterAd", "onLpClosed ->");
            }
        });
        AdDebugLog.logDebug("BMobNativeInterAd", "showNativeInterView -> start load");
    }

    /**
     * An empty or null list and a null result from renderAd each end in a brief failure report
     * with code "0" and onAdFailed. Otherwise a success report is sent before the listener
     * receives the view through onAdLoaded.
     */
    private void renderInterView(final Context context, final String scene, final AdConfigData data, List<NativeResponse> responses, final JJAdManager.BannerAdEventListener listener) {
        AdDebugLog.logDebug("BMobNativeInterAd", "renderView ->");
        if (responses == null || responses.isEmpty()) {
            AdDebugLog.logDebug("BMobNativeInterAd", "load success, ad datas empty.");
            AdEventReporter.reportAdResponseBrief(context, data, scene, false, "0", "nativeAdDatas.isEmpty", getRequestElapsedTime(), "unknown");
            if (listener != null) {
                listener.onAdFailed(data, "0", "nativeAdDatas.isEmpty");
            }
            return;
        }
        AdDebugLog.logDebug("BMobNativeInterAd", "renderView ad num= " + responses.size());
        NativeResponse ad = responses.get(0);
        NativeInterstitialAdView bMobInter = new NativeInterstitialAdView(context, data, scene, listener)
                .renderAd(ad);
        if (bMobInter == null) {
            AdDebugLog.logDebug("BMobNativeInterAd", "renderView fail ->");
            AdEventReporter.reportAdResponseBrief(context, data, scene, false, "0", "bMobInter == null", getRequestElapsedTime(), "unknown");
            if (listener != null) {
                listener.onAdFailed(data, "0", "bMobInter == null");
            }
            return;
        }
        AdDebugLog.logDebug("BMobNativeInterAd", "renderView success ->");
        AdEventReporter.reportAdResponseBrief(context, data, scene, true, "0", "success", getRequestElapsedTime(), "templateAd");
        if (listener != null) {
            listener.onAdLoaded(bMobInter);
        }
    }

    /**
     * Only logs; baiduManager and any rendered view are left as they are.
     */
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug("BMobNativeInterAd", "onDestroy -->");
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug("BMobNativeInterAd", "onPause -->");
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug("BMobNativeInterAd", "onResume -->");
    }
}
