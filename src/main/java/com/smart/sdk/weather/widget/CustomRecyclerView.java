/*
 * Passes the masked action of every touch event that reaches this RecyclerView to an optional
 * listener before the normal dispatch. Scrolling and the children's handling of the event are
 * unchanged.
 */
package com.smart.sdk.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that tells a listener of the touches on it (the MotionEvent action: 0 down, 1 up, 2 move). */
public class CustomRecyclerView extends RecyclerView {
    private TouchMoveListener touchMoveListener;

    public interface TouchMoveListener {
        void onTouchMove(int touchAction);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchMoveListener(TouchMoveListener listener) {
        this.touchMoveListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchMoveListener != null) {
            // Called for every event, each move included, so the listener may hear many calls per
            // gesture. The masked action drops the pointer index, so extra fingers arrive as
            // pointer-down and pointer-up.
            touchMoveListener.onTouchMove(event.getActionMasked());
        }
        // Nothing the listener does changes whether the event is consumed.
        return super.dispatchTouchEvent(event);
    }
}
