/*
 * A generic ViewHolder that records the item and position from the last bind and whether the view
 * has since been recycled. It sends whole-item clicks to the listener. The adapter sets the
 * adapter and listener before each bind, and subclasses report clicks and exposures through the
 * two notify methods.
 */
package b.b.b.tbl.b.a.infostream.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sdk.lib.feed.tbl.core.base.infostream.common.debug.DebugLogUtil;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * The hash code tells instances of the same holder class apart in the logs.
     */
    protected final String TAG = getClass().getSimpleName() + "-" + Integer.toHexString(hashCode());
    protected T mItem;
    /**
     * Position at the last bind; it can go stale after inserts or removals.
     */
    protected int mPosition;

    private Context mContext;
    private int mItemViewType;

    private OnRvItemEventListener mOnRvItemEventListener;
    private BaseMultiItemAdapter mAdapter;
    /**
     * True from onViewRecycled until the next bind.
     */
    private boolean mIsViewRecycled;

    public BaseViewHolder(Context context, @NonNull View itemView, int itemViewType) {
        super(itemView);
        mContext = context;
        mItemViewType = itemViewType;
        itemView.setOnClickListener(this);
    }

    /**
     * Prefers the live adapter position and falls back to the bind position when it is
     * NO_POSITION. Sends nothing when no listener is set.
     */
    protected final void notifyItemClick(boolean isPlaceholder) {
        if (mOnRvItemEventListener != null) {
            int position = getAdapterPosition();
            mOnRvItemEventListener.onItemClick(isPlaceholder, getItem(), position != RecyclerView.NO_POSITION ? position : mPosition);
        }
    }

    /**
     * Always reports the bind position.
     */
    protected final void notifyItemExposure() {
        if (mOnRvItemEventListener != null) {
            mOnRvItemEventListener.onItemExposure(getItem(), mPosition);
        }
    }


    /**
     * Clears the recycled flag. Subclasses that override this should call super, or getItem and
     * the stored position stay stale.
     */
    public void onBindViewHolder(T item, int position) {
        mItem = item;
        mPosition = position;
        mIsViewRecycled = false;
        DebugLogUtil.d(TAG, "onBindViewHolder " + item + ", position:" + position);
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

    public void setAdapter(BaseMultiItemAdapter adapter) {
        mAdapter = adapter;
    }

    public BaseMultiItemAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener onRvItemEventListener) {
        mOnRvItemEventListener = onRvItemEventListener;
    }


    @Override
    public void onClick(View v) {
        // Only the root view is registered here, and its clicks are always reported as not
        // placeholders.
        if (v == itemView) {
            notifyItemClick(false);
        }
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
}
