/*
 * Keeps the item and position from the latest bind and reports row clicks and exposures to an
 * OnRvItemEventListener when one is set. mIsViewRecycled turns true on recycle and false on the
 * next bind, so code can tell whether the holder still shows its item.
 */
package vendor.sdk.embed.tbl.feed.core.infostream.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.infostream.common.debug.DebugLogUtil;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected final String TAG;
    private Context mContext;
    protected T mItem;
    protected int mPosition;
    private int mItemViewType;
    private BaseMultiItemAdapter mAdapter;
    private OnRvItemEventListener mOnRvItemEventListener;
    private boolean mIsViewRecycled;

    public BaseViewHolder(Context context, @NonNull View itemView, int viewType) {
        super(itemView);
        // Class name plus identity hash in hex, so log lines from different holders can be told
        // apart.
        TAG = getClass().getSimpleName() + "-" + Integer.toHexString(hashCode());
        mContext = context;
        mItemViewType = viewType;
        // The holder is the row's click listener, so clicks arrive in onClick.
        itemView.setOnClickListener(this);
    }

    /**
     * Prefers the live adapter position; when that is NO_POSITION, for example after the row's
     * data was removed, the position from the last bind is sent instead.
     */
    protected final void notifyItemClick(boolean isButtonClick) {
        if (mOnRvItemEventListener != null) {
            int position = getAdapterPosition();
            mOnRvItemEventListener.onItemClick(isButtonClick, getItem(), position != RecyclerView.NO_POSITION ? position : mPosition);
        }
    }

    /**
     * Reports the bind position, which can differ from the current one if items moved since
     * binding.
     */
    protected final void notifyItemExposure() {
        if (mOnRvItemEventListener != null) {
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
    public void onClick(View v) {
        // Only a click on the row view itself counts as a plain, non-button click.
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

    public void setAdapter(BaseMultiItemAdapter adapter) {
        mAdapter = adapter;
    }

    public final Context getContext() {
        return mContext;
    }

    public final T getItem() {
        return mItem;
    }

    public void setOnRvItemEventListener(OnRvItemEventListener onRvItemEventListener) {
        mOnRvItemEventListener = onRvItemEventListener;
    }

    public final boolean isViewRecycled() {
        return mIsViewRecycled;
    }
}
