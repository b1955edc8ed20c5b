/*
 * Runs one group of feed ad sources one after another and hands the first usable result to the
 * client. onAdsLoaded orders the group's requests by a weight score and, under price-first rule 2,
 * may move the highest-priced source to the first or second slot. loadCachedAd starts each
 * request, from cache or from the network, and every request reports to the one shared
 * MixAdRequestListener. Results are moved to the main thread, stripped of items with sensitive
 * titles or descriptions, then delivered while noAdFailed() holds, or marked unused and saved
 * otherwise. Each outcome updates the request through setAdState codes, then either calls
 * requestNextRound or ends the group through onRequestFailed.
 */
package com.smart.system.advertisement.strategy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdCacheManager;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.common.preference.MixExposurePreference;
import com.smart.system.advertisement.config.AdUtils;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;
import com.smart.system.advertisement.stats.AdEventReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 瀑布流混合请求信息流广告
 */
public class GroupFeedAdSerialMixTask extends AdGroupStrategy {
    /**
     * Single listener shared by every request of this group, created in the constructor. All
     * partner callbacks for the group go through this one instance.
     */
    private MixAdRequestListener mixListener;

    /**
     * Bound to the main looper. handleMessage has no body, so the handler is used only to post
     * Runnables from onAdsLoaded.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {

        }
    };

    /**
     * Constructor for a client that wants ads delivered; isUseAcbh is passed as false. The tag
     * holds the group key and hash code so that log lines from concurrent groups can be told
     * apart.
     */
    public GroupFeedAdSerialMixTask(Context context, String sceneId, String groupKey, int groupIndex,
                                    boolean isUseCache, JJAdManager.ADUnifiedListener listener, AdPosition adPosition) {
        super(context, sceneId, groupKey, groupIndex, isUseCache, adPosition, false, "feed");
        tag = "GroupFeedAdSerialMixTask" + "-" + groupKey + "-" + Integer.toHexString(hashCode());
        mixListener = new MixAdRequestListener(listener);
    }

    /**
     * Constructor for preloading: results reach the client only as a boolean through
     * PreLoadAdEventListener.preLoadedAd.
     */
    public GroupFeedAdSerialMixTask(Context context, String sceneId, String groupKey, int groupIndex,
                                    boolean isUseCache, JJAdManager.PreLoadAdEventListener listener, AdPosition adPosition,
                                    boolean isUseAcbh) {
        super(context, sceneId, groupKey, groupIndex, isUseCache, adPosition, isUseAcbh, "feed");
        tag = "GroupFeedAdSerialMixTask" + "-" + groupKey + "-" + Integer.toHexString(hashCode());
        mixListener = new MixAdRequestListener(listener);
    }

    /**
     * Flags the shared listener as stopped, then reports a null result to whichever client
     * listener it holds. failedReason is only passed in.
     */
    @Override
    public void failGroup(String failedReason) {
        AdDebugLog.logDebug(tag, "整个分组广告请求结束，失败->");
        if (mixListener != null) {
            mixListener.setStopped(true);
            mixListener.notifyGroupFailed();
        }
    }

    /**
     * requestTime is stamped before dispatch, on both branches. On the cache branch the listener
     * is attached to the request itself instead of being passed to the manager call.
     */
    @Override
    public void loadCachedAd(Context context, String sceneId, AdRequest adRequest, BaseAdManager manager) {
        AdDebugLog.logDebug(tag, "当前正在请求广告数量->" + adRequest.getAdConfig().partnerName);
        adRequest.requestTime = System.currentTimeMillis();
        if (isUseCache()) {
            //直接使用缓存
            adRequest.setFeedAdEventListener(mixListener);
            manager.preLoadFeedAd(context, adRequest, groupIndex);
        } else {
            //不使用缓存，请求广告
            manager.loadFeedAd(context, sceneId, adRequest, groupIndex, isUseCache(), mixListener, position);
        }
    }

    /**
     * Has no body; in this class every request is dispatched through loadCachedAd.
     */
    @Override
    public void loadAd(Context context, String sceneId, AdRequest adRequest, BaseAdManager manager) {

    }

