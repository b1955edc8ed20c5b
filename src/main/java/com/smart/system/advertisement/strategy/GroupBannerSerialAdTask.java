/*
 * Requests the ads of one banner group in priority order, one after another, with an optional
 * per-ad timeout that starts the next request while earlier ones are still open. All requests
 * share a single SerialAdEventListener, and its callbacks coordinate through pendingRequestCount
 * and adShown. Each callback lowers the count, a delivered success sets adShown, and a failure
 * only moves on once no request is still open. Moving on and timeouts both run through
 * timeoutHandler on the main looper, with timeoutMessageId as the message code. The display
 * constructor reports to an AdEventListener, and the preload constructor reports to a
 * PreLoadAdEventListener.
 */
package com.smart.system.advertisement.strategy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupBannerSerialAdTask extends AdGroupStrategy {

    /**
     * The task's hash code serves as the message code of its timeout in timeoutHandler.
     */
    private int timeoutMessageId = hashCode();
    /**
     * Requests started by loadCachedAd whose callback has not come back; each callback lowers it,
     * and failures only move on once it reaches zero.
     */
    private int pendingRequestCount = 0;
    /**
     * Set by a delivered success; after that, onAdLoaded results and failures from other requests
     * are ignored.
     */
    private boolean adShown = false;
    private SerialAdEventListener serialListener;


    public GroupBannerSerialAdTask(Context context, String scene, String sgId, JJAdManager.AdEventListener adEventListener, AdPosition adPosition) {
        super(context, scene, sgId, 1, false, adPosition, false, "banner");
        // Adds the group id and the hex hash to the tag, so the logs of different task instances
        // can be told apart.
        tag = "GroupBannerSerialAdTask-" + sgId + "-" + Integer.toHexString(hashCode());
        serialListener = new SerialAdEventListener(adEventListener);
    }

    /**
     * Preload variant: results go to a PreLoadAdEventListener, and isUseCache is handed to the
     * base constructor.
     */
    public GroupBannerSerialAdTask(Context context, String scene, String sgId, JJAdManager.PreLoadAdEventListener preLoadedAdEvent, AdPosition adPosition, boolean isUseCache) {
        super(context, scene, sgId, 1, false, adPosition, isUseCache, "banner");
        tag = "GroupBannerSerialAdTask-" + sgId + "-" + Integer.toHexString(hashCode());
        serialListener = new SerialAdEventListener(preLoadedAdEvent);
    }

    @Override
    public void onAdsLoaded(List<AdRequest> adRequests) {
        // 根据优先级排序
        Collections.sort(adRequests, new Comparator<AdRequest>() {
            @Override
            public int compare(AdRequest o1, AdRequest o2) {
                return o1.getAdConfigData().getPriority() - o2.getAdConfigData().getPriority();
            }
        });
    }

    @Override
    public void loadAd(final Context context, String scene, final AdRequest adRequest, BaseAdManager baseAdManager) {
    }

    @Override
    public void loadCachedAd(final Context context, String scene, AdRequest adRequest, BaseAdManager baseAdManager) {
        // 请求广告数量++
        pendingRequestCount++;
        AdDebugLog.logDebug(tag, "当前正在请求广告数量->" + pendingRequestCount + "hashcode" + hashCode() + "delaytime=" + adRequest.getAdConfigData().getPriorityTime());
        // 优先时间大于0时，发送超时消息
        if (adRequest.getAdConfigData().getPriorityTime() > 0L) {
            timeoutHandler.sendEmptyMessageDelayed(timeoutMessageId, adRequest.getAdConfigData().getPriorityTime());
        }
        // 请求广告
        AdRequest.AdRequestBuilder adRequestBuilder = new AdRequest.AdRequestBuilder();
        // The built request carries serialListener and is used only on the preload path.
        AdRequest mAdRequest = adRequestBuilder.setAdConfigData(adRequest.getAdConfigData()).setScene(scene).setPosition(position).setListener(serialListener).build();
        if (isUseCache()) {
            baseAdManager.preLoadBannerAd(context, mAdRequest, 1);
        } else {
            baseAdManager.loadInterstitialAd(this.context, sceneId, adRequest.getAdConfigData(), serialListener, position);
        }
    }

    /**
     * 超时后请求下一个广告
     */
    protected Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == timeoutMessageId) {
                AdDebugLog.logDebug(tag, "超时，开始请求下一个 -> this= " + timeoutMessageId);
                requestNextRound("timeout");
            }
        }
    };

    @Override
    public boolean canRequestNext() {
        return true;
    }

    @Override
    public void onRequestFailed(String reason) {
        AdDebugLog.logDebug(tag, "没有下一个广告可请求 onError -> 当前正在请求的广告" + pendingRequestCount);
        // Returns while any request is still open and leaves the decision to that request's
        // callback.
        if (pendingRequestCount > 0) {
            return;
        }
        AdDebugLog.logDebug(tag, "请求广告失败 ->" + hashCode());
        if (timeoutHandler.hasMessages(hashCode())) {
            AdDebugLog.logDebug(tag, "请求广告失败 ->移除消息");
            timeoutHandler.removeMessages(timeoutMessageId);
        }
        super.onRequestFailed(reason);
    }

    @Override
    public void failGroup(String reason) {
        AdDebugLog.logDebug(tag, "整个分组广告请求结束，失败->");
        if (serialListener != null) {
            // Tells whichever listener the task was built with; each constructor sets only one of
            // the two.
            serialListener.notifyAllFailed();
        }
    }


    /**
     * One instance serves every request of the task, so all callbacks update the same
     * pendingRequestCount and adShown.
     */
    private class SerialAdEventListener implements JJAdManager.BannerAdEventListener {

        private JJAdManager.AdEventListener adEventListener;
        private JJAdManager.PreLoadAdEventListener preLoadAdEventListener;


        public SerialAdEventListener(JJAdManager.AdEventListener adEventListener) {
            this.adEventListener = adEventListener;
        }

        public SerialAdEventListener(JJAdManager.PreLoadAdEventListener preLoadAdEventListener) {
            this.preLoadAdEventListener = preLoadAdEventListener;
        }


        public void notifyAllFailed() {
            AdDebugLog.logDebug(tag, "整组广告请求结束，且失败" + timeoutMessageId);
            if (adEventListener != null) {
                adEventListener.onError();
            }
            if (preLoadAdEventListener != null) {
                preLoadAdEventListener.preLoadedAd(false);
            }
        }

        @Override
        public void onAdLoaded(AdBaseView adBaseView) {
            if (adBaseView != null && adBaseView.getmAdConfigData() != null) {
                reportAdStatsDefault(adBaseView.getmAdConfigData(), sceneId, true, "0", "success", adBaseView.getUseCache(), "unsave_cache");
            }
            // Lowered before the adShown check, so late results still keep the count accurate.
            pendingRequestCount--;
            AdDebugLog.logDebug(tag, "请求一个广告返回，当前正在请求其他广告数" + pendingRequestCount);

            if (adShown) {
                AdDebugLog.logDebug(tag, "请求一个广告返回，已经有广告展示，不在展示其他广告" + timeoutMessageId);
                return;
            }
            if (adBaseView != null) {   // 请求成功：移除超时消息、开始展示
                AdDebugLog.logDebug(tag, "请求一个广告成功" + timeoutMessageId);
                // 移除超时消息
                if (timeoutHandler.hasMessages(timeoutMessageId)) {
                    timeoutHandler.removeMessages(timeoutMessageId);
                }
                // In preload mode adEventListener is null, so a loaded view is neither delivered
                // nor marks adShown.
                if (adEventListener != null && !adShown) {   // 执行展示成功的广告
                    AdDebugLog.logDebug(tag, "展示请求成功的广告" + timeoutMessageId);
                    if (adBaseView.getmAdConfigData() != null) {
                        onAdSuccess(adBaseView.getmAdConfigData(), "", "");
                    }
                    adShown = true;
                    adEventListener.onAdLoaded(adBaseView);
                }
            } else {  // 请求失败：没有其他正在请求的广告时，请求下一个
                // With two requests open, the count goes from 2 to 1 on the first failure, which
                // returns and waits; the second failure takes it to 0, clears any pending timeout
                // and posts requestNextRound.
                if (pendingRequestCount > 0) {  // 1.仍有正在请求的广告，直接返回继续等待其他广告的回调
                    return;
                } else if (timeoutHandler.hasMessages(timeoutMessageId)) {  // 2.不存在正在请求的广告，且超时消息存在，移除超时消息
                    AdDebugLog.logDebug(tag, "请求一个广告失败 ->移除消息");
                    timeoutHandler.removeMessages(timeoutMessageId);
                }
                // Posted rather than called directly, so the next round starts after this callback
                // has returned.
                timeoutHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestNextRound("current ad failed");
                    }
                });
            }
        }

        @Override
        public void preLoadedAd(boolean isPreLoaded, AdConfigData adConfigData, String errorCode, String errorMsg) {
            AdDebugLog.logDebug(tag, "preLoadSuccess ->" + isPreLoaded);
            reportAdStatsDefault(adConfigData, sceneId, isPreLoaded, errorCode, errorMsg, false, "unsave_cache");
            // Success decrements pendingRequestCount, removes the timeout message and marks the ad shown.
            if (isPreLoaded) {
                // Unlike onAdLoaded, a successful preload does not check adShown first, so every
                // successful preload reaches the preload listener.
                pendingRequestCount--;
                timeoutHandler.removeMessages(timeoutMessageId);
                adShown = true;
                if (preLoadAdEventListener != null) {
                    preLoadAdEventListener.preLoadedAd(isPreLoaded);
                }
                onAdSuccess(adConfigData, "", "");
            } else {
                // A failed preload follows the same wait-or-advance rule as onAdFailed.
                pendingRequestCount--;
                if (adShown) {
                    AdDebugLog.logDebug(tag, "请求一个广告返回，已经有广告展示，不在展示其他广告" + timeoutMessageId);
                    return;
                } else {   // 请求失败：没有其他正在请求的广告时，请求下一个
                    if (pendingRequestCount > 0) {  // 1.仍有正在请求的广告，则直接返回继续等待其他广告的回调
                        return;
                    } else if (timeoutHandler.hasMessages(timeoutMessageId)) {  // 2.不存在正在请求的广告，且超时消息存在，移除超时消息
                        AdDebugLog.logDebug(tag, "请求一个广告失败 ->移除消息");
                        timeoutHandler.removeMessages(timeoutMessageId);
                    }
                    timeoutHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestNextRound("current ad failed");
                        }
                    });
                }
            }
        }

        @Override
        public void onAdFailed(AdConfigData adData, String type, String msg) {
            AdDebugLog.logDebug(tag, "请求一个广告失败" + timeoutMessageId);
            // The error type from the ad source is reported as the error code.
            reportAdStatsDefault(adData, sceneId, false, type, msg, false, "unsave_cache");
            pendingRequestCount--;
            if (adShown) {
                AdDebugLog.logDebug(tag, "请求一个广告返回，已经有广告展示，不在展示其他广告" + timeoutMessageId);
                return;
            } else {   // 请求失败：没有其他正在请求的广告时，请求下一个
                if (pendingRequestCount > 0) {  // 1.仍有正在请求的广告，则直接返回继续等待其他广告的回调
                    return;
                } else if (timeoutHandler.hasMessages(timeoutMessageId)) {  // 2.不存在正在请求的广告，且超时消息存在，移除超时消息
                    AdDebugLog.logDebug(tag, "请求一个广告失败 ->移除消息");
                    timeoutHandler.removeMessages(timeoutMessageId);
                }
                timeoutHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestNextRound("current ad failed");
                    }
                });
            }
        }

        @Override
        public void onADDismissed() {
            // Dismiss, exposure, click and close are forwarded without checking adShown, and only
            // the display listener receives them.
            AdDebugLog.logDebug(tag, "onADDismissed ->");
            if (adEventListener != null) {
                adEventListener.onADDismissed();
            }
        }

        @Override
        public void onADExposure(String targetId) {
            AdDebugLog.logDebug(tag, "onADExposure ->");
            if (adEventListener != null) {
                adEventListener.onADExposure(targetId);
            }
            // Every exposure this listener receives raises the global total, and the new total
            // goes to the manager's callback when one is set.
            JJAdManager.getInstance().autoincreamentTotalExposureCount();
            if (JJAdManager.getInstance().getCallBack() != null) {
                JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
            }
        }

        @Override
        public void onAdClick() {
            AdDebugLog.logDebug(tag, "onAdClick ->");
            if (adEventListener != null) {
                adEventListener.onAdClick();
            }
        }

        @Override
        public void onAdClose() {
            AdDebugLog.logDebug(tag, "onAdClose ->");
            if (adEventListener != null) {
                adEventListener.onAdClose();
            }
        }
    }
}
