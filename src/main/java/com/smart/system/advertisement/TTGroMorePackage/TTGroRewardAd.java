/*
 * Loads, caches and shows rewarded video ads through the ad SDK's mediation layer, on top of the
 * queueing inherited from AdPreloader. loadAdByType is the entry point: it stores the activity,
 * then picks a plain preload, a cache-only fill, or a show attempt. onPreLoadStart first tries a
 * cached ad through interceptAdShow. If that fails, it queues the request behind an in-flight load
 * or calls onQueueAdChanged, which builds the AdSlot and sends the SDK callbacks to the inherited
 * failure and cached handlers. The two cacheAd methods choose a price and hand the ad to
 * AdCacheManager, and onDestroy releases shown ads and queued listeners until loadAdByType is
 * called again.
 */
package com.smart.system.advertisement.TTGroMorePackage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.RewardBundleModel;
import com.smart.system.advertisement.TTADPackage.TTAdManagerHolder;
import com.smart.system.advertisement.base.AdLoadParams;
import com.smart.system.advertisement.common.util.CommonUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.config.RewardAdExtraInfo;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The type argument makes every cached payload a TTRewardVideoAd, so getCachedRewardAd hands back
 * AdCacheManager.CachedAd<TTRewardVideoAd> and interceptAdShow receives the SDK ad object
 * directly.
 */
public class TTGroRewardAd extends AdPreloader<TTRewardVideoAd> {
    private boolean isClosed = false;
    private boolean isVideoComplete = false;
    private boolean isAdBusy = false;
    private boolean isAdPending = false;
    /**
     * Shared by every ad this instance shows: once set, later progress callbacks skip
     * onDownloadStarted until the download listener's onIdle sets it back to false.
     */
    private boolean isDownloadActive = false;//是否已经显示下载中
    /**
     * Created in the constructor, set to null by onDestroy and recreated by loadAdByType, so
     * onQueueAdChanged depends on loadAdByType having run after any destroy.
     */
    private TTAdNative adNative;

    /**
     * Assigned only in loadAdByType; it is null before that and after onDestroy, and the null
     * checks in onPreLoadStart, onQueueAdChanged and interceptAdShow turn that state into a
     * failure or a false return.
     */
    private Activity activity;
    /**
     * Holds a weak reference to each ad shown by interceptAdShow, so onDestroy can destroy ads
     * that are still alive; the close and video-error callbacks remove their own entry through
     * CommonUtils2.removeWeak.
     */
    private List<WeakReference<TTRewardVideoAd>> cachedAds = Collections.synchronizedList(new LinkedList<>());
    /**
     * Set by onDestroy and cleared only by loadAdByType, so a destroyed instance refuses to show
     * or load until it is given a new activity.
     */
    private boolean isDestroyed = false;

    /**
     * The context is used only to create the SDK loader and is not stored; context and activity
     * are filled in later by loadAdByType.
     */
    public TTGroRewardAd(Context context){
        super();
        adNative = TTAdManagerHolder.get().createAdNative(context);
    }

    @Override
    public void onDestroy() {
        AdDebugLog.logDebug("TTGroRewardAd", "onDestroy ->");

        // Marked first, so any show or load attempt that arrives during the teardown below already
        // sees the destroyed state and stops.
        isDestroyed = true;
        // 清除制定广告位的所有缓存广告
        if (!cachedAds.isEmpty()) {
            // An ad the garbage collector has already reclaimed yields null from get() and only
            // has its reference cleared; live ads get their mediation resources destroyed.
            for (WeakReference<TTRewardVideoAd> adRef : cachedAds) {
                if (adRef != null) {
                    AdDebugLog.logDebug("TTGroRewardAd", "onDestroy1111");
                    TTRewardVideoAd ad = adRef.get();
                    if (ad != null && ad.getMediationManager() != null) {
                        ad.getMediationManager().destroy();
                    }
                    adRef.clear();
                }
            }
            cachedAds.clear();
        }

        // Each of the three inherited queues gets its entries' listeners cleared before being
        // emptied, so requests still waiting receive no further callbacks after teardown.
        for (AdLoadParams params : waitLoadAds) {
            params.type.setListener(null);
        }
        waitLoadAds.clear();

        for (AdLoadParams params : waitInnerLoadAds) {
            params.type.setListener(null);
        }
        waitInnerLoadAds.clear();
        for (AdLoadParams params : waitPreLoadAds) {
            params.type.setListener(null);
        }
        waitPreLoadAds.clear();
        this.adNative = null;
        // Must run before activity is nulled two lines below, because it is given this.activity.
        removeCustomViewIfNeed(activity);
        this.context = null;
        this.activity = null;
    }

