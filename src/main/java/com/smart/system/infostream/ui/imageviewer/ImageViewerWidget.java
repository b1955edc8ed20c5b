package com.smart.system.infostream.ui.imageviewer;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.infostream.ui.imageviewer.adapter.ImageViewerAdapter;
import com.smart.system.infostream.ui.imageviewer.core.Components;

/** The image viewer's pages: one image a page, swiped sideways, opened at the default position. */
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
        pager.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        ImageViewerAdapter adapter = new ImageViewerAdapter(context, components);
        adapter.setRecyclerView(pager);
        pager.setAdapter(adapter);
        adapter.setData(components.getDataProvider().loadInitial());
        pager.scrollToPosition(components.getDefaultPosition());
        container.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
