/*
 * Backs a RecyclerView with a flat list of objects and leaves view type handling and holder
 * creation to subclasses. On each bind, the holder receives this adapter, the event listener, the
 * item and its position, and attach, detach and recycle events are forwarded to it. setData
 * replaces the list and addData appends to it. removeItem acts only after setRecyclerView has been
 * called.
 */
package c.c.c.tbl.c.infostream.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import c.c.c.tbl.c.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseMultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder<Object>> {
    private static final String TAG = "BaseMultiItemAdapter";
    private OnRvItemEventListener mOnRvItemEventListener;
    protected List<Object> mData;
    protected LayoutInflater layoutInflater;
    protected Context mContext;
    protected RecyclerView mRecyclerView;

    public BaseMultiItemAdapter(Context context) {
        this.mData = new ArrayList<>();
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void addData(@Nullable List newData) {
        DebugLogUtil.d(TAG, "addData  :" + CommonUtils.getListSize(newData));
        if (CommonUtils.isEmpty(newData)) {
            return;
        }
        mData.addAll(newData);
        // New items sit at the end: 5 old plus 3 new gives size 8, so insertion is reported at 5
        // with count 3.
        notifyItemRangeInserted(mData.size() - newData.size(), newData.size());
    }

    @NonNull
    @Override
    public BaseViewHolder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Object> holder, int position) {
        // The adapter and listener are set again on each bind, so a recycled holder always reports
        // to the current listener.
        holder.setAdapter(this);
        holder.setOnRvItemEventListener(mOnRvItemEventListener);
        holder.onBindViewHolder(mData.get(position), position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder<Object> holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder<Object> holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder<Object> holder) {
        super.onViewRecycled(holder);
        holder.onViewRecycled();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public final void removeItem(@Nullable Object item) {
        DebugLogUtil.d(TAG, "removeItem item:" + item);
        if (item == null || mRecyclerView == null) {
            return;
        }
        // The first element equal to the item is found by equals; a missing item means no change.
        int index = mData.indexOf(item);
        DebugLogUtil.d(TAG, "removeItem index:" + index);
        if (index == -1) {
            return;
        }

        // Changing the data during a layout pass is not allowed, so retry later
        if (mRecyclerView.isComputingLayout()) {
            // The retry repeats every 200 ms until no layout is being computed.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeItem(item);
                }
            }, 200L);
        } else {
            mData.remove(item);
            notifyItemRemoved(index);
        }
    }

    public void setData(@Nullable List data) {
        DebugLogUtil.d(TAG, "setData  :" + CommonUtils.getListSize(data));
        mData.clear();
        // A null or empty list leaves the adapter empty.
        CommonUtils.addAll(mData, data);
        notifyDataSetChanged();
    }

    public void setOnRvItemEventListener(OnRvItemEventListener onRvItemEventListener) {
        mOnRvItemEventListener = onRvItemEventListener;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }
}
