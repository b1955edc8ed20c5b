/*
 * Binds a news card that shows three thumbnails in a row. The constructor looks up the three image
 * views once and sets their corner rounding. Each bind loads entries 0 to 2 of the item's image
 * URL list into them through Glide. Recycling passes the same views to
 * CommonUtils.clearGlideTarget before the holder is reused.
 */
package g.g.g.tbl.g.infostream.newscard.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import g.g.g.tbl.g.infostream.R;
import g.g.g.tbl.g.infostream.SmartInfoPage;
import g.g.g.tbl.g.infostream.common.util.CommonUtils;
import g.g.g.tbl.g.infostream.entity.InfoStreamNewsBean;
import g.g.g.tbl.g.infostream.entity.MultiChannel;
import g.g.g.tbl.g.infostream.entity.NewsCardItem;

public class ThreeImageHolder extends AbsNewsViewHolder {

    static String TAG = "ThreeImageHolder";
    /**
     * Slots in display order, where slot i shows entry i of the image URL list, so the array order
     * must match the left, middle and right layout ids.
     */
    private final RoundImageView[] mIvThumbs;

    public ThreeImageHolder(@NonNull View itemView,
                            int position,
                            @NonNull SmartInfoPage smartInfoPage,
                            MultiChannel channel) {
        super(itemView,position, smartInfoPage,channel);
        mIvThumbs = new RoundImageView[]{
                itemView.findViewById(R.id.imageLeft),
                itemView.findViewById(R.id.imageMid),
                itemView.findViewById(R.id.imageRight)
        };

        //adapter左右圆角
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(),0,getImageCornerRadius(),0);
        // The middle image gets no rounding. The outer two get the radius in mirrored argument
        // positions, so only the outer edges of the row are curved.
        mIvThumbs[1].setCornerRadius(0);
        mIvThumbs[2].setCornerRadius(0,getImageCornerRadius(),0,getImageCornerRadius());


    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem item, int position) {
        super.onBindViewHolder(item, position);

        // This cast assumes only InfoStreamNewsBean items are bound to this holder, and any other
        // NewsCardItem type throws ClassCastException here.
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView ivThumb = mIvThumbs[i];
            String imgUrl = CommonUtils.getListIndex(newsBean.getImageUrlList(), i);
            Glide.with(getContext()).load(imgUrl).into(ivThumb);
        }

    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem item, int position) {
        super.onViewRecycled(item, position);
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
