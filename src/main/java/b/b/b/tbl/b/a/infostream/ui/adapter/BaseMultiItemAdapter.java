/*
 * A RecyclerView adapter over a flat list of objects that hands binding and view lifecycle
 * callbacks to BaseViewHolder. On each bind it gives the holder the adapter and the current
 * listener before the holder's own onBindViewHolder runs. setData replaces the list, addData
 * appends to it, and removeItem needs setRecyclerView to have been called first.
 */
package b.b.b.tbl.b.a.infostream.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import sdk.lib.feed.tbl.core.base.infostream.common.debug.DebugLogUtil;
import sdk.lib.feed.tbl.core.base.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseMultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder<Object>> {
    private static final String TAG = "BaseMultiItemAdapter";

    /**
     * Items may be of any type; adapter positions index straight into this list.
     */
    protected List<Object> mData = new ArrayList<>();
    protected Context mContext;
    protected LayoutInflater layoutInflater;
    private OnRvItemEventListener mOnRvItemEventListener;
    protected RecyclerView mRecyclerView;

    public BaseMultiItemAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The listener is set on every bind, so a recycled holder picks up the current one.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Object> holder, int position) {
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
    public BaseViewHolder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }



    /**
     * Clears the list, copies the new items in, and refreshes the whole list.
     */
    public void setData(@Nullable List ls) {
        DebugLogUtil.d(TAG, "setData  :" + CommonUtils.getListSize(ls));
        mData.clear();
        CommonUtils.addAll(mData, ls);
        notifyDataSetChanged();
    }
    /**
     * The inserted range starts at the old size: 10 items plus 3 new ones notify an insert of 3 at
     * position 10. An empty list adds nothing and sends no notification.
     */
    public void addData(@Nullable List ls) {
        DebugLogUtil.d(TAG, "addData  :" + CommonUtils.getListSize(ls));
        if (!CommonUtils.isEmpty(ls)) {
            mData.addAll(ls);
            notifyItemRangeInserted(mData.size() - ls.size(), ls.size());
        }
    }
    public final void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Does nothing when the item is null, no RecyclerView is set, or no equal item is in the list.
     * The first equal item is removed.
     */
    public final void removeItem(@Nullable Object item) {
        DebugLogUtil.d(TAG, "removeItem item:" + item);
        if (item == null) {
            return;
        }
        if (mRecyclerView == null) {
           return;
        }
        int index = mData.indexOf(item);
        DebugLogUtil.d(TAG, "removeItem index:" + index);
        if (index == -1) {
            return;
        }
        // RecyclerView throws if it is notified during layout computation, so this retries after
        // 200 ms, looking the index up again each time, until layout is done.
        if (mRecyclerView.isComputingLayout()) {//正在计算布局时延后重试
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


    public void setOnRvItemEventListener(OnRvItemEventListener onRvItemEventListener) {
        mOnRvItemEventListener = onRvItemEventListener;
    }

}
