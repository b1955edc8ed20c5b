/*
 * Adapts the Ks SDK's rewarded video ads to the mediation framework's custom reward loader. load
 * checks that the SDK is present, then runs a runnable passed to ThreadUtils.runOnUIThread. That
 * runnable parses the slot id and copies an optional "ks" string from the slot's extra objects
 * into the scene's reward callback data. It then loads a rewarded video, stores the first returned
 * ad in mKsRewardVideoAd, reports success and forwards the ad's playback, click, close and reward
 * events to the framework. isReadyCondition and showAd both read that stored ad, so they depend on
 * a load having completed first.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.ks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.KsAdPackage.KsAdSdkChecker;
import com.smart.system.advertisement.TTGroMorePackage.custom.gdt.ThreadUtils;
import com.smart.system.advertisement.debug.AdDebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Holds at most one loaded ad: each successful load overwrites mKsRewardVideoAd, and readiness
 * checks and showAd act on whichever ad was stored last.
 */
public class KsCustomRewardLoader extends MediationCustomRewardVideoLoader {
    private static final String TAG = KsCustomRewardLoader.class.getSimpleName();
    private KsRewardVideoAd mKsRewardVideoAd;

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Readiness is computed through ThreadUtils.runOnThreadPool and awaited for at most 500
        // ms; an ad counts as ready only when one is stored and the SDK reports it enabled.
        Future future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                if (mKsRewardVideoAd != null && mKsRewardVideoAd.isAdEnable()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });
        try {
            // If the check does not finish within 500 ms, or throws, Future.get throws, the
            // exception is printed and the method falls through to AD_IS_NOT_READY; a null result
            // also ends there.
            MediationConstant.AdIsReadyStatus status = (MediationConstant.AdIsReadyStatus) future.get(500, TimeUnit.MILLISECONDS);
            if(status != null)
            {
                return status;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(Context context, AdSlot adSlot, final MediationCustomServiceConfig config) {
        AdDebugLog.logInfo(TAG, "csjm ks adSlot = " + adSlot);
        AdDebugLog.logInfo(TAG, "csjm ks serviceConfig = " + config);
        // Without the Ks SDK the load fails at once with -1 and no runnable is scheduled.
        if (!KsAdSdkChecker.getInstance().isKsAdSdkAvailable()) {
            AdDebugLog.logDebug(TAG, "未集成KsAdSdk");
            callLoadFail(-1, "KsAdSdk not available");
            return;
        }

        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A missing load manager is reported as failure -1 with its own message, before
                // the slot id is even parsed.
                if (KsAdSDK.getLoadManager() == null) {
                    callLoadFail(-1, "KsAdSdk load manager is null");
                    return;
                }
                long mPosId;
                try {
                    // The slot id must parse as a long, e.g. "12345" gives 12345; null or
                    // non-numeric ids throw and become failure -1.
                    mPosId = Long.parseLong(config.getADNNetworkSlotId());
                } catch (Exception e) {
                    callLoadFail(-1, "msg");
                    return;
                }


                KsScene.Builder builder = new KsScene.Builder(mPosId);
                // Optional pass-through: when the slot carries an extra object under key "ks" that
                // is a String, it is wrapped as {"extraData": value} and given to the scene's
                // rewardCallbackExtraData. A missing slot, map or key, or a non-String value,
                // leaves the scene without extra data.
                if (adSlot != null && adSlot.getMediationAdSlot() != null) {
                    Map<String, Object> map = adSlot.getMediationAdSlot().getExtraObject();
                    if (map != null) {
                        Object ksExtra = map.get("ks");
                        if (ksExtra != null && ksExtra instanceof String) {
                            AdDebugLog.logDebug(TAG, "onLoad KSExtra  : " + ksExtra);
                            Map<String, String> extraData = new HashMap<>();
                            extraData.put("extraData", (String) ksExtra);
                            builder.rewardCallbackExtraData(extraData);
                        }
                    }
                }


                KsScene scene = builder.build();

                KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        callLoadFail(errCode, errMsg);
                    }

                    @Override
                    public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adModellist) {

                    }

                    @Override
                    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adModellist) {
                        // Only the first ad in the list is kept; a null or empty list is reported
                        // as failure -2 "no data".
                        if ((adModellist != null) && (adModellist.size() > 0)) {
                            mKsRewardVideoAd = adModellist.get(0);
                            if (isClientBidding()) {
                                //BId类广告，此处调用竞价成功的API
                                double ecpm = mKsRewardVideoAd.getECPM();
                                // Negative SDK prices are clamped to 0, so -5 is reported as 0.
                                if (ecpm < 0) {
                                    ecpm = 0;
                                }

                                // With tracing enabled and a positive test price configured in
                                // JJAdManager, that price replaces the SDK value: a test price of
                                // 800 is reported instead of a real 350, while a test price of 0
                                // leaves 350 as is.
                                if(AdDebugLog.isTraceEnabled() && JJAdManager.getInstance().getTestKSAdnPrice() > 0)
                                {
                                    ecpm = JJAdManager.getInstance().getTestKSAdnPrice();
                                }

                                Log.e(TAG, "ecpm:" + ecpm);
                                callLoadSuccess(ecpm);
                            } else {
                                //非BId类广告，此处调用的API
                                callLoadSuccess();
                            }
                            // 很重要 设置监听
                            mKsRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                                @Override
                                public void onPageDismiss() {
                                    callRewardVideoAdClosed();
                                }

                                @Override
                                public void onVideoPlayError(int i, int i1) {
                                    callRewardVideoError();
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                    callRewardVideoComplete();
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    callRewardVideoAdShow();
                                }

                                @Override
                                public void onVideoSkipToEnd(long l) {
                                    callRewardVideoSkippedVideo();
                                }

                                @Override
                                public void onRewardVerify() {
                                    // The no-argument reward event is reported as a verified
                                    // reward with an empty name, amount 0 and no custom data.
                                    MediationRewardItem item = new MediationRewardItem() {
                                        @Override
                                        public String getRewardName() {
                                            return "";
                                        }

                                        @Override
                                        public float getAmount() {
                                            return 0;
                                        }

                                        @Override
                                        public boolean rewardVerify() {
                                            return true;
                                        }

                                        @Nullable
                                        @Override
                                        public Map<String, Object> getCustomData() {
                                            return null;
                                        }
                                    };
                                    callRewardVideoRewardVerify(item);
                                }

                                @Override
                                public void onAdClicked() {
                                    callRewardVideoAdClick();
                                }

                                @Override
                                public void onRewardVerify(final Map<String, Object> map) {
                                    // The map variant differs only in returning the SDK's map as
                                    // custom data, so receivers can read whatever the SDK put
                                    // there.
                                    MediationRewardItem item = new MediationRewardItem() {
                                        @Override
                                        public String getRewardName() {
                                            return "";
                                        }

                                        @Override
                                        public float getAmount() {
                                            return 0;
                                        }

                                        @Override
                                        public boolean rewardVerify() {
                                            return true;
                                        }

                                        @Nullable
                                        @Override
                                        public Map<String, Object> getCustomData() {
                                            return map;
                                        }
                                    };

                                    callRewardVideoRewardVerify(item);
                                }

                                @Override
                                public void onExtraRewardVerify(int i) {

                                }

                                @Override
                                public void onRewardStepVerify(int i, int i1) {

                                }

                            });
                        } else {
                            //无返回错误
                            callLoadFail(-2, "no data");
                        }
                        //广告的填充物料准备结束
                    }
                });
            }
        });
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // Calls the parent first so its bid-result handling still runs; the override adds only a
        // log line.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        AdDebugLog.logInfo(TAG, "receiveBidResult");
    }

    @Override
    public void showAd(Activity activity) {
        AdDebugLog.logInfo(TAG, "csjm ks show");
        // Plays the stored ad directly on the calling thread with no play config; mKsRewardVideoAd
        // must have been set by a successful load before this is called.
        mKsRewardVideoAd.showRewardVideoAd(activity, null);
    }


    /**
     * Bidding type 1 picks the branch in the load callback that reports a price with
     * callLoadSuccess; other types report success without one.
     */
    public boolean isClientBidding() {
        return (getBiddingType() == 1);
    }

    @Override
    public void onDestroy() {
        // The lifecycle overrides only log; they do not touch the stored ad.
        AdDebugLog.logDebug("TMe custom", "onDestroy");
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug("TMe custom", "onPause");
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug("TMe custom", "onResume");
    }

}
