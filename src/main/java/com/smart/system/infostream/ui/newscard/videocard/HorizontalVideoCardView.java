/*
 * Each bindData call rebuilds the card from scratch. It clears the row, then inflates one item per
 * child news into a horizontal LinearLayout inside the scroll view and fills in the title, the
 * play count and a cover loaded with Glide. Each item's tap handler reads the callback field only
 * when the tap happens, so a callback set after binding still gets the taps. release only empties
 * the row.
 */
package com.smart.system.infostream.ui.newscard.videocard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.infostream.databinding.SmartInfoNewsVideoCardItemBinding;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;

import java.util.List;

/**
 * The small-video bundle card: its child videos side by side, scrolled horizontally, each with
 * cover, title and play count. A tap on one goes to the OnCardClickListener.
 */
public class HorizontalVideoCardView extends HorizontalScrollView {

    public interface OnCardClickListener {
        void onCardClick(InfoStreamNewsBean news, String viewId);
    }

    /**
     * A HorizontalScrollView takes a single direct child, so every item goes into this one row.
     */
    private final LinearLayout itemsView;
    @Nullable
    private OnCardClickListener callback;
    private boolean userVisible;

    public HorizontalVideoCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        itemsView = new LinearLayout(context);
        itemsView.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemsView);
    }

    public void setCallback(@Nullable OnCardClickListener callback) {
        this.callback = callback;
    }

    public void bindData(InfoStreamNewsBean news, MultiChannel channel) {
        // Clearing first keeps a rebound card from adding its items after the old ones; with a
        // null child list the card stays empty.
        itemsView.removeAllViews();
        List<InfoStreamNewsBean> children = news.getChildNewsList();
        if (children == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (InfoStreamNewsBean child : children) {
            // attachToParent is true, so each item is added to the row in list order.
            SmartInfoNewsVideoCardItemBinding item = SmartInfoNewsVideoCardItemBinding.inflate(inflater, itemsView, true);
            item.tvTitle.setText(child.getTitle());
            // A count of zero or less gives no text; 1200 gives "1200次播放".
            item.tvPlayCount.setText(child.getPlayCounts() > 0 ? child.getPlayCounts() + "次播放" : null);
            // Only the first image is used; with none, the freshly inflated cover keeps its layout
            // default.
            if (child.getImageUrls() != null && !child.getImageUrls().isEmpty()) {
                Glide.with(getContext()).load(child.getImageUrls().get(0)).into(item.cover);
            }
            item.getRoot().setOnClickListener(v -> {
                // Nothing happens on a tap while no callback is set.
                if (callback != null) {
                    callback.onCardClick(child, "item");
                }
            });
        }
    }

    public void setUserVisibleChanged(boolean visible) {
        this.userVisible = visible;
    }

    public void release() {
        itemsView.removeAllViews();
    }
}
