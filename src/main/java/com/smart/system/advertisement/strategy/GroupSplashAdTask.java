/*
 * Shows a group's splash ads in a caller-supplied container, taking them in the order the base
 * strategy supplies without reordering. onPrepare arms a main-thread timeout message, loadCachedAd
 * hands each ad straight to its ad manager, and an inner forwarding listener relays every manager
 * callback to the caller's listener. Display and user events cancel the timeout; an ad error is
 * reported and leads to the next round. When the timeout fires, failGroup launches the caller's
 * close intent, may finish the activity, and then reports a "group" error.
 */
package com.smart.system.advertisement.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;
import com.smart.system.advertisement.stats.AdEventReporter;

public class GroupSplashAdTask extends AdGroupStrategy {

    private final Activity activity;
    private final ViewGroup adContainer;
    private final boolean closeActivityOnJump;
    /**
     * Every showSplash call receives this wrapper, so all ad callbacks pass through it before
     * reaching the caller.
     */
    private final ForwardingSplashListener listenerWrapper;

    public GroupSplashAdTask(Activity activity, String adGroup, ViewGroup adContainer, String sceneId,
                             JJAdManager.LoadSplashListener listener, boolean closeActivityOnJump, AdPosition position) {
        super(activity, adGroup, sceneId, 1, false, position, false, "splash");
        // The scene id plus the hex identity hash keeps log lines of concurrent tasks apart.
        tag = "GroupSplashAdTask-" + sceneId + "-" + Integer.toHexString(this.hashCode());
        this.activity = activity;
        this.adContainer = adContainer;
        this.listenerWrapper = new ForwardingSplashListener(listener);
        this.closeActivityOnJump = closeActivityOnJump;
    }

    /**
     * Left empty; ads are shown only through loadCachedAd.
     */
    @Override
    public void loadAd(Context context,  String adGroup, AdRequest adRequest, BaseAdManager adManager) {
    }

