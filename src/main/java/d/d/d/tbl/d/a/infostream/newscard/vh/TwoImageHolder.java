/*
 * Two-image form of the same card binding. The left and right thumbnails get their corner radii in
 * the constructor, each bind loads the item's image URLs 0 and 1 into them through Glide, and
 * recycling passes both views to CommonUtils.clearGlideTarget.
 */
package d.d.d.tbl.d.a.infostream.newscard.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import d.d.d.tbl.d.a.infostream.SmartInfoPage;
import d.d.d.tbl.d.a.infostream.common.util.CommonUtils;
import d.d.d.tbl.d.a.infostream.entity.InfoStreamNewsBean;
import d.d.d.tbl.d.a.infostream.entity.MultiChannel;
import d.d.d.tbl.d.a.infostream.entity.NewsCardItem;
import d.d.d.tbl.d.infostream.R;

public class TwoImageHolder extends AbsNewsViewHolder {

    private final RoundImageView[] mIvThumbs;

    public TwoImageHolder(@NonNull final View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, viewType, smartInfoPage,multiChannel);
        // Index 0 is the left view and index 1 the right view. Both ids must exist in the layout,
        // or the radius calls below throw.
        mIvThumbs = new RoundImageView[]{
                itemView.findViewById(R.id.imageLeft),
                itemView.findViewById(R.id.imageRight),
        };
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);
        mIvThumbs[1].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        // The item must be an InfoStreamNewsBean, or the cast throws.
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) newsCardItem;
        // Only the first two URLs are read, so for a three-image list the third is ignored.
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView ivThumb = mIvThumbs[i];
            String imageUrl = CommonUtils.getListIndex(newsBean.getImageUrlList(), i);
            Glide.with(getContext()).load(imageUrl).into(ivThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem item, int position) {
        super.onViewRecycled(item, position);
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }

}
