/*
 * RecyclerView adapter over a mixed list of plain objects that delegates binding and view
 * lifecycle events to BaseViewHolder. On each bind it gives the holder this adapter and the
 * current item event listener, then the item and its position. Data changes go through addData,
 * setData and removeItem, each sending the matching change notification; removeItem needs
 * setRecyclerView to have been called first.
 */
package d.d.d.tbl.d.a.infostream.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import d.d.d.tbl.d.a.infostream.common.debug.DebugLogUtil;
import d.d.d.tbl.d.a.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseMultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder<Object>> {
    private static final String TAG = "BaseMultiItemAdapter";
    protected List<Object> mData = new ArrayList<>();
    protected LayoutInflater layoutInflater;
    protected Context mContext;
    protected RecyclerView mRecyclerView;
    private OnRvItemEventListener mOnRvItemEventListener;


    public BaseMultiItemAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }


    /**
     * Notifies the appended range from the old size: 5 items plus 3 new gives start 5, count 3.
     * Empty or null input does nothing.
     */
    public void addData(@Nullable List data) {
        DebugLogUtil.d(TAG, "addData  :" + CommonUtils.getListSize(data));
        if (!CommonUtils.isEmpty(data)) {
            mData.addAll(data);
            notifyItemRangeInserted(mData.size() - data.size(), data.size());
        }
    }

    public final void removeItem(@Nullable Object item) {
        DebugLogUtil.d(TAG, "removeItem item:" + item);
        // Without an attached RecyclerView, or with a null item, nothing is removed.
        if (item == null || mRecyclerView == null)
            return;
        int index = mData.indexOf(item);
        DebugLogUtil.d(TAG, "removeItem index:" + index);
        if (index == -1)
            return;

        // While the RecyclerView computes layout, the removal is retried after 200 ms, looking the
        // item up again because the list may have changed.
        if (mRecyclerView.isComputingLayout()) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeItem(item);
                }
            }, 200);
        } else {
            // remove(Object) drops the first equal element, the same one indexOf found.
            mData.remove(item);
            notifyItemRemoved(index);
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(@Nullable List data) {
        DebugLogUtil.d(TAG, "setData  :" + CommonUtils.getListSize(data));
        mData.clear();
        CommonUtils.addAll(mData, data);
        // Replaces the whole list and refreshes every row instead of notifying ranges.
        notifyDataSetChanged();
    }


    @CallSuper
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Object> holder, int position) {
        // Set on every bind, so a recycled holder always gets this adapter and the current
        // listener.
        holder.setAdapter(this);
        holder.setOnRvItemEventListener(mOnRvItemEventListener);
        holder.onBindViewHolder(mData.get(position), position);
    }

    @CallSuper
    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder<Object> holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    @CallSuper
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder<Object> holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    @CallSuper
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder<Object> holder) {
        super.onViewRecycled(holder);
        holder.onViewRecycled();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public BaseViewHolder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener l) {
        mOnRvItemEventListener = l;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }
}
