/*
 * Binds a news item to a card row with three thumbnail images, loaded with Glide from the item's
 * image URL list by slot index, and clears those loads when the row is recycled. The constructor
 * looks up the three views once and sets their corner radii. Bind and recycle then both work on
 * that same array.
 */
package e.e.e.tbl.e.a.infostream.newscard.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import app.sdk.feed.tbl.lib.core.infostream.SmartInfoPage;
import app.sdk.feed.tbl.lib.core.infostream.common.util.CommonUtils;
import e.e.e.tbl.e.a.infostream.entity.InfoStreamNewsBean;
import e.e.e.tbl.e.a.infostream.entity.MultiChannel;
import e.e.e.tbl.e.a.infostream.entity.NewsCardItem;
import app.sdk.feed.tbl.lib.infostream.R;

public class ThreeImageHolder extends AbsNewsViewHolder {

    static String TAG = ThreeImageHolder.class.getSimpleName();

    /**
     * Slots are in display order left, middle, right, and index i shows the i-th URL of the item's
     * image list.
     */
    private final RoundImageView[] mIvThumbs;

    public ThreeImageHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel channel) {
        super(itemView, viewType,smartInfoPage, channel);
        mIvThumbs = new RoundImageView[]{itemView.findViewById(R.id.imageLeft), itemView.findViewById(R.id.imageMid)
                , itemView.findViewById(R.id.imageRight)};

        // The outer images take the radius in complementary argument positions and the middle
        // image gets zero, so the rounding sits only on the two outer images.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(),0,getImageCornerRadius(),0);
        mIvThumbs[1].setCornerRadius(0);
        mIvThumbs[2].setCornerRadius(0, getImageCornerRadius(),0, getImageCornerRadius());
    }



    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, int position) {
        super.onBindViewHolder(cardItem, position);
        // The cast requires an InfoStreamNewsBean; any other NewsCardItem type throws
        // ClassCastException here.
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) cardItem;
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView convImageView = mIvThumbs[i];
            String imageUrl = CommonUtils.getListIndex(newsBean.getImageUrlList(),i);
            Glide.with(getContext()).load(imageUrl).into(convImageView);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardItem, int position) {
        super.onViewRecycled(cardItem, position);
        CommonUtils.clearGlideTarget(getContext(),mIvThumbs);
    }
}
