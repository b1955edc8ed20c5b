/*
 * Loads, caches and shows rewarded video ads through the bytedance open ad SDK, then reports each
 * ad event and forwards it to the request's reward listener. requestAd records the activity and
 * picks a path by mode and request type. A show request first tries a cached ad through
 * interceptAdShow, queues itself while another load is running, or starts an SDK load in
 * onQueueAdChanged. A finished load is handed to the inherited onRewardVideoCached with its mode
 * flags. The destroyed flag, the activity and the inherited queues are shared by every path, and
 * onDestroy clears them all.
 */
package com.smart.system.advertisement.TTADPackage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.RewardBundleModel;
import com.smart.system.advertisement.base.AdLoadParams;
import com.smart.system.advertisement.common.util.CommonUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.config.RewardAdExtraInfo;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.commonlib.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Ad loader specialised for TTRewardVideoAd. The inherited queues, the loading flag and the
 * context are read and written here as well as in the superclass.
 */
public class RewardVideoAdLoader extends AdPreloader<TTRewardVideoAd> {
    private TTAdNative adNative;
    private Activity activity;
    private boolean adClosed = false;
    private boolean videoCompleted = false;
    private boolean adBusy = false;
    private boolean cached = false;//已经被加载了
    /**
     * Shared by every ad this loader shows, so onDownloadStarted fires once per download run until
     * onIdle resets it.
     */
    private boolean downloadStarted = false;
    /**
     * Set by onDestroy and cleared by requestAd; while it is true, loads and shows are refused.
     */
    private boolean destroyed = false;

    /**
     * Weak references to ads that were handed to the SDK for showing. An entry is dropped when its
     * ad closes or its video fails, and onDestroy drops the rest.
     */
    private List<WeakReference<TTRewardVideoAd>> cachedAds = Collections.synchronizedList(new LinkedList<WeakReference<TTRewardVideoAd>>());

    /**
     * Only the SDK ad client is created here; activity and context stay null until requestAd, so
     * onPreLoadStart called before requestAd reports "isDestory".
     */
    public RewardVideoAdLoader(Context context) {
        adNative = TTAdManagerHolder.get().createAdNative(context);
    }


    @Override
    public void onDestroy() {
        AdDebugLog.logDebug("TTRewardAd", "onDestroy ->");
        // Set first, so any SDK callback that arrives during teardown sees the loader as destroyed
        // and starts no new load.
        destroyed = true;
        if (!cachedAds.isEmpty()) {
            for (WeakReference<TTRewardVideoAd> it : cachedAds) {
                if (it != null) {
                    AdDebugLog.logDebug("TTRewardAd", "onDestroy1111");
                    it.clear();
                }
            }
            cachedAds.clear();
        }
        // Queued requests get their callbacks detached before the queues are emptied, so a request
        // that is dropped here never calls back into its caller.
        for (AdLoadParams it : waitLoadAds) {
            it.type.setCallback(null);
        }
        waitLoadAds.clear();
        for (AdLoadParams it : waitInnerLoadAds) {
            it.type.setCallback(null);
        }
        waitInnerLoadAds.clear();
        for (AdLoadParams it : waitPreLoadAds) {
            it.type.setCallback(null);
        }
        waitPreLoadAds.clear();
        adNative = null;
        // Must run before activity is nulled, because the custom view is removed from this
        // activity.
        removeCustomViewIfNeed(activity);
        activity = null;
        context = null;
    }


    /**
     * 请求广告
     *
     * @param activity       上下文
     * @param request        请求配置
     * @param adSrcPartnerId 合作方posid
     * @param tag            标签
     * @param preLoad        是否预加载
     */
    public void requestAd(Activity activity, AdRequest request, String adSrcPartnerId, String tag, boolean preLoad) {
        // Replaced on every call, so SDK callbacks from earlier loads report against the newest
        // activity.
        this.activity = activity;
        context = activity;
        // onDestroy nulls the SDK client, so a loader that is reused builds a new one from the
        // current activity.
        if (adNative == null) {
            adNative = TTAdManagerHolder.get().createAdNative(activity);
        }
        // Clearing the flag lets a loader torn down by onDestroy serve new requests.
        // Activity and context are replaced on every call.
        this.destroyed = false;
        if (preLoad) {
            preLoadRewardAd(activity, request, adSrcPartnerId, tag);
        } else {
            // Type 0 is a show request. With onlyCache set, it only refills the cache and fails
            // the show with code "20". Any type other than 0, 1 or 2 is ignored.
            if (request.getType() == 0) {
                if (request.getConfig().onlyCache) {
                    internalPreLoadRewardAd(this.activity, request, true);
                    if (request.getCallback() != null) {
                        request.getRewardAdListener().onAdFailed(request, "20", "only opreate cache is open ,only cache Ad");
                    }
                } else {
                    onPreLoadStart(request);
                }
            } else if (request.getType() == 1) {
                if (request.getConfig().onlyCache) {
                    internalPreLoadRewardAd(this.activity, request, true);
                    if (request.getCallback() != null) {
                        request.getRewardAdListener().onRewardResult(request, false, false, "20", "only opreate cache is open ,only cache Ad");
                    }
                } else {
                    loadRewardAdToCache(request);
                }

            } else if (request.getType() == 2) {
                // Type 2 goes straight to the show path, whatever the onlyCache setting.
                onPreLoadStart(request);
            }
        }
    }


