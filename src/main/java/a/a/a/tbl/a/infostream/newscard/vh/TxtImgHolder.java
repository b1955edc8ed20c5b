/*
 * Shows a text-and-image news card with a single rounded thumbnail. Bind loads the bean's first
 * image URL through Glide, and only when that URL is non-empty. Recycling blanks the image and
 * clears the Glide target. Blanking matters because a bind with no URL leaves the view untouched.
 */
package a.a.a.tbl.a.infostream.newscard.vh;

import com.feed.sdk.tbl.core.infostream.R;
import a.a.a.tbl.a.infostream.SmartInfoPage;
import com.feed.sdk.tbl.core.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.infostream.entity.InfoStreamNewsBean;
import a.a.a.tbl.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.infostream.entity.NewsCardItem;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

/**
 * 图文样式
 */
public class TxtImgHolder extends AbsNewsViewHolder {
    private final RoundImageView mIvThumb;

    public TxtImgHolder(@NonNull View itemView, int viewType,
                        @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, viewType, smartInfoPage, multiChannel);
        mIvThumb = itemView.findViewById(R.id.ivThumb);
        // A single view takes a uniform radius on all corners, unlike the multi-image holders,
        // which round only their outer edges.
        mIvThumb.setCornerRadius(getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, int position) {
        super.onBindViewHolder(cardItem, position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) cardItem;
        String url = CommonUtils.getListIndex(newsBean.getImageUrlList(), 0);

        // With an empty or missing first URL no request is made, and the view keeps whatever
        // drawable it held before.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext())
                    .load(url)
                    .into(mIvThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardItem, int position) {
        super.onViewRecycled(cardItem, position);
        // Removing the drawable first stops the previous item's picture from showing on a later
        // bind that skips the load because its URL is empty.
        mIvThumb.setImageDrawable(null);
        CommonUtils.clearGlideTarget(getContext(), mIvThumb);
    }
}
