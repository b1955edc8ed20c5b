/*
 * Binds a news item that carries two pictures into a feed row. The constructor finds the left and
 * right RoundImageView and rounds them once. Each bind loads the item's first two image URLs
 * through Glide by position. Recycling clears both Glide targets so a reused row starts without
 * stale pictures.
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

public class TwoImageHolder extends AbsNewsViewHolder {
    private final RoundImageView[] mIvThumbs;

    public TwoImageHolder(@NonNull View itemView, int holderType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, holderType, smartInfoPage, multiChannel);
        mIvThumbs = new RoundImageView[]{ // 从左到右
                ((RoundImageView) itemView.findViewById(R.id.imageLeft)),
                ((RoundImageView) itemView.findViewById(R.id.imageRight))
        };

        // Left takes the radius in the first and third arguments and right in the second and
        // fourth, matching the argument order used by the three-image row.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0); // 左上右上右下左下
        mIvThumbs[1].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius()); // 左上右上右下左下

    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        // A NewsCardItem that is not an InfoStreamNewsBean fails this cast with
        // ClassCastException.
        InfoStreamNewsBean infoStreamNewsBean = (InfoStreamNewsBean) newsCardItem;
        // Entry 0 of the URL list goes to the left view and entry 1 to the right; a longer list is
        // cut to two.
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
        // Both views are cleared together because they were loaded in the same bind.
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
