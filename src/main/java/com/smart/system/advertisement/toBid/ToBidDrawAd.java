/*
 * Loads draw-style native ads through the WindMill SDK for one ad slot, then builds views or data
 * objects from the returned ads or puts them in the shared ad cache. loadDrawAd first tries the
 * cache. On a miss, onContinueLoadStart either starts one SDK load per requested ad or queues it
 * in a wait list while another load runs. startSerialLoading sends the request, and its listener
 * normally ends in handleFeedAdLoad on success or onAdLoadResult on failure; both report the
 * bidding response, lower loadingAdCount and clear the loading flags. onAdListLoaded tracks what
 * it builds in weak-reference lists and hands the results to onDrawAdDone. onDestroy destroys the
 * SDK loader and the tracked objects, empties the queues and nulls context; loadDrawAd clears
 * destroyed again so the instance can be reused.
 */
package com.smart.system.advertisement.toBid;

import android.app.Activity;
import android.content.Context;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.base.AdLoadParams;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.util.CommonUtils2;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;
import com.smart.system.advertisement.stats.AdEventReporter;
import com.smart.system.advertisement.toBid.view.ExpressDrawAdView;
import com.smart.system.advertisement.toBid.view.NativeDrawAdView;
import com.smart.system.advertisement.toBid.view.ToBidAdInfo;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Tobid 信息流广告接入
 */

public class ToBidDrawAd extends AdPreloader<WMNativeAdData> {

    /**
     * Single SDK loader, created by the first startSerialLoading and reused by every later load;
     * onDestroy destroys and nulls it, and onAdCached reads the eCPM of its valid caches, so price
     * lookup falls back while it is null.
     */
    private WMNativeAd nativeAd;
    /**
     * While true, loaded ads are cached instead of shown and reported with reason 3. Set only by
     * onDestroy, cleared by the constructor and loadDrawAd.
     */
    private boolean destroyed = false;
    /**
     * Weak references let tracked views and data be collected normally; onDestroy reaches
     * only those still alive.
     */
    List<WeakReference<AdBaseView>> viewRefs = Collections.synchronizedList(new LinkedList<WeakReference<AdBaseView>>());
    /**
     * Holds ToBidAdInfo objects from both non-express branches of onAdListLoaded; in the
     * wrapped-view branch only the data is tracked, not the NativeDrawAdView.
     */
    List<WeakReference<AdBaseData>> dataRefs = Collections.synchronizedList(new LinkedList<WeakReference<AdBaseData>>());

    /**
     * Application context used for event reporting, so reports still have a context after
     * onDestroy nulls context.
     */
    private Context appContext;

    /**
     * Returns the smaller of the screen's short and long sides as DeviceInfo reports them;
     * startSerialLoading treats it as px and converts it to dp for the default width.
     */
    private int getMinSize(Context context){
        int minWidth = Math.min(DeviceInfo.getScreenShortSide(context), DeviceInfo.getScreenLongSide(context));
        AdDebugLog.logDebug(logTag,"min width = "+ minWidth);
        return minWidth;
    }


    /**
     * Keeps the caller's context for building views and its application context for reporting.
     */
    public ToBidDrawAd(Context context, BaseAdManager.AdKey key){
        // The tag joins the context tag, the ad id and this object's hash in hex, so logs from
        // several instances for the same slot stay apart.
        logTag = String.format("ToBidDrawAd-Context(%s)-%s-%s", AdUtils.getContextTag(key.getContext()), key.getAdId(), Integer.toHexString(hashCode()));
        AdDebugLog.logDebug(logTag, "ToBidDrawAd......");
        destroyed = false;
        appContext = context.getApplicationContext();
        this.context = context;
    }


    /**
     * Order matters: destroyed is set first so failures reported afterwards use reason 3 and skip
     * the internal preload, and context is nulled so a later onFeedAdLoad returns early after only
     * resetting the counters.
     */
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(logTag, "onDestroy ->");
        destroyed = true;
        if(nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        // Calls onDestroy on each tracked view that is still alive and clears every reference; the
        // list is then emptied even of collected entries.
        for (WeakReference<AdBaseView> weakReference : viewRefs) {
            if (weakReference != null) {
                AdDebugLog.logDebug(logTag, "onDestroy1111");
                AdBaseView view = weakReference.get();
                if (view != null) {
                    view.onDestroy();
                }
                weakReference.clear();
            }
        }
        viewRefs.clear();

        for (WeakReference<AdBaseData> weakReference : dataRefs) {
            if (weakReference != null) {
                AdDebugLog.logDebug(logTag, "onDestroy1111");
                AdBaseData adBaseData = weakReference.get();
                if (adBaseData != null) {
                    adBaseData.onDestory();
                }
                weakReference.clear();
            }
        }
        dataRefs.clear();

        // Requests still waiting in the three queues are dropped and the loading counters reset to
        // idle.
        waitLoadAds.clear();
        waitInnerLoadAds.clear();
        waitPreLoadAds.clear();
        context = null;
        loadingAdCount = 0;
        loading = false;
        serialLoading = false;
    }

