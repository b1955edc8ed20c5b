/*
 * Runs one banner ad group as a ParallelRequestTask and supplies its hooks for starting a request,
 * caching a result and reporting the outcome. Each config gets its own GroupAdEventListener from
 * createCacheListener, and startRequest hands that listener to the ad source. The listener's
 * callbacks forward ad events to the caller's listener unless isTaskInterrupted marks the config
 * as stale, and load results go to handleSuccess or handleFail. cacheAd keeps a view together with
 * its config, and onTaskFinished drops both. notifyResult and notifyCallback pass either the
 * cached view or the fresh outcome to the listeners.
 */
package com.smart.system.advertisement.strategy;

import android.content.Context;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;

/**
 * BANNER 的分组广告。
 */
public class GroupBannerAdTask extends ParallelRequestTask<AdBaseView> {
    /**
     * External listener. It receives the delivered ad and the group's failure.
     */
    private JJAdManager.AdEventListener adEventListener;   // 外部传入，监听广告事件
    /**
     * Cached view paired with curCacheData; cacheAd sets it, onTaskFinished clears it, and
     * notifyResult delivers it when useCache is true.
     */
    private AdBaseView cachedAdView;                            // 缓存的广告 View

    private String logTag = "GroupBannerAdTask";    // log 标记
    protected String adType;

    /**
     * Banner 分组广告任务
     *
     * @param context        上下文
     * @param scene          广告场景
     * @param groupId        分组 id
     * @param eventListener  广告监听
     * @param adPosition     广告位定义
     */
    public GroupBannerAdTask(Context context, String scene, String groupId, JJAdManager.AdEventListener eventListener, AdPosition adPosition) {
        this.context = context;
        this.scene = scene;
        this.positionKey = groupId;
        this.adEventListener = eventListener;
        this.adPosition = adPosition;

        this.adType = "banner";
        // getLogTag returns the field itself here, so the tag stays "GroupBannerAdTask" unless a
        // subclass overrides getLogTag.
        this.logTag = getLogTag();
    }

    @Override
    protected AdRequestListener createCacheListener(AdConfigData adConfigData) {
        // A new listener per config lets later callbacks test that config with isTaskInterrupted;
        // the caller's listener is shared by all of these listeners.
        GroupAdEventListener groupAdEventListener = new GroupAdEventListener(adConfigData, adEventListener);
        AdDebugLog.logDebug(logTag, "groupAdEventListener= " + groupAdEventListener);
        return groupAdEventListener;
    }

    @Override
    protected void onTaskFinished() {
        AdDebugLog.logDebug(logTag, "removeRequestCache ->");
        // Clearing both makes isCacheEmpty return true.
        curCacheData = null;
        cachedAdView = null;
    }

    @Override
    protected void startRequest(BaseAdManager adSource, AdConfigData rspAdConf, AdRequestListener listener) {
        AdDebugLog.logDebug(logTag, "requestAd -> adData= " + rspAdConf + " this= " + this.hashCode());
        // A listener built by createCacheListener is a GroupAdEventListener and passes this cast;
        // any listener that is not a BannerAdEventListener throws ClassCastException.
        adSource.loadInterstitialAd(context, scene, rspAdConf, (JJAdManager.BannerAdEventListener) listener, adPosition);
    }

    @Override
    protected void notifyCallback(AdRequestListener adEventListener, boolean useCache, AdConfigData adConfig) {
        AdDebugLog.logDebug(logTag, "requestFail -> mCacheAdBaseView= " + cachedAdView);
        AdDebugLog.logDebug(logTag, "returnFail -> li= " + adEventListener + ", isCache= " + useCache);

        // With a cache in use, the failure goes to the external listener's onError. Otherwise it
        // goes to the passed listener; a GroupAdEventListener then reports it with a null config
        // and, unless the task is interrupted, calls handleFail.
        if (useCache) {  // 使用缓存

            if (this.adEventListener != null) {
                this.adEventListener.onError();
            }

        } else {   // 未使用缓存

            if (adEventListener instanceof JJAdManager.BannerAdEventListener) {
                JJAdManager.BannerAdEventListener bannerAdEventListener = (JJAdManager.BannerAdEventListener) adEventListener;
                bannerAdEventListener.onAdFailed(null, "0", "failed");
            }
        }
    }

    @Override
    protected void notifyResult(AdRequestListener adEventListener, AdBaseView adBaseView, boolean useCache, AdConfigData adConfigData) {
        AdDebugLog.logDebug(logTag, "requestSuccess -> mCacheAdBaseView= " + cachedAdView);
        AdDebugLog.logDebug(logTag, "returnSuccess -> li= " + adEventListener + ", isCache= " + useCache);

        // With a cache in use, the stored cachedAdView is delivered and the adBaseView argument is
        // ignored; in both cases the view goes to the external listener, not to the passed one.
        if (useCache) { // 使用缓存

            if (this.adEventListener != null) {
                this.adEventListener.onAdLoaded(cachedAdView);
            }

        } else {   // 未使用缓存

            // adEventListener is this task's own GroupAdEventListener, so the ad goes to the
            // caller's listener.
            if (this.adEventListener != null) {
                this.adEventListener.onAdLoaded(adBaseView);
            }
        }
    }

