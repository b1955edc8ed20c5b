/*
 * Preloads draw ads for one ad id as a chain of single-ad requests, tracked with a busy flag and a
 * cancel flag. ensurePreloaded works out how many ads are missing to reach two and starts preload
 * with order equal to that count. Each load or error callback calls preload again with order minus
 * one until order reaches 1 or the helper is canceled. Loaded ads are added to preloadAdViews,
 * each wrapped in its own DrawAdObject.
 */
package com.smart.system.infostream.sdks.douyin;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.smart.system.commonlib.ScreenUtils;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.config.AdConfigData;
import com.smart.system.commonlib.CollectionUtils;

import app.douyin.DrawAdObject;
import app.log.Logger;

import util.AdStyleUtils;
import util.MainHandler;

import java.util.ArrayList;
import java.util.List;

public class DyFeedDrawAdHelper {
    private final List<DrawAdObject> cacheDrawAds = new ArrayList<>();
    private final List<DrawAdObject> preloadAdViews = new ArrayList<>();
    private Activity activity;
    private String adId;
    /**
     * True from the first request of a chain until its last callback. It blocks only the start of
     * a new chain, not the chained calls.
     */
    private boolean isRequestingAd = false;
    /**
     * Set by destroy; stops the chain at the next callback but does not cancel a request already
     * in flight.
     */
    private boolean canceled = false;
    final String logTag = "DyFeedDrawAdHelper-" + Integer.toHexString(hashCode());

    public DyFeedDrawAdHelper(Activity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
    }


    /**
     * 数据不足2条，就补充
     */
    public void ensurePreloaded() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the main handler so the count and preload run on the main thread, as
                // preload's annotation requires. With no preloaded ads this gives preload(2, 2);
                // with one ad it gives preload(1, 1); with two or more it does nothing.
                int loadNum = 2 - preloadAdViews.size();
                if (loadNum > 0) {
                    preload(loadNum, loadNum);
                }
            }
        });
    }

    @MainThread
    void preload(final int loadCount, final int order) {
        Logger.debugFormat(logTag, "preload adId[%s], loadCount[%d], order[%d], mIsRequestingAd[%s]",
                adId, loadCount, order, isRequestingAd);
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        // The first call of a chain has loadCount equal to order, so a new chain is refused while
        // one is running. Chained calls have a smaller order and pass. For example, preload(2,2)
        // requests, then its callback calls preload(2,1), which passes because 2 differs from 1.
        if (loadCount == order && isRequestingAd) {
            // 已经在请求
            return;
        }
        // With an empty ad id the method returned above without setting this flag, so no chain is
        // left marked busy.
        isRequestingAd = true;

        int adWidth = AdStyleUtils.getAdWidth(activity, ScreenUtils.getScreenWidth(activity));
        int adHeight = 0;
        // A fresh object per request, captured by this listener, so onAdClick reaches the object
        // of the ad that was clicked.
        final DrawAdObject drawAd = new DrawAdObject();
        com.smart.system.infostream.InfoStreamAdLoader.getInstance().loadAd(activity,
                "DrawAd", adId, 1, new JJAdManager.DrawAdEventListener() {
                    @Override
                    public void onAdLoaded(List<AdBaseView> adViews, List<AdBaseData> adDatas) {
                        AdBaseView adBaseView = CollectionUtils.getOrNull(adViews, 0);
                        if (Logger.isEnabled()) {
                            Logger.debugFormat(logTag, "preload.onAdLoaded loadCount[%d], order[%d] %s", loadCount, order, adBaseView);
                        }
                        if (adBaseView != null) {
                            drawAd.setAdView(adBaseView);
                            preloadAdViews.add(drawAd);
                        }
                        // An error continues the chain the same way, so one failed request still
                        // lets the remaining requests run. The flag is cleared only on the last
                        // link or after cancellation.
                        if (order > 1 && !canceled) {
                            preload(loadCount, order - 1);
                        } else {
                            isRequestingAd = false;
                        }
                    }

                    @Override
                    public void onError(String s, String s1) {
                        Logger.debugFormat(logTag, "preload.onError loadCount[%d], order[%d] s:%s, s1:%s", loadCount, order, s, s1);
                        if (order > 1 && !canceled) {
                            preload(loadCount, order - 1);
                        } else {
                            isRequestingAd = false;
                        }
                    }

                    @Override
                    public void onAdClick() {
                        Logger.debugFormat(logTag, "preload.onAdClick loadCount[%d], order[%d]", loadCount, order);
                        drawAd.onClick();
                    }

                    @Override
                    public void onADExposure() {
                    }

                    @Override
                    public void preLoadedAd(boolean b, AdConfigData adConfigData, String s, String s1) {
                    }
                }, new AdPosition.Builder().setWidth(adWidth).setHeight(adHeight).build());
    }


    /**
     * Besides stopping the chain, releases the ad id's resources through JJAdManager for the given
     * activity; the preloaded list is left as is.
     */
    public void destroy(Activity activity) {
        canceled = true;
        if (!TextUtils.isEmpty(adId)) {
            JJAdManager.getInstance().onDestroy(CollectionUtils.toList(new String[]{adId}), activity);
        }
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    public String toString() {
        return logTag + "{" +
                "mCacheDrawAdObjects=" + cacheDrawAds +
                ", mPreloadAdViews=" + preloadAdViews +
                ", mActivity=" + activity +
                ", mDouYinDrawAdId='" + adId + '\'' +
                ", mIsRequestingAd=" + isRequestingAd +
                ", mCanceled=" + canceled +
                '}';
    }
}