    /**
     * Pause and resume only log; they do not touch loads in flight or tracked views.
     */
    @Override
    public void onPause() {
        AdDebugLog.logDebug(logTag, "onPause ->");
    }

    @Override
    public void onResume() {
        AdDebugLog.logDebug(logTag, "onResume ->");
    }

    /**
     * Entry point for a request: clears destroyed so an instance used again after onDestroy can
     * show ads, and refreshes both contexts from the caller.
     */
    public void loadDrawAd(Context context, String posId , int size, final AdRequest adRequest, final JJAdManager.NativeAdEventListener nativeAdEventListener, final AdPosition adPosition) {
        AdDebugLog.logDebugFormat(logTag,  "loadDrawAd -> [%s]", adPosition.getReqId());
        destroyed = false;
        appContext = context.getApplicationContext();
        this.context = context;
        // A destroyed Activity fails the request at once with code "0" and message "isDestory",
        // passing 6 as the last argument, and starts no load.
        if(context instanceof Activity && JJAdManager.isDestroy(((Activity) context))){
            if (nativeAdEventListener != null) {
                nativeAdEventListener.onLoadFailed(adRequest, "0", "isDestory", 6);
            }
            return;
        }
        // Stored on adRequest before the cache lookup, because the later callbacks here reach the
        // listener only through adRequest.getListener() and getNativeListener().
        adRequest.setListener(nativeAdEventListener);
        if (!loadAdFromCache(context, size, adRequest.getAdConfigData(), adRequest)) {
            // With immediateReturn set and no cached ad, the listener gets a failure with code
            // 50000 right away, yet the network load below still starts.
            if (adRequest.getAdConfigData().isImmediateReturn() && nativeAdEventListener != null) {
                AdDebugLog.logDebug(logTag, "\u7acb\u5373\u8fd4\u56de\u5f00\uff0c\u7f13\u5b58\u6ca1\u5e7f\u544a");
                nativeAdEventListener.onLoadFailed(adRequest, "50000", "There is no cache\uff0cimmedidateReturn", 1);
            }
            AdDebugLog.logDebugFormat(logTag, "loadDrawAd -> [%s] \u4eceTobid",adPosition.getReqId());
            // Both preload flags are passed as false, so a load started directly from here is
            // reported with request reason 3.
            onContinueLoadStart(adRequest,context, size, false, false, 0, 0);
        } else {
            AdDebugLog.logDebugFormat(logTag, "loadDrawAd -> [%s] \u6709\u7f13\u5b58\u6570\u636e",adPosition.getReqId());
        }
    }

