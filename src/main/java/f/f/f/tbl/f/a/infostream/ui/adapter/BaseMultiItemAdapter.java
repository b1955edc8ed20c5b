/*
 * Keeps a flat list of Object items for a RecyclerView and forwards binding and view lifecycle
 * callbacks to BaseViewHolder. At bind time it gives each holder the adapter and the shared click
 * and exposure listener. Data changes go through setData for a full refresh, addData for an
 * appended range and removeItem. removeItem retries later while the RecyclerView is computing
 * layout. onCreateViewHolder returns null here, so holder creation is left to subclasses.
 */
package f.f.f.tbl.f.a.infostream.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import f.f.f.tbl.f.a.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.a.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseMultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder<Object>> {
    private OnRvItemEventListener mOnRvItemEventListener;
    /**
     * 数据
     */
    protected List<Object> mData = new ArrayList<>();

    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * 布局的填充器
     */
    protected LayoutInflater layoutInflater;

    protected RecyclerView mRecyclerView;

    private final static String TAG = "BaseMultiItemAdapter";

    public BaseMultiItemAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends and reports only the new range: with 5 existing and 3 added, the insertion starts at
     * 5 with count 3. Null or empty input is ignored.
     */
    public void addData(@Nullable List data) {
        DebugLogUtil.d(TAG, "addData  :" + CommonUtils.getListSize(data));
        if (!CommonUtils.isEmpty(data)) {
            mData.addAll(data);
            notifyItemRangeInserted(mData.size() - data.size(), data.size());
        }
    }

    /**
     * A no-op until setRecyclerView has been called. Only the first equal occurrence is removed,
     * and its index is reported to the RecyclerView.
     */
    public final void removeItem(@Nullable Object item) {
        DebugLogUtil.d(TAG, "removeItem item:" + item);
        if (item == null || mRecyclerView == null) {
            return;
        }

        int index = mData.indexOf(item);
        DebugLogUtil.d(TAG, "removeItem index:" + index);
        if (index != -1) {
            // Changing data during a layout computation is refused by RecyclerView, so the removal
            // is retried every 200 ms until layout has finished.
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
        mData.clear();
        CommonUtils.addAll(mData, data);
        // Replaces all contents, so the whole list is redrawn rather than animated.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Object> holder, int position) {
        // Adapter and listener are reassigned on every bind, so reused holders always report to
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
        this.mOnRvItemEventListener = onRvItemEventListener;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

}