    @Override
    public void onPreLoadStart(final AdRequest request) {
        // Needs an activity that is still alive and a loader that has not been destroyed;
        // otherwise the caller gets onAdFailed with code "0".
        if (activity != null && !JJAdManager.isDestroy(activity) && !destroyed) {

            TTRewardVideoAd ad = null;
            // A cached ad is tried first. interceptAdShow returns false when the ad is null or the
            // loader cannot show it, and in that case the code falls through to a fresh load.
            AdCacheManager.CachedAd<TTRewardVideoAd> data = getCachedRewardAd(activity, request);
            if (data != null) {
                ad = data.getData();
                if (interceptAdShow(this.activity, request, ad, data.getExtraInfo())) {
                    if (this.activity != null) {
                        // After a cached ad is shown, waiting requests are served and a
                        // non-cache-only internal load refills the cache.
                        loadWaitedRewardAd();
                        internalPreLoadRewardAd(this.activity, request, false);
                    }
                    return;
                }
            }
            // Only one SDK load runs at a time. A request that arrives during a load is queued
            // with its arrival time instead of starting a second one.
            if (loading) {
                waitLoadAds.add(new AdLoadParams(request, 1, false, false, false, System.currentTimeMillis()));
                AdDebugLog.logDebug("TTRewardAd", "loadAdFromParterner...wait load ad && return isLoadingSerialAd" + serialLoading + "currentWait" + waitLoadAds.size());
            } else {
                onQueueAdChanged(request, false, false, false);
            }
        } else {
            if (request.getCallback() != null) {
                request.getRewardAdListener().onAdFailed(request, "0", "isDestory");
            }
        }
    }

    @Override
    public void onQueueAdChanged(final AdRequest request, final boolean preLoad, boolean internalPreLoad, boolean onlyLoadAndPutCache) {
        AdDebugLog.logDebugFormat("TTRewardAd", "fetchRewardAd ->preload = %s ,internalPreLoad = %s ,onlyLoadAndPutCache = %s", preLoad, internalPreLoad, onlyLoadAndPutCache);
        if (activity != null && !JJAdManager.isDestroy(activity) && !destroyed) {
            // Raised before the SDK call so that requests arriving in the meantime are queued by
            // onPreLoadStart.
            loading = true;
            // The same extra info gives the slot's user id and its JSON media extra, and it is
            // passed on to onRewardVideoCached when the load completes.
            RewardAdExtraInfo extraInfo = AdUtils.buildRequest(request.getConfig().adId);
            String extraJson = extraInfo.getJsonString();
            AdDebugLog.logDebugFormat("TTRewardAd", "fetchRewardAd ->extraInfo = %s", extraJson);
            String adSrcPartnerId = request.getConfig().partnerPosId;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adSrcPartnerId)
                    .setUserID(extraInfo.suid)
                    .setExpressViewAcceptedSize(500, 500)
                    .setOrientation(1)
                    .setMediaExtra(extraJson)
                    .build();
            markRequestStart();
            // The reason code reported follows the flags: preload reports 1, an internal refill
            // after a show reports 2, and a direct load with no cached ad reports 3.
            if (preLoad) {
                //预加载
                AdEventReporter.reportAdRequestWithReason(this.activity, request.getConfig(), request.getTag(), 1);
            } else {
                if (internalPreLoad) {
                    //已经展示了广告，再次加载
                    AdEventReporter.reportAdRequestWithReason(this.activity, request.getConfig(), request.getTag(), 2);
                } else {
                    //无缓存广告直接进行加载
                    AdEventReporter.reportAdRequestWithReason(this.activity, request.getConfig(), request.getTag(), 3);
                }
            }
            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    AdDebugLog.logDebug("TTRewardAd", String.format("onError -> code= %d, msg= %s", code, msg));
                    adBusy = false;
                    onRewardVideoFailed(activity, request, code + "", msg, preLoad, internalPreLoad, onlyLoadAndPutCache);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    cached = false;
                    AdDebugLog.logDebug("TTRewardAd", "onRewardVideoAdLoad -> 广告类型：" + describeType(ad.getRewardVideoAdType()));
                }

