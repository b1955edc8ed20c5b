/*
 * Binds a news card whose content is two thumbnails side by side. The constructor finds the left
 * and right image views and rounds them in mirrored argument positions. Each bind runs the base
 * bind first and then loads image URL 0 into the left view and URL 1 into the right view through
 * Glide. Recycling clears both Glide targets so the reused views stop receiving the old card's
 * images.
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
 * 卡片内容仅展示两张图片
 */
public class TwoImageHolder extends AbsNewsViewHolder {

    private final RoundImageView[] mIvThumbs;

    public TwoImageHolder(@NonNull View itemView, int itemType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, itemType, smartInfoPage, multiChannel);
        // Index 0 is the left view and index 1 the right view, matching the URL indices used when
        // binding.
        mIvThumbs = new RoundImageView[]{itemView.findViewById(R.id.imageLeft),
                itemView.findViewById(R.id.imageRight)};
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);
        mIvThumbs[1].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        // The cast assumes the adapter only binds InfoStreamNewsBean items here; another item type
        // fails with ClassCastException.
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
        // Runs after the base recycle step and covers both views in one call.
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
