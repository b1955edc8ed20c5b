/*
 * Loads Kuaishou draw ads for the mediation layer and returns them as custom native ads. load
 * first checks that the Kuaishou SDK is present, then hands the work to
 * ThreadUtils.runOnThreadPool. That task parses the network slot id, builds a KsScene from the
 * AdSlot's accepted image size and ad count, and requests draw ads. Each non-null result is
 * wrapped in a KsDrawExpressAd and, under client bidding, gets a bidding price before
 * callLoadSuccess. mContext is written by the background task and read later by the draw listener.
 * receiveBidResult only logs the outcome.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.ks;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.draw.MediationCustomDrawLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.KsAdPackage.KsAdSdkChecker;
import com.smart.system.advertisement.TTGroMorePackage.custom.gdt.ThreadUtils;
import com.smart.system.advertisement.debug.AdDebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 快手 Draw 广告
 */
public class KsCustomDrawLoader extends MediationCustomDrawLoader {
    private static final String TAG = KsCustomDrawLoader.class.getSimpleName();
    /**
     * Set from load's context inside the background task and read by the draw listener when it
     * wraps each ad, so a later load call replaces the context used by any listener still pending.
     */
    private Context mContext;

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // When the Kuaishou SDK is not available, load reports failure through callLoadFail and
        // returns.
        if (!KsAdSdkChecker.getInstance().isKsAdSdkAvailable()) {
            AdDebugLog.logDebug(TAG, "未集成KsAdSdk");
            callLoadFail(9999, "KsAdSdk is not available");
            return;
        }

        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                mContext = context;

                // A null load manager here is reported as failure. The null check
                // further down only covers the manager becoming null between the two calls.
                if (KsAdSDK.getLoadManager() == null) {
                    callLoadFail(9999, "KsLoadManager is null can not load ads");
                    return;
                }

                long positionId;
                try {
                    // A slot id that is null, empty or not a whole number makes parseLong throw,
                    // and the catch turns any such exception into failure code -1 before any scene
                    // is built.
                    positionId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                } catch (Exception e) {
                    callLoadFail(-1, "msg");
                    return;
                }

                // The scene asks for the AdSlot's accepted width and height and its ad count, and
                // the same width and height are passed on to each KsDrawExpressAd.
                KsScene.Builder builder = new KsScene.Builder(positionId);
                builder.height(adSlot.getImgAcceptedHeight());
                builder.width(adSlot.getImgAcceptedWidth());
                builder.adNum(adSlot.getAdCount());
                KsScene scene = builder.build();

                KsLoadManager loadManager = KsAdSDK.getLoadManager();

                if(loadManager != null){
                    loadManager.loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
                        @Override
                        public void onDrawAdLoad(@Nullable List<KsDrawAd> ksDrawAds) {
                            // A null or empty list counts as no fill and is reported as failure
                            // rather than as success with nothing in it.
                            if (ksDrawAds == null || ksDrawAds.size() == 0){
                                callLoadFail(9999, "no ad");
                            } else {
                                List<MediationCustomNativeAd> mCustomNativeAds = new ArrayList<>();
                                for (KsDrawAd ksDrawAd : ksDrawAds) {

                                    // Null entries are skipped. A list holding only nulls still
                                    // reaches callLoadSuccess, with an empty list.
                                    if (ksDrawAd == null) {
                                        continue;
                                    }
                                    MediationCustomNativeAd mediationKsDrawAd = new KsDrawExpressAd(mContext, ksDrawAd, adSlot.getImgAcceptedWidth(), adSlot.getImgAcceptedHeight());
                                    mCustomNativeAds.add(mediationKsDrawAd);

                                    // 客户端竞价时设置竞价价格
                                    if (isClientBidding()) {
                                        // Negative eCPM values are clamped to zero before use as a
                                        // bid. For example, -5 becomes 0, while 120 stays 120.
                                        double ecpm = Math.max(0, ksDrawAd.getECPM());
                                        if (AdDebugLog.isTraceEnabled()) {
                                            // With trace logging on, a positive test price
                                            // replaces the real eCPM. For example, a test price of
                                            // 300 overrides an eCPM of 120, while a test price of
                                            // 0 leaves 120 in place.
                                            if (JJAdManager.getInstance().getTestKSAdnPrice() > 0) {
                                                ecpm = JJAdManager.getInstance().getTestKSAdnPrice();
                                            }
                                        }
                                        AdDebugLog.logErrorMessage(TAG, "eCPM:" + ecpm);
                                        mediationKsDrawAd.setBiddingPrice(ecpm);
                                    }
                                }
                                callLoadSuccess(mCustomNativeAds);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            callLoadFail(code, msg);
                        }
                    });
                } else {
                    callLoadFail(9999, "KsLoadManager is null can not load ads");
                }
            }
        });
    }

    /**
     * Bidding type 1 is the only value treated as client bidding, and only then does load attach a
     * price to each ad.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extraInfo) {
        // The bid result is logged only. Nothing is passed on to the loaded draw ads.
        AdDebugLog.logDebug(TAG, "receiveBidResult.." + isWin + "winnerPrice" + winnerPrice + "loseReason" + loseReason);
    }
}
