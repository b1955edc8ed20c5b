/*
 * Reports a RecyclerView's visible item range when scrolling stops and asks subclasses to load
 * more when that range nears the end. getRvVisiblePosition fills a VisiblePositions from whichever
 * layout manager is attached, and onScrollStateChanged refreshes mItemPosition on idle, checks the
 * load threshold, then passes the same object to onScrollStateIdle.
 */
package com.smart.system.infostream.ui.newscard.videocard;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.widget.VisiblePositions;

public class OnScrollListenerImpl2 extends RecyclerView.OnScrollListener {
    static final String TAG = "OnScrollListenerImpl2";
    /**
     * Reused for every idle event, so values read from it are overwritten by the next idle event.
     */
    protected VisiblePositions mItemPosition = new VisiblePositions();
    private RecyclerView mRv;

    public OnScrollListenerImpl2(RecyclerView mRv) {
        this.mRv = mRv;
    }

    /**
     * 获取视图内第一个条目和最后一个条目的位置
     * last 看到的最后一个item
     * first 看到的第一个item
     * last_completely 看到的最后一个完整item
     * first_completely 看到的第一个完整item
     */
    public static void getRvVisiblePosition(RecyclerView rv, VisiblePositions positions) {
        // With no layout manager the positions object is left unchanged.
        RecyclerView.LayoutManager rvLayoutManager = rv.getLayoutManager();
        if (rvLayoutManager == null) {
            return;
        }
        // GridLayoutManager is a subclass of LinearLayoutManager, so it is tested first to reach
        // its own branch; both branches fill all four positions.
        if (rvLayoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) rvLayoutManager;
            positions.setFirst(gridLayoutManager.findFirstVisibleItemPosition())
                    .setLast(gridLayoutManager.findLastVisibleItemPosition())
                    .setFirstCompletely(gridLayoutManager.findFirstCompletelyVisibleItemPosition())
                    .setLastCompletely(gridLayoutManager.findLastCompletelyVisibleItemPosition());
        } else if (rvLayoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvLayoutManager;
            positions.setFirst(linearLayoutManager.findFirstVisibleItemPosition())
                    .setLast(linearLayoutManager.findLastVisibleItemPosition())
                    .setFirstCompletely(linearLayoutManager.findFirstCompletelyVisibleItemPosition())
                    .setLastCompletely(linearLayoutManager.findLastCompletelyVisibleItemPosition());
        } else if (rvLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) rvLayoutManager;
            // The array is sized to the span count and reused: the maximum last position is taken
            // before the same array is overwritten with the first positions. Only first and last
            // are set here, so the completely visible fields keep their earlier values.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            positions.setLast(ListUtils.max(lastPositions));
            int first = Integer.MAX_VALUE;
            for (int p : staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions)) {
                // A negative entry means a span with no visible item; e.g. spans {-1, 4, 2} give
                // first 2, and all-negative spans give -1.
                if (p >= 0) {
                    first = Math.min(first, p);
                }
            }
            positions.setFirst(first == Integer.MAX_VALUE ? -1 : first);
        }
    }

    protected void onScrollStateIdle(VisiblePositions position) {
    }

    /**
     * 滑动状态变化时回调，停止滑动时更新可见位置，接近末尾时加载更多
     *
     * @param newState 有3个值 (1)SCROLL_STATE_IDLE：RecyclerView停止滑动,
     *                 (2)SCROLL_STATE_DRAGGING:手动滑动中（用户手动拖着
     *                 RecycleView移动）(3)SCROLL_STATE_SETTLING:自动滑动状态（如
     *                 RecyclerView在Fling动作做了个惯性滑动）
     */
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                getRvVisiblePosition(rv, mItemPosition);
                RecyclerView.LayoutManager layoutManager1 = rv.getLayoutManager();
                if (layoutManager1 != null) {
                    final int visibleItemCount = layoutManager1.getChildCount();
                    final int totalItemCount = layoutManager1.getItemCount();
                    if (visibleItemCount > 0) {
                        // Loads more when the last visible position is within three of the end,
                        // e.g. at position 17 or later in a 20-item list; with no child views it
                        // never triggers.
                        if (mItemPosition.getLast() >= (totalItemCount - 3)) {
                            onLoadMore();
                        }
                    }
                }
                // Runs on every idle, even when no layout manager is attached.
                onScrollStateIdle(mItemPosition);
                break;
        }
    }

    /**
     * @param dx >0向右滑动，
     *           <0向左滑动
     * @param dy >0向下滑动，
     *           <0向上滑动
     */
    @Override
    public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
    }

    protected void onLoadMore() {
    }
}
