/*
 * Shows a news item with three thumbnails in a row, on top of the shared binding done by
 * AbsNewsViewHolder. The constructor looks up the left, middle and right RoundImageViews once and
 * sets their corners. Each bind loads the i-th URL of the item's image list into the i-th view
 * through Glide. Recycling passes all three views to CommonUtils.clearGlideTarget.
 */
package c.c.c.tbl.c.a.infostream.newscard.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.c.c.tbl.c.a.infostream.SmartInfoPage;
import c.c.c.tbl.c.a.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.a.infostream.entity.InfoStreamNewsBean;
import c.c.c.tbl.c.a.infostream.entity.MultiChannel;
import c.c.c.tbl.c.a.infostream.entity.NewsCardItem;
import c.c.c.tbl.c.infostream.R;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

public class ThreeImageHolder extends AbsNewsViewHolder{
    static String TAG = "ThreeImageHolder";
    private final RoundImageView[] mIvThumbs;

    public ThreeImageHolder(@NonNull View itemView, int holderType,
                            @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super( itemView, holderType, smartInfoPage, multiChannel);
        mIvThumbs = new RoundImageView[]{
                itemView.findViewById(R.id.imageLeft),
                itemView.findViewById(R.id.imageMid),
                itemView.findViewById(R.id.imageRight)
        };
        // The left and right thumbnails take the card radius in mirrored argument positions, and
        // the middle one takes none.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);
        mIvThumbs[1].setCornerRadius(0);
        mIvThumbs[2].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder( @NonNull NewsCardItem newsNewsCardItem, int position) {
        super.onBindViewHolder(newsNewsCardItem, position);
        // The cast relies on this holder being bound only to InfoStreamNewsBean items; any other
        // NewsCardItem throws ClassCastException here.
        InfoStreamNewsBean bean = (InfoStreamNewsBean)newsNewsCardItem;
        for(int i=0; i<mIvThumbs.length; i++){
            RoundImageView thumb;
            thumb = mIvThumbs[i];
            // The index i pairs each view with a URL, so a list of five URLs fills the three views
            // from entries 0, 1 and 2, and entries 3 and 4 are never shown.
            String url = CommonUtils.getListIndex(bean.getImageUrlList(), i);
            Glide.with(getContext())
                    .load(url)
                    .into(thumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem newsNewsCardItem, int position) {
        super.onViewRecycled(newsNewsCardItem, position);
        // Runs after the base recycling and covers all three thumbnails in one call.
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
