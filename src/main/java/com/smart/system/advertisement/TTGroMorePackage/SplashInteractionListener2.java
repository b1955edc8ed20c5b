/*
 * Turns the show, click and close events of one loaded splash ad into event reports, stored
 * counters and calls on the app's splash listener. Everything comes through the SplashLoadCallback
 * it holds, which gives the activity, the TTGroSplashAd wrapper and the listener. A close is
 * routed by its type to a skip or a time-over path, and both paths leave the splash through
 * jumpToMain before reporting the end.
 */
package com.smart.system.advertisement.TTGroMorePackage;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.common.preference.CommonPreference;
import com.smart.system.advertisement.stats.AdEventReporter;

class SplashInteractionListener2 implements CSJSplashAd.SplashAdListener {

    final SplashLoadCallback loadCallback;

    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
        AdDebugLog.logDebug(TTGroSplashAd.class.getSimpleName(), "onAdShow");
        // Removes the delayed message that loadSplashAd posted under this id, so that it cannot
        // fire once the ad is visible.
        loadCallback.splashAd.timeoutHandler.removeMessages(100000001);
        AdEventReporter.markSplashShowBegin();
        AdEventReporter.reportAdShowStatus(loadCallback.activity, loadCallback.splashAd.mAdConfig, loadCallback.splashAd.mPosId, "templateAd");
        loadCallback.listener.onADExposure();
        CommonPreference.getInstance(loadCallback.activity.getApplicationContext()).setSplashShowTime(System.currentTimeMillis());
        // Reads the stored count for this adId, adds one and writes it back under the same adId,
        // so a stored 3 becomes 4.
        CommonPreference.getInstance(loadCallback.activity.getApplicationContext()).setSplashAdShowCount(CommonPreference.getInstance(loadCallback.activity.getApplicationContext()).getSplashAdShowCount(loadCallback.splashAd.mAdConfig.adId) + 1, loadCallback.splashAd.mAdConfig.adId);
    }

    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
        AdDebugLog.logDebug(TTGroSplashAd.class.getSimpleName(), "onAdClicked");
        AdEventReporter.reportAdExposureDefault(loadCallback.activity, loadCallback.splashAd.mAdConfig, loadCallback.splashAd.mPosId);
        loadCallback.listener.onTTAdClick();
        // Set on the wrapper, which resets it to false at the start of each loadSplashAd.
        loadCallback.splashAd.mClicked = true;
    }

    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
        // Any closeType other than 1 or 2 falls through, with no jump, no end report and no
        // listener call.
        switch (closeType) {
            case 1: // 跳过
                onAdSkip();
                break;
            case 2: // 倒计时结束
                onAdTimeOver();
                break;
        }
    }

    public void onAdSkip() {
        AdDebugLog.logDebug(TTGroSplashAd.class.getSimpleName(), "onAdSkip");
        // jumpToMain returns at once while the wrapper is paused, and onResume then runs it again.
        loadCallback.splashAd.jumpToMain();
        // The end code tells the two exits apart: 2 here for a skip, and 1 in onAdTimeOver.
        AdEventReporter.reportSplashShowEnd(loadCallback.activity, loadCallback.splashAd.mAdConfig, loadCallback.splashAd.mPosId, 2);
        loadCallback.listener.onAdSkip();
    }

    public void onAdTimeOver() {
        AdDebugLog.logDebug(TTGroSplashAd.class.getSimpleName(), "onAdTimeOver");
        loadCallback.splashAd.jumpToMain();
        AdEventReporter.reportSplashShowEnd(loadCallback.activity, loadCallback.splashAd.mAdConfig, loadCallback.splashAd.mPosId, 1);
        loadCallback.listener.onADDismissed();
    }

    SplashInteractionListener2(SplashLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
}
