/*
 * Binds a text card that has one thumbnail. The constructor rounds the single image view. A bind
 * loads the bean's first image URL only when that URL is non-empty. Recycling first empties the
 * view, then hands it to CommonUtils.clearGlideTarget.
 */
package a.a.a.tbl.a.a.infostream.newscard.vh;

import a.a.a.tbl.a.a.infostream.SmartInfoPage;
import app.news.sdk.tbl.feed.impl.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.a.infostream.entity.InfoStreamNewsBean;
import a.a.a.tbl.a.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.a.infostream.entity.NewsCardItem;
import app.news.sdk.tbl.feed.infostream.R;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

public class TxtImgHolder extends AbsNewsViewHolder {
    private final RoundImageView mIvThumb;

    public TxtImgHolder(@NonNull View itemView, int infoStreamType, @NonNull SmartInfoPage infoPage, MultiChannel multiChannel) {
        super(itemView, infoStreamType, infoPage, multiChannel);
        mIvThumb = itemView.findViewById(R.id.ivThumb);
        mIvThumb.setCornerRadius(getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, int position) {
        super.onBindViewHolder(cardItem, position);

        // The cast requires an InfoStreamNewsBean item; other NewsCardItem types throw here.
        InfoStreamNewsBean infoStreamNewsBean = (InfoStreamNewsBean) cardItem;
        String imageUrl = CommonUtils.getListIndex(infoStreamNewsBean.getImageUrlList(), 0);
        // With a null or empty URL no load starts, and the view keeps its current drawable; after
        // a recycle that drawable is null.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(getContext()).load(imageUrl).into(mIvThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem item, int position) {
        super.onViewRecycled(item, position);

        // This line runs before the next bind, so a card without a URL shows an empty thumb
        // instead of the image from the previous item.
        mIvThumb.setImageDrawable(null);
        //释放资源
        CommonUtils.clearGlideTarget(getContext(), mIvThumb);
    }
}
