/*
 * A draggable floating view with a body and a minimize button. Tapping minimize fades the content
 * to half opacity and slides half of it past the edge it is docked on, with dragging turned off.
 * Tapping the body while minimized brings it back; tapping it in normal state passes the tap to
 * the content click listener. The state changes only from 1 or 4, and goes through 5 until the
 * animation ends, so taps during the animation are ignored.
 */
package com.smart.system.fontscale;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import databinding.OverlayFontBinding;

public class OverlayFontView extends DraggableFrameLayout implements View.OnClickListener {

    private View.OnClickListener contentClickListener;

    /** 1 正常；4 最小化；5 动画中不处理点击等事件*/
    private int minimizeState = 1;

    private OverlayFontBinding binding;
    public OverlayFontView(@NonNull Context context) {
        super(context);
        binding = OverlayFontBinding.inflate(LayoutInflater.from(context), this);
        // One single-click listener wrapping this view serves both children; onClick tells them
        // apart by the view passed in.
        OnSingleClickListener onSingleClickListener = new OnSingleClickListener(this);
        binding.minimizeView.setOnClickListener(onSingleClickListener);
        binding.bodyView.setOnClickListener(onSingleClickListener);
    }


    /**
     * Runs when the restore animation ends, returning the state to normal and turning dragging
     * back on.
     */
    private void restoreState() {
        minimizeState = 1;
        setDraggable(true);
    }

    /**
     * Sets state 5 before animating so body taps are ignored until the end action sets the final
     * state; dragging is turned off only when minimizing.
     */
    private void setMinimized(boolean minimize, boolean anim) {
        FontScaleLogger.logf(logTag, "setMinimize state[%d] -> %s", minimizeState, minimize);
        if (minimize) {
            if (minimizeState == 1) {
                minimizeState = 5;
                setDraggable(false);
                animateMinimize(true, anim, () -> {
                    markMinimized();
                });
            }
        } else {
            if (minimizeState == 4) {
                minimizeState = 5;
                animateMinimize(false, anim, () -> {
                    restoreState();
                });
            }
        }
    }


    private void animateMinimize(boolean minimize, boolean anim, Runnable callback) {
        FontScaleLogger.logf(logTag, "startMinimizeAnim minimize[%s], anim[%s]", minimize, anim);
        View contentView = binding.contentView;
        if (minimize) {
            // 逐渐变透明，并向左边或者右边收起一半
            float targetX = (getEdge() == 1 ? (-contentView.getMeasuredWidth()) : contentView.getMeasuredWidth()) * 0.5f;
            float targetAlpha = 0.5f;
            if (anim) {
                contentView.animate().alpha(targetAlpha).translationX(targetX)
                        .setDuration(200)
                        .withEndAction(callback)
                        .start();
            } else {
                contentView.setAlpha(targetAlpha);
                contentView.setTranslationX(targetX);
                if (callback != null) {
                    callback.run();
                }
            }
        } else {
            if (anim) {
                contentView.animate().alpha(1).translationX(0)
                        .setDuration(200)
                        .withEndAction(callback)
                        .start();
            } else {
                contentView.setTranslationX(0);
                contentView.setAlpha(1);
                setDraggable(true);
                if (callback != null) {
                    callback.run();
                }
            }
        }

    }

    /**
     * Puts the minimize button at the top corner on the docked side and shows it again after
     * onDragStart hid it.
     */
    @Override
    protected void setEdge(int edge) {
        super.setEdge(edge);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.minimizeView.getLayoutParams();
        if (edge == 1) {
            layoutParams.gravity = Gravity.START | Gravity.TOP;
        } else {
            layoutParams.gravity = Gravity.END | Gravity.TOP;
        }
        binding.minimizeView.setLayoutParams(layoutParams);
        binding.minimizeView.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDragStart() {
        super.onDragStart();
        // Hidden while dragging and shown again when setEdge runs.
        binding.minimizeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.bodyView) {
            int state = minimizeState;
            if (state == 4) { // 最小化状态点击恢复
                setMinimized(false, true);
            } else if (state == 1) { // 正常状态点击跳转
                if (contentClickListener != null) {
                    contentClickListener.onClick(v);
                }
            }
        } else if (v == binding.minimizeView) {
            setMinimized(true, true);
        }
    }

    private void markMinimized() {
        minimizeState = 4;
    }

    /**
     * A null listener makes body taps in normal state do nothing.
     */
    public void setContentClickListener(View.OnClickListener listener) {
        this.contentClickListener = listener;
    }
}