    /**
     * Resets isDestroyed and stores the activity as both activity and context, then dispatches:
     * isPreload goes to preLoadRewardAd; otherwise load modes 0 and 1 honour onlyCache, mode 2
     * always goes to onPreLoadStart, and any other mode does nothing.
     */
    public void loadAdByType(Activity act, AdRequest request, String scenario, String adGroupId, boolean isPreload) {
        this.activity = act;
        this.context = act;
        isDestroyed = false;
        // Recreates the loader that onDestroy discarded, letting the same instance be reused after
        // teardown.
        if (adNative == null) {
            adNative = TTAdManagerHolder.get().createAdNative(act);
        }
        if (isPreload) {
            // 单纯预加载
            preLoadRewardAd(act, request, scenario, adGroupId);
        } else {
            // 展示广告
            if (request.getLoadMode() == 0) {
                // With onlyCache set, the partner request is skipped: the cache is filled through
                // internalPreLoadRewardAd with true, and the caller is told at once with code "20"
                // that nothing will be shown.
                if (request.getAdConfig().onlyCache) {
                    // 如果是只走缓存的话，不走合作方请求广告，关闭广告加载
                    internalPreLoadRewardAd(this.activity, request, true);
                    if (request.getListener() != null) {
                        request.getRewardAdListener().onAdFailed(request, "20", "only opreate cache is open ,only cache Ad");
                    }
                } else {
                    onPreLoadStart(request);
                }
            } else if (request.getLoadMode() == 1) {
                // Same cache-only rule as mode 0, but the failure goes out through
                // onRewardResult(request, false, false, "20", ...) instead of onAdFailed; without
                // onlyCache this mode calls loadRewardAdToCache.
                if (request.getAdConfig().onlyCache) {
                    // 如果是只走缓存的话，不走合作方请求广告，关闭广告加载
                    internalPreLoadRewardAd(this.activity, request, true);
                    if (request.getListener() != null) {
                        request.getRewardAdListener().onRewardResult(request, false, false, "20", "only opreate cache is open ,only cache Ad");
                    }
                } else {
                    loadRewardAdToCache(request);
                }
            } else if (request.getLoadMode() == 2) {
                onPreLoadStart(request);
            }
        }
    }

    @Override
    public void onPreLoadStart(AdRequest request) {
        // A missing or destroyed activity, or a destroyed instance, ends the request with code "0"
        // before the cache is touched.
        if (activity == null || JJAdManager.isDestroy(activity) || isDestroyed) {
            if (request.getListener() != null) {
                request.getRewardAdListener().onAdFailed(request, "0", "isDestory");
            }
            return;
        }
        AdCacheManager.CachedAd<TTRewardVideoAd> cachedAd = getCachedRewardAd(activity, request);
        if (cachedAd != null) {
            TTRewardVideoAd ttrewardVideoAd = cachedAd.getData();
            //展示广告逻辑
            if (interceptAdShow(this.activity, request, ttrewardVideoAd, cachedAd.getExtraInfo())) {
                // 缓存获取成功了，加载下一个自动变为上一次的缓存
                if (this.activity != null) {
                    // After a successful cached show, the waiting requests are resumed and the
                    // cache is refilled through internalPreLoadRewardAd with false.
                    loadWaitedRewardAd();
                    internalPreLoadRewardAd(this.activity, request, false);
                }
                return;
            }
        }
        //执行到这一步的逻辑：要么没缓存要么缓存播放失败了。
        // 放入等待队列，等此次请求广告完成后再处理后面的请求
        if (loading) {
            // While another load is in flight, the request is parked with the current time and all
            // three flags false; it is resumed later through loadWaitedRewardAd.
            waitLoadAds.add(new AdLoadParams(request, 1, false, false, false, System.currentTimeMillis()));
            AdDebugLog.logDebug("TTGroRewardAd", "loadAdFromParterner...wait load ad && return isLoadingSerialAd" + serialLoading + "currentWait" + waitLoadAds.size());
        } else {
            onQueueAdChanged(request, false, false, false);
        }
    }

