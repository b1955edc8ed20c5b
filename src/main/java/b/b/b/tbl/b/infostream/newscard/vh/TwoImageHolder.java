/*
 * Binds a news card that shows two thumbnails side by side. The constructor finds the left and
 * right image views and gives them mirrored corner-radius arguments. Binding runs the base
 * binding, then loads image URL i of the bean's list into view i with Glide. Recycling runs the
 * base cleanup, then clears both Glide targets.
 */
package b.b.b.tbl.b.infostream.newscard.vh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.b.b.tbl.b.infostream.R$id;
import b.b.b.tbl.b.infostream.SmartInfoPage;
import b.b.b.tbl.b.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.infostream.entity.InfoStreamNewsBean;
import b.b.b.tbl.b.infostream.entity.MultiChannel;
import b.b.b.tbl.b.infostream.entity.NewsCardItem;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

/**
 * 2图卡片
 */
public class TwoImageHolder extends AbsNewsViewHolder {
    private final RoundImageView mIvThumbs[] = new RoundImageView[2];

    public TwoImageHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView,viewType, smartInfoPage,multiChannel);
        mIvThumbs[0] = (RoundImageView) itemView.findViewById(R$id.imageLeft);
        mIvThumbs[1] = (RoundImageView) itemView.findViewById(R$id.imageRight);
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);//圆角矩形
        mIvThumbs[1].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, int position) {
        super.onBindViewHolder(cardItem,position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) cardItem;
        // There is one load per view, and URL i goes to view i. A bean with three URLs therefore
        // shows only its first two here, and a bean with one URL still triggers a second load for
        // index 1.
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView ivThumb = mIvThumbs[i];
            String imgUrl = CommonUtils.getListIndex(newsBean.getImageUrlList(), i);
            Glide.with(getContext()).load(imgUrl).into(ivThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardItem,int position) {
        super.onViewRecycled(cardItem,position);
        // Clearing the Glide targets cancels any load still in flight. Without this, a late
        // response could land on the next item bound to this holder.
        CommonUtils.clearGlideTarget(getContext(),mIvThumbs);
    }
}
