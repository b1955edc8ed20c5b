/*
 * Binds a news card whose content is a row of three thumbnails. The constructor looks up the three
 * image views once and sets their corner rounding. Each bind runs the base bind first and then
 * loads the item's image URL at the matching index into each view through Glide. Recycling runs
 * the base step and then clears the Glide targets of all three views, so a reused holder drops the
 * previous card's requests.
 */
package f.f.f.tbl.f.infostream.newscard.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import f.f.f.tbl.f.infostream.R;
import f.f.f.tbl.f.infostream.SmartInfoPage;
import f.f.f.tbl.f.infostream.common.util.CommonUtils;
import f.f.f.tbl.f.infostream.entity.InfoStreamNewsBean;
import f.f.f.tbl.f.infostream.entity.MultiChannel;
import f.f.f.tbl.f.infostream.entity.NewsCardItem;

/**
 * 卡片内容仅展示3张图片
 */
public class ThreeImageHolder extends AbsNewsViewHolder {

    static String TAG = "ThreeImageHolder";
    private final RoundImageView[] mIvThumbs;

    public ThreeImageHolder(@NonNull View itemView, int itemType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, itemType, smartInfoPage, multiChannel);
        // Array order is left, middle, right, and the bind loop relies on it: URL i always goes to
        // view i.
        mIvThumbs = new RoundImageView[]{itemView.findViewById(R.id.imageLeft),
                itemView.findViewById(R.id.imageMid),
                itemView.findViewById(R.id.imageRight)};

        // The left and right views take the radius in mirrored argument positions and the middle
        // one takes none, so rounding sits only at the two ends of the row.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);
        mIvThumbs[1].setCornerRadius(0);
        mIvThumbs[2].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        // Every item bound to this holder must be an InfoStreamNewsBean; any other NewsCardItem
        // throws ClassCastException here.
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) newsCardItem;
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView mIvThumb = mIvThumbs[i];
            String url = CommonUtils.getListIndex(newsBean.getImageUrlList(), i);
            Glide.with(getContext()).load(url).into(mIvThumb);
        }
    }


    @Override
    protected void onViewRecycled(@Nullable NewsCardItem newsCardItem, int position) {
        super.onViewRecycled(newsCardItem, position);
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }

}
