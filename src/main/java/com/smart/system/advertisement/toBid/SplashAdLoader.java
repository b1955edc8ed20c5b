/*
 * Loads and shows a WindMill splash ad in the caller's container, reports each request, result,
 * show and close through AdEventReporter, and starts the listener's close intent when the ad ends.
 * loadSplashAd stores the activity, container, listener and config in fields, schedules a timeout
 * message, then builds the request and its callbacks. Those callbacks and the lifecycle methods
 * share the forceGoMain gate. Navigation happens only when a finish callback finds the gate armed,
 * and onResume is what arms it, so the host must forward onPause and onResume. onDestroy drops the
 * references and destroys the ad.
 */
package com.smart.system.advertisement.toBid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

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
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

import java.util.HashMap;
import java.util.Map;

public class SplashAdLoader extends SplashTimeoutLoader {

    private static final String TAG = "f";
    private AdConfigData adConfig;
    private String positionId;
    private Activity activity;
    private ViewGroup adContainer;
    private WMSplashAd splashAd;
    /**
     * Gate for navigation. When true, the next onSplashFinished navigates, and when false that
     * call only sets it. onPause clears it, while onResume and a first finish set it.
     */
    private boolean forceGoMain = false;
    /**
     * Set on timeout and on pause, cleared on resume and destroy. In this class it is only written
     * and logged.
     */
    private boolean mUnresponsive = false;
    /**
     * Passed to the SDK request, and it also decides in onSplashFinished whether the splash
     * activity is finished after navigating.
     */
    private boolean disableAutoHide = true;

    public SplashAdLoader(Context context) {
    }

    /**
     * 广告关闭后加载首页
     */
    private void onSplashFinished() {
        // Two-step gate: the first call only arms the flag, and the second call navigates.
        // onResume arms it on resume, so a finish that happens while paused waits until
        // resume.
        if (!forceGoMain) {
            forceGoMain = true;
            return;
        }
        startMainActivity(activity, splashListener);
        // The activity is finished and released only when auto-hide is disabled. Otherwise it
        // stays open after the close intent starts.
        if (activity != null && disableAutoHide) {
            activity.finish();
            activity = null;
        }
    }

    /**
     * Reports the request as failed with code -101 and marks the loader unresponsive. It does not
     * navigate, so leaving the splash still depends on a later finish callback.
     */
    @Override
    public void onTimeout() {

        mUnresponsive = true;
        AdEventReporter.reportAdResponseCode(activity, adConfig, positionId,
                false, -101, "timeout_exception", getRequestElapsedTime());
    }

