/*
 * Base view holder that remembers its bound item and position and reports clicks and exposure to
 * an OnRvItemEventListener. BaseMultiItemAdapter supplies the adapter, listener, item and position
 * on each bind, and forwards attach, detach and recycle events. Apart from recording recycling,
 * this class only logs those events. The whole item view is its own click target.
 */
package a.a.a.tbl.a.a.infostream.ui.adapter;

import app.sdk.core.tbl.lib.base.infostream.common.debug.DebugLogUtil;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    private boolean mIsViewRecycled;
    protected T mItem;
    protected int mPosition;
    /**
     * Class name plus identity hash tells holder instances apart in the logs.
     */
    protected final String TAG = getClass().getSimpleName() + "-" + Integer.toHexString(hashCode());
    private Context mContext;

    public BaseViewHolder(Context context, @NonNull View itemView, int viewType) {
        super(itemView);
        mContext = context;
        mItemViewType = viewType;
        itemView.setOnClickListener(this);
    }

    /**
     * Prefers the live adapter position and falls back to the position from the last bind when the
     * holder has none, as RecyclerView.NO_POSITION signals.
     */
    protected final void notifyItemClick(boolean longClick) {
        if (mOnRvItemEventListener != null) {
            int position = getAdapterPosition();
            mOnRvItemEventListener.onItemClick(longClick, getItem(), position != RecyclerView.NO_POSITION ? position : mPosition);
        }
    }

    /**
     * Uses the position from the last bind, not the live adapter position.
     */
    protected final void notifyItemExposure() {
        if (mOnRvItemEventListener != null) {
            mOnRvItemEventListener.onItemExposure(getItem(), mPosition);
        }
    }

    /**
     * Subclasses overriding this should call super so the item, position and recycled flag stay
     * current.
     */
    public void onBindViewHolder(T item, int position) {
        mItem = item;
        mPosition = position;
        mIsViewRecycled = false;
        DebugLogUtil.d(TAG, "onBindViewHolder " + mItem + ", position:" + position);
    }

    @Override
    public void onClick(View v) {
        if (v == itemView) {
            notifyItemClick(false);
        }
    }

    public void onViewRecycled() {
        DebugLogUtil.d(TAG, "onViewRecycled " + mItem + ", position:" + mPosition + ", itemViewType:" + mItemViewType);
        // Stays true until the next bind resets it.
        mIsViewRecycled = true;
    }

    private int mItemViewType;
    private OnRvItemEventListener mOnRvItemEventListener;
    private BaseMultiItemAdapter mAdapter;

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
        mAdapter = adapter;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener listener) {
        mOnRvItemEventListener = listener;
    }


}
