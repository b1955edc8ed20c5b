/*
 * Shows a minors-mode prompt as an overlay view added to a container supplied by the caller, not
 * as a separate window. The panel sits at the bottom of the overlay and slides in, either at once
 * or after three seconds. Every way out, whether a touch outside the panel or a tap on one of four
 * controls, removes the overlay and reports a numeric choice. A shared flag lets only the first of
 * these through.
 */
package com.smart.app.jijia.xin.todayBigLook.minors;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.app.jijia.xin.todayBigLook.databinding.TblDialogMinorsModeSetBinding;
import com.smart.app.jijia.xin.todayBigLook.ui.BaseHostDialog;
import com.smart.system.commonlib.ScreenUtils;

import util.ValueHolder;

public class MinorsModeDialog {

    /** Receives 1 start, 2 got it, 3 do not prompt, 4 touch outside, 5 close. */
    public interface DialogChoiceListener {
        /**
         * Called at most once for each shown dialog, with one of the codes listed above, after the
         * overlay has been removed.
         */
        void onClick(int action);
    }

    /**
     * huge adds the do-not-prompt button and animDelay defers the panel's appearance. container
     * must be non-null, because it both hosts the overlay and posts the delayed reveal.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void showDialog(@NonNull Activity activity, boolean huge,
                                  @Nullable DialogChoiceListener choiceListener, ViewGroup container,
                                  boolean animDelay) {
        TblDialogMinorsModeSetBinding binding = TblDialogMinorsModeSetBinding.inflate(LayoutInflater.from(activity));

        ScreenUtils.setGradientDrawable(binding.btnGet, 25, Color.WHITE, 1, Color.BLACK);

        if (huge) {
            ScreenUtils.setGradientDrawable(binding.btnNotPrompt, 25, Color.WHITE, 1, Color.BLACK);
            binding.btnNotPrompt.setVisibility(View.VISIBLE);
        } else {
            binding.btnNotPrompt.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the panel to the bottom of its parent and replaces the layout params it was
        // inflated with. These are RelativeLayout params, so the rule applies only inside a
        // RelativeLayout parent.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        binding.panel.setLayoutParams(layoutParams);

        if (animDelay) {
            // The overlay is added to the container right away below, so during the 3000 ms wait
            // it already catches outside touches even though the panel is not yet visible.
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.panel.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in);
                    binding.rootView.setAnimation(animation);
                }
            }, 3000);
        } else {
            binding.panel.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in);
            binding.rootView.setAnimation(animation);
        }

        container.addView(binding.rootView);

        // Ensures only the first choice is handled
        final ValueHolder<Boolean> handled = new ValueHolder<>(false);

        // Only touches that no child consumes reach this listener. The panel has its own click
        // listener, so taps inside the panel never arrive here, and this reports 4 only for
        // touches outside the panel. Returning false leaves the event unconsumed.
        binding.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!handled.get()) {
                    handled.set(true);
                    container.removeView(binding.rootView);

                    if (choiceListener != null) {
                        choiceListener.onClick(4);
                    }
                }
                return false;
            }
        });

        // The empty listener makes the panel clickable, so it consumes its own touches and keeps
        // them from counting as outside touches.
        binding.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Each control follows the same steps: check and set handled, remove the overlay, then
        // report its code (2 here).
        binding.btnGet.setOnClickListener(new BaseHostDialog() {
            @Override
            public void onViewClick(View v) {
                if (!handled.get()) {
                    handled.set(true);
                    container.removeView(binding.rootView);

                    if (choiceListener != null) {
                        choiceListener.onClick(2);
                    }
                }
            }
        });

        binding.tvStartMinorsMode.setOnClickListener(new BaseHostDialog() {
            @Override
            public void onViewClick(View v) {
                if (!handled.get()) {
                    handled.set(true);
                    container.removeView(binding.rootView);

                    if (choiceListener != null) {
                        choiceListener.onClick(1);
                    }
                }
            }
        });

        binding.btnNotPrompt.setOnClickListener(new BaseHostDialog() {
            @Override
            public void onViewClick(View v) {
                if (!handled.get()) {
                    handled.set(true);
                    container.removeView(binding.rootView);

                    if (choiceListener != null) {
                        choiceListener.onClick(3);
                    }
                }
            }
        });

        // Close reports 5. After any earlier choice this tap does nothing, because handled is
        // already true.
        binding.btnClose.setOnClickListener(new BaseHostDialog() {
            @Override
            public void onViewClick(View v) {
                if (!handled.get()) {
                    handled.set(true);
                    container.removeView(binding.rootView);

                    if (choiceListener != null) {
                        choiceListener.onClick(5);
                    }
                }
            }
        });
    }
}
