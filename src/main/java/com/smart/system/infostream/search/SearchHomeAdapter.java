/*
 * Adapter for the hot-search list that treats every position as a hot-word row, creating a
 * HotWordViewHolder for each.
 */
package com.smart.system.infostream.search;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.infostream.databinding.SmartInfoSearchHotItemBinding;

import com.smart.system.infostream.search.viewholders.HotWordViewHolder;

import recycler.AdEventTracker;

public class SearchHomeAdapter extends BaseMultiItemAdapter {
    public SearchHomeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewTypeAt(int position) {
        // Fixed type 2 for every position matches the single branch in createItemHolder.
        return 2;
    }

    @Override
    protected AdEventTracker createItemHolder(@NonNull ViewGroup parent, int viewType) {
        AdEventTracker holder = null;
        // Any other view type gets a null holder.
        if (viewType == 2) {
            holder = new HotWordViewHolder(context, SmartInfoSearchHotItemBinding.inflate(layoutInflater, parent, false));
        }

        return holder;
    }
}
