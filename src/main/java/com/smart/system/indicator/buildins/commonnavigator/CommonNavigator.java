/*
 * Builds a row of title views from a PagerAdapter2 and lays the adapter's indicator over it,
 * rebuilding both whenever the adapter reports a data change. Each layout pass measures the
 * titles' bounds into PositionData and gives them to the indicator. The pager callbacks, passed on
 * from MagicIndicator, then blend the leaving and entering titles and move the indicator. The
 * selected index is shared across these steps: build clamps and reapplies it, layout redraws the
 * indicator there, and onPageSelected updates it and scrolls the row.
 */
package com.smart.system.indicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import pager.PagerAdapter2;
import pager.PagerIndicator;
import pager.PagerTitleView;
import position.PositionData;

/**
 * A row of tab titles from a {@link PagerAdapter2}, with the adapter's indicator drawn under
 * them. In adjust mode the titles share the width; otherwise the row scrolls and keeps the
 * selected title in view.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView scrollView;
    /**
     * The titles and the indicator share this one frame inside the scroll view, so the indicator
     * scrolls along with the titles.
     */
    private final FrameLayout content;
    private final LinearLayout titleContainer;
    /**
     * Bounds of each title from the last layout, relative to the title row; the list is cleared
     * and refilled on every layout pass.
     */
    private final List<PositionData> positions = new ArrayList<>();
    @Nullable
    private PagerAdapter2 adapter;
    @Nullable
    private PagerIndicator indicator;
    private boolean adjustMode;
    /**
     * Kept across rebuilds, then clamped to the new title count by build.
     */
    private int selected;
    /**
     * Registered on the current adapter, so any change in its data rebuilds the titles and the
     * indicator.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        // Fill-viewport makes the content at least as wide as the visible area, so weighted titles
        // in adjust mode spread over the whole width.
        scrollView.setFillViewport(true);
        content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Title widths follow this flag only when build runs, so it has to be set before setAdapter or
     * notifyDataSetChanged to change them.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(@Nullable PagerAdapter2 adapter) {
        // The old adapter is unregistered first, so its later changes no longer rebuild this
        // navigator.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        build();
    }

    @Nullable
    public PagerAdapter2 getAdapter() {
        return adapter;
    }

    public void notifyDataSetChanged() {
        build();
    }

    /** The title view at the index, or null. */
    @Nullable
    public PagerTitleView getPagerTitleView(int index) {
        // An index out of range gives a null child, and so null.
        View child = titleContainer.getChildAt(index);
        return child instanceof PagerTitleView ? (PagerTitleView) child : null;
    }

    private void build() {
        // Old titles and the old indicator go first; a null adapter leaves the navigator empty
        // with no indicator.
        titleContainer.removeAllViews();
        if (indicator instanceof View) {
            content.removeView((View) indicator);
        }
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            PagerTitleView title = adapter.createTitleView(getContext(), i);
            // A title that is not a View is skipped, so the child indices shift and can fall short
            // of adapter.getCount().
            if (!(title instanceof View)) {
                continue;
            }
            // In adjust mode, width 0 with a weight splits the row: weights 1, 1, 2 on 400px give
            // 100, 100 and 200px. Otherwise each title wraps its text and the row can scroll.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, adapter.getTitleWeight(getContext(), i))
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView((View) title, lp);
        }
        indicator = adapter.createIndicator(getContext());
        if (indicator instanceof View) {
            content.addView((View) indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps selected within range: a selection of 5 with 3 titles becomes 2, and with no
        // titles it becomes 0 and nothing is selected.
        selected = Math.min(selected, Math.max(0, count - 1));
        if (count > 0) {
            onPageSelected(selected);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The children's bounds are final only after the superclass has laid them out.
        super.onLayout(changed, left, top, right, bottom);
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = v.getLeft();
            data.top = v.getTop();
            data.right = v.getRight();
            data.bottom = v.getBottom();
            positions.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            // The indicator is placed at the selected title with no offset, so every layout pass
            // snaps it there.
            indicator.onPageScrolled(selected, 0f, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleContainer.getChildCount();
        // Titles blend only between two existing titles: at position 1 with offset 0.3, title 1
        // leaves at 0.3 and title 2 enters at 0.3. At offset 0 or on the last title, only the
        // indicator moves.
        if (positionOffset > 0f && position + 1 < count) {
            PagerTitleView leaving = getPagerTitleView(position);
            PagerTitleView entering = getPagerTitleView(position + 1);
            if (leaving != null) {
                leaving.onLeave(position, count, positionOffset, true);
            }
            if (entering != null) {
                entering.onEnter(position + 1, count, positionOffset, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        selected = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            PagerTitleView title = getPagerTitleView(i);
            if (title == null) {
                continue;
            }
            // Full enter or full leave resets every title, clearing any partial blend left over
            // from scrolling.
            if (i == position) {
                title.onEnter(i, count, 1f, true);
                title.onSelected(i, count);
            } else {
                title.onLeave(i, count, 1f, true);
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        View target = titleContainer.getChildAt(position);
        if (!adjustMode && target != null) {
            // Centres the title: left 300, width 100 and a 400px view give 300 + 50 - 200 = 150,
            // clamped at 0 near the start. Adjust mode does not scroll.
            scrollView.smoothScrollTo(Math.max(0, target.getLeft() + target.getWidth() / 2 - scrollView.getWidth() / 2), 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
