/*
 * Binds a news card with two thumbnails side by side, left and right. The constructor looks up
 * both RoundImageView slots and sets their corners once. Binding loads URL list entries 0 and 1
 * into them through Glide, and recycling passes both views to CommonUtils.clearGlideTarget.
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

public class TwoImageHolder extends AbsNewsViewHolder {

    private final RoundImageView[] mIvThumbs;

    public TwoImageHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, viewType, smartInfoPage, multiChannel);
        mIvThumbs = new RoundImageView[] {
                itemView.findViewById(R$id.imageLeft),
                itemView.findViewById(R$id.imageRight)
        };

        // Left and right get the radius in complementary argument positions, the same as the outer
        // pair of the three-image layout.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(),0, getImageCornerRadius(), 0);
        mIvThumbs[1].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());

    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        InfoStreamNewsBean newsCard = (InfoStreamNewsBean) newsCardItem;

        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView imageView = mIvThumbs[i];
            // Entry i of the URL list feeds slot i, so a list with three URLs uses only the first
            // two.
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
