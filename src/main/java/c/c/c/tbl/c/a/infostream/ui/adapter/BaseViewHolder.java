/*
 * Base RecyclerView holder that stores the bound item and position and reports item clicks and
 * exposures to an OnRvItemEventListener that the adapter supplies on each bind. A click on the
 * whole item view is sent as a short click, and a flag records whether the holder has been
 * recycled since its last bind.
 */
package c.c.c.tbl.c.a.infostream.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.c.c.tbl.c.a.infostream.common.debug.DebugLogUtil;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Includes the hash code so log lines from different holder instances can be told apart.
     */
    protected final String TAG = getClass().getSimpleName() + "-" + Integer.toHexString(hashCode());
    /**
     * 适配器
     */
    private BaseMultiItemAdapter mAdapter;
    /**
     * 事件
     */
    private OnRvItemEventListener mOnRvItemEventListener;
    /**
     * viewType
     */
    private int mItemViewType;
    /**
     * 当前数据
     */
    protected T mItem;
    /**
     * 当前位置
     */
    protected int mPosition;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * True from onViewRecycled until the next onBindViewHolder.
     */
    private boolean mIsViewRecycled;

    public BaseViewHolder(Context context, @NonNull View itemView, int itemViewType) {
        super(itemView);
        mContext = context;
        mItemViewType = itemViewType;
        // The holder itself handles clicks on the whole item view.
        itemView.setOnClickListener(this);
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

    /**
     * Called by the adapter on every bind; stores the item and position and clears the recycled
     * flag.
     */
    public void onBindViewHolder(T object, int position) {
        mItem = object;
        mPosition = position;
        mIsViewRecycled = false;
        DebugLogUtil.d(TAG, "onBindViewHolder " + object + ", position:" + position);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the item view are reported, always as short clicks.
        if (v == itemView) {
            notifyItemClick(false);
        }
    }

    public void onViewAttachedToWindow() {
        DebugLogUtil.d(TAG, "onViewAttachedToWindow position:" + mPosition + ", itemViewType:" + mItemViewType);
    }

    public void onViewDetachedFromWindow() {
        DebugLogUtil.d(TAG, "onViewDetachedFromWindow position:" + mPosition + ", itemViewType:" + mItemViewType);
    }

    public void onViewRecycled() {
        DebugLogUtil.d(TAG, "onViewRecycled " + mItem + ", position:" + mPosition + ", itemViewType:" + mItemViewType);
        mIsViewRecycled = true;
    }

    /**
     * Prefers the live adapter position, falling back to the position stored at bind when the
     * holder has none.
     */
    protected final void notifyItemClick(boolean longClick) {
        if (mOnRvItemEventListener != null) {
            int position = getAdapterPosition();
            mOnRvItemEventListener.onItemClick(longClick, getItem(), position != RecyclerView.NO_POSITION ? position : mPosition);
        }
    }

    /**
     * Reports the position stored at bind, not the live adapter position.
     */
    protected final void notifyItemExposure() {
        if (mOnRvItemEventListener != null) {
            mOnRvItemEventListener.onItemExposure(getItem(), mPosition);
        }
    }

    public void setAdapter(BaseMultiItemAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener onRvItemEventListener) {
        mOnRvItemEventListener = onRvItemEventListener;
    }

}
