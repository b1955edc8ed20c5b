/*
 * Recycler adapter over a flat list of arbitrary objects that hands binding and view lifecycle
 * events to BaseViewHolder. On each bind it gives the holder this adapter and the current item
 * event listener, then the item and its position. Data changes go through addData, setData and
 * removeItem, each paired with the matching notify call. removeItem needs the RecyclerView that
 * setRecyclerView supplies.
 */
package e.e.e.tbl.e.infostream.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import e.e.e.tbl.e.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseMultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder<Object>> {
    private static final String TAG = "BaseMultiItemAdapter";
    protected List<Object> mData = new ArrayList<>();
    protected LayoutInflater layoutInflater;
    protected Context mContext;
    /**
     * Set only by setRecyclerView; removeItem does nothing while it is null.
     */
    protected RecyclerView mRecyclerView;
    private OnRvItemEventListener mOnRvItemEventListener;

    public BaseMultiItemAdapter(Context context) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void addData(@Nullable List<?> data) {
        DebugLogUtil.d(TAG, "addData  :" + CommonUtils.getListSize(data));
        if (!CommonUtils.isEmpty(data)) {
            mData.addAll(data);
            // New items start at the old size: 5 existing items plus 3 added gives an insert at
            // position 5 with a count of 3.
            notifyItemRangeInserted(mData.size() - data.size(), data.size());
        }
    }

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
        // Items not found in the list, compared with equals, are ignored.
        if (index == -1) {
            return;
        }
        // RecyclerView rejects adapter changes while it computes layout, so the removal retries
        // every 200 ms until layout has finished. The item is looked up again on each retry, so it
        // may be gone by then.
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

    public void setData(@Nullable List<?> data) {
        DebugLogUtil.d(TAG, "setData  :" + CommonUtils.getListSize(data));
        mData.clear();
        CommonUtils.addAll(mData, data);
        // Replacing the whole list uses a full refresh, which drops item animations.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public BaseViewHolder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder<Object> holder, int position) {
        // Set on every bind so that a recycled holder always reports through this adapter's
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

    public void setOnRvItemEventListener(OnRvItemEventListener listener) {
        mOnRvItemEventListener = listener;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }
}
