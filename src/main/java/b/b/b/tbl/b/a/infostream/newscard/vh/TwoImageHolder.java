/*
 * Binds a news item to a card row of two thumbnails, with the same flow as the three-image row.
 * The views are found and rounded once in the constructor. Each bind loads the item's first two
 * image URLs into them with Glide, and recycle hands the same array to
 * CommonUtils.clearGlideTarget.
 */
package b.b.b.tbl.b.a.infostream.newscard.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.b.b.tbl.b.a.infostream.SmartInfoPage;
import b.b.b.tbl.b.a.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.a.infostream.entity.InfoStreamNewsBean;
import b.b.b.tbl.b.a.infostream.entity.MultiChannel;
import b.b.b.tbl.b.a.infostream.entity.NewsCardItem;
import b.b.b.tbl.b.infostream.R;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

/**
 * 2小图
 */
public class TwoImageHolder extends AbsNewsViewHolder {

    private final RoundImageView[] mIvThumbs;

    public TwoImageHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage page, MultiChannel multiChannel) {
        super(itemView, viewType, page, multiChannel);
        mIvThumbs = new RoundImageView[]{
            itemView.findViewById(R.id.imageLeft),
            itemView.findViewById(R.id.imageRight)
        };

        // The left image takes the radius in the first and third corner arguments and the right
        // image in the second and fourth, so the two images are rounded in complementary slots.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(),0,getImageCornerRadius(),0);
        mIvThumbs[1].setCornerRadius(0,getImageCornerRadius(),0,getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) newsCardItem;
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView imageView = mIvThumbs[i];
            // URL 0 goes to the left view and URL 1 to the right view. Any further URLs in the
            // list are ignored, and a load is issued for both views on every bind.
            String thumbUrl = CommonUtils.getListIndex(newsBean.getImageUrlList(),i);
            Glide.with(getContext()).load(thumbUrl).into(imageView);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem data, int position) {
        super.onViewRecycled(data, position);
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
