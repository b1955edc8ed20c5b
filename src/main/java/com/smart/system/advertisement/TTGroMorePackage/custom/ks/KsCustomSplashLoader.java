/*
 * Adapts the Ks SDK's splash ads to the mediation framework's custom splash loader. load checks
 * for the SDK, then in a runnable given to ThreadUtils.runOnThreadPool records the context, parses
 * the slot id and loads a splash ad. It stores that ad in mSplashAd and reports success, with a
 * price under client bidding. showAd later builds the ad's view with the saved context, places it
 * as the only child of the caller's container and forwards skip, click, show and end events to the
 * framework. isReadyCondition polls the same stored ad, so all three methods share mSplashAd and
 * rely on load running first.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.ks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.KsAdPackage.KsAdSdkChecker;
import com.smart.system.advertisement.TTGroMorePackage.custom.gdt.ThreadUtils;
import com.smart.system.advertisement.debug.AdDebugLog;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class KsCustomSplashLoader extends MediationCustomSplashLoader {
    private static final String TAG = "TTMediationSDK";
    private KsSplashScreenAd mSplashAd;
    /**
     * Set inside load's runnable and read by showAd, which builds the ad view from its application
     * context when it is non-null.
     */
    private Context mContext;


    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {

        // Checks the stored ad through ThreadUtils.runOnThreadPool and waits at most 500 ms; a
        // timeout, an exception or a null result all yield AD_IS_NOT_READY.
        Future future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                if (mSplashAd != null && mSplashAd.isAdEnable()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });
        try {
            MediationConstant.AdIsReadyStatus status = (MediationConstant.AdIsReadyStatus) future.get(500, TimeUnit.MILLISECONDS);
            if (status != null) {
                return status;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(Context context, AdSlot adSlot, final MediationCustomServiceConfig config) {
        if (!KsAdSdkChecker.getInstance().isKsAdSdkAvailable()) {
            AdDebugLog.logDebug(TAG, "未集成KsAdSdk");
            callLoadFail(-1, "未集成KsAdSdk");
            return;
        }

        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Recorded before the checks below, so the context is kept even when the load then
                // fails.
                mContext = context;
                if (KsAdSDK.getLoadManager() == null) {
                    callLoadFail(-1, "KsAdSDK未初始化");
                    return;
                }
                long mPosId;
                try {
                    // The slot id must parse as a long: "12345" gives 12345, while null or
                    // non-numeric input becomes failure -1.
                    mPosId = Long.parseLong(config.getADNNetworkSlotId());
                } catch (Exception e) {
                    callLoadFail(-1, "代码位ID不合法");
                    return;
                }

                KsScene scene = new KsScene.Builder(mPosId).build();

                AdDebugLog.logErrorMessage(TAG, "KsCustomSplashLoader loadSplashScreenAd id:" + mPosId);
                // Any SDK error code and message are passed to callLoadFail unchanged.
                KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        AdDebugLog.logErrorMessage(TAG, "KsCustomSplashLoader onError:" + code + "  s:" + msg);
                        callLoadFail(code, msg);
                    }

                    @Override
                    public void onRequestResult(int i) {

                    }

                    @Override
                    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd splashScreenAd) {
                        AdDebugLog.logErrorMessage(TAG, "KsCustomSplashLoader onSplashScreenAdLoad:" + splashScreenAd);
                        // A null ad from the SDK is reported as failure -1 rather than as a
                        // success.
                        if (splashScreenAd != null) {
                            mSplashAd = splashScreenAd;
                            if (isClientBidding()) {
                                //BId类广告，此处调用竞价成功的API
                                double ecpm = splashScreenAd.getECPM();
                                // Negative prices are clamped to 0, and with tracing on a positive
                                // JJAdManager test price overrides the result: SDK -3 with test
                                // price 0 reports 0, SDK 200 with test price 600 reports 600.
                                if (ecpm < 0) {
                                    ecpm = 0;
                                }

                                if(AdDebugLog.isTraceEnabled() && JJAdManager.getInstance().getTestKSAdnPrice() > 0)
                                {
                                    ecpm = JJAdManager.getInstance().getTestKSAdnPrice();
                                }

                                AdDebugLog.logErrorMessage(TAG, "ecpm:" + ecpm);
                                callLoadSuccess(ecpm);
                            } else {
                                //非BId类广告，此处调用的API
                                callLoadSuccess();
                            }
                        } else {
                            callLoadFail(-1, "广告为空");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showAd(final ViewGroup container) {
        AdDebugLog.logErrorMessage(TAG, "KsCustomSplashLoader showAd");
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown, and no callback is raised, when no ad has loaded or the
                // container is null.
                if (mSplashAd != null && container != null) {
                    Context context = mContext == null ? mContext : mContext.getApplicationContext();
                    View view = mSplashAd.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                        @Override
                        public void onDownloadTipsDialogShow() {
                        }

                        @Override
                        public void onDownloadTipsDialogCancel() {
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                        }

                        @Override
                        public void onSkippedAd() {
                            AdDebugLog.logErrorMessage(TAG, "KsCustomSplashLoader ks_自定义adaper-onSkippedAd");
                            callSplashAdSkip();
                        }

                        @Override
                        public void onAdShowError(int i, String s) {
                            AdDebugLog.logErrorMessage(TAG, "KsCustomSplashLoader ks_自定义adaper-onAdShowError");

                        }

                        @Override
                        public void onAdClicked() {
                            AdDebugLog.logErrorMessage(TAG, "KsCustomSplashLoader ks_自定义adaper_onAdClicked");
                            callSplashAdClicked();
                        }

                        // The natural end of the splash is reported as a dismiss; a skip is
                        // reported separately through onSkippedAd.
                        @Override
                        public void onAdShowEnd() {
                            AdDebugLog.logErrorMessage(TAG, "KsCustomSplashLoader ks_自定义adaper-onAdShowEnd");
                            callSplashAdDismiss();
                        }

                        @Override
                        public void onAdShowStart() {
                            AdDebugLog.logErrorMessage(TAG, "KsCustomSplashLoader ks_自定义adaper-onAdShowStart");
                            callSplashAdShow();
                        }

                    });
                    if (view != null) {
                        // Android refuses to add a view that already has a parent, so the ad view
                        // is detached from any earlier parent before it is added here.
                        ViewParent parent = view.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(view);
                        }
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // Existing children are cleared so the full-size ad view is the
                        // container's only child.
                        container.removeAllViews();
                        container.addView(view);
                    }
                }
            }
        });
    }

    /**
     * Type 1 is the client-bidding case, which makes load pass the ad's price to callLoadSuccess.
     */
    public boolean isClientBidding() {
        return (getBiddingType() == 1); /** client bidding */
    }

    /**
     * Reports whether the bidding type is 2, labeled server bidding; load treats this like any
     * non-client type and reports success without a price.
     */
    public boolean isServerBidding() {
        return (getBiddingType() == 2); /** server bidding */
    }

}
