/*
 * Base ViewHolder that keeps the item and position from the last bind, the owning adapter, and the
 * event listener. Clicks on the item view are reported to the listener as short clicks, and
 * subclasses call notifyItemExposure to report that an item was shown. mIsViewRecycled is true
 * from a recycle until the next bind, so asynchronous work can check whether the holder still
 * shows its item.
 */
package d.d.d.tbl.d.infostream.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.sdk.lib.tbl.core.infostream.common.debug.DebugLogUtil;

/**
 * ViewHolder基类，需要与BaseMultiItemAdapter配合使用
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The tag adds the holder's hash code in hex, so log lines from different instances of the
     * same holder class can be told apart.
     */
    protected final String TAG = getClass().getSimpleName() + "-" + Integer.toHexString(hashCode());
    private BaseMultiItemAdapter mAdapter;
    private Context mContext;
    protected T mItem;
    protected int mPosition;
    private OnRvItemEventListener mOnRvItemEventListener;
    private boolean mIsViewRecycled;
    private int mItemViewType;


    /**
     * 创建ViewHolder
     *
     * @param context      上下文
     * @param itemView     view 布局
     * @param itemViewType item类型
     */
    public BaseViewHolder(Context context, @NonNull View itemView, int itemViewType) {
        super(itemView);
        mContext = context;
        // Kept only for the lifecycle logs.
        mItemViewType = itemViewType;
        // 给 itemView 设置点击监听事件,需要实现 View.OnClickListener
        itemView.setOnClickListener(this);
    }


    protected final void notifyItemClick(boolean isLongClick) {
        if (mOnRvItemEventListener != null) {
            // getAdapterPosition returns NO_POSITION while an adapter update is pending or after
            // the item was removed. In that case the position from the last bind is reported.
            int position = getAdapterPosition();
            mOnRvItemEventListener.onItemClick(isLongClick, getItem(), position != RecyclerView.NO_POSITION ? position : mPosition);
        }
    }

    /**
     * Reports the position from the last bind, not a live adapter position.
     */
    protected final void notifyItemExposure() {
        if (mOnRvItemEventListener != null) {
            mOnRvItemEventListener.onItemExposure(getItem(), mPosition);
        }
    }

    /**
     * 将数据及当前的索引传递出来
     *
     * @param item     数据对象
     * @param position 当前索引
     * @see BaseMultiItemAdapter#onBindViewHolder
     */
    public void onBindViewHolder(T item, int position) {
        mItem = item;
        mPosition = position;
        // Clears the recycled flag, because a recycled holder is being reused for a new item.
        mIsViewRecycled = false;
        DebugLogUtil.d(TAG, "onBindViewHolder " + item + ", position:" + position);
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the item view itself are reported. Other views that use this listener are
        // ignored unless a subclass overrides onClick.
        if (view == itemView) {
            notifyItemClick(false);
        }
    }

    public void onViewRecycled() {
        DebugLogUtil.d(TAG, "onViewRecycled " + mItem + ", position:" + mPosition + ", itemViewType:" + mItemViewType);
        mIsViewRecycled = true;
    }

    public BaseMultiItemAdapter getAdapter() {
        return mAdapter;
    }

    public final Context getContext() {
        return mContext;
    }

    public final T getItem() {
        return mItem;
    }

    public final boolean isViewRecycled() {
        return mIsViewRecycled;
    }

    public void onViewAttachedToWindow() {
        DebugLogUtil.d(TAG, "onViewAttachedToWindow position:" + mPosition + ", itemViewType:" + mItemViewType);
    }


    public void onViewDetachedFromWindow() {
        DebugLogUtil.d(TAG, "onViewDetachedFromWindow position:" + mPosition + ", itemViewType:" + mItemViewType);
    }


    public void setAdapter(BaseMultiItemAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener listener) {
        mOnRvItemEventListener = listener;
    }
}
