/*
 * Wraps a partner SDK's ad view in a FrameLayout. Alongside it, the view carries the partner ad
 * object, the ad source config, the originating request, and the show, cache, price and timing
 * values that the stats read. Loaders fill these through the setters after a load. The app adds
 * the view to its layout and later calls onDestroy, which empties the frame and detaches it. The
 * show-reason and cache-state defaults are the same strings AdRequest starts with.
 */
package com.smart.system.advertisement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.smart.system.advertisement.config.AdConfigData;

import java.util.ArrayList;
import java.util.List;

/**
 * A ready ad view handed to the app (express, banner, interstitial or draw): a FrameLayout that holds the
 * partner SDK's view, keeps the partner ad object (T), the ad source's config and the show/cache state
 * that the stats report.
 */
public class AdBaseView<T> extends FrameLayout {

    /** What the app hears from a feed ad view: removed (dislike/close), clicked, exposed. */
    public interface FeedViewOperateListener {
        /**
         * The only method an implementer must write. Click and exposure have empty defaults, so a
         * listener that only cares about removal needs just this one method.
         */
        void onRemoveView();

        default void onAdClick() {
        }

        default void onADExposure() {
        }
    }

    /**
     * These are public and also exposed through getters and setters, so both routes read and write
     * the same value.
     */
    public AdConfigData mAdConfigData;
    public AdRequest mAdConfig;
    public String mFromId;
    public boolean isUploadService = false;
    public View view;

    /**
     * The partner SDK's own ad object, typed by T. Neither onDestroy nor
     * destoryViewAddScreenFailed clears it, so it stays reachable as long as this view is.
     */
    private T partnerAd;
    private String netType = "";
    private boolean exceptionAd;
    private boolean useCache;
    /**
     * Starts true, so a view counts as shown unless a loader calls setShowedOnScreen(false).
     */
    private boolean showedOnScreen = true;
    private FeedViewOperateListener feedViewOperateListener;
    /**
     * Stays 0.0 until setAdShowEcpm is called.
     */
    private double adShowEcpm;
    /**
     * Same default strings as AdRequest.showReason and AdRequest.cacheState, so an unset value
     * reads the same in both places.
     */
    private String showReason = "unknow";
    private String adCahcheState = "no cache";
    /**
     * Plain millisecond-style longs that read 0 until their setter runs.
     */
    private long re_group_ad_time;
    private long ad_exp_time;
    private long ad_click_time;
    /**
     * Starts as an empty list rather than null, so it can be iterated without a null check unless
     * setAdCacheDataList is given null.
     */
    private List<AdRequest.AdCacheData> adCacheDataList = new ArrayList<>();

    public AdBaseView(Context context) {
        super(context);
    }

    public AdBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public T getPartnerAd() { return partnerAd; }
    public void setPartnerAd(T partnerAd) { this.partnerAd = partnerAd; }
    public String getNetType() { return netType; }
    public void setNetType(String netType) { this.netType = netType; }
    public boolean isExceptionAd() { return exceptionAd; }
    public void setExceptionAd(boolean exceptionAd) { this.exceptionAd = exceptionAd; }
    public boolean getUseCache() { return useCache; }
    public void setUseCache(boolean useCache) { this.useCache = useCache; }
    public boolean isShowedOnScreen() { return showedOnScreen; }
    public void setShowedOnScreen(boolean showed) { this.showedOnScreen = showed; }
    public AdConfigData getmAdConfigData() { return mAdConfigData; }
    public void setAdConfigData(AdConfigData data) { this.mAdConfigData = data; }
    public String getFromId() { return mFromId; }
    public void setFromId(String fromId) { this.mFromId = fromId; }
    public double getAdShowEcpm() { return adShowEcpm; }
    public void setAdShowEcpm(double ecpm) { this.adShowEcpm = ecpm; }
    public String getShowReason() { return showReason; }
    public void setShowReason(String reason) { this.showReason = reason; }
    public String getAdCahcheState() { return adCahcheState; }
    public void setAdCahcheState(String state) { this.adCahcheState = state; }
    public long getRe_group_ad_time() { return re_group_ad_time; }
    public void setRe_group_ad_time(long time) { this.re_group_ad_time = time; }
    public long getAd_exp_time() { return ad_exp_time; }
    public void setAd_exp_time(long time) { this.ad_exp_time = time; }
    public long getAd_click_time() { return ad_click_time; }
    public void setAd_click_time(long time) { this.ad_click_time = time; }
    /**
     * Returns the live list, not a copy, so a caller that adds to it changes what this view
     * reports.
     */
    public List<AdRequest.AdCacheData> getAdCacheDataList() { return adCacheDataList; }
    public void setAdCacheDataList(List<AdRequest.AdCacheData> list) { this.adCacheDataList = list; }
    public FeedViewOperateListener getFeedViewOperateListener() { return feedViewOperateListener; }
    public void setFeedViewOperateListener(FeedViewOperateListener listener) { this.feedViewOperateListener = listener; }

    /**
     * Goes straight to View.setOnClickListener, so it replaces any click listener set on this
     * frame before.
     */
    public void setOnMyClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * Detaches any view from its parent. A null view, a view with no parent, or a parent that is
     * not a ViewGroup is left alone.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /** The view could not be added to the screen: take it off its parent, keeping the partner ad. */
    public void destoryViewAddScreenFailed() {
        // Only detaches the frame; its children and the partner ad stay, so the same view can be
        // added to another parent.
        removeFromParent(this);
    }

    public void onDestroy() {
        // Empties the frame of the partner view, then detaches the frame itself. partnerAd is not
        // cleared.
        removeAllViews();
        removeFromParent(this);
    }

    /**
     * Does nothing at this level, so calling it or onResume on a plain AdBaseView has no effect.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
