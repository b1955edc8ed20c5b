/*
 * Shows a splash ad from the ByteDance open ad SDK and then opens the screen that follows the
 * splash. loadAd sizes and requests the ad, starts its own timeout message and the SDK fetch, and
 * hands the results to SplashLoadCallback. On a successful render the callback places the ad view
 * in the container and attaches SplashAdEventListener, which reports show and click and calls
 * jumpToMain when the ad closes. The lifecycle methods and onTimeout share the forceGoMain, jumped
 * and unresponsive flags, which decide whether jumpToMain runs now, waits for onResume or does
 * nothing.
 */
package com.smart.system.advertisement.TTADPackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.SplashTimeoutLoader;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.preference.CommonPreference;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

public class TTSplashAd extends SplashTimeoutLoader {
    final static String TAG = "b";
    AdConfigData adConfig;
    String slotName;
    boolean clicked = false;
    ViewGroup splashContainer;
    private Activity activity;
    /**
     * Set by onPause when no jump has happened yet, and cleared by jumpToMain, so onResume replays
     * at most one jump.
     */
    private boolean forceGoMain = false;
    /**
     * Becomes true once jumpToMain has started the next screen; loadAd resets it for each request.
     */
    private boolean jumped = false;
    /**
     * True while paused or after a timeout, and jumpToMain returns early while it is set; only
     * onResume and onDestroy clear it.
     */
    private boolean unresponsive = false;
    /**
     * Copied from loadAd's argument, and it decides whether jumpToMain also finishes the splash
     * activity.
     */
    private boolean shouldFinish = true;
    private TTAdNative adNative;

    public TTSplashAd(Context context) {
        // Made once per instance, and onDestroy sets it to null, so loadAd must be called before
        // onDestroy on the same instance.
        adNative = TTAdManagerHolder.get().createAdNative(context);
    }