    public void loadSplashAd(final Activity activity, final String positionId, final AdConfigData adConfigData, ViewGroup adContainer,
                             final JJAdManager.LoadSplashListener listener, boolean disableAutoHide, final AdPosition adPosition) {
        AdDebugLog.logDebug(TAG, "------loadSplashAd------");

        // A positive dp size from adPosition is converted to pixels, otherwise the screen sides
        // are used. For example, width 0 on a 1080x2340 screen gives 1080 and height 0 gives 2340.
        int adWidth = adPosition.getWidth() > 0 ? DeviceUtils2.dpToPx(activity, adPosition.getWidth()) : DeviceInfo.getScreenShortSide(activity);
        int adHeight = adPosition.getHeight() > 0 ? DeviceUtils2.dpToPx(activity, adPosition.getHeight()) : DeviceInfo.getScreenLongSide(activity);

        this.disableAutoHide = disableAutoHide;
        this.activity = activity;
        this.adContainer = adContainer;
        this.splashListener = listener;
        this.positionId = positionId;
        this.adConfig = adConfigData;
        // Must run before the reports below, since each response report passes
        // getRequestElapsedTime.
        markRequestStart();
        // 广告请求
        AdEventReporter.reportAdRequestWithReason(activity, adConfig, this.positionId, 3);
        // 开始计时
        timeoutHandler.sendEmptyMessageDelayed(100000001, AdConfigHelper.sdkSpotLimit);
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("ad_key_width", adWidth);
        localExtra.put("ad_key_height", adHeight);

        WMSplashAdRequest splashAdRequest = new WMSplashAdRequest(adConfigData.partnerPosId, "", localExtra);
        splashAdRequest.setDisableAutoHideAd(disableAutoHide);
        splashAd = new WMSplashAd(activity, splashAdRequest, new WMSplashAdListener() {
            @Override
            public void onSplashAdClicked(AdInfo info) {
                AdDebugLog.logDebug(TAG, "------onSplashAdClicked------" + info.getPlacementId());
                AdEventReporter.reportAdExposureDefault(activity, adConfig, SplashAdLoader.this.positionId);
                listener.onTTAdClick();
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError error, String placementId) {
                AdDebugLog.logDebug(TAG, "------onSplashAdFailToLoad------" + error.toString() + ":" + placementId);
                AdEventReporter.reportAdResponseCode(activity, adConfig, SplashAdLoader.this.positionId,
                        false,  error.getErrorCode(), error.getMessage(), getRequestElapsedTime());
                listener.onError("" + error.getErrorCode(), error.getMessage());
                timeoutHandler.removeMessages(100000001);
                // After a failure this navigates only if onResume already armed the gate;
                // otherwise it just arms it for the next finish.
                onSplashFinished();
            }

            @Override
            public void onSplashAdFailToPresent(WindMillError windMillError, String info) {
                AdEventReporter.reportAdResponseCode(activity, adConfig, SplashAdLoader.this.positionId,
                        false,  windMillError.getErrorCode(), windMillError.getMessage(), getRequestElapsedTime());
                listener.onError("" + windMillError.getErrorCode(), windMillError.getMessage());
                timeoutHandler.removeMessages(100000001);
                onSplashFinished();
            }

            @Override
            public void onSplashAdSuccessLoad(String s) {

                AdDebugLog.logDebug(TAG, "------onSplashAdSuccessLoad------" + splashAd.isReady() + ":" + s);
                timeoutHandler.removeMessages(100000001);
                AdEventReporter.reportAdResponseCode(activity, adConfig, SplashAdLoader.this.positionId,
                        true, 0, "success", getRequestElapsedTime());
                listener.onAdLoaded();
            }

            @Override
            public void onSplashAdSuccessPresent(AdInfo info) {
                AdDebugLog.logDebug(TAG, "------onSplashAdSuccessPresent------" + info.getPlacementId());
                timeoutHandler.removeMessages(100000001);
                AdEventReporter.markSplashShowBegin();
                AdEventReporter.reportAdShowStatus(activity, adConfig, SplashAdLoader.this.positionId, "templateAd");
                listener.onADExposure();
                // The per-adId show count is read, incremented and written back, so a stored 2
                // becomes 3 after this show.
                int showCount = CommonPreference.getInstance(activity.getApplicationContext()).getSplashAdShowCount(adConfig.adId);
                showCount++;
                //保存广告显示次数
                CommonPreference.getInstance(activity.getApplicationContext()).setSplashAdShowCount(showCount, adConfig.adId);
            }

            @Override
            public void onSplashClosed(AdInfo info,IWMSplashEyeAd ad) {
                Log.d("devlog", "------onSplashClosed------" + info.getPlacementId());
                // The SDK may pass no eye ad, so destroy is called only when one is given.
                if (ad != null) {
                    ad.destroy();
                }
                AdDebugLog.logDebug(TAG, "onAdSkip");
                // Navigation is attempted before the show-end report and onAdSkip, so the close
                // intent starts before the listener hears of the skip.
                onSplashFinished();
                AdEventReporter.reportSplashShowEnd(activity, adConfig, SplashAdLoader.this.positionId, info.getAdType());
                listener.onAdSkip();
            }
        });
        splashAd.loadAdAndShow(adContainer);
    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy -->");
        mUnresponsive = false;
        // With activity and splashListener cleared, a later onSplashFinished reaches
        // startMainActivity with nulls and starts nothing.
        activity = null;
        if (splashListener != null) {
            splashListener = null;
        }
        if (adContainer != null) {
            // Views are removed from the container before it is released, and the SDK ad is
            // destroyed last.
            adContainer.removeAllViews();
            adContainer = null;
        }
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug(TAG, String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", forceGoMain, mUnresponsive));
        // For example, if the ad closes while paused, onSplashFinished only sets forceGoMain back
        // to true, and onResume then sees it and navigates.
        forceGoMain = false;
        mUnresponsive = true;
        AdDebugLog.logDebug(TAG, String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", forceGoMain, mUnresponsive));
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(TAG, String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", forceGoMain, mUnresponsive));
        mUnresponsive = false;
        // On a fresh loader forceGoMain is still false here, so the first resume does not
        // navigate. It is true only if a finish arrived since the last pause.
        if (forceGoMain) {
            onSplashFinished();
        }
        // Arms the gate after any pending navigation, so the next finish callback navigates at
        // once.
        forceGoMain = true;
        AdDebugLog.logDebug(TAG, String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", forceGoMain, mUnresponsive));
    }

    /**
     * Navigation is only the listener's close intent. A null listener, activity or intent means
     * nothing is started and the splash activity stays.
     */
    private void startMainActivity(Activity activity, final JJAdManager.LoadSplashListener listener) {
        AdDebugLog.logDebug(TAG, "startMainActivity");
        if (listener != null && activity != null) {
            Intent closeIntent = listener.getSplashCloseIntent();
            if (closeIntent != null) {
                activity.startActivity(closeIntent);
            }
        }
    }
}
