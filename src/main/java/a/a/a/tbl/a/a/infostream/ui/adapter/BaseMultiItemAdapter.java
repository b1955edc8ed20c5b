/*
 * Holds a flat list of arbitrary objects for a RecyclerView and forwards binding and view
 * lifecycle events to BaseViewHolder instances. On every bind the holder receives this adapter,
 * the shared item event listener, the item and its position. Holder attach, detach and recycle
 * callbacks are passed straight through. removeItem only acts after setRecyclerView has been
 * called.
 */
package a.a.a.tbl.a.a.infostream.ui.adapter;

import app.sdk.core.tbl.lib.base.infostream.common.debug.DebugLogUtil;
import app.sdk.core.tbl.lib.base.infostream.common.util.CommonUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseMultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder<Object>> {
    private static final String TAG = "BaseMultiItemAdapter";
    /**
     * Backing list; the positions passed to notify calls and to holders are indexes into it.
     */
    protected List<Object> mData = new ArrayList<>();
    protected Context mContext;
    protected LayoutInflater layoutInflater;
    protected RecyclerView mRecyclerView;

    public BaseMultiItemAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Appends and reports only the new range. Example: with 5 items, adding 3 notifies an insert
     * at position 5 for 3 items. A null or empty list changes nothing.
     */
    public void addData(@Nullable List list) {
        DebugLogUtil.d(TAG, "addData  :" + CommonUtils.getListSize(list));
        if (!CommonUtils.isEmpty(list)) {
            mData.addAll(list);
            notifyItemRangeInserted(mData.size() - list.size(), list.size());
        }
    }

    /**
     * Removes the first entry equal to item. Does nothing for null, for an item not in the list,
     * or before setRecyclerView was called.
     */
    public final void removeItem(@Nullable Object item) {
        DebugLogUtil.d(TAG, "removeItem item:" + item);
        if (item == null || mRecyclerView == null) {
            return;
        }
        final int index = mData.indexOf(item);
        DebugLogUtil.d(TAG, "removeItem index:" + index);
        if (index == -1) {
            return;
        }
        // RecyclerView rejects adapter change notifications while it computes layout, so the
        // removal is retried after 200 ms, again and again until layout is done; each try looks
        // the index up anew.
        if (mRecyclerView.isComputingLayout()) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeItem(item);
                }
            }, 200);
        } else {
            mData.remove(item);
            notifyItemRemoved(index);
        }
    }

    /**
     * Replaces all data and asks for a full rebind of every row.
     */
    public void setData(@Nullable List list) {
        DebugLogUtil.d(TAG, "setData  :" + CommonUtils.getListSize(list));
        mData.clear();
        CommonUtils.addAll(mData, list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Object> holder, int position) {
        // Set on every bind so the holder reports to this adapter's current listener.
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

    /**
     * @return 数据条目的数量
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    private OnRvItemEventListener mOnRvItemEventListener;

    public void setOnRvItemEventListener(OnRvItemEventListener listener) {
        mOnRvItemEventListener = listener;
    }


    public final void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }
}
