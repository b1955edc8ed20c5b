/*
 * Builds the image viewer's paging view inside a given container and forwards its events. bind
 * makes a horizontal RecyclerView that snaps one page at a time, fills it from the data provider
 * in the Components and opens it at the default position. When a viewer callback is set, a scroll
 * listener reports the page that came to rest, a gesture detector reports taps, and the opening
 * page is reported directly.
 */
package com.smart.system.infostream.ui.imageviewer;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.infostream.ui.imageviewer.adapter.ImageViewerAdapter;
import com.smart.system.infostream.ui.imageviewer.core.Components;
import com.smart.system.infostream.ui.imageviewer.core.ViewerCallback;

/**
 * The image viewer's pages: one image a page, swiped sideways, opened at the default position; the
 * viewer callback hears of the page shown and of taps.
 */
public class ImageViewerWidget implements IImageViewerWidget {
    private final Context context;
    private final Components components;

    public ImageViewerWidget(Context context, Components components) {
        this.context = context;
        this.components = components;
    }

    public void bind(ViewGroup container) {
        RecyclerView pager = new RecyclerView(context);
        pager.setBackgroundColor(Color.BLACK);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        // The snap helper makes each fling or drag settle on exactly one page.
        new PagerSnapHelper().attachToRecyclerView(pager);
        ImageViewerAdapter adapter = new ImageViewerAdapter(context, components);
        // The adapter gets the pager before it is attached.
        adapter.setRecyclerView(pager);
        pager.setAdapter(adapter);
        // The data provider must be set in the Components, since loadInitial is called without a
        // check.
        adapter.setData(components.getDataProvider().loadInitial());
        // With five images and default position 3, the pager opens on the fourth page.
        pager.scrollToPosition(components.getDefaultPosition());
        container.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewerCallback callback = components.getViewerCallback();
        if (callback != null) {
            pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // While a page is only partly visible the position is NO_POSITION, and no page
                    // is reported.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && position != RecyclerView.NO_POSITION) {
                        callback.onPageSelected(position);
                    }
                }
            });
            GestureDetector taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // The tap goes to the first visible page, which is the page shown once the
                    // pager has snapped.
                    callback.onPageTapped(layoutManager.findFirstVisibleItemPosition());
                    return true;
                }
            });
            pager.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                    // The tap detector only watches the touches; returning false leaves swiping to
                    // the pager.
                    taps.onTouchEvent(e);
                    return false;
                }
            });
            // scrollToPosition jumps without a scroll state change, so the opening page is
            // reported here.
            callback.onPageSelected(components.getDefaultPosition());
        }
    }
}