    /**
     * 广告位的内部信息都放到了广告请求里面，这样后面再加代码方便
     */
    @Override
    public void onQueueAdChanged(AdRequest request, boolean isPreload, boolean needCache, boolean isPermitOnly) {
        AdDebugLog.logDebugFormat("TTGroRewardAd", "fetchRewardAd ->preload = %s ,internalPreLoad = %s ,onlyLoadAndPutCache = %s", isPreload, needCache, isPermitOnly);
        if (activity == null || JJAdManager.isDestroy(activity) || isDestroyed) {
            if (request.getListener() != null) {
                if (isPreload) {
                    request.getRewardAdListener().onAdFailed(request, "0", "isDestory");
                } else if (isPermitOnly) {
                    request.getRewardAdListener().onRewardResult(request, false, false, "0", "isDestory");
                } else {
                    if (!needCache) {
                        request.getRewardAdListener().onAdFailed(request, "0", "isDestory");
                    }
                }
            }
            return;
        }
        // This class only sets loading to true; onPreLoadStart uses it to decide whether a new
        // show request must wait in waitLoadAds.
        loading = true;
        // The extra info is built from the ad id. Its JSON string goes into the slot under five
        // keys, and the object itself is passed on to the cached handler when the ad arrives.
        final RewardAdExtraInfo extraInfo = AdUtils.buildRequest(request.getAdConfig().adId);
        final String extraJsonString = extraInfo.getJsonString();
        final String positionId = request.getAdConfig().partnerPosId;
        AdDebugLog.logDebugFormat("TTGroRewardAd", "fetchRewardAd ->extraInfo = %s", extraJsonString);
        // The same extra JSON string is attached under every mediation key, and the slot also
        // carries the user id from extraInfo.suid and the partner position id as code id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId)
                .setUserID(extraInfo.suid)
                .setExpressViewAcceptedSize(500, 500)
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("key_baidu_appsid", "")   //填上百青藤上的appsid，如无请填入空字符串
                        .setExtraObject("key_baidu_show_dialog_on_skip", Boolean.TRUE) //如无请填入true
                        .setExtraObject("key_baidu_use_reward_countdown", Boolean.FALSE) //如无请填入false
                        .setExtraObject("gromoreExtra",extraJsonString)
                        .setExtraObject("pangle",extraJsonString)
                        .setExtraObject("gdt",extraJsonString)
                        .setExtraObject("baidu",extraJsonString)
                        .setExtraObject("ks",extraJsonString)
                        .setUseSurfaceView(false)
                        .setBidNotify(true)
                        .build())
                .build();

        // Called right before the SDK request; the cacheAd methods later pass
        // getRequestStartTime() into each CachedAd.
        markRequestStart();
        // Reason 1 is reported for preloads, 2 for cache fills and 3 for direct shows; isPreload
        // wins when it is set together with needCache.
        if (isPreload) {
            AdEventReporter.reportAdRequestWithReason(activity, request.getAdConfig(), request.getSceneId(), 1);
        } else if (needCache) {
            AdEventReporter.reportAdRequestWithReason(activity, request.getAdConfig(), request.getSceneId(), 2);
        } else {
            AdEventReporter.reportAdRequestWithReason(activity, request.getAdConfig(), request.getSceneId(), 3);
        }

