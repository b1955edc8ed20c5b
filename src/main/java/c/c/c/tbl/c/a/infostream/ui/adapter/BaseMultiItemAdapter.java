/*
 * RecyclerView adapter over a flat list of items of any type, forwarding binding and view
 * lifecycle events to BaseViewHolder. setData replaces the whole list, addData appends with a
 * range insert, and removeItem deletes by equality, but only after setRecyclerView has been
 * called. On every bind the holder receives this adapter and the current item listener.
 */
package c.c.c.tbl.c.a.infostream.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import c.c.c.tbl.c.a.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.a.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器
 */
public class BaseMultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder<Object>> {

    /**
     * Items in display order; a position in the RecyclerView is an index into this list.
     */
    protected List<Object> mData = new ArrayList<>();
    /**
     * Needed by removeItem; while it is null, removeItem does nothing.
     */
    protected RecyclerView mRecyclerView;
    private static final String TAG = "BaseMultiItemAdapter";
    protected Context mContext;
    private OnRvItemEventListener mOnRvItemEventListener;
    protected LayoutInflater layoutInflater;

    public BaseMultiItemAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public void setOnRvItemEventListener(OnRvItemEventListener onRvItemEventListener) {
        mOnRvItemEventListener = onRvItemEventListener;
    }

    /**
     * The range is computed after addAll: with 10 existing and 3 new items, positions 10 to 12 are
     * reported as inserted.
     */
    public void addData(@Nullable List data) {
        DebugLogUtil.d(TAG, "addData  :" + CommonUtils.getListSize(data));
        if (!CommonUtils.isEmpty(data)) {
            mData.addAll(data);
            //刷新部分数据
            notifyItemRangeInserted(mData.size() - data.size(), data.size());
        }
    }

    /**
     * indexOf uses equals and finds the first match; an item not in the list is ignored.
     */
    public final void removeItem(@Nullable final Object item) {
        DebugLogUtil.d(TAG, "removeItem item:" + item);
        if (item != null && mRecyclerView != null) {
            final int index = mData.indexOf(item);
            DebugLogUtil.d(TAG, "removeItem index:" + index);
            if (index != -1) {
                // RecyclerView forbids adapter notifications while it computes layout, so the
                // removal is retried every 200 ms until it can run.
                if (mRecyclerView.isComputingLayout()) {
                    //列表正在计算布局时，延时处理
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

        }
    }

    /**
     * 设置资讯数据
     */
    public void setData(@Nullable List data) {
        // Replaces all items and rebinds every visible row via notifyDataSetChanged.
        DebugLogUtil.d(TAG, "setData  :" + CommonUtils.getListSize(data));
        mData.clear();
        CommonUtils.addAll(mData, data);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Object> holder, int position) {
        // Adapter and listener are set again on every bind, so reused holders always carry the
        // current listener.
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

    @NonNull
    @Override
    public BaseViewHolder<Object> onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return null;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }
}
