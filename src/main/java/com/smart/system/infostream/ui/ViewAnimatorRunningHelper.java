/*
 * Runs a ViewAnimator only while three conditions hold: start has been requested, the view is
 * attached to a window, and the view is VISIBLE. Each request and each attach or detach event
 * recomputes this and starts or cancels the animator only when the result changes. A visibility
 * change alone fires no event here, so it takes effect on the next call.
 */
package com.smart.system.infostream.ui;

import android.view.View;

/**
 * View动画运行辅助工具
 */
public class ViewAnimatorRunningHelper implements View.OnAttachStateChangeListener {
    private final ViewAnimator mAnimator;
    private final View mView;
    private boolean mIsRunning = false;
    private boolean mIsStarted = false;

    public ViewAnimatorRunningHelper(View view, ViewAnimator animator) {
        mView = view;
        mAnimator = animator;
        view.addOnAttachStateChangeListener(this);
    }

    private void updateRunning() {
        boolean shouldRun = mIsStarted
                && mView.isAttachedToWindow()
                && mView.getVisibility() == View.VISIBLE;
        if (mIsRunning != shouldRun) {
            mIsRunning = shouldRun;
            if (shouldRun) {
                mAnimator.start();
            } else {
                mAnimator.cancel();
            }
        }
    }

    public void cancel() {
        mIsStarted = false;
        updateRunning();
    }

    public void start() {
        mIsStarted = true;
        updateRunning();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        updateRunning();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        updateRunning();
    }
}
