/*
 * Recomputes a visible flag for every attached card on each layout, scroll, resume and pause, and
 * pushes it with the name of the trigger to the holder kept in the card view's tag. The resumed
 * flag gates every result, so until onResume runs, and after onPause, each card is told it is not
 * visible. A card that detaches is told false at once. Layout also reports the child count to an
 * optional listener, but only when the count differs from the one seen at the previous layout.
 */
package com.smart.system.infostream.ui.newscard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.infostream.news.VisibleNewsHolder;

/**
 * A list that tells each card when it is really seen: a card counts as visible to the user while
 * the list is resumed and at least half of the card is inside the list. Cards are found through
 * the holder each card view carries as its tag.
 */
public class StrictVisibleToUserRecyclerView extends RecyclerView {

    public interface OnChildViewCountChangedListener {
        void onChildViewCountChanged(String callScene, int size);
    }

    @Nullable
    private OnChildViewCountChangedListener childViewCountChangedListener;
    /**
     * Starts at -1 so the first layout always counts as a change and reports its count, even when
     * it is zero.
     */
    private int lastChildCount = -1;
    private boolean resumed;

    public StrictVisibleToUserRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public StrictVisibleToUserRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChildViewCountChangedListener(@Nullable OnChildViewCountChangedListener listener) {
        this.childViewCountChangedListener = listener;
    }

    public void onResume() {
        resumed = true;
        updateVisibleToUser("resume");
    }

    public void onPause() {
        resumed = false;
        updateVisibleToUser("pause");
    }

    public boolean isResumed() {
        return resumed;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        // Only changes reach the listener: three layouts in a row with 5 children report "layout",
        // 5 once.
        if (count != lastChildCount) {
            lastChildCount = count;
            if (childViewCountChangedListener != null) {
                childViewCountChangedListener.onChildViewCountChanged("layout", count);
            }
        }
        // Runs after super.onLayout, so the children's positions used by isHalfVisible are the new
        // ones.
        updateVisibleToUser("layout");
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        updateVisibleToUser("scroll");
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        // A detached view is no longer among the children that updateVisibleToUser walks, so
        // without this it would keep its last flag.
        if (child.getTag() instanceof VisibleNewsHolder) {
            ((VisibleNewsHolder<?>) child.getTag()).setUserVisible("detach", false);
        }
    }

    protected void updateVisibleToUser(String callScene) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Views without a holder tag are skipped.
            if (child.getTag() instanceof VisibleNewsHolder) {
                ((VisibleNewsHolder<?>) child.getTag()).setUserVisible(callScene, resumed && isHalfVisible(child));
            }
        }
    }

    /**
     * Clips the child to the list's bounds and compares the span left with half its height.
     * Example: top -100, bottom 100, height 200, list 1000 tall: the span is 0 to 100, 100 * 2 =
     * 200 >= 200, so exactly half counts as visible.
     */
    private boolean isHalfVisible(View child) {
        int height = child.getHeight();
        // A child with no height yet is treated as hidden, which also keeps the half-height test
        // from passing on a zero span.
        if (height <= 0) {
            return false;
        }
        // A child wholly above or below the list gives a negative span, so it counts as hidden.
        int top = Math.max(child.getTop(), 0);
        int bottom = Math.min(child.getBottom(), getHeight());
        return (bottom - top) * 2 >= height;
    }
}
