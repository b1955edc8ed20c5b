/*
 * Loads JJ SDK express banner ads for one placement and wraps each returned ad in its own
 * ExpressBannerAdView. If the context is a destroyed Activity and a listener is given, the load
 * fails at once. Otherwise the request is reported, a slot is built and a callback is handed to
 * the SDK's native loader. Errors and empty results are reported and passed to the listener as
 * failures. On success the first ad's CP value is reported and stored on the config, and every ad
 * is bound into a view. That view tells the listener the ad loaded once its own render succeeds.
 */
package com.smart.system.advertisement.JJAdPackage;

import android.app.Activity;
import android.content.Context;

import com.smart.jjadsdk.JJAdNative;
import com.smart.jjadsdk.JJAdSDk;
import com.smart.jjadsdk.JJAdSlot;
import com.smart.jjadsdk.JJExpressAd;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader stored on an AdKey. Refresh and release do nothing. onDestroy sets destroyed and
 * calls destroy on the object returned by JJAdSDk.getJJAdNative().
 */
public class ExpressBannerAdLoader extends AdPreloader {

    private static final String TAG = "d";
    boolean destroyed = false;

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        destroyed = true;
        JJAdSDk.getJJAdNative().destroy();
    }

    /**
     * Returns nothing; results reach loadListener asynchronously through the SDK callback below or
     * the bound views. adPosition and adConfigData must be non-null, since both are read before
     * any check.
     */
    public void loadExpressBannerAd(final Context context, final String triggerId, int adCount, final AdConfigData adConfigData, boolean isPreLoad, final JJAdManager.BannerAdEventListener loadListener, AdPosition adPosition){

        AdDebugLog.logDebug(TAG, "loadExpressListAd -> adPosition= " + adPosition.getWidth() + ", height= " + adPosition.getHeight());

        // The destroyed check applies only to Activity contexts; any other Context goes straight
        // on to the request.
        if (context instanceof Activity && JJAdManager.isDestroy((Activity) context)) {

            if (loadListener != null) {

                // The failure uses code string "0", the same code as the empty-result case below,
                // so callers tell the two apart only by the message.
                loadListener.onAdFailed(adConfigData, "0", "isDestory");
                return;
            }
        }

        // The request is reported before the slot is built, so every load that gets past the
        // destroyed check is counted even if the SDK later fails.
        AdEventReporter.reportAdRequestWithReason(context, adConfigData, triggerId, 3);

        // Width is passed as 0 while height comes from the position; the partner position id
        // selects the slot and partnerType sets the style.
        JJAdSlot adSlot = new JJAdSlot.Builder()
                .setSlotSid(adConfigData.partnerPosId)
                .setAdStyle(adConfigData.partnerType)
                .setWidth(0)
                .setHeight(adPosition.getHeight())
                .build();

        JJAdSDk.getJJAdNative().loadJJExpressBannerAd(adSlot, context, new JJAdNative.JJExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdDebugLog.logDebug(TAG, "onError -> code= " + code + ", msg= " + msg);

                // The elapsed time comes from the AdPreloader base, and the SDK's own error code
                // is reported as a response.
                AdEventReporter.reportAdResponseCode(context, adConfigData, triggerId, false, code, msg, getRequestElapsedTime());

                if (loadListener != null) {
                    loadListener.onAdFailed(adConfigData, String.valueOf(code), msg);
                }
            }

            @Override
            public void onJJExpressAdLoaded(List<JJExpressAd> list) {
                AdDebugLog.logDebug(TAG, "onNativeExpressAdLoad ->");
                if (list == null || list.isEmpty()) {

                    AdDebugLog.logDebug(TAG, "onNativeExpressAdLoad --> empty datas");

                    // An empty result counts as a failed response with code 0 and message "no
                    // data", reported just like an SDK error.
                    AdEventReporter.reportAdResponseCode(context, adConfigData, triggerId, false, 0, "no data", getRequestElapsedTime());

                    if (loadListener != null) {
                        loadListener.onAdFailed(adConfigData, "0", "no data");
                    }
                    return;
                } else {

                    // Only the first ad's CP value is reported and written into adConfigData, a
                    // shared config object, so later readers of mJJAPICp see this value.
                    AdEventReporter.reportAdAdapterResponseBrief(context, adConfigData, triggerId, true,
                            String.valueOf(0), "success", getRequestElapsedTime(), list.get(0).getAdCp());
                    adConfigData.mJJAPICp = list.get(0).getAdCp();

                }

                List<ExpressBannerAdView> loadFinished = new ArrayList<>();

                // Each ad gets a fresh view with the same config and trigger id. onAdLoaded is not
                // called here; the view calls it from its render-success callback.
                for (JJExpressAd expressAd : list) {
                    ExpressBannerAdView expressFeedAdView = new ExpressBannerAdView(context, adConfigData, triggerId);
                    // ad type 6 renders the express ad in web mode
                    ExpressBannerAdView renderedView = expressFeedAdView.bindExpressAd(expressAd, loadListener, adConfigData.getAdType() == 6);


                    // bindExpressAd returns null only for a null ad, so only null list entries are
                    // skipped.
                    if (renderedView != null) {
                        AdDebugLog.logDebug(TAG, "on ExpFeedAdLoaded: success");
                        loadFinished.add(renderedView);
                        AdDebugLog.logDebug(TAG, "on ExpFeedAdLoaded: successend");
                    }
                }
            }


        });

    }
}
