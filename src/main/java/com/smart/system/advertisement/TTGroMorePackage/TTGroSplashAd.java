/*
 * Loads a splash ad through the ad SDK into a container that the caller supplies, and sends the
 * app to its main screen when the ad ends. loadSplashAd stores the activity, container, listener
 * and config, posts a delayed timeout message, and starts the request with a SplashLoadCallback.
 * That callback and SplashInteractionListener2 read the package-private fields and call
 * jumpToMain. The host forwards its lifecycle: onPause holds back exits, onResume clears the hold
 * and then jumps, and onDestroy drops the container and listener, so a late load finds no
 * container and a later jump starts nothing.
 */
package com.smart.system.advertisement.TTGroMorePackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.SplashTimeoutLoader;
import com.smart.system.advertisement.TTADPackage.TTAdManagerHolder;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

public class TTGroSplashAd extends SplashTimeoutLoader
{
    private Activity mActivity;
    /**
     * Set by loadSplashAd and set to null by onDestroy. SplashLoadCallback adds the ad view only
     * while it is non-null.
     */
    ViewGroup mSplashContainer;
    private TTAdNative mTtAdNative;
    String mPosId;
    AdConfigData mAdConfig;
    /**
     * Reset on each load and set to true by the click listener.
     */
    boolean mClicked = false;
    private boolean mForceGoMain = false;
    private boolean mUnresponsive = false;
    /**
     * Copied from the allowFinish argument of loadSplashAd, and decides whether jumpToMain
     * finishes the splash activity.
     */
    private boolean mAllowFinish = true;

    public TTGroSplashAd(Context context) {
        // Only loadSplashAd uses the native loader made here.
        mTtAdNative = TTAdManagerHolder.get().createAdNative(context);
    }

    /**
     * 跳转到主页面
     */
    final void jumpToMain() {
        // Set by onPause and cleared by onResume. While it is set the exit is
        // dropped here, and mForceGoMain makes onResume run it again.
        if (mUnresponsive) {
            AdDebugLog.logDebug(TTGroSplashAd.class.getSimpleName(), "shouldJump Unresponsive state");
            return;
        }

        // When the listener returns a null close intent, no activity is started, but the splash
        // activity may still be finished below.
        startMainActivity(mActivity, splashListener);
        if (mActivity != null && mAllowFinish) {
            mActivity.finish();
        }
    }

    @Override
    public void onTimeout() {
        AdDebugLog.logDebug(TTGroSplashAd.class.getSimpleName(), String.format("operateTimeOutJump --> mForceGoMain= %b, mUnresponsive= %b", mForceGoMain, mUnresponsive));
        // Only reports a -101 "timeout_exception" response; it neither leaves the splash nor calls
        // the listener.
        AdEventReporter.reportAdResponseCode(mActivity, mAdConfig, mPosId, false, -101, "timeout_exception", getRequestElapsedTime());
    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TTGroSplashAd.class.getSimpleName(), "onDestroy -->");
        // Cleared so that a pause before destroy does not leave jumpToMain blocked.
        mUnresponsive = false;
        if (splashListener != null) {
            // With no listener, a later jumpToMain opens nothing and can only finish the activity.
            splashListener = null;
        }
        mTtAdNative = null;
        if (mSplashContainer != null) {
            // A null container sends a load success that arrives later into the -101 "other"
            // branch of SplashLoadCallback.
            mSplashContainer.removeAllViews();
            mSplashContainer = null;
        }
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug(TTGroSplashAd.class.getSimpleName(), String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", mForceGoMain, mUnresponsive));
        // Nothing in this class sets mForceGoMain back to false, so every later onResume
        // runs jumpToMain.
        mForceGoMain = true;
        mUnresponsive = true;
        AdDebugLog.logDebug(TTGroSplashAd.class.getSimpleName(), String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", true, true));
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(TTGroSplashAd.class.getSimpleName(), String.format("onResume --> mForceGoMain= %b, mUnresponsive= %b", mForceGoMain, mUnresponsive));
        // This must be cleared before the call below, because jumpToMain returns early while
        // mUnresponsive is true.
        mUnresponsive = false;
        if (mForceGoMain) {
            jumpToMain();
        }
        AdDebugLog.logDebug(TTGroSplashAd.class.getSimpleName(), String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", mForceGoMain, mUnresponsive));
    }

    /**
     * 加载开屏广告
     */
    public void loadSplashAd(Activity activity, String mCodeId, AdConfigData adConfigData, ViewGroup splashContainer, JJAdManager.LoadSplashListener listener, boolean allowFinish, AdPosition position) {
        // The accepted image size is in pixels. A position width or height of zero or less falls
        // back to the screen's short side for the width and its long side for the height, which
        // gives a portrait full screen.
        int mExpressWidth = 0;
        int mExpressHeight = 0;
        if (position.getWidth() > 0) {
            mExpressWidth = DeviceUtils2.dpToPx(activity, position.getWidth());
        } else {
            mExpressWidth = DeviceInfo.getScreenShortSide(activity);
        }
        if (position.getHeight() > 0) {
            mExpressHeight = DeviceUtils2.dpToPx(activity, position.getHeight());
        } else {
            mExpressHeight = DeviceInfo.getScreenLongSide(activity);
        }
        mAllowFinish = allowFinish;
        // Cleared so that a click from an earlier load does not carry over.
        mClicked = false;
        mActivity = activity;
        mSplashContainer = splashContainer;
        splashListener = listener;
        mPosId = mCodeId;
        mAdConfig = adConfigData;
        // The SDK slot uses the partner position id from the config, while mCodeId is used only to
        // tag reports.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfigData.partnerPosId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(mExpressWidth, mExpressHeight)
                .build();
        AdDebugLog.logDebug(TTGroSplashAd.class.getSimpleName(), "loadSplashAd -> w=" + mExpressWidth + "h=" + mExpressHeight );
        // Marks the request start that the callbacks pair with getRequestElapsedTime when they
        // report a response.
        markRequestStart();
        AdEventReporter.reportAdRequestWithReason(activity, mAdConfig, mPosId, 3);
        splashListener = listener;

        // The callbacks and onSplashAdShow remove this same message id. sdkSpotLimit serves both
        // as this delay and as the SDK's own load timeout.
        timeoutHandler.sendEmptyMessageDelayed(100000001, AdConfigHelper.sdkSpotLimit);
        //拉屏开屏广告
        mTtAdNative.loadSplashAd(adSlot, new SplashLoadCallback(this, activity, listener), AdConfigHelper.sdkSpotLimit);
    }


    private void startMainActivity(Activity activity, JJAdManager.LoadSplashListener splashListener) {
        AdDebugLog.logDebug(TTGroSplashAd.class.getSimpleName(), "startMainActivity");
        // Does nothing when the listener has been dropped by onDestroy or no activity was set.
        if (splashListener != null  && activity != null) {
            Intent mainIntent = splashListener.getSplashCloseIntent();
            if (mainIntent != null) {
                activity.startActivity(mainIntent);
            }
        }
    }
}
