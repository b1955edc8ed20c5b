/*
 * Requests Baidu native feed ads through BaiduNativeManager and either binds them into
 * BmobFeedAdData objects for a feed listener or stores them in AdCacheManager. loadExpressListAd
 * tries the cache first. Otherwise onContinueLoadStart splits the count into single-ad requests
 * and, while a load is in flight, queues each one in one of three wait lists; if not, it calls
 * startSerialLoading, which reports the request, posts a timeout on the main-thread handler and
 * calls loadFeedAd. A shared one-element finished flag lets only the first of timeout, fail, no-ad
 * or load go on to onAdLoadResult or handleLoadSuccess. Bound ad data are kept as weak references
 * so that onPause, onResume and onDestroy reach them; onDestroy also empties the queues and drops
 * the handler.
 */
package com.smart.system.advertisement.BMOBADPackage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdPreloader;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.BMOBADPackage.view.BmobFeedAdData;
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
 * NativeResponse is the item type that the preloader base caches and that isAdValid and onAdCached
 * receive.
 */
public class BaiduFeedAd extends AdPreloader<NativeResponse> {
    /**
     * Created on the first startSerialLoading using that request's partnerPosId and reused by all
     * later requests; only the app sid is set again for each request.
     */
    private BaiduNativeManager nativeManager;
    /**
     * Application context of the latest load call, used for reports and result handling so that
     * those paths do not need the activity.
     */
    private Context appContext;
    /**
     * Set by onDestroy or when handleLoadSuccess finds the activity destroyed, and cleared by
     * loadExpressListAd; while true, loaded ads go to the cache instead of being bound, and
     * reports take their destroyed variant.
     */
    private boolean destroyed = false;
    private String partnerPosId = "";

    /**
     * Weak references to every bound BmobFeedAdData, so that lifecycle calls can be forwarded
     * without this object keeping the ads alive.
     */
    List<WeakReference<AdBaseData>> adDataRefs = Collections.synchronizedList(new LinkedList<>());

    public BaiduFeedAd(BaseAdManager.AdKey adKey) {
        // The identity hash in the tag separates the logs of two instances that serve the same ad
        // id and context.
        logTag = String.format("BMobFeedDataAd-Context(%s)-%s-%s", AdUtils.getContextTag(adKey.getContext()), adKey.getAdId(), Integer.toHexString(hashCode()));
        // Timeout runnables are posted here, so they run on the main looper.
        handler = new Handler(mainLooper);
    }

