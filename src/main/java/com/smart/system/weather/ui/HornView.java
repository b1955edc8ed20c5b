/*
 * Pulses the image's alpha between 1 and 0.3, 500 ms each way, looping until stopped. The animator
 * is made on the first start and reused after that. stopAnimation cancels it and sets alpha back
 * to 1, because cancelling leaves the view at whatever alpha it had reached.
 */
package com.smart.system.weather.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/** The speaker icon of the read-aloud button; it pulses while the weather is read. */
public class HornView extends AppCompatImageView {
    private ObjectAnimator animator;

    public HornView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f);
            animator.setDuration(500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        // Runs even when the animation never started, so it also works as an alpha reset.
        setAlpha(1f);
    }

    public boolean isAnimating() {
        // False before the first start and after a cancel.
        return animator != null && animator.isRunning();
    }
}
