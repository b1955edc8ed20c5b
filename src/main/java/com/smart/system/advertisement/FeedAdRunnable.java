/*
 * Runs on the main thread after a config fetch. It logs the request ids and calls getFeedAd with
 * the arguments captured in FeedAdRequestListener. The config list it passes was captured before
 * the fetch, so getFeedAd gets that earlier null or empty list.
 */
package com.smart.system.advertisement;

import com.smart.system.advertisement.debug.AdDebugLog;

class FeedAdRunnable implements Runnable {
    private final FeedAdRequestListener requestListener;

    FeedAdRunnable(FeedAdRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public void run() {
        AdDebugLog.logDebugFormat("JJAdManager", "requestComplete....getFeedAdView adId=%s，reqId=%s",
                requestListener.adId, requestListener.reqId);
        requestListener.manager.getFeedAd(
                requestListener.context,
                requestListener.sceneId,
                requestListener.adId,
                requestListener.adCount,
                requestListener.expressAd,
                requestListener.listener,
                requestListener.position,
                requestListener.configs);
    }
}
