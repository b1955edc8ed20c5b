/*
 * Shows a group's splash ads one at a time inside a caller-supplied container, ranking candidates
 * by weight times their mod raised to their stored exposure count. onPrepare records a start time
 * and arms a main-thread timeout message. onAdsLoaded sorts the candidates. loadCachedAd either
 * fails the group when the priority time has passed, or bumps the ad's exposure count and asks the
 * ad manager to show it. Every manager callback goes through an inner forwarding listener, which
 * relays events to the caller's listener and cancels the timeout on display or user events. On an
 * ad error it reports stats and moves to the next round. failGroup launches the caller's close
 * intent, may finish the activity, then reports the error to the caller.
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
import com.smart.system.advertisement.common.preference.MixExposurePreference;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupSplashAdMixSerialTask extends AdGroupStrategy {

    /**
     * Set only in onPrepare and read in loadCachedAd; if onPrepare has not run it stays 0, so the
     * elapsed time equals the current epoch milliseconds and the group fails at once.
     */
    private long prepareStartTime;
    private final Activity activity;
    private final ViewGroup adContainer;
    /**
     * Used twice: passed to the ad manager with each splash, and read by jumpAndFinish to decide
     * whether the host activity is finished after the close intent is launched.
     */
    private final boolean closeActivityOnJump;
    /**
     * Handed to every showSplash call, so all ad callbacks for this task arrive here before
     * reaching the caller.
     */
    private final MixSerialForwardingListener listenerWrapper;

    public GroupSplashAdMixSerialTask(Activity activity, String adGroup, ViewGroup adContainer, String sceneId,
                                      JJAdManager.LoadSplashListener listener, boolean closeActivityOnJump, AdPosition position) {
        super(activity, adGroup, sceneId, 1, false, position, false, "splash");
        // The scene id and the hex identity hash make log lines from several tasks in one scene
        // distinguishable.
        tag = "GroupSplashAdMixSerialTask-" + sceneId + "-" + Integer.toHexString(this.hashCode());
        this.activity = activity;
        this.adContainer = adContainer;
        this.listenerWrapper = new MixSerialForwardingListener(listener);
        this.closeActivityOnJump = closeActivityOnJump;
    }

    /**
     * Left empty; this strategy shows ads only through loadCachedAd.
     */
    @Override
    public void loadAd(Context context,  String adGroup, AdRequest adRequest, BaseAdManager adManager) {
    }

    // 开屏请求超时消息 100000001
    protected Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Delivered on the main looper once sdkSpotLimit ms have passed since onPrepare,
            // unless a forwarding callback removed it first; the report uses the current ad's id,
            // or the fixed id "1111" when no ad is current.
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
        // The close intent is started and the activity possibly finished before the caller's
        // onError runs.
        jumpAndFinish();
        // forwardError also removes any pending timeout message, so a failure raised from
        // loadCachedAd cannot be followed by a second failure from the handler.
        listenerWrapper.forwardError("group", errMsg);
    }

    @Override
    public void loadCachedAd(Context context, String adGroup, AdRequest adRequest, BaseAdManager adManager) {
        // Elapsed time since onPrepare is compared with the ad's priority time; for example,
        // prepared at 1000, now 4500 and priority 3000 gives 3500 > 3000, so the group fails
        // without showing, while exactly 3000 would still show.
        if (System.currentTimeMillis() - prepareStartTime > adRequest.getAdConfig().getPriorityTime()) {
            //开屏请求超时了。不需要加载下一个ad
            AdDebugLog.logDebug(tag, "splash request time out,did not load next ad");
            AdEventReporter.reportGroupAdResponse(activity,getCurrentAd() != null ? getCurrentAd().getAdConfig().adId : "1111",null,sceneId,false,"0",
                    "splash request time out,did not load next ad",AdConfigHelper.sdkSpotLimit,false,"","");
            failGroup("splash request time out");
            return;
        }
        // The count rises before the show is requested, so an ad that then errors is still
        // counted; onAdsLoaded's comparator reads this count, multiplying the ad's score by one
        // more factor of its mod on later sorts.
        MixExposurePreference.getInstance(context.getApplicationContext()).increaseAdMixCount(adRequest.getAdConfig().adId,adRequest.getAdConfig().partnerPosId);
        adManager.showSplash(activity, adGroup, adContainer, adRequest.getAdConfig(), listenerWrapper, closeActivityOnJump, position);
    }

    private void jumpAndFinish() {
        AdDebugLog.logDebug(tag, "jump");
        // Passing the wrapper means the caller's close intent is fetched through it.
        startMainActivity(activity, listenerWrapper);
        // A null or already finishing activity is left alone, and it is finished only when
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
        prepareStartTime = System.currentTimeMillis();
        // The timeout is measured from here; loadCachedAd's priority check uses the start time
        // recorded on the line above.
        timeoutHandler.sendEmptyMessageDelayed(100000001, AdConfigHelper.sdkSpotLimit);
    }

    /**
     * 按 权重 * 衰减系数^曝光次数 降序排序
     * @param ads 待排序的广告
     */
    @Override
    public void onAdsLoaded(List<AdRequest> ads) {
        // Sorts the list in place; each comparison reads both exposure counts from preferences
        // again. Example: weight 100, mod 0.5, count 2 scores 25, while weight 40, mod 0.9, count
        // 0 scores 40, so the second ad moves ahead.
        Collections.sort(ads, new Comparator<AdRequest>() {
            @Override
            public int compare(AdRequest o1, AdRequest o2) {
                int o1ExposureCount = MixExposurePreference.getInstance(activity.getApplicationContext()).getAdMixCount(o1.getAdConfig().adId,o1.getAdConfig().partnerPosId);
                int o2ExposureCount = MixExposurePreference.getInstance(activity.getApplicationContext()).getAdMixCount(o2.getAdConfig().adId,o2.getAdConfig().partnerPosId);
                AdDebugLog.logDebug(tag, "ascSort.." + o1.getAdConfig().partnerName + o1.getAdConfig().getmAdWeight() * Math.pow(o1.getAdConfig().getmAdMod(), o1ExposureCount)
                        + "o2=" + o2.getAdConfig().partnerName + o2.getAdConfig().getmAdWeight() * Math.pow(o2.getAdConfig().getmAdMod(), o2ExposureCount));
                // Arguments are passed as o2 then o1, which makes the order descending, so the
                // highest score comes first.
                return Double.compare(o2.getAdConfig().getmAdWeight() * Math.pow(o2.getAdConfig().getmAdMod(), o2ExposureCount),
                        o1.getAdConfig().getmAdWeight() * Math.pow(o1.getAdConfig().getmAdMod(), o1ExposureCount));
            }
        });
    }

    private void startMainActivity(Activity activity, JJAdManager.LoadSplashListener listener) {
        AdDebugLog.logDebug(tag, "startMainActivity -->");
        // With no listener or activity, nothing is launched, but jumpAndFinish still runs its own
        // finish check afterwards.
        if (listener == null || activity == null) {
            AdDebugLog.logDebug(tag, "startMainActivity Illegal params.");
            return;
        }
        // A null intent launches nothing; the activity may still be finished by jumpAndFinish.
        Intent intent = listener.getSplashCloseIntent();
        if (intent != null) {
            AdDebugLog.logDebug(tag, "startMainActivity --> intent=" + intent);
            activity.startActivity(intent);
        }
    }

    /**
     * 转发实现
     */
    private class MixSerialForwardingListener implements JJAdManager.LoadSplashListener {

        /**
         * May be null; each forwarding method then skips the relay but still does its own timer
         * and stats work.
         */
        private final JJAdManager.LoadSplashListener listener;

        public MixSerialForwardingListener(JJAdManager.LoadSplashListener listener) {
            this.listener = listener;
        }

        /**
         * Called by failGroup rather than by an ad manager, and reports the caller's error with
         * code "group".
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
            // Clicks, skips, dismissals, exposures, closes and ad timeouts all cancel the group
            // timeout, so the group no longer fails on its own once one of them arrives.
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
            // Returns null without a caller listener; the timeout is not touched here.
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
            // Loading alone does not cancel the timeout; the group can still fail if no exposure
            // or user event follows within sdkSpotLimit.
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
            // The global exposure total is raised first, so the callback receives the count that
            // already includes this exposure.
            JJAdManager.getInstance().autoincreamentTotalExposureCount();
            if (JJAdManager.getInstance().getCallBack()!=null){
                JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
            }
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            // The caller is not told about a single ad's error; the failure is recorded and
            // control passes to requestNextRound with "code : message", while the timeout stays
            // armed.
            AdDebugLog.logDebug(tag, "onError");
            reportAdStatsDefault(getCurrentAd().getAdConfig(), sceneId, false, errorCode, errorMsg, false, "unsave_cache");
            requestNextRound(errorCode + " : " + errorMsg);
        }

        @Override
        public void onAdClose() {
            timeoutHandler.removeMessages(100000001);
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onAdClose");
                listener.onAdClose();
            }
        }

        @Override
        public void onTimeout() {
            // The ad's own timeout is recorded as a failure with code "0" before the caller hears
            // of it.
            timeoutHandler.removeMessages(100000001);
            reportAdStatsDefault(getCurrentAd().getAdConfig(), sceneId, false, String.valueOf(0), "onTimeout",false,"unsave_cache");
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onTimeout");
                listener.onTimeout();
            }
        }

        @Override
        public void onGlobalTimeout() {
            // Only relayed; the group timeout stays pending and no stats are reported.
            if (listener != null) {
                AdDebugLog.logDebug(tag, "onGlobalTimeout");
                listener.onGlobalTimeout();
            }
        }

    }
}
