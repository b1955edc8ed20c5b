/*
 * Shows news items as full-height vertical pages in a RecyclerView that snaps to one page per
 * swipe, and keeps a single VideoPlayerView playing for the page in view. Items come first from
 * the params' root news and original data, then in batches from the params' data provider when the
 * last page is reached. When scrolling stops, the snapped page is selected, which releases the
 * previous player and starts the new one. The widget can also slide sideways over other content,
 * sending enter and exit events to the callback, and back slides it out.
 */
package com.smart.system.infostream.module.draw;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.module.draw.view.VideoPlayerView;
import com.smart.system.videoplayer.videoplayer.player.DataSource;

import java.util.ArrayList;
import java.util.List;

import draw.DrawLoadMoreCallback;
import draw.DrawWidgetLifecycle;
import draw.DrawWidgetLoadMoreResult;
import draw.DrawWidgetParams;
import draw.DrawWidgetViewCallback;

/**
 * The vertical video (draw) widget: one full-height page per video, paged by swipes; the page in
 * view plays its video. Reaching the last page asks the params' data provider for more.
 */
public class DrawWidgetViewImpl extends FrameLayout implements DrawWidgetLifecycle {
    private final Context context;
    private final DrawWidgetParams params;
    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final List<IBaseNews> items = new ArrayList<>();
    private final PageAdapter adapter = new PageAdapter();
    @Nullable
    private DrawWidgetViewCallback callback;
    /**
     * The one player now playing; a player on another page is released before a new one starts.
     */
    @Nullable
    private VideoPlayerView playingView;
    /**
     * NO_POSITION until the first page is bound or selected. It keeps pointing at the same item
     * when bindItem inserts at the front.
     */
    private int currentPage = RecyclerView.NO_POSITION;
    /**
     * Guards against a second load while one is pending; hasMore turns false once a result says no
     * more follow.
     */
    private boolean loadingMore;
    private boolean hasMore = true;
    /** Slid in over a page (the video detail's full screen): back slides it out again. */
    private boolean entered;

