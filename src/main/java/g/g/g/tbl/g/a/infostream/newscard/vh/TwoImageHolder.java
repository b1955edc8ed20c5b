/*
 * Binds a news card with two thumbnails side by side. The constructor collects the left and right
 * image views and rounds them on opposite sides. Each bind loads image URLs 0 and 1 of the item
 * into them after the base class binds. Recycling clears both views through
 * CommonUtils.clearGlideTarget after the base class recycles.
 */
package g.g.g.tbl.g.a.infostream.newscard.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import g.g.g.tbl.g.a.infostream.SmartInfoPage;
import g.g.g.tbl.g.a.infostream.common.util.CommonUtils;
import g.g.g.tbl.g.a.infostream.entity.InfoStreamNewsBean;
import g.g.g.tbl.g.a.infostream.entity.MultiChannel;
import g.g.g.tbl.g.a.infostream.entity.NewsCardItem;
import g.g.g.tbl.g.infostream.R;

/**
 * 新闻卡片-两张图
 */
public class TwoImageHolder extends AbsNewsViewHolder {
    private final RoundImageView[] mIvThumbs;

    public TwoImageHolder(@NonNull View itemView,
                          int viewType,
                          @NonNull SmartInfoPage smartInfoPage,
                          MultiChannel multiChannel) {
        super(itemView, viewType, smartInfoPage, multiChannel);

        mIvThumbs = new RoundImageView[]{
                itemView.findViewById(R.id.imageLeft),
                itemView.findViewById(R.id.imageRight)
        };

        // The two calls mirror each other: the left view passes the radius in slots one and three,
        // the right view in slots two and four.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);
        mIvThumbs[1].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem item, int position) {
        super.onBindViewHolder(item, position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
        // A load is issued for each slot whatever getListIndex returns, so a list with fewer than
        // two URLs still sends a request for the missing slot.
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView ivThumb = mIvThumbs[i];
            String src = CommonUtils.getListIndex(newsBean.getImageUrlList(), i);
            Glide.with(getContext())
                    .load(src)
                    .into(ivThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem item, int position) {
        super.onViewRecycled(item, position);
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
