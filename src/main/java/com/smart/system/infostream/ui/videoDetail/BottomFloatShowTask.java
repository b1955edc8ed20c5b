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

    BottomFloatShowTask(CustomDetailActivity customDetailActivity, int[] iArr, ViewGroup viewGroup, View
            .OnLayoutChangeListener[] onLayoutChangeListenerArr) {
        this.activity = customDetailActivity;
        heights = iArr;
        container = viewGroup;
        layoutListeners = onLayoutChangeListenerArr;
    }

    @Override
    public void run() {
        Logger.debug(activity.logTag, "addViewBottomFloatAd  withStartAction ty:" + heights[0]);
        container.removeOnLayoutChangeListener(layoutListeners[0]);
        ViewPropertyAnimator duration = container.animate().translationY(0.0f).setInterpolator(new
                AccelerateDecelerateInterpolator()).setDuration(500L);
        duration.withEndAction(activity.launchParams.isFloatAdAutoHideAndShow() ?
                null :
                new BottomFloatRestoreTask(this)).start();
    }
}