    /**
     * Activity的onDestory调用，
     * 关闭可能正处于等待广告请求结果中的定时器，清空等待队列并销毁已加载的广告数据
     */
    @Override
    public void onDestroy() {
        AdDebugLog.logDebug(logTag, "onDestroy -->");
        // Set before anything else, so that a response arriving later is cached by onAdListLoaded
        // and reported with the destroyed variant.
        destroyed = true;
        if (handler != null) {
            // Removing all callbacks cancels any pending request timeout; with the handler set to
            // null, requests post no timeout until loadExpressListAd makes a new one.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Each queued request in all three wait lists has its callback detached before the list is
        // cleared, so nothing is delivered for those requests later.
        for (AdLoadParams adLoadParams : waitLoadAds) {
            AdRequest adRequest = adLoadParams.type;
            adRequest.setCallback(null);
        }
        waitLoadAds.clear();

        for (AdLoadParams adLoadParams : waitInnerLoadAds) {
            AdRequest request = adLoadParams.type;
            request.setCallback(null);
        }
        waitInnerLoadAds.clear();

        for (AdLoadParams adLoadParams : waitPreLoadAds) {
            AdRequest request = adLoadParams.type;
            request.setCallback(null);
        }
        waitPreLoadAds.clear();
        // With context null, onAdLoadResult no longer resumes queued requests; handleLoadSuccess
        // still caches late results because destroyed is true.
        context = null;
        if (!adDataRefs.isEmpty()) {
            // Each ad that is still reachable gets onDestory, its reference is cleared, and then
            // the whole list is emptied.
            for (WeakReference<AdBaseData> adData : adDataRefs) {
                if (adData != null) {
                    AdDebugLog.logDebug(logTag, "onDestroy1111");
                    AdBaseData adBaseData = adData.get();
                    if (adBaseData != null) {
                        adBaseData.onDestory();
                    }
                    adData.clear();
                }
            }
            adDataRefs.clear();
        }
    }

    /**
     * Activity的onPause调用，通知已加载的广告数据暂停
     */
    @Override
    public void onPause() {
        AdDebugLog.logDebug(logTag, "onPause -->");
        // References whose ad has already been collected are skipped but stay in the list until
        // onDestroy.
        for (WeakReference<AdBaseData> adData : adDataRefs) {
            if (adData != null) {
                AdDebugLog.logDebug(logTag, "onResume1111");
                AdBaseData adBaseData = adData.get();
                if (adBaseData != null) {
                    adBaseData.onPause();
                }
            }
        }
    }

    /**
     * Activity的onResume调用，通知已加载的广告数据恢复
     */
    @Override
    public void onResume() {
        AdDebugLog.logDebug(logTag, "onResume -->");
        // Same walk as onPause; only ads that are still reachable are resumed.
        for (WeakReference<AdBaseData> adData : adDataRefs) {
            if (adData != null) {
                AdDebugLog.logDebug(logTag, "onResume1111");
                AdBaseData adBaseData = adData.get();
                if (adBaseData != null) {
                    adBaseData.onResume();
                }
            }
        }
    }

    public void loadExpressListAd(Context context, String partnerAppId, final AdRequest adRequest, final int maxCount, JJAdManager.FeedAdEventListener feedAdEventListener, AdPosition postion) {
        AdDebugLog.logDebugFormat(logTag, "loadExpressListAd -> [%s]", postion.getReqId());
        // Returns before any state changes, so the destroyed flag, handler and context stay as
        // they were, and the listener gets an empty onAdsLoaded.
        if (context instanceof Activity && JJAdManager.isDestroy((Activity) context)) {
            //页面销毁不请求广告，直接回调未加载结果
            if (feedAdEventListener != null) {
                feedAdEventListener.onAdsLoaded(null, null, adRequest, "0", "isDestory", 6);
            }
            return;
        }
        // Undoes a previous onDestroy so the instance can be used again; the handler is rebuilt
        // because onDestroy set it to null.
        destroyed = false;
        if (handler == null) {
            handler = new Handler(mainLooper);
        }
        this.appContext = context.getApplicationContext();
        this.context = context;
        adRequest.setFeedAdEventListener(feedAdEventListener);
        // When the cache satisfies the request, no network request is made.
        boolean handled = loadAdFromCache(context, maxCount, adRequest.getAdConfigData(), adRequest);
        if (handled) {
            AdDebugLog.logDebugFormat(logTag, "loadExpressListAd -> [%s] \u6709\u7f13\u5b58\u6570\u636e", postion.getReqId());
            return;
        }
        // The listener hears the empty result at once, but the code does not return, so the
        // network request below still goes out.
        if (adRequest.getAdConfigData().isImmediateReturn() && adRequest.getFeedAdEventListener() != null) {
            AdDebugLog.logDebugFormat(logTag, "\u7acb\u5373\u8fd4\u56de\u5f00-> [%s]\u767e\u9752\u85e4\u6570\u636e\u62ff\u5e7f\u544a\uff0c\u7f13\u5b58\u6ca1\u5e7f\u544a", postion.getReqId());
            adRequest.getFeedAdEventListener().onAdsLoaded(null, null, adRequest,"50000","There is no cache\uff0cimmedidateReturn", 1);
        }
        AdDebugLog.logDebugFormat(logTag, "loadExpressListAd -> [%s] \u4ece\u767e\u9752\u85e4\u62ff\u5e7f\u544a", postion.getReqId());
        // Both preload flags are false here, so a request from this path is a plain request.
        onContinueLoadStart(adRequest, context, maxCount, false, false,0,0);
    }

    /**
     * Runs maxCount separate requests with a count of 1 each; for example, maxCount 3 with
     * preLoadAd true while a load is running adds three entries to waitPreLoadAds.
     */
    @Override
    public void onContinueLoadStart(final AdRequest adRequest, Context context, final int maxCount, final boolean preLoadAd, final boolean internalPreLoad,int operate, int retryCount) {
        this.appContext = context.getApplicationContext();
        this.context = context;
        for (int i = 0; i < maxCount; i++) {
            //根据策略走需要的流程
            AdDebugLog.logDebug(logTag, "loadAdFromParterner... isLoading:" + loading + "isLoadingSerialAd:" + serialLoading + "..preLoadAd:" + preLoadAd + "..internalPreLoad" + internalPreLoad);
            // The branch order decides where a request goes: preload is checked before internal
            // preload. A plain request with serialSwitch other than 1 starts even while another
            // load is running, while a serial one waits with its queue timestamp.
            if (preLoadAd && (loading || serialLoading)) {
                waitPreLoadAds.add(new AdLoadParams(adRequest, 1, preLoadAd, internalPreLoad, 0));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait pre load ad && return isLoading:" + loading + "isLoadingSerialAd:" + serialLoading + "..current wait" + waitPreLoadAds.size());
            } else if (internalPreLoad && (loading || serialLoading)) {
                waitInnerLoadAds.add(new AdLoadParams(adRequest, 1, preLoadAd, internalPreLoad, 0));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait inner pre load ad && return isLoading:" + loading + "isLoadingSerialAd:" + serialLoading + "current wait =" + waitInnerLoadAds.size());
            } else if (adRequest.getAdConfigData().serialSwitch == 1 && serialLoading) {
                //加载中且为串行模式
                waitLoadAds.add(new AdLoadParams(adRequest, 1, preLoadAd, internalPreLoad, System.currentTimeMillis()));
                AdDebugLog.logDebug(logTag, "loadAdFromParterner...wait load ad && return isLoadingSerialAd" + serialLoading + "currentWait" + waitLoadAds.size());
            } else {
                // No load is blocking this request, so it starts now.
                startSerialLoading(adRequest, context, 1, preLoadAd, internalPreLoad);
            }
        }
    }

    /**
     * The base class is called first; the Baidu request and its timeout follow.
     */
    @Override
    public void startSerialLoading(AdRequest adRequest, Context context, int maxCount, boolean prepareLoaded, boolean internalPreLoad) {
        super.startSerialLoading(adRequest, context, maxCount, prepareLoaded, internalPreLoad);
        final AdPosition postion = adRequest.getAdPosition();

        partnerPosId = adRequest.getAdConfigData().partnerPosId;
        if (nativeManager == null) {
            nativeManager = new BaiduNativeManager(context.getApplicationContext(), adRequest.getAdConfigData().partnerPosId);
        }
        // The three reports differ only in their last argument, chosen by preload first, then
        // internal preload, then plain.
        if (prepareLoaded) {
            //预加载请求上报
            AdEventReporter.reportAdRequestWithReason(context, adRequest.getAdConfigData(), adRequest.getFrom(), 1);
        } else if (internalPreLoad) {
            //内部预加载请求上报
            AdEventReporter.reportAdRequestWithReason(context, adRequest.getAdConfigData(), adRequest.getFrom(), 2);
        } else {
            //普通请求上报
            AdEventReporter.reportAdRequestWithReason(context, adRequest.getAdConfigData(), adRequest.getFrom(), 3);
        }
        AdDebugLog.logDebugFormat(logTag, "loadFeedAdFromBmob start ->[%s], prepareLoaded:%s, internalPreLoad:%s", postion.getReqId(), prepareLoaded, internalPreLoad);
        //标记请求开始
        markRequestStart();
        // Paired with responseTime, which each SDK result callback sets.
        adRequest.requestStartTime =System.currentTimeMillis();
        // A one-element array lets the timeout runnable and the SDK listener share one mutable
        // flag; whichever sets it first handles the request, and any later callback only logs and
        // stamps responseTime.
        final boolean[] finished = {false};
        final String reqId = postion.getReqId();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!finished[0]) {
                    // A timeout is handled as an ordinary failure, with code "98989", through
                    // onAdLoadResult.
                    AdDebugLog.logDebugFormat(logTag, "loadAdFromThirdPartner timeout [%s], timeout after %d ms", reqId, AdConfigHelper.requestAdTimeout);
                    finished[0] = true;
                    onAdLoadResult("98989", "loadAdFromThirdPartner Request timeout", appContext, adRequest, prepareLoaded, internalPreLoad);
                }
            }
        };
        // After onDestroy the handler is null, so no timeout is armed and the request depends only
        // on the SDK callbacks.
        if (handler != null) {
            handler.postDelayed(runnable, AdConfigHelper.requestAdTimeout);
        }
        // The app id comes from each request's config, while the manager keeps the position id it
        // was created with.
        nativeManager.setAppSid(adRequest.getAdConfigData().partnerAppId);
        nativeManager.loadFeedAd(null, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int reason, String message, NativeResponse nativeResponse) {
                AdDebugLog.logDebugFormat(logTag, "loadFeedAdFromBmob.onNativeFail -> [%s] code:%d, msg:%s", postion.getReqId(), reason, message);
                adRequest.responseTime = System.currentTimeMillis();
                // Each of the three terminal callbacks cancels the pending timeout after winning
                // the flag, so a late timeout cannot report a second result.
                if (!finished[0]) {
                    finished[0] = true;
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    onAdLoadResult(reason + "", message, appContext, adRequest, prepareLoaded, internalPreLoad);
                }
            }

            //请求广告成功
            @Override
            public void onNativeLoad(List<NativeResponse> arrayList) {
                AdDebugLog.logDebugFormat(logTag, "loadFeedAdFromBmob.onNativeLoad -> [%s] \u5e7f\u544a\u6570\u636e:%s", postion.getReqId(), arrayList);
                adRequest.responseTime = System.currentTimeMillis();
                if (!finished[0]) {
                    finished[0] = true;
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    // An empty list is still a failure; handleLoadSuccess decides that.
                    handleLoadSuccess(arrayList, adRequest, prepareLoaded, internalPreLoad);
                }
            }


            @Override
            public void onNoAd(int code, String msg, NativeResponse nativeResponse) {
                AdDebugLog.logDebugFormat(logTag, "loadFeedAdFromBmob.onNoAd -> [%s] code:%d, msg:%s", postion.getReqId(), code, msg);
                adRequest.responseTime = System.currentTimeMillis();
                // A no-ad answer takes the same path as onNativeFail, using the SDK code as the
                // reason.
                if (!finished[0]) {
                    finished[0] = true;
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    onAdLoadResult(code + "", msg, appContext, adRequest, prepareLoaded, internalPreLoad);
                }
            }

            @Override
            public void onLpClosed() {
                // Landing-page and video download events only log and do not change the request
                // state.
                AdDebugLog.logDebug(logTag, "onLpClosed ->");
            }


            @Override
            public void onVideoDownloadFailed() {
                AdDebugLog.logDebug(logTag, "onVideoDownloadFailed ->");
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdDebugLog.logDebug(logTag, "onVideoDownloadSuccess ->");
            }
        });
    }


    /**
     * A null or empty list is turned into a failure with reason "0", so queued requests resume and
     * listeners are notified.
     */
    private void handleLoadSuccess(List<NativeResponse> arrayList, final AdRequest adRequest, final boolean prepareLoaded, final boolean internalPreLoad) {
        if (arrayList == null || arrayList.isEmpty()) {
            AdDebugLog.logDebug(logTag, "load success, ad datas empty.");
            onAdLoadResult("0", "data is null", appContext, adRequest, prepareLoaded, internalPreLoad);
            return;
        }
        // serialLoading is cleared only for a serial config or a preload; a plain non-serial
        // success leaves it as it was.
        loading = false;
        if (adRequest.getAdConfigData().serialSwitch == 1 || prepareLoaded || internalPreLoad) {
            serialLoading = false;
        }
        // With no context before any destroy, or with a destroyed activity, the loaded list is
        // neither delivered nor cached; after destroy it goes on to the cache.
        if (context == null && !destroyed) {
            return;
        }
        if (context instanceof Activity && JJAdManager.isDestroy((Activity) context)) {
            destroyed = true;
            return;
        }
        if (destroyed) {
            // The four reports differ only in the final mode argument, chosen with destroyed
            // first, then internal preload, then preload; the source id is the first item's style
            // type.
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "" + arrayList.get(0).getStyleType(), "BMOB", true, "0", "success", true, 3, "selfRenderingAd");
        } else if (internalPreLoad) {
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "" + arrayList.get(0).getStyleType(), "BMOB", true, "0", "success", true, 2, "selfRenderingAd");
        } else if (prepareLoaded) {
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "" + arrayList.get(0).getStyleType(), "BMOB", true, "0", "success", true, 1, "selfRenderingAd");
        } else {
            AdEventReporter.reportBiddingResponse(appContext, adRequest, "" + arrayList.get(0).getStyleType(), "BMOB", true, "0", "success", false, -1, "selfRenderingAd");
        }
        // isBind is true for a fresh network result.
        onAdListLoaded(arrayList, appContext, adRequest, true, prepareLoaded, internalPreLoad);
    }

    @Override
    public void onAdLoadResult(String reason, String message, Context context, AdRequest adRequest, boolean prepareLoaded, boolean internalPreLoad) {
        String sourceId = "";
        if (destroyed) {
            AdEventReporter.reportBiddingResponse(context, adRequest, sourceId, "BMOB", false, reason, message, true, 3, "unknown");
        }else if (internalPreLoad) {
            AdEventReporter.reportBiddingResponse(context, adRequest, sourceId, "BMOB", false, reason, message, true, 2, "unknown");
        } else if (prepareLoaded) {
            AdEventReporter.reportBiddingResponse(context, adRequest, sourceId, "BMOB", false, reason, message, true, 1, "unknown");
        } else {
            AdEventReporter.reportBiddingResponse(context, adRequest, sourceId, "BMOB", false, reason, message, false, -1, "unknown");
        }

        loading = false;
        if (adRequest.getAdConfigData().serialSwitch == 1 || prepareLoaded || internalPreLoad) {
            serialLoading = false;
        }
        // Queued requests resume only while a context is held, so none resume after onDestroy.
        if (this.context != null) {
            loadWaitedFeedAd();
        }
        // A preload failure calls onPreLoaded with false, a plain failure calls onAdsLoaded with
        // nulls, and an internal preload failure notifies no listener.
        if (prepareLoaded) {
            //预加载请求
            if (adRequest.getFeedAdEventListener() != null) {
                adRequest.getFeedAdEventListener().onPreLoaded(false, adRequest, reason, message, adRequest.getAdConfigData().isImmediateReturn() ? 3 : 5);
            }
        } else if (!internalPreLoad) {
            //不是其他广告预加载
            if (adRequest.getFeedAdEventListener() != null) {
                adRequest.getFeedAdEventListener().onAdsLoaded(null, null, adRequest, reason, message, adRequest.getAdConfigData().isImmediateReturn() ? 3 : 5);
            }
            if (!destroyed) {
                // After a plain request fails on a live instance, internal preloading is started
                // with the config's maxCahceCount.
                operateWaitInternalLoadAd(context, adRequest, adRequest.getConfigData().maxCahceCount);
            }
        }
    }

    /**
     * 判断是否有必要进行广告渲染
     *
     * @param item 广告数据
     * @return true 渲染，false 废弃
     */
    public boolean isAdValid(NativeResponse item) {
        return (item == null ||
                !(TextUtils.isEmpty(item.getTitle()) &&
                        TextUtils.isEmpty(item.getDesc()) &&
                        CollectionUtils.isEmpty(item.getMultiPicUrls()) &&
                        TextUtils.isEmpty(item.getAdLogoUrl()) &&
                        TextUtils.isEmpty(item.getBaiduLogoUrl()) &&
                        TextUtils.isEmpty(item.getVideoUrl()) &&
                        TextUtils.isEmpty(item.getImageUrl()) &&
                        TextUtils.isEmpty(item.getIconUrl()))) &&
                super.isAdShowable(item);
    }


    @Override
    public void onAdListLoaded(List<NativeResponse> ads, final Context context, AdRequest adRequest, boolean isBind, boolean prepareLoaded, boolean internalPreLoad) {
        AdPosition postion = adRequest.getAdPosition();
        AdDebugLog.logDebugFormat(logTag, "loadAdView [%s], isBind[%s], prepareLoaded[%s], internalPreLoad[%s]", postion.getReqId(), isBind, prepareLoaded, internalPreLoad);
        List<AdBaseData> feedAds = new ArrayList<>();
        ArrayList<AdBaseView> adBaseViews = new ArrayList<>();
        // Each item is handled on its own: an invalid item is reported and skipped, a destroyed or
        // preload result is cached, and any other item is bound.
        int realAdSize = ads.size();
        String reason = "";
        for (int i = 0; i < realAdSize; i++) {
            NativeResponse response = ads.get(i);
            if (!isAdValid(response)) {
                // Each item with all fields empty is reported once with code -1020 and is neither
                // cached nor delivered.
                AdEventReporter.reportAdResponseWithCache(appContext, adRequest.getAdConfigData(), adRequest.getFrom(), false, String.valueOf(-1020), "property_empty", getRequestElapsedTime(),false, 3,"unknown");
                continue;
            }
            // Cached items are not added to feedAds, so in these modes onFeedAdDone receives an
            // empty list.
            if (destroyed || prepareLoaded || internalPreLoad) {
                //加入缓存
                onAdCached(adRequest.getAdConfigData(), response);
                continue;
            }
            BmobFeedAdData feedAdData = new BmobFeedAdData();
            feedAdData.setReqId(postion.getReqId());
            // A failed bind drops the item and sets reason; when several fail, the same message is
            // kept.
            boolean successBind = feedAdData.bindPartnerAd(context, response, adRequest, adRequest.getFrom());
            if (successBind) {
                // setUseCache receives the opposite of isBind.
                if (isBind) {
                    feedAdData.setUseCache(false);
                } else {
                    feedAdData.setUseCache(true);
                }
                feedAds.add(feedAdData);
                // Only bound items are tracked for lifecycle calls; cached responses are not.
                adDataRefs.add(new WeakReference<>(feedAdData));
            } else {
                AdDebugLog.logDebug(logTag, "loadAdView Unable to find correct service AsStyle");
                reason = "Unable to find correct service AsStyle ";
            }
        }
        AdDebugLog.logDebugFormat(logTag, "loadAdView [%s] feedAds:%s", postion.getReqId(), feedAds);
        // A fresh result passes 2 or 4 depending on immediate return; any other call passes 0.
        if (isBind) {
            onFeedAdDone(context, adRequest, prepareLoaded, adBaseViews, feedAds, reason, internalPreLoad, destroyed, adRequest.getAdConfigData().isImmediateReturn() ? 2 : 4);
        }else {
            onFeedAdDone(context, adRequest, prepareLoaded, adBaseViews, feedAds, reason, internalPreLoad, destroyed, 0);
        }
        AdDebugLog.logDebug(logTag, "loadFeedAdDone ->end");
        AdDebugLog.logDebug(logTag, "loadFeedAdDone ->11111111");
        // The request callback is detached once the result has been passed on.
        adRequest.setCallback(null);
    }


    @Override
    public void onAdCached(AdConfigData adData, NativeResponse data) {
        AdDebugLog.logDebug(logTag, "putCached..\uff0c\u653e\u5165\u7f13\u5b58");
        double cEcpm = 0.0;
        int bcEcpmSourceNewad = 0;
        if (adData.getAdEcpm() > 0) {
            if (TextUtils.isEmpty(data.getECPMLevel())) {
                AdDebugLog.logDebug(logTag, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u8fd4\u56de\u7684\u4ef7\u683c\u6570\u636e\u4e3a\u7a7a\u3002\u3002\u4f7f\u7528\u6700\u540e\u4e00\u6b21\u5c55\u793a\u6216\u8005\u670d\u52a1\u5668\u914d\u7f6eecpm");
                cEcpm = adData.getAdEcpm();
                AdDebugLog.logDebug(logTag, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u670d\u52a1\u5668\u914d\u7f6e\u4ef7\u683c\u3002\u3002" + adData.partnerPosId);
            } else {
                try {
                    cEcpm = Double.valueOf(data.getECPMLevel());
                    if (cEcpm > 0) {
                        bcEcpmSourceNewad = 2;
                    } else {
                        cEcpm = adData.getAdEcpm();
                    }
                } catch (Exception e) {
                    AdDebugLog.logDebug(logTag, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u8fd4\u56de\u7684\u4ef7\u683c\u6570\u636e\u5f02\u5e38\u3002\u3002\u4f7f\u7528\u6700\u540e\u4e00\u6b21\u5c55\u793a\u6216\u8005\u670d\u52a1\u5668\u914d\u7f6eecpm");
                    cEcpm = adData.getAdEcpm();
                    AdDebugLog.logDebug(logTag, "putCached..\u5f00\u59cb\u653e\u5165\u7f13\u5b58\uff0c\u4f7f\u7528\u670d\u52a1\u5668\u914d\u7f6e\u4ef7\u683c\u3002\u3002" + adData.partnerPosId);
                }
            }
        }
        AdDebugLog.logDebug(logTag, "putCached..\u653e\u5165\u7f13\u5b58\uff0c\u6700\u7ec8\u4ef7\u683c\u3002" + (cEcpm));
        // The entry carries the position id, the request start time, the chosen price, its source
        // and the config's show interval.
        AdCacheManager.CachedAd<NativeResponse> cachedAd = new AdCacheManager.CachedAd<NativeResponse>(data, adData.partnerPosId, getRequestStartTime()
                , cEcpm, bcEcpmSourceNewad, adData.adEcpmShowMaxInterval) {
            @Override
            public void release() {
                AdDebugLog.logDebug(logTag, "\u7f13\u5b58\u8d85\u65f6\uff0c\u6e05\u695a\u4e00\u4e2a\u7f13\u5b58\u6570\u636e");
                if (getData() != null && getData() instanceof NativeResponse) {
                    AdDebugLog.logDebug(logTag, "\u7f13\u5b58\u8d85\u65f6\uff0c\u6e05\u695aBMOB\u4e00\u4e2a\u7f13\u5b58\u6570\u636e");
                }
            }
        };
        // The config data goes along with the entry into AdCacheManager.
        AdCacheManager.cacheAd(cachedAd, adData);
    }
}
