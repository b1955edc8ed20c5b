/*
 * RecyclerView adapter over a flat list of items of any type, each bound to a BaseViewHolder that
 * receives the adapter, the event listener, the item and its position. setData replaces the list
 * and addData appends to it, each with the matching notify call. removeItem deletes one item by
 * equality and posts a retry when the RecyclerView is in the middle of computing a layout. Attach,
 * detach and recycle callbacks are passed on to the holder.
 */
package a.a.a.tbl.a.infostream.ui.adapter;

import sdk.core.lib.tbl.feed.infostream.common.debug.DebugLogUtil;
import sdk.core.lib.tbl.feed.infostream.common.util.CommonUtils;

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

    protected List<Object> mData = new ArrayList<>();

    protected LayoutInflater layoutInflater;
    protected Context mContext;
    private OnRvItemEventListener mOnRvItemEventListener;
    protected RecyclerView mRecyclerView;

    public BaseMultiItemAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void addData(@Nullable List<?> data) {
        DebugLogUtil.d(TAG, "addData  :" + CommonUtils.getListSize(data));
        if (!CommonUtils.isEmpty(data)) {
            mData.addAll(data);
            // The inserted range starts at the old size: 10 existing items plus 5 new ones notify
            // an insertion at 10 with a count of 5.
            notifyItemRangeInserted(mData.size() - data.size(), data.size());
        }
    }

    public final void removeItem(@Nullable Object o) {
        DebugLogUtil.d(TAG, "removeItem item:" + o);
        // setRecyclerView must be called first; until then removeItem does nothing.
        if (o == null || mRecyclerView == null) {
            return;
        }
        // Lookup uses equals and finds the first match, which is also the element mData.remove
        // takes out.
        int index = mData.indexOf(o);
        DebugLogUtil.d(TAG, "removeItem index:" + index);
        if (index == -1) {
            return;
        }
        final Object item = o;
        // RecyclerView rejects adapter change notifications while it computes a layout, so the
        // removal is retried after 200 ms and the index is looked up again.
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
        //noinspection unchecked
        CommonUtils.addAll(mData, data);
        // The whole list is refreshed, with no item-level animations.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Object> holder, int position) {
        // The adapter and listener are set again on every bind, so a reused holder always reports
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

    @NonNull
    @Override
    public BaseViewHolder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener listener) {
        this.mOnRvItemEventListener = listener;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

}
