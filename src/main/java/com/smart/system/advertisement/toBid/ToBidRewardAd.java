/*
 * Loads WindMill rewarded-video ads and either shows them at once or stores them in AdCacheManager
 * with a derived price. onPreLoadStart(Activity, ...) binds the activity and picks a path from
 * isSecond, the load mode and onlyCache. onPreLoadStart(AdRequest) first tries a cached ad through
 * interceptAdShow, then queues the request if a load is running, or else starts one in
 * onQueueAdChanged. That load reports success to the inherited onRewardVideoCached and failure to
 * onRewardVideoFailed. Instance state is shared by every path and SDK callback: activity,
 * destroyed, the inherited loading flag and wait queues, and cachedAds.
 */
package com.smart.system.advertisement.toBid;

import android.app.Activity;

import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdCacheManager.CachedAd;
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
import com.smart.system.advertisement.toBid.view.ToBidUtils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Rewarded-video loader for the WindMill SDK, built on AdPreloader. Ads handed to show are tracked
 * in cachedAds so onDestroy can destroy any that are still reachable. Once destroyed is
 * true, every load and show path refuses to run until onPreLoadStart(Activity, ...) clears it
 * again.
 */
public class ToBidRewardAd extends AdPreloader<WMRewardAd> {
    private static final String TAG = "ToBidRewardAd";
    /**
     * Used as the load and show context and as a gate. While it is null, onPreLoadStart(AdRequest)
     * and onQueueAdChanged fail with "isDestory", and SDK callbacks skip event reporting.
     */
    private Activity activity;
    /**
     * Set only by onDestroy and cleared only by onPreLoadStart(Activity, ...). interceptAdShow and
     * both request paths check it.
     */
    private boolean destroyed = false;
    private boolean playing = false;
    /**
     * Holds weak references, so an entry does not by itself keep an ad alive. interceptAdShow adds
     * an entry, close and error callbacks remove it through CommonUtils2.removeWeak, and onDestroy
     * empties the list.
     */
    private List<WeakReference<WMRewardAd>> cachedAds = Collections.synchronizedList(new LinkedList<WeakReference<WMRewardAd>>());

    public ToBidRewardAd() {
    }

    /**
     * This binds the activity and clears destroyed before any branch runs. That order matters
     * because onPreLoadStart(AdRequest) and onQueueAdChanged reject the request while activity is
     * null or destroyed is true. isSecond is checked before adRequest.getLoadMode(). A getLoadMode() value other than
     * 0, 1 or 2 starts nothing and reports nothing.
     */
    public void onPreLoadStart(Activity activity, AdRequest adRequest, String posId, String adId, boolean isSecond) {
        this.activity = activity;
        // The inherited context is set along with the field, and onDestroy nulls both, so
        // base-class loads see the same activity as this class.
        super.context = activity;
        destroyed = false;
        if (isSecond) {
            // This is the only branch that uses posId and adId, and it ignores both the load mode
            // and onlyCache.
            preLoadRewardAd(activity, adRequest, posId, adId);
        } else if (adRequest.getLoadMode() == 0) {
            if (adRequest.getAdConfigData().onlyCache) {
                // With onlyCache the ad is only preloaded into the cache (third argument true).
                // The caller then gets code "20" at once, so nothing is shown for this request.
                internalPreLoadRewardAd(this.activity, adRequest, true);
                if (adRequest.getRewardAdListener() != null) {
                    adRequest.getRewardAdListener().onAdFailed(adRequest, "20", "only opreate cache is open ,only cache Ad");
                }
            } else {
                // Mode 0 without onlyCache takes the show-or-load path, which shows a cached ad if
                // one is ready.
                onPreLoadStart(adRequest);
            }
        } else if (adRequest.getLoadMode() == 1) {
            // Same onlyCache rule as the getLoadMode() == 0 branch, but reported through the other listener
            // overload.
            if (adRequest.getAdConfigData().onlyCache) {
                internalPreLoadRewardAd(this.activity, adRequest, true);
                if (adRequest.getRewardAdListener() != null) {
                    adRequest.getRewardAdListener().onRewardResult(adRequest, false, false, "20", "only opreate cache is open ,only cache Ad");
                }
            } else {
                // Mode 1 loads into the cache through the inherited loadRewardAdToCache instead of
                // showing.
                loadRewardAdToCache(adRequest);
            }
        } else if (adRequest.getLoadMode() == 2) {
            // Mode 2 skips the onlyCache check and always takes the show-or-load path.
            onPreLoadStart(adRequest);
        }
    }

