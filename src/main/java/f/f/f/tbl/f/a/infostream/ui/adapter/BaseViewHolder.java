/*
 * Base RecyclerView holder that remembers the bound item and position, tracks whether it has been
 * recycled, and reports clicks on the whole item view and exposures to the listener set by the
 * adapter during bind.
 */
package f.f.f.tbl.f.a.infostream.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import f.f.f.tbl.f.a.infostream.common.debug.DebugLogUtil;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnRvItemEventListener mOnRvItemEventListener;
    private Context mContext;
    private BaseMultiItemAdapter mAdapter;
    protected T mItem;
    protected int mPosition;
    private int mItemViewType;
    /**
     * Includes the instance hash so log lines from different holders of the same class can be told
     * apart.
     */
    protected final String TAG = getClass().getSimpleName() + "-" + Integer.toHexString(hashCode());
    private boolean mIsViewRecycled;

    public BaseViewHolder(Context mContext, @NonNull View itemView, int itemViewType) {
        super(itemView);
        this.mContext = mContext;
        this.mItemViewType = itemViewType;
        itemView.setOnClickListener(this);
    }

    protected final void notifyItemClick(boolean isLongClick) {
        if (mOnRvItemEventListener != null) {
            // Uses the bind-time position when the adapter position is NO_POSITION, for example
            // while the item is being removed.
            int position = getAdapterPosition();
            mOnRvItemEventListener.onItemClick(isLongClick, getItem(), position != RecyclerView.NO_POSITION ? position : mPosition);
        }
    }

    protected final void notifyItemExposure() {
        if (mOnRvItemEventListener != null) {
            // Reports the bind-time position, not the current adapter position.
            mOnRvItemEventListener.onItemExposure(getItem(), mPosition);
        }
    }

    public void onBindViewHolder(T item, int position) {
        mItem = item;
        mPosition = position;
        // Clears the recycled flag so a holder reused after onViewRecycled reports false again.
        mIsViewRecycled = false;
        DebugLogUtil.d(TAG, "onBindViewHolder " + item + ", position:" + position);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the item view itself are reported, and always as a short click.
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

    public void setAdapter(BaseMultiItemAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener onRvItemEventListener) {
        this.mOnRvItemEventListener = onRvItemEventListener;
    }

}
