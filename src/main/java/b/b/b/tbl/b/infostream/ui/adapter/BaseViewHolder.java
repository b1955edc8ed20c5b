/*
 * Base holder that remembers the bound item and position, tracks whether it has been recycled, and
 * reports clicks and exposures to the listener the adapter sets on each bind. Its item view is
 * registered with itself as the click listener.
 */
package b.b.b.tbl.b.infostream.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.lib.tbl.sdk.infostream.common.debug.DebugLogUtil;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Class name plus identity hash, so log lines from different holder instances can be told
     * apart.
     */
    protected final String TAG = getClass().getSimpleName() + '-' + Integer.toHexString(hashCode());
    protected T mItem;
    protected int mPosition;
    private Context mContext;
    private BaseMultiItemAdapter mAdapter;
    private int mItemViewType;
    private OnRvItemEventListener mOnRvItemEventListener;
    /**
     * True from onViewRecycled until the next bind.
     */
    private boolean mIsViewRecycled;

    public BaseViewHolder(Context context, @NonNull View itemView, int itemViewType) {
        super(itemView);
        this.mContext = context;
        this.mItemViewType = itemViewType;
        itemView.setOnClickListener(this);
    }

    protected final void notifyItemClick(boolean isLongClick) {
        if (mOnRvItemEventListener != null) {
            int position = getAdapterPosition();
            // Prefers the live adapter position and falls back to the last bound position when
            // RecyclerView reports NO_POSITION.
            mOnRvItemEventListener.onItemClick(isLongClick, getItem(), position != RecyclerView.NO_POSITION ? position : mPosition);
        }
    }

    protected final void notifyItemExposure() {
        if (mOnRvItemEventListener != null) {
            // Reports the position from the last bind, not the live adapter position.
            mOnRvItemEventListener.onItemExposure(getItem(), mPosition);
        }
    }

    /**
     * 绑定数据
     *
     * @param item     数据
     * @param position 位置
     */
    public void onBindViewHolder(T item, int position) {
        // Subclasses that override this must call super, or the item, position and recycled flag
        // go stale.
        this.mItem = item;
        this.mPosition = position;
        mIsViewRecycled = false;
        DebugLogUtil.d(TAG, "onBindViewHolder " + item + ", position:" + position);
    }

    @Override
    public void onClick(View v) {
        // Only a click on the item view itself is reported as a short click.
        if (v == itemView) {
            notifyItemClick(false);
        }
    }

    /**
     * viewHolder 附加到window onViewAttachedToWindow
     */
    public void onViewAttachedToWindow() {
        DebugLogUtil.d(TAG, "onViewAttachedToWindow position:" + mPosition + ", itemViewType:" + mItemViewType);
    }

    /**
     * viewHolder 从window剥离 onViewDetachedFromWindow
     */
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
