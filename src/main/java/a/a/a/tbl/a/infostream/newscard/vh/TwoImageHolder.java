/*
 * Shows a news card with two thumbnails side by side. The constructor finds the left and right
 * image views and rounds them on opposite sides. Each bind loads the bean's first two image URLs
 * into them by index through Glide, and recycling clears both Glide targets so the views can be
 * reused.
 */
package a.a.a.tbl.a.infostream.newscard.vh;

import com.feed.sdk.tbl.core.infostream.R;
import a.a.a.tbl.a.infostream.SmartInfoPage;
import com.feed.sdk.tbl.core.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.infostream.entity.InfoStreamNewsBean;
import a.a.a.tbl.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.infostream.entity.NewsCardItem;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

public class TwoImageHolder extends AbsNewsViewHolder {
    private final RoundImageView[] mIvThumbs;

    public TwoImageHolder(@NonNull View itemView, int viewType,
                          @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, viewType, smartInfoPage, multiChannel);
        mIvThumbs = new RoundImageView[]{itemView.findViewById(R.id.imageLeft), itemView.findViewById(R.id.imageRight)};
        // The two views take the radius in opposite argument positions, so the pair reads as one
        // block rounded only at its outer edges.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);
        mIvThumbs[1].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, int position) {
        super.onBindViewHolder(cardItem, position);
        // Assumes the bound item is an InfoStreamNewsBean; another item type throws
        // ClassCastException.
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) cardItem;
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView ivThumb = mIvThumbs[i];
            // View i receives URL i, so a list with three or more URLs shows only the first two.
            // No empty check is made before the load.
            String url = CommonUtils.getListIndex(newsBean.getImageUrlList(), i);
            Glide.with(getContext())
                    .load(url)
                    .into(ivThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardItem, int position) {
        super.onViewRecycled(cardItem, position);
        // Cancels both thumbnail loads so a late result cannot appear on the card after it is
        // rebound.
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
