/*
 * Loads and shows one Sigmob splash ad in a host activity and turns the SDK callbacks into reports
 * and LoadSplashListener calls. loadSplashAd stores the request context, builds a WindSplashAD
 * with the configured fetch delay and auto-hide setting, and starts loading. The anonymous
 * listener reports the response, exposure and click, and on close it hands off to finishSplash.
 * The resumed flag, set by onResume and cleared by onPause, decides whether closing the ad opens
 * the next screen at once or waits for the next resume.
 */
package com.smart.system.advertisement.SIGMOBPackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

/**
 * One splash ad per manager cache entry. The manager calls onPause on pause,
 * onResume on resume and onDestroy on destroy.
 */
public class SigmobSplashAd  extends AdPreloader {
    private static final String TAG = "a";
    // 是否强制进入主页面
    private boolean forceGoMain = false;
    private boolean unresponsive = false;
    // 是否禁用开屏广告自动隐藏，为true时关闭后结束Activity
    private boolean disableAutoHide = true;
    // 是否加载后自动展示
    private boolean autoShow = true;
    public boolean resumed = false;
    private Activity activity;
    private JJAdManager.LoadSplashListener splashListener;
    private ViewGroup container;
    private String adId;
    private AdConfigData adConfigData;
    private WindSplashAD splashAd;
    public SigmobSplashAd(Context context) {
        super();
    }
    // 广告加载
    public void loadSplashAd(final Activity activity, String adId, AdConfigData adConfigData, ViewGroup container,
                             final JJAdManager.LoadSplashListener listener, boolean disableAutoHide) {
        AdDebugLog.logDebug(TAG, "loadSplashAd ->" + AdConfigHelper.spotCount);
        // The argument replaces the field default of true, so it controls both the SDK auto-hide
        // setting and whether finishSplash finishes the activity.
        this.disableAutoHide = disableAutoHide;
        this.activity = activity;
        this.container = container;
        splashListener = listener;
        this.adId = adId;
        this.adConfigData = adConfigData;
        // Starts the timer read by getRequestElapsedTime, whose value goes into the success and
        // failure response reports.
        markRequestStart();
        // 创建开屏广告
        WindSplashAdRequest splashAdRequest = new WindSplashAdRequest(adConfigData.partnerPosId,null,null);
        //设置是否禁止开屏自动跳转主页
        if (disableAutoHide) {
            splashAdRequest.setDisableAutoHideAd(true);
        } else {
            splashAdRequest.setDisableAutoHideAd(false);
        }
        splashAdRequest.setFetchDelay(AdConfigHelper.spotCount);
        splashAd = new WindSplashAD(activity, splashAdRequest, new WindSplashADListener() {
            @Override
            public void onSplashAdSuccessPresent() {
                AdDebugLog.logDebug(TAG,"onSplashAdSuccessPresent");
                AdEventReporter.markSplashShowBegin();
                // The config and ad id are read through SigmobSplashAd.this at callback time, so a
                // later loadSplashAd on this object changes what earlier callbacks report.
                AdEventReporter.reportAdShowStatus(activity,SigmobSplashAd.this.adConfigData,SigmobSplashAd.this.adId,"templateAd");
                listener.onADExposure();
            }


            @Override
            public void onSplashAdSuccessLoad() {
                AdDebugLog.logDebug(TAG,"onSplashAdSuccessLoad" + splashAd.isReady());
                AdEventReporter.reportAdResponseCode(activity,SigmobSplashAd.this.adConfigData,SigmobSplashAd.this.adId,true,0,"success" ,getRequestElapsedTime());
                // When autoShow is set, loadAdAndShow already presents the ad, so only the manual
                // path calls showAd here.
                if (!autoShow) {
                    if (splashAd.isReady()) {
                        splashAd.showAd(null);
                    }
                }
            }

            @Override
            public void onSplashAdFailToLoad(WindAdError error, String placementId) {
                AdDebugLog.logDebug(TAG,"onSplashAdFailToLoad: "+error+" s: "+placementId);
                AdEventReporter.reportAdResponseCode(activity,SigmobSplashAd.this.adConfigData,SigmobSplashAd.this.adId,false,error.getErrorCode(), error.getMessage(), getRequestElapsedTime());
                // The numeric SDK error code is passed to the listener as a string.
                listener.onError(error.getErrorCode() + "", error.getMessage());
            }

            @Override
            public void onSplashAdClicked() {
                AdDebugLog.logDebug(TAG,"onSplashAdClicked: ");
                AdEventReporter.reportAdExposureDefault(activity,SigmobSplashAd.this.adConfigData,SigmobSplashAd.this.adId);
                listener.onAdClick();
            }

            @Override
            public void onSplashClosed() {
                AdDebugLog.logDebug(TAG,"onSplashClosed: ");
                // finishSplash runs before the end report and onADDismissed, so the next screen
                // may already be starting when the listener learns of the close.
                finishSplash();
                AdEventReporter.reportSplashShowEnd(activity,SigmobSplashAd.this.adConfigData,SigmobSplashAd.this.adId,1);
                listener.onADDismissed();
            }
        });
        if (autoShow) {
            splashAd.loadAdAndShow(null);
        }
    }

    /**
     * 关闭开屏页面
     */
    private void finishSplash() {
        // If the activity is in the foreground the next screen starts now; otherwise resumed is
        // set so that the next onResume calls back here. For example, a close during a landing
        // page finds resumed false after onPause, sets it true here, and the following onResume
        // sees true and opens the next screen.
        if (resumed) {
            startMainActivity(activity,splashListener);
        } else {
            resumed = true;
        }
        // Finishing depends on disableAutoHide, which the manager fills from its isPrefetch
        // argument.
        if (activity != null && disableAutoHide) {
            activity.finish();
        }
    }
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy -->");
        // Dropping the listener makes any later startMainActivity return without starting a
        // screen; splashAd and activity are not cleared.
        unresponsive = false;
        if (null != splashListener) {
            splashListener = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }


    @Override
    public void onPause() {
        AdDebugLog.logDebug(TAG, String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", forceGoMain, unresponsive));
        // Marks the activity as away, so a close during that time is deferred to the next
        // onResume.
        forceGoMain = true;
        unresponsive = true;
        resumed = false;
        AdDebugLog.logDebug(TAG, String.format("onPause --> mForceGoMain= %b, mUnresponsive= %b", true, true));
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(TAG, String.format("onResume --> mForceGoMain= %b, mUnresponsive= %b", forceGoMain, unresponsive));
        // resumed is true here only if a close happened while paused or onResume runs twice
        // without an onPause; the deferred hand-off then runs now.
        if (resumed) {
            finishSplash();
        }
        resumed = true;
    }
    private void startMainActivity(Activity activity,JJAdManager.LoadSplashListener splashEventListener) {
        AdDebugLog.logDebug(TAG, "startMainActivity");
        // Returns silently after onDestroy has dropped the listener, or before any load has
        // set the activity.
        if (splashEventListener == null || activity == null) {
            return;
        }
        // The next screen's intent comes from the listener, and a null intent starts nothing,
        // although finishSplash may still finish the activity.
        Intent splashCloseActivityIntent = splashEventListener.getSplashCloseIntent();
        if (splashCloseActivityIntent != null) {
            activity.startActivity(splashCloseActivityIntent);
        }
    }
}
