/*
 * Inflates the read-full-text button layout into itself and bounces its arrow with an endlessly
 * repeating animator. The animator only runs while the view is attached and itself VISIBLE. Each
 * attach, detach, window-visibility and setVisibility hook calls updateRunning, which starts or
 * cancels the animation only when that condition flips.
 */
package com.smart.system.infostream.ui.imgTxtDetail;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.log.Logger;

import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.infostream.databinding.SmartInfoReadFullTextBtnViewBinding;

public class ReadFullTextBtnView extends LinearLayout {
    private boolean running = false;
    private final SmartInfoReadFullTextBtnViewBinding binding;
    private final ValueAnimator arrowAnimator;

    public ReadFullTextBtnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = SmartInfoReadFullTextBtnViewBinding.inflate(LayoutInflater.from(context), this);

        // 4dp in pixels, e.g. 12 px at density 3, giving keyframes -12, 0, -12 so the arrow rises
        // above its rest spot and drops back.
        int translationY = ScreenUtils.dp2px(context, 4);
        // 箭头上下跳动
        arrowAnimator = ObjectAnimator.ofFloat(binding.arrow, "translationY", -translationY, 0, -translationY);
        // Start and end keyframes are equal, so restarting each 780 ms cycle causes no visible
        // jump.
        arrowAnimator.setRepeatMode(ValueAnimator.RESTART);
        arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arrowAnimator.setDuration(780);
    }

    public void updateRunning() {
        // Checks only this view's own visibility flag and attachment, not the window or parent
        // visibility.
        boolean running = isAttachedToWindow() && getVisibility() == View.VISIBLE;
        Logger.debugFormat("ReadMoreView", "updateRunning running:%s", running);
        // Acting only on a change keeps repeated calls from restarting the animation from its
        // first frame.
        if (this.running != running) {
            this.running = running;
            if (running) {
                arrowAnimator.start();
            } else {
                arrowAnimator.cancel();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateRunning();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateRunning();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateRunning();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