    @Override
    public void onDestroy() {
        // Raised before anything is released, so a show or load that checks it during teardown
        // returns instead of using released state.
        destroyed = true;
        if (cachedAds.isEmpty() == false) {
            // Each reference still holding an ad has that ad destroyed. A reference whose get() is
            // null is only cleared, because its ad has already been collected.
            for (WeakReference<WMRewardAd> r : cachedAds) {
                if (r != null) {
                    AdDebugLog.logDebug(TAG, "onDestroy1111");
                    WMRewardAd wmRewardAd = r.get();
                    if (wmRewardAd != null) {
                        wmRewardAd.destroy();
                    }
                    r.clear();
                }
            }
            cachedAds.clear();
        }
        // One variable is reused by all three queue loops below.
        AdLoadParams params;
        // Every queued entry has type.setListener(null) called on it before its queue is cleared.
        // waitInnerLoadAds and waitPreLoadAds below get the same treatment.
        Iterator<AdLoadParams> waitLoadIt = waitLoadAds.iterator();
        while (waitLoadIt.hasNext()) {
            params = waitLoadIt.next();
            params.type.setListener(null);
        }
        waitLoadAds.clear();

        Iterator<AdLoadParams> paramsIt = waitInnerLoadAds.iterator();
        while (paramsIt.hasNext()) {
            params = paramsIt.next();
            params.type.setListener(null);
        }
        waitInnerLoadAds.clear();


        Iterator<AdLoadParams> prePaResIt = waitPreLoadAds.iterator();
        while (prePaResIt.hasNext()) {
            params = prePaResIt.next();
            params.type.setListener(null);
        }
        waitPreLoadAds.clear();

        // This runs before activity is nulled, because the custom view is removed from that
        // activity.
        removeCustomViewIfNeed(activity);
        context = null;
        // From here on, requests fail with "isDestory" until onPreLoadStart(Activity, ...) binds a
        // new activity.
        activity = null;
    }

    @Override
    public void onPreLoadStart(AdRequest adRequest) {
        // The request is also rejected when JJAdManager.isDestroy reports the bound activity. The
        // caller always hears of it through onAdFailed with code "0".
        if (activity == null || JJAdManager.isDestroy(activity) || destroyed) {
            if (adRequest.getRewardAdListener() != null) {
                adRequest.getRewardAdListener().onAdFailed(adRequest, "0", "isDestory");
            }
            return;
        }
        // The inherited lookup gives the cached entry for this request, or null when there is
        // none.
        CachedAd<WMRewardAd> windCachedAd = getCachedRewardAd(activity, adRequest);
        if (windCachedAd != null) {
            // interceptAdShow returns false for an ad that is not ready. In that case control
            // falls through to a fresh load, and the cached entry is not reused here.
            if (interceptAdShow(activity, adRequest, windCachedAd.getData(), windCachedAd.getExtraInfo())) {
                // Shown from cache: resume waiting loads and refill the cache.
                if (activity != null) {
                    loadWaitedRewardAd();
                    // The false third argument marks this as a refill after a show, unlike the
                    // true used for onlyCache.
                    internalPreLoadRewardAd(activity, adRequest, false);
                }
                return;
            }
        }
        // A load is already running, queue this request.
        if (loading) {
            // The request keeps its enqueue time so the base class can handle it when the running
            // load ends. onDestroy clears this queue.
            waitLoadAds.add(new AdLoadParams(adRequest, 1, false, false, false, System.currentTimeMillis()));
            AdDebugLog.logDebug(TAG, "loadAdFromParterner...wait load ad && return isLoadingSerialAd" + serialLoading + "currentWait" + waitLoadAds.size());
            return;
        }
        // All flags false means a direct load. It is reported with reason 3, and a destroyed state
        // is reported through onAdFailed.
        onQueueAdChanged(adRequest, false, false, false);
    }