        // Only onError and the onRewardVideoCached overload that receives the ad do anything. An
        // ad is passed on only after the SDK reports it cached, and the other two callbacks are
        // left empty.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdDebugLog.logDebug("TTGroRewardAd", String.format("onError -> code= %d, msg= %s", code, message));
                isAdBusy = false;
                // The numeric SDK code becomes a string, for example 40001 becomes "40001", and
                // goes to the inherited failure handler with the same three flags, so it can route
                // the failure the same way as the guard above.
                onRewardVideoFailed(activity, request, code + "", message, isPreload, needCache, isPermitOnly);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                AdDebugLog.logDebug("TTGroRewardAd", "onRewardVideoCached ->");
                TTGroRewardAd.this.onRewardVideoCached(activity, ad, request, extraInfo, isPreload, needCache, isPermitOnly);
            }
        });
        AdDebugLog.logDebug("TTGroRewardAd", "gromore reward load ->");
    }

    @Override
    public boolean interceptAdShow(Activity act, AdRequest request, TTRewardVideoAd ad, String parent_trace_id) {

        AdDebugLog.logDebug("TTGroRewardAd", "showAd ->" + isDestroyed);
        if (isDestroyed || activity == null || ad == null || !ad.getMediationManager().isReady()) {
            return false;
        }
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                // rs_info is read from the media extra map only when it holds a String; otherwise
                // an empty string is logged.
                Map<String, Object> clientBidding = ad.getMediaExtraInfo();
                String rsInfo = "";
                if (clientBidding != null && ad.getMediaExtraInfo().get("rs_info") instanceof String) {
                    rsInfo = (String) ad.getMediaExtraInfo().get("rs_info");
                }
                AdDebugLog.logDebug("TTGroRewardAd", "onAdShow ->" + rsInfo);
                isAdBusy = false;
                String ecpm = "";
                double finalEcpm = 0;
                // A show ecpm of "12.5" parses to 12.5 and is stored as this position's last
                // price, which the cacheAd methods later read through getPrice. An empty or
                // non-numeric string throws, so finalEcpm stays 0 and nothing is stored, while
                // onAdShown still receives the raw string.
                try {
                    if(ad!=null && ad.getMediationManager()!=null && ad.getMediationManager().getShowEcpm()!=null){
                        //获取展示回调ecpm
                        ecpm = ad.getMediationManager().getShowEcpm().getEcpm();
                        finalEcpm = Double.parseDouble(ecpm);
                        AdDebugLog.logDebug("TTGroRewardAd", "onAdShow ->" + finalEcpm);
                        if (finalEcpm > 0) {
                            TTGroMoreAdManager.getInstance().setPrice(request.getAdConfig().getPartnerPosId(), finalEcpm);
                            AdCacheManager.getInstance().updateEcpm(request.getAdConfig().adId, request.getAdConfig().partnerPosId, finalEcpm);
                        }
                    }
                } catch (Exception e) {
                }
                // The show report carries the request time, show time, partner name, parsed ecpm
                // and the request's cache data, cache state and show reason.
                request.getAdBaseData().isUploadService = true;
                request.getAdBaseData().setRe_group_ad_time(request.requestTime);
                request.getAdBaseData().setAd_exp_time(System.currentTimeMillis());
                request.getAdBaseData().setCp_src(request.getAdConfig().getPartnerName());
                request.getAdBaseData().setAdShowEcpm(finalEcpm);
                request.getAdBaseData().setAdCacheDataList(request.cacheDataList);
                request.getAdBaseData().setAdCahcheState(request.cacheState);
                request.getAdBaseData().setShowReason(request.showReason);
                AdEventReporter.reportAdShowStatusWithData(activity, request.getAdConfig(), request.getSceneId(), "templateAd", request.getAdBaseData());
                if (request.getListener() != null) {
                    request.getRewardAdListener().onAdShown(request, ecpm);
                }
                // Removes the custom view that interceptAdShow added right after showing the ad.
                removeCustomViewIfNeed(activity);
            }

            @Override
            public void onAdClose() {
                AdDebugLog.logDebug("TTGroRewardAd", "onAdClose ->");
                isClosed = true;
                isAdBusy = false;
                isAdPending = false;
                AdEventReporter.reportAdClose(activity, request.getAdConfig(), request.getSceneId());
                if (request.getListener() != null) {
                    request.getRewardAdListener().onClosed();
                }
                if (ad != null) {
                    if (ad.getMediationManager() != null) {
                        ad.getMediationManager().destroy();
                    }
                    CommonUtils2.removeWeak(cachedAds, ad);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                AdDebugLog.logDebug("TTGroRewardAd", "onAdVideoBarClick ->");
                request.getAdBaseData().setAd_click_time(System.currentTimeMillis());
                AdEventReporter.reportAdClick(activity, request.getAdConfig(), request.getSceneId(), request.getAdBaseData(), null);
                if (request.getListener() != null) {
                    request.getRewardAdListener().onClicked();
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                String ecpm = "";
                isAdBusy = false;
                isAdPending = false;
                RewardBundleModel rewardBundleModel = new RewardBundleModel();
                //是否属于服务器端验证
                boolean isServerSideVerify = bundle.getBoolean("isGroMoreServerSideVerify");
                rewardBundleModel.setServerSideVerify(isServerSideVerify);
                if (isServerSideVerify) {
                    /**
                     * "reason" 流量主配置的服务器回传参数
                     */
                    Integer reason = bundle.getInt("reason");
                    if (reason != null) {
                        // 激励视频奖励原因 开发者服务器回传的reason，开发者不传时为空
                        rewardBundleModel.setRewardReason(reason);
                        AdDebugLog.logDebug("TTGroRewardAd", "onRewardArrived，开发者服务器回传的reason，开发者不传时为空");
                    }
                    // errorCode and errorMsg are read with get() and a cast, so they are set on
                    // the model only when the bundle holds an error code.
                    Integer errorCode = (Integer) bundle.get("errorCode");
                    if (errorCode != null) {
                        String errMsg = (String) bundle.get("errorMsg");
                        rewardBundleModel.setServerErrorCode(errorCode);
                        rewardBundleModel.setServerErrorMsg(errMsg);
                        AdDebugLog.logDebug("TTGroRewardAd", "onRewardArrived, gromore服务端验证异常时的错误信息，未发生异常时为0或20000：errorCode:" + errorCode + ", errMsg: " + errMsg);
                    }
                    String extra = (String) bundle.get("gromoreExtra");
                    AdDebugLog.logDebug("TTGroRewardAd", "rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，extra:"+extra);
                    String transId = (String) bundle.get("transId");
                    AdDebugLog.logDebug("TTGroRewardAd", "rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: " + transId + "....." + bundle.get("rs_info"));
                    rewardBundleModel.setExtraInfo(extra);
                    rewardBundleModel.setTransId(transId);
                }

                // Any exception while reading rs_info or the ecpm is swallowed; ecpm stays "" and
                // the reward is still reported and delivered.
                try{
                    if(ad!=null){
                        Map<String, Object> clientBidding = ad.getMediaExtraInfo();
                        String rsInfo = "";
                        if (clientBidding != null && clientBidding.get("rs_info") instanceof String) {
                            rsInfo = (String) clientBidding.get("rs_info");
                        }
                        rewardBundleModel.setRs_info(rsInfo);
                        AdDebugLog.logDebug("TTGroRewardAd", "onRewardArrived ->" + rsInfo);
                        // 获取展示回调ecpm
                        if(ad.getMediationManager()!=null && ad.getMediationManager().getShowEcpm()!=null){
                            ecpm = ad.getMediationManager().getShowEcpm().getEcpm();
                        }
                    }
                }catch (Exception e){
                }

                rewardBundleModel.setReqId(parent_trace_id);
                AdDebugLog.logDebug("TTGroRewardAd", "onRewardArrived -> 奖励是否有效：" + isRewardValid + ", 奖励类型：" + rewardType + "rewardBundleModel:"+ rewardBundleModel);
                AdEventReporter.reportRewardVerify(activity, request.getAdConfig(), request.getSceneId(), isRewardValid,rewardBundleModel);
                if (request.getListener() != null) {
                    request.getRewardAdListener().onRewardArrived(request, isRewardValid, ecpm, rewardBundleModel);
                }
            }

            @Override
            public void onSkippedVideo() {
                AdDebugLog.logDebug("TTGroRewardAd", "onSkippedVideo ->");
                AdEventReporter.reportRewardSkip(activity, request.getAdConfig(), request.getSceneId());
            }

            @Override
            public void onVideoComplete() {
                AdDebugLog.logDebug("TTGroRewardAd", "onVideoComplete ->");
                // Completion and the reward are separate callbacks; this one only records
                // completion and notifies the listener, while the reward arrives through
                // onRewardArrived.
                isVideoComplete = true;
                isAdBusy = false;
                AdEventReporter.reportVideoComplete(activity, request.getAdConfig(), request.getSceneId());
                if (request.getListener() != null) {
                    request.getRewardAdListener().onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                AdDebugLog.logDebug("TTGroRewardAd", "onVideoError ->");
                isAdBusy = false;
                AdEventReporter.reportVideoError(activity, request.getAdConfig(), request.getSceneId());
                if (ad != null) {
                    if (ad.getMediationManager() != null) {
                        ad.getMediationManager().destroy();
                    }
                    CommonUtils2.removeWeak(cachedAds, ad);
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                AdDebugLog.logDebug("TTGroRewardAd", "onRewardVerify -> rewardVerify= " + rewardVerify);
            }
        });

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                AdDebugLog.logDebug("TTGroRewardAd", String.format(Locale.US, "onDownloadActive -> total= %d, cur= %d, fileName= %s, appName= %s", totalBytes, currBytes, fileName, appName));
                AdDebugLog.logDebug("TTGroRewardAd", "mHasShowDownloadActive= " + isDownloadActive);
                if (!isDownloadActive) {
                    isDownloadActive = true;
                    if (request.getListener() != null) {
                        request.getRewardAdListener().onDownloadStarted(appName);
                    }
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdDebugLog.logDebug("TTGroRewardAd", String.format(Locale.US, "onDownloadFailed -> total= %d, cur= %d, fileName= %s, appName= %s", totalBytes, currBytes, fileName, appName));
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdDebugLog.logDebug("TTGroRewardAd", String.format(Locale.US, "onDownloadFinished -> total= %d, fileName= %s, appName= %s", totalBytes, fileName, appName));
                if (request.getListener() != null) {
                    request.getRewardAdListener().onDownloadFinished(appName, fileName);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                AdDebugLog.logDebug("TTGroRewardAd", String.format(Locale.US, "onDownloadPaused -> total= %d, cur= %d, fileName= %s, appName= %s", totalBytes, currBytes, fileName, appName));
            }

            @Override
            public void onIdle() {
                isDownloadActive = false;
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdDebugLog.logDebug("TTGroRewardAd", String.format(Locale.US, "onInstalled -> fileName= %s, appName= %s", fileName, appName));
                if (request.getListener() != null) {
                    request.getRewardAdListener().onInstalled(appName, fileName);
                }
            }
        });
        // Shown on the act passed in, while reports, the custom view and the guard above use the
        // stored activity.
        ad.showRewardVideoAd(act);
        // The ad is tracked only after it is shown, so that onDestroy can destroy it. The
        // weak reference does not keep it alive.
        cachedAds.add(new WeakReference<>(ad));
        // Added after the show call; onAdShow removes it once the ad is displayed.
        showCustomViewIfNeed(this.activity);
        return true;
    }

    @Override
    public void cacheAdByConfig(AdConfigData adInfo, String extraJsonString, TTRewardVideoAd ad) {
        AdDebugLog.logDebug("TTGroRewardAd", "putCached..开始，放入缓存");
        double unionpirce = TTGroMoreAdManager.getInstance().getPrice(adInfo.partnerPosId);// 上一次展示的ecpm
        int priceSource = 1;// 价格来源：0 服务器配置，1 上一次展示，2 广告返回
        String ecpm = "";
        if (ad.getMediationManager() != null) {
            try {
                if (ad.getMediationManager().getShowEcpm() != null && Double.valueOf(ad.getMediationManager().getShowEcpm().getEcpm()) > 0) {
                    ecpm = ad.getMediationManager().getShowEcpm().getEcpm();
                    unionpirce = Double.valueOf(ecpm);
                    priceSource = 2;
                    AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，获取到展示价格。。"+ adInfo.partnerPosId +"..."+unionpirce);
                } else if (ad.getMediationManager().getBestEcpm() != null && Double.valueOf(ad.getMediationManager().getBestEcpm().getEcpm()) > 0) {
                    ecpm = ad.getMediationManager().getBestEcpm().getEcpm();
                    unionpirce = Double.valueOf(ecpm);
                    priceSource = 2;
                    AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，获取到BestEcpm价格。。"+ adInfo.partnerPosId +"...ecpm:"+unionpirce);
                } else if (unionpirce > 0) {
                    AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，使用上一次展示价格。。"+ adInfo.partnerPosId);
                } else {
                    unionpirce = adInfo.getAdEcpm();
                    priceSource = 0;
                    AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，使用服务器配置价格。。"+ adInfo.partnerPosId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，异常。。使用最后一次展示或者服务器配置ecpm");
                if (unionpirce > 0) {
                    AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，使用上一次展示价格。。"+ adInfo.partnerPosId);
                } else {
                    unionpirce = adInfo.getAdEcpm();
                    priceSource = 0;
                    AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，使用服务器配置价格。。"+ adInfo.partnerPosId);
                }
            }
        } else {
            AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，返回的价格数据为空。。使用最后一次展示或者服务器配置ecpm");
            if (unionpirce > 0) {
                AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，使用上一次展示价格。。"+ adInfo.partnerPosId);
            } else {
                unionpirce = adInfo.getAdEcpm();
                priceSource = 0;
                AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，使用服务器配置价格。。"+ adInfo.partnerPosId);
            }
        }
        AdDebugLog.logDebug("TTGroRewardAd","putCached..放入缓存，最终价格。"+unionpirce);
        // Wraps the ad with its position id, extra JSON, request start time, chosen price, price
        // source and adEcpmShowMaxInterval; the overridden release() destroys the wrapped ad's
        // mediation resources.
        AdCacheManager.CachedAd<TTRewardVideoAd> tRewardVideoAdCachedAd = new AdCacheManager.CachedAd<TTRewardVideoAd>(ad, adInfo.partnerPosId, extraJsonString, getRequestStartTime(), unionpirce, priceSource,adInfo.adEcpmShowMaxInterval) {
            @Override
            public void release() {
                AdDebugLog.logDebug("TTGroRewardAd", "缓存超时，清楚一个缓存数据");
                if (getData() != null && getData() instanceof TTRewardVideoAd){
                    AdDebugLog.logDebug("TTGroRewardAd", "缓存超时，清楚一个缓存穿山甲数据");
                    TTRewardVideoAd ttRewardVideoAd = getData();
                    if (ttRewardVideoAd.getMediationManager() != null) {
                        ttRewardVideoAd.getMediationManager().destroy();
                    }
                }
            }
        };
        // Stored together with the config object; cacheAdByRequest passes the whole request here
        // instead.
        AdCacheManager.cacheAd(tRewardVideoAdCachedAd,adInfo);
    }

    /**
     * Uses the same price selection as cacheAdByConfig. The only differences are that the config
     * is read from the AdRequest and the request itself is passed to cacheAd.
     */
    @Override
    public void cacheAdByRequest(AdRequest adInfo, String extraJsonString, TTRewardVideoAd ad) {
        AdDebugLog.logDebug("TTGroRewardAd", "putCached..，放入缓存");
        // Starts from the last shown price for this position, which onAdShow records whenever a
        // parsed show ecpm is positive.
        double unionpirce = TTGroMoreAdManager.getInstance().getPrice(adInfo.getAdConfig().partnerPosId);// 上一次展示的ecpm
        int priceSource = 1;// 价格来源：0 服务器配置，1 上一次展示，2 广告返回
        String ecpm = "";
        if (ad.getMediationManager() != null) {
            try {
                if (ad.getMediationManager().getShowEcpm() != null && Double.valueOf(ad.getMediationManager().getShowEcpm().getEcpm()) > 0) {
                    ecpm = ad.getMediationManager().getShowEcpm().getEcpm();
                    unionpirce = Double.valueOf(ecpm);
                    priceSource = 2;
                    AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，获取到展示价格。。"+ adInfo.getAdConfig().partnerPosId +"..."+unionpirce);
                } else if (ad.getMediationManager().getBestEcpm() != null && Double.valueOf(ad.getMediationManager().getBestEcpm().getEcpm()) > 0) {
                    ecpm = ad.getMediationManager().getBestEcpm().getEcpm();
                    unionpirce = Double.valueOf(ecpm);
                    priceSource = 2;
                    AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，获取到BestEcpm价格。。"+ adInfo.getAdConfig().partnerPosId +"...ecpm:"+unionpirce);
                } else if (unionpirce > 0) {
                    AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，使用上一次展示价格。。"+ adInfo.getAdConfig().partnerPosId);
                } else {
                    unionpirce = adInfo.getAdConfig().getAdEcpm();
                    priceSource = 0;
                    AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，使用服务器配置价格。。"+ adInfo.getAdConfig().partnerPosId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，异常。。使用最后一次展示或者服务器配置ecpm");
                if (unionpirce > 0) {
                    AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，使用上一次展示价格。。"+ adInfo.getAdConfig().partnerPosId);
                } else {
                    unionpirce = adInfo.getAdConfig().getAdEcpm();
                    priceSource = 0;
                    AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，使用服务器配置价格。。"+ adInfo.getAdConfig().partnerPosId);
                }
            }
        } else {
            AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，返回的价格数据为空。。使用最后一次展示或者服务器配置ecpm");
            if (unionpirce > 0) {
                AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，使用上一次展示价格。。"+ adInfo.getAdConfig().partnerPosId);
            } else {
                unionpirce = adInfo.getAdConfig().getAdEcpm();
                priceSource = 0;
                AdDebugLog.logDebug("TTGroRewardAd","putCached..开始放入缓存，使用服务器配置价格。。"+ adInfo.getAdConfig().partnerPosId);
            }
        }
        AdDebugLog.logDebug("TTGroRewardAd","putCached..放入缓存，最终价格。"+unionpirce);
        // Same wrapper as in cacheAdByConfig, with release() destroying the mediation resources of
        // the cached ad.
        AdCacheManager.CachedAd<TTRewardVideoAd> tRewardVideoAdCachedAd = new AdCacheManager.CachedAd<TTRewardVideoAd>(ad, adInfo.getAdConfig().partnerPosId, extraJsonString, getRequestStartTime(), unionpirce, priceSource,adInfo.getAdConfig().adEcpmShowMaxInterval) {
            @Override
            public void release() {
                AdDebugLog.logDebug("TTGroRewardAd", "缓存超时，清楚一个缓存数据");
                if (getData() != null && getData() instanceof TTRewardVideoAd){
                    AdDebugLog.logDebug("TTGroRewardAd", "缓存超时，清楚一个缓存穿山甲数据");
                    TTRewardVideoAd ttRewardVideoAd = getData();
                    if (ttRewardVideoAd.getMediationManager() != null) {
                        ttRewardVideoAd.getMediationManager().destroy();
                    }
                }
            }
        };
        AdCacheManager.cacheAd(tRewardVideoAdCachedAd,adInfo);
    }


    @Override
    public void onPause() {
        AdDebugLog.logDebug("TTGroRewardAd", "onPause ->");
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug("TTGroRewardAd", "onResume ->");
    }

}
