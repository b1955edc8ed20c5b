/*
 * Holds every argument of a feed ad load that had to wait for ad config to be fetched.
 * RequestConfig calls requestComplete when the fetch ends, and this posts a FeedAdRunnable to the
 * main looper. That runnable reads the package-private fields back and replays
 * JJAdManager.getFeedAd, so the load finishes on the main thread.
 */
package com.smart.system.advertisement;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smart.system.advertisement.config.RequestConfig;

import java.util.List;

class FeedAdRequestListener implements RequestConfig.RequestConfigListener {

    final JJAdManager manager;
    final String adId;
    final String reqId;
    final Context context;
    final String sceneId;
    final int adCount;
    final boolean expressAd;
    final JJAdManager.ADUnifiedListener listener;
    final AdPosition position;
    /**
     * The config list looked up before the fetch started. getFeedAdView builds this listener only
     * when that lookup was null or empty.
     */
    final List configs;

    FeedAdRequestListener(JJAdManager manager, String adId, String reqId,
                          Context context, String sceneId, int adCount,
                          boolean expressAd, JJAdManager.ADUnifiedListener listener,
                          AdPosition position, List configs) {
        this.manager = manager;
        this.adId = adId;
        this.reqId = reqId;
        this.context = context;
        this.sceneId = sceneId;
        this.adCount = adCount;
        this.expressAd = expressAd;
        this.listener = listener;
        this.position = position;
        this.configs = configs;
    }

    @Override
    public void requestComplete(boolean isSuccess) {
        // isSuccess is not checked, so the load is retried whether or not the fetch succeeded.
        // Posting to the main looper means the replay never runs on whatever thread RequestConfig
        // reports from.
        new Handler(Looper.getMainLooper()).post(new FeedAdRunnable(this));
    }

}
