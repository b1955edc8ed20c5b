/*
 * Binds a news card that shows up to three thumbnails in a row. The constructor finds the three
 * RoundImageView slots and rounds their corners once. Each bind sends the first three entries of
 * the card's image URL list to Glide, one per slot by index. Recycling hands all three views to
 * CommonUtils.clearGlideTarget.
 */
package e.e.e.tbl.e.infostream.newscard.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import e.e.e.tbl.e.infostream.R$id;
import e.e.e.tbl.e.infostream.SmartInfoPage;
import e.e.e.tbl.e.infostream.common.util.CommonUtils;
import e.e.e.tbl.e.infostream.entity.InfoStreamNewsBean;
import e.e.e.tbl.e.infostream.entity.MultiChannel;
import e.e.e.tbl.e.infostream.entity.NewsCardItem;

public class ThreeImageHolder extends AbsNewsViewHolder {

    private final RoundImageView[] mIvThumbs;

    static String TAG = "ThreeImageHolder";

    public ThreeImageHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, viewType, smartInfoPage, multiChannel);
        // Array order is the slot order: entry i of the image URL list goes to element i, so the
        // entries fill left, middle and right in turn.
        mIvThumbs = new RoundImageView[]{
                itemView.findViewById(R$id.imageLeft),
                itemView.findViewById(R$id.imageMid),
                itemView.findViewById(R$id.imageRight)
        };

        // The outer views get the radius in complementary argument positions and the middle view
        // gets none. This runs once per holder, not on every bind.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);
        mIvThumbs[1].setCornerRadius(0);
        mIvThumbs[2].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());

    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        InfoStreamNewsBean newsCard = (InfoStreamNewsBean) newsCardItem;

        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView imageView = mIvThumbs[i];
            String url = CommonUtils.getListIndex(newsCard.getImageUrlList(), i);
            Glide.with(getContext()).load(url).into(imageView);
        }

    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem newsCardItem, int position) {
        super.onViewRecycled(newsCardItem, position);
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }

}
