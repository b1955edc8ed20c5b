/*
 * Adapts a mixed list for the video card strip: InfoStreamNewsBean entries become fixed-size video
 * items and String entries become the footer. One footer holder is created with the adapter and
 * handed back for every footer view request instead of inflating a new one, and
 * getFooterViewHolder exposes it so callers can update its loading state.
 */
package com.smart.system.infostream.ui.newscard.videocard;

import android.content.Context;
import android.util.Size;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.commonlib.widget.ItemViewHolder;
import com.smart.system.infostream.databinding.SmartInfoNewsVideoCardItemBinding;
import com.smart.system.infostream.databinding.SmartInfoVideoCardItemFooterBinding;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

import java.util.List;

public class VideoCardAdapter extends BaseMultiItemAdapter {

    public interface ViewType {
        int Footer = 1;
        int Data = 2;
    }

    @Override
    protected int getViewType(final int position) {
        Object o = mData.get(position);
        if (o instanceof InfoStreamNewsBean) {
            return ViewType.Data;
        } else  if (o instanceof String) {
            return ViewType.Footer;
        }
        // Any other entry type falls back to the base adapter's view type.
        return super.getViewType(position);
    }

    @Override
    protected ItemViewHolder onItemCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        if (viewType == ViewType.Footer) {
            return mFooterViewHolder;
        } else  if (viewType == ViewType.Data) {
            //item
            SmartInfoNewsVideoCardItemBinding binding = SmartInfoNewsVideoCardItemBinding.inflate(layoutInflater, parent, false);
            // Inflating with the parent but not attaching still gives the root layout params from
            // the parent, which are then overwritten so every item takes the card size.
            ViewGroup.LayoutParams layoutParams = binding.getRoot().getLayoutParams();
            layoutParams.width = mItemSize.getWidth();
            layoutParams.height = mItemSize.getHeight();
            return new VideoCardItemViewHolder(mContext, binding, null, null);
        }
        // Unknown view types get no holder.
        return null;
    }

    private final Size mItemSize;
    private RecyclerView mRecyclerView;
    private FooterViewHolder mFooterViewHolder;

    public VideoCardAdapter(Context context, RecyclerView recyclerView, Size cardSize) {
        super(context);
        mItemSize = cardSize;
        mRecyclerView = recyclerView;
        mFooterViewHolder = new FooterViewHolder(mContext, SmartInfoVideoCardItemFooterBinding.inflate(layoutInflater, mRecyclerView, false));
    }

    /**
     * index must lie between 0 and the current size; the range notification lets the RecyclerView
     * insert only the new rows.
     */
    public void addData(int index, List list) {
        mData.addAll(index, list);
        notifyItemRangeInserted(index, list.size());
    }

    public FooterViewHolder getFooterViewHolder() {
        return mFooterViewHolder;
    }
}
