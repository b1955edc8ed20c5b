/*
 * Binds a text news card with one thumbnail. Binding loads the first URL of the image list into
 * the single rounded view. Recycling empties the view and passes it to
 * CommonUtils.clearGlideTarget.
 */
package e.e.e.tbl.e.infostream.newscard.vh;

import android.text.TextUtils;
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

/**
 * 文字类型VH
 */
public class TxtImgHolder extends AbsNewsViewHolder {

    private final RoundImageView mIvThumb;

    public TxtImgHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, viewType, smartInfoPage, multiChannel);
        mIvThumb = itemView.findViewById(R$id.ivThumb);
        mIvThumb.setCornerRadius(getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        InfoStreamNewsBean newsCard = (InfoStreamNewsBean) newsCardItem;
        String imageUrlList = CommonUtils.getListIndex(newsCard.getImageUrlList(), 0);
        // An empty or null first URL starts no Glide request, so the view shows only what
        // recycling left in it, which is no drawable once onViewRecycled has run.
        if (!TextUtils.isEmpty(imageUrlList)) {
            Glide.with(getContext()).load(imageUrlList).into(mIvThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem newsCardItem, int position) {
        super.onViewRecycled(newsCardItem, position);
        // Clearing the drawable first leaves the view blank even when no new image is loaded on
        // the next bind.
        mIvThumb.setImageDrawable(null);
        CommonUtils.clearGlideTarget(getContext(), mIvThumb);
    }

}
