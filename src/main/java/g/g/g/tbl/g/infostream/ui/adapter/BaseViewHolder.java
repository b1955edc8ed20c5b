/*
 * Base RecyclerView holder that remembers the item and position of its last bind, and reports
 * clicks and exposures for that item to an OnRvItemEventListener. BaseMultiItemAdapter supplies
 * the adapter and listener before it calls onBindViewHolder. The recycled flag is cleared on bind
 * and set on recycle, so code can tell whether the holder has been recycled since its last bind.
 */
package g.g.g.tbl.g.infostream.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import g.g.g.tbl.g.infostream.common.debug.DebugLogUtil;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Class name plus the hash code in hex, so log lines from different holder instances can be
     * told apart.
     */
    protected final String TAG = getClass().getSimpleName() + "-" + Integer.toHexString(hashCode());
    protected int mPosition;
    protected T mItem;
    private Context mContext;
    private OnRvItemEventListener mOnRvItemEventListener;
    private boolean mIsViewRecycled;
    private int mItemViewType;
    private BaseMultiItemAdapter mAdapter;

    public BaseViewHolder(Context context, @NonNull View itemView, int itemViewType) {
        super(itemView);
        this.mContext = context;
        this.mItemViewType = itemViewType;
        // The whole row is clickable, and a click on it is reported with isInside false.
        itemView.setOnClickListener(this);
    }

    protected final void notifyItemClick(boolean isInside) {
        if (mOnRvItemEventListener != null) {
            // The live adapter position is preferred, with the last bound position as a fallback
            // when RecyclerView reports NO_POSITION.
            int position = getAdapterPosition();
            mOnRvItemEventListener.onItemClick(isInside, getItem(), position != RecyclerView.NO_POSITION ? position : mPosition);
        }
    }

    protected final void notifyItemExposure() {
        if (mOnRvItemEventListener != null) {
            // Exposure reports the position from the last bind, which can be out of date after
            // items move.
            mOnRvItemEventListener.onItemExposure(getItem(), mPosition);
        }
    }

    /**
     * item具体内容的绑定、View的填充等操作
     *
     * @param item
     * @param position 位置
     */
    public void onBindViewHolder(T item, int position) {
        mItem = item;
        mPosition = position;
        // A fresh bind means the holder shows an item again.
        mIsViewRecycled = false;
        DebugLogUtil.d(TAG, "onBindViewHolder " + item + ", position:" + position);
    }

    @Override
    public void onClick(View v) {
        if (v == itemView) {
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

    public void setAdapter(BaseMultiItemAdapter adapter) {
        mAdapter = adapter;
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

    public void setOnRvItemEventListener(OnRvItemEventListener onRvItemEventListener) {
        this.mOnRvItemEventListener = onRvItemEventListener;
    }
}
