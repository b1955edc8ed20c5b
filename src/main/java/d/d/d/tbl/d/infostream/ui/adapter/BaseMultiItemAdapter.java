/*
 * Adapter over a flat list of arbitrary objects that passes binding and view lifecycle events to
 * BaseViewHolder. Subclasses are expected to supply the holders by overriding onCreateViewHolder.
 * Each bind first hands the holder the adapter and the current click/exposure listener, then the
 * item and position, so holders always report to the latest listener. removeItem needs
 * setRecyclerView to have been called first.
 */
package d.d.d.tbl.d.infostream.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.sdk.lib.tbl.core.infostream.common.debug.DebugLogUtil;
import app.sdk.lib.tbl.core.infostream.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型item适配器
 *
 */
public class BaseMultiItemAdapter extends RecyclerView.Adapter<BaseViewHolder<Object>> {

    private static final String TAG = "BaseMultiItemAdapter";

    protected List<Object> mData = new ArrayList<>();
    protected LayoutInflater layoutInflater;
    protected Context mContext;
    private OnRvItemEventListener mOnRvItemEventListener;
    // 绑定的RecyclerView
    protected RecyclerView mRecyclerView;

    public BaseMultiItemAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * ViewHolder ViewHolder被创建的时候会调用
     */
    @Override
    @NonNull
    public BaseViewHolder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 需要子类去创建ViewHolder
        return null;
    }

    /**
     * The adapter and listener are set again on every bind, because a recycled holder may still
     * carry values from an earlier bind.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<Object> holder, int position) {
        // Adapter 赋值
        holder.setAdapter(this);
        // 对ViewHolder中的事件设置监听
        holder.setOnRvItemEventListener(mOnRvItemEventListener);
        // 将数据及索引传递出去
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

    /**
     * The insert range starts at the old size, computed after addAll as the new size minus the
     * added count. For example, 5 existing items and 3 added notify positions 5 to 7.
     */
    public void addData(@Nullable List data) {
        DebugLogUtil.d(TAG, "addData  :" + CommonUtils.getListSize(data));
        if (!CommonUtils.isEmpty(data)) {
            mData.addAll(data);
            notifyItemRangeInserted(mData.size() - data.size(), data.size());
        }
    }

    /**
     * 移除单个Item
     *
     * @param item 被移除的Item
     */

    public final void removeItem(@Nullable Object item) {
        DebugLogUtil.d(TAG, "removeItem item:" + item);
        // Does nothing for a null item or when no RecyclerView is bound, because the
        // isComputingLayout check needs the RecyclerView.
        if (item == null || mRecyclerView == null) {
            return;
        }

        // indexOf matches by equals and finds the first equal entry, which is the same one that
        // mData.remove(item) later deletes.
        final int index = mData.indexOf(item);
        DebugLogUtil.d(TAG, "removeItem index:" + index);
        if (index != -1) {
            if (mRecyclerView.isComputingLayout()) {
                // RecyclerView 正在计算布局时不能调用 notifyItemRemoved 方法，所以这里做个延时移除处理
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeItem(item);
                    }
                }, 200L);
            } else {
                mData.remove(item);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * 设置数据源
     * 1、注意调用该方法后，会把之前的数据都清空
     * 2、该方法会调用 notifyDataSetChanged()
     */
    public void setData(@Nullable List data) {
        // Replaces the whole list and refreshes everything, so no per-item animations run.
        DebugLogUtil.d(TAG, "setData  :" + CommonUtils.getListSize(data));
        mData.clear();
        CommonUtils.addAll(mData, data);
        notifyDataSetChanged();
    }

    /**
     * @param recyclerView 绑定RecyclerView
     */
    public final void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener listener) {
        this.mOnRvItemEventListener = listener;
    }
}
