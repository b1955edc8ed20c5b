/*
 * Bridges the Ks SDK's interstitial ads into the mediation framework's custom-loader contract.
 * load checks that the Ks SDK is present, then hands the request to ThreadUtils.runOnThreadPool.
 * There it parses the slot id and asks the Ks load manager for an interstitial. On a non-empty
 * result it keeps the first ad in mKsInterstitialAd, reports success (with a price under client
 * bidding) and wires the ad's events to the framework's click, show and close callbacks. showAd
 * later plays that stored ad, so it does nothing until a load has succeeded.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.ks;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.smart.system.advertisement.KsAdPackage.KsAdSdkChecker;
import com.smart.system.advertisement.TTGroMorePackage.custom.gdt.ThreadUtils;
import com.smart.system.advertisement.debug.AdDebugLog;

import java.util.List;

/**
 * One instance serves one request: mKsInterstitialAd is written by the load callback and read by
 * showAd, so a second load replaces the ad that showAd would play.
 */
public class KsCustomInterstitialLoader extends MediationCustomInterstitialLoader {
    private static final String TAG = "TTMediationSDK";
    private KsInterstitialAd mKsInterstitialAd;


    @Override
    public void load(Context context, AdSlot adSlot, final MediationCustomServiceConfig config) {
        // Fails fast with code -1 before any work is scheduled when the Ks SDK classes are not
        // available; nothing else in load runs in that case.
        if (!KsAdSdkChecker.getInstance().isKsAdSdkAvailable()) {
            AdDebugLog.logDebug(TAG, "未集成KsAdSdk");
            callLoadFail(-1, "未集成KsAdSdk");
            return;
        }
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {

                // A null load manager is reported as failure -1 with an "SDK not initialized"
                // message, instead of letting the loadInterstitialAd call below dereference it.
                if (KsAdSDK.getLoadManager() == null) {
                    callLoadFail(-1, "KsAdSDK未初始化");
                    return;
                }

                long mPosId;
                try {
                    // The configured slot id must be a decimal long: "12345" becomes 12345, while
                    // a null, empty or non-numeric id throws and is reported as load failure -1.
                    mPosId = Long.parseLong(config.getADNNetworkSlotId());
                } catch (Exception e) {
                    callLoadFail(-1, "代码位ID不合法");
                    return;
                }

                KsScene scene = new KsScene.Builder(mPosId).build();
                AdDebugLog.logErrorMessage(TAG, "KsCustomInterstitialLoader loadInterstitialAd");
                KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        AdDebugLog.logErrorMessage(TAG, "KsCustomInterstitialLoader onError   errCode:" + errCode + "  errMsg:" + errMsg);
                        callLoadFail(errCode, errMsg);
                    }

                    @Override
                    public void onRequestResult(int i) {

                    }

                    @Override
                    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adModellist) {
                        // Only the first ad of the list is used; a null or empty list is reported
                        // as failure -2 with "no data" in the else branch.
                        if ((adModellist != null) && (adModellist.size() > 0)) {
                            mKsInterstitialAd = adModellist.get(0);
                            if (isClientBidding()) {
                                //BId类广告，此处调用竞价成功的API
                                double ecpm = mKsInterstitialAd.getECPM();
                                // A negative price from the SDK is clamped, so -1 is reported as 0
                                // while 350 passes unchanged.
                                if (ecpm < 0) {
                                    ecpm = 0;
                                }
                                AdDebugLog.logErrorMessage(TAG, "ecpm:" + ecpm);
                                AdDebugLog.logErrorMessage(TAG, "KsCustomInterstitialLoader onInterstitialAdLoad  ecpm:" + ecpm);
                                callLoadSuccess(ecpm);
                            } else {
                                //非BId类广告，此处调用的API
                                AdDebugLog.logErrorMessage(TAG, "KsCustomInterstitialLoader onInterstitialAdLoad ");
                                callLoadSuccess();
                            }
                            // Three different SDK events (onAdClosed, onPageDismiss, onSkippedAd)
                            // all map to callInterstitialClosed, so the framework may receive more
                            // than one close for a single show.
                            mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    AdDebugLog.logErrorMessage(TAG, "KsCustomInterstitialLoader  onAdClicked");
                                    callInterstitialAdClick();
                                }

                                @Override
                                public void onAdClosed() {
                                    AdDebugLog.logErrorMessage(TAG, "KsCustomInterstitialLoader onAdClosed");
                                    callInterstitialClosed();
                                }

                                @Override
                                public void onAdShow() {
                                    AdDebugLog.logErrorMessage(TAG, "KsCustomInterstitialLoader onAdShow");
                                    callInterstitialShow();
                                }

                                @Override
                                public void onPageDismiss() {
                                    AdDebugLog.logErrorMessage(TAG, "KsCustomInterstitialLoader onPageDismiss");
                                    callInterstitialClosed();
                                }

                                @Override
                                public void onVideoPlayError(int i, int i1) {

                                }

                                @Override
                                public void onVideoPlayEnd() {

                                }

                                @Override
                                public void onVideoPlayStart() {

                                }

                                @Override
                                public void onSkippedAd() {
                                    AdDebugLog.logErrorMessage(TAG, "KsCustomInterstitialLoader onSkippedAd");
                                    callInterstitialClosed();
                                }
                            });
                        } else {
                            //无返回错误
                            AdDebugLog.logErrorMessage(TAG, "KsCustomInterstitialLoader onError   errCode:-2  errMsg:" + "no data");
                            callLoadFail(-2, "no data");
                        }
                        //广告的填充物料准备结束
                    }
                });
            }
        });
    }

    @Override
    public void showAd(final Activity activity) {
        AdDebugLog.logInfo(TAG, "KsCustomInterstitialLoader 自定义的showAd");

        // The play call goes through ThreadUtils.runOnUIThreadByThreadPool; if no ad has loaded,
        // the runnable returns without showing anything and no callback is raised.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (mKsInterstitialAd != null) {
                    // 设置视频Sound开关
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
                    mKsInterstitialAd.showInterstitialAd(activity, config);
                }
            }
        });


    }


    /**
     * Bidding type 1 selects the client-bidding path in the load callback, where the ad's own
     * price is passed to callLoadSuccess; any other type reports success without a price.
     */
    public boolean isClientBidding() {
        return (getBiddingType() == 1);
    }

}
