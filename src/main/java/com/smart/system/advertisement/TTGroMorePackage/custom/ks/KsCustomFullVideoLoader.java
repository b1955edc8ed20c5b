/*
 * Loads one Kuaishou full-screen video ad for the mediation layer, keeps it in
 * mKsFullScreenVideoAd, and maps its playback events to the mediation full-video callbacks. load
 * checks that the SDK is present and posts its work with ThreadUtils.runOnUIThread. It parses the
 * slot id and requests a video, and the first ad returned is stored and reported with
 * callLoadSuccess, which carries a clamped eCPM under client bidding. isReadyCondition reads the
 * stored ad on a pool task and waits at most 500 ms for the answer. showAd plays the stored ad in
 * portrait, and onDestroy clears the field on a pool task.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.ks;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.fullvideo.MediationCustomFullVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.KsAdPackage.KsAdSdkChecker;
import com.smart.system.advertisement.TTGroMorePackage.custom.gdt.ThreadUtils;
import com.smart.system.advertisement.debug.AdDebugLog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 快手全屏视频广告
 */
public class KsCustomFullVideoLoader extends MediationCustomFullVideoLoader {
    private static final String TAG = "TTMediationSDK";
    /**
     * Written when a load succeeds and read by isReadyCondition and showAd, then set back to null
     * by onDestroy. A null value means there is nothing to show and that the ad is reported as not
     * ready.
     */
    private KsFullScreenVideoAd mKsFullScreenVideoAd;

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        Future<MediationConstant.AdIsReadyStatus> adIsReadyStatusFuture = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                // The ad counts as ready only when one is stored and the SDK's isAdEnable reports
                // true.
                boolean isAdReady = mKsFullScreenVideoAd != null && mKsFullScreenVideoAd.isAdEnable();
                if(isAdReady){
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });

        try {
            // The get call waits at most 500 ms. A timeout, an interruption or an exception from
            // the task falls into the catch, and a null result also falls through; in every such
            // case the final return reports not ready.
            MediationConstant.AdIsReadyStatus adIsReadyStatus = adIsReadyStatusFuture.get(500l, TimeUnit.MILLISECONDS);
            if(adIsReadyStatus != null ){
                return  adIsReadyStatus;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        AdDebugLog.logDebug(TAG, "KsCustomFullVideoLoader adSlot = " + adSlot);
        AdDebugLog.logDebug(TAG, "KsCustomFullVideoLoader serviceConfig = " + serviceConfig);

        if (!KsAdSdkChecker.getInstance().isKsAdSdkAvailable()) {
            AdDebugLog.logDebug(TAG, "未集成KsAdSdk");
            callLoadFail(-1, "未集成KsAdSdk");
            return;
        }

        // Unlike the feed and draw loaders, the load body here is posted with runOnUIThread rather
        // than to the thread pool.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {

                // A null load manager is reported as failure.
                if (KsAdSDK.getLoadManager() == null) {
                    callLoadFail(-1, "KsAdSDK未初始化");
                    return;
                }

                long positionId;
                try {
                    // A null, empty or non-numeric slot id throws here, and the catch reports
                    // failure code -1 before any request is made.
                    positionId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                } catch (Exception e) {
                    callLoadFail(-1, "代码位ID不合法");
                    return;
                }

                // The scene carries only the position id. No size or ad count from the AdSlot is
                // passed.
                KsScene scene = new KsScene.Builder(positionId).build();
                AdDebugLog.logInfo(TAG, "KsCustomFullVideoLoader loadFullScreenVideoAd");
                KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        AdDebugLog.logInfo(TAG, "KsCustomFullVideoLoader onError i:" + code + "  s:" + msg);
                        callLoadFail(code, msg);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                        AdDebugLog.logInfo(TAG, "KsCustomFullVideoLoader onFullScreenVideoAdLoad ");
                        if (list != null && list.size() > 0) {
                            // Only the first ad is kept. Any further ads in the list are ignored.
                            mKsFullScreenVideoAd = list.get(0);

                            if (isClientBidding()) {
                                double ecpm = mKsFullScreenVideoAd.getECPM();
                                // Negative eCPM is clamped to zero. For example, -10 becomes 0,
                                // and with trace logging on a positive test price such as 200 then
                                // replaces it.
                                if (ecpm < 0) ecpm = 0;
                                if (AdDebugLog.isTraceEnabled()) {
                                    if (JJAdManager.getInstance().getTestKSAdnPrice() > 0) {
                                        ecpm = JJAdManager.getInstance().getTestKSAdnPrice();
                                    }
                                }
                                AdDebugLog.logErrorMessage(TAG, "ecpm:" + ecpm);
                                // Under client bidding the price is sent with the success callback
                                // itself, not set on a separate ad object as in the feed and draw
                                // loaders.
                                callLoadSuccess(ecpm);
                            } else {
                                callLoadSuccess();  //非竞价模式
                            }

                            // The listener is attached after success has been reported. Play start
                            // maps to ad show, play end to complete, and page dismiss to closed.
                            mKsFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    AdDebugLog.logInfo(TAG, "KsCustomFullVideoLoader  onAdClicked");
                                    callFullVideoAdClick();
                                }

                                @Override
                                public void onPageDismiss() {
                                    AdDebugLog.logInfo(TAG, "KsCustomFullVideoLoader  onPageDismiss");
                                    callFullVideoAdClosed();
                                }

                                @Override
                                public void onSkippedVideo() {
                                    AdDebugLog.logInfo(TAG, "KsCustomFullVideoLoader  onSkippedVideo");
                                    callFullVideoSkippedVideo();
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                    AdDebugLog.logInfo(TAG, "KsCustomFullVideoLoader  onVideoPlayEnd");
                                    callFullVideoComplete();
                                }

                                @Override
                                public void onVideoPlayError(int i, int i1) {
                                    AdDebugLog.logInfo(TAG, "KsCustomFullVideoLoader  onVideoPlayError");
                                    callFullVideoError();
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    AdDebugLog.logInfo(TAG, "KsCustomFullVideoLoader  onVideoPlayStart");
                                    callFullVideoAdShow();
                                }
                            });
                        } else {
                            // A null or empty result list is reported as code -2, which is kept
                            // apart from the -1 codes used for setup failures.
                            callLoadFail(-2, "no data");
                        }
                    }

                    @Override
                    public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

                    }
                });

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AdDebugLog.logInfo(TAG, "KsCustomFullVideoLoader onDestroy");
        // The field is cleared on a pool task after super.onDestroy returns, so a call made in
        // between can still find the old ad.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (mKsFullScreenVideoAd != null) {
                    mKsFullScreenVideoAd = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        AdDebugLog.logInfo(TAG, "KsCustomFullVideoLoader onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AdDebugLog.logInfo(TAG, "KsCustomFullVideoLoader onResume");
    }

    @Override
    public void showAd(Activity activity) {
        AdDebugLog.logInfo(TAG, "KsCustomFullVideoLoader showAd");

        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                // When the activity is null or no ad is stored, nothing is shown and no callback
                // is raised.
                if (activity != null && mKsFullScreenVideoAd != null) {
                    KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
                    builder.showLandscape(false);   //竖屏播放
                    mKsFullScreenVideoAd.showFullScreenVideoAd(activity, builder.build());
                }
            }
        });
    }

    /**
     * Bidding type 1 is the only value for which load passes an eCPM to callLoadSuccess; any other
     * value calls it with no price.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }
}
