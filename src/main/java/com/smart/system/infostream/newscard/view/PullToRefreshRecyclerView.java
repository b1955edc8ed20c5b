/*
 * Stacks a zero-height header container above a SmartInfoRecyclerView in a vertical layout, and
 * grows that container to show pull-to-refresh progress. onInterceptTouchEvent takes over a
 * downward drag once the list is at its top. onTouchEvent then sizes the header to half the drag
 * and, on release, either calls startRefresh or closes the header. startRefresh and
 * refreshComplete share the refreshing flag: while it is set no new pull starts and a pending
 * close is skipped. Scroll states go to the ScrollListener and, for a NewsCardAdapter, to the
 * adapter's visibility and scroll hooks.
 */
package com.smart.system.infostream.newscard.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.infostream.media.NewsCardAdapter;
import refresh.PullToRefreshHeader;
import util.ViewIdGenerator;

/**
 * The feed list with a pull-down header: pulling the list down from its top past the header's
 * release distance starts a refresh, reported to the listener's pullFromTop; the list's scroll
 * starts and stops are reported as onScrollBegin and onScrollEnd.
 */
public class PullToRefreshRecyclerView extends LinearLayout {

    /**
     * pullFromTop gets the tag given to startRefresh; a refresh started by hand-pulling passes
     * null.
     */
    public interface ScrollListener {
        void onScrollBegin();

        void onScrollEnd();

        void pullFromTop(Object tag);
    }

    /**
     * Its layout height is the only size this class changes: 0 when closed, the pull distance
     * while dragging, and the header's height while refreshing.
     */
    private final FrameLayout headerContainer;
    private final SmartInfoRecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    @Nullable
    private PullToRefreshHeader header;
    @Nullable
    private ScrollListener listener;
    /**
     * False until setPullToRefreshEnable(true) is called; while false, drags never open the
     * header.
     */
    private boolean pullToRefreshEnable;
    /**
     * Set by startRefresh and cleared by refreshComplete; it blocks new pulls and turns a delayed
     * closeHeader into a no-op.
     */
    private boolean refreshing;
    /**
     * Y of the last ACTION_DOWN seen by onInterceptTouchEvent; every pull distance is measured
     * from it.
     */
    private float downY;
    /**
     * True from the intercepted move until UP or CANCEL, and routes onTouchEvent into the pull
     * handling.
     */
    private boolean pulling;
    private final int touchSlop;

    public PullToRefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        // Starts at height 0, so the header is hidden without being removed.
        addView(headerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        recyclerView = new SmartInfoRecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // This return comes first, so with no listener the adapter gets no visibility
                // update either.
                if (listener == null) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    listener.onScrollBegin();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listener.onScrollEnd();
                    // The cards that came into view take the focus (inline video, title reading);
                    // the one scrolled out of view gives it up.
                    if (rv.getAdapter() instanceof NewsCardAdapter) {
                        int[] p = ViewIdGenerator.getRvVisiblePosition(rv, null);
                        ((NewsCardAdapter) rv.getAdapter()).notifyVisibleItemPositionChanged(rv, p[0], p[1], p[2], p[3]);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // A focus grant still pending is dropped while the list moves.
                if (rv.getAdapter() instanceof NewsCardAdapter) {
                    ((NewsCardAdapter) rv.getAdapter()).notifyScrolled(rv, dx, dy);
                }
            }
        });
    }

    public void setPullToRefreshHeader(PullToRefreshHeader header) {
        this.header = header;
        headerContainer.removeAllViews();
        // Replaces any earlier header. The view fills the container, so how much of it shows
        // follows setHeaderHeight.
        headerContainer.addView(header.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        header.hide();
    }

    public void setRecyclerViewListener(@Nullable ScrollListener listener) {
        this.listener = listener;
    }

    public void setPullToRefreshEnable(boolean enable) {
        this.pullToRefreshEnable = enable;
    }

    public SmartInfoRecyclerView getSmartInfoRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public int getFirstVisibleItemPosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Number of cards now laid out in the list.
     */
    public int getItemViewCount() {
        return recyclerView.getChildCount();
    }

    public void setDarkMode(boolean darkMode) {
        recyclerView.setBackgroundColor(darkMode ? Color.BLACK : Color.TRANSPARENT);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Goes back to the top and refreshes, as a pull would.
     */
    public void autoRefresh(Object tag) {
        // Scrolls first so the refresh opens with the list at its top.
        recyclerView.scrollToPosition(0);
        startRefresh(tag);
    }

    /**
     * Opens the header in its refreshing state and asks the listener to refresh.
     */
    public void startRefresh(Object tag) {
        // Set before the listener is called, so a listener that checks isRefreshing sees true.
        refreshing = true;
        if (header != null) {
            header.show();
            header.setProgressVisible(true);
            header.setText("正在刷新");
            // Opens the container to the header's full height in one step.
            setHeaderHeight(header.getHeadHeight());
        }
        if (listener != null) {
            listener.pullFromTop(tag);
        }
    }

    public void setHintText(@Nullable String text) {
        // Null or empty text keeps the header's current text.
        if (header != null && text != null && !text.isEmpty()) {
            header.setText(text);
        }
    }

    /**
     * Ends the refresh: the header shows its hint a moment, then closes.
     */
    public void refreshComplete() {
        // Cleared at once, so a new pull may start during the 800 ms pause. If a refresh starts
        // meanwhile, closeHeader returns early and the header stays open.
        refreshing = false;
        if (header != null) {
            header.setProgressVisible(false);
        }
        postDelayed(this::closeHeader, 800);
    }

    private void closeHeader() {
        if (refreshing) {
            return;
        }
        setHeaderHeight(0);
        if (header != null) {
            header.hide();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        // Negative heights, as from a finger moved back above downY during a pull, are clamped to
        // 0.
        lp.height = Math.max(0, height);
        headerContainer.setLayoutParams(lp);
    }

    private boolean canPull() {
        // canScrollVertically(-1) is false when the list cannot move further up. The header null
        // check here also keeps the header calls in onInterceptTouchEvent from running without a
        // header.
        return pullToRefreshEnable && !refreshing && header != null && !recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move larger than touchSlop counts: with a slop of 24 px the
                // finger must be 25 px below downY. Returning true sends this gesture's later
                // events to onTouchEvent.
                if (canPull() && ev.getY() - downY > touchSlop) {
                    pulling = true;
                    header.show();
                    header.setProgressVisible(false);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events that are not part of a pull get the default LinearLayout handling.
        if (!pulling || header == null) {
            return super.onTouchEvent(ev);
        }
        // Halved so the header opens at half the finger's speed: a 300 px drag gives a 150 px
        // header.
        int distance = (int) ((ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(distance);
                // The text switches to the release prompt once the halved distance reaches the
                // header's release distance, and switches back if the finger returns.
                header.setText(distance >= header.getReleaseRefreshDistance() ? "释放立即刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // CANCEL always closes, even past the release distance; only a lifted finger
                // refreshes, and it passes a null tag.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= header.getReleaseRefreshDistance()) {
                    startRefresh(null);
                } else {
                    closeHeader();
                }
                return true;
        }
        // Other actions during a pull, such as extra pointers, are consumed without effect.
        return true;
    }
}