    @Override
    protected void cacheAd(AdConfigData requestAdData, AdBaseView adBaseView) {
        AdDebugLog.logDebug(logTag, "addRequestCache ->");
        this.curCacheData = requestAdData;
        this.cachedAdView = adBaseView;
    }

    @Override
    protected boolean isCacheEmpty() {
        // Empty only when both halves are cleared; a config stored without a view, or a view
        // without a config, still counts as cached.
        return curCacheData == null && cachedAdView == null;
    }

    /**
     * 广告事件监听
     */
    private class GroupAdEventListener implements JJAdManager.BannerAdEventListener {
        /**
         * The config this listener was created for; the interruption checks, handleFail and
         * handleSuccess use it, not the config a callback passes in.
         */
        private AdConfigData adData;
        private JJAdManager.AdEventListener listener;

        public GroupAdEventListener(AdConfigData adData, JJAdManager.AdEventListener li) {
            this.adData = adData;
            this.listener = li;
        }

        @Override
        public void onAdFailed(AdConfigData adData, String errorCode, String errorMsg) {

            AdDebugLog.logDebug(logTag, String.format("onError -> mTaskOver= %b, adData= %s", taskOver, this.adData));
            // Reported with the callback's own config before the stale check, so a failure from an
            // outdated request is still counted.
            reportAdEvent(adData, scene, false, errorCode, errorMsg, false, "unsave_cache");

            // 事件是过时的，丢弃此分支
            if (isTaskInterrupted(this.adData)) {
                AdDebugLog.logDebug(logTag, "onError -> interrupted");
                return;
            }
            handleFail(this.adData, listener);
            AdDebugLog.logDebug(logTag, "onError end ->");
        }

        @Override
        public void onADDismissed() {
            AdDebugLog.logDebug(logTag, "onADDismissed ->");

            // 事件是过时的，丢弃此分支
            if (isTaskInterrupted(this.adData)) {
                AdDebugLog.logDebug(logTag, "onADDismissed -> interrupted");
                return;
            }

            if (listener != null) {
                listener.onADDismissed();
            }
        }

        @Override
        public void onADExposure(String id) {
            AdDebugLog.logDebug(logTag, "onADExposure ->");

            // Same stale check as the other callbacks: events for a config the task no longer
            // follows are dropped.
            if (isTaskInterrupted(this.adData)) {
                AdDebugLog.logDebug(logTag, "onADExposure -> interrupted");
                return;
            }

            if (listener != null) {
                listener.onADExposure(id);
            }

            // The global exposure total rises only for exposures that are not stale, and the new
            // total goes to the manager's callback when one is registered.
            JJAdManager.getInstance().autoincreamentTotalExposureCount();
            if (JJAdManager.getInstance().getCallBack() != null) {
                JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
            }
        }

        @Override
        public void onAdClick() {
            AdDebugLog.logDebug(logTag, "onAdClick ->");

            if (isTaskInterrupted(this.adData)) {
                AdDebugLog.logDebug(logTag, "onAdClick -> interrupted");
                return;
            }

            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdClose() {
            AdDebugLog.logDebug(logTag, "onAdClose ->");

            if (isTaskInterrupted(this.adData)) {
                AdDebugLog.logDebug(logTag, "onAdClose -> interrupted");
                return;
            }

            if (listener != null) {
                listener.onAdClose();
            }
        }

        @Override
        public void onAdLoaded(AdBaseView v) {
            AdDebugLog.logDebug(logTag, String.format("onAdLoaded -> mTaskOver= %b, adData= %s", taskOver, this.adData));

            // Reports only when the view carries a config; handleSuccess runs in every case, even
            // for a null view, and this callback has no isTaskInterrupted check.
            if (v != null && v.getmAdConfigData() != null) {
                reportAdEvent(v.getmAdConfigData(), scene, true, "0", "success", v.getUseCache(), "unsave_cache");
            }

            handleSuccess(v, adData, listener);
            AdDebugLog.logDebug(logTag, "onAdLoaded end");
        }

        @Override
        public void preLoadedAd(boolean isPreLoaded, AdConfigData adConfigData, String errorCode, String errorMsg) {
            // Only a failed preload is acted on, and it is handled as a request failure; a
            // successful preload is ignored here.
            if (!isPreLoaded) {
                handleFail(adData, listener);
            }
        }
    }

    /**
     * A subclass may override this to change the tag taken in the constructor.
     */
    protected String getLogTag() {
        return logTag;
    }
}
