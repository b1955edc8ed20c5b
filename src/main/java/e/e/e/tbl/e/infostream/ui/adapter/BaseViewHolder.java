/*
 * Base view holder that remembers the bound item and position and reports clicks and exposures to
 * the listener the adapter hands it. The adapter drives onBindViewHolder and the attach, detach
 * and recycle hooks. Subclasses override those hooks and call notifyItemExposure or
 * notifyItemClick. The constructor installs a click listener on the whole item.
 */
package e.e.e.tbl.e.infostream.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import e.e.e.tbl.e.infostream.common.debug.DebugLogUtil;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * The hash suffix tells apart log lines from different holders of the same class.
     */
    protected final String TAG = this.getClass().getSimpleName() + "-" + Integer.toHexString(hashCode());
    private Context mContext;
    private boolean mIsViewRecycled;
    protected T mItem;
    protected int mPosition;
    private int mItemViewType;
    private OnRvItemEventListener mOnRvItemEventListener;
    private BaseMultiItemAdapter mAdapter;

    public BaseViewHolder(Context context, @NonNull View itemView, int itemViewType) {
        super(itemView);
        mContext = context;
        mItemViewType = itemViewType;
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

    protected final void notifyItemExposure() {
        if (mOnRvItemEventListener != null) {
            // Uses the position from the last bind, which can be stale after items are inserted or
            // removed above this one.
            mOnRvItemEventListener.onItemExposure(getItem(), mPosition);
        }
    }

    protected final void notifyItemClick(boolean isSwipe) {
        if (mOnRvItemEventListener != null) {
            // Prefers the live adapter position and falls back to the bound one when it is
            // NO_POSITION, such as while an update is pending.
            int position = getAdapterPosition();
            mOnRvItemEventListener.onItemClick(isSwipe, getItem(), position != RecyclerView.NO_POSITION ? position : mPosition);
        }
    }

    public final boolean isViewRecycled() {
        return mIsViewRecycled;
    }

    public void onBindViewHolder(T item, int position) {
        this.mItem = item;
        this.mPosition = position;
        mIsViewRecycled = false;
        DebugLogUtil.d(TAG, "onBindViewHolder " + item + ", position:" + position);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the whole item view count, and they are reported as non-swipe clicks.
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
        // isViewRecycled reports true from here until the next bind.
        mIsViewRecycled = true;
    }

    public void setAdapter(BaseMultiItemAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener listener) {
        mOnRvItemEventListener = listener;
    }

}
