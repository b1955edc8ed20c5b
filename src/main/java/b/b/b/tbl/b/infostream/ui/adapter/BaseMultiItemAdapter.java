/*
 * RecyclerView adapter over a plain list of objects that passes binding and attach, detach and
 * recycle callbacks on to BaseViewHolder. At each bind it hands the holder this adapter and the
 * shared event listener. addData appends and notifies the inserted range, and setData replaces
 * everything. removeItem needs setRecyclerView to have been called, and delays itself while a
 * layout is being computed.
 */
package b.b.b.tbl.b.infostream.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.core.lib.tbl.sdk.infostream.common.debug.DebugLogUtil;
import app.core.lib.tbl.sdk.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseMultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder<Object>> {
    private static final String TAG = "BaseMultiItemAdapter";
    protected Context mContext;
    protected List<Object> mData = new ArrayList<>();
    protected RecyclerView mRecyclerView;
    private OnRvItemEventListener mOnRvItemEventListener;
    protected LayoutInflater layoutInflater;

    public BaseMultiItemAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public void addData(@Nullable List newData) {
        DebugLogUtil.d(TAG, "addData  :" + CommonUtils.getListSize(newData));
        if (CommonUtils.isEmpty(newData)) {
            return;
        }
        mData.addAll(newData);
        // The range starts after the old items: 5 existing plus 3 new gives a size of 8, so the
        // insert starts at 5 with a count of 3.
        notifyItemRangeInserted(mData.size() - newData.size(), newData.size());
    }

    /**
     * Removes the first equal element; does nothing if no RecyclerView is set or the item is not
     * in the list.
     */
    public final void removeItem(@Nullable Object item) {
        DebugLogUtil.d(TAG, "removeItem item:" + item);
        if (item == null || mRecyclerView == null) {
            return;
        }
        int index = mData.indexOf(item);
        DebugLogUtil.d(TAG, "removeItem index:" + index);
        if (index == -1) {
            return;
        }
        // 布局计算中不能修改数据，稍后重试
        if (mRecyclerView.isComputingLayout()) {
            // Retries every 200 ms until layout is done; the index is looked up again on each
            // retry, since the list may have changed.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeItem(item);
                }
            }, 200L);
            return;
        }
        mData.remove(item);
        notifyItemRemoved(index);
    }

    public void setData(@Nullable List newData) {
        DebugLogUtil.d(TAG, "setData  :" + CommonUtils.getListSize(newData));
        mData.clear();
        CommonUtils.addAll(mData, newData);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public BaseViewHolder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Object> holder, int position) {
        // Set on every bind, so recycled holders always report to the current adapter and
        // listener.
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

    public void setOnRvItemEventListener(OnRvItemEventListener onRvItemEventListener) {
        this.mOnRvItemEventListener = onRvItemEventListener;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }
}
