/*
 * A floating-window layout that the user can drag around the screen and that snaps to the left or
 * right edge when released. It moves by rewriting the x and y of its WindowManager.LayoutParams
 * and calling updateViewLayout, so it must be added through WindowManager with those params.
 * onLayout works out the allowed x and y range from the screen and view sizes, and touch handling
 * keeps drag positions inside that range. On release, animToEdge animates x to the nearer bound,
 * or always to the right when keepRightEdge is set, then records the edge and notifies the
 * OnMoveListener. Clicks and long clicks are dropped while a drag or snap animation is in
 * progress.
 */
package com.smart.system.fontscale;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContextHolder;

import app.log.Logger;
import util.ValueHolder;

/**
 * Description : 可拖动的悬浮窗 layout<br>
 */
public class DraggableFrameLayout extends FrameLayout {

    public interface OnMoveListener {
        void onMoved();
    }

    private OnMoveListener moveListener;
    protected String logTag = getClass().getSimpleName() + "-" + Integer.toHexString(hashCode());
    private WindowManager mWindowManager;
    /**
     * The distance in pixels a finger must travel from the down point before the gesture counts as
     * a drag.
     */
    private int mTouchSlop;
    private float downRawX;
    private float downRawY;
    private float lastRawX;
    private float lastRawY;
    private boolean dragging = false;
    private boolean animating = false;
    /**
     * Limits for the LayoutParams x and y. They stay 0 until the first changed onLayout, so a drag
     * before layout is clamped to 0,0.
     */
    private float minTx = 0;
    private float maxTx = 0;
    private float minTy = 0;
    private float maxTy = 0;

    private boolean draggable = true;
    /**
     * When true, release always snaps to maxTx, whatever the current position.
     */
    private boolean keepRightEdge;
    //1:左，2右
    private int edge = 2;

