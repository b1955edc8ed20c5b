/*
 * Shows one image paragraph of a search detail by loading its URL into an ImageView through
 * ImageLoader, and releases the image again when the holder is recycled.
 */
package com.smart.system.infostream.search.detail.viewholder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoSearchDetailRvImageBinding;

import com.smart.system.commonlib.widget.BaseViewHolder;

import image.ImageLoader;

import search.SearchDetail.Paragraph;

import wrapper.ServerItemWrapper;

public class ImageViewHolder extends BaseViewHolder<ServerItemWrapper<Paragraph>> {
    private SmartInfoSearchDetailRvImageBinding binding;

    public ImageViewHolder(Context context, @NonNull SmartInfoSearchDetailRvImageBinding binding) {
        super(context, binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // On recycle the drawable is removed and the loader's request for this view is cleared.
        // This way a slow load for the old item cannot land in a holder that has been reused for a
        // new one.
        binding.imageView.setImageDrawable(null);
        ImageLoader.with(getContext()).clear(binding.imageView);
    }

    @Override
    public void onBindViewHolder(ServerItemWrapper<Paragraph> item, int position) {
        super.onBindViewHolder(item, position);
        Paragraph detailItem = item.data();
        String imageUrl = detailItem.getImageUrl();
        // Each bind starts a fresh load into the same view, which onViewRecycled emptied
        // beforehand.
        ImageLoader.with(context).load(imageUrl).into(binding.imageView);
    }
}
