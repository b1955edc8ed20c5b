/*
 * Receives display events from the shown Zhitou splash view and relays them, through the
 * SplashLoadCallback that created it, to reporting, the caller's listener and the owning
 * JJZhitouSplashAd. Showing the ad cancels the owner's pending timeout messages and updates the
 * stored show time and per-config show count. Skip and time-over both jump to main before
 * reporting the end, with codes 2 and 1.
 */
package com.smart.system.advertisement.JJZhitouPackage;

import android.view.View;

import com.smart.sdk.zhitouadvertise.ZhitouSplashView;
import com.smart.system.advertisement.common.preference.CommonPreference;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

class SplashEventListener implements ZhitouSplashView.SplashViewListener {
    final SplashLoadCallback loadCallback;

    @Override
    public void onAdClicked(View view, int type) {
        AdDebugLog.logDebug("JJZhitouSplashAd", "onAdClicked");
        // Clicks are reported through reportAdExposureDefault; the owner's clicked flag is set
        // last.
        AdEventReporter.reportAdExposureDefault(this.loadCallback.activity, this.loadCallback.owner.adConfig, this.loadCallback.owner.adId);
        this.loadCallback.listener.onTTAdClick();
        this.loadCallback.owner.clicked = true;
    }

    @Override
    public void onAdShow(View view, int type) {
        AdDebugLog.logDebug("JJZhitouSplashAd", "onAdShow");
        // Once the ad is visible, messages with this id are dropped from the owner's
        // timeoutHandler.
        this.loadCallback.owner.timeoutHandler.removeMessages(100000001);
        AdEventReporter.markSplashShowBegin();
        AdEventReporter.reportAdShowStatus(this.loadCallback.activity, this.loadCallback.owner.adConfig, this.loadCallback.owner.adId, "templateAd");
        this.loadCallback.listener.onADExposure();
        CommonPreference.getInstance(this.loadCallback.activity.getApplicationContext()).setSplashShowTime(System.currentTimeMillis());
        // The count is read, increased by one and written back under the config's adId. For
        // example, a stored 4 becomes 5.
        CommonPreference.getInstance(this.loadCallback.activity.getApplicationContext()).setSplashAdShowCount(
                CommonPreference.getInstance(this.loadCallback.activity.getApplicationContext()).getSplashAdShowCount(this.loadCallback.owner.adConfig.adId) + 1,
                this.loadCallback.owner.adConfig.adId);
    }

    @Override
    public void onAdSkip() {
        AdDebugLog.logDebug("JJZhitouSplashAd", "onAdSkip");
        // The jump is suppressed while the owner is paused, but the end report and onAdSkip still
        // run.
        this.loadCallback.owner.jumpToMain();
        AdEventReporter.reportSplashShowEnd(this.loadCallback.activity, this.loadCallback.owner.adConfig, this.loadCallback.owner.adId, 2);
        this.loadCallback.listener.onAdSkip();
    }

    public void onAdTimeOver() {
        AdDebugLog.logDebug("JJZhitouSplashAd", "onAdTimeOver");
        // Same path as skip; the only differences are end code 1 and onADDismissed.
        this.loadCallback.owner.jumpToMain();
        AdEventReporter.reportSplashShowEnd(this.loadCallback.activity, this.loadCallback.owner.adConfig, this.loadCallback.owner.adId, 1);
        this.loadCallback.listener.onADDismissed();
    }

    SplashEventListener(SplashLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
}