    public DraggableFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public DraggableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mWindowManager = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 动画移至边缘
     */
    private void animToEdge(float min, float max, boolean hasMoved) {
        // Returns without changing edge or notifying when a subclass disallows moving.
        if (!canMove()) return;
        Logger.logFormat(logTag, "animToEdge hasMoved[%s]", hasMoved);
        float moveX = getMoveX();
        // Already at a bound, so there is no animation; the listener and edge are updated only if
        // the finger really dragged, and a plain tap on a docked window changes nothing.
        if (moveX == min || moveX == max) {
            if (hasMoved) {
                if (moveListener != null) {
                    moveListener.onMoved();
                }
                setEdge(moveX == min ? 1 : 2);
            }
        } else {
            animating = true;
            // edgeHolder carries the chosen side into the end callback; it starts at 2 and is
            // overwritten in each branch.
            ValueHolder edgeHolder = new ValueHolder<>(2);
            Runnable finalCallback = () -> finishAnimToEdge(edgeHolder);
            float dstMoveX;
            if (isKeepRightEdge()) {
                edgeHolder.set(2);
                dstMoveX = max;
            } else if (Math.abs(moveX - min) < Math.abs(max - moveX)) {  //移到左边
                edgeHolder.set(1);
                dstMoveX = min;
            } else { //移到右边
                edgeHolder.set(2);
                dstMoveX = max;
            }
            // Animates from the current x to the bound over 100 ms, writing x on every frame
            // through setMoveX. animating stays true until onAnimationEnd, so touches are ignored
            // during the snap.
            ValueAnimator animator = ValueAnimator.ofFloat(getMoveX(), dstMoveX);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(animation -> onAnimUpdate(animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    finalCallback.run();
                }
            });
            animator.setDuration(100);
            animator.start();
        }
    }

    private void finishAnimToEdge(ValueHolder edgeHolder) {
        // The listener fires only after the window reaches the edge, and edge then becomes 1 for
        // left or 2 for right.
        animating = false;
        if (moveListener != null) {
            moveListener.onMoved();
        }
        Integer edge = (Integer) edgeHolder.get();
        setEdge(edge);
    }

    /**
     * 是否允许吸附到边缘，子类可重写
     **/
    protected boolean canMove() {
        return true;
    }

    public final boolean isDragging() {
        // Includes the snap animation, so a click that lands during the animation is also
        // rejected.
        return animating || dragging;
    }

    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    private void onAnimUpdate(ValueAnimator animation) {
        float moveX = (float) animation.getAnimatedValue();
        setMoveX(moveX);
    }

    public int getLayoutParamsX() {
        // The cast assumes the view was added through WindowManager with
        // WindowManager.LayoutParams.
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
        return layoutParams.x;
    }

    public void setMove(float x, float y) {
        FontScaleLogger.log(logTag, "setMove x:" + x + ", y:" + y);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
        layoutParams.x = (int) x;
        layoutParams.y = (int) y;
        mWindowManager.updateViewLayout(this, layoutParams);
    }

    public void setMoveX(float x) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
        layoutParams.x = (int) x;
        mWindowManager.updateViewLayout(this, layoutParams);
    }

    public void setMoveY(float y) {
    }

    public float getMoveX() {
        return getLayoutParamsX();
    }

    public float getMoveY() {
        return getLayoutParamsY();
    }

    public int getLayoutParamsY() {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
        return layoutParams.y;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!draggable) return false;
        // Touches arriving during the snap animation reach the children unchanged.
        if (animating) {
            return false;
        }
        boolean block = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                // Stores the down position here as well, because an intercepted gesture reaches
                // onTouchEvent without its own DOWN, and the drag measures from these values.
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();
                block = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                float offsetX = rawX - downRawX;
                float offsetY = rawY - downRawY;
                // Intercepts once the finger travels beyond the slop, so children still receive
                // taps while this layout takes over drags.
                if (Math.abs(offsetX) > mTouchSlop || Math.abs(offsetY) > mTouchSlop) {
                    block = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }

        return block;
    }

    @Override
    public boolean performClick() {
        Logger.logFormat(logTag, "performClick isDragging[%s]", isDragging());
        if (isDragging()) {
            return false;
        }
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        Logger.logFormat(logTag, "performLongClick isDragging[%s]", isDragging());
        if (isDragging()) {
            return false;
        }
        return super.performLongClick();
    }

    protected void onDragStart() {

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
            FontScaleLogger.logFormat(logTag, "onLayout left:%d, top:%d, right:%d, bottom:%d:", left, top, right, bottom);
            FontScaleLogger.logFormat(logTag, "onLayout paramsX:%d, paramsY:%d", layoutParams.x, layoutParams.y);
            DisplayMetrics displayMetrics = getDisplayMetrics();
            this.minTx = 0;
            // The x range subtracts the view width so the window stays fully on screen
            // horizontally; e.g. width 1080 and view 180 give maxTx 900.
            this.maxTx = displayMetrics.widthPixels - (right - left);
            this.minTy = 0;
            this.maxTy = displayMetrics.heightPixels;
            FontScaleLogger.logFormat(logTag, "onLayout minTx:%f, maxTx:%f, minTy:%f, maxTy:%f", minTx, maxTx, minTy, maxTy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable) {
            return super.onTouchEvent(event);
        }
        if (this.animating) {
            return false;
        }
        // While dragging, super is skipped so the drag does not update press or click state.
        boolean handled = this.dragging ? false : super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // Moves use the delta since the previous event, while the slop test below uses the
                // total distance from the down point.
                float offsetX = rawX - lastRawX;
                float offsetY = rawY - lastRawY;
                lastRawX = rawX;
                lastRawY = rawY;
                if (!dragging && (Math.abs(rawX - downRawX) > mTouchSlop || Math.abs(rawY - downRawY) > mTouchSlop)) {
                    dragging = true;
                    onDragStart();
                }
                if (dragging) {
                    // Clamps to the bounds; e.g. maxTx 900, x 880 and offset +50 give min(900,
                    // 930) = 900, then max(900, 0) = 900.
                    float moveX = Math.max(Math.min(maxTx, getLayoutParamsX() + offsetX), minTx);
                    float moveY = Math.max(Math.min(maxTy, getLayoutParamsY() + offsetY), minTy);
                    setMove(moveX, moveY);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Captures whether this gesture dragged before the flag is cleared, so animToEdge
                // can tell a tap from a drag.
                boolean moved = dragging;
                dragging = false;
                animToEdge(minTx, maxTx, moved);
                break;
        }
        // Consumes the event while dragging, otherwise reports what the default handling returned.
        return dragging || handled;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public float getMaxTx() {
        return maxTx;
    }

    public float getMinTx() {
        return minTx;
    }

    public void setOnMoveListener(OnMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    protected void setEdge(int edge) {
        this.edge = edge;
    }

    public int getEdge() {
        return edge;
    }

    public boolean isKeepRightEdge() {
        return keepRightEdge;
    }

    public void setKeepRightEdge(boolean keepRightEdge) {
        this.keepRightEdge = keepRightEdge;
    }
}
