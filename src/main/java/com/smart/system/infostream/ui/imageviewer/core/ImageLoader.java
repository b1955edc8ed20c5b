package com.smart.system.infostream.ui.imageviewer.core;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import imagemodel.ImageItem;

/** Fills a page's image view with the item's image. */
public interface ImageLoader {
    void load(ImageView view, ImageItem item, RecyclerView.ViewHolder holder);
}
