package com.smart.system.infostream.search.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The search home's list (history, related words, hot list). With input blocked, its rows never take
 * the focus from the search field; its flings go the given fraction of the usual distance.
 */
public class HotListRecyclerView extends RecyclerView {

    private float flingRatio = 1f;

    public HotListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlockInput(boolean blockInput) {
        setDescendantFocusability(blockInput ? FOCUS_BLOCK_DESCENDANTS : FOCUS_AFTER_DESCENDANTS);
    }

    public void setFlingRatio(float flingRatio) {
        this.flingRatio = flingRatio;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int) (velocityX * flingRatio), (int) (velocityY * flingRatio));
    }
}