    @Override
    public void onQueueAdChanged(final AdRequest adRequest, final boolean isLoadService, final boolean isLoadSecond, final boolean isLoadLocal) {
        AdDebugLog.logDebug(TAG, "fetchRewardAd ->" + isLoadService);
        if (activity == null || JJAdManager.isDestroy(activity) || destroyed) {
            // Failure reporting follows the first flag that matches: isLoadService uses
            // onAdFailed, isLoadLocal uses onRewardResult, and a request with no flags uses
            // onAdFailed. Example: isLoadSecond true with the other two false reports nothing at
            // all.
            if (adRequest.getRewardAdListener() != null) {
                if (isLoadService) {
                    adRequest.getRewardAdListener().onAdFailed(adRequest, "0", "isDestory");
                } else if (isLoadLocal) {
                    adRequest.getRewardAdListener().onRewardResult(adRequest, false, false, "0", "isDestory");
                } else if (!isLoadSecond) {
                    adRequest.getRewardAdListener().onAdFailed(adRequest, "0", "isDestory");
                }
            }
            return;
        }
        // loading is set before the SDK load starts, so onPreLoadStart queues any request that
        // arrives meanwhile. markRequestStart records the time that cacheAdByConfig and
        // cacheAdByRequest later read through getRequestStartTime.
        loading = true;
        markRequestStart();
        // The reason codes are 1 for service, 2 for second, and 3 for everything else, so
        // isLoadLocal requests are also sent as 3.
        if (isLoadService) {
            AdEventReporter.reportAdRequestWithReason(activity, adRequest.getAdConfigData(), adRequest.getSceneId(), 1);
        } else if (isLoadSecond) {
            AdEventReporter.reportAdRequestWithReason(activity, adRequest.getAdConfigData(), adRequest.getSceneId(), 2);
        } else {
            AdEventReporter.reportAdRequestWithReason(activity, adRequest.getAdConfigData(), adRequest.getSceneId(), 3);
        }

        // The same extraInfo is serialized into "user_custom_data" for the SDK request and later
        // passed to onRewardVideoCached on load success.
        RewardAdExtraInfo extraInfo = AdUtils.buildRequest(adRequest.getAdConfigData().adId);
        String extraInfoString = extraInfo.getJsonString();
        AdDebugLog.logDebugFormat(TAG, "fetchRewardAd ->extraInfo = %s", extraInfoString);

        Map<String, Object> options = new HashMap<>();
        options.put("user_custom_data", extraInfoString);
        // The config partnerPosId is the placement passed to WMRewardAdRequest, along with suid
        // and the options map.
        final WMRewardAd rewardAd = new WMRewardAd(activity, new WMRewardAdRequest(adRequest.getAdConfigData().partnerPosId, extraInfo.suid, options));
        // This listener covers both loading and playing an ad created here. It captures adRequest,
        // rewardAd, extraInfo and the three flags for every callback.
        rewardAd.setRewardedAdListener(new WMRewardAdListener() {

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                AdDebugLog.logDebug(TAG, "------onVideoAdPlayStart------" + adInfo.getPlacementId());
                // These report fields are filled before reportAdShowStatusWithData sends the
                // report, so the show event carries the timing, cache and source data.
                adRequest.getReport().isUploadService = true;
                adRequest.getReport().setRe_group_ad_time(adRequest.regroupAdTime);
                adRequest.getReport().setAd_exp_time(System.currentTimeMillis());
                adRequest.getReport().setCp_src(ToBidUtils.getCpSrc(adInfo.getNetworkId()));
                adRequest.getReport().setAdCacheDataList(adRequest.cacheDataList);
                adRequest.getReport().setAdCahcheState(adRequest.cacheState);
                adRequest.getReport().setShowReason(adRequest.showReason);
                try {
                    // A positive eCPM string such as "12.5" sets the show eCPM. "0", a negative
                    // value or an unparseable string leaves it unset, and a parse exception is
                    // swallowed.
                    double windMillEcpm = Double.valueOf(adInfo.geteCPM());
                    if (windMillEcpm > 0) {
                        adRequest.getReport().setAdShowEcpm(windMillEcpm);
                    }
                } catch (Exception e) {
                }
                // activity here is the outer field, not a parameter. After onDestroy nulls it,
                // show events are neither reported nor forwarded.
                if (activity != null) {
                    AdEventReporter.reportAdShowStatusWithData(activity, adRequest.getAdConfigData(), adRequest.getSceneId(), "templateAd", adRequest.getReport());
                    if (adRequest.getRewardAdListener() != null) {
                        adRequest.getRewardAdListener().onAdShown(adRequest, "");
                    }
                    removeCustomViewIfNeed(activity);
                }
                playing = false;
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                AdDebugLog.logDebug(TAG, "------onVideoAdPlayEnd------" + adInfo.getPlacementId());
                if (activity != null) {
                    AdEventReporter.reportVideoComplete(activity, adRequest.getAdConfigData(), adRequest.getSceneId());
                    if (adRequest.getRewardAdListener() != null) {
                        adRequest.getRewardAdListener().onVideoComplete();
                    }
                    removeCustomViewIfNeed(activity);
                }
                playing = false;
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                AdDebugLog.logDebug(TAG, "------onVideoAdClosed------" + adInfo.getPlacementId());
                playing = false;
                if (activity != null) {
                    AdEventReporter.reportAdClose(activity, adRequest.getAdConfigData(), adRequest.getSceneId());
                    if (adRequest.getRewardAdListener() != null) {
                        adRequest.getRewardAdListener().onClosed();
                    }
                }
                // The ad is released on close and dropped from cachedAds, so onDestroy does not
                // destroy it again.
                if (rewardAd != null) {
                    rewardAd.destroy();
                    CommonUtils2.removeWeak(cachedAds, rewardAd);
                }
                // Clearing the listener stops any later callback for this request from reaching
                // the caller, because every forward checks for null.
                adRequest.setRewardAdListener(null);
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                AdDebugLog.logDebug(TAG, "------onVideoAdClicked------" + adInfo.getPlacementId());
                // The click time is stored on the report before reportAdClick sends that same
                // report.
                adRequest.getReport().setAd_click_time(System.currentTimeMillis());
                if (activity != null) {
                    AdEventReporter.reportAdClick(activity, adRequest.getAdConfigData(), adRequest.getSceneId(), adRequest.getReport(), null);
                    if (adRequest.getRewardAdListener() != null) {
                        adRequest.getRewardAdListener().onClicked();
                    }
                }
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                AdDebugLog.logDebug(TAG, "------onVideoRewarded------" + rewardInfo.toString() + ":" + adInfo.getPlacementId());
                AdDebugLog.logDebug(TAG, "onVideoRewarded。。。" + rewardInfo.isReward());
                AdDebugLog.logDebug(TAG, "onVideoRewarded。。。" + adInfo.geteCPM());

                AdDebugLog.logDebug(TAG, "onVideoRewarded。。Third_trans_id:" + rewardInfo.getThird_trans_id());

                playing = false;
                // Only the transaction id is set here. The show path in interceptAdShow also sets
                // the request id.
                RewardBundleModel rewardBundleModel = new RewardBundleModel();
                rewardBundleModel.setTransId(rewardInfo.getTrans_id());
                try {
                    double windMillEcpm = Double.valueOf(adInfo.geteCPM());
                    if (windMillEcpm > 0) {
                        // A positive eCPM from a rewarded play is stored per partnerPosId in
                        // ToBidAdManager. cacheAdByConfig and cacheAdByRequest read that value back
                        // as the last shown price when the SDK gives no usable price.
                        ToBidAdManager.getInstance().putEcpm(adRequest.getAdConfigData().partnerPosId, windMillEcpm);
                        // The same positive price also updates the cache manager's entry for this
                        // adId and partnerPosId.
                        AdCacheManager.getInstance().updateEcpm(adRequest.getAdConfigData().adId, adRequest.getAdConfigData().partnerPosId, windMillEcpm);
                    }
                } catch (Exception e) {
                }
                // Only the verify report depends on activity. onRewardArrived below still reaches
                // the caller after onDestroy, if the listener is still set.
                if (activity != null) {
                    AdEventReporter.reportRewardVerify(activity, adRequest.getAdConfigData(), adRequest.getSceneId(), rewardInfo.isReward(), rewardBundleModel);
                }
                if (adRequest.getRewardAdListener() != null) {
                    adRequest.getRewardAdListener().onRewardArrived(adRequest, rewardInfo.isReward(), adInfo.geteCPM(), rewardBundleModel);
                }
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                AdDebugLog.logDebug(TAG, "------onVideoAdLoadSuccess------" + placementId);
                playing = false;
                try {
                    double windMillEcpm = 0.0;
                    // The try wraps only the price scan, so onRewardVideoCached is called even if
                    // an eCPM string fails to parse.
                    for (int i = 0; i < rewardAd.checkValidAdCaches().size(); i++) {
                        AdDebugLog.logDebug(TAG, "windNativeUnifiedAd获取价格，。" + rewardAd.checkValidAdCaches().get(i).getPlacementId() + "...ecpm:" + rewardAd.checkValidAdCaches().get(i).geteCPM());
                        windMillEcpm = Double.valueOf(rewardAd.checkValidAdCaches().get(i).geteCPM());
                        if (windMillEcpm > 0) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    AdDebugLog.logDebug(TAG, "onRewardVideoCached ->showAd" + e.getMessage());
                }
                // The loaded ad, its extraInfo and the original flags go to the inherited handler,
                // which decides what to do with the loaded ad.
                ToBidRewardAd.this.onRewardVideoCached(activity, rewardAd, adRequest, extraInfo, isLoadService, isLoadSecond, isLoadLocal);
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                AdDebugLog.logDebug(TAG, "------onVideoAdPlayError------" + error.toString() + ":" + placementId);
                playing = false;
                if (activity != null) {
                    AdEventReporter.reportVideoError(activity, adRequest.getAdConfigData(), adRequest.getSceneId());
                }
                if (rewardAd != null) {
                    rewardAd.destroy();
                    CommonUtils2.removeWeak(cachedAds, rewardAd);
                }
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                AdDebugLog.logDebug(TAG, "------onVideoAdLoadError------" + error.toString() + ":" + placementId);
                playing = false;
                // The SDK error code is passed as a string (code 500 becomes "500"), together with
                // the original flags. The failed ad is destroyed only after the failure is
                // reported.
                onRewardVideoFailed(activity, adRequest, error.getErrorCode() + "", error.getMessage(), isLoadService, isLoadSecond, isLoadLocal);
                if (rewardAd != null) {
                    rewardAd.destroy();
                    CommonUtils2.removeWeak(cachedAds, rewardAd);
                }
            }
        });
        AdDebugLog.logDebug(TAG, "fetchRewardAd -> load ad from partner");
        // The load runs asynchronously, and every result arrives through the listener set above.
        rewardAd.loadAd();
    }

