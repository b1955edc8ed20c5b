/*
 * Loads and shows a TopOn splash ad in a container that the caller supplies. It reports the
 * request, response, show, click and dismiss events, then opens the screen that follows the
 * splash. showSplash stores the activity, config, container and listener in fields that the SDK
 * callbacks and lifecycle methods read later. It starts the request clock and a delayed
 * timeoutHandler message, then shows an ad that is already ready or loads one. finishSplash,
 * onPause and onResume share the forceGoMain flag, so the next screen opens only while the
 * activity is in the foreground.
 */
package com.smart.system.advertisement.TopOnADPackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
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

import java.util.HashMap;
import java.util.Map;

/*
 * TopOn 开屏广告
 */
public class TopOnSplashAd extends SplashTimeoutLoader {

    private static final String TAG = "e";

    private Activity activity;
    private AdConfigData adConfig;
    private String fromId;
    private boolean clicked = false;
    /**
     * Gate shared by finishSplash, onPause and onResume. When true, the next dismiss or resume
     * really leaves the splash. It starts false, so a dismiss before the first onResume only arms
     * it.
     */
    private boolean forceGoMain = false;
    /**
     * Set by onTimeout and onPause and cleared by onResume and onDestroy. Inside this class it is
     * only assigned and logged.
     */
    private boolean unresponsive = false; //广告无应答
    private ViewGroup container;
    /**
     * When false, finishSplash opens the next screen but leaves the splash activity running.
     */
    private boolean finishOnSkip = true;
    public TopOnSplashAd(Context context) {

    }
    private ATSplashAd splashAd;

    /**
     * Two-step gate: the first call only sets forceGoMain and returns, and a later call opens the
     * next screen. Once onResume has set the flag, a dismiss opens the next screen at once.
     * A dismiss while paused only sets the flag, and the following onResume finishes the
     * splash.
     */
    private void finishSplash() {
        if (!forceGoMain) {
            forceGoMain = true;
            return;
        }

        // Opens nothing once onDestroy has cleared splashListener, or when the listener returns no
        // intent.
        startMainActivity(activity, splashListener);
        if (activity != null && finishOnSkip) {
            activity.finish();
        }
    }

    /**
     * 超时发生
     */
    @Override
    public void onTimeout() {
        // Code -101 with "timeout_exception" marks the external timer. The SDK's own
        // onAdLoadTimeout reports code 0 instead.
        unresponsive = true;
        AdEventReporter.reportAdResponseCode(activity, adConfig, fromId, false, -101, "timeout_exception", getRequestElapsedTime());
    }

    /**
     * 销毁时清理监听和广告容器
     */
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy -->");
        unresponsive = false;
        // With the listener gone, a later finishSplash cannot start the next screen, because
        // startMainActivity requires it to be non-null.
        if (splashListener != null) {
            splashListener = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }

