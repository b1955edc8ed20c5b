/*
 * Loads and shows a Baidu splash ad inside a caller-supplied container, forwards the SDK callbacks
 * to a JJAdManager.LoadSplashListener, and reports request, response, exposure, click and show-end
 * events. showSplashAdView stores the activity, position id, config and listener in fields, then
 * fetchSplashAd checks the network, posts a delayed timeout message on the inherited
 * timeoutHandler, builds request parameters and calls loadAndShow. Each settling callback removes
 * that message. Dismissal goes through shouldJump, which shares the mCanJump flag with onResume
 * and onPause so the follow-up page starts only while the host is resumed. onDestroy releases the
 * SDK ad and drops the listener, and the dismissal and failure callbacks call it themselves.
 */
package com.smart.system.advertisement.BMOBADPackage;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.SplashTimeoutLoader;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.preference.CommonPreference;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.common.util.NetworkUtils;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

/**
 * 百度开屏广告
 */
public class BMobSplashAd extends SplashTimeoutLoader {
    private static final String TAG = "BMobSplashAd";
    private String posId;
    private Activity activity;
    /**
     * Set by onResume and by shouldJump, cleared by onPause and onTimeout; shouldJump starts the
     * next page only when it is already true.
     */
    private boolean mCanJump = false;
    private AdConfigData adConfig;
    /**
     * One SDK object per fetch, released and set to null by onDestroy.
     */
    private SplashAd splashAd;
    /**
     * When true, the host activity is finished right after the close intent is started; each
     * showSplashAdView call replaces it.
     */
    private boolean mCloseActivityOnJump = true;

    public BMobSplashAd() {

    }


    /**
     * The fields must be set before fetchSplashAd runs, because the request report and every
     * callback read this.adConfig, this.posId and splashListener rather than the parameters.
     */
    public void showSplashAdView(Activity activityInfo, String posIdInfo, AdConfigData adConfigInfo, ViewGroup container,
                                 JJAdManager.LoadSplashListener adListener,
                                 boolean isCloseActivityOnJump,
                                 AdPosition adPositionInfo) {
        AdDebugLog.logDebug(TAG, "showSplashAdView ->");
        mCloseActivityOnJump = isCloseActivityOnJump;
        this.activity = activityInfo;
        posId = posIdInfo;
        adConfig = adConfigInfo;
        splashListener = adListener;
        fetchSplashAd(activityInfo, adConfigInfo, container,adPositionInfo);
    }

    /**
     * Jump gate: when mCanJump is already true, a dismissal was deferred while onPause had
     * cleared the flag, so that jump runs now. The flag is then set so a later dismissal jumps at
     * once.
     */
    @Override
    public void onResume() {
        AdDebugLog.logDebug(TAG, "onResume --> mCanJump = " + mCanJump);
        if (mCanJump) {
            shouldJump();
        }
        mCanJump = true;
        AdDebugLog.logDebug(TAG, "onResume end--> mCanJump = " + mCanJump);
    }

