/*
 * Per-activity ad helper for feed layouts, shared by every page of that activity through
 * DouYinSDKManager.buildFeedLayoutAdHelper. mPageIds counts the pages that use it, and the manager
 * destroys it once the last page id is removed. mIsResumed, set by onResumed and onPaused, decides
 * whether the manager may take a draw ad from it. Ad preloading and teardown are delegated to the
 * wrapped DyFeedDrawAdHelper.
 */
package com.smart.system.infostream.sdks.douyin;

import android.app.Activity;

import com.smart.system.infostream.common.debug.DebugLogUtil;

import java.util.ArrayList;
import java.util.List;

public class DyFeedLayoutAdHelper {
    final String TAG;
    private final DyFeedDrawAdHelper mDyFeedDrawAdHelper;
    private final Activity mActivity;
    /**
     * Distinct ids of the pages currently using this helper.
     */
    private List<String> mPageIds = new ArrayList<>();
    /**
     * False until the first onResumed, so a freshly built helper is never used as an ad source.
     */
    private boolean mIsResumed = false;

    public DyFeedLayoutAdHelper(Activity activity) {
        TAG = "DouYinFeedLayoutAdHelper-" + Integer.toHexString(hashCode()) + "-Activity-" + activity;
        // Takes the manager's current ad id, which is null before initSdk; initSdk updates it
        // later through setDouYinDrawAdId.
        mDyFeedDrawAdHelper = new DyFeedDrawAdHelper(activity, DouYinSDKManager.getInstance().getDouYinDrawAdId());
        mActivity = activity;
    }

    /**
     * A duplicate id is ignored, so building the helper again for the same page counts that page
     * once.
     */
    public void addPageId(String pageId) {
        if (!mPageIds.contains(pageId)) {
            mPageIds.add(pageId);
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    public DyFeedDrawAdHelper getDyFeedDrawAdHelper() {
        return mDyFeedDrawAdHelper;
    }

    public boolean hasPageIds() {
        return !mPageIds.isEmpty();
    }

    public boolean isResumed() {
        return mIsResumed;
    }

    public void onCreated() {
        mDyFeedDrawAdHelper.ensurePreloaded();
    }

    public void onDestroyed() {
        DebugLogUtil.d(TAG, "onDestroyed");
        mDyFeedDrawAdHelper.destroy(mActivity);
    }

    public void onPaused() {
        DebugLogUtil.d(TAG, "onPaused");
        mIsResumed = false;
    }

    public void onResumed() {
        DebugLogUtil.d(TAG, "onResumed");
        mIsResumed = true;
    }

    public void onStarted() {

    }

    public void onStopped() {

    }

    /**
     * Does the same as onCreated: asks the draw ad helper to make sure an ad is preloaded.
     */
    public void preloadIfNeed() {
        DebugLogUtil.d(TAG, "preloadIfNeed");
        mDyFeedDrawAdHelper.ensurePreloaded();
    }

    /**
     * Removing an id that is not present leaves the list unchanged.
     */
    public void removePageId(String pageId) {
        mPageIds.remove(pageId);
    }

    public void setDouYinDrawAdId(String douYinDrawAdId) {
        DebugLogUtil.d(TAG, "setDouYinDrawAdId %s", douYinDrawAdId);
        mDyFeedDrawAdHelper.setAdId(douYinDrawAdId);
    }

    @Override
    public String toString() {
        return "DyFeedLayoutAdHelper{" +
                "TAG='" + TAG + '\'' +
                ", mDyFeedDrawAdHelper=" + mDyFeedDrawAdHelper +
                ", mActivity=" + mActivity +
                ", mPageIds=" + mPageIds +
                ", mIsResumed=" + mIsResumed +
                '}';
    }
}