    /**
     * 暂停时更新跳转和应答状态
     */
    @Override
    public void onPause() {

        AdDebugLog.logDebug(TAG, String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", forceGoMain, unresponsive));
        // Pausing clears the gate, so an ad dismissed while the activity is in the background
        // waits for onResume instead of opening the next screen.
        forceGoMain = false;
        // Trace of the gate: a pause sets forceGoMain to false, a dismiss in the background sets
        // it to true and returns, and the next onResume sees true and finishes the splash.
        unresponsive = true;
        AdDebugLog.logDebug(TAG, String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", forceGoMain, unresponsive));
    }

    /**
     * 回到前台时，必要时结束开屏
     */
    @Override
    public void onResume() {
        AdDebugLog.logDebug(TAG, String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", forceGoMain, unresponsive));
        unresponsive = false;
        // The gate is true only if a dismiss happened while paused, so finishSplash goes straight
        // to opening the next screen.
        if (forceGoMain) {
            finishSplash();
        }
        // Re-armed on every resume, so any dismiss after this opens the next screen at once.
        forceGoMain = true;
        AdDebugLog.logDebug(TAG, String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", forceGoMain, unresponsive));
    }


    public void showSplash(Activity activity, String fromId, AdConfigData adConfig, ViewGroup container, final JJAdManager.LoadSplashListener listener,
                           boolean finishOnSkip, AdPosition adPosition ) {

        //获取宽和高
        int width, height;
        // A width or height of zero or less means the full screen dimension. A positive value is
        // converted from dp to pixels.
        if (adPosition.getWidth() > 0) {
            width = DeviceUtils2.dpToPx(activity, adPosition.getWidth());
        } else {
            width = DeviceInfo.getScreenWidth(activity);
        }
        if (adPosition.getHeight() > 0) {
            height =  DeviceUtils2.dpToPx(activity, adPosition.getHeight());
        } else {
            height = DeviceInfo.getScreenHeight(activity);
        }
        // Every field must be set before the ATSplashAd is built, because its callbacks read them
        // through TopOnSplashAd.this.
        this.finishOnSkip = finishOnSkip;
        this.clicked = false;
        this.activity = activity;
        this.container = container;
        this.splashListener = listener;
        this.fromId = fromId;
        this.adConfig = adConfig;

        // The 5000 is the SDK's own load timeout in milliseconds, reported through
        // onAdLoadTimeout. It is separate from the timeoutHandler timer started below.
        splashAd = new ATSplashAd(activity,adConfig.partnerPosId , new ATSplashExListener() {
            /**
             * 开屏广告加载成功回调
             *
             * @param b
             */
            @Override
            public void onAdLoaded(boolean b) {
                AdDebugLog.logDebug(TAG, "onSplashAdLoad ->");

                //开屏广告加载和显示分开调用方式
                AdEventReporter.reportAdResponseCode(activity, TopOnSplashAd.this.adConfig, TopOnSplashAd.this.fromId, true, 0, "success",getRequestElapsedTime());
                // Success is reported in every case, but this callback shows the ad only when the
                // SDK flag is false.
                if(!b){//当b为false时，必须调用
                    splashAd.show(activity, container);
                }

            }

            /**
             * 开屏广告加载失败回调
             *
             * @param adError
             */
            @Override
            public void onNoAdError(AdError adError) {

                // Cancels the delayed message queued in showSplash before reporting the failure to
                // the listener.
                timeoutHandler.removeMessages(100000001);
                AdEventReporter.reportAdResponseBrief(activity, TopOnSplashAd.this.adConfig, TopOnSplashAd.this.fromId, false, adError.getCode(), adError.getFullErrorInfo(), getRequestElapsedTime(), "unknown");
                listener.onError(adError.getCode(), adError.getFullErrorInfo());
            }

            /**
             * 开屏广告展示回调
             *
             * @param aTAdInfo
             */
            @Override
            public void onAdShow(ATAdInfo aTAdInfo) {
                AdDebugLog.logDebug(TAG, "onAdShow");
                // Cancels the pending timeout message once the ad is actually on screen.
                timeoutHandler.removeMessages(100000001);
                AdEventReporter.markSplashShowBegin();
                AdEventReporter.reportAdShowStatus(activity, TopOnSplashAd.this.adConfig, TopOnSplashAd.this.fromId, "templateAd");
                listener.onADExposure();

                //显示数量 + 1
                int showCount = CommonPreference.getInstance(activity.getApplicationContext()).getSplashAdShowCount(TopOnSplashAd.this.adConfig.adId);
                showCount++;
                CommonPreference.getInstance(activity.getApplicationContext()).setSplashAdShowCount(showCount, TopOnSplashAd.this.adConfig.adId);

            }

            /**
             * 开屏广告点击回调
             *
             * @param aTAdInfo
             */
            @Override
            public void onAdClick(ATAdInfo aTAdInfo) {
                AdDebugLog.logDebug(TAG, "onAdClicked");
                AdEventReporter.reportAdClick(activity, TopOnSplashAd.this.adConfig, TopOnSplashAd.this.fromId, null, null);
                listener.onTTAdClick();
                clicked = true;
            }

            /**
             * 开屏广告消失回调
             *
             * @param aTAdInfo
             * @param aTSplashAdExtraInfo
             */
            @Override
            public void onAdDismiss(ATAdInfo aTAdInfo, ATSplashAdExtraInfo aTSplashAdExtraInfo) {
                AdDebugLog.logDebug(TAG, "onAdDismiss");
                // Runs before the show-end report and onAdSkip, so the gate decides whether the
                // next screen opens now or on the next resume.
                finishSplash();
                AdEventReporter.reportSplashShowEnd(activity, TopOnSplashAd.this.adConfig, TopOnSplashAd.this.fromId, 1);
                listener.onAdSkip();
            }

            /**
             * 开屏广告加载超时回调
             *
             */
            @Override
            public void onAdLoadTimeout() {
                timeoutHandler.removeMessages(100000001);
                AdEventReporter.reportAdResponseCode(activity, TopOnSplashAd.this.adConfig, TopOnSplashAd.this.fromId, false, 0, "topOn time out",getRequestElapsedTime());
                listener.onError("0","topOn time out");
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }

            @Override
            public void onSplashAdReward(ATAdInfo atAdInfo) {

            }
        },5000,null);


        // Passes the pixel size computed above to the SDK. With no size in adPosition, these are
        // the screen's dimensions.
        Map<String, Object> localMap = new HashMap<String, Object>();
        localMap.put("key_width", width);
        localMap.put("key_height", height);
        localMap.put("ad_click_confirm_status",true );

        splashAd.setLocalExtra(localMap);

        // Starts the clock before the timer is queued, so getRequestElapsedTime in every later
        // report measures from this point.
        markRequestStart();
        // Queues the external timeout using AdConfigHelper.sdkSpotLimit as the delay. Each no-ad,
        // SDK-timeout and show callback removes it.
        timeoutHandler.sendEmptyMessageDelayed(100000001, AdConfigHelper.sdkSpotLimit);


        AdEventReporter.reportAdRequestWithReason(activity, adConfig, this.fromId, 3);
        splashListener = listener;
        // A cached ad that is already ready is shown directly. Only the other path calls loadAd
        // and waits for onAdLoaded or an error.
        if (splashAd.isAdReady()) {
            Log.i(TAG, "SplashAd is ready to show.");
            splashAd.show(activity, container);
        }else {
            Log.i(TAG, "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }
    }

    /**
     * 跳转到闪屏广告后面的界面。
     *
     * @param activity
     * @param splashListener
     */
    private void startMainActivity(Activity activity, JJAdManager.LoadSplashListener splashListener) {
        AdDebugLog.logDebug(TAG, "startMainActivity");
        // Both the listener and the activity are required, because the next screen is whatever
        // intent the listener supplies.
        if (splashListener != null && activity != null) {
            //通知开始启动MainActivity
            Intent intent = splashListener.getSplashCloseIntent();
            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    }
}
