/*
 * Base RecyclerView holder that keeps the bound item and its bind-time position and tracks whether
 * the view has been recycled. It reports clicks on the item view and exposures to the listener the
 * adapter sets on each bind.
 */
package a.a.a.tbl.a.infostream.ui.adapter;

import sdk.core.lib.tbl.feed.infostream.common.debug.DebugLogUtil;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Class name plus hash code tells holder instances apart in the logs.
     */
    protected final String TAG = getClass().getSimpleName() + "-" + Integer.toHexString(hashCode());

    protected T mItem;
    /**
     * Position at bind time; it can be stale after later inserts or removals.
     */
    protected int mPosition;
    private boolean mIsViewRecycled;

    private OnRvItemEventListener mOnRvItemEventListener;
    private Context mContext;
    private BaseMultiItemAdapter mAdapter;
    private int mItemViewType;

    public BaseViewHolder(Context context, @NonNull View itemView, int itemViewType) {
        super(itemView);
        mContext = context;
        mItemViewType = itemViewType;
        itemView.setOnClickListener(this);
    }

    protected final void notifyItemClick(boolean isLongClick) {
        if (mOnRvItemEventListener != null) {
            int position = getAdapterPosition();
            // Uses the live adapter position and falls back to the bind-time position when it is
            // NO_POSITION.
            mOnRvItemEventListener.onItemClick(isLongClick, getItem(), position != RecyclerView.NO_POSITION ? position : mPosition);
        }
    }

    protected final void notifyItemExposure() {
        if (mOnRvItemEventListener != null) {
            // Exposure always reports the bind-time position.
            mOnRvItemEventListener.onItemExposure(getItem(), mPosition);
        }
    }

    public void onBindViewHolder(T item, int position) {
        mItem = item;
        mPosition = position;
        // A new bind clears the recycled flag and onViewRecycled sets it, so isViewRecycled shows
        // whether the holder has been recycled since its last bind.
        mIsViewRecycled = false;
        DebugLogUtil.d(TAG, "onBindViewHolder " + item + ", position:" + position);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the item view itself are reported, and always as short clicks.
        if (v == itemView) {
            notifyItemClick(false);
        }
    }

    public void onViewRecycled() {
        DebugLogUtil.d(TAG, "onViewRecycled " + mItem + ", position:" + mPosition + ", itemViewType:" + mItemViewType);
        mIsViewRecycled = true;
    }

    public final Context getContext() {
        return mContext;
    }

    public final T getItem() {
        return mItem;
    }

    public BaseMultiItemAdapter getAdapter() {
        return mAdapter;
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
        mAdapter = adapter;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener listener) {
        this.mOnRvItemEventListener = listener;
    }
}
