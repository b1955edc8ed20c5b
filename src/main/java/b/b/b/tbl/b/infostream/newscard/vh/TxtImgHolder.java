/*
 * Binds a news card with a single rounded thumbnail beside its text. Binding runs the base
 * binding, then loads only the first image URL into the thumbnail, and only when that URL is
 * non-empty. Recycling empties the image view and clears its Glide target, so the next bind starts
 * from a blank thumbnail.
 */
package b.b.b.tbl.b.infostream.newscard.vh;

import android.text.TextUtils;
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

public class TxtImgHolder extends AbsNewsViewHolder {
    private final RoundImageView mIvThumb;

    public TxtImgHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView,viewType, smartInfoPage,multiChannel);
        mIvThumb = (RoundImageView) itemView.findViewById(R$id.ivThumb);
        mIvThumb.setCornerRadius(getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, int position) {
        super.onBindViewHolder(cardItem,position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) cardItem;
        String imgUrl = CommonUtils.getListIndex(newsBean.getImageUrlList(), 0);
        // An empty or missing first URL skips the load entirely. The thumbnail then stays as
        // onViewRecycled left it.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(getContext()).load(imgUrl).into(mIvThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardItem,int position) {
        super.onViewRecycled(cardItem,position);
        // The drawable is cleared directly, as well as the Glide target. When the next item's URL
        // is empty, binding loads nothing, and the view must not show the old picture.
        mIvThumb.setImageDrawable(null);
        CommonUtils.clearGlideTarget(getContext(),mIvThumb);
    }
}
