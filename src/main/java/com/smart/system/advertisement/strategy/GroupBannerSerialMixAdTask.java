/*
 * A banner ad group strategy that tries one ad config at a time and passes every ad event back to
 * the caller through a single relay. onAdsLoaded orders the candidate requests by a decayed
 * weight. loadCachedAd either preloads a banner or loads through the manager while counting mixed
 * exposures. When one ad fails, or a preload is not ready, the relay asks for the next round.
 * failGroup reports a failure of the whole group through the same relay, to whichever listener the
 * constructor wrapped.
 */
package com.smart.system.advertisement.strategy;

import android.content.Context;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.AdRequest;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.common.preference.MixExposurePreference;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.manager.BaseAdManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupBannerSerialMixAdTask extends AdGroupStrategy {
    /**
     * Every request this task builds uses this one relay, so all manager callbacks for the group
     * come back through the same object.
     */
    private AdEventRelay listener;

    public GroupBannerSerialMixAdTask(Context applicationContext, String mSceneId, String scene, JJAdManager.AdEventListener listener, AdPosition position) {
        super(applicationContext, mSceneId, scene, 1, false, position, false, "banner");
        // Adding the identity hash to the scene keeps the logs of two tasks for the same scene
        // apart.
        tag = "GroupBannerSerialMixAdTask-" + scene + "-" + Integer.toHexString(this.hashCode());
        this.listener = new AdEventRelay(listener);
    }

    public GroupBannerSerialMixAdTask(Context applicationContext, String mSceneId, String scene, JJAdManager.PreLoadAdEventListener listener, AdPosition position, boolean justCache) {
        // Unlike the other constructor, this one passes justCache through to the base instead of
        // fixing it to false.
        super(applicationContext, mSceneId, scene, 1, false, position, justCache, "banner");
        tag = "GroupBannerSerialMixAdTask-" + scene + "-" + Integer.toHexString(this.hashCode());
        this.listener = new AdEventRelay(listener);
    }

    /**
     * Left empty on purpose; this class issues its requests only from loadCachedAd.
     */
    @Override
    public void loadAd(Context context, String scene, AdRequest entry, BaseAdManager manager) {

    }

    @Override
    public void loadCachedAd(final Context context, final String scene, final AdRequest entry, BaseAdManager manager) {
        AdDebugLog.logDebug(tag, "singleRequest->" + entry.getAdConfigData().partnerName);
        // The request is rebuilt from the entry's config instead of reusing the entry, so that the
        // current scene, this task's position and the relay replace whatever the entry held.
        AdRequest request = new AdRequest.AdRequestBuilder().setAdConfigData(entry.getAdConfigData()).setScene(scene).setAdPosition(position).setListener(listener).build();
        // In cache mode the manager preloads a banner for the request built above, which carries
        // this task's relay.
        if (isUseCache()) {
            manager.preLoadBannerAd(context, request, 1);
        } else {
            // The mix counter is keyed by the config's adId and partnerPosId and is raised before
            // the load starts, so a failed load still counts. It uses the task's own context
            // field, not the context parameter.
            MixExposurePreference.getInstance(this.context.getApplicationContext()).increaseAdMixCount(entry.getAdConfigData().adId, entry.getAdConfigData().partnerPosId);
            // This path passes the relay and the config straight to the manager rather than the
            // built request.
            manager.loadInterstitialAd(this.context, sceneId, entry.getAdConfigData(), listener, position);
        }
    }

    @Override
    public void failGroup(String scene) {
        AdDebugLog.logDebug(tag, "整个分组广告请求结束，失败->");
        if (listener != null) {
            // The relay decides which of its wrapped listeners hears about the failure.
            listener.notifyGroupFailed();
        }
    }

    @Override
    public boolean canRequestNext() {
        // From this strategy's side another request is never blocked.
        return true;
    }

    /**
     * Sorts requests by weight * mod^count, highest first.
     */
    @Override
    public void onAdsLoaded(List<AdRequest> requests) {
        // The sort mutates the caller's list in place, so the caller sees the new order after this
        // returns.
        Collections.sort(requests, new Comparator<AdRequest>() {
            @Override
            public int compare(AdRequest o1, AdRequest o2) {
                // The logging, and the extra pow calls it needs, run only when trace output is on.
                if (AdDebugLog.isTraceEnabled()) {
                    AdDebugLog.logDebug(tag, "ascSort。。01" + o1.getAdConfigData().getmAdWeight() + "count" + o1.count + "mod=" + o1.getAdConfigData().getmAdMod());
                    AdDebugLog.logDebug(tag, "ascSort。02。" + o2.getAdConfigData().getmAdWeight() + "count" + o2.count + "mod=" + o2.getAdConfigData().getmAdMod());
                    AdDebugLog.logDebug(tag, "ascSort。01。" + java.lang.Math.pow(o1.getAdConfigData().getmAdMod(), o1.count));
                    AdDebugLog.logDebug(tag, "ascSort。02。" + java.lang.Math.pow(o2.getAdConfigData().getmAdMod(), o2.count));
                    AdDebugLog.logDebug(tag, "ascSort.." + o1.getAdConfigData().partnerName + o1.getAdConfigData().getmAdWeight() * java.lang.Math.pow(o1.getAdConfigData().getmAdMod(), o1.count) + "o2=" + o2.getAdConfigData().partnerName + o2.getAdConfigData().getmAdWeight() * java.lang.Math.pow(o2.getAdConfigData().getmAdMod(), o2.count));
                }
                // Higher scores sort first and ties return 0. Example: weight 10,
                // mod 0.5, count 2 scores 2.5, while weight 4, mod 0.9, count 0 scores 4 and sorts
                // first.
                return Double.compare(o2.getAdConfigData().getmAdWeight() * java.lang.Math.pow(o2.getAdConfigData().getmAdMod(), o2.count), o1.getAdConfigData().getmAdWeight() * java.lang.Math.pow(o1.getAdConfigData().getmAdMod(), o1.count));
            }
        });
    }


    /**
     * Only one of the two wrapped listeners is ever set, because each constructor fills just one.
     * That is why every callback checks for null before forwarding.
     */
    private class AdEventRelay implements JJAdManager.BannerAdEventListener {

        private JJAdManager.AdEventListener adListener;
        private JJAdManager.PreLoadAdEventListener preLoadListener;

        public AdEventRelay(JJAdManager.AdEventListener listener) {
            this.adListener = listener;
        }

        public AdEventRelay(JJAdManager.PreLoadAdEventListener listener) {
            this.preLoadListener = listener;
        }

        /**
         * A plain listener hears onError. A preload listener is told preLoadedAd(false) because
         * the group failed.
         */
        public void notifyGroupFailed() {
            AdDebugLog.logDebug(tag, "整组广告请求结束，且失败");
            if (adListener != null) {
                adListener.onError();
            }//如果是预加载
            if (preLoadListener != null) {
                preLoadListener.preLoadedAd(false);
            }
        }

        @Override
        public void onADDismissed() {
            AdDebugLog.logDebug(tag, "onADDismissed ->");
            if (adListener != null) {
                adListener.onADDismissed();
            }

        }

        /**
         * Besides forwarding, each exposure raises the global exposure total and reports the new
         * total to the manager's callback, if one is set, even when there is no display listener.
         */
        @Override
        public void onADExposure(String id) {
            AdDebugLog.logDebug(tag, "onADExposure ->");
            if (adListener != null) {
                adListener.onADExposure(id);
            }

            JJAdManager.getInstance().autoincreamentTotalExposureCount();
            if (JJAdManager.getInstance().getCallBack() != null) {
                JJAdManager.getInstance().getCallBack().adTotalExposuredCount(JJAdManager.getInstance().getTotalExposureCount());
            }
        }

        @Override
        public void onAdClick() {
            AdDebugLog.logDebug(tag, "onAdClick ->");
            if (adListener != null) {
                adListener.onAdClick();
            }

        }

        @Override
        public void onAdClose() {
            AdDebugLog.logDebug(tag, "onAdClose ->");
            if (adListener != null) {
                adListener.onAdClose();
            }
        }

        @Override
        public void onAdLoaded(AdBaseView view) {
            AdDebugLog.logDebug(tag, "请求一个广告返回");
            if (view != null && view.getmAdConfigData() != null)
                reportAdStatsDefault(view.getmAdConfigData(), sceneId, true, "0", "success", view.getUseCache(), "unsave_cache");
            if (view != null) {
                // With a preload listener, adListener is null, so a loaded view is neither handed
                // on nor passed to onAdSuccess here.
                if (adListener != null) {
                    AdDebugLog.logDebug(tag, "展示请求成功的广告");
                    if (view.getmAdConfigData() != null)
                        onAdSuccess(view.getmAdConfigData(), "", "");
                    adListener.onAdLoaded(view);
                }
            } else {
                requestNextRound("current ad failed");
            }
        }

        @Override
        public void onAdFailed(AdConfigData data, String errCode, String msg) {
            AdDebugLog.logDebug(tag, "请求一个广告失败");
            reportAdStatsDefault(data, sceneId, false, errCode, msg, false, "unsave_cache");
            requestNextRound("current ad failed");
        }

        @Override
        public void preLoadedAd(boolean ready, AdConfigData data, String errCode, String msg) {
            AdDebugLog.logDebug(tag, "preLoadSuccess ->" + ready);
            reportAdStatsDefault(data, sceneId, ready, errCode, msg, false, "unsave_cache");
            // A ready result stops the chain by calling onAdSuccess.
            if (ready) {
                if (preLoadListener != null) {
                    preLoadListener.preLoadedAd(ready);
                }
                onAdSuccess(data, "", "");
            } else {//当前预加载的广告展示为false后需要之后继续预加载直到预加载成功为止
                requestNextRound("current ad failed");
            }

        }

    }
}
