/*
 * Loads self-rendered native feed ads from the Tencent YLH (优量汇) SDK and delivers them to a feed
 * listener or stores them in the shared ad cache. Requests enter via loadExpressListAd, which
 * tries the cache first, then onContinueLoadStart. That method either queues the request while
 * another load is in flight or hands it to startSerialLoading. startSerialLoading calls the SDK
 * with a timeout guard, and its outcome goes to onAdListLoaded on success or to onAdLoadResult on
 * failure. The SDK data objects handed out are kept in adDataList so that onResume and onDestroy
 * can resume or release them, while the inherited loading/serialLoading flags and wait queues are
 * shared by every request this loader handles.
 */
package com.smart.system.advertisement.YLHADPackage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.base.AdLoadParams;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdConfigHelper;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.commonlib.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 优量汇广告加载器
 * 自渲染广告获取类
 */
public class YlhNativeFeedLoader extends AdPreloader<NativeUnifiedADData> {

    /**
     * Application context taken from whichever context was last passed in, used for event
     * reporting so reports do not depend on an Activity that may already be gone.
     */
    private Context appContext;
    /**
     * Every SDK ad object wrapped and handed to the listener is added here, so onResume can resume
     * each one and onDestroy can destroy each one.
     */
    private List<NativeUnifiedADData> adDataList = new ArrayList<>(); // 获取广告数据
    /**
     * Weak references to the wrappers given out, so tracking them does not keep them alive. The
     * list is synchronized because it may be touched from SDK callbacks as well as caller threads.
     */
    private List<WeakReference<AdBaseData>> adRefs =
            Collections.synchronizedList(new LinkedList<WeakReference<AdBaseData>>());
    private JJAdManager.FeedAdEventListener listener;
    private boolean cacheEnabled = true;
    private boolean feedLoaded = false;
    /**
     * When true, result reports use mode 3 and every loaded ad goes to the cache instead of the
     * listener. Both the constructor and loadExpressListAd reset it to false.
     */
    private boolean cacheMode = false;

    public YlhNativeFeedLoader(Context context, BaseAdManager.AdKey adKey) {
        // The tag joins the context tag, the ad id and this instance's hex hash, so log lines from
        // several loaders for the same slot can be told apart.
        this.logTag = String.format("YLHFeedNativeAd-Context(%s)-%s-%s", AdUtils.getContextTag(adKey.getContext()), adKey.getAdId(), Integer.toHexString(this.hashCode()));
        cacheMode = false;
        this.appContext = context.getApplicationContext();
        this.context = context;
        // The handler runs on the main looper, so the request timeout below fires on the main
        // thread.
        this.handler = new Handler(mainLooper);
    }

    @Override
    public void onDestroy() {
        // Teardown order matters: pending callbacks go first so a queued timeout cannot fire on a
        // half-cleared loader, and nulling handler makes later SDK callbacks skip removeCallbacks.
        AdDebugLog.logDebug(logTag, "onDestroy ->");
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (adDataList != null) {
            for (NativeUnifiedADData ad : adDataList) {
                ad.destroy(); // 释放资源
                AdDebugLog.logDebug(logTag, "onDestroy -> ad = " + ad.getTitle());
            }
        }
        this.adDataList.clear();
        this.listener = null;
        this.waitLoadAds.clear();
        // Queued requests lose their load callback before the queues are cleared, so nothing
        // waiting can call back into a destroyed owner.
        for (AdLoadParams loadParams : waitInnerLoadAds) {
            loadParams.type.setLoadCallback(null);
        }
        waitInnerLoadAds.clear();
        for (AdLoadParams loadParams : waitPreLoadAds) {
            loadParams.type.setLoadCallback(null);
        }
        waitPreLoadAds.clear();
        // With context null, a late failure callback in onAdLoadResult skips both loadWaitedFeedAd
        // and the internal preload, and onAdListLoaded routes any late ads to the cache.
        this.context = null;
    }

