/*
 * Binds a news card that shows two thumbnails. The constructor looks up the left and right image
 * views and rounds them as a mirrored pair. Each bind loads image URLs 0 and 1 of the bean into
 * them by position through Glide. Recycling hands both views to CommonUtils.clearGlideTarget.
 */
package a.a.a.tbl.a.a.infostream.newscard.vh;

import a.a.a.tbl.a.a.infostream.SmartInfoPage;
import app.news.sdk.tbl.feed.impl.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.a.infostream.entity.InfoStreamNewsBean;
import a.a.a.tbl.a.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.a.infostream.entity.NewsCardItem;
import app.news.sdk.tbl.feed.infostream.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

public class TwoImageHolder extends AbsNewsViewHolder {
    private final RoundImageView[] mIvThumbs;

    public TwoImageHolder(@NonNull View itemView, int infoStreamType, @NonNull SmartInfoPage infoPage, MultiChannel multiChannel) {
        super(itemView, infoStreamType, infoPage, multiChannel);

        // Index order here fixes which URL each view shows: left is URL 0 and right is URL 1.
        mIvThumbs = new RoundImageView[]{itemView.findViewById(R.id.imageLeft),
                itemView.findViewById(R.id.imageRight)};

        // The two calls put the radius in opposite slots, so the pair is rounded as mirror images.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);
        mIvThumbs[1].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, int position) {
        super.onBindViewHolder(cardItem, position);

        // Only InfoStreamNewsBean items may reach this holder; another NewsCardItem subtype fails
        // the cast.
        InfoStreamNewsBean infoStreamNewsBean = (InfoStreamNewsBean) cardItem;
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView imageView = mIvThumbs[i];
            String imageUrl = CommonUtils.getListIndex(infoStreamNewsBean.getImageUrlList(), i);
            // A rebind replaces any unfinished request on the same view, because Glide's into()
            // clears the target's previous load.
            Glide.with(getContext()).load(imageUrl).into(imageView);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem item, int position) {
        super.onViewRecycled(item, position);
        CommonUtils.clearGlideTarget(getContext(), mIvThumbs);
    }
}
