/*
 * A base RecyclerView holder that keeps the item and position it was last bound to and a recycled
 * flag. Taps on the whole row and exposure calls go to an OnRvItemEventListener. Subclasses extend
 * onBindViewHolder and use notifyItemClick and notifyItemExposure to report events.
 */
package f.f.f.tbl.f.infostream.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import f.f.f.tbl.f.infostream.common.debug.DebugLogUtil;

/**
 * Base RecyclerView view holder
 *
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * The hash code suffix tells apart the log lines of holder instances of the same class.
     */
    protected final String TAG = getClass().getSimpleName() + "-" +
            Integer.toHexString(hashCode());
    private OnRvItemEventListener mOnRvItemEventListener;
    private boolean mIsViewRecycled;
    protected T mItem;
    private Context mContext;
    protected int mPosition;
    private BaseMultiItemAdapter mAdapter;
    private int mItemViewType;


    public BaseViewHolder(Context context, @NonNull View itemView, int itemViewType) {
        super(itemView);
        mContext = context;
        mItemViewType = itemViewType;
        // Taps anywhere on the row reach onClick, which reports them as short clicks.
        itemView.setOnClickListener(this);
    }

    public void setAdapter(BaseMultiItemAdapter adapter) {
        mAdapter = adapter;
    }

    public BaseMultiItemAdapter getAdapter() {
        return mAdapter;
    }

    public final Context getContext() {
        return mContext;
    }

    /**
     * Binding data for each item
     */
    public void onBindViewHolder(T t, int position) {
        mItem = t;
        mPosition = position;
        // Cleared on bind and set in onViewRecycled, so work that finishes later can check
        // isViewRecycled before touching the view.
        mIsViewRecycled = false;
        DebugLogUtil.d(TAG, "onBindViewHolder " + t + ", position:" + position);
    }

    public final T getItem() {
        return mItem;
    }

    public final boolean isViewRecycled() {
        return mIsViewRecycled;
    }

    public void onViewRecycled() {
        DebugLogUtil.d(TAG, "onViewRecycled " + mItem + ", position:" + mPosition + ", itemViewType:" + mItemViewType);
        mIsViewRecycled = true;
    }

    @Override
    public void onClick(View v) {
        // Only the row itself reports here; subclasses that listen on child views pass the
        // long-click flag themselves.
        if (v == itemView) {
            notifyItemClick(false);
        }
    }

    protected final void notifyItemClick(boolean isLongClick) {
        if (mOnRvItemEventListener != null) {
            // The adapter position is NO_POSITION while the row is being removed or laid out, so
            // the position from the last bind is used then.
            int position = getAdapterPosition();
            mOnRvItemEventListener.onItemClick(isLongClick, getItem(), position != RecyclerView.NO_POSITION ? position : mPosition);
        }
    }

    protected final void notifyItemExposure() {
        if (mOnRvItemEventListener != null) {
            // Reports the position from the last bind, which can be stale after items move.
            mOnRvItemEventListener.onItemExposure(getItem(), mPosition);
        }
    }

    public void setOnRvItemEventListener(OnRvItemEventListener onRvItemEventListener) {
        mOnRvItemEventListener = onRvItemEventListener;
    }

    /**
     * {@link RecyclerView.Adapter#onViewAttachedToWindow}
     */
    public void onViewAttachedToWindow() {
        DebugLogUtil.d(TAG, "onViewAttachedToWindow position:" + mPosition + ", itemViewType:" + mItemViewType);
    }

    /**
     * {@link RecyclerView.Adapter#onViewDetachedFromWindow}
     */
    public void onViewDetachedFromWindow() {
        DebugLogUtil.d(TAG, "onViewDetachedFromWindow position:" + mPosition + ", itemViewType:" + mItemViewType);
    }

}
