/*
 * Binds a news card that shows one rounded thumbnail. Only the first URL of the item's image list
 * is used. It is loaded through Glide only when it is non-empty. Recycling first empties the view
 * and then clears its Glide target, so a reused holder starts blank.
 */
package f.f.f.tbl.f.infostream.newscard.vh;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import f.f.f.tbl.f.infostream.R;
import f.f.f.tbl.f.infostream.SmartInfoPage;
import f.f.f.tbl.f.infostream.common.util.CommonUtils;
import f.f.f.tbl.f.infostream.entity.InfoStreamNewsBean;
import f.f.f.tbl.f.infostream.entity.MultiChannel;
import f.f.f.tbl.f.infostream.entity.NewsCardItem;

/**
 * 卡片内容只展示一张图片
 */
public class TxtImgHolder extends AbsNewsViewHolder {
    private final RoundImageView mIvThumb;

    public TxtImgHolder(@NonNull View itemView, int itemType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, itemType, smartInfoPage, multiChannel);
        mIvThumb = itemView.findViewById(R.id.ivThumb);
        // A single image gets the plain one-argument radius, unlike the split rounding used in the
        // multi-image rows.
        mIvThumb.setCornerRadius(getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) newsCardItem;
        String url = CommonUtils.getListIndex(newsBean.getImageUrlList(), 0);

        // With an empty or null first URL no request starts, and the view keeps whatever drawable
        // it already has; after a recycle that is none.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).into(mIvThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem newsCardItem, int position) {
        super.onViewRecycled(newsCardItem, position);
        // Dropping the drawable here keeps an old thumbnail from showing when the next bind has no
        // URL and therefore loads nothing.
        mIvThumb.setImageDrawable(null);
        CommonUtils.clearGlideTarget(getContext(), mIvThumb);
    }

}