    public DrawWidgetViewImpl(Context context, DrawWidgetParams params) {
        super(context);
        this.context = context;
        this.params = params;
        setBackgroundColor(Color.BLACK);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(adapter);
        // Makes each fling settle on exactly one page, so the first completely visible item is the
        // page in view.
        new PagerSnapHelper().attachToRecyclerView(pager);
        addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Acts only once scrolling has stopped; a NO_POSITION from a half-settled layout
                // is ignored by selectPage.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectPage(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    @Override
    public void onCreate() {
        // The root news comes first and the original data follows, skipping entries already
        // present by equals. Example: root A with original [A, B, C] gives [A, B, C].
        if (params.getRootBaseNews() != null) {
            items.add(params.getRootBaseNews());
        }
        if (params.getOriginalData() != null) {
            for (IBaseNews news : params.getOriginalData()) {
                if (!items.contains(news)) {
                    items.add(news);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // With nothing to show, or when the params ask for data on entering, a first load starts
        // at once.
        if (items.isEmpty() || params.isLoadDataEnteringPage()) {
            loadMore();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public List<IBaseNews> getItems() {
        return items;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private void selectPage(int position) {
        // Selecting the current page again does nothing, so a small swipe that snaps back does not
        // restart its video.
        if (position == RecyclerView.NO_POSITION || position == currentPage) {
            return;
        }
        currentPage = position;
        // The holder is null if the page is not laid out yet; then nothing plays until a later
        // selection.
        RecyclerView.ViewHolder holder = pager.findViewHolderForAdapterPosition(position);
        if (holder instanceof PageHolder) {
            play((PageHolder) holder);
        }
        // Reaching the last page starts a load. Example: with 5 items, selecting position 4 asks
        // for more.
        if (position >= items.size() - 1) {
            loadMore();
        }
    }

    private void play(PageHolder holder) {
        // The same player view is not released when its own page is played again.
        if (playingView != null && playingView != holder.player) {
            playingView.release();
        }
        playingView = holder.player;
        IBaseNews news = holder.news;
        // The real video url is preferred. With an empty url the player still becomes current but
        // is not started.
        String url = news.getRealVideoUrl() != null ? news.getRealVideoUrl() : news.getVideoUrl();
        if (!TextUtils.isEmpty(url)) {
            holder.player.setDataSource(DataSource.obtain().setUrl(url, news.getVideoUrl()));
            holder.player.start();
        }
    }

    private void loadMore() {
        DrawLoadMoreCallback provider = params.getDataProvider();
        // A missing provider, a pending load, an earlier result with no more data, or loading
        // disabled in the params each skip the request.
        if (provider == null || loadingMore || !hasMore || !params.isLoadMoreEnabled()) {
            return;
        }
        loadingMore = true;
        provider.onLoadMoreSuccess(new Callback<DrawWidgetLoadMoreResult>() {
            @Override
            public void call(DrawWidgetLoadMoreResult result) {
                loadingMore = false;
                // A null or failed result only clears the pending flag and keeps hasMore, so the
                // next arrival at the last page tries again.
                if (result == null || !result.success) {
                    return;
                }
                hasMore = result.hasMore;
                // New items go after the old ones. Entries that are not IBaseNews are dropped, and
                // the inserted range counts only the ones kept.
                int start = items.size();
                if (result.getData() != null) {
                    for (Object o : result.getData()) {
                        if (o instanceof IBaseNews) {
                            items.add((IBaseNews) o);
                        }
                    }
                }
                adapter.notifyItemRangeInserted(start, items.size() - start);
            }
        });
    }

    public void bindItem(IBaseNews news, VideoPlayerView newsPlayer) {
        // An item not yet listed goes to the front, and currentPage shifts by one so it still
        // names the same item. Example: with page 2 playing, the insert makes it 3, so the posted
        // selectPage(0) differs from it and plays the new first page.
        if (!items.contains(news)) {
            items.add(0, news);
            adapter.notifyItemInserted(0);
            if (currentPage != RecyclerView.NO_POSITION) {
                currentPage++;
                pager.scrollToPosition(0);
                // Posted so the pager lays out page 0 first and selectPage can find its holder.
                pager.post(() -> selectPage(0));
            }
        }
        // Then the widget slides in from the side until it is fully shown.
        smoothScrollTo(1f, 0f, null);
    }

    public void recycleItem(IBaseNews news, VideoPlayerView newsPlayer) {
        // Scrolls the pager to the item's page; an item not in the list leaves the pager where it
        // is.
        int index = items.indexOf(news);
        if (index >= 0) {
            pager.scrollToPosition(index);
        }
    }

    /**
     * Slides the widget across the screen, as fractions of its width (0 shown, 1 out to the side).
     */
    public void smoothScrollTo(float fromXFraction, float toXFraction, @Nullable Runnable onFinish) {
        // Only a target of exactly 0 counts as entering. entered is set at the start, so back
        // works during the animation.
        boolean entering = toXFraction == 0f;
        entered = entering;
        if (callback != null) {
            if (entering) {
                callback.onEnterStart();
            } else {
                callback.onExitStart();
            }
        }
        ValueAnimator animator = ValueAnimator.ofFloat(fromXFraction, toXFraction);
        // The width is read on every frame, so translation is the fraction times the current
        // width; for example, 0.5 of 1080 pixels gives 540.
        animator.addUpdateListener(a -> setTranslationX((float) a.getAnimatedValue() * getWidth()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (callback != null) {
                    if (entering) {
                        callback.onEnterEnd();
                    } else {
                        callback.onExitEnd();
                    }
                }
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        });
        animator.start();
    }

    public void scrollBy(float start, float distance) {
        // Sets an absolute offset in pixels, start plus distance, rather than adding to the
        // current translation.
        setTranslationX(start + distance);
    }

    public boolean isShowing() {
        // Counts as showing only when visible, not slid aside at all, and attached to a window.
        return getVisibility() == View.VISIBLE && getTranslationX() == 0f && isAttachedToWindow();
    }

    @Override
    public boolean onBackPressed() {
        if (entered) {
            // Slides out to the side. smoothScrollTo clears entered, so a second back press goes
            // to the host.
            smoothScrollTo(0f, 1f, null);
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        if (playingView != null) {
            playingView.pause(null);
        }
    }

    @Override
    public void onResume() {
        if (playingView != null) {
            playingView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (playingView != null) {
            playingView.release();
            // Cleared so a later onResume or onPause does nothing.
            playingView = null;
        }
    }

    @Override
    public void setDrawWidgetViewCallback(DrawWidgetViewCallback drawWidgetViewCallback) {
        this.callback = drawWidgetViewCallback;
    }

    private static class PageHolder extends RecyclerView.ViewHolder {
        final VideoPlayerView player;
        final TextView title;
        /**
         * Set on each bind, since recycled holders are reused for other items.
         */
        IBaseNews news;

        PageHolder(FrameLayout page, VideoPlayerView player, TextView title) {
            super(page);
            this.player = player;
            this.title = title;
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<PageHolder> {
        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout page = new FrameLayout(context);
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            VideoPlayerView player = new VideoPlayerView(context);
            page.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView title = new TextView(context);
            title.setTextColor(Color.WHITE);
            title.setTextSize(16);
            // 16 dp in pixels, with three times that at the bottom; for example, density 3 gives
            // 48 px on the sides and 144 px at the bottom.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad, pad, pad * 3);
            page.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            return new PageHolder(page, player, title);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            holder.news = items.get(position);
            holder.title.setText(holder.news.getTitle());
            // Playback starts only on the first bind of page 0 while no page is selected. It is
            // posted so the page is attached before playing, and setting currentPage keeps it from
            // repeating.
            if (currentPage == RecyclerView.NO_POSITION && position == 0) {
                currentPage = 0;
                holder.itemView.post(() -> play(holder));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
