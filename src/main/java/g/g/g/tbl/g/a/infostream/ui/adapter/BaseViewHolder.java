package g.g.g.tbl.g.a.infostream.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import g.g.g.tbl.g.a.infostream.common.debug.DebugLogUtil;

/**
 * A ViewHolder that keeps the bound item, its position at bind time and a recycled flag, and logs
 * its lifecycle. It turns clicks on the item view into item click events, and exposure calls into
 * exposure events, sent to the listener the adapter set.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The class name plus a hex identity hash lets the logs tell holder instances apart.
     */
    protected final String TAG = getClass().getSimpleName() + "-" + Integer.toHexString(hashCode());

    private Context mContext;
    private BaseMultiItemAdapter mAdapter;
    private OnRvItemEventListener mOnRvItemEventListener;

    protected int mPosition;
    protected T mItem;
    private boolean mIsViewRecycled;
    private int mItemViewType;

    public BaseViewHolder(Context context, @NonNull View itemView, int itemViewType) {
        super(itemView);
        this.mContext = context;
        mItemViewType = itemViewType;
        itemView.setOnClickListener(this);
    }

    protected final void notifyItemClick(boolean isLongClick) {
        if (mOnRvItemEventListener != null) {
            int position = getAdapterPosition();
            // Uses the current adapter position, or the position from the last bind when the
            // adapter reports NO_POSITION.
            mOnRvItemEventListener.onItemClick(isLongClick, getItem(), position != RecyclerView.NO_POSITION ? position : mPosition);
        }
    }

    protected final void notifyItemExposure() {
        if (mOnRvItemEventListener != null) {
            // Always reports the position from the last bind, not the current adapter position.
            mOnRvItemEventListener.onItemExposure(getItem(), mPosition);
        }
    }

    public void onBindViewHolder(T item, int position) {
        mItem = item;
        mPosition = position;
        // A new bind clears the recycled flag that onViewRecycled sets.
        mIsViewRecycled = false;

        DebugLogUtil.d(TAG, "onBindViewHolder " + item + ", position:" + position);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the item view are reported; any other view using this listener is
        // ignored.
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
        this.mAdapter = adapter;
    }

	  public void setOnRvItemEventListener(OnRvItemEventListener listener){
		  mOnRvItemEventListener = listener;
	  }
}