                // The overload with no arguments is left empty; all cache work happens in the
                // overload that receives the ad.
                @Override
                public void onRewardVideoCached() {
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                    // Logs the SDK expiration time next to the current time so that stale cached
                    // ads can be seen in the debug log.
                    Date d = new Date(TimeUtils.getCurrentTime());
                    AdDebugLog.logDebug("TTRewardAd", "onRewardVideoCached ->" + new Date(ad.getExpirationTimestamp()) + "...." + d.toString());
                    cached = true;
                    adBusy = false;
                    // The qualifier is required. Inside the listener, an unqualified
                    // onRewardVideoCached would resolve only to the listener's own methods of that
                    // name and would not reach this loader's seven-argument method.
                    RewardVideoAdLoader.this.onRewardVideoCached(activity, ad, request, extraInfo, preLoad, internalPreLoad, onlyLoadAndPutCache);
                }
            });
            AdDebugLog.logDebug("TTRewardAd", "tt load ->");
        } else {
            // The callback depends on the mode: preload gets onAdFailed, cache-only gets
            // onRewardResult, and a plain show gets onAdFailed. An internal refill load
            // reports nothing.
            if (request.getCallback() != null) {
                if (preLoad) {
                    request.getRewardAdListener().onAdFailed(request, "0", "isDestory");
                } else if (onlyLoadAndPutCache) {
                    request.getRewardAdListener().onRewardResult(request, false, false, "0", "isDestory");
                } else if (!internalPreLoad) {
                    request.getRewardAdListener().onAdFailed(request, "0", "isDestory");
                }

            }
        }
    }

    @Override
    public boolean interceptAdShow(Activity activity, final AdRequest request, final TTRewardVideoAd ad, final String reqId) {
        AdDebugLog.logDebug("TTRewardAd", "showAd ->" + destroyed);
        // Returning false tells onPreLoadStart to load a fresh ad instead of showing this one.
        if (destroyed || this.activity == null) {
            return false;
        }
        if (ad == null) {
            return false;
        }

        // Both listeners are attached before showRewardVideoAd, so the SDK has them before it can
        // fire any show event.
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdDebugLog.logDebug("TTRewardAd", "onAdShow ->");
                adBusy = false;
                request.getReport().isUploadService = true;
                request.getReport().setRe_group_ad_time(request.regroupAdTime);
                request.getReport().setAd_exp_time(System.currentTimeMillis());
                request.getReport().setCp_src(request.getConfig().getPartnerName());
                request.getReport().setAdCacheDataList(request.cacheDataList);
                request.getReport().setAdCahcheState(request.cacheState);
                request.getReport().setShowReason(request.showReason);
                // The ecpm string from the mediation layer is optional. A null or non-numeric
                // value throws inside parseDouble, the exception is swallowed, and the report
                // keeps no show ecpm.
                try {
                    if (ad.getMediationManager() != null && ad.getMediationManager().getShowEcpm() != null) {
                        String sEcpm = ad.getMediationManager().getShowEcpm().getEcpm();
                        double ecpm = Double.parseDouble(sEcpm);
                        request.getReport().setAdShowEcpm(ecpm);
                    }
                } catch (Exception e) {

                }
                AdEventReporter.reportAdShowStatusWithData(RewardVideoAdLoader.this.activity, request.getConfig(), request.getTag(), "templateAd", request.getReport());
                if (request.getCallback() != null) {
                    request.getRewardAdListener().onAdShown(request, "");
                }
                // Removes the custom view that was added right after showRewardVideoAd, now that
                // the SDK's own show has started.
                removeCustomViewIfNeed(RewardVideoAdLoader.this.activity);
            }

            @Override
            public void onAdVideoBarClick() {
                AdDebugLog.logDebug("TTRewardAd", "onAdVideoBarClick ->");
                // The click time is stamped before reportAdClick so that the sent report carries
                // it.
                request.getReport().setAd_click_time(System.currentTimeMillis());
                AdEventReporter.reportAdClick(RewardVideoAdLoader.this.activity, request.getConfig(), request.getTag(), request.getReport(), null);
                if (request.getCallback() != null) {
                    request.getRewardAdListener().onClicked();
                }
            }

            @Override
            public void onAdClose() {
                AdDebugLog.logDebug("TTRewardAd", "onAdClose ->");
                adClosed = true;
                adBusy = false;
                AdEventReporter.reportAdClose(RewardVideoAdLoader.this.activity, request.getConfig(), request.getTag());
                if (request.getCallback() != null) {
                    request.getRewardAdListener().onClosed();
                }
                cached = false;
                // A closed ad is dropped from the weak list so it is not cleared again in
                // onDestroy.
                CommonUtils2.removeWeak(cachedAds, ad);
            }

            @Override
            public void onVideoComplete() {
                AdDebugLog.logDebug("TTRewardAd", "onVideoComplete ->");
                videoCompleted = true;
                AdEventReporter.reportVideoComplete(RewardVideoAdLoader.this.activity, request.getConfig(), request.getTag());
                if (request.getCallback() != null) {
                    request.getRewardAdListener().onVideoComplete();
                }
                // The close flag is only logged here; the reported events do not change when the
                // video completes after a close.
                if (adClosed) {
                    //关闭和展示没有统计
                    AdDebugLog.logDebug("TTRewardAd", "no statistical 2");
                }
            }

            @Override
            public void onVideoError() {
                AdDebugLog.logDebug("TTRewardAd", "onVideoError ->");
                cached = false;
                CommonUtils2.removeWeak(cachedAds, ad);
                AdEventReporter.reportVideoError(RewardVideoAdLoader.this.activity, request.getConfig(), request.getTag());
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                AdDebugLog.logDebug("TTRewardAd", "onRewardVerify -> rewardVerify= " + rewardVerify);
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                AdDebugLog.logDebug("TTRewardAd", "onRewardArrived -> 奖励是否有效：" + isRewardValid + "......." + bundle.toString());
                RewardBundleModel rewardBundleModel = new RewardBundleModel();
                String showEcpmString = "";
                // The media extra rs_info is used only when it is a String, otherwise it is "".
                // Any exception while reading the extras or the show ecpm is swallowed, leaving an
                // empty ecpm string.
                try {
                    if (ad != null) {
                        Map<String, Object> map = ad.getMediaExtraInfo();
                        if (map != null && map.get("rs_info") instanceof String) {
                            rewardBundleModel.setRs_info((String) map.get("rs_info"));
                        } else {
                            rewardBundleModel.setRs_info("");
                        }
                        if (ad.getMediationManager() != null && ad.getMediationManager().getShowEcpm() != null) {
                            showEcpmString = ad.getMediationManager().getShowEcpm().getEcpm();
                        }
                        AdDebugLog.logDebug("TTRewardAd", "onRewardArrived -> showEcpm：" + showEcpmString + "...." + (ad.getMediationManager().getShowEcpm() != null ? ad.getMediationManager().getShowEcpm().getEcpm() : "null"));
                    }
                } catch (Exception e) {

                }
                //服务器返回的错误码
                int err = bundle.getInt("reward_extra_key_error_code");
                //错误描述
                String msg = bundle.getString("reward_extra_key_error_msg");
                rewardBundleModel.setServerErrorCode(err);
                rewardBundleModel.setServerErrorMsg(msg);
                // reqId is the extra info of the cached entry that onPreLoadStart passed in, which
                // ties the reward to the cache entry that was shown.
                rewardBundleModel.setReqId(reqId);
                AdEventReporter.reportRewardVerify(RewardVideoAdLoader.this.activity, request.getConfig(), request.getTag(), isRewardValid, rewardBundleModel);
                if (request.getCallback() != null) {
                    request.getRewardAdListener().onRewardArrived(request, isRewardValid, showEcpmString, rewardBundleModel);
                }
                cached = false;
                adBusy = false;
            }

            @Override
            public void onSkippedVideo() {
                AdDebugLog.logDebug("TTRewardAd", "onSkippedVideo ->");
                AdEventReporter.reportRewardSkip(RewardVideoAdLoader.this.activity, request.getConfig(), request.getTag());
            }
        });

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                downloadStarted = false;
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                AdDebugLog.logDebug("TTRewardAd", String.format(Locale.US, "onDownloadActive -> total= %d, cur= %d, fileName= %s, appName= %s", totalBytes, currBytes, fileName, appName));
                AdDebugLog.logDebug("TTRewardAd", "mHasShowDownloadActive= " + downloadStarted);
                if (!downloadStarted) {
                    downloadStarted = true;
                    if (request.getCallback() != null) {
                        request.getRewardAdListener().onDownloadStarted(appName);
                    }
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdDebugLog.logDebug("TTRewardAd", String.format(Locale.US, "onDownloadFailed -> total= %d, cur= %d, fileName= %s, appName= %s", totalBytes, currBytes, fileName, appName));
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdDebugLog.logDebug("TTRewardAd", String.format(Locale.US, "onDownloadFinished -> total= %d, fileName= %s, appName= %s", totalBytes, fileName, appName));
                if (request.getCallback() != null) {
                    request.getRewardAdListener().onDownloadFinished(appName, fileName);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                AdDebugLog.logDebug("TTRewardAd", String.format(Locale.US, "onDownloadPaused -> total= %d, cur= %d, fileName= %s, appName= %s", totalBytes, currBytes, fileName, appName));
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdDebugLog.logDebug("TTRewardAd", String.format(Locale.US, "onInstalled -> fileName= %s, appName= %s", fileName, appName));
                if (request.getCallback() != null) {
                    request.getRewardAdListener().onInstalled(appName, fileName);
                }
            }
        });
        // The ad is shown on the activity passed in, while reporting and the custom view use the
        // loader's stored activity.
        ad.showRewardVideoAd(activity);
        // Held weakly, so this list never keeps a shown ad alive. onDestroy clears it.
        cachedAds.add(new WeakReference<>(ad));
        // Added after the show call; onAdShow removes it, and so does onDestroy if the ad never
        // shows.
        showCustomViewIfNeed(this.activity);
        return true;

    }


    /**
     * Builds a log-only label from the SDK's reward video type: 0, 1 and 2 have labels, and any
     * other value gets the unknown label with its number.
     */
    private String describeType(int type) {
        switch (type) {
            case 0:
                return "普通激励视频，type=" + type;
            case 1:
                return "Playable激励视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }

    @Override
    public void cacheAdByConfig(AdConfigData config, String extendId, TTRewardVideoAd ad) {
        AdDebugLog.logDebug("TTRewardAd", "putCached..，放入缓存");
        double ecpm = 0;
        if (config.getAdEcpm() > 0) {
            AdDebugLog.logDebug("TTRewardAd", "putCached..开始放入缓存，返回的价格数据为空。。使用最后一次展示或者服务器配置ecpm");
            ecpm = config.getAdEcpm();
            AdDebugLog.logDebug("TTRewardAd", "putCached..开始放入缓存，使用服务器配置价格。。" + config.partnerPosId);
        }
        AdDebugLog.logDebug("TTRewardAd", "putCached..放入缓存，最终价格。" + ecpm);
        // The entry carries the request start time marked in onQueueAdChanged and the config's
        // ecpm show interval. release only logs and does nothing to the ad itself.
        AdCacheManager.cacheAd(new AdCacheManager.CachedAd<TTRewardVideoAd>(ad, config.partnerPosId, extendId, getRequestStartTime(), ecpm, 0, config.adEcpmShowMaxInterval) {
            @Override
            public void release() {
                AdDebugLog.logDebug("TTRewardAd", "缓存超时，清楚一个缓存数据");
                if (getData() != null) {
                    if (getData() instanceof TTRewardVideoAd) {
                        AdDebugLog.logDebug("TTRewardAd", "缓存超时，清楚一个缓存穿山甲数据");
                    }
                }
            }
        }, config);
    }

    @Override
    public void cacheAdByRequest(AdRequest request, String extendId, TTRewardVideoAd ad) {
        AdDebugLog.logDebug("TTRewardAd", "putCached..，放入缓存");
        double ecpm = 0;
        if (request.getConfig().getAdEcpm() > 0) {
            AdDebugLog.logDebug("TTRewardAd", "putCached..开始放入缓存，返回的价格数据为空。。使用最后一次展示或者服务器配置ecpm");
            ecpm = request.getConfig().getAdEcpm();
            AdDebugLog.logDebug("TTRewardAd", "putCached..开始放入缓存，使用服务器配置价格。。" + request.getConfig().partnerPosId);
        }
        AdDebugLog.logDebug("TTRewardAd", "putCached..放入缓存，最终价格。" + ecpm);
        AdCacheManager.cacheAd(new AdCacheManager.CachedAd<TTRewardVideoAd>(ad, request.getConfig().partnerPosId, extendId, getRequestStartTime(), ecpm, 0, request.getConfig().adEcpmShowMaxInterval) {
            @Override
            public void release() {
                AdDebugLog.logDebug("TTRewardAd", "缓存超时，清楚一个缓存数据");
                if (getData() != null) {
                    if (getData() instanceof TTRewardVideoAd) {
                        AdDebugLog.logDebug("TTRewardAd", "缓存超时，清楚一个缓存穿山甲数据");
                    }
                }
            }
        }, request);
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug("TTRewardAd", "onPause ->");
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug("TTRewardAd", "onResume ->");
    }

}
