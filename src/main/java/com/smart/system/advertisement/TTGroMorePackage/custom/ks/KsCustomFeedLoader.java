/*
 * Loads Kuaishou feed ads as either self-rendered native ads (KsFeedNativeAd) or template ads
 * (KsFeedExpressAd), depending on the mediation base's isNativeAd and isExpressRender flags. load
 * logs its inputs and checks that the SDK is present. It then hands the work to
 * ThreadUtils.runOnThreadPool, which parses the slot id, builds a scene from the accepted width
 * and ad count, and calls the loader for the chosen render type. Under client bidding each wrapped
 * ad gets a clamped eCPM as its bidding price. Only the template path records the raw KsFeedAd
 * objects in mAdList, which receiveBidResult later walks to report a win or a loss back to each
 * ad.
 */
package com.smart.system.advertisement.TTGroMorePackage.custom.ks;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.KsAdPackage.KsAdSdkChecker;
import com.smart.system.advertisement.TTGroMorePackage.custom.gdt.ThreadUtils;
import com.smart.system.advertisement.debug.AdDebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 快手信息流广告（自渲染与模板）
 */
public class KsCustomFeedLoader extends MediationCustomNativeLoader {
    private static final String TAG = "KsCustomFeedLoader";
    /**
     * Holds the raw ads from the most recent successful template load; receiveBidResult reports to
     * each of them. Native loads never add to it, so after a native load it still holds whatever
     * the last template load left, or nothing.
     */
    private List<KsFeedAd> mAdList = new ArrayList<>();

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {

        AdDebugLog.logDebug(TAG, "csjm ks adSlot = " + adSlot);
        AdDebugLog.logDebug(TAG, "csjm ks serviceConfig = " + serviceConfig);
        AdDebugLog.logDebug(TAG, "csjm ks isNativeAd = " + isNativeAd());
        AdDebugLog.logDebug(TAG, "csjm ks isExpressRender = " + isExpressRender());

        // The adm string and the unparsed extra data are fetched only to be logged. Nothing else
        // in the load path reads them.
        String adm = getAdm();
        Object extraData = getExtraDataNoParse();
        AdDebugLog.logDebug(TAG, "csjm ks adm = " + adm);
        AdDebugLog.logDebug(TAG, "csjm ks extraData = " + extraData);

        // A missing SDK is reported as failure code -1.
        if (!KsAdSdkChecker.getInstance().isKsAdSdkAvailable()) {
            callLoadFail(-1, "error");
            return;
        }

        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // A null load manager is also reported as failure code -1.
                if (KsAdSDK.getLoadManager() == null) {
                    callLoadFail(-1, "error");
                    return;
                }
                // Each failure before the request, whether the SDK is missing, the load manager is
                // null or the slot id cannot be parsed, reports the same code -1 and message.
                long positionId;
                try {
                    positionId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                } catch (Exception e) {
                    callLoadFail(-1, "error");
                    return;

                }
                // Unlike the draw loader, this scene sets no height, only the accepted width and
                // the ad count.
                KsScene scene = new KsScene.Builder(positionId)
                        .width(adSlot.getImgAcceptedWidth())
                        .adNum(adSlot.getAdCount())
                        .build();
                // isNativeAd is checked first, so if both flags are true the self-rendered path is
                // taken and the template path is skipped.
                if (isNativeAd()) {
                    AdDebugLog.logDebug(TAG, "自渲染");
                    KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            AdDebugLog.logDebug(TAG, "自渲染 onError errorCode = " + code + " errorMessage = " + msg);
                            callLoadFail(code, msg);
                        }


                        @Override
                        public void onNativeAdLoad(List<KsNativeAd> list) {
                            if (list == null) {
                                AdDebugLog.logErrorMessage(TAG, "加载ks feed自渲染广告广告成功，但没有返回数据");
                            } else {
                                AdDebugLog.logErrorMessage(TAG, "加载ks feed自渲染广告广告成功，数量:" + list.size());
                            }

                            // A null list and an empty list are both reported as failure code
                            // 9999. The log lines above only tell the two cases apart.
                            if (list == null || list.isEmpty()) {
                                callLoadFail(9999, "没有返回数据");
                            } else {
                                List<MediationCustomNativeAd> mCustomNativeAds = new ArrayList<>();
                                for (KsNativeAd ksNativeAd : list) {

                                    MediationCustomNativeAd mediationKsFeedAd = new KsFeedNativeAd(context, ksNativeAd);

                                    // 客户端竞价时设置竞价价格
                                    if (isClientBidding()) {
                                        // The eCPM is clamped at zero and may then be replaced by
                                        // a positive test price when trace logging is on. For
                                        // example, -3 becomes 0, and a test price of 250 replaces
                                        // it.
                                        double ecpm = Math.max(0, ksNativeAd.getECPM());
                                        if (AdDebugLog.isTraceEnabled()) {
                                            if (JJAdManager.getInstance().getTestKSAdnPrice() > 0) {
                                                ecpm = JJAdManager.getInstance().getTestKSAdnPrice();
                                            }
                                        }
                                        AdDebugLog.logErrorMessage(TAG, "eCPM:" + ecpm);
                                        mediationKsFeedAd.setBiddingPrice(ecpm);
                                    }

                                    mCustomNativeAds.add(mediationKsFeedAd);
                                }
                                callLoadSuccess(mCustomNativeAds);
                            }
                        }
                    });
                } else if (isExpressRender()) {
                    AdDebugLog.logDebug(TAG, "模板" + adSlot.getImgAcceptedWidth());

                    KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            AdDebugLog.logDebug(TAG, "onError errorCode = " + code + " errorMessage = " + msg);
                            callLoadFail(code, msg);
                        }

                        @Override
                        public void onFeedAdLoad(List<KsFeedAd> list) {

                            if (list == null || list.isEmpty()) {
                                AdDebugLog.logDebug(TAG, "onFeedAdLoad 没有返回数据");
                                callLoadFail(9999, "没有返回数据");
                            } else {
                                List<MediationCustomNativeAd> mCustomNativeAds = new ArrayList<>();
                                // The list is cleared before it is refilled, so bid results apply
                                // only to the ads from this batch and never to ones from an
                                // earlier load.
                                mAdList.clear();
                                for (KsFeedAd ksFeedAd : list) {

                                    MediationCustomNativeAd mediationKsFeedExpressAd = new KsFeedExpressAd(context, ksFeedAd);

                                    // 客户端竞价时设置竞价价格
                                    if (isClientBidding()) {
                                        // This is the same pricing rule as the native branch. For
                                        // example, an eCPM of 80 with trace logging off gives a
                                        // bidding price of 80.
                                        double ecpm = Math.max(0, ksFeedAd.getECPM());
                                        if (AdDebugLog.isTraceEnabled()) {
                                            if (JJAdManager.getInstance().getTestKSAdnPrice() > 0) {
                                                ecpm = JJAdManager.getInstance().getTestKSAdnPrice();
                                            }
                                        }
                                        AdDebugLog.logErrorMessage(TAG, "eCPM:" + ecpm);
                                        mediationKsFeedExpressAd.setBiddingPrice(ecpm);
                                    }

                                    mCustomNativeAds.add(mediationKsFeedExpressAd);

                                    // The raw KsFeedAd is kept alongside its wrapper so that
                                    // receiveBidResult can call setBidEcpm or
                                    // reportAdExposureFailed on it directly.
                                    mAdList.add(ksFeedAd);
                                    AdDebugLog.logDebug(TAG, "onFeedAdLoad ad:" + ksFeedAd);
                                }

                                callLoadSuccess(mCustomNativeAds);
                            }
                        }
                    });
                } else {
                    // No load callback is made on this branch, so a slot that is neither native
                    // nor express-rendered gets neither success nor failure from this loader.
                    AdDebugLog.logDebug(TAG, "其他类型");
                }
            }
        });
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extraInfo) {
        AdDebugLog.logDebug(TAG, "receiveBidResult" +
                " win:" + isWin +
                ", winnerPrice:" + winnerPrice +
                ", loseReason:" + loseReason +
                ", extra:" + extraInfo + ", mAdList:" + mAdList.size());

        // Each extra entry is logged on its own line. A null map is skipped, so it causes no
        // exception.
        if (extraInfo != null) {
            extraInfo.forEach((key, value) -> AdDebugLog.logDebug(TAG, "receiveBidResult。。。。" + "Key: " + key + ", Value: " + value));
        }

        // On a win, each stored ad is given its own eCPM as the bid eCPM, with 0 as the second
        // argument. With an empty mAdList nothing is reported.
        if (isWin) {
            for (KsFeedAd ksFeedAd : mAdList) {
                AdDebugLog.logDebug(TAG, "receiveBidResult getECPM:" + ksFeedAd.getECPM());
                ksFeedAd.setBidEcpm(ksFeedAd.getECPM(), 0L);
            }
        } else {
            for (KsFeedAd ksFeedAd : mAdList) {
                AdDebugLog.logDebug(TAG, "receiveBidResult getECPM:" + ksFeedAd.getECPM());
                // Lose reason 1 is reported as exposure-failed code 2, with winnerPrice as
                // the winning eCPM. Any other reason sends code 0 with no detail.
                if (loseReason == 1) {
                    AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                    // The winner price is cast to int, which drops the fraction. For example,
                    // 150.7 is reported as a winning eCPM of 150.
                    adExposureFailedReason.setWinEcpm((int) winnerPrice);
                    ksFeedAd.reportAdExposureFailed(2, adExposureFailedReason);
                } else {
                    ksFeedAd.reportAdExposureFailed(0, null);
                }
            }
        }
    }

    /**
     * Bidding type 1 is the only value that makes load attach a bidding price to the wrapped ads.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }
}
