/*
 * Binds a news card that shows three thumbnails. The constructor looks up the left, middle and
 * right image views once and sets their corner radii. Each bind loads image URLs 0, 1 and 2 of the
 * bean into those views by position through Glide. Recycling hands all three views to
 * CommonUtils.clearGlideTarget.
 */
package a.a.a.tbl.a.a.infostream.newscard.vh;

import a.a.a.tbl.a.a.infostream.SmartInfoPage;
import app.news.sdk.tbl.feed.impl.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.a.infostream.entity.InfoStreamNewsBean;
import a.a.a.tbl.a.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.a.infostream.entity.NewsCardItem;
import app.news.sdk.tbl.feed.infostream.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

public class ThreeImageHolder extends AbsNewsViewHolder {
    static String TAG = "ThreeImageHolder";
    private final RoundImageView[] mIvThumbs;

    public ThreeImageHolder(@NonNull View itemView, int infoStreamType, @NonNull SmartInfoPage infoPage, MultiChannel multiChannel) {
        super(itemView, infoStreamType, infoPage, multiChannel);

        // Array order is URL order: slot 0 takes image URL 0 and slot 2 takes URL 2.
        mIvThumbs = new RoundImageView[]{itemView.findViewById(R.id.imageLeft),
                itemView.findViewById(R.id.imageMid),
                itemView.findViewById(R.id.imageRight)};

        // The middle thumb gets no radius, and the outer two get it in mirrored slots of the
        // four-value call, so rounding falls only on the outer pair.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);
        mIvThumbs[1].setCornerRadius(0);
        mIvThumbs[2].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, int position) {
        super.onBindViewHolder(cardItem, position);

        // The cast assumes this holder is only bound with InfoStreamNewsBean items; any other
        // NewsCardItem throws ClassCastException here.
        InfoStreamNewsBean infoStreamNewsBean = (InfoStreamNewsBean) cardItem;
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView imageView = mIvThumbs[i];
            String imageUrl = CommonUtils.getListIndex(infoStreamNewsBean.getImageUrlList(), i);
            // Glide's into() replaces any earlier request on the same view, so a rebind overrides
            // a load still running for the previous item.
            Glide.with(getContext()).load(imageUrl).into(imageView);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem item, int position) {
        super.onViewRecycled(item, position);
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
