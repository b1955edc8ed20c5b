/*
 * Hides the soft keyboard at the start of each touch gesture while the block-input switch is on,
 * and multiplies every fling velocity by a settable ratio before the normal fling runs. Both
 * settings are plain fields read on each event, so they can be changed at any time and take effect
 * on the next touch or fling.
 */
package com.smart.app.jijia.xin.todayBigLook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that can close the soft keyboard when touched (block input) and that scales its flings.
 */
public class CustomRecyclerView extends RecyclerView {
    private boolean blockInput;
    /**
     * Defaults to 1, which leaves flings unchanged.
     */
    private float flingRatio = 1f;

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlockInput(boolean blockInput) {
        this.blockInput = blockInput;
    }

    public void setFlingRatio(float ratio) {
        this.flingRatio = ratio;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN triggers the hiding, so the keyboard is closed once per gesture rather
        // than on every move event.
        if (blockInput && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
        // The event always goes on to the normal dispatch, so scrolling and taps on children still
        // work while the keyboard is being hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The products are truncated toward zero: a velocity of 1500 with a ratio of 0.5 becomes
        // 750.
        return super.fling((int) (velocityX * flingRatio), (int) (velocityY * flingRatio));
    }
}
