/*
 * Binds a news item that carries three pictures into a feed row. The constructor looks up the
 * left, middle and right RoundImageView once and fixes their corner radii. onBindViewHolder asks
 * Glide to load the item's image URLs into those views by position. onViewRecycled clears the
 * Glide requests on all three views, so a reused row does not keep the previous item's pictures.
 * Each callback runs the base class step first.
 */
package d.d.d.tbl.d.infostream.newscard.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import app.sdk.news.tbl.feed.infostream.R;
import app.sdk.news.tbl.feed.infostream.SmartInfoPage;
import app.sdk.news.tbl.feed.infostream.common.util.CommonUtils;
import d.d.d.tbl.d.infostream.entity.InfoStreamNewsBean;
import d.d.d.tbl.d.infostream.entity.MultiChannel;
import d.d.d.tbl.d.infostream.entity.NewsCardItem;

public class ThreeImageHolder extends AbsNewsViewHolder {
    static String TAG = "ThreeImageHolder";
    private final RoundImageView[] mIvThumbs;

    public ThreeImageHolder(@NonNull View itemView, int holderType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, holderType, smartInfoPage, multiChannel);
        mIvThumbs = new RoundImageView[]{ // 从左到右
                ((RoundImageView) itemView.findViewById(R.id.imageLeft)),
                ((RoundImageView) itemView.findViewById(R.id.imageMid)),
                ((RoundImageView) itemView.findViewById(R.id.imageRight))
        };

        // The left view takes the radius in its first and third arguments and the right view in
        // its second and fourth, while the middle view gets no rounding at all.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0); // 左上右上右下左下
        mIvThumbs[1].setCornerRadius(0);
        mIvThumbs[2].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius()); // 左上右上右下左下
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        // The cast assumes rows of this type are only bound with InfoStreamNewsBean items; any
        // other NewsCardItem throws ClassCastException here.
        InfoStreamNewsBean infoStreamNewsBean = (InfoStreamNewsBean) newsCardItem;
        // View index i takes URL index i, so list entry 0 goes left, 1 middle and 2 right; entries
        // past the third are never shown.
        for (int i = 0, size = mIvThumbs.length; i < size; i++) {
            RoundImageView iv = mIvThumbs[i];
            String url = CommonUtils.getListIndex(infoStreamNewsBean.getImageUrlList(), i);
            Glide.with(getContext())
                    .load(url)
                    .into(iv);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem newsCardItem, int position) {
        super.onViewRecycled(newsCardItem, position);
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
