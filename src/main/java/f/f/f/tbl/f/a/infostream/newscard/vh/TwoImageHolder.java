/*
 * Two-picture variant of the news row. The constructor picks up the left and right RoundImageView
 * and rounds each with the card radius in mirrored argument positions. onBindViewHolder loads
 * image URLs 0 and 1 of the item into them with Glide after the base bind, and onViewRecycled
 * passes both views to CommonUtils.clearGlideTarget.
 */
package f.f.f.tbl.f.a.infostream.newscard.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import f.f.f.tbl.f.a.infostream.SmartInfoPage;
import f.f.f.tbl.f.a.infostream.common.util.CommonUtils;
import f.f.f.tbl.f.a.infostream.entity.InfoStreamNewsBean;
import f.f.f.tbl.f.a.infostream.entity.MultiChannel;
import f.f.f.tbl.f.a.infostream.entity.NewsCardItem;
import f.f.f.tbl.f.infostream.R;

public class TwoImageHolder extends AbsNewsViewHolder {
    private final RoundImageView[] mIvThumbs;

    public TwoImageHolder(@NonNull View itemView, int dataType, @NonNull SmartInfoPage smartInfoPage,MultiChannel mMultiChannel) {
        super(itemView, dataType, smartInfoPage, mMultiChannel);
        mIvThumbs = new RoundImageView[2];
        mIvThumbs[0] = itemView.findViewById(R.id.imageLeft);
        mIvThumbs[1] = itemView.findViewById(R.id.imageRight);
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);
        mIvThumbs[1].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, int position) {
        super.onBindViewHolder(cardItem, position);
        // Items bound by this holder must be InfoStreamNewsBean, or the cast throws
        // ClassCastException.
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) cardItem;
        // Index 0 goes to the left view and index 1 to the right; URLs beyond the second are not
        // used.
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView ivThumb = mIvThumbs[i];
            String thumnail = CommonUtils.getListIndex(newsBean.getImageUrlList(), i);
            Glide.with(getContext())
                    .load(thumnail)
                    .into(ivThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardItem, int position) {
        super.onViewRecycled(cardItem, position);
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
