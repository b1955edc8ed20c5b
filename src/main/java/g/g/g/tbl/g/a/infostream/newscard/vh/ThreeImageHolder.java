/*
 * Binds a news card that shows three thumbnails in a row. The constructor finds the left, middle
 * and right image views once and sets their corner radii. Each bind loads the first three URLs of
 * the item's image list into those views, and recycling passes all three views to
 * CommonUtils.clearGlideTarget. The base class's bind and recycle run first in both cases.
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
 * 新闻卡片-三张图
 */
public class ThreeImageHolder extends AbsNewsViewHolder {
    static String TAG = "ThreeImageHolder";
    /**
     * Index order matters: slot i shows image URL i, so 0 is left, 1 is middle and 2 is right.
     */
    private final RoundImageView[] mIvThumbs;

    public ThreeImageHolder(@NonNull View itemView,
                            int viewType,
                            @NonNull SmartInfoPage smartInfoPage,
                            MultiChannel multiChannel) {
        super(itemView, viewType, smartInfoPage, multiChannel);

        mIvThumbs = new RoundImageView[]{
                itemView.findViewById(R.id.imageLeft),
                itemView.findViewById(R.id.imageMid),
                itemView.findViewById(R.id.imageRight)
        };

        // The left view takes the radius in its first and third slots and the right view in its
        // second and fourth, so they mirror each other. The middle view gets no rounding.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);
        mIvThumbs[1].setCornerRadius(0);
        mIvThumbs[2].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem item, int position) {
        super.onBindViewHolder(item, position);
        // The cast assumes every item bound to this holder is an InfoStreamNewsBean; any other
        // NewsCardItem throws ClassCastException.
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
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
