/*
 * Binds a news item to a card row of three thumbnails. The constructor looks up the three
 * RoundImageViews once and rounds them. onBindViewHolder loads the item's first three image URLs
 * into them in order with Glide. onViewRecycled hands the same array to
 * CommonUtils.clearGlideTarget, so binding and recycling always work on one shared set of views.
 */
package b.b.b.tbl.b.a.infostream.newscard.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.b.b.tbl.b.a.infostream.SmartInfoPage;
import b.b.b.tbl.b.a.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.a.infostream.entity.InfoStreamNewsBean;
import b.b.b.tbl.b.a.infostream.entity.MultiChannel;
import b.b.b.tbl.b.a.infostream.entity.NewsCardItem;
import b.b.b.tbl.b.infostream.R;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

/**
 * 3小图
 */
public class ThreeImageHolder extends AbsNewsViewHolder {

    static String TAG = "ThreeImageHolder";

    private final RoundImageView[] mIvThumbs;

    public ThreeImageHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage page, MultiChannel multiChannel) {
        super(itemView, viewType, page, multiChannel);
        mIvThumbs = new RoundImageView[]{
            itemView.findViewById(R.id.imageLeft),
            itemView.findViewById(R.id.imageMid),
            itemView.findViewById(R.id.imageRight)
        };

        // Only the two end images are rounded: the left one in the first and third corner
        // arguments, the right one in the second and fourth. The middle one is set to zero.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(),0,getImageCornerRadius(),0);
        mIvThumbs[1].setCornerRadius(0);
        mIvThumbs[2].setCornerRadius(0,getImageCornerRadius(),0,getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        // The cast assumes this holder is only bound to InfoStreamNewsBean items; any other
        // NewsCardItem throws ClassCastException here.
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) newsCardItem;
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView imageView = mIvThumbs[i];
            // Index i pairs view i with URL i, so left gets URL 0, middle gets 1 and right gets 2.
            // A Glide load is issued for every view on every bind, whatever getListIndex returns.
            String thumbUrl = CommonUtils.getListIndex(newsBean.getImageUrlList(), i);
            Glide.with(getContext())
                .load(thumbUrl)
                .into(imageView);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem data, int position) {
        super.onViewRecycled(data, position);
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
