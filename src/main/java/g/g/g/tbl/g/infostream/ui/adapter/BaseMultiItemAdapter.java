/*
 * RecyclerView adapter over a plain list of objects, with BaseViewHolder instances as holders.
 * Each bind hands the holder this adapter, the shared OnRvItemEventListener and the item, and the
 * attach, detach and recycle callbacks are forwarded to the holder. Data changes go through
 * addData, setData and removeItem, and each one sends the matching change notice. removeItem needs
 * setRecyclerView to have been called first.
 */
package g.g.g.tbl.g.infostream.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import g.g.g.tbl.g.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseMultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder<Object>> {
    private static final String TAG = "BaseMultiItemAdapter";
    /**
     * Items in display order; an item's index in this list is its adapter position.
     */
    protected List<Object> mData = new ArrayList<>();
    protected Context mContext;
    protected LayoutInflater layoutInflater;
    protected RecyclerView mRecyclerView;
    private OnRvItemEventListener mOnRvItemEventListener;

    public BaseMultiItemAdapter(Context context) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void addData(@Nullable List data) {
        DebugLogUtil.d(TAG, "addData  :" + CommonUtils.getListSize(data));
        if (!CommonUtils.isEmpty(data)) {
            mData.addAll(data);
            // The insert notice starts at the old size: with 10 items and 5 added, positions 10 to
            // 14 are announced.
            notifyItemRangeInserted(mData.size() - data.size(), data.size());
        }
    }

    public final void removeItem(@Nullable final Object item) {
        DebugLogUtil.d(TAG, "removeItem item:" + item);
        if (item == null) {
            return;
        }
        // Without a RecyclerView set through setRecyclerView, nothing is removed.
        if (mRecyclerView == null) {
            return;
        }
        // indexOf compares with equals, so the first equal item is the one removed.
        final int index = mData.indexOf(item);
        DebugLogUtil.d(TAG, "removeItem index:" + index);
        if (index != -1) {
            // RecyclerView rejects change notices while it computes a layout, so the removal is
            // retried after 200 ms, and the item is looked up again at that point.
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


    public void setData(@Nullable List data) {
        DebugLogUtil.d(TAG, "setData  :" + CommonUtils.getListSize(data));
        this.mData.clear();
        CommonUtils.addAll(this.mData, data);
        // Every visible row is rebound, because no finer change notice is sent.
        notifyDataSetChanged();
    }

    /**
     * item具体内容的绑定、View的填充等操作
     *
     * @param holder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Object> holder, int position) {
        // The adapter and listener are set again on every bind, so a reused holder always carries
        // the current listener.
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

    public void setOnRvItemEventListener(OnRvItemEventListener onRvItemEventListener) {
        mOnRvItemEventListener = onRvItemEventListener;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }
}
