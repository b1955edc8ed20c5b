/*
 * Shows a news item with a single rounded thumbnail next to the text handled by AbsNewsViewHolder.
 * Bind loads the first image-list entry through Glide only when it is non-empty. Recycling first
 * drops the drawable and then clears the Glide target, so a later bind with no image leaves the
 * view blank.
 */
package c.c.c.tbl.c.a.infostream.newscard.vh;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.c.c.tbl.c.a.infostream.SmartInfoPage;
import c.c.c.tbl.c.a.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.a.infostream.entity.InfoStreamNewsBean;
import c.c.c.tbl.c.a.infostream.entity.MultiChannel;
import c.c.c.tbl.c.a.infostream.entity.NewsCardItem;
import c.c.c.tbl.c.infostream.R;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

public class TxtImgHolder extends AbsNewsViewHolder{
    private final RoundImageView mIvThumb;

    public TxtImgHolder(@NonNull View itemView, int holderType,
                        @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super( itemView, holderType, smartInfoPage, multiChannel);
        mIvThumb = itemView.findViewById(R.id.ivThumb);
        mIvThumb.setCornerRadius(getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsNewsCardItem, int position) {
        super.onBindViewHolder(newsNewsCardItem, position);
        InfoStreamNewsBean bean = (InfoStreamNewsBean)newsNewsCardItem;
        String firstImgUrl = CommonUtils.getListIndex(bean.getImageUrlList(), 0);
        // A null or empty URL skips Glide entirely, and the view keeps whatever drawable it
        // already holds.
        if(!TextUtils.isEmpty(firstImgUrl)) {
            Glide.with(getContext())
                    .load(firstImgUrl)
                    .into(mIvThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem newsNewsCardItem, int position) {
        super.onViewRecycled(newsNewsCardItem, position);
        // This step matters because bind never touches the view when the first URL is empty.
        // Without it, a reused holder could show the previous item's picture.
        mIvThumb.setImageDrawable(null);
        CommonUtils.clearGlideTarget(getContext(), mIvThumb);
    }
}