    /**
     * Returns without starting anything while paused or after the load timeout. A pause before the
     * jump also sets forceGoMain, so the jump is replayed by onResume on resume.
     */
    final void jumpToMain() {
        if (unresponsive) {
            AdDebugLog.logDebug(TAG, "shouldJump Unresponsive state");
            return;
        }

        startMainActivity(activity, splashListener);
        // Set after the start so that a later onPause sees the jump as done and does not set
        // forceGoMain again.
        jumped = true;
        forceGoMain = false;

        // activity stays null until loadAd runs, and shouldFinish false lets the caller keep the
        // splash activity open.
        if (activity != null && shouldFinish) {
            activity.finish();
        }

    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy -->");
        unresponsive = false;
        if (splashListener != null) {
            // startMainActivity needs a non-null listener, so a jump after this point starts no
            // activity.
            splashListener = null;
        }

        adNative = null;

        if (splashContainer != null) {
            // Detaches the ad view that onSplashRenderSuccess placed in the container.
            splashContainer.removeAllViews();
            splashContainer = null;
        }
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug(TAG, String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", forceGoMain, unresponsive));
        // Any close that arrives while paused is held back. onResume then performs it on
        // resume.
        forceGoMain = !jumped;
        unresponsive = true;
        AdDebugLog.logDebug(TAG, String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", true, true));
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(TAG, String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", forceGoMain, unresponsive));
        // Cleared before the check because jumpToMain returns at once while the flag is set, which
        // would drop the replayed jump.
        unresponsive = false;
        // jumpToMain clears forceGoMain, so later resumes do not jump again.
        if (forceGoMain) {
            jumpToMain();
        }
        AdDebugLog.logDebug(TAG, String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", forceGoMain, unresponsive));
    }

    @Override
    public void onTimeout() {
        // From here on jumpToMain does nothing until onResume clears the flag. This keeps a
        // late close from the SDK from opening the main screen a second time.
        unresponsive = true;
        // The elapsed time is measured from markRequestStart in loadAd, and -101 is the same code
        // loadAd's render path uses for its other failure.
        AdEventReporter.reportAdResponseCode(activity, adConfig, slotName, false, -101, "timeout_exception", getRequestElapsedTime());

    }

    public void loadAd(final Activity activity, String slotName, final AdConfigData adConfig, ViewGroup splashContainer,
                              final JJAdManager.LoadSplashListener splashListener,final boolean shouldFinish,AdPosition adPosition) {

        // A width or height above zero from adPosition is used as given in dp. Otherwise the
        // screen's short side (width) or long side (height) is used. For example, a position width
        // of 0 makes the express width the short side in px converted to dp.
        float expressViewWidth;
        float expressViewHeight;
        if(adPosition.getWidth() > 0){
            expressViewWidth = adPosition.getWidth();
        }else{
            expressViewWidth = DeviceUtils2.pxToDp(activity, DeviceInfo.getScreenShortSide(activity));
        }

        if(adPosition.getHeight() > 0){
            expressViewHeight = adPosition.getHeight();
        }else{
            expressViewHeight = DeviceUtils2.pxToDp(activity, DeviceInfo.getScreenLongSide(activity));
        }

        // The image size is passed in pixels, so a dp size from adPosition is converted with
        // dpToPx, while the screen sides are already in pixels.
        int imageAcceptedSizeWidth;
        if(adPosition.getWidth() > 0){
            imageAcceptedSizeWidth = DeviceUtils2.dpToPx(activity,adPosition.getWidth());
        }else{
            imageAcceptedSizeWidth = DeviceInfo.getScreenShortSide(activity);
        }

        int imageAcceptedSizeHeight;
        if(adPosition.getHeight() > 0){
            imageAcceptedSizeHeight = DeviceUtils2.dpToPx(activity,adPosition.getHeight());
        }else{
            imageAcceptedSizeHeight = DeviceInfo.getScreenLongSide(activity);
        }

        // Per-request state is reset here so that an instance can be reused for another load.
        this.shouldFinish = shouldFinish;
        clicked = false;
        jumped = false;
        this.activity = activity;
        this.splashContainer = splashContainer;
        this.splashListener = splashListener;
        this.slotName=slotName;
        this.adConfig=adConfig;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfig.partnerPosId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)
                .setImageAcceptedSize(imageAcceptedSizeWidth, imageAcceptedSizeHeight)
                .build();

        AdDebugLog.logDebug(TAG, "loadSplashAd -> w=" + imageAcceptedSizeWidth + "h=" + imageAcceptedSizeHeight);
        // Marked before reporting and before the timer, so every later getRequestElapsedTime
        // covers the whole request.
        markRequestStart();
        AdEventReporter.reportAdRequestWithReason(activity, adConfig, slotName, 3);
        this.splashListener = splashListener;
        // message 100000001 fires the load timeout
        timeoutHandler.sendEmptyMessageDelayed(100000001, AdConfigHelper.sdkSpotLimit);
        // The SDK gets its own fetch limit of 3000 ms, separate from sdkSpotLimit. The callback
        // receives this instance and so shares its handler, container and config.
        adNative.loadSplashAd(adSlot, new SplashLoadCallback(this,activity,splashListener),3000);

    }
     /**
      * Inner class that reaches the ad's state through splashAd, and the listener given to loadAd
      * through listener.
      */
     class SplashLoadCallback implements TTAdNative.CSJSplashAdListener{
        private Activity activity;
        final JJAdManager.LoadSplashListener listener;
        final TTSplashAd splashAd;


         SplashLoadCallback(TTSplashAd splashAd,Activity activity, JJAdManager.LoadSplashListener listener) {
             this.splashAd = splashAd;
             this.activity = activity;
             this.listener = listener;
         }


        /**
         * Nothing is shown on load alone. The ad is placed only after rendering succeeds, in
         * onSplashRenderSuccess.
         */
        @Override
        public void onSplashLoadSuccess(CSJSplashAd ad) {

        }

        @Override
        public void onSplashLoadFail(CSJAdError error) {
            AdDebugLog.logDebug(TAG, String.format("onError -> code= %d, msg= %s", error.getCode(), error.getMsg()));
            AdEventReporter.reportAdResponseCode(activity, splashAd.adConfig, splashAd.slotName, false, error.getCode(), error.getMsg(), splashAd.getRequestElapsedTime());
            listener.onError("" + error.getCode(), error.getMsg());
            // The timeout message is cancelled, so onTimeout does not report a second response
            // after this failure.
            splashAd.timeoutHandler.removeMessages(100000001);
        }

        /**
         * A render failure is reported and passed on exactly like a load failure.
         */
        @Override
        public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
            AdDebugLog.logDebug(TAG, String.format("onError -> code= %d, msg= %s", error.getCode(), error.getMsg()));
            AdEventReporter.reportAdResponseCode(activity, splashAd.adConfig, splashAd.slotName, false, error.getCode(), error.getMsg(), splashAd.getRequestElapsedTime());
            listener.onError("" + error.getCode(), error.getMsg());
            splashAd.timeoutHandler.removeMessages(100000001);
        }

        @Override
        public void onSplashRenderSuccess(CSJSplashAd ad) {
            AdDebugLog.logDebug(TAG, "onSplashAdLoad ->");
            // Removed first, so none of the outcomes below is followed by a timeout report.
            timeoutHandler.removeMessages(100000001);
            if (ad == null) {
                AdEventReporter.reportAdResponseCode(activity, splashAd.adConfig, splashAd.slotName, false, 0, "no data", splashAd.getRequestElapsedTime());
                listener.onError("无广告", "wuguanggao");
                return;
            }
            View view = ad.getSplashView();
            // Any one of these conditions ends the request with code -101. For example, a splash
            // activity that is already finishing gets no view attached.
            if (view == null || splashAd.splashContainer == null || activity.isFinishing()) {
                AdDebugLog.logDebug(TAG, String.format("onError -view = null && splashContainer = null && activity.isFinishing()"));
                AdEventReporter.reportAdResponseCode(activity, splashAd.adConfig, splashAd.slotName, false, -101, "other", splashAd.getRequestElapsedTime());
                listener.onError("-101", "onError -view = null && splashContainer = null && activity.isFinishing()");

                return;
            }

            AdEventReporter.reportAdResponseCode(activity, splashAd.adConfig, splashAd.slotName, true, 0, "success", splashAd.getRequestElapsedTime());
            // The container is emptied before showSplashView, so only this ad's view remains, and
            // onAdLoaded fires after the view is in place.
            splashAd.splashContainer.removeAllViews();
            ad.showSplashView(splashAd.splashContainer);
            listener.onAdLoaded();

            ad.setSplashAdListener(new SplashAdEventListener(this));
        }

         /**
          * Receives show, click and close events for an ad that has been rendered, and reaches all
          * shared state through callback.
          */
         class SplashAdEventListener implements CSJSplashAd.SplashAdListener{
              final SplashLoadCallback callback;

              SplashAdEventListener(SplashLoadCallback callback){
                  this.callback = callback;
              }
             @Override
             public void onSplashAdShow(CSJSplashAd ad) {
                 AdDebugLog.logDebug(TAG, "onAdShow");
                 // Cancels the timer again at display, so a displayed ad never leads to a timeout
                 // report.
                 callback.splashAd.timeoutHandler.removeMessages(100000001);
                 AdEventReporter.markSplashShowBegin();
                 //上报穿山甲广告展示
                 AdEventReporter.reportAdShowStatus(callback.activity, callback.splashAd.adConfig, callback.splashAd.slotName, "templateAd");
                 callback.listener.onADExposure();
                 // The show count is kept per adId as a read, add-one and write sequence; a stored
                 // count of 4 is written back as 5.
                 int adShowCount = CommonPreference.getInstance(callback.activity.getApplicationContext()).getSplashAdShowCount(callback.splashAd.adConfig.adId);
                 adShowCount += 1;
                 CommonPreference.getInstance(callback.activity.getApplicationContext()).setSplashAdShowCount(adShowCount, callback.splashAd.adConfig.adId);

             }

             @Override
             public void onSplashAdClick(CSJSplashAd ad) {
                 AdDebugLog.logDebug(TAG, "onAdClicked");
                 AdEventReporter.reportAdExposureDefault(callback.activity, callback.splashAd.adConfig, callback.splashAd.slotName);
                 callback.listener.onTTAdClick();
                 // Records that the user clicked; loadAd clears it for the next request.
                 callback.splashAd.clicked = true;
             }

             @Override
             public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                 AdDebugLog.logDebug(TAG, "onAdSkip");
                 // The jump comes before the end report and onAdSkip. While the splash is paused
                 // or after a timeout, jumpToMain returns early, but the report and onAdSkip still
                 // happen at once.
                 callback.splashAd.jumpToMain();
                 AdEventReporter.reportSplashShowEnd(callback.activity, callback.splashAd.adConfig, callback.splashAd.slotName, closeType);
                 callback.listener.onAdSkip();
             }
         }

    }

    /**
     * The listener supplies the next screen's intent. A null listener, a null activity or a null
     * intent starts nothing.
     */
    private void startMainActivity(Activity activity, JJAdManager.LoadSplashListener splashListener) {
        AdDebugLog.logDebug(TAG, "startMainActivity");

        if (splashListener != null && activity != null) {
            Intent intent = splashListener.getSplashCloseIntent();
            if (intent != null){
                activity.startActivity(intent);

            }
        }
    }


}