    /**
     * Splits a request for size ads into single-ad loads. While any load is running, preload and
     * internal-preload requests go to their own queues with time 0, and normal ones go to
     * waitLoadAds stamped with the current time; otherwise a load starts. Example: size 3, normal,
     * nothing loading: the first pass calls startSerialLoading, which raises loadingAdCount to 1,
     * so while that load is in flight the other two are queued in waitLoadAds.
     */
    @Override
    public void onContinueLoadStart(AdRequest adRequest, Context context, int size, boolean isPreLoad, boolean isInternalPreLoad, int type, int adType) {

        AdDebugLog.logDebug(logTag, "loadAdFromParterner... isLoading:" + loading + "isLoadingSerialAd:" + serialLoading + "loadingAdCount" + loadingAdCount + "..preLoadAd:" + isPreLoad + "..internalPreLoad" + isInternalPreLoad + "adCount:" + size);
        // A destroyed Activity drops the request here without any listener call.
        if (context instanceof Activity && JJAdManager.isDestroy(((Activity) context))) {
            return;
        }
        for (int i = 0; i < size; i++) {
            // Checks run in order, so a request flagged both preload and internal preload waits in
            // waitPreLoadAds; these two also wait on serialLoading.
            if (isPreLoad && (loading || serialLoading || loadingAdCount > 0)) {
                waitPreLoadAds.add(new AdLoadParams(adRequest, 1, isPreLoad, isInternalPreLoad, 0L));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait pre load ad && return isLoading:" + loading + "isLoadingSerialAd:" + serialLoading + "..current wait" + waitPreLoadAds.size());
            } else if (isInternalPreLoad && (loading || serialLoading || loadingAdCount > 0)) {
                waitInnerLoadAds.add(new AdLoadParams(adRequest, 1, isPreLoad, isInternalPreLoad, 0L));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait inner pre load ad && return isLoading:" + loading + "isLoadingSerialAd:" + serialLoading + "current wait =" + waitInnerLoadAds.size());
            } else if (loading || loadingAdCount > 0) {
                waitLoadAds.add(new AdLoadParams(adRequest, 1, isPreLoad, isInternalPreLoad, System.currentTimeMillis()));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait load ad && return isLoadingSerialAd" + serialLoading + "currentWait" + waitLoadAds.size());
            } else {
                // Each load started here asks the SDK for exactly one ad.
                startSerialLoading(adRequest, context, 1, isPreLoad, isInternalPreLoad);
            }
        }

    }