    /**
     * No condition in this strategy holds back the next request.
     */
    @Override
    public boolean canRequestNext() {
        return true;
    }

    /**
     * Holds exactly one of two client listeners, depending on which constructor ran; the other
     * stays null. Each callback checks which one is set.
     */
    private class MixAdRequestListener implements JJAdManager.FeedAdEventListener {
        private JJAdManager.ADUnifiedListener unifiedListener;
        private JJAdManager.PreLoadAdEventListener preLoadListener;
        /**
         * Set to true by failGroup once the whole group has failed.
         */
        private boolean stopped = false;

        public void setStopped(boolean stopped) {
            this.stopped = stopped;
        }

        public MixAdRequestListener(JJAdManager.ADUnifiedListener adListener) {
            unifiedListener = adListener;
        }

        public MixAdRequestListener(JJAdManager.PreLoadAdEventListener preLoadListener) {
            this.preLoadListener = preLoadListener;
        }

        //请求结果切到主线程处理
        @Override
        public void onAdsLoaded(final List<AdBaseView> adViews, final List<AdBaseData> adDatas,
                                final AdRequest adRequest, final String partnerCode, final String partnerMsg, final int type) {
            // On the main thread the result is handled inline; on any other thread it is posted to
            // mainHandler. Either way handleRequestResult and the state changes it makes run on
            // the main thread.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                handleRequestResult(adViews, adDatas, adRequest, partnerCode, partnerMsg, type);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleRequestResult(adViews, adDatas, adRequest, partnerCode, partnerMsg, type);
                    }
                });
            }

        }

        /**
         * Forwarded only to a unified listener; a preload listener has no removeView to call.
         */
        @Override
        public void removeView(AdBaseView adView) {
            if (unifiedListener != null) {
                unifiedListener.removeView(adView);
            }
            AdDebugLog.logDebug(tag, "removeView end ->");
        }

        /**
         * Cache-branch result. Success is reported with template type "unknown" because no views
         * or data are passed here.
         */
        @Override
        public void onPreLoaded(boolean isSuccess, final AdRequest adRequest, final String partnerCode,
                                final String partnerMsg, final int type) {
            AdDebugLog.logDebug(tag, "preLoadSuccess ->" + isSuccess);
            if (isSuccess) {
                reportAdStats(adRequest.getAdConfig(), sceneId, isSuccess, partnerCode, partnerMsg, false, "unsave_cache", "unknown");

                // While noAdFailed() holds, the preload client gets true and the request's state
                // is set. Otherwise the result is marked unused through resetShowedState.
                if (noAdFailed()) {
                    if (preLoadListener != null) {
                        // Maps the result type to a state: 4 gives 7, 2 gives 5, 0 gives 3. Any
                        // other type leaves the state as it is.
                        if (type == 4) {
                            setAdState(adRequest, 7);
                        } else if (type == 2) {
                            setAdState(adRequest, 5);
                        } else if (type == 0) {
                            setAdState(adRequest, 3);
                        }
                        preLoadListener.preLoadedAd(isSuccess);
                        onAdSuccess(adRequest.getAdConfig(), adRequest.statsId, adRequest.statsExtra);
                    } else {
                        // With no preload listener, nothing can take the ad, and
                        // notifyListenerNull ends the group.
                        notifyListenerNull(null, null, adRequest);
                    }
                } else {
                    resetShowedState(null, null, adRequest, type);
                }
            } else {
                // Failures of type 1 are not reported as stats; handleAdFailure still decides
                // whether to move on or end the group.
                if (type != 1) {
                    reportAdStats(adRequest.getAdConfig(), sceneId, isSuccess, partnerCode, partnerMsg, false, "unsave_cache", "unknown");
                }
                AdDebugLog.logDebug(tag, "混存一家广告失败");
                handleAdFailure(adRequest, type);
            }
        }

        /**
         * The client sees failure as a success callback with null arguments. A preload listener is
         * told false because the group failed.
         */
        public void notifyGroupFailed() {
            AdDebugLog.logDebug(tag, "整组广告请求结束，且失败");
            if (unifiedListener != null) {
                if (unifiedListener instanceof JJAdManager.ADNativeUnifiedListener) {
                    AdDebugLog.logDebug(tag, "整组广告请求结束，且失败....回调给客户端。。loadAdSuccess(null,null)");
                    ((JJAdManager.ADNativeUnifiedListener) unifiedListener).loadAdSuccess(null, null);
                } else {
                    AdDebugLog.logDebug(tag, "整组广告请求结束，且失败....回调给客户端。loadAdSuccess(null)");
                    unifiedListener.loadAdSuccess(null);
                }
            }
            // Both listeners are checked on their own, although each constructor sets only one of
            // them.
            if (preLoadListener != null) {
                preLoadListener.preLoadedAd(false);
            }
        }

        //处理请求结果
        private void handleRequestResult(final List<AdBaseView> adViews, final List<AdBaseData> adDatas,
                                         final AdRequest adRequest, final String partnerCode, final String partnerMsg, final int type) {
            // Runs only on the main thread, reached through onAdsLoaded.
            AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告结束。...adRequestResult" + type + "...." + adRequest);
            //过滤敏感词
            List<AdBaseData> filterList = new ArrayList<>();
            String errorMsg = null;
            String filterType = "";
            // For each item the title is checked first, and the description only if the title
            // passes. Only items that pass both checks go into filterList. errorMsg and filterType
            // are overwritten for each item, so after the loop they describe the last item
            // checked.
            if (adDatas != null && adDatas.size() > 0) {
                for (AdBaseData adData : adDatas) {
                    errorMsg = AdUtils.filterSensitiveWords(adData.getTitle());
                    if (!TextUtils.isEmpty(errorMsg)) {
                        filterType = "adTitle";
                    } else {
                        errorMsg = AdUtils.filterSensitiveWords(adData.getDesc());
                        if (!TextUtils.isEmpty(errorMsg)) {
                            filterType = "adDescription";
                        } else {
                            filterList.add(adData);
                        }
                    }
                }
            }
            // templateType is "both" when views and filtered data are both present, "templateAd"
            // for views only, "selfRenderingAd" for data only, and "unknown" for neither. Example:
            // views empty and data present gives viewType "unknown", so the nested ternary yields
            // "selfRenderingAd".
            String viewType = isViewResultValid(adViews) ? "templateAd" : "unknown";
            //广告资源类型
            String templateType = !isDataResultValid(filterList) ? viewType : viewType.equals("unknown") ? "selfRenderingAd" : "both";
            // Failure branch: no views, and every data item was empty or filtered out. A
            // sensitive-word block is reported with code -102 and takes precedence over the
            // partner's own code. Results of type 1 are neither reported nor counted in
            // MixExposurePreference.
            if (!isViewResultValid(adViews) && !isDataResultValid(filterList)) {
                AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告失败。。adRequestResult" + type);
                // 返回所有广告为空，失败。
                if (!TextUtils.isEmpty(errorMsg)) {
                    AdDebugLog.logDebug(tag, "请求一个广告失败 被过滤");
                    AdEventReporter.reportSensitiveWords(context, groupKey, adRequest.getAdConfig(), sceneId, errorMsg, filterType);
                    reportAdStats(adRequest.getAdConfig(), sceneId, false, "-102", "blocking sensitiveWord", false, "unsave_cache", templateType);
                } else if (type != 1) {
                    reportAdStats(adRequest.getAdConfig(), sceneId, false, partnerCode, partnerMsg, false, "unsave_cache", templateType);
                }
                if (type != 1) {
                    //混存一家广告失败，加一
                    MixExposurePreference.getInstance(context.getApplicationContext()).increaseAdMixCount(
                            adRequest.getAdConfig().adId, adRequest.getAdConfig().partnerPosId);
                }
                // handleAdFailure chooses between the next source and ending the group.
                handleAdFailure(adRequest, type);
            } else if (GroupFeedAdSerialMixTask.this.noAdFailed()) {
                //保存广告
                AdCacheManager.getInstance().updateShowIntervals(GroupFeedAdSerialMixTask.this.ads, adRequest);
                // First result while noAdFailed() holds: show intervals are updated for the
                // group's ads before delivery. A native listener takes both lists, while a plain
                // unified listener can only take views.
                if (unifiedListener != null) {
                    if (unifiedListener instanceof JJAdManager.ADNativeUnifiedListener) {
                        notifyNativeSuccess(adViews, adRequest, partnerCode, partnerMsg,
                                type, filterList, unifiedListener, templateType);
                    } else {
                        notifyUnifiedSuccess(adViews, filterList, adRequest, partnerCode, partnerMsg, type, templateType);
                    }
                } else {
                    //listener 为空
                    if (isDataResultValid(filterList)) {
                        // With no client listener the result is reported as saved but unused.
                        // useCache is read from the first data item if there is one, otherwise
                        // from the first view.
                        reportAdStats(adRequest.getAdConfig(), sceneId, true, partnerCode, "listener is null success_nouse",
                                filterList.get(0).useCache, "save_cache", templateType);
                    } else if (isViewResultValid(adViews)) {
                        reportAdStats(adRequest.getAdConfig(), sceneId, true, partnerCode, "listener is null success_nouse",
                                adViews.get(0).getUseCache(), "save_cache", templateType);
                    }
                    notifyListenerNull(adViews, filterList, adRequest);
                }
                // Rule 2 is the same price-first value that onAdsLoaded checks. After delivery it
                // starts preloadAds for the group.
                if (adRequest.getAdConfig().getCachePriorityRule() == 2) {
                    GroupFeedAdSerialMixTask.this.preloadAds();
                }
            } else {
                // Reached when noAdFailed() is false: the result is reported as saved but unused,
                // and its items are marked not shown so they stay available.
                AdDebugLog.logDebug(tag, "MIXgroup。。。已经有广告给客户端，此时只需要更新广告的状态告知广告未使用保存到缓存");
                if (isDataResultValid(filterList)) {
                    reportAdStats(adRequest.getAdConfig(), sceneId, true, partnerCode, "success_nouse",
                            filterList.get(0).useCache, "save_cache", templateType);
                } else if (isViewResultValid(adViews)) {
                    reportAdStats(adRequest.getAdConfig(), sceneId, true, partnerCode, "success_nouse",
                            adViews.get(0).getUseCache(), "save_cache", templateType);
                }
                resetShowedState(adViews, filterList, adRequest, type);
            }
        }

        //直出广告返回并统计
        private void notifyNativeSuccess(final List<AdBaseView> adViews, final AdRequest adRequest,
                                         final String partnerCode, final String partnerMsg,
                                         final int type, final List<AdBaseData> filterList,
                                         final JJAdManager.ADUnifiedListener listener, String templateType) {
            // Order matters: the mix count, stats, onAdSuccess and the state are all updated
            // before loadAdSuccess runs client code. Stats prefer the data list's useCache over
            // the first view's.
            AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告返回给客户端。。adRequestResult" + type);
            //混存一家广告成功,广告源成功数量加一
            MixExposurePreference.getInstance(context.getApplicationContext()).increaseAdMixCount(
                    adRequest.getAdConfig().adId, adRequest.getAdConfig().partnerPosId);
            if (isDataResultValid(filterList)) {
                reportAdStats(adRequest.getAdConfig(), sceneId, true, partnerCode, partnerMsg, filterList.get(0).useCache,
                        "unsave_cache", templateType);
            } else if (isViewResultValid(adViews)) {
                reportAdStats(adRequest.getAdConfig(), sceneId, true, partnerCode, partnerMsg,
                        adViews.get(0).getUseCache(), "unsave_cache", templateType);
            }
            GroupFeedAdSerialMixTask.this.onAdSuccess(adRequest.getAdConfig(), adRequest.statsId, adRequest.statsExtra);
            JJAdManager.ADNativeUnifiedListener adListener = (JJAdManager.ADNativeUnifiedListener) listener;
            // Same type-to-state mapping as in onPreLoaded: 4 gives 7, 2 gives 5, 0 gives 3.
            if (type == 4) {
                GroupFeedAdSerialMixTask.this.setAdState(adRequest, 7);
            } else if (type == 2) {
                GroupFeedAdSerialMixTask.this.setAdState(adRequest, 5);
            } else if (type == 0) {
                GroupFeedAdSerialMixTask.this.setAdState(adRequest, 3);
            }
            adListener.loadAdSuccess(filterList, adViews);
        }

        //模版广告返回并统计
        private void notifyUnifiedSuccess(final List<AdBaseView> adViews, final List<AdBaseData> filterList,
                                          final AdRequest adRequest, final String partnerCode,
                                          final String partnerMsg, final int type, String templateType) {
            //模板广告返回给客户端
            if (isViewResultValid(adViews)) {
                // Only views can reach a plain unified listener, so this branch requires a
                // non-empty view list.
                AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告返回给客户端。。adRequestResult" + type);
                //混存一家广告成功,广告源成功数量加一
                MixExposurePreference.getInstance(context.getApplicationContext()).increaseAdMixCount(
                        adRequest.getAdConfig().adId, adRequest.getAdConfig().partnerPosId);
                reportAdStats(adRequest.getAdConfig(), sceneId, true, partnerCode, partnerMsg,
                        adViews.get(0).getUseCache(), "unsave_cache", templateType);
                //关键统计点
                GroupFeedAdSerialMixTask.this.onAdSuccess(adRequest.getAdConfig(), adRequest.statsId, adRequest.statsExtra);
                if (type == 4) {
                    GroupFeedAdSerialMixTask.this.setAdState(adRequest, 7);
                } else if (type == 2) {
                    GroupFeedAdSerialMixTask.this.setAdState(adRequest, 5);
                } else if (type == 0) {
                    GroupFeedAdSerialMixTask.this.setAdState(adRequest, 3);
                }
                // Uses the unifiedListener field; handleRequestResult has already checked it for
                // null.
                unifiedListener.loadAdSuccess(adViews);
            } else {
                // A data-only result cannot be delivered to a plain unified listener. It is saved
                // as unused and then handled like a failure.
                AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告非模版无法给客户端。。adRequestResult" + type);
                if (isDataResultValid(filterList)) {
                    reportAdStats(adRequest.getAdConfig(), sceneId, true, partnerCode, "return AdData have not interface success no use",
                            filterList.get(0).useCache, "save_cache", templateType);
                }
                resetShowedState(adViews, filterList, adRequest, type);
                // The last source ends the group with state 10, and only in this case is the mix
                // count increased. Otherwise the next round starts only if hasLoadedAd() is false.
                // If that is true, the group waits for the requests still pending.
                if (GroupFeedAdSerialMixTask.this.isLastAd(adRequest)) {
                    //当前是最后一个广告，直接标记为失败
                    AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告非模版无法给客户端。" +
                            "当前是最后一个广告结束整个请求。adRequestResult" + type);
                    MixExposurePreference.getInstance(context.getApplicationContext()).increaseAdMixCount(
                            adRequest.getAdConfig().adId, adRequest.getAdConfig().partnerPosId);
                    setAdState(adRequest, 10);
                    GroupFeedAdSerialMixTask.this.onRequestFailed("no ad View return custom");
                } else if (!GroupFeedAdSerialMixTask.this.hasLoadedAd()) {
                    AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告非模版无法给客户端。当前不是最后一个且没有正在请求的广告，" +
                            "继续请求下一个广告。adRequestResult" + type);
                    GroupFeedAdSerialMixTask.this.requestNextRound("current ad failed");
                }
            }
        }

        //监听为空，无法返回客户端
        private void notifyListenerNull(List<AdBaseView> adViews, List<AdBaseData> filterList, final AdRequest adRequest) {
            // Clears the shown flag on every item from both lists; null lists are skipped.
            AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告监听未null，无法返回客户端");
            if (adViews != null) {
                for (AdBaseView adView : adViews) {
                    adView.setShowedOnScreen(false);
                }
            }
            if (filterList != null) {
                for (AdBaseData adData : filterList) {
                    adData.setShowedOnScreen(false);
                }
            }
            // The group is ended only while noAdFailed() holds; otherwise the request is left
            // unchanged.
            if (GroupFeedAdSerialMixTask.this.noAdFailed()) {
                AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告监听未null，无法返回客户端，结束整个组请求");
                GroupFeedAdSerialMixTask.this.setAdState(adRequest, 10);
                GroupFeedAdSerialMixTask.this.onRequestFailed("listener is null");
            }
        }

        /**
         * While noAdFailed() holds, type 6 or the last source ends the group with state 10.
         * Otherwise the state is set and the next round starts only when hasLoadedAd() is false.
         * When noAdFailed() is false, only the state is updated and the client is not called.
         */
        private void handleAdFailure(AdRequest adRequest, int type) {
            if (noAdFailed()) {
                if (type != 6 && !isLastAd(adRequest)) {
                    AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告失败。。可以请求下一条广告。adRequestResult" + type);
                    // Type 3 and all other types give 4, type 1 gives 2, and type 5 gives 9. Type
                    // 6 was sent to the outer else, so the else here sets 9 only for type 5.
                    if (type != 5 && type != 6) {
                        if (type == 3) {
                            setAdState(adRequest, 4);
                        } else if (type == 1) {
                            setAdState(adRequest, 2);
                        } else {
                            setAdState(adRequest, 4);
                        }
                    } else {
                        setAdState(adRequest, 9);
                    }
                    if (!hasLoadedAd()) {
                        AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告失败。无正在请求广告。可以请求下一条广告。adRequestResult" + type);
                        GroupFeedAdSerialMixTask.this.requestNextRound("current ad failed");
                    }
                } else {
                    AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告失败。当前因为activity销毁" +
                            "或者是最后一条广告所以结束整组请求。adRequestResult" + type);
                    setAdState(adRequest, 10);
                    GroupFeedAdSerialMixTask.this.onRequestFailed("activity is destory or isLastRequestAd is no ad");
                }
            } else {
                AdDebugLog.logDebug(tag, "MIXgroup。。。请求一个广告失败。已经有广告给客户端，此状态不需要给客户端。adRequestResult" + type);
                // Here type 3 gives 4, type 1 gives 2, types 5 and 6 give 9, and any other type
                // leaves the state as it is.
                if (type != 5 && type != 6) {
                    if (type == 3) {
                        setAdState(adRequest, 4);
                    } else if (type == 1) {
                        setAdState(adRequest, 2);
                    }
                } else {
                    setAdState(adRequest, 9);
                }
            }
        }
    }

    /**
     * Valid means non-null and non-empty; the size is logged only when valid.
     */
    private boolean isViewResultValid(List<AdBaseView> views) {
        boolean result = views != null && !views.isEmpty();
        if (result) {
            AdDebugLog.logDebug(tag, "checkResult ad size= " + views.size());
        }
        return result;
    }


    /**
     * Same rule as isViewResultValid, applied to the data list.
     */
    private boolean isDataResultValid(List<AdBaseData> datas) {
        boolean result = datas != null && !datas.isEmpty();
        if (result) {
            AdDebugLog.logDebug(tag, "checkDataResult ad size= " + datas.size());
        }
        return result;
    }

    /**
     * 更新广告的状态并重置广告的展示状态
     *
     * @param views   模板广告
     * @param results 直出广告
     * @param adRequest 广告
     * @param type    请求结果类型
     */
    private void resetShowedState(List<AdBaseView> views, List<AdBaseData> results, AdRequest adRequest, int type) {
        // Maps type 4 to 8, 2 to 6 and 0 to 11; any other type leaves the state as it is. Null
        // lists are skipped.
        if (type == 4) {
            setAdState(adRequest, 8);
        } else if (type == 2) {
            setAdState(adRequest, 6);
        } else if (type == 0) {
            setAdState(adRequest, 11);
        }
        if (views != null) {
            for (AdBaseView view : views) {
                view.setShowedOnScreen(false);
            }
        }
        if (results != null) {
            for (AdBaseData data : results) {
                data.setShowedOnScreen(false);
            }
        }
    }

    /**
     * Matches by partnerPosId, not by reference, and returns the first match or -1. A null
     * partnerPosId on a list item throws NullPointerException from equals.
     */
    private int indexOfAd(List<AdRequest> list, AdRequest ad) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAdConfig().partnerPosId.equals(ad.getAdConfig().partnerPosId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sorts the caller's list in place, then may move one entry. An empty list throws
     * IndexOutOfBoundsException at list.get(0).
     */
    @Override
    public void onAdsLoaded(List<AdRequest> list) {
        Collections.sort(list, new Comparator<AdRequest>() {
            @Override
            public int compare(AdRequest request1, AdRequest request2) {
                // The log string is built only when tracing is enabled, since it repeats the whole
                // score calculation.
                if (AdDebugLog.isTraceEnabled()) {
                    AdDebugLog.logDebug(tag, "ascSort.." + request1.getAdConfig().getPartnerType() + request1.getAdConfig().partnerName + request1.getAdConfig().partnerPosId + request1.getAdConfig().getmAdWeight() * Math.pow(request1.getAdConfig().getmAdMod(), request1.weightExponent) + "o2=" + request2.getAdConfig().getPartnerType() + request2.getAdConfig().partnerName + request2.getAdConfig().partnerPosId + request2.getAdConfig().getmAdWeight() * Math.pow(request2.getAdConfig().getmAdMod(), request2.weightExponent));
                }
                // Sorts in descending order of weight * mod^weightExponent, so the highest score
                // is requested first. Example: weight 10, mod 0.5, exponent 2 gives 2.5, which
                // ranks below weight 3, mod 1, exponent 5 (score 3). Equal scores return 0.
                return Double.compare(request2.getAdConfig().getmAdWeight() * Math.pow(request2.getAdConfig().getmAdMod(), request2.weightExponent),
                        request1.getAdConfig().getmAdWeight() * Math.pow(request1.getAdConfig().getmAdMod(), request1.weightExponent));
            }
        });

        // The price-first rule is read only from the request ranked first after sorting.
        AdRequest firstAd = list.get(0);
        //如果是价格优先，那么价格最高的拿到第一个
        if (firstAd.getAdConfig().getCachePriorityRule() == 2) {
            AdDebugLog.logDebug(tag, "价格优先开关开..." + firstAd.getAdConfig().adId);
            // 表示开关打开的情况下需要根据价格排值
            AdRequest item = AdCacheManager.getInstance().pickHighestPriceAd(list);
            // A null result from pickHighestPriceAd keeps the pure weight order.
            if (item != null) {
                AdDebugLog.logDebug(tag, "获取到价格最高的广告..." + item.getAdConfig().adId + "...pId=" + item.getAdConfig().partnerPosId);
                //能取到价格最高的广告，那么只在第一个第二个的位置取值赋值
                int idx = indexOfAd(list, item);
                // Example, with sorted order [A,B,C,D] and highest price D at index 3. If A is not
                // D and has no valid cache, D moves to index 1, giving [A,D,B,C]. Otherwise D
                // moves to the front, giving [D,A,B,C]. An index of -1 moves nothing, since it
                // fails both checks.
                if (!firstAd.getAdConfig().partnerPosId.equals(item.getAdConfig().partnerPosId) && !AdCacheManager.getInstance().hasValidCache(firstAd.getAdConfig())) {
                    AdDebugLog.logDebug(tag, "价格最高的广告不是第一个排序广告，且第一个排序广告里没有缓存，则将最高价格光放到第二个");
                    if (idx > 1) {
                        list.add(1, list.remove(idx));
                    }
                } else {
                    AdDebugLog.logDebug(tag, "价格最高价格光放到第1个");
                    if (idx > 0) {
                        list.add(0, list.remove(idx));
                    }
                }
            } else {
                //表示没有获取到价格最高的广告继续使用权重排序
                AdDebugLog.logDebug(tag, "没有获取到价格最高的广告继续使用权重排序...." + firstAd.getAdConfig().adId);
            }
        }
    }
}
