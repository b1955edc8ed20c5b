/*
 * Loads one Zhitou splash ad into a caller's container and decides when to leave for the main
 * screen. loadSplashAd stores the activity, container, listener and config, sizes and reports the
 * request, and hands a SplashLoadCallback to an SDK splash object that is created once and reused.
 * That callback and its SplashEventListener call jumpToMain, which starts the listener's close
 * intent and can finish the activity. The onPause and onResume flags hold that jump back while the
 * activity is paused and perform it on return. onDestroy clears the listener and container, so a
 * late load result reports failure instead of showing.
 */
package com.smart.system.advertisement.JJZhitouPackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.smart.sdk.zhitouadvertise.JJZhitouAdSDK;
import com.smart.sdk.zhitouadvertise.ZhitouSplashAd;
import com.smart.sdk.zhitouadvertise.ZhitouSplashRequest;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.SplashTimeoutLoader;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

/**
 * Splash loader whose flags gate navigation. While unresponsive is set, jumpToMain does nothing.
 * forceGoMain makes onResume navigate.
 */
public class JJZhitouSplashAd extends SplashTimeoutLoader {
    private Activity activity;
    /**
     * Package-private so SplashLoadCallback and SplashEventListener can read them while reporting
     * and showing.
     */
    AdConfigData adConfig;
    String adId;
    private ZhitouSplashAd splashAd;
    ViewGroup splashContainer;
    /**
     * Set to true by a click on the shown ad and reset to false on each load.
     */
    boolean clicked;
    private boolean forceGoMain;
    private boolean unresponsive;
    /**
     * Defaults to true and is overwritten by every loadSplashAd call.
     */
    private boolean finishOnJump;

    public JJZhitouSplashAd(Context context) {
        this.clicked = false;
        this.forceGoMain = false;
        this.unresponsive = false;
        this.finishOnJump = true;
    }

    final void jumpToMain() {
        if (this.unresponsive)
            AdDebugLog.logDebug("JJZhitouSplashAd", "shouldJump Unresponsive state");
        else {
            // If onDestroy has already cleared the listener, startMainActivity returns without
            // navigating, but the activity can still be finished below.
            this.startMainActivity(this.activity, super.splashListener);
            if (this.activity != null && this.finishOnJump)
                this.activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug("JJZhitouSplashAd", "onDestroy -->");
        // Clearing the listener makes any later jumpToMain skip the intent.
        this.unresponsive = false;
        if (super.splashListener != null)
            super.splashListener = null;
        if (this.splashContainer != null) {
            this.splashContainer.removeAllViews();
            this.splashContainer = null;
        }
        if (this.splashAd != null)
            this.splashAd.destroy();

    }

    /**
     * Sets both flags. Jumps are suppressed until onResume, and that call then navigates.
     * Nothing shown resets forceGoMain.
     */
    @Override
    public void onPause() {
        AdDebugLog.logDebug("JJZhitouSplashAd", String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", this.forceGoMain, this.unresponsive));
        this.forceGoMain = true;
        this.unresponsive = true;
        AdDebugLog.logDebug("JJZhitouSplashAd", String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", this.forceGoMain, this.unresponsive));
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug("JJZhitouSplashAd", String.format("onResume --> mForceGoMain= %b, mUnresponsive= %b", this.forceGoMain, this.unresponsive));
        // Cleared before the jump; otherwise jumpToMain would only log. For example, after onPause
        // then onResume, forceGoMain is true, so returning to the activity leaves the splash at
        // once.
        this.unresponsive = false;
        if (this.forceGoMain)
            this.jumpToMain();
        AdDebugLog.logDebug("JJZhitouSplashAd", String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", this.forceGoMain, this.unresponsive));
    }

    @Override
    public void onTimeout() {
        AdDebugLog.logDebug("JJZhitouSplashAd", String.format("operateTimeOutJump --> mForceGoMain= %b, mUnresponsive= %b", this.forceGoMain, this.unresponsive));
        // Only reports -101 "timeout_exception"; it neither navigates nor notifies the listener.
        AdEventReporter.reportAdResponseCode(this.activity, this.adConfig, this.adId, false, -101, "timeout_exception", this.getRequestElapsedTime());
    }

    public void loadSplashAd(Activity activity, String adId, AdConfigData adConfig, ViewGroup splashContainer, JJAdManager.LoadSplashListener listener, boolean finishOnJump, AdPosition adPosition) {
        // A positive position width in dp is converted to pixels; zero or less falls back to the
        // screen's short side in pixels. Height uses the long side in the same way.
        int w = adPosition.getWidth() > 0 ? DeviceUtils2.dpToPx(activity, adPosition.getWidth()) : DeviceInfo.getScreenShortSide(activity);
        int h = adPosition.getHeight() > 0 ? DeviceUtils2.dpToPx(activity, adPosition.getHeight()) : DeviceInfo.getScreenLongSide(activity);
        this.finishOnJump = finishOnJump;
        this.clicked = false;
        this.activity = activity;
        this.splashContainer = splashContainer;
        super.splashListener = listener;
        this.adId = adId;
        this.adConfig = adConfig;


        ZhitouSplashRequest request = new ZhitouSplashRequest();
        request.setWidth(w);
        request.setHeight(h);
        AdDebugLog.logDebug("JJZhitouSplashAd", "loadSplashAd -> w=" + w + "h=" + h);
        // Marked before reporting, so getRequestElapsedTime in the callbacks measures from this
        // point.
        this.markRequestStart();
        AdEventReporter.reportAdRequestWithReason(activity, adConfig, adId, 3);

        this.splashListener = listener;
        // The SDK splash object is created on the first load only, with the activity of that load,
        // and is reused after that.
        if (this.splashAd == null)
            this.splashAd = JJZhitouAdSDK.createSplashAd(this.activity);
        this.splashAd.loadSplashAd(activity, request, new SplashLoadCallback(this, activity, listener));
    }

    private void startMainActivity(Activity activity, JJAdManager.LoadSplashListener listener) {
        AdDebugLog.logDebug("JJZhitouSplashAd", "startMainActivity");
        // No-op without a listener or activity, and also when the listener returns no close
        // intent.
        if (listener == null || activity == null)
            return;
        Intent intent = listener.getSplashCloseIntent();
        if (null != intent)
            activity.startActivity(intent);
    }
}
