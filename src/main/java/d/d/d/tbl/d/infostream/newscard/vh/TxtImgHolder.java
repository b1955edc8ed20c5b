/*
 * Shows a news item as text with a single thumbnail. The thumbnail view is found and given one
 * uniform corner radius at construction. Each bind loads only the first image URL. Recycling
 * empties the view and cancels its Glide request.
 */
package d.d.d.tbl.d.infostream.newscard.vh;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import app.sdk.news.tbl.feed.infostream.R;
import app.sdk.news.tbl.feed.infostream.SmartInfoPage;
import app.sdk.news.tbl.feed.infostream.common.util.CommonUtils;
import d.d.d.tbl.d.infostream.entity.InfoStreamNewsBean;
import d.d.d.tbl.d.infostream.entity.MultiChannel;
import d.d.d.tbl.d.infostream.entity.NewsCardItem;

public class TxtImgHolder extends AbsNewsViewHolder {
    private final RoundImageView mIvThumb;

    public TxtImgHolder(@NonNull View itemView, int holderType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, holderType, smartInfoPage, multiChannel);
        mIvThumb = itemView.findViewById(R.id.ivThumb);
        mIvThumb.setCornerRadius(getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        // Throws ClassCastException if the bound item is not an InfoStreamNewsBean.
        InfoStreamNewsBean infoStreamNewsBean = (InfoStreamNewsBean) newsCardItem;
        // Only list entry 0 is used, even when the item lists more pictures.
        String url = CommonUtils.getListIndex(infoStreamNewsBean.getImageUrlList(), 0);
        // With an empty or null URL no request is made, so the view keeps whatever drawable it
        // already holds.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext())
                    .load(url)
                    .into(mIvThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem newsCardItem, int position) {
        super.onViewRecycled(newsCardItem, position);
        // The drawable is dropped first, so the row is blank even before the Glide target is
        // cleared.
        mIvThumb.setImageDrawable(null);
        CommonUtils.clearGlideTarget(getContext(), mIvThumb);
    }
}
