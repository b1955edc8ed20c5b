/*
 * FrameLayout the user drags around inside its parent by changing its translation, and which snaps
 * horizontally to the left or right limit on release. onInterceptTouchEvent takes events from
 * children once a gesture moves beyond the touch slop. onTouchEvent then moves the view by raw
 * screen deltas, clamped to limits that onLayout computes from the parent's size. Touches are
 * refused while the snap animation runs, and click and long click are blocked while dragging or
 * animating. The OnMoveListener hears about the end of a snap, or about a drag that ends already
 * at an edge.
 */
package com.smart.system.commonlib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.AppLogger;

/**
 * 可拖动，贴边的FrameLayout
 */
public class DraggableFrameLayout extends FrameLayout {

    /**
     * The system touch slop in pixels; moving further than this from the down point starts a drag.
     */
    private final int touchSlop;
    /**
     * True from the moment the slop is exceeded until the next up, cancel or down.
     */
    private boolean dragging = false;
    /**
     * 是否正在播放动画
     */
    private boolean animating = false;
    /**
     * The down point is the start of the gesture and is used for the slop test. The last point is
     * the previous event and is used for step-by-step move deltas.
     */
    private float downRawX;
    private float lastRawX;
    private float downRawY;
    private float lastRawY;
    /**
     * These mirror the translation values, but only when they are set through setMoveX and
     * setMoveY.
     */
    private float moveX;
    private float moveY;
    /**
     * 在X轴上允许移动的最小距离
     */
    private float minTx = 0;
    /**
     * 在X轴上允许移动的最大距离
     */
    private float maxTx = 0;
    /**
     * Vertical translation limits, recomputed in onLayout when the bounds change.
     */
    private float minTy = 0;
    private float maxTy = 0;
    /**
     * 是否可拖动
     */
    private boolean draggable = true;
    private OnMoveListener onMoveListener;
    /**
     * When true, the snap always targets maxTx, whichever edge is nearer.
     */
    private boolean keepRightEdge;

    /**
     * The identity hash in the tag tells several instances apart in the logs.
     */
    protected String tag = getClass().getSimpleName() + "-" + Integer.toHexString(hashCode());