    @Override
    public void onPause() {
        AdDebugLog.logDebug(logTag, "onPause ->");
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(logTag, "onResume ->");
        // Resumes only ads that were handed to the listener; ads sent to the cache are not in
        // adDataList.
        if (adDataList != null) {
            for (NativeUnifiedADData ad : adDataList) {
                ad.resume();
                AdDebugLog.logDebug(logTag, "onResume -> ad = " + ad.getTitle());
            }
        }
    }

    public void loadExpressListAd(Context context, String partnerPosId, int adsNum, AdRequest adRequest, boolean preLoadAd, JJAdManager.FeedAdEventListener adListener, AdPosition adPosition) {
        AdDebugLog.logDebug(logTag, "loadExpressListAd ->");
        // A destroyed Activity ends the call at once with an empty result (code "0", message
        // "isDestory") and no SDK request.
        if (context instanceof Activity) {
            if (JJAdManager.isDestroy(((Activity) context))) {
                if (adListener != null) {
                    adListener.onAdsLoaded(null, null, adRequest, "0", "isDestory", 6);
                }
                return;
            }
        }
        this.cacheMode = false;
        this.appContext = context.getApplicationContext();
        this.context = context;
        // The listener is attached to the request before the cache lookup so a cache hit can
        // deliver through the same request.
        adRequest.setListener(adListener);
        if (loadAdFromCache(context, adsNum, adRequest.getAdConfigData(), adRequest)) {
            AdDebugLog.logDebug(logTag, "loadExpressListAd -> 有缓存数据");
            return;
        }
        // In immediate-return mode the listener is told at once that the cache is empty, yet the
        // code falls through and still fetches fresh ads. That fresh fetch therefore does not
        // answer this request's listener a second time in the same call.
        if (adRequest.getAdConfigData().isImmediateReturn()
                && adRequest.getListener() != null) {
            AdDebugLog.logDebug(logTag, "立即返回开从YLH返回数据拿广告，缓存没广告");
            adRequest.getFeedListener().onAdsLoaded(null, null, adRequest, "50000",
                    "There is no cache，immedidateReturn", 1
            );

        }
        AdDebugLog.logDebug(logTag, "loadExpressListAd -> 从优量汇拿广告");
        // A caller request is neither a preload nor an internal preload, and both serial-cache
        // arguments are 0.
        onContinueLoadStart(adRequest, context, adsNum, false, false, 0, 0);

    }

    /**
     * @param preLoadAd       是否预加载
     * @param internalPreLoad 是否是内部自己请求的下一次广告请求。
     */
    @Override
    public void onContinueLoadStart(AdRequest adRequest, Context context, int count, boolean preLoadAd, boolean internalPreLoad, int serialCacheIndex, int cacheMaxCount) {
        AdDebugLog.logDebug(logTag, "loadAdFromParterner... isLoading:" + loading + "isLoadingSerialAd:" + this.serialLoading + "..preLoadAd:" + preLoadAd + "..internalPreLoad" + internalPreLoad);
        this.context = context;
        this.appContext = context.getApplicationContext();
        // Queueing rules, checked in this order. A preload that arrives while any load runs waits
        // in waitPreLoadAds. An internal preload waits in waitInnerLoadAds. A normal request waits
        // in waitLoadAds only when serialSwitch is 1 and a serial load is running. Otherwise it
        // starts at once, even if another non-serial load is in progress.
        if (preLoadAd && (loading || serialLoading)) {
            waitPreLoadAds.add(new AdLoadParams(adRequest, count, preLoadAd, internalPreLoad, 0L));
            AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait pre load ad && return isLoading:" + loading + "isLoadingSerialAd:" + serialLoading + "..current wait" + waitPreLoadAds.size());
            return;
        }
        if (internalPreLoad && (loading || serialLoading)) {
            waitInnerLoadAds.add(new AdLoadParams(adRequest, count, preLoadAd, internalPreLoad, 0L));
            AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait inner pre load ad && return isLoading:" + loading + "isLoadingSerialAd:"
                    + serialLoading + "current wait =" + waitInnerLoadAds.size());
            return;
        }
        if (adRequest.getAdConfigData().serialSwitch == 1 && serialLoading) {
            // Only this queue stores the enqueue time; the other two store 0.
            waitLoadAds.add(new AdLoadParams(adRequest, count, preLoadAd, internalPreLoad, System.currentTimeMillis()));
            AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait load ad && return isLoadingSerialAd" + serialLoading + "currentWait" + waitLoadAds.size());
            return;
        }

