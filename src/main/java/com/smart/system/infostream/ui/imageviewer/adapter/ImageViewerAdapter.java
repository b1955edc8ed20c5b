/*
 * Supplies view holders for the image viewer pages. Every position reports view type 1, so each
 * item gets an ImageViewerViewHolder built from the inflated photo layout and the Components
 * passed at construction. Any other type is left to the base adapter, and binding is handed to the
 * base class as well.
 */
package com.smart.system.infostream.ui.imageviewer.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import recycler.AdEventTracker;
import com.smart.system.infostream.databinding.SmartInfoImageviewerPhotoBinding;
import com.smart.system.infostream.ui.imageviewer.ImageViewerAdapterListener;
import com.smart.system.infostream.ui.imageviewer.core.Components;
import imageviewer.ImageViewerViewHolder;

public class ImageViewerAdapter extends BaseMultiItemAdapter {
    /**
     * The same instance goes to every view holder this adapter creates, so all pages share one
     * loader, provider and set of customizers.
     */
    private Components mComponents;
    private ImageViewerAdapterListener mAdapterListener;
    private long key;
    public ImageViewerAdapter(Context context, Components components) {
        super(context);
        mComponents = components;
    }

    @Override
    protected AdEventTracker onItemCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdEventTracker viewHolder;
        // getViewType only ever returns 1, so the default branch runs only for a type requested
        // outside that method.
        switch (viewType){
            case 1:
                viewHolder = new ImageViewerViewHolder(context,
                        mComponents,
                        SmartInfoImageviewerPhotoBinding.inflate(layoutInflater, parent, false));
                break;
            default:
                viewHolder = super.onItemCreateViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    protected int getViewType(int position) {
        // Constant for every position, which routes all items to the photo view holder.
        return 1;
    }

    @Override
    protected void onItemBindViewHolder(@NonNull AdEventTracker<Object> holder, Object item, int position) {
        // No extra binding is done here; all of it comes from the base class.
        super.onItemBindViewHolder(holder, item, position);
    }

    public void setAdapterListener(ImageViewerAdapterListener adapterListener){
        mAdapterListener = adapterListener;
    }
}
