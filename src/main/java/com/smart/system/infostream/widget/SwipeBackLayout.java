/*
 * Watches touches in onInterceptTouchEvent and takes them over once a move qualifies as a back
 * swipe. onTouchEvent then slides the whole layout right by the finger's distance. On release it
 * either finishes the activity found by unwrapping the context or animates back to zero. The
 * shared fields downX, downY and dragging carry state from the first method to the second.
 */
package com.smart.system.infostream.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The root of a detail screen that closes it on a swipe to the right: a horizontal drag that starts
 * near the left edge and passes a third of the width finishes the activity; a shorter one springs back.
 */
public class SwipeBackLayout extends FrameLayout {

    private boolean swipeEnable = true;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set in interception, cleared on each new down and on up or cancel.
     */
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean enable) {
        this.swipeEnable = enable;
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                // With width 1080 the down must be left of 270 px. With a slop of 24, a move of dx
                // 40, dy 15 qualifies (40 > 24 and 40 > 30), but dx 40, dy 25 does not (40 < 50).
                if (downX < getWidth() / 4f && dx > touchSlop && dx > dy * 2) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true mid-gesture makes the framework send the children a cancel and route
        // later events to onTouchEvent.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable || !dragging) {
            return super.onTouchEvent(ev);
        }
        // Clamped so that dragging back past the start point leaves the layout at 0 instead of
        // sliding it left.
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                Activity activity = findActivity();
                // With width 1080 the threshold is 360: releasing at dx 400 finishes, and
                // releasing at 300 springs back. A cancel or a missing activity always springs
                // back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f && activity != null) {
                    activity.finish();
                } else {
                    animate().translationX(0).setDuration(150).start();
                }
                return true;
            default:
                return true;
        }
    }

    @Nullable
    private Activity findActivity() {
        Context context = getContext();
        // Walks through wrapper contexts to the first Activity. It gives null when the chain ends
        // at a non-wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
