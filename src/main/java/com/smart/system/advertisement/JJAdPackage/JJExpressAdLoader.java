/*
 * Loads express feed ads through the JJ ad SDK, wraps each returned ad in an ExpressFeedAdView,
 * and reports request and response events along the way. loadFeedAd stops early for a destroyed
 * Activity. Otherwise it reports the request, builds a slot from the request's ad config, and
 * passes an anonymous listener to the SDK. Both SDK outcomes end in one call to the caller's
 * FeedAdEventListener.onAdsLoaded, and the status code there tells failure from success. onDestroy
 * releases the object returned by JJAdSDk.getJJAdNative().
 */
package com.smart.system.advertisement.JJAdPackage;

import android.app.Activity;
import android.content.Context;

import com.smart.jjadsdk.JJAdNative;
import com.smart.jjadsdk.JJAdSDk;
import com.smart.jjadsdk.JJAdSlot;
import com.smart.jjadsdk.JJExpressAd;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.ArrayList;
import java.util.List;

public class JJExpressAdLoader extends AdPreloader {
    private static final String TAG = "e";

    private boolean destroyed = false;

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        JJAdSDk.getJJAdNative().destroy();
    }

    public void loadFeedAd(final Context context, String adId,  final int mNativeID,
                           final AdRequest request,   boolean bBannerAd,
                           final JJAdManager.FeedAdEventListener listener,
                           AdPosition adPosition) {


        // Only Activity contexts are checked; any other context goes straight to the request. A
        // destroyed activity gets status 6 with "isDestory", and no request is reported.
        if (context instanceof Activity){
            if (JJAdManager.isDestroy((Activity) context)){
                if (listener != null)
                    listener.onAdsLoaded(null, null, request, "0", "isDestory", 6);
                return;
            }
        }
        // The request is reported with reason 3 before the slot is built or the SDK is called.
        AdEventReporter.reportAdRequestWithReason(context,request.getAdConfig(), adId, 3);

        // The slot id comes from partnerPosId and the ad style from partnerType of the same
        // config.
        JJAdSlot adSlot = new JJAdSlot.Builder().setSlotSid(request.getAdConfig().partnerPosId)
                .setAdStyle(request.getAdConfig().partnerType)
                .build();

        JJAdSDk.getJJAdNative()
                .loadJJExpressFeedAd(adSlot, context, new JJAdNative.JJExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                AdDebugLog.logDebug(TAG, "onError -> code= " + i + ", msg= " + s);
                AdEventReporter.reportAdResponseCode(context,
                        request.getAdConfig(), adId, false, i, s, getRequestElapsedTime());
                if (listener != null) {
                    // The failure status is 3 when the config asks for immediate return and 5
                    // otherwise. The empty-list branch below uses the same rule.
                    listener.onAdsLoaded(null, null, request, String.valueOf(i), s, request.getAdConfig().isImmediateReturn() ? 3 : 5);
                }
            }

            @Override
            public void onJJExpressAdLoaded(List<JJExpressAd> list) {
                AdDebugLog.logDebug(TAG, "onNativeExpressAdLoad ->");
                if (null == list || list.isEmpty()) {
                    AdDebugLog.logDebug(TAG, "onNativeExpressAdLoad --> empty datas");
                    AdEventReporter.reportAdResponseCode(context,
                            request.getAdConfig(), adId, false, 0, "no data", getRequestElapsedTime());
                    if (listener != null) {
                        listener.onAdsLoaded(null, null, request, "0", "no data", request.getAdConfig().isImmediateReturn() ? 3 : 5);
                    }
                } else {
                    // Success is reported with the cp of the first ad only. The same value is
                    // stored on the request's config in mJJAPICp, so later readers of that config
                    // see the first ad's cp.
                    AdEventReporter.reportAdAdapterResponseBrief(context, request.getAdConfig(), adId, true, String.valueOf(0),
                            "success", getRequestElapsedTime(), list.get(0).getAdCp());
                    request.getAdConfig().mJJAPICp = list.get(0).getAdCp();
                    List<AdBaseView> adViews = new ArrayList<>();
                    // Nothing is added to this list, so the listener always receives an empty data
                    // list next to the views.
                    ArrayList<AdBaseData> adDatass = new ArrayList<>();
                    for (JJExpressAd jjExpressAd : list) {
                        // bindExpressAd can return null, and such ads are dropped. The view list
                        // can therefore be shorter than the SDK list, or even empty, while status
                        // 4 is still sent.
                        ExpressFeedAdView adView = new ExpressFeedAdView(context, request.getAdConfig(), adId).bindExpressAd(jjExpressAd, listener);
                        if (adView != null) {
                            AdDebugLog.logDebug(TAG,"on ExpFeedAdLoaded: success");
                            adViews.add(adView);
                            AdDebugLog.logDebug(TAG,"on ExpFeedAdLoaded: successend");
                        }
                    }
                    if (listener != null) {
                        listener.onAdsLoaded(adViews, adDatass, request, String.valueOf(0),
                                "success", 4);
                    }
                }

            }

        });
    }

}
