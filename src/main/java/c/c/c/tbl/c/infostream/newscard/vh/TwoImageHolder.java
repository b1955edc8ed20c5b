/*
 * Binds a news item that shows two thumbnails side by side. The constructor looks up the left and
 * right RoundImageViews and rounds each one on its outer side only. Binding loads the first two
 * URLs of the item's image list into them with Glide, in array order. Recycling clears both Glide
 * targets so the views can be reused for another item.
 */
package c.c.c.tbl.c.infostream.newscard.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.c.c.tbl.c.infostream.R;
import c.c.c.tbl.c.infostream.SmartInfoPage;
import c.c.c.tbl.c.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.infostream.entity.InfoStreamNewsBean;
import c.c.c.tbl.c.infostream.entity.MultiChannel;
import c.c.c.tbl.c.infostream.entity.NewsCardItem;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

public class TwoImageHolder extends AbsNewsViewHolder {
    /**
     * 图片的ImageViews
     */
    private final RoundImageView[] mIvThumbs;

    public TwoImageHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel channel) {
        super(itemView, viewType, smartInfoPage, channel);
        mIvThumbs = new RoundImageView[]{
                itemView.findViewById(R.id.imageLeft),
                itemView.findViewById(R.id.imageRight)};
        // The left and right images use mirrored radius slots, so the pair is rounded only at its
        // outer edges, as the three-image layout does.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(),0, getImageCornerRadius(),0);
        mIvThumbs[1].setCornerRadius(0, getImageCornerRadius(),0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardData, int position) {
        super.onBindViewHolder(cardData, position);
        //处理数据
        InfoStreamNewsBean infoStreamNewsBean = (InfoStreamNewsBean) cardData;
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView ivThumb = mIvThumbs[i];
            // Position i of the URL list feeds view i, so URL 0 goes left and URL 1 goes right.
            // Any further URLs in the list are ignored.
            String thumbUrl = CommonUtils.getListIndex(infoStreamNewsBean.getImageUrlList(), i);
            Glide.with(getContext()).load(thumbUrl).into(ivThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardData, int position) {
        super.onViewRecycled(cardData, position);
        // Clears both array entries together, pairing with the two loads started during bind.
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
