/*
 * Backs a RecyclerView with a list of mixed Object items. Each bind hands the holder this adapter,
 * the event listener and its item, and attach, detach and recycle callbacks are passed on to the
 * holder. addData and setData change the list and send the matching notification. removeItem also
 * needs setRecyclerView to have been called, since it checks the view's layout state first.
 */
package vendor.sdk.embed.tbl.feed.core.infostream.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseMultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder<Object>> {
    private static final String TAG = "BaseMultiItemAdapter";
    protected Context mContext;
    /**
     * Shared item list; the positions in every notification index into it.
     */
    protected List<Object> mData = new ArrayList<>();
    private OnRvItemEventListener mOnRvItemEventListener;
    protected RecyclerView mRecyclerView;
    protected LayoutInflater layoutInflater;

    public BaseMultiItemAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Appends and reports only the new range; e.g. 5 items plus 3 gives start 5, count 3. A null
     * or empty list changes nothing.
     */
    public void addData(@Nullable List list) {
        DebugLogUtil.d(TAG, "addData  :" + CommonUtils.getListSize(list));
        if (!CommonUtils.isEmpty(list)) {
            mData.addAll(list);
            notifyItemRangeInserted(mData.size() - list.size(), list.size());
        }
    }


    public final void removeItem(final @Nullable Object item) {
        DebugLogUtil.d(TAG, "removeItem item:" + item);
        // Removal is skipped entirely until setRecyclerView has been called.
        if (item == null || mRecyclerView == null) {
            return;
        }
        int indexOf = mData.indexOf(item);
        DebugLogUtil.d(TAG, "removeItem index:" + indexOf);
        if (indexOf == -1) {
            return;
        }
        // RecyclerView rejects adapter notifications while it computes layout, so the removal
        // retries every 200 ms until layout is done; each retry looks the index up again.
        if (mRecyclerView.isComputingLayout()) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeItem(item);
                }
            }, 200);
        } else {
            mData.remove(item);
            notifyItemRemoved(indexOf);
        }
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setData(@Nullable List list) {
        DebugLogUtil.d(TAG, "setData  :" + CommonUtils.getListSize(list));
        mData.clear();
        CommonUtils.addAll(mData, list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Object> holder, int position) {
        // The adapter and listener are set on every bind because holders are reused for different
        // positions.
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
        mRecyclerView = recyclerView;
    }
}
