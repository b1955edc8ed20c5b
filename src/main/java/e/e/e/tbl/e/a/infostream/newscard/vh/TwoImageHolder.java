/*
 * Binds a news item to a card row with two thumbnails, loading the first two URLs of the item's
 * image list into the left and right views with Glide and clearing those loads on recycle. The
 * view array is built once in the constructor and reused by every bind and recycle.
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

public class TwoImageHolder extends AbsNewsViewHolder {


    private final RoundImageView[] mIvThumbs;

    public TwoImageHolder(@NonNull View itemView,int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel channel) {
        super(itemView, viewType,smartInfoPage, channel);
        mIvThumbs = new RoundImageView[]{itemView.findViewById(R.id.imageLeft), itemView.findViewById(R.id.imageRight)};

        // The two images take the radius in complementary argument positions, so they mirror each
        // other.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(),0,getImageCornerRadius(),0);
        mIvThumbs[1].setCornerRadius(0, getImageCornerRadius(),0, getImageCornerRadius());
    }



    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, final int position) {
        super.onBindViewHolder(cardItem, position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) cardItem;
        // There is no empty-URL check here: each slot starts a Glide request with whatever
        // CommonUtils.getListIndex returns for its index.
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView imageView = mIvThumbs[i];
            String imageUrl = CommonUtils.getListIndex(newsBean.getImageUrlList(),i);
            Glide.with(getContext()).load(imageUrl).into(imageView);
        }
    }


    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardItem, int position) {
        super.onViewRecycled(cardItem, position);
        CommonUtils.clearGlideTarget(getContext(),mIvThumbs);
    }
}
