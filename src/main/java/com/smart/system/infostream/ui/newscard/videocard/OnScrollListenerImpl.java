/*
 * Tracks a RecyclerView's scroll position and turns it into hook calls for subclasses: bottom
 * reached, scroll stopped, top reached and item visibility. onScrolled records the last scroll
 * deltas and the last visible position, and onScrollStateChanged reads that stored state when
 * scrolling goes idle, so both callbacks must run for the idle checks to see current values.
 * Linear and staggered grid layout managers are handled, staggered grids by reducing their
 * per-span positions to one minimum and one maximum.
 */
package com.smart.system.infostream.ui.newscard.videocard;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.smart.system.infostream.common.debug.DebugLogUtil;

public class OnScrollListenerImpl extends RecyclerView.OnScrollListener {

    private final String TAG = "OnScrollListenerImpl";

    /**
     * Set only when scrolling goes idle in onScrollStateChanged, and used there to pick which item
     * to test for visibility.
     */
    private int mFirstVisibleItemPosition;
    /**
     * Written only by onScrolled, so before any scroll it stays 0.
     */
    private int mLastVisibleItemPosition;
    /**
     * Taken from the RecyclerView on the first callback and then kept, so a later layout manager
     * swap is not picked up.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    private int mScrollState;
    private int mLastScrollX;
    private int mLastScrollY;

    @Override
    public void onScrollStateChanged (@NonNull RecyclerView rv,int scrollState){
        super.onScrollStateChanged(rv, scrollState);
        mScrollState = scrollState;
        if (mLayoutManager == null) {
            mLayoutManager = rv.getLayoutManager();
        }
        if (mLayoutManager == null) {
            return;
        }
        final int visibleItemCount = mLayoutManager.getChildCount();
        final int totalItemCount = mLayoutManager.getItemCount();
        // Reads mLastVisibleItemPosition from the last onScrolled call. With the default threshold
        // of 2 and 20 items, going idle at last visible position 18 or more fires
        // onBottomScrolled(), but only if the last scroll step moved down (dy > 0).
        if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItemPosition >= totalItemCount - getVisibleThreshold()) {
            if (mLastScrollY > 0) {
                onBottomScrolled();
            }
        }


        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollStopped();

            // If the staggered lookup throws, the previous first position is kept.
            if (mLayoutManager instanceof LinearLayoutManager) {
                mFirstVisibleItemPosition = ((LinearLayoutManager)mLayoutManager).findFirstVisibleItemPosition();
            } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                try {
                    final int[] position = getStaggeredGridPositions((StaggeredGridLayoutManager)mLayoutManager);
                    mFirstVisibleItemPosition = position[0];
                } catch (Exception e) {
                }
            }

            if (mFirstVisibleItemPosition == 0) {
                // Position 0 can be partly scrolled off, so the top is only reported when the list
                // cannot scroll further up.
                if (!rv.canScrollVertically(-1)) {
                    onTopReached();
                }
            }
            // Near the end the forced bottom callback replaces the visibility check, e.g. with 10
            // items it fires when the first visible position is 7 or the last visible position is
            // 9.
            if (mFirstVisibleItemPosition + 2 == mLayoutManager.getItemCount() - 1
                    || mLastVisibleItemPosition == mLayoutManager.getItemCount() - 1) {
                onBottomScrolled(true);
            } else {
                // A positive dx means the last step scrolled toward later items, so the first item
                // is leaving and the one after it is tested instead.
                if (mLastScrollX > 0) {
                    //判断第一个之后的一个
                    View view = mLayoutManager.findViewByPosition(mFirstVisibleItemPosition + 1);
                    checkViewVisibility(view, mFirstVisibleItemPosition + 1, LinearLayoutManager.HORIZONTAL);
                } else {
                    //判断第一个
                    View view = mLayoutManager.findViewByPosition(mFirstVisibleItemPosition);
                    checkViewVisibility(view, mFirstVisibleItemPosition, LinearLayoutManager.HORIZONTAL);
                }
            }
        }
    }

    /**
     * 检查itemView可见部分是否超过五分之一
     */
    private void checkViewVisibility(View itemView, int position, int orientation) {
        // Null, hidden or fully off-screen views produce no callback at all, not a false one.
        if (itemView != null
                && itemView.getVisibility() == View.VISIBLE
                && itemView.isShown()
                && itemView.getGlobalVisibleRect(new Rect())) {

            Rect itemViewRect = getVisibleRect(itemView);

            boolean visibility = false;
            // Integer division sets the cut-off, e.g. a 300 px wide item counts as visible only
            // with more than 60 px on screen; only the orientation passed in is tested.
            if (orientation == LinearLayoutManager.VERTICAL && itemViewRect.height() > itemView.getMeasuredHeight() / 5) {
                visibility = true;
            }
            if (orientation == LinearLayoutManager.HORIZONTAL && itemViewRect.width() > itemView.getMeasuredWidth() / 5) {
                visibility = true;
            }

            if (visibility) {
                onVisibilityChanged(true, position);
            } else {
                onVisibilityChanged(false, position);
            }
        }
    }