    public DraggableFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public DraggableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    /**
     * Returns without doing anything, not even calling the listener, when animation is disabled.
     * When the view already sits exactly at minTx or maxTx there is no animation, and the listener
     * is called only if a drag took place. Otherwise the view animates to the nearer edge over 100
     * ms. For example, with minTx -50, maxTx 250 and translation 120, the distances are 170 and
     * 130, so it goes to maxTx.
     */
    private void animToEdge(float minTx, float maxTx, boolean internalOnMoveCallbackNeeded) {
        if (!isAnimationEnabled()) {
            return;
        }
        AppLogger.logFormat(tag, "animToEdge hasMoved[%s]", internalOnMoveCallbackNeeded);
        float translationX = getMoveX();
        if (translationX != minTx && translationX != maxTx) {
            // 播放动画,移动到左右边缘
            animating = true;
            Runnable onAnimFinished = () -> onMoveFinished();
            float targetX;
            // Because the comparison is negated, equal distances also pick maxTx.
            if (isKeepRightEdge() || !(Math.abs(translationX - minTx) < Math.abs(maxTx - translationX))) {
                targetX = maxTx;
            } else {
                targetX = minTx;
            }
            ValueAnimator moveHorizontalAnimator = ValueAnimator.ofFloat(getMoveX(), targetX);
            moveHorizontalAnimator.setInterpolator(new DecelerateInterpolator());
            // Each animation frame goes through setMoveX, so moveX and the translation stay in
            // step during the snap.
            moveHorizontalAnimator.addUpdateListener(animation -> applyAnimatedMoveX(animation));
            moveHorizontalAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onAnimFinished.run();
                }
            });
            moveHorizontalAnimator.setDuration(100);
            moveHorizontalAnimator.start();
        } else if (internalOnMoveCallbackNeeded) {
            if (onMoveListener != null) {
                onMoveListener.onMove();
            }
        }
    }

    private void applyAnimatedMoveX(ValueAnimator animation) {
        setMoveX((Float) animation.getAnimatedValue());
    }

    /**
     * Clears animating so touches are accepted again, then notifies the listener.
     */
    private void onMoveFinished() {
        animating = false;
        if (onMoveListener != null) {
            onMoveListener.onMove();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!draggable) {
            return super.onInterceptTouchEvent(ev);
        }
        if (animating) {
            return false;
        }
        // The superclass is asked only while no drag is in progress.
        boolean isTouchEvent = !dragging && super.onInterceptTouchEvent(ev);
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float rawX = ev.getRawX();
                float rawY = ev.getRawY();
                float rawDx = rawX - downRawX;
                float rawDy = rawY - downRawY;
                if (!dragging && (Math.abs(rawDx) > touchSlop || Math.abs(rawDy) > touchSlop)) {
                    dragging = true;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                dragging = false;
                downRawX = ev.getRawX();
                lastRawX = downRawX;
                downRawY = ev.getRawY();
                lastRawY = downRawY;
                break;
            }
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }
        return dragging || isTouchEvent;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            if (getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                // This cast assumes the layout params are MarginLayoutParams, and only the right
                // margin enters the limits.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                int parentWidth = parent.getMeasuredWidth();
                int parentHeight = parent.getMeasuredHeight();
                minTx = -left;
                maxTx = parentWidth - params.rightMargin - right;
                minTy = -top;
                maxTy = parentHeight - bottom;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable) {
            return super.onTouchEvent(event);
        }
        if (animating) {
            return false;
        }
        boolean isTouchEvent = !dragging && super.onTouchEvent(event);
        int action = event.getAction();
        switch (action) {
            // A cancel ends the gesture the same way an up does, snapping to an edge.
            case MotionEvent.ACTION_CANCEL: {
                boolean hasMoved = dragging;
                dragging = false;
                animToEdge(minTx, maxTx, hasMoved);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // Deltas are measured from the previous event, so the translation builds up in
                // steps.
                float rawDx = rawX - lastRawX;
                float rawDy = rawY - lastRawY;
                lastRawX = rawX;
                lastRawY = rawY;
                // Unlike the move deltas, the slop test measures from the down point.
                if (!dragging && (Math.abs(rawX - downRawX) > touchSlop || Math.abs(rawY - downRawY) > touchSlop)) {
                    dragging = true;
                    // When the drag begins, a copy of the event is sent to the superclass as a
                    // cancel, so the View's own press and long-press handling stops.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancelEvent);
                    // Events from MotionEvent.obtain must be recycled after use.
                    cancelEvent.recycle();
                }
                if (dragging) {
                    float translationX = getTranslationX();
                    float translationY = getTranslationY();
                    // The translation is clamped to the limits. For example, translation 240 plus
                    // a delta of 30 with maxTx 250 gives 250.
                    translationX = Math.max(Math.min(maxTx, rawDx + translationX), minTx);
                    translationY = Math.max(Math.min(maxTy, rawDy + translationY), minTy);
                    setMoveX(translationX);
                    setMoveY(translationY);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                dragging = false;
                downRawX = event.getRawX();
                lastRawX = downRawX;
                downRawY = event.getRawY();
                lastRawY = downRawY;
                break;
            }
            case MotionEvent.ACTION_UP: {
                boolean hasMoved = dragging;
                dragging = false;
                animToEdge(minTx, maxTx, hasMoved);
                break;
            }
        }
        return dragging || isTouchEvent;
    }

    @Override
    public boolean performClick() {
        AppLogger.logFormat(tag, "performClick isDragging[%s]", isDragging());
        if (isDragging()) {
            return false;
        }
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        AppLogger.logFormat(tag, "performLongClick isDragging[%s]", isDragging());
        if (isDragging()) {
            return false;
        }
        return super.performLongClick();
    }

    /**
     * Subclasses can return false to turn off snapping, and then animToEdge does not call the
     * listener either.
     */
    protected boolean isAnimationEnabled() {
        return true;
    }

    /**
     * Also true during the snap animation, even after the finger has lifted.
     */
    public final boolean isDragging() {
        return animating || dragging;
    }

    public boolean isKeepRightEdge() {
        return keepRightEdge;
    }

    /** Whether the view's centre, with its translation, lies in the left half of its parent. */
    public boolean isOnLeftSide() {
        // Returns false when the parent is not a View.
        if (!(getParent() instanceof View)) {
            return false;
        }
        float centre = getLeft() + getTranslationX() + getWidth() / 2f;
        return centre < ((View) getParent()).getWidth() / 2f;
    }

    public float getMaxTx() {
        return maxTx;
    }

    public float getMinTx() {
        return minTx;
    }

    public float getMoveX() {
        return moveX;
    }

    public float getMoveY() {
        return moveY;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setKeepRightEdge(boolean keepRightEdge) {
        this.keepRightEdge = keepRightEdge;
    }

    /**
     * Updates the field and the translation together. onTouchEvent reads getTranslationX, but
     * animToEdge compares getMoveX against the edges, so translation set any other way leaves the
     * two out of step.
     */
    public void setMoveX(float moveX) {
        this.moveX = moveX;
        setTranslationX(moveX);
    }

    public void setMoveY(float moveY) {
        this.moveY = moveY;
        setTranslationY(moveY);
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.onMoveListener = listener;
    }

    public interface OnMoveListener {
        void onMove();
    }
}
