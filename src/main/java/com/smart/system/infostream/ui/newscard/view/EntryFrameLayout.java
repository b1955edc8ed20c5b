package com.smart.system.infostream.ui.newscard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Holds an SDK entry widget in the feed. With reset set, each touch that starts here asks the
 * list not to intercept it, so a horizontally scrolling entry keeps its gestures.
 */
public class EntryFrameLayout extends FrameLayout {
    private boolean resetInterceptTouchEvent;

    public EntryFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResetInterceptTouchEvent(boolean reset) {
        this.resetInterceptTouchEvent = reset;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (resetInterceptTouchEvent && ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
