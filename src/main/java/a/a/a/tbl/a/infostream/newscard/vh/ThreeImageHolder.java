/*
 * Shows a news card with three thumbnails in a row. The constructor finds the left, middle and
 * right image views and gives only the two end views a corner radius. Each bind loads the bean's
 * image URLs into those views by position through Glide, and recycling cancels those loads.
 * Everything else on the card is handled by the base holder.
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

public class ThreeImageHolder extends AbsNewsViewHolder {
    static String TAG = "ThreeImageHolder";
    private final RoundImageView[] mIvThumbs;

    public ThreeImageHolder(@NonNull View itemView, int viewType,
                            @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, viewType, smartInfoPage, multiChannel);
        mIvThumbs = new RoundImageView[]{itemView.findViewById(R.id.imageLeft), itemView.findViewById(R.id.imageMid), itemView.findViewById(R.id.imageRight)};
        // The left and right views get the radius in opposite argument positions and the middle
        // view gets none, so only the strip's outer ends are rounded.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);
        mIvThumbs[1].setCornerRadius(0);
        mIvThumbs[2].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, int position) {
        super.onBindViewHolder(cardItem, position);
        // The cast assumes this holder is only bound to InfoStreamNewsBean items; any other
        // NewsCardItem would throw ClassCastException here.
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) cardItem;
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView ivThumb = mIvThumbs[i];
            // The URL is looked up with the same index as the view, so URL 0 goes left, 1 middle
            // and 2 right. Unlike the single-image holder, no empty check is made, so whatever
            // getListIndex returns for a missing index goes straight to Glide.
            String url = CommonUtils.getListIndex(newsBean.getImageUrlList(), i);
            Glide.with(getContext())
                    .load(url)
                    .into(ivThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardItem, int position) {
        super.onViewRecycled(cardItem, position);
        // Clearing every Glide target on recycle stops a pending load for the old item from
        // landing in a view that has since been rebound.
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
