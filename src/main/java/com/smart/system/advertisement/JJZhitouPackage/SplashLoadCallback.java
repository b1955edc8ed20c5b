/*
 * Receives the Zhitou SDK's load result for one JJZhitouSplashAd request. It reports the outcome,
 * then either shows the view in the owner's container or passes the failure on. An SDK error, a
 * null view, a cleared container or a finishing activity each end in listener.onError. Only a
 * usable view is given a SplashEventListener and shown. onTimeout jumps to main first and then
 * reports.
 */
package com.smart.system.advertisement.JJZhitouPackage;

import android.app.Activity;
import android.widget.Toast;

import com.smart.sdk.zhitouadvertise.ZhitouSplashAd;
import com.smart.sdk.zhitouadvertise.ZhitouSplashView;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

class SplashLoadCallback implements ZhitouSplashAd.SplashLoadListener {
    final Activity activity;
    final JJAdManager.LoadSplashListener listener;
    final JJZhitouSplashAd owner;

    @Override
    public void onError(int code, String msg) {
        AdDebugLog.logDebug("JJZhitouSplashAd", String.format("onError -> code= %d, msg= %s", code, msg));
        AdEventReporter.reportAdResponseCode(this.activity, this.owner.adConfig, this.owner.adId, false, code, msg, this.owner.getRequestElapsedTime());
        // The numeric code is passed on as a string.
        this.listener.onError("" + code, msg);
        // The toast appears only when trace logging is enabled.
        if (AdDebugLog.isTraceEnabled()) {
            Toast.makeText(this.activity, "请求jj开屏失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSplashAdLoad(ZhitouSplashView view) {
        AdDebugLog.logDebug("JJZhitouSplashAd", "onSplashAdLoad ->");
        if (null == view) {
            AdEventReporter.reportAdResponseCode(this.activity, this.owner.adConfig, this.owner.adId, false, 0, "no data", this.owner.getRequestElapsedTime());
            // A null view is reported as no data with code 0.
            this.listener.onError("无广告", "wuguanggao");
            return;
        }
        // A container cleared by onDestroy, or a finishing activity, means the splash is not
        // shown and -101 "other" is reported.
        if (null == this.owner.splashContainer || this.activity.isFinishing()) {
            AdDebugLog.logDebug("JJZhitouSplashAd", String.format("onError -view = null && splashContainer = null && activity.isFinishing()"));
            AdEventReporter.reportAdResponseCode(this.activity, this.owner.adConfig, this.owner.adId, false, -101, "other", this.owner.getRequestElapsedTime());
            this.listener.onError("-101", "onError -view = null && splashContainer = null && activity.isFinishing()");
            return;
        }
        AdEventReporter.reportAdResponseCode(this.activity, this.owner.adConfig, this.owner.adId, true, 0, "success", this.owner.getRequestElapsedTime());
        // The event listener is attached before showSplashView, so events raised while showing
        // reach it.
        view.setSplashViewListener(new SplashEventListener(this));
        // The container is emptied first, so it holds only this splash view.
        this.owner.splashContainer.removeAllViews();
        view.showSplashView(this.owner.splashContainer);
        this.listener.onAdLoaded();
    }

    public void onTimeout() {
        AdDebugLog.logDebug("JJZhitouSplashAd", "onTimeout");
        // The jump is suppressed while the owner is paused, but the timeout is still reported and
        // passed on.
        this.owner.jumpToMain();
        AdEventReporter.reportAdResponseCode(this.activity, this.owner.adConfig, this.owner.adId, false, 0, "timeout", this.owner.getRequestElapsedTime());
        this.listener.onTimeout();
    }

    /**
     * Holds the activity and listener of the loadSplashAd call that created this callback, not
     * whatever the owner holds later.
     */
    SplashLoadCallback(JJZhitouSplashAd owner, Activity activity, JJAdManager.LoadSplashListener listener) {
        this.owner = owner;
        this.activity = activity;
        this.listener = listener;
    }

}