    // 开屏请求超时消息 100000001
    protected Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Fires on the main looper sdkSpotLimit ms after onPrepare unless a callback removed
            // it; the report uses the current ad's id, or the fixed id "1111" when none is
            // current.
            if (msg.what == 100000001) {
                AdDebugLog.logDebug(tag, "splash request time out");
                AdEventReporter.reportGroupAdResponse(activity,getCurrentAd() != null ? getCurrentAd().getAdConfig().adId : "1111",null,sceneId,false,"0",
                        "splash request time out",AdConfigHelper.sdkSpotLimit,false,"","");
                failGroup("splash request time out");
            }
        }
    };

    @Override
    public void failGroup(String errMsg) {
        // The jump happens first, so the caller's onError arrives after the close intent is
        // started.
        jumpAndFinish();
        listenerWrapper.forwardError("group", errMsg);
    }

    @Override
    public void loadCachedAd(Context context, String adGroup, AdRequest adRequest, BaseAdManager adManager) {
        // No elapsed-time check happens here; the only bound on the wait is the delayed message
        // armed in onPrepare.
        adManager.showSplash(activity, adGroup, adContainer, adRequest.getAdConfig(), listenerWrapper, closeActivityOnJump, position);
    }

    private void jumpAndFinish() {
        AdDebugLog.logDebug(tag, "jump");
        startMainActivity(activity, listenerWrapper);
        // The activity is finished only if it exists, is not already finishing, and
        // closeActivityOnJump is set.
        if (activity != null && !activity.isFinishing()) {
            if (closeActivityOnJump) {
                activity.finish();
                AdDebugLog.logDebug(tag, "jump -> finish");
            }
        }
    }

    @Override
    public void onPrepare() {
        // If onPrepare is never called, no timeout is armed and the group fails only through ad
        // errors.
        timeoutHandler.sendEmptyMessageDelayed(100000001, AdConfigHelper.sdkSpotLimit);
    }

    private void startMainActivity(Activity activity, JJAdManager.LoadSplashListener listener) {
        AdDebugLog.logDebug(tag, "startMainActivity -->");
        if (listener == null || activity == null) {
            AdDebugLog.logDebug(tag, "startMainActivity Illegal params.");
            return;
        }
        // A null intent starts nothing, though jumpAndFinish may still finish the activity.
        Intent intent = listener.getSplashCloseIntent();
        if (intent != null) {
            AdDebugLog.logDebug(tag, "startMainActivity --> intent=" + intent);
            activity.startActivity(intent);
        }
    }

    /**
     * 转发实现
     */
    private class ForwardingSplashListener implements JJAdManager.LoadSplashListener {

        private final JJAdManager.LoadSplashListener listener;

        public ForwardingSplashListener(JJAdManager.LoadSplashListener listener) {
            this.listener = listener;
        }

        /**
         * Used by failGroup; it cancels the timer and then reports the caller's error.
         */
        public void forwardError(String errCode, String errMsg) {
            timeoutHandler.removeMessages(100000001);
            if (listener != null) {
                listener.onError(errCode, errMsg);
            }
        }

        /**
         * ad点击了。转发出去
         */
        @Override
        public void onTTAdClick() {
            // Any click, skip, dismissal, exposure, close or ad timeout removes the pending group
            // timeout.
            timeoutHandler.removeMessages(100000001);
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onTTAdClick");
                listener.onTTAdClick();
            }
        }

        @Override
        public void onAdSkip() {
            timeoutHandler.removeMessages(100000001);
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onAdSkip");
                listener.onAdSkip();
            }
        }

        @Override
        public void onAdClick() {
            timeoutHandler.removeMessages(100000001);
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onAdClick");
                listener.onAdClick();
            }
        }

        @Override
        public Intent getSplashCloseIntent() {
            // Without a caller listener, null is returned and startMainActivity launches nothing.
            if (listener != null) {
                AdDebugLog.logDebug(tag, "getSplashCloseIntent");
                return listener.getSplashCloseIntent();
            }
            return null;
        }

        /**
         * ad 开屏关闭了
         */
        @Override
        public void onADDismissed() {
            timeoutHandler.removeMessages(100000001);
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onADDismissed");
                listener.onADDismissed();
            }
        }

        /**
         * ad 加载完毕了，转发出去
         */
        @Override
        public void onAdLoaded() {
            // The timeout is not cancelled on load; success is reported and onCurrentAdLoaded runs
            // even when no caller listener exists.
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onAdLoaded");
                listener.onAdLoaded();
            }
            reportAdStatsDefault(getCurrentAd().getAdConfig(), sceneId, true, String.valueOf(0), "success",false,"unsave_cache");
            onCurrentAdLoaded();
        }

        /**
         * ad 曝光了。。
         * 需要曝光次数跟踪。
         */
        @Override
        public void onADExposure() {
            timeoutHandler.removeMessages(100000001);
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onADExposure");
                listener.onADExposure();
            }
            // The total is incremented before the callback, so adTotalExposuredCount gets the
            // value including this exposure.
            JJAdManager.getInstance().autoincreamentTotalExposureCount();
            if (JJAdManager.getInstance().getCallBack()!=null){
                JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
            }
        }

        /**
         * ad广告 错误了，上报后请求下一轮
         *
         * @param errorCode 错误代码
         * @param errorMsg  错误信息
         */
        @Override
        public void onError(String errorCode, String errorMsg) {
            AdDebugLog.logDebug(tag, "onError");
            // String.valueOf turns a null code into "null"; the caller is not told, and the joined
            // "code : message" text goes to requestNextRound.
            reportAdStatsDefault(getCurrentAd().getAdConfig(), sceneId, false, String.valueOf(errorCode), errorMsg,false,"unsave_cache");
            requestNextRound(errorCode + " : " + errorMsg);
        }

        @Override
        public void onAdClose() {
            // Closing cancels the timeout before relaying, so a closed splash cannot later trigger
            // failGroup.
            timeoutHandler.removeMessages(100000001);
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onAdClose");
                listener.onAdClose();
            }
        }

        @Override
        public void onTimeout() {
            timeoutHandler.removeMessages(100000001);
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onTimeout");
                listener.onTimeout();
            }
            // The failure is recorded with code "0" after the caller's onTimeout has already run.
            reportAdStatsDefault(getCurrentAd().getAdConfig(), sceneId, false, String.valueOf(0), "onTimeout",false,"unsave_cache");
        }

        @Override
        public void onGlobalTimeout() {
            // Only relayed; the group timeout is left pending and nothing is reported.
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onGlobalTimeout");
                listener.onGlobalTimeout();
            }
        }

    }
}
