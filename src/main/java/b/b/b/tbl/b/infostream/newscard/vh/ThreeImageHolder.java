/*
 * Binds a news card that shows three thumbnails in a row. The constructor finds the three image
 * views and sets a corner radius on each. onBindViewHolder runs the base binding, then loads image
 * URL i from the bean's list into view i through Glide. onViewRecycled runs the base cleanup, then
 * clears all three Glide targets, so a recycled row does not keep the earlier item's images or
 * receive them late.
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
 * 3图卡片
 */
public class ThreeImageHolder extends AbsNewsViewHolder {
    private final RoundImageView mIvThumbs[] = new RoundImageView[3];

    static String TAG="ThreeImageHolder";
    public ThreeImageHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView,viewType, smartInfoPage, multiChannel);
        mIvThumbs[0] = (RoundImageView) itemView.findViewById(R$id.imageLeft);
        mIvThumbs[1] = (RoundImageView) itemView.findViewById(R$id.imageMid);
        mIvThumbs[2] = (RoundImageView) itemView.findViewById(R$id.imageRight);
        // The left image passes the radius in argument slots one and three, the right image in
        // slots two and four, and the middle image passes 0. The three views therefore share one
        // card radius without repeating it at every edge.
        mIvThumbs[0].setCornerRadius(getImageCornerRadius(), 0, getImageCornerRadius(), 0);//圆角矩形
        mIvThumbs[1].setCornerRadius(0);
        mIvThumbs[2].setCornerRadius(0, getImageCornerRadius(), 0, getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, int position) {
        super.onBindViewHolder(cardItem,position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) cardItem;
        // The loop runs to the array length, so every bind issues exactly three Glide loads even
        // when the bean lists fewer URLs. For a missing index, Glide receives whatever
        // getListIndex returns.
        for (int i = 0; i < mIvThumbs.length; i++) {
            RoundImageView ivThumb = mIvThumbs[i];
            String imgUrl = CommonUtils.getListIndex(newsBean.getImageUrlList(), i);
            Glide.with(getContext()).load(imgUrl).into(ivThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardItem,int position) {
        super.onViewRecycled(cardItem,position);
        CommonUtils.clearGlideTarget(getContext(),mIvThumbs);
    }
}
