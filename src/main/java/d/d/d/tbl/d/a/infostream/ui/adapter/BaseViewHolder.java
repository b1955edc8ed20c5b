/*
 * Base view holder that remembers the item and position it was last bound to and reports clicks
 * and exposures to an OnRvItemEventListener. The adapter supplies the listener and itself before
 * each bind, and forwards attach, detach and recycle events. The recycled flag is cleared on bind
 * and set on recycle, so subclasses can tell whether the holder still shows its item.
 */
package d.d.d.tbl.d.a.infostream.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import d.d.d.tbl.d.a.infostream.common.debug.DebugLogUtil;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The hash suffix tells holder instances of the same class apart in logs.
     */
    protected final String TAG = getClass().getSimpleName() + "-" + Integer.toHexString(hashCode());
    protected T mItem;
    protected int mPosition;
    private Context mContext;
    private int mItemViewType;
    private BaseMultiItemAdapter mAdapter;
    private OnRvItemEventListener mOnRvItemEventListener;
    private boolean mIsViewRecycled;


    public BaseViewHolder(Context context, @NonNull View itemView, int itemViewType) {
        super(itemView);
        mContext = context;
        mItemViewType = itemViewType;
        // Clicks on the whole item view arrive in onClick.
        itemView.setOnClickListener(this);
    }


    protected final void notifyItemClick(boolean doubleClick) {
        if (mOnRvItemEventListener != null) {
            int position = getAdapterPosition();
            // Prefers the live adapter position, falling back to the bound position when the
            // adapter reports NO_POSITION.
            mOnRvItemEventListener.onItemClick(doubleClick, getItem(), position != RecyclerView.NO_POSITION ? position : mPosition);
        }
    }

    protected final void notifyItemExposure() {
        if (mOnRvItemEventListener != null) {
            // Exposure always reports the position from the last bind.
            mOnRvItemEventListener.onItemExposure(getItem(), mPosition);
        }
    }

    public void onBindViewHolder(T item, int position) {
        mItem = item;
        mPosition = position;
        mIsViewRecycled = false;
        DebugLogUtil.d(TAG, "onBindViewHolder " + item + ", position:" + position);
    }

    @Override
    public void onClick(View view) {
        // Only the item view counts as an item click; other views using this listener are ignored
        // here.
        if (view == itemView) {
            notifyItemClick(false);
        }
    }

    public void onViewRecycled() {
        DebugLogUtil.d(TAG, "onViewRecycled " + getItem() + ", position:" + mPosition + ", itemViewType:" + mItemViewType);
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
        mAdapter = adapter;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener onRvItemEventListener) {
        mOnRvItemEventListener = onRvItemEventListener;
    }
}
