/*
 * Links a feed activity's lifecycle to a DyFeedDrawAdHelper and registers itself with
 * DouYinSDKManager, where it is preferred over layout helpers as the source of host draw ads.
 * Construction and onResumed register it, onStopped and onDestroyed clear the registration, and
 * onCreated starts preloading.
 */
package com.smart.system.infostream.sdks.douyin;

import android.app.Activity;

import com.smart.system.infostream.common.debug.DebugLogUtil;

public class DyFeedActivityAdHelper {

    private final String TAG;
    private Activity mActivity;
    private DyFeedDrawAdHelper mDyFeedDrawAdHelper;

    public DyFeedActivityAdHelper(Activity activity) {
        TAG = "DouYinFeedActivityAdHelper-" + Integer.toHexString(hashCode()) + "-Activity-" + activity;
        mActivity = activity;
        // The ad id is null if initSdk has not run yet; initSdk later pushes it through
        // setDouYinDrawAdId.
        mDyFeedDrawAdHelper = new DyFeedDrawAdHelper(activity, DouYinSDKManager.getInstance().getDouYinDrawAdId());
        DouYinSDKManager.getInstance().setHomeFeedActivityImpl(this);
    }

    public DyFeedDrawAdHelper getDyFeedDrawAdHelper() {
        return mDyFeedDrawAdHelper;
    }

    public void onCreated() {
        DebugLogUtil.d(TAG, "onCreated");
        mDyFeedDrawAdHelper.ensurePreloaded();
    }

    /**
     * Clearing the registration first stops the manager from offering ads from the helper that is
     * then destroyed.
     */
    public void onDestroyed() {
        DebugLogUtil.d(TAG, "onDestroyed");
        DouYinSDKManager.getInstance().setHomeFeedActivityImpl(null);
        mDyFeedDrawAdHelper.destroy(mActivity);
    }

    public void onPaused() {
        DebugLogUtil.d(TAG, "onPaused");
    }

    public void onResumed() {
        DebugLogUtil.d(TAG, "onResumed");
        DouYinSDKManager.getInstance().setHomeFeedActivityImpl(this);
    }

    public void onStarted() {

    }

    /**
     * While stopped, the manager falls back to the front layout helper for host ads.
     */
    public void onStopped() {
        DebugLogUtil.d(TAG, "onStopped");
        DouYinSDKManager.getInstance().setHomeFeedActivityImpl(null);
    }

    public void setDouYinDrawAdId(String douYinDrawAdId) {
        mDyFeedDrawAdHelper.setAdId(douYinDrawAdId);
    }
}
