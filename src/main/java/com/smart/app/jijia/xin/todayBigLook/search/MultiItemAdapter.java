/*
 * Adapter for the hot list that places a run of fixed header views before the HotInfo rows.
 * Headers are stored under keys from 100000 upward, and those keys are used directly as their view
 * types. Every data row has type 1 and is bound by a HotWordViewHolder. Adapter positions are
 * shifted by the header count to index the data list.
 */
package com.smart.app.jijia.xin.todayBigLook.search;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.app.jijia.xin.todayBigLook.DebugLogUtil;
import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.app.jijia.xin.todayBigLook.search.vh.BaseViewHolder;
import com.smart.app.jijia.xin.todayBigLook.search.vh.HotWordViewHolder;
import com.smart.app.jijia.xin.todayBigLook.utils.AppUtils;

import com.smart.system.infostream.search.data.HotInfo;

import java.util.ArrayList;
import java.util.List;

public class MultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder<HotInfo>> {
    private static String logTag = "MultiItemAdapter";
    private LayoutInflater inflater;
    private List<HotInfo> items = new ArrayList<>();
    private SparseArray<View> headerViews = new SparseArray<>();
    private ItemEventListener<HotInfo> itemClickListener;

    public MultiItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Header holders wrap views their owner already set up, so there is nothing to bind.
        // Example: with 2 headers, position 3 binds items.get(1) with index 1.
        int headerCount = getHeadersCount();
        if (position < headerCount) {
            return;
        }

        int pos = position - headerCount;
        HotInfo item = items.get(pos);
        holder.setItemClickListener(itemClickListener);
        holder.onBindViewHolder(item, pos);
    }

    public void addHeaderView(View headerView) {
        if (headerView != null) {
            // Keys grow with each insertion (first 100000, then 100001), and SparseArray keeps
            // keys sorted, so keyAt(position) returns headers in the order added; the large base
            // keeps them apart from row type 1.
            headerViews.put(headerViews.size() + 100000, headerView);
            headerView.setTag(R.id.rootView, SimpleItemDecoration.HEADER_TAG);
        }
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        // A view type found among the header keys reuses that exact header view instead of
        // inflating a layout.
        View headerView = headerViews.get(viewType);
        if (headerView != null) {
            return new BaseViewHolder(headerView);
        }

        switch (viewType) {
            case 1:
                View itemView = inflater.inflate(R.layout.item_layout_hot_word, parent, false);
                holder = new HotWordViewHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        holder.onViewRecycled();
    }

    public void setItemClickListener(ItemEventListener<HotInfo> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return items.size() + getHeadersCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeadersCount();
        if (position < headerCount) {
            return headerViews.keyAt(position);
        }

        HotInfo item = items.get(position - headerCount);
        return 1;
    }

    public void setData(@Nullable List<HotInfo> response) {
        DebugLogUtil.log(logTag, "setData  :" + AppUtils.describe(response));
        // Null or empty input is ignored, so a failed reload keeps the rows already shown.
        if (!AppUtils.isEmpty(response)) {
            items.clear();
            items.addAll(response);
            notifyDataSetChanged();
        }
    }
}