    /**
     * Returns an empty rect when the view is null, hidden or off screen, otherwise the part of it
     * that is on screen in global coordinates.
     */
    private Rect getVisibleRect(View view) {
        Rect rect = new Rect();
        if (view != null
                && view.getVisibility() == View.VISIBLE
                && view.isShown()
                && view.getGlobalVisibleRect(rect)) {
            view.getGlobalVisibleRect(rect);
        }
        return rect;
    }

    protected void onVisibilityChanged(boolean visibility, int position) {

    }

    /**
     * Subclasses can override how many items from the end count as the bottom for the idle check.
     */
    protected int getVisibleThreshold() {
        return 2;
    }

    protected void onBottomScrolled() {
        DebugLogUtil.d(TAG, "onBottomScrolled");
    }

    /**
     * Sends the left edge of the last visible item, decorations and margins included; nothing is
     * sent if that position has no attached view.
     */
    private void onBottomScrolled(boolean force) {
        Rect rect = new Rect();
        View view = mLayoutManager.findViewByPosition(mLastVisibleItemPosition);
        if (view != null) {
            mLayoutManager.getDecoratedBoundsWithMargins(view, rect);
            onBottomScrolled(rect.left, force);
        }

    }

    protected void onBottomScrolled(int left, boolean force) {
        DebugLogUtil.d(TAG, "onBottomScrolled position:%d, force:%s", left, force);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        mLastScrollY = dy;
        mLastScrollX = dx;
        if (mLayoutManager == null) {
            mLayoutManager = rv.getLayoutManager();
        }
        if (mLayoutManager == null) {
            return;
        }
        int firstCompletelyVisibleItemPosition = -1;
        if (mLayoutManager instanceof LinearLayoutManager) {
            mLastVisibleItemPosition = ((LinearLayoutManager)mLayoutManager).findLastVisibleItemPosition();
            firstCompletelyVisibleItemPosition = ((LinearLayoutManager)mLayoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            try {
                final int[] position = getStaggeredGridPositions((StaggeredGridLayoutManager)mLayoutManager);
                mLastVisibleItemPosition = position[1];
                final int[] completely = ((StaggeredGridLayoutManager)mLayoutManager).findFirstCompletelyVisibleItemPositions(null);
                firstCompletelyVisibleItemPosition = findMinMaxPositions(completely, completely)[0];
            } catch (Exception e) {
            }
        }
        // While the last item is visible, a fling moving forward and a list whose first item sits
        // flush at the left edge are both ignored, and only an active drag reports a non-forced
        // bottom event.
        if (mLastVisibleItemPosition == mLayoutManager.getItemCount() - 1) {
            if (mScrollState == RecyclerView.SCROLL_STATE_SETTLING && dx > 0) {
                return;
            }

            if (firstCompletelyVisibleItemPosition == 0 &&
                    rv.getChildAt(firstCompletelyVisibleItemPosition).getLeft() == 0) {
                return;
            }

            if (mScrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                onBottomScrolled(false);
            }
        }
    }


    protected void onScrollStopped() {
        DebugLogUtil.d(TAG, "onScrollStopped");
    }

    protected void onTopReached() {
        DebugLogUtil.d(TAG, "onTopReached");
    }

    protected void onLoadMore() {

    }

    public static int[] getStaggeredGridPositions (StaggeredGridLayoutManager layoutManager){
        int[] first = new int[layoutManager.getSpanCount()];
        int[] last = new int[layoutManager.getSpanCount()];
        layoutManager.findFirstVisibleItemPositions(first);
        layoutManager.findLastVisibleItemPositions(last);
        return findMinMaxPositions(first, last);
    }

    /**
     * Returns the smallest of first and the largest of last, e.g. {3,1} and {6,8} give {1,8}; both
     * arrays need at least one element because index 0 is read unguarded.
     */
    public static int[] findMinMaxPositions (int[] first, int[] last){
        int min = first[0];
        int max = last[0];

        for (int i = 1; i < first.length; i++) {
            if (min > first[i]) {
                min = first[i];
            }
        }

        for (int i = 1; i < last.length; i++) {
            if (max < last[i]) {
                max = last[i];
            }
        }

        return new int[]{min, max};
    }
}
