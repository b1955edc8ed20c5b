/*
 * A RecyclerView adapter that keeps a flat list of items and leaves the actual holder work to
 * BaseViewHolder. On each bind it gives the holder this adapter and the item event listener, then
 * passes the item and position. The attach, detach and recycle callbacks are forwarded the same
 * way. The list changes through setData, addData or removeItem, and each reports the change to
 * RecyclerView. removeItem only works after setRecyclerView has been called.
 */
package g.g.g.tbl.g.a.infostream.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import g.g.g.tbl.g.a.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.a.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseMultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder<Object>> {

    private static final String TAG = "BaseMultiItemAdapter";
    protected Context mContext;
    protected LayoutInflater layoutInflater;
    protected List<Object> mData = new ArrayList<>();
    protected RecyclerView mRecyclerView;
	private OnRvItemEventListener mOnRvItemEventListener;
	
    public BaseMultiItemAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);

    }

    /**
     * The insert notice starts at the old size. For example, 10 items plus 3 new ones give a size
     * of 13, and range (13 - 3, 3) = (10, 3).
     */
    public void addData(@Nullable List list) {
        DebugLogUtil.d(TAG, "addData  :" + CommonUtils.getListSize(list));
        if (!CommonUtils.isEmpty(list)) {
            mData.addAll(list);
            notifyItemRangeInserted(mData.size() - list.size(), list.size());
        }
    }

    /**
     * Does nothing for null, for an item not in the list (found with equals), or before
     * setRecyclerView has been called.
     */
    public final void removeItem(@Nullable final Object item) {
        DebugLogUtil.d(TAG, "removeItem item:" + item);
        if (item == null || mRecyclerView == null) {
            return;
        }
        final int index = mData.indexOf(item);
        DebugLogUtil.d(TAG, "removeItem index:" + index);
        if (index == RecyclerView.NO_POSITION) {
            return;
        }

        // RecyclerView must not be notified during a layout pass, so the call is retried 200 ms
        // later. The retry looks the index up again, because the list may have changed in between.
        if (mRecyclerView.isComputingLayout()) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeItem(item);
                }
            }, 200);
        } else {
            // remove(Object) drops the first equal item, which is the one at index, so the
            // notified position matches.
            mData.remove(item);
            notifyItemRemoved(index);
        }
    }

    public void setData(@Nullable List list) {
        DebugLogUtil.d(TAG, "setData  :" + CommonUtils.getListSize(list));

        mData.clear();
        CommonUtils.addAll(mData, list);

        // Replacing the whole list calls for a full refresh rather than item-level notices.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Object> holder, int position) {
        // The adapter and listener are set again on every bind, because the holder may be reused
        // from another position.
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

	public void setOnRvItemEventListener(OnRvItemEventListener listener){
		mOnRvItemEventListener = listener;
	}

    public final void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }
	
}
