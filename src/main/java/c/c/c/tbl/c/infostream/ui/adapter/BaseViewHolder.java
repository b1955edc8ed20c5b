/*
 * Base RecyclerView holder that keeps the bound item and position and reports clicks and exposures
 * to a listener. The adapter sets the adapter and listener before each onBindViewHolder call. A
 * flag marks the holder recycled until its next bind.
 */
package c.c.c.tbl.c.infostream.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.c.c.tbl.c.infostream.common.debug.DebugLogUtil;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Class name plus hash code in hex tells apart log lines from different holder instances.
     */
    final protected String TAG = this.getClass().getSimpleName() + "-" + Integer.toHexString(
        this.hashCode());
    private Context mContext;
    private int mItemViewType;
    private OnRvItemEventListener mOnRvItemEventListener;
    private BaseMultiItemAdapter mAdapter;
    private boolean mIsViewRecycled;

    protected T mItem;

    protected int mPosition;

    public BaseViewHolder(Context context, @NonNull View itemView, int itemViewType) {
        super(itemView);
        mContext = context;
        mItemViewType = itemViewType;
        // Only a plain tap on the whole item view is reported; long clicks are reported only when
        // a subclass calls notifyItemClick(true).
        itemView.setOnClickListener(this);
    }

    protected final void notifyItemClick(boolean isLongClick) {
        if (mOnRvItemEventListener != null) {
            int position = getAdapterPosition();
            // Prefers the live adapter position and falls back to the bound position when the
            // holder has none.
            mOnRvItemEventListener.onItemClick(isLongClick, getItem(), position != RecyclerView.NO_POSITION ? position : mPosition);
        }
    }

    protected final void notifyItemExposure() {
        if (mOnRvItemEventListener != null) {
            // Uses the position from the last bind; subclasses decide when an exposure happens.
            mOnRvItemEventListener.onItemExposure(getItem(), mPosition);
        }
    }

    public void onBindViewHolder(T item, int position) {
        mItem = item;
        mPosition = position;
        // Binding clears the recycled flag that onViewRecycled set.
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
        DebugLogUtil.d(TAG, "onViewRecycled " + mItem + ", position:" + mPosition + ", itemViewType:"+mItemViewType);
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
        DebugLogUtil.d(TAG, "onViewAttachedToWindow position:" + mPosition+", itemViewType:"+mItemViewType);
    }

    public void onViewDetachedFromWindow() {
        DebugLogUtil.d(TAG, "onViewDetachedFromWindow position:" + mPosition +", itemViewType:"+mItemViewType);
    }

    public void setAdapter(BaseMultiItemAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener onRvItemEventListener) {
        mOnRvItemEventListener = onRvItemEventListener;
    }
}