    /**
     * Runs one SDK load: marks the slot busy, works out the ad size in dp, replaces the request's
     * AdPosition, reports the request and calls loadAd with a listener that leads to
     * handleFeedAdLoad or onAdLoadResult.
     */
    @Override
    public void startSerialLoading(AdRequest adRequest, Context context, int size, final boolean isPreLoad, final boolean isInternalPreLoad) {
        super.startSerialLoading(adRequest, context, size, isPreLoad, isInternalPreLoad);
        serialLoading = true;
        loadingAdCount += 1;
        // The caller's position is kept for its reqId in logs and in handleFeedAdLoad, because
        // adRequest gets a new AdPosition below.
        AdPosition currentAdPosition = adRequest.getAdPosition();

        float drawWidth;
        float drawHeight;

        // A draw size of 0 means unset. The width then comes from getMinSize in px and the height
        // from getScreenLongSide in px, both converted to dp.
        if(adRequest.getAdPosition().getDrawWidth() != 0){
            drawWidth = adRequest.getAdPosition().getDrawWidth();
        } else {
            drawWidth = DeviceUtils2.pxToDp(context, getMinSize(context));
        }
        if(adRequest.getAdPosition().getDrawHeight() != 0){
            drawHeight = adRequest.getAdPosition().getDrawHeight();
        } else {
            drawHeight = DeviceUtils2.pxToDp(context, DeviceInfo.getScreenLongSide(context));
        }
        // The floats are truncated for the SDK map: a set width of 340.7 dp sends 340, while the
        // new AdPosition keeps 340.7.
        int width = (int) drawWidth;
        int height = (int) drawHeight;
        AdDebugLog.logDebug(logTag, "loadDrawAdFromParterner \u4eceToBid\u5e7f\u544aw="+width+ "h="+height+ "adCount" + size);

        //新建AdPosition对象 使用真正的宽高和广告id
        AdPosition adPosition = new AdPosition.Builder().setDrawWidth(drawWidth).setDrawHeight(drawHeight).build();
        // The new position is given only the size and the original reqId; other fields of the
        // caller's position are not set on it here.
        adPosition.setReqId(currentAdPosition.getReqId());
        adRequest.setAdPosition(adPosition);

        AdDebugLog.logDebugFormat(logTag, "loadAdFromParterner [%s], adCount:%d, preLoadAd:%s, internalPreLoad:%s", currentAdPosition.getReqId(), size, isPreLoad, isInternalPreLoad);

        // Runs before the load; onAdCached later passes getRequestStartTime() into each cache
        // entry it creates.
        markRequestStart();
        adRequest.requestTime = System.currentTimeMillis();
        // Request reason is 1 for a preload, 2 for an internal preload and 3 for a normal load;
        // preload wins if both flags are set.
        if (isPreLoad) {
            AdEventReporter.reportAdRequestWithReason(appContext, adRequest.getAdConfigData(), adRequest.getPosId(), 1);
        } else if (isInternalPreLoad) {
            AdEventReporter.reportAdRequestWithReason(appContext, adRequest.getAdConfigData(), adRequest.getPosId(), 2);
        } else {
            AdEventReporter.reportAdRequestWithReason(appContext, adRequest.getAdConfigData(), adRequest.getPosId(), 3);
        }

        // Width and height go in as int dp; the map only takes effect when the loader is created
        // below, so later sizes are not sent.
        Map<String, Object> map = new HashMap<>();
        //设置需要拉取的宽高
        map.put("ad_key_width", width); // 设置请求的 feed 广告，宽度，传入的是 int 类型数据，单位是 dp，
        map.put("ad_key_height", height); // 设置请求的 feed 广告，高度，传入的是 int 类型数据，单位是 dp，
        map.put("user_id","0");
        //设置是否静音自动播放
        map.put("autoPlayMuted", Boolean.FALSE);

        // The request (placement, count, size map) is fixed by the first call. Later loads reuse
        // this instance with the first call's parameters until onDestroy nulls it.
        if (nativeAd == null) {
            AdDebugLog.logDebug(logTag, "loadAdFromParterner  init..windNativeUnifiedAd.......");
            nativeAd = new WMNativeAd(context, new WMNativeAdRequest(adRequest.getAdConfigData().partnerPosId, "0", size, map));
        }

        // Both callbacks stamp responseTime; a failure's error code is turned into a String and
        // handed to onAdLoadResult.
        nativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
            @Override
            public void onError(WindMillError windMillError, String s) {
                AdDebugLog.logDebugFormat(logTag, "loadAdFromParterner.onError [%s], code:%d, message:%s , preLoadAd:%s, internalPreLoad:%s", currentAdPosition.getReqId(), windMillError.getErrorCode(), windMillError.getMessage(), isPreLoad, isInternalPreLoad);
                adRequest.responseTime = System.currentTimeMillis();
                onAdLoadResult((windMillError.getErrorCode() + ""), windMillError.getMessage(), appContext, adRequest, isPreLoad, isInternalPreLoad);
            }

            @Override
            public void onFeedAdLoad(String placementId) {
                adRequest.responseTime = System.currentTimeMillis();
                // With context null after onDestroy, the counters are reset and nothing is
                // reported, cached or shown, and no listener is called.
                if (context == null) {
                    loading = false;
                    serialLoading = false;
                    loadingAdCount -= 1;
                    AdDebugLog.logDebug(logTag, "onDrawFeedAdLoad ->but context is null");
                    return;
                }
                // A missing loader is reported through onAdLoadResult as failure "10".
                if (nativeAd == null) {
                    onAdLoadResult("10", "windNativeUnifiedAd is null", appContext, adRequest, isPreLoad, isInternalPreLoad);
                    return;
                }

                // The ads are read from the loader, not from the callback; a null or empty list
                // counts as failure "0" with message "no data".
                List<WMNativeAdData> wmNativeAdDataList = nativeAd.getNativeADDataList();
                if (wmNativeAdDataList == null || wmNativeAdDataList.size() <= 0) {
                    AdDebugLog.logDebug(logTag, "onFeedAdLoad ad is null!");
                    onAdLoadResult("0", "no data", appContext, adRequest, isPreLoad, isInternalPreLoad);
                } else {
                    handleFeedAdLoad(wmNativeAdDataList, currentAdPosition, adRequest, isInternalPreLoad,isPreLoad);
                }
            }

        });

    }

    /**
     * Reports a successful bidding response, frees the slot and passes the ads on with isBind
     * true, so onAdListLoaded marks them setUseCache(false).
     */
    private void handleFeedAdLoad(final List<WMNativeAdData> adList, final AdPosition adPosition, final AdRequest adRequest, final boolean isInternalPreLoad, final boolean isPreLoad) {
        AdDebugLog.logDebugFormat(logTag, "loadAdFromParterner.onFeedAdLoad [%s],   ads:%s", adPosition.getReqId(), adList.size());

        // Reason order: 3 once destroyed, then 2 for an internal preload, 1 for a preload, and -1
        // with the flag false for a normal load.
        if (destroyed) {
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "", "Tobid", true, "0", "success", true, 3, "unknown");
        } else if (isInternalPreLoad) {
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "", "Tobid", true, "0", "success", true, 2, "unknown");
        } else if (isPreLoad) {
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "", "Tobid", true, "0", "success", true, 1, "unknown");
        } else {
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "", "Tobid", true, "0", "success", false, -1, "unknown");
        }

        // The slot is marked free before the ads are processed in onAdListLoaded.
        loading = false;
        serialLoading = false;
        loadingAdCount -= 1;
        // 广告加载
        onAdListLoaded(adList, context, adRequest, true, isPreLoad, isInternalPreLoad);
    }


    /**
     * Failure path for the SDK error callback and the missing-loader and empty-list cases: reports
     * the bidding response with the same reason order as handleFeedAdLoad, frees the slot, and
     * calls loadWaitedFeedAd before notifying the listener.
     */
    @Override
    public void onAdLoadResult(String errorCode, String errorMessage, Context mContext, AdRequest adRequest, boolean isPreLoad, boolean isInternalPreLoad) {

        if (destroyed) {
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "", "Tobid", false, errorCode, errorMessage, true, 3, "unknown");
        } else if (isInternalPreLoad) {
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "", "Tobid", false, errorCode, errorMessage, true, 2, "unknown");
        } else if (isPreLoad) {
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "", "Tobid", false, errorCode, errorMessage, true, 1, "unknown");
        } else {
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "", "Tobid", false, errorCode, errorMessage, false, -1, "unknown");
        }

        loading = false;
        serialLoading = false;
        loadingAdCount -= 1;

        loadWaitedFeedAd();

        // A preload gets onPreLoaded with false, a normal load gets onLoadFailed, and an internal
        // preload notifies nobody; the last argument is 3 with immediateReturn, else 5.
        if (isPreLoad) {
            if (adRequest.getListener() != null) {
                adRequest.getNativeListener().onPreLoaded(false, adRequest, errorCode, errorMessage, adRequest.getAdConfigData().isImmediateReturn() ? 3 : 5);
            }
        } else if (!isInternalPreLoad) {
            if (adRequest.getListener() != null ) {
                adRequest.getNativeListener().onLoadFailed(adRequest, errorCode, errorMessage, adRequest.getAdConfigData().isImmediateReturn() ? 3 : 5);
            }
            // Only after a failed normal load, and only while not destroyed, internalPreLoadAd is
            // called with the preLoading flag.
            if (!destroyed) {
                internalPreLoadAd(mContext, adRequest, preLoading);
            }
        }
    }
    /**
     * Builds a result for each ad: express ads become an ExpressDrawAdView; other ads become a
     * ToBidAdInfo, returned as data when the partner type is 20 and wrapped in a NativeDrawAdView
     * otherwise. isBind true marks each result setUseCache(false), and false marks it
     * setUseCache(true).
     */
    @Override
    public void onAdListLoaded(final List<WMNativeAdData> adList, Context mContext, final AdRequest adRequest, boolean isBind, boolean isPreLoad, boolean isInternalPreLoad) {
        AdPosition adPosition = adRequest.getAdPosition();
        AdDebugLog.logDebugFormat(logTag, "loadAdView [%s], isBind[%s], prepareLoaded[%s], internalPreLoad[%s]", adPosition.getReqId(), isBind, isPreLoad, isInternalPreLoad);
        List<AdBaseData> adBaseDataList = new ArrayList<>();
        List<AdBaseView> adBaseViewList = new ArrayList<>();

        AdDebugLog.logDebug(logTag, "loadAdView success" + (mContext instanceof Activity));

        for (final WMNativeAdData windAd : adList) {
            // Ads are cached instead of built when destroyed, for either kind of preload, or with
            // no context; such ads appear in neither list passed to onDrawAdDone.
            if (destroyed || isPreLoad || isInternalPreLoad || mContext == null) {
                onAdCached(adRequest.getAdConfigData(), windAd);
                continue;
            }

            if (windAd.isExpressAd()) {
                ExpressDrawAdView draw = new ExpressDrawAdView(mContext, adRequest, adRequest.getPosId(), false);
                AdBaseView view = draw.showAd(windAd, adRequest, adRequest.getPosId(), adRequest.getListener(), adRequest.getAdPosition());

                // A null view from showAd drops that ad: it is not added, tracked or cached.
                if(view != null){
                    AdDebugLog.logDebug(logTag, "onExpressDrawAdLoad success");
                    if (isBind) {
                        view.setUseCache(false);
                    } else {
                        view.setUseCache(true);
                    }
                    adBaseViewList.add(view);

                    // Held weakly so onDestroy can destroy views still alive without keeping
                    // them from collection.
                    viewRefs.add(new WeakReference<AdBaseView>(view));
                    AdDebugLog.logDebug(logTag, "onExpressDrawAdLoad successend");
                }
            } else {
                if (adRequest.getAdConfigData().getPartnerType() == 20) {
                    AdDebugLog.logDebug(logTag, "onExpressDrawAdLoad isnative    return data");
                    ToBidAdInfo adBaseData = new ToBidAdInfo();
                    adBaseData.setReqId(adPosition.getReqId());
                    adBaseData.bindAd(mContext, windAd, adRequest, adRequest.getPosId(), adRequest.getListener());
                    if (isBind) {
                        adBaseData.setUseCache(false);
                    } else {
                        adBaseData.setUseCache(true);
                    }
                    // Only this branch fills adBaseDataList; the other branch delivers its data
                    // inside the view.
                    dataRefs.add(new WeakReference<AdBaseData>(adBaseData));
                    adBaseDataList.add(adBaseData);
                } else {
                    AdDebugLog.logDebug(logTag, "onExpressDrawAdLoad isnative    return view");
                    ToBidAdInfo adBaseData = new ToBidAdInfo();
                    adBaseData.setReqId(adPosition.getReqId());
                    adBaseData.bindAd(mContext, windAd, adRequest, adRequest.getPosId(), adRequest.getListener());
                    NativeDrawAdView baseView = new NativeDrawAdView(mContext, adRequest.getAdConfigData(), adRequest.getPosId());
                    baseView.fillAdData(adBaseData, adRequest.getListener(), adRequest.getAdConfigData(), adRequest.getPosId());
                    if (isBind) {
                        baseView.setUseCache(false);
                    } else {
                        baseView.setUseCache(true);
                    }
                    adBaseViewList.add(baseView);

                    // The wrapping view is not added to viewRefs, so onDestroy reaches this ad
                    // only through its data.
                    dataRefs.add(new WeakReference<AdBaseData>(adBaseData));
                }
            }
        }
        // The code passed is 2 or 4, chosen by immediateReturn, when bound and 0 otherwise; the
        // destroyed flag is passed along as well.
        if (isBind) {
            onDrawAdDone(mContext, adRequest, isPreLoad, adBaseViewList, adBaseDataList, isInternalPreLoad, destroyed, adRequest.getAdConfigData().isImmediateReturn() ? 2 : 4);
        } else {
            onDrawAdDone(mContext, adRequest, isPreLoad, adBaseViewList, adBaseDataList, isInternalPreLoad, destroyed, 0);
        }
    }

    /**
     * Works out a price and its type, then stores the ad in AdCacheManager with the request start
     * time and the config's adEcpmShowMaxInterval. Price order: the first positive eCPM among the
     * loader's valid caches (type 2), else the last shown price from ToBidAdManager if positive
     * (type 1), else the configured getAdEcpm (type 0).
     */
    @Override
    public void onAdCached(AdConfigData adConfigData, final WMNativeAdData windAd) {
        int priceType = 0;
        AdDebugLog.logDebug(logTag, "putCached..\uff0c\u653e\u5165\u7f13\u5b58");

        //获取上一次展示的价格
        double price = ToBidAdManager.getInstance().getEcpm(adConfigData.partnerPosId);

        // This branch needs a loader with a non-empty valid-cache list; without one, only the last
        // shown price and the configured price are tried.
        if (nativeAd != null && !CommonUtils2.isListEmpty(nativeAd.checkValidAdCaches())) {
            try {
                boolean found = false;
                for (int i = 0; i < nativeAd.checkValidAdCaches().size(); i++) {
                    AdDebugLog.logDebug(logTag, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\u4f7f\u7528windNativeUnifiedAd\u83b7\u53d6\u4ef7\u683c\uff0c\u3002" + nativeAd.checkValidAdCaches().get(i).getPlacementId() + "...ecpm:" + nativeAd.checkValidAdCaches().get(i).geteCPM() );
                    // Example: cache eCPMs of 0 and 8.5 give price 8.5 with type 2; if all are 0,
                    // found stays false.
                    if (Double.valueOf(nativeAd.checkValidAdCaches().get(i).geteCPM()) > 0) {
                        price = Double.valueOf(nativeAd.checkValidAdCaches().get(i).geteCPM());
                        priceType = 2;//缓存里取
                        found = true;
                        break;
                    }
                }
                // Without a positive cached eCPM, the last shown price is used, else the server
                // configured price.
                if (!found) {
                    if (price > 0) {
                        priceType = 1;// 获取的上一次展示的价格
                    } else {
                        price = adConfigData.getAdEcpm();
                        priceType = 0;//默认
                    }
                }
            } catch (Exception e) {
                // Any exception in the loop falls back the same way as an empty cache, keeping the
                // last shown price when it is positive.
                if (price > 0) {
                    AdDebugLog.logDebug(logTag, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u4e0a\u4e00\u6b21\u5c55\u793a\u4ef7\u683c\u3002\u3002" + adConfigData.partnerPosId);
                    priceType = 1;// 获取的上一次展示的价格
                } else {
                    //使用服务器配置
                    price = adConfigData.getAdEcpm();
                    priceType = 0;//默认
                    AdDebugLog.logDebug(logTag, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u670d\u52a1\u5668\u914d\u7f6e\u4ef7\u683c\u3002\u3002" + adConfigData.partnerPosId);
                }
            }
        } else {
            // Example: a last shown price of 0 and a configured eCPM of 12 give price 12 with type
            // 0.
            if (price > 0) {
                AdDebugLog.logDebug(logTag, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u4e0a\u4e00\u6b21\u5c55\u793a\u4ef7\u683c\u3002\u3002" + adConfigData.partnerPosId);
                priceType = 1;// 获取的上一次展示的价格
            } else {
                //使用服务器配置
                price = adConfigData.getAdEcpm();
                priceType = 0;//默认
                AdDebugLog.logDebug(logTag, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u670d\u52a1\u5668\u914d\u7f6e\u4ef7\u683c\u3002\u3002" + adConfigData.partnerPosId);
            }
        }

        AdDebugLog.logDebug(logTag, "putCached..\u653e\u5165\u7f13\u5b58\uff0c\u6700\u7ec8\u4ef7\u683c\u3002\u3002" + adConfigData.partnerPosId + ".." + price);

        // The entry's release override calls destroy on the held WMNativeAdData when
        // AdCacheManager releases the entry.
        AdCacheManager.cacheAd(new AdCacheManager.CachedAd<WMNativeAdData>(windAd, adConfigData.partnerPosId, getRequestStartTime(), price, priceType, adConfigData.adEcpmShowMaxInterval) {
            @Override
            public void release() {
                AdDebugLog.logDebug(logTag, "\u7f13\u5b58\u8d85\u65f6\uff0c\u6e05\u695a\u4e00\u4e2a\u7f13\u5b58\u6570\u636e");
                if (getData() != null && getData() instanceof WMNativeAdData) {
                    AdDebugLog.logDebug(logTag, "\u7f13\u5b58\u8d85\u65f6\uff0c\u6e05\u695a\u4e00\u4e2a\u7f13\u5b58\u7a7f\u5c71\u7532\u6570\u636e");
                    getData().destroy();
                }
            }
        }, adConfigData);
    }

    /**
     * Removes the first tracked reference whose referent is the very same object (==) as view,
     * then does the same for adBaseData; nothing is destroyed here.
     */
    @Override
    public void onShowFeedViewFailed(AdBaseView view, AdBaseData adBaseData) {
        if (view != null) {
            Iterator iterator = viewRefs.iterator();
            WeakReference<AdBaseView> next;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                next = (WeakReference) iterator.next();
                if (next != null) {
                    AdBaseView adBaseView = next.get();
                    if (adBaseView != null && view == adBaseView) {
                        AdDebugLog.logDebug(logTag, "notificateCustomResultAsync....");
                        // Breaks right after remove, so the iterator is not advanced after the
                        // list has changed.
                        viewRefs.remove(next);
                        break;
                    }
                }
            }
        }
        if (adBaseData != null) {
            Iterator iterator = dataRefs.iterator();
            WeakReference<AdBaseData> nextDataRef;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                nextDataRef = (WeakReference) iterator.next();
                if (nextDataRef != null) {
                    AdBaseData refData = nextDataRef.get();
                    if (refData != null && adBaseData == refData) {
                        AdDebugLog.logDebug(logTag, "notificateCustomResultAsync....baseData");
                        // Returning ends the method once the data reference is removed, matching
                        // the break used for views.
                        dataRefs.remove(nextDataRef);
                        return;
                    }
                }
            }
        }
    }
}