        startSerialLoading(adRequest, context, count, preLoadAd, internalPreLoad);
    }

    /**
     * 开始加载广告
     */
    @Override
    public void startSerialLoading(AdRequest adRequest, Context context, int count, boolean preLoadAd, boolean internalPreLoad) {
        // The base-class step runs first, before this loader marks the request start and reports
        // it.
        super.startSerialLoading(adRequest, context, count, preLoadAd, internalPreLoad);
        final AdPosition mAdPosition = adRequest.getAdPosition();
        AdDebugLog.logDebugFormat(logTag, "loadAdFromParterner [%s], preLoadAd:%s, internalPreLoad:%s", mAdPosition.getReqId(), preLoadAd, internalPreLoad);
        // 记录请求开始时间
        markRequestStart();

        // The request reason code is 1 for a preload, 2 for an internal preload and 3 for a direct
        // request. Preload is checked first, so a request with both flags set reports 1.
        if (preLoadAd) {
            AdEventReporter.reportAdRequestWithReason(context, adRequest.getAdConfigData(), adRequest.getSource(), 1);
        } else if (internalPreLoad) {
            AdEventReporter.reportAdRequestWithReason(context, adRequest.getAdConfigData(), adRequest.getSource(), 2);
        } else {
            AdEventReporter.reportAdRequestWithReason(context, adRequest.getAdConfigData(), adRequest.getSource(), 3);
        }
        // A one-element array lets the anonymous timeout runnable and SDK listener share a mutable
        // flag. Whichever of timeout, onADLoaded or onNoAD runs first sets it, and the others then
        // do nothing.
        final boolean[] finished = {false};
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!finished[0]) { // 请求历时没有返回结果
                    AdDebugLog.logDebugFormat(logTag, "loadAdFromThirdPartner timeout [%s], timeout after %d ms", adRequest.getAdConfigData().partnerPosId, AdConfigHelper.requestAdTimeout);
                    finished[0] = true;
                    onAdLoadResult("98989", "loadAdFromThirdPartner Request timeout", appContext, adRequest, preLoadAd, internalPreLoad);
                }
            }
        };
        // After onDestroy the handler is null, so no timeout is posted and the request ends only
        // through an SDK callback.
        if (handler != null) {
            handler.postDelayed(runnable, AdConfigHelper.requestAdTimeout);
        }
        adRequest.requestTime = System.currentTimeMillis();
        AdConfigData mAdConfigData = adRequest.getAdConfigData();
        new NativeUnifiedAD(context, mAdConfigData.partnerPosId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                adRequest.loadEndTime = System.currentTimeMillis();
                AdDebugLog.logDebugFormat(logTag, "loadAdFromParterner.onADLoaded [%s], list:%s", mAdPosition.getReqId(), list);
                // A result that arrives after the timeout has already reported failure is logged
                // and dropped.
                if (!finished[0]) {
                    finished[0] = true;
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    // An empty or null list counts as a failure with code "0" and goes through the
                    // same path as onNoAD.
                    if (CollectionUtils.isEmpty(list)) {
                        AdDebugLog.logDebug(logTag, "onFeedAdLoad ad is null!");
                        onAdLoadResult("0", "no data", appContext, adRequest, preLoadAd, internalPreLoad);
                    } else {
                        // The success report's mode code follows the same priority as failures:
                        // cache mode 3, internal preload 2, preload 1, otherwise -1 with the flag
                        // that precedes it set to false. The pattern type of the first ad in the
                        // list is reported.
                        if (cacheMode) {
                            AdEventReporter.reportBiddingResponse(appContext
                                    , adRequest
                                    , list.get(0).getAdPatternType() + ""
                                    , "YLH"
                                    , true
                                    , "0"
                                    , "success"
                                    , true
                                    , 3
                                    , "selfRenderingAd");
                        } else if (internalPreLoad) {
                            AdEventReporter.reportBiddingResponse(appContext
                                    , adRequest
                                    , list.get(0).getAdPatternType() + ""
                                    , "YLH"
                                    , true
                                    , "0"
                                    , "success"
                                    , true
                                    , 2
                                    , "selfRenderingAd");
                        } else if (preLoadAd) {
                            AdEventReporter.reportBiddingResponse(appContext
                                    , adRequest
                                    , list.get(0).getAdPatternType() + ""
                                    , "YLH"
                                    , true
                                    , "0"
                                    , "success"
                                    , true
                                    , 1
                                    , "selfRenderingAd");
                        } else {
                            AdEventReporter.reportBiddingResponse(appContext
                                    , adRequest
                                    , list.get(0).getAdPatternType() + ""
                                    , "YLH"
                                    , true
                                    , "0"
                                    , "success"
                                    , false
                                    , -1
                                    , "selfRenderingAd");

                        }
                        // Loading flags are cleared before delivery so a new request started from
                        // inside onAdListLoaded is not queued behind this one. serialLoading is
                        // cleared only for serial, preload or internal requests, matching how they
                        // were queued.
                        loading = false;
                        if (adRequest.getAdConfigData().serialSwitch == 1 ||
                                preLoadAd || internalPreLoad) {
                            serialLoading = false;
                        }
                        // isBind is true on this path, so onAdListLoaded later passes
                        // immediateReturn ? 2 : 4 to onFeedAdDone.
                        onAdListLoaded(list, YlhNativeFeedLoader.this.context, adRequest, true, preLoadAd, internalPreLoad);
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                AdDebugLog.logDebugFormat(logTag, "loadAdFromParterner.onNoAD [%s], code:%d, msg:%s", mAdPosition.getReqId(), adError.getErrorCode(), adError.getErrorMsg());
                adRequest.loadEndTime = System.currentTimeMillis();
                if (!finished[0]) {
                    finished[0] = true;
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    // The SDK error code is turned into a string to match the other failure codes.
                    onAdLoadResult(adError.getErrorCode() + "", adError.getErrorMsg(), YlhNativeFeedLoader.this.context, adRequest, preLoadAd, internalPreLoad);
                }
            }
        }).loadData(count);
    }

    /**
     * 广告请求失败结果处理
     *
     * @param preLoadAd       是否预加载
     * @param internalPreLoad 是否是内部自己请求的下一次广告请求。
     */
    @Override
    public void onAdLoadResult(String errorCode, String errorMsg, Context context, AdRequest adRequest, boolean preLoadAd, boolean internalPreLoad) {
        // Each failure is reported with an empty pattern type and the creative type "unknown".
        // Mode priority is cache 3, then internal 2, then preload 1, otherwise -1.
        if (cacheMode) {
            AdEventReporter.reportBiddingResponse(appContext
                    , adRequest
                    , ""
                    , "YLH"
                    , false
                    , errorCode
                    , errorMsg
                    , true
                    , 3
                    , "unknown");
        } else if (internalPreLoad) {
            AdEventReporter.reportBiddingResponse(appContext
                    , adRequest
                    , ""
                    , "YLH"
                    , false
                    , errorCode
                    , errorMsg
                    , true
                    , 2
                    , "unknown");
        } else if (preLoadAd) {
            AdEventReporter.reportBiddingResponse(appContext
                    , adRequest
                    , ""
                    , "YLH"
                    , false
                    , errorCode
                    , errorMsg
                    , true
                    , 1
                    , "unknown");
        } else {
            AdEventReporter.reportBiddingResponse(appContext
                    , adRequest
                    , ""
                    , "YLH"
                    , false
                    , errorCode
                    , errorMsg
                    , false
                    , -1
                    , "unknown");

        }
        loading = false;
        if (adRequest.getAdConfigData().serialSwitch == 1 ||
                preLoadAd || internalPreLoad) {
            serialLoading = false;
        }

        // 加载下一个
        if (this.context != null) {
            // Queued requests are resumed only while the loader still holds a context, that is,
            // before onDestroy.
            loadWaitedFeedAd();
        }

        // A pure preload reports through onPreLoaded(false, …) instead of onAdsLoaded. The last
        // argument is 3 in immediate-return mode and 5 otherwise.
        if (preLoadAd) // 纯预加载模式
        {
            if (adRequest.getListener() != null) {
                adRequest.getFeedListener().onPreLoaded(false, adRequest, errorCode, errorMsg,
                        adRequest.getAdConfigData().isImmediateReturn() ? 3 : 5);
            }
        } else {
            // Only a direct request tells the listener. An internal preload fails silently, so a
            // failed background refill causes no extra callback.
            if (!internalPreLoad) {
                if (adRequest.getListener() != null) {
                    adRequest.getFeedListener().onAdsLoaded(null, null, adRequest, errorCode,
                            errorMsg
                            , adRequest.getAdConfigData().isImmediateReturn() ? 3 : 5);
                }
                // After a failed direct request outside cache mode, an internal preload is started
                // to refill, using the current preLoading value.
                if (!cacheMode) {
                    if (this.context != null) {
                        internalPreLoadAd(this.context, adRequest, this.preLoading);
                    }
                }
            }
        }
    }

    /**
     * @param nativeUnifiedADDataList 广告列表
     * @param prepareLoaded           预加载
     */
    @Override
    public void onAdListLoaded(List<NativeUnifiedADData> nativeUnifiedADDataList, Context context, AdRequest adRequest, boolean isBind, boolean prepareLoaded, boolean internalPreLoad) {
        AdPosition mAdPosition = adRequest.getAdPosition();
        AdDebugLog.logDebugFormat(logTag, "loadAdView [%s], isBind[%s], prepareLoaded[%s], internalPreLoad[%s]",
                mAdPosition.getReqId(), isBind, prepareLoaded, internalPreLoad);
        List<AdBaseData> listAdBaseData = new ArrayList<>();
        List<AdBaseView> listAdBaseView = new ArrayList<>();
        String reason = "";
        // Ads are cached instead of delivered when in cache mode, when this is a preload or
        // internal preload, or when the loader has been destroyed. Example: an internal preload
        // that returns 3 ads puts all 3 in the cache and passes empty lists to onFeedAdDone.
        for (NativeUnifiedADData nativeUnifiedADData : nativeUnifiedADDataList) {
            boolean isValidAd = true;
            if (cacheMode || prepareLoaded || internalPreLoad || this.context == null) {
                onAdCached(adRequest.getAdConfigData(), nativeUnifiedADData);
            } else {
                // On the delivery path an ad is dropped when the SDK marks it invalid or when
                // YlhNativeAdData.initAdData returns false. reason keeps only the last failure's
                // text.
                isValidAd = isValidAd(nativeUnifiedADData);
                if (isValidAd) {
                    YlhNativeAdData ylhNativeAdData = new YlhNativeAdData();
                    ylhNativeAdData.setReqId(mAdPosition.getReqId());
                    boolean rt = ylhNativeAdData.initAdData(this.context, nativeUnifiedADData, adRequest,
                            adRequest.getSource(), adRequest.getFeedListener());
                    if (!rt) {
                        AdDebugLog.logDebug(logTag, "loadAdView Unable to find correct service AsStyle");
                        reason = "Unable to find correct service AsStyle ";
                        isValidAd = false;
                    }
                    if (isValidAd) {
                        // Ads bound straight from a fresh load are marked as not from the cache;
                        // the unbound path marks them as cached.
                        if (isBind) {
                            ylhNativeAdData.setUseCache(false);
                        } else {
                            ylhNativeAdData.setUseCache(true);
                        }


                        // The wrapper is tracked weakly, while the raw SDK object is kept strongly
                        // for later resume and destroy.
                        adRefs.add(new WeakReference<AdBaseData>(ylhNativeAdData));
                        adDataList.add(nativeUnifiedADData);

                        listAdBaseData.add(ylhNativeAdData);
                    }
                } else {
                    AdDebugLog.logDebug(logTag, "loadAdView Unable to find correct service AsStyle");
                    reason = "isNotValidAd";
                }
            }
        }


        // The last argument depends only on isBind and the immediate-return setting: bound gives 2
        // or 4, unbound gives 0. The view list passed here stays empty.
        if (isBind) {
            onFeedAdDone(this.context, adRequest, prepareLoaded, listAdBaseView, listAdBaseData, reason, internalPreLoad, cacheMode,
                    adRequest.getAdConfigData().isImmediateReturn() ? 2 : 4);
        } else {
            onFeedAdDone(this.context, adRequest, prepareLoaded, listAdBaseView, listAdBaseData, reason, internalPreLoad, cacheMode,
                    0);
        }

    }

    /**
     * A null ad counts as invalid; otherwise the SDK's own isValid check decides.
     */
    public boolean isValidAd(NativeUnifiedADData ad) {
        if (ad != null) {
            return ad.isValid();
        }
        return false;
    }

    @Override
    public void onAdCached(final AdConfigData adConfigData, final NativeUnifiedADData ad) {
        AdDebugLog.logDebug(logTag, "putCached..，放入缓存");
        double finalEcpm = 0.0d;
        int ecpmSource = 0;
        // The price is chosen like this. With a positive configured eCPM, the ad's own positive
        // eCPM wins (source 2), else the configured value is used (source 0). A configured value
        // of 0 or less leaves the price at 0 with source 0. Example: configured 30 and ad 45 gives
        // 45 with source 2; configured 30 and ad 0 gives 30 with source 0.
        if (adConfigData.getAdEcpm() > 0) {
            if (ad.getECPM() > 0) {
                ecpmSource = 2;
                finalEcpm = ad.getECPM();
            } else {
                AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，返回的价格数据为空。。使用最后一次展示或者服务器配置ecpm");
                finalEcpm = adConfigData.getAdEcpm();
                AdDebugLog.logDebug(logTag, "putCached..开始放入缓存，使用服务器配置价格。。" + adConfigData.partnerPosId);
            }
        }
        AdDebugLog.logDebug(logTag, "putCached..放入缓存，最终价格。" + finalEcpm);
        // The cache entry carries the position id, the request start time, the chosen price and
        // source, and the configured maximum show interval.
        AdCacheManager.cacheAd(
                new AdCacheManager.CachedAd<NativeUnifiedADData>(ad, adConfigData.partnerPosId, getRequestStartTime(), finalEcpm, ecpmSource, adConfigData.adEcpmShowMaxInterval) {
                    @Override
                    public void release() {
                        AdDebugLog.logDebug(logTag, "缓存超时，清楚一个缓存数据");
                        if (getData() != null && getData() instanceof NativeUnifiedADData) {
                            AdDebugLog.logDebug(logTag, "缓存超时，清楚一个缓存数据");
                            getData().destroy();
                        }
                    }
                },
                adConfigData
        );
    }
}
