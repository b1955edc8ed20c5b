/*
 * Binds a card with text and one thumbnail. The constructor rounds the single image view with the
 * card radius, binding loads the first image URL only when it is non-empty, and recycling blanks
 * the view and passes it to CommonUtils.clearGlideTarget.
 */
package d.d.d.tbl.d.a.infostream.newscard.vh;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import d.d.d.tbl.d.a.infostream.SmartInfoPage;
import d.d.d.tbl.d.a.infostream.common.util.CommonUtils;
import d.d.d.tbl.d.a.infostream.entity.InfoStreamNewsBean;
import d.d.d.tbl.d.a.infostream.entity.MultiChannel;
import d.d.d.tbl.d.a.infostream.entity.NewsCardItem;
import d.d.d.tbl.d.infostream.R;

/**
 * 左文右图样式
 */
public class TxtImgHolder extends AbsNewsViewHolder {

    private final RoundImageView mIvThumb;

    public TxtImgHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel multiChannel) {
        super(itemView, viewType, smartInfoPage,multiChannel);
        mIvThumb = itemView.findViewById(R.id.ivThumb);
        mIvThumb.setCornerRadius(getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem newsCardItem, int position) {
        super.onBindViewHolder(newsCardItem, position);
        InfoStreamNewsBean bean = (InfoStreamNewsBean) newsCardItem;
        String imgUrl = CommonUtils.getListIndex(bean.getImageUrlList(), 0);
        // With a null or empty URL no load starts and the view keeps its current content. The
        // blanking in onViewRecycled is what stops a reused row from showing the previous item's
        // picture.
        if(!TextUtils.isEmpty(imgUrl)) {
            Glide.with(getContext()).load(imgUrl).into(mIvThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem item, int position) {
        super.onViewRecycled(item, position);
        // Cleared before the Glide clear so the view is empty even for items that never started a
        // load.
        mIvThumb.setImageDrawable(null);
        CommonUtils.clearGlideTarget(getContext(), mIvThumb);
    }
}
