/*
 * Binds a news item with three pictures to a card row. The constructor finds the left, middle and
 * right RoundImageView and sets their corner radii. After the base class binds the common parts,
 * onBindViewHolder loads the item's first three image URLs into them by index with Glide.
 * onViewRecycled hands all three views to CommonUtils.clearGlideTarget. The array order, left to
 * right, matches the order of URLs in the item's image list.
 */
package f.f.f.tbl.f.a.infostream.newscard.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import f.f.f.tbl.f.a.infostream.SmartInfoPage;
import f.f.f.tbl.f.a.infostream.common.util.CommonUtils;
import f.f.f.tbl.f.a.infostream.entity.InfoStreamNewsBean;
import f.f.f.tbl.f.a.infostream.entity.MultiChannel;
import f.f.f.tbl.f.a.infostream.entity.NewsCardItem;
import f.f.f.tbl.f.infostream.R;

public class ThreeImageHolder extends AbsNewsViewHolder {
    static String TAG = "ThreeImageHolder";
    private final RoundImageView[] mIvThumbs;

    public ThreeImageHolder(@NonNull View itemView, int dataType, @NonNull SmartInfoPage smartInfoPage,MultiChannel multiChannel) {
        super(itemView, dataType, smartInfoPage, multiChannel);

        mIvThumbs = new RoundImageView[3];
        mIvThumbs[0] = itemView.findViewById(R.id.imageLeft);
        mIvThumbs[1] = itemView.findViewById(R.id.imageMid);
        mIvThumbs[2] = itemView.findViewById(R.id.imageRight);
        // Only the left and right thumbnails get the card radius, in mirrored argument positions;
        // the middle one gets 0.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);
        mIvThumbs[1].setCornerRadius(0);
        mIvThumbs[2].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, int position) {
        super.onBindViewHolder(cardItem, position);
        // The cast requires every item bound here to be an InfoStreamNewsBean; any other
        // NewsCardItem throws ClassCastException.
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) cardItem;

        // Thumbnail i gets URL i. For example, a list of four URLs fills left, middle and right
        // with the first three, and the fourth is not used.
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView ivThumb = mIvThumbs[i];
            String thumnail = CommonUtils.getListIndex(newsBean.getImageUrlList(), i);
            Glide.with(getContext())
                    .load(thumnail)
                    .into(ivThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardItem, int position) {
        super.onViewRecycled(cardItem, position);
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
