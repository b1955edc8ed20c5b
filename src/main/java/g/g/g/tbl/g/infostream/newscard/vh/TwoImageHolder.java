/*
 * Binds a news card with two thumbnails side by side. The constructor finds the left and right
 * image views and sets their rounding, each bind loads image URLs 0 and 1 of the item into them
 * through Glide, and recycling clears the Glide targets of both views.
 */
package g.g.g.tbl.g.infostream.newscard.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import g.g.g.tbl.g.infostream.R;
import g.g.g.tbl.g.infostream.SmartInfoPage;
import g.g.g.tbl.g.infostream.common.util.CommonUtils;
import g.g.g.tbl.g.infostream.entity.InfoStreamNewsBean;
import g.g.g.tbl.g.infostream.entity.MultiChannel;
import g.g.g.tbl.g.infostream.entity.NewsCardItem;

/**
 * 两图列表项
 */
public class TwoImageHolder extends AbsNewsViewHolder {

    private final RoundImageView[] mIvThumbs;

    public TwoImageHolder(@NonNull View itemView,
                          int position,
                          @NonNull SmartInfoPage smartInfoPage,
                          MultiChannel channel) {
        super(itemView,position,smartInfoPage,channel);
        mIvThumbs = new RoundImageView[]{
                itemView.findViewById(R.id.imageLeft),
                itemView.findViewById(R.id.imageRight)
        };

        //adapter左右圆角
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(),0,getImageCornerRadius(),0);
        // The left image gets the radius in the first and third argument positions and the right
        // image in the second and fourth, so the two mirror each other.
        mIvThumbs[1].setCornerRadius(0,getImageCornerRadius(),0,getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem item, int position) {
        super.onBindViewHolder(item, position);

        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
        // The loop runs over the view array, not the URL list, so a list with more than two URLs
        // only ever shows its first two.
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView ivThumb = mIvThumbs[i];
            String imgUrl = CommonUtils.getListIndex(newsBean.getImageUrlList(), i);
            Glide.with(getContext()).load(imgUrl).into(ivThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem item, int position) {
        super.onViewRecycled(item, position);
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
