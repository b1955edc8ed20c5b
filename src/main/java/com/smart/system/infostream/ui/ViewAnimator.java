/*
 * Wraps an Animator and records whether start was last called, so isStarted reports the caller's
 * request rather than querying the Animator. cancel clears the flag before cancelling.
 */
package com.smart.system.infostream.ui;

import android.animation.Animator;

/**
 * View动画管理器
 *
 */
public class ViewAnimator {
    private final Animator mAnimator;
    private boolean mIsStarted = false;

    public ViewAnimator(Animator animator) {
        mAnimator = animator;
    }

    public void cancel() {
        mIsStarted = false;
        mAnimator.cancel();
    }

    public void start() {
        mIsStarted = true;
        mAnimator.start();
    }

    public boolean isStarted() {
        return mIsStarted;
    }
}
