package com.smart.system.infostream.newscard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.infostream.ui.newscard.StrictVisibleToUserRecyclerView;

/**
 * The feed's and detail pages' list: it reports its scroll state and scrolled distance, can stop
 * a fling when touched, and can be set to ignore the user's touches.
 */
public class SmartInfoRecyclerView extends StrictVisibleToUserRecyclerView {

    public interface ScrollStateListener {
        void onScrollStateChanged(int newState);
    }

    @Nullable
    private ScrollStateListener scrollStateListener;
    private boolean cancelScrollStateSettlingWhenTouchDown;
    private boolean disableTouch;
    private boolean scrollingPassive;
    private int scrolledY;

    public SmartInfoRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SmartInfoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStateListener(@Nullable ScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

    /**
     * When set, a touch on a list that is still flinging stops the fling.
     */
    public void setCancelScrollStateSettlingWhenTouchDown(boolean cancel) {
        this.cancelScrollStateSettlingWhenTouchDown = cancel;
    }

    /**
     * No touch reaches the list or its cards while set.
     */
    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }

    /**
     * The list only moves when the code scrolls it; touches still reach the cards.
     */
    public void setScrollingPassive(boolean scrollingPassive) {
        this.scrollingPassive = scrollingPassive;
    }

    public int getScrolledY() {
        return scrolledY;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        scrolledY += dy;
        super.onScrolled(dx, dy);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollStateListener != null) {
            scrollStateListener.onScrollStateChanged(state);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disableTouch) {
            return false;
        }
        if (cancelScrollStateSettlingWhenTouchDown && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && getScrollState() == SCROLL_STATE_SETTLING) {
            stopScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return !scrollingPassive && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return !scrollingPassive && super.onTouchEvent(e);
    }
}