    @Override
    public boolean interceptAdShow(Activity activity, final AdRequest adRequest, final WMRewardAd rewardAd, final String Reqid) {
        AdDebugLog.logDebug(TAG, "showAd ->" + destroyed);
        if (destroyed || activity == null || rewardAd == null || rewardAd.isReady() == false) {
            return false;
        }
        AdDebugLog.logDebug(TAG, "showAd -> realSHow");
        // An empty options map is passed to show.
        HashMap<String, String> options = new HashMap<>();
        // Recorded before show, so onDestroy can still destroy it if teardown happens during
        // play.
        cachedAds.add(new WeakReference<WMRewardAd>(rewardAd));
        // This replaces the listener set during the load, so from here on the callbacks below
        // handle this ad, and load success no longer reaches onRewardVideoCached.
        rewardAd.setRewardedAdListener(new WMRewardAdListener() {

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                AdDebugLog.logDebug(TAG, "showAd------onVideoAdPlayStart------" + adInfo.getPlacementId());
                adRequest.getReport().isUploadService = true;
                adRequest.getReport().setRe_group_ad_time(adRequest.regroupAdTime);
                adRequest.getReport().setAd_exp_time(System.currentTimeMillis());
                adRequest.getReport().setCp_src(ToBidUtils.getCpSrc(adInfo.getNetworkId()));
                adRequest.getReport().setAdCacheDataList(adRequest.cacheDataList);
                adRequest.getReport().setAdCahcheState(adRequest.cacheState);
                adRequest.getReport().setShowReason(adRequest.showReason);
                try {
                    double windMillEcpm = Double.valueOf(adInfo.geteCPM());
                    if (windMillEcpm > 0) {
                        adRequest.getReport().setAdShowEcpm(windMillEcpm);
                    }
                } catch (Exception e) {
                }
                // Uses the field, not the activity parameter. After onDestroy nulls the
                // field, events from this ad are no longer reported.
                if (ToBidRewardAd.this.activity != null) {
                    AdEventReporter.reportAdShowStatusWithData(ToBidRewardAd.this.activity, adRequest.getAdConfigData(), adRequest.getSceneId(), "templateAd", adRequest.getReport());
                    if (adRequest.getRewardAdListener() != null) {
                        adRequest.getRewardAdListener().onAdShown(adRequest, "");
                    }
                    removeCustomViewIfNeed(ToBidRewardAd.this.activity);
                }
                playing = false;
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                AdDebugLog.logDebug(TAG, "showAd------onVideoAdPlayEnd------" + adInfo.getPlacementId());
                if (ToBidRewardAd.this.activity != null) {
                    AdEventReporter.reportVideoComplete(ToBidRewardAd.this.activity, adRequest.getAdConfigData(), adRequest.getSceneId());
                    if (adRequest.getRewardAdListener() != null) {
                        adRequest.getRewardAdListener().onVideoComplete();
                    }
                    removeCustomViewIfNeed(ToBidRewardAd.this.activity);
                }
                playing = false;
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                AdDebugLog.logDebug(TAG, "showAd------onVideoAdClosed------" + adInfo.getPlacementId());
                playing = false;
                if (ToBidRewardAd.this.activity != null) {
                    AdEventReporter.reportAdClose(ToBidRewardAd.this.activity, adRequest.getAdConfigData(), adRequest.getSceneId());
                    if (adRequest.getRewardAdListener() != null) {
                        adRequest.getRewardAdListener().onClosed();
                    }
                }
                if (rewardAd != null) {
                    rewardAd.destroy();
                    CommonUtils2.removeWeak(cachedAds, rewardAd);
                }
                adRequest.setRewardAdListener(null);
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                AdDebugLog.logDebug(TAG, "showAd------onVideoAdClicked------" + adInfo.getPlacementId());
                adRequest.getReport().setAd_click_time(System.currentTimeMillis());
                if (ToBidRewardAd.this.activity != null) {
                    AdEventReporter.reportAdClick(ToBidRewardAd.this.activity, adRequest.getAdConfigData(), adRequest.getSceneId(), adRequest.getReport(), null);
                    if (adRequest.getRewardAdListener() != null) {
                        adRequest.getRewardAdListener().onClicked();
                    }
                }
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                AdDebugLog.logDebug(TAG, "showAd------onVideoRewarded------" + rewardInfo.toString() + ":" + adInfo.getPlacementId());
                AdDebugLog.logDebug(TAG, "onVideoRewarded。。。" + rewardInfo.isReward());
                AdDebugLog.logDebug(TAG, "onVideoRewarded。。。" + adInfo.geteCPM());
                AdDebugLog.logDebug(TAG, "onVideoRewarded。。Third_trans_id:" + rewardInfo.getThird_trans_id());

                playing = false;
                RewardBundleModel rewardBundleModel = new RewardBundleModel();
                rewardBundleModel.setTransId(rewardInfo.getTrans_id());
                // The cache entry's id travels with the reward, so the reward can be matched to
                // the cached ad that was shown.
                rewardBundleModel.setReqId(Reqid);
                try {
                    double windMillEcpm = Double.valueOf(adInfo.geteCPM());
                    if (windMillEcpm > 0) {
                        ToBidAdManager.getInstance().putEcpm(adRequest.getAdConfigData().partnerPosId, windMillEcpm);
                        AdCacheManager.getInstance().updateEcpm(adRequest.getAdConfigData().adId, adRequest.getAdConfigData().partnerPosId, windMillEcpm);
                    }
                } catch (Exception e) {
                }
                if (ToBidRewardAd.this.activity != null) {
                    AdEventReporter.reportRewardVerify(ToBidRewardAd.this.activity, adRequest.getAdConfigData(), adRequest.getSceneId(), rewardInfo.isReward(), rewardBundleModel);
                }
                if (adRequest.getRewardAdListener() != null) {
                    adRequest.getRewardAdListener().onRewardArrived(adRequest, rewardInfo.isReward(), adInfo.geteCPM(), rewardBundleModel);
                }
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                // On this path a load success only logs prices and hands nothing on.
                AdDebugLog.logDebug(TAG, "------onVideoAdLoadSuccess------" + placementId);
                playing = false;
                try {
                    double windMillEcpm = 0.0;
                    for (int i = 0; i < rewardAd.checkValidAdCaches().size(); i++) {
                        AdDebugLog.logDebug(TAG, "showAd...windNativeUnifiedAd获取价格，。" + rewardAd.checkValidAdCaches().get(i).getPlacementId() + "...ecpm:" + rewardAd.checkValidAdCaches().get(i).geteCPM());
                        windMillEcpm = Double.valueOf(rewardAd.checkValidAdCaches().get(i).geteCPM());
                        if (windMillEcpm > 0) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    AdDebugLog.logDebug(TAG, "onRewardVideoCached ->showAd" + e.getMessage());
                }
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                AdDebugLog.logDebug(TAG, "showad------onVideoAdPlayError------" + error.toString() + ":" + placementId);
                playing = false;
                if (ToBidRewardAd.this.activity != null) {
                    AdEventReporter.reportVideoError(ToBidRewardAd.this.activity, adRequest.getAdConfigData(), adRequest.getSceneId());
                }
                if (rewardAd != null) {
                    rewardAd.destroy();
                    CommonUtils2.removeWeak(cachedAds, rewardAd);
                }
            }

            // Unlike the load listener, a load error here reports nothing to the caller. It only
            // releases the ad.
            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                AdDebugLog.logDebug(TAG, "showAd------onVideoAdLoadError------" + error.toString() + ":" + placementId);
                playing = false;
                if (rewardAd != null) {
                    rewardAd.destroy();
                    CommonUtils2.removeWeak(cachedAds, rewardAd);
                }
            }
        });
        // The custom view is added after show starts. It is removed at play start, at play end and
        // in onDestroy.
        rewardAd.show(activity, options);
        showCustomViewIfNeed(activity);
        return true;
    }


    /**
     * Pause and resume need no work here, because onDestroy does all the releasing.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Price rules: start from the last positive eCPM stored for partnerPosId (type 1). If the SDK
     * has valid caches, use the first positive eCPM among them (type 2). If none is positive, the
     * last price (type 1) or else getAdEcpm() (type 0) is used. If parsing throws, or there are no
     * valid caches, keep the last price (type 1) when it is above 0; otherwise use getAdEcpm()
     * (type 0). Example: caches report "0" then "8.3" gives 8.3, type 2. A single cache with "0"
     * and no last price gives the config price, type 0. No caches, no last price and a config price of 5 gives 5, type 0.
     */
    @Override
    public void cacheAdByConfig(AdConfigData gzsConfigBean, final String impid, final WMRewardAd mWMRewardAd) {

        AdDebugLog.logDebug(TAG, "putCached..，放入缓存");
        // This is the last positive price stored for this placement by a rewarded play, or a
        // non-positive value when none is stored. It is the type 1 fallback.
        double cachedEcpm = ToBidAdManager.getInstance().getEcpm(gzsConfigBean.partnerPosId);
        int ecpmtype = 1;
        // An ad with no valid SDK caches skips parsing and goes straight to the fallback branch
        // below.
        if (mWMRewardAd != null && !CommonUtils2.isListEmpty(mWMRewardAd.checkValidAdCaches())) {
            try {
                double windMillEcpm = 0.0;
                // The scan stops at the first positive price. For caches reporting "0" and then
                // "8.3", the scan ends on 8.3 with type 2.
                for (int i = 0; i < mWMRewardAd.checkValidAdCaches().size(); i++) {
                    AdDebugLog.logDebug(TAG, "putCached..开始放入缓存使用windNativeUnifiedAd获取价格，。" + mWMRewardAd.checkValidAdCaches().get(i).getPlacementId() + "...ecpm:" + mWMRewardAd.checkValidAdCaches().get(i).geteCPM());
                    windMillEcpm = Double.valueOf(mWMRewardAd.checkValidAdCaches().get(i).geteCPM());
                    if (windMillEcpm > 0) {
                        ecpmtype = 2;
                        break;
                    }
                }
                // windMillEcpm holds the last parsed value, which is positive only when the loop
                // broke on it. When all caches report "0", a positive stored price is kept and the
                // type stays 1.
                if (windMillEcpm > 0) {
                    cachedEcpm = windMillEcpm;
                } else if (cachedEcpm <= 0) {
                    cachedEcpm = gzsConfigBean.getAdEcpm();
                    ecpmtype = 0;
                }
            } catch (Exception e) {
                // A parse failure such as "n/a" lands here. It can only happen before type 2 is
                // set, so the type stays 1 or becomes 0.
                if (cachedEcpm > 0) {
                    AdDebugLog.logDebug(TAG, "putCached..开始放入缓存，使用上一次展示价格。。" + gzsConfigBean.partnerPosId);
                } else {
                    cachedEcpm = gzsConfigBean.getAdEcpm();
                    AdDebugLog.logDebug(TAG, "putCached..开始放入缓存，使用服务器配置价格。。" + gzsConfigBean.partnerPosId);
                    ecpmtype = 0;
                }
            }
        } else {
            if (cachedEcpm > 0) {
                AdDebugLog.logDebug(TAG, "putCached..开始放入缓存，使用上一次展示价格。。" + gzsConfigBean.partnerPosId);
            } else {
                cachedEcpm = gzsConfigBean.getAdEcpm();
                AdDebugLog.logDebug(TAG, "putCached..开始放入缓存，使用服务器配置价格。。" + gzsConfigBean.partnerPosId);
                ecpmtype = 0;
            }
        }
        AdDebugLog.logDebug(TAG, "putCached..放入缓存，最终价格。。" + gzsConfigBean.partnerPosId + ".." + cachedEcpm);
        final int ecpmType = ecpmtype;
        // The entry carries the request start time recorded by markRequestStart, the chosen price
        // and type, and the config's adEcpmShowMaxInterval.
        AdCacheManager.cacheAd(new CachedAd<WMRewardAd>(mWMRewardAd, gzsConfigBean.partnerPosId, impid, getRequestStartTime(), cachedEcpm,ecpmType, gzsConfigBean.adEcpmShowMaxInterval) {
            @Override
            public void release() {
                AdDebugLog.logDebug(TAG, "缓存超时，清楚一个缓存数据");
                if (getData() != null && getData() instanceof WMRewardAd) {
                    AdDebugLog.logDebug(TAG, "缓存超时，清楚一个缓存");
                    getData().destroy();
                }
            }
        }, gzsConfigBean);
    }

    /**
     * Same price rules and worked numbers as cacheAdByConfig. The config comes from adRequest.getAdConfigData(),
     * and the entry is cached against adRequest.
     */
    @Override
    public void cacheAdByRequest(AdRequest adRequest, final String impid, final WMRewardAd mWMRewardAd) {

        AdDebugLog.logDebug(TAG, "putCached..，放入缓存");
        // Same lookup as cacheAdByConfig, keyed by the request's config partnerPosId.
        double cachedEcpm = ToBidAdManager.getInstance().getEcpm(adRequest.getAdConfigData().partnerPosId);
        int ecpmType = 1;
        if (mWMRewardAd != null && !CommonUtils2.isListEmpty(mWMRewardAd.checkValidAdCaches())) {
            try {
                double windMillEcpm = 0.0;
                for (int i = 0; i < mWMRewardAd.checkValidAdCaches().size(); i++) {
                    AdDebugLog.logDebug(TAG, "putCached..开始放入缓存使用windNativeUnifiedAd获取价格，。" + mWMRewardAd.checkValidAdCaches().get(i).getPlacementId() + "...ecpm:" + mWMRewardAd.checkValidAdCaches().get(i).geteCPM());
                    windMillEcpm = Double.valueOf(mWMRewardAd.checkValidAdCaches().get(i).geteCPM());
                    if (windMillEcpm > 0) {
                        ecpmType = 2;
                        break;
                    }
                }
                // Same selection as cacheAdByConfig. With no positive cache price and no stored
                // price, the config price is used with type 0.
                if (windMillEcpm > 0) {
                    cachedEcpm = windMillEcpm;
                } else if (cachedEcpm <= 0) {
                    cachedEcpm = adRequest.getAdConfigData().getAdEcpm();
                    ecpmType = 0;
                }
            } catch (Exception e) {
                if (cachedEcpm > 0) {
                    AdDebugLog.logDebug(TAG, "putCached..开始放入缓存，使用上一次展示价格。。" + adRequest.getAdConfigData().partnerPosId);
                } else {
                    cachedEcpm = adRequest.getAdConfigData().getAdEcpm();
                    AdDebugLog.logDebug(TAG, "putCached..开始放入缓存，使用服务器配置价格。。" + adRequest.getAdConfigData().partnerPosId);
                    ecpmType = 0;
                }
            }
        } else {
            if (cachedEcpm > 0) {
                AdDebugLog.logDebug(TAG, "putCached..开始放入缓存，使用上一次展示价格。。" + adRequest.getAdConfigData().partnerPosId);
            } else {
                cachedEcpm = adRequest.getAdConfigData().getAdEcpm();
                AdDebugLog.logDebug(TAG, "putCached..开始放入缓存，使用服务器配置价格。。" + adRequest.getAdConfigData().partnerPosId);
                ecpmType = 0;
            }
        }
        AdDebugLog.logDebug(TAG, "putCached..放入缓存，最终价格。。" + adRequest.getAdConfigData().partnerPosId + ".." + cachedEcpm);
        final int cachedEcpmType = ecpmType;

        // Unlike cacheAdByConfig, the entry is cached against the request rather than a bare
        // config.
        AdCacheManager.cacheAd(new CachedAd<WMRewardAd>(mWMRewardAd, adRequest.getAdConfigData().partnerPosId, impid, getRequestStartTime(), cachedEcpm,cachedEcpmType, adRequest.getAdConfigData().adEcpmShowMaxInterval) {
            @Override
            public void release() {
                AdDebugLog.logDebug(TAG, "缓存超时，清楚一个缓存数据");
                if (getData() != null && getData() instanceof WMRewardAd) {
                    AdDebugLog.logDebug(TAG, "缓存超时，清楚一个缓存穿山甲数据");
                    getData().destroy();
                }
            }
        }, adRequest);

    }

}
