package com.smart.system.infostream.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

/**
 * The thin loading bar under a page's title: while a page of results loads it runs up to a point
 * (e.g. 80% in 2 s) and waits there; when the page arrives it fills up and goes.
 */
public class PageProgressBar extends ProgressBar {

    private ValueAnimator animator;

    public PageProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        setVisibility(GONE);
    }

    /** Runs without a known progress. */
    public void start() {
        cancelAnimation();
        setIndeterminate(true);
        setVisibility(VISIBLE);
    }

    /** Runs from 0 to {@code toProgress} (of 100) in {@code durationMs}, slowing down, and waits there. */
    public void start(long durationMs, int toProgress) {
        cancelAnimation();
        setIndeterminate(false);
        setProgress(0);
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofInt(0, toProgress);
        animator.setDuration(durationMs);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> setProgress((Integer) a.getAnimatedValue()));
        animator.start();
    }

    public void complete() {
        complete(300, true);
    }

    /** Fills up, then after {@code hideDelayMs} goes (when {@code hide}). */
    public void complete(long hideDelayMs, boolean hide) {
        cancelAnimation();
        setIndeterminate(false);
        setProgress(100);
        if (hide) {
            postDelayed(() -> setVisibility(GONE), hideDelayMs);
        }
    }

    public void stop() {
        stop(true);
    }

    /** Stops where it is (the page failed); {@code hide} takes it away at once. */
    public void stop(boolean hide) {
        cancelAnimation();
        if (hide) {
            setVisibility(GONE);
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
