/*
 * A RecyclerView adapter over a plain list of objects that passes binding and lifecycle events on
 * to BaseViewHolder. On every bind it gives the holder this adapter and the item event listener,
 * then hands it the item at that position. setData replaces the list with a full refresh and
 * addData appends with a range insert. removeItem only works once setRecyclerView has been called.
 */
package f.f.f.tbl.f.infostream.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import f.f.f.tbl.f.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base RecyclerView adapter for multiple item types
 */
public class BaseMultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder<Object>> {
    private static final String TAG = "BaseMultiItemAdapter";
    /** Cache data*/
    protected List<Object> mData = new ArrayList<>();
    protected Context mContext;
    protected LayoutInflater layoutInflater;
    /**Item event listener*/
    private OnRvItemEventListener mOnRvItemEventListener;
    protected RecyclerView mRecyclerView;

    public BaseMultiItemAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public BaseViewHolder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Object> holder, int position) {
        // Set on every bind, so a recycled holder always carries this adapter's current listener.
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

    public void setData(@Nullable List list) {
        DebugLogUtil.d(TAG, "setData  :" + CommonUtils.getListSize(list));
        mData.clear();
        CommonUtils.addAll(mData, list);
        // A full refresh, since old and new contents are not compared.
        notifyDataSetChanged();
    }

    public void addData(@Nullable List list) {
        DebugLogUtil.d(TAG, "addData  :" + CommonUtils.getListSize(list));
        if (CommonUtils.isEmpty(list)) {
            return;
        }
        mData.addAll(list);
        // The range starts where the new items begin. Example: 5 items plus 3 added notifies a
        // start of 5 and a count of 3.
        notifyItemRangeInserted(mData.size() - list.size(), list.size());
    }

    /**
     * Remove data from the list.
     *
     * @param item the item to remove
     */
    public final void removeItem(@Nullable final Object item) {
        DebugLogUtil.d(TAG, "removeItem item:" + item);
        // Does nothing for a null item or before setRecyclerView has been called.
        if (item == null || mRecyclerView == null) {
            return;
        }
        // Matches with equals, so only the first equal item is removed per call.
        final int index = mData.indexOf(item);
        DebugLogUtil.d(TAG, "removeItem index:" + index);
        if (index != -1) {
            // RecyclerView throws if notified during layout, so the call is retried after 200 ms,
            // and the retry looks up the index again.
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
    }


    public final void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener onRvItemEventListener) {
        mOnRvItemEventListener = onRvItemEventListener;
    }

}
