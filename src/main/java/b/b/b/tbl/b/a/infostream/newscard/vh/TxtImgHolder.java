/*
 * Binds a news item to a card with text and one image. The thumbnail view is found and rounded on
 * all corners once. Each bind loads only the first URL of the item's image list, and recycling
 * empties the view and clears its Glide target.
 */
package b.b.b.tbl.b.a.infostream.newscard.vh;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.b.b.tbl.b.a.infostream.SmartInfoPage;
import b.b.b.tbl.b.a.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.a.infostream.entity.InfoStreamNewsBean;
import b.b.b.tbl.b.a.infostream.entity.MultiChannel;
import b.b.b.tbl.b.a.infostream.entity.NewsCardItem;
import b.b.b.tbl.b.infostream.R;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

/**
 * 图文新闻资讯
 */
public class TxtImgHolder extends AbsNewsViewHolder {

    private final RoundImageView mIvThumb;

    public TxtImgHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage page, MultiChannel multiChannel) {
        super(itemView, viewType, page, multiChannel);
        mIvThumb = itemView.findViewById(R.id.ivThumb);
        mIvThumb.setCornerRadius(getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) newsCardItem;
        String thumbUrl = CommonUtils.getListIndex(newsBean.getImageUrlList(),0);
        // An empty or null URL starts no load, so the view keeps whatever it already holds. The
        // drawable cleared on recycle is what stops an earlier item's picture from showing here.
        if (!TextUtils.isEmpty(thumbUrl)) {
            Glide.with(getContext()).load(thumbUrl).into(mIvThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem data, int position) {
        super.onViewRecycled(data, position);
        // The drawable is dropped first so the view is blank at once; a later bind with no URL
        // never touches the view.
        mIvThumb.setImageDrawable(null);
        CommonUtils.clearGlideTarget(getContext(), mIvThumb);
    }
}
