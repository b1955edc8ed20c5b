/*
 * Slides the bottom float ad container up to its resting position once the container's layout has
 * stopped changing. The heights and layoutListeners arrays are filled in by
 * CustomDetailActivity.addViewBottomFloatAd, which posts this task and keeps posting it again as
 * layout changes.
 */
package com.smart.system.infostream.ui.videoDetail;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.log.Logger;

class BottomFloatShowTask implements Runnable {
    final CustomDetailActivity activity;
    final int[] heights;
    final ViewGroup container;
    final View.OnLayoutChangeListener[] layoutListeners;

    BottomFloatShowTask(CustomDetailActivity activity, int[] heights, ViewGroup container, View
            .OnLayoutChangeListener[] layoutListeners) {
        this.activity = activity;
        this.heights = heights;
        this.container = container;
        this.layoutListeners = layoutListeners;
    }

    @Override
    public void run() {
        Logger.debug(activity.logTag, "addViewBottomFloatAd  withStartAction ty:" + heights[0]);
        // The one-shot layout listener is removed first. Otherwise a later layout could push the
        // container back down and post this task again while it is animating.
        container.removeOnLayoutChangeListener(layoutListeners[0]);
        ViewPropertyAnimator animator = container.animate().translationY(0.0f).setInterpolator(new
                AccelerateDecelerateInterpolator()).setDuration(500L);
        // When the ad auto-hides and shows with scrolling, no end action is set, so the list's
        // bottom margin is never tied to the ad's height.
        animator.withEndAction(activity.launchParams.isFloatAdAutoHideAndShow() ?
                null :
                new BottomFloatRestoreTask(this)).start();
    }
}
