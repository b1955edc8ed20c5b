/*
 * Binds a news card with three rounded thumbnails. The constructor looks up the three image views
 * and sets their corner radii once. onBindViewHolder loads the item's first three image URLs into
 * them in order through Glide, and onViewRecycled passes all three to
 * CommonUtils.clearGlideTarget.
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

/**
 * 三图信息流卡片
 */
public class ThreeImageHolder extends AbsNewsViewHolder {
    static String TAG = ThreeImageHolder.class.getSimpleName();
    private final RoundImageView[] mIvThumbs;

    public ThreeImageHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, viewType, smartInfoPage,multiChannel);
        // Array order fixes which URL index each view shows: left is 0, middle is 1 and right is
        // 2. The layout must contain all three ids, or findViewById returns null and the radius
        // calls below throw.
        mIvThumbs = new RoundImageView[]{
                itemView.findViewById(R.id.imageLeft),
                itemView.findViewById(R.id.imageMid),
                itemView.findViewById(R.id.imageRight)
        };
        // The outer views take the radius in mirrored argument slots and the middle one takes
        // zero, so the radius is applied only toward the two ends of the strip.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);
        mIvThumbs[1].setCornerRadius(0);
        mIvThumbs[2].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        // Throws ClassCastException unless the bound item is an InfoStreamNewsBean.
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) newsCardItem;
        // Runs once per view, so URLs past index 2 are never read.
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