    /**
     * Clearing the flag means a dismissal arriving before the next onResume only arms the
     * flag in shouldJump, so the jump waits for onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        mCanJump = false;
        AdDebugLog.logDebug(TAG, "onPause end--> mCanJump = " + mCanJump);
    }

    /**
     * Can run more than once, from the host lifecycle and from the callbacks; the null check skips
     * destroy on a repeat call, and the cleared listener makes startMainActivity return early
     * afterwards.
     */
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(TAG, "onDestroy -->");
        if(splashAd != null){
            splashAd.destroy();
        }
        splashAd = null;
        splashListener = null;
    }

    /**
     * Disarms the jump flag, then reports the load as failed with code -101, measured from
     * markRequestStart.
     */
    @Override
    public void onTimeout() {
        mCanJump = false;
        AdEventReporter.reportAdResponseCode(activity, adConfig, posId, false, -101, "timeout_exception", getRequestElapsedTime());
    }

    /**
     * 控制当前开屏页面是否可以跳转：第一次调用只置位标志，再次调用时才跳转到开发者自己的页面。
     */
    private void shouldJump() {
        AdDebugLog.logDebug(TAG, "shouldJump --> mCanJump = " + mCanJump);
        if (mCanJump) {
            startMainActivity(activity, splashListener);
            if (activity != null && mCloseActivityOnJump) {
                activity.finish();
            }
        } else {
            mCanJump = true;
        }
        AdDebugLog.logDebug(TAG, "shouldJump --> mCanJump = " + mCanJump);
    }

    /**
     * 拉取开屏广告。
     */
    private void fetchSplashAd(Activity activity, AdConfigData adConfig, ViewGroup container, AdPosition adPosition) {
        AdDebugLog.logDebug(TAG, "fetchSplashAd ->");

        // 检测网络
        if (!NetworkUtils.isNetworkConnected(activity)) {
            // Returns before the timeout message is posted or a request is reported, so no timeout
            // report follows a network error.
            AdDebugLog.logDebug(TAG, "fetchSplashAd -> net disconnect");
            if (splashListener != null) {
                splashListener.onError("-1", "network disconnect!");
            }
            return;
        }

        // 开始超时计时
        timeoutHandler.sendEmptyMessageDelayed(100000001, AdConfigHelper.sdkSpotLimit);
        AdEventReporter.reportAdRequestWithReason(activity, this.adConfig, this.posId, 3);
        // 创建开屏广告
        SplashInteractionListener listener = new SplashInteractionListener() {

            @Override
            public void onAdDismissed() {
                AdDebugLog.logDebug(TAG, "onAdDismissed ->");
                // Order matters: shouldJump needs splashListener and activity, and onDestroy
                // clears the listener, so it must come last. Trace: host resumed (mCanJump true)
                // jumps and finishes at once; host paused (false) only sets the flag, and the next
                // onResume performs the jump.
                timeoutHandler.removeMessages(100000001);
                shouldJump();
                if (splashListener != null) {
                    // 回调广告不展示状态
                    splashListener.onADDismissed();
                }
                //开屏结束上报
                AdEventReporter.reportSplashShowEnd(BMobSplashAd.this.activity, BMobSplashAd.this.adConfig, posId, 1);
                onDestroy();
            }

            @Override
            public void onAdFailed(String reason) {
                AdDebugLog.logDebug(TAG, "onAdFailed -> reason= " + reason);
                timeoutHandler.removeMessages(100000001);
                if (splashListener != null) {
                    // 回调广告加载失败
                    splashListener.onError("-1", reason);
                }
                // Failure is reported with code 0 and the SDK reason, timed from markRequestStart.
                AdEventReporter.reportAdResponseCode(BMobSplashAd.this.activity, BMobSplashAd.this.adConfig, posId, false, 0, reason, getRequestElapsedTime());
                onDestroy();
            }

            @Override
            public void onAdPresent() {
                AdDebugLog.logDebug(TAG, "onAdPresent ->");
                timeoutHandler.removeMessages(100000001);
                if (splashListener != null) {
                    // 通知广告展示成功并展示广告
                    splashListener.onADExposure();
                }
                AdEventReporter.reportAdShowStatus(BMobSplashAd.this.activity, BMobSplashAd.this.adConfig, posId, "templateAd");
                //记录下开屏广告展示的时间
                AdEventReporter.markSplashShowBegin();
                // Refers to the activity passed to fetchSplashAd. The show count is kept per
                // adConfig.adId and goes up by one per presentation, so a stored 4 becomes 5.
                final Activity finalActivity = activity;
                CommonPreference.getInstance(finalActivity.getApplicationContext()).setSplashShowTime(System.currentTimeMillis());
                int showCount = CommonPreference.getInstance(finalActivity.getApplicationContext()).getSplashAdShowCount(BMobSplashAd.this.adConfig.adId);
                CommonPreference.getInstance(finalActivity.getApplicationContext()).setSplashAdShowCount(showCount + 1, BMobSplashAd.this.adConfig.adId);
            }

            @Override
            public void onAdClick() {
                AdDebugLog.logDebug(TAG, "onAdClick ->");
                // A click also cancels the timeout message in case it arrives before any other
                // settling callback.
                timeoutHandler.removeMessages(100000001);
                if (splashListener != null) {
                    splashListener.onAdClick();
                }
                AdEventReporter.reportAdExposureDefault(BMobSplashAd.this.activity, BMobSplashAd.this.adConfig, posId);
            }

            // The skip, exposed, cache and landing-page-closed callbacks only log; none of them
            // removes the timeout message or reaches the listener.
            @Override
            public void onAdSkip() {
                AdDebugLog.logDebug(TAG, "onAdSkip ->");
            }

            @Override
            public void onAdExposed() {
                AdDebugLog.logDebug(TAG, "onAdExposed ->");
            }

            @Override
            public void onAdCacheSuccess() {
                AdDebugLog.logDebug(TAG, "onAdCacheSuccess ->");
            }

            @Override
            public void onAdCacheFailed() {
                AdDebugLog.logDebug(TAG, "onAdCacheFailed ->");
            }

            @Override
            public void onADLoaded() {
                AdDebugLog.logDebug(TAG, "onADLoaded ->");
                // Success is reported with code 0, but the ad is not destroyed here; it stays live
                // until it is dismissed or fails.
                timeoutHandler.removeMessages(100000001);
                if (splashListener != null) {
                    // 广告成功加载
                    splashListener.onAdLoaded();
                }
                AdEventReporter.reportAdResponseCode(BMobSplashAd.this.activity, BMobSplashAd.this.adConfig, posId, true, 0, "success", getRequestElapsedTime());
            }

            @Override
            public void onLpClosed() {
                AdDebugLog.logDebug(TAG, "onLpClosed ->");
            }

        };


        //获取广告宽高
        int adWidth = adPosition.getWidth();
        // A non-positive width or height falls back to the screen's short or long side converted
        // from px to dp.
        int widthDp = adPosition.getWidth() > 0 ? adWidth : DeviceUtils2.pxToDp(activity, DeviceInfo.getScreenShortSide(activity));
        int widhHeight = adPosition.getHeight() > 0 ? adPosition.getHeight() : DeviceUtils2.pxToDp(activity, DeviceInfo.getScreenLongSide(activity));
        // Set after the timeout message is posted and the request is reported, so the elapsed
        // times seen by onTimeout, onAdFailed and onADLoaded exclude that setup.
        markRequestStart();
        String mPartnerPosId = adConfig.partnerPosId;
        RequestParameters.Builder builer = new RequestParameters.Builder();
        builer.addExtra("fetchAd", "true");
        // AdConfigHelper.spotCount is passed to the SDK as a string extra, separate from the local
        // timeout delay.
        builer.addExtra("timeout", String.valueOf(AdConfigHelper.spotCount));
        RequestParameters requestParameters = builer.build();


        // The SDK gets the partner position id and partner app id from the config, not posId;
        // loadAndShow both requests the ad and renders it into the container.
        splashAd = new SplashAd(activity, mPartnerPosId, requestParameters, listener);
        splashAd.setAppSid(adConfig.partnerAppId);
        splashAd.loadAndShow(container);
        AdDebugLog.logDebug(TAG, "fetchSplashAd -> end");

    }

    /**
     * 跳转到开屏关闭后要打开的页面。
     *
     * @param splashListener 开屏回调
     */
    private void startMainActivity(Activity activity, JJAdManager.LoadSplashListener splashListener) {
        AdDebugLog.logDebug(TAG, "startMainActivity -->");
        // After onDestroy the listener is null, so a late jump starts nothing; shouldJump may
        // still finish the activity, since it checks only activity and mCloseActivityOnJump.
        if (splashListener == null || activity == null) {
            AdDebugLog.logDebug(TAG, "startMainActivity Illegal params.");
            return;
        }

        // 关闭开屏后启动调起的页面,也就是通过getSplashCloseIntent方法传递进来的Intent
        Intent intent = splashListener.getSplashCloseIntent();
        // A null close intent starts nothing, but the caller still finishes the host when
        // mCloseActivityOnJump is set.
        if (intent != null) {
            AdDebugLog.logDebug(TAG, "startMainActivity --> intent=" + intent);
            activity.startActivity(intent);
        }
    }


}
