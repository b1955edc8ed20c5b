package com.smart.system.infostream.ui.detail;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The detail pages' and the search results' "load more" trigger: calls {@link #onLoadMore()} when
 * the list, scrolled down, shows one of its last {@link #PRELOAD_ROWS} rows. The caller checks
 * whether there is more to load (e.g. adapterData.canLoadMore()).
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    /** Rows before the end at which loading starts, so the next page is there when they arrive. */
    public static final int PRELOAD_ROWS = 2;

    private final RecyclerView recyclerView;

    public LoadMoreScrollListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    protected abstract void onLoadMore();

    @Override
    public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
        if (dy > 0 && isNearEnd()) {
            onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !rv.canScrollVertically(1) && isNearEnd()) {
            onLoadMore();
        }
    }

    private boolean isNearEnd() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (lm == null || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int last;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            last = -1;
            for (int p : positions) {
                last = Math.max(last, p);
            }
        } else {
            return false;
        }
        return last >= adapter.getItemCount() - 1 - PRELOAD_ROWS;
    }
}
