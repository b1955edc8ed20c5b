/*
 * Binds a news item that shows three thumbnails in a row. The constructor finds the left, middle
 * and right RoundImageViews and gives a corner radius only to the two outer ones. Binding loads
 * the image URL at each position of the item's image list into the matching view with Glide.
 * Recycling clears the Glide targets of all three views through CommonUtils, so a reused holder
 * does not carry over the previous item's requests.
 */
package c.c.c.tbl.c.infostream.newscard.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.c.c.tbl.c.infostream.R;
import c.c.c.tbl.c.infostream.SmartInfoPage;
import c.c.c.tbl.c.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.infostream.entity.InfoStreamNewsBean;
import c.c.c.tbl.c.infostream.entity.MultiChannel;
import c.c.c.tbl.c.infostream.entity.NewsCardItem;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

public class ThreeImageHolder extends AbsNewsViewHolder {
    /**
     * 图片的ImageView
     */
    private final RoundImageView[] mIvThumbs;

    static String TAG = ThreeImageHolder.class.getSimpleName();

    public ThreeImageHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel channel) {
        super(itemView, viewType, smartInfoPage, channel);
        mIvThumbs = new RoundImageView[]{
                itemView.findViewById(R.id.imageLeft),
                itemView.findViewById(R.id.imageMid),
                itemView.findViewById(R.id.imageRight)};
        // The two outer images put the radius in opposite argument slots and the middle one gets
        // zero, so the row is rounded only at its two ends.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(),0, getImageCornerRadius(),0);
        mIvThumbs[1].setCornerRadius(0);
        mIvThumbs[2].setCornerRadius(0,getImageCornerRadius(),0, getImageCornerRadius());

    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardData, int position) {
        super.onBindViewHolder(cardData, position);
        //处理数据
        InfoStreamNewsBean infoStreamNewsBean = (InfoStreamNewsBean) cardData;
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView ivThumb = mIvThumbs[i];
            // Index i pairs each view with the same position in the image list, so view 0 gets URL
            // 0 and view 2 gets URL 2. What a list shorter than three or a null list yields is
            // decided by CommonUtils.getListIndex.
            String thumbUrl = CommonUtils.getListIndex(infoStreamNewsBean.getImageUrlList(), i);
            Glide.with(getContext()).load(thumbUrl).into(ivThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardData, int position) {
        super.onViewRecycled(cardData, position);
        // Runs after the base recycle and clears every view in the array in one call, matching the
        // three loads started in onBindViewHolder.
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
