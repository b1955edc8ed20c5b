/*
 * Binds a news card with a single thumbnail. It rounds all corners of one image view and loads the
 * first URL of the item's image list into it. On recycle it empties the view and clears its Glide
 * target.
 */
package g.g.g.tbl.g.a.infostream.newscard.vh;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import g.g.g.tbl.g.a.infostream.SmartInfoPage;
import g.g.g.tbl.g.a.infostream.common.util.CommonUtils;
import g.g.g.tbl.g.a.infostream.entity.InfoStreamNewsBean;
import g.g.g.tbl.g.a.infostream.entity.MultiChannel;
import g.g.g.tbl.g.a.infostream.entity.NewsCardItem;
import g.g.g.tbl.g.infostream.R;

/**
 * 新闻卡片-单张图
 */
public class TxtImgHolder extends AbsNewsViewHolder {
    private final RoundImageView mIvThumb;

    public TxtImgHolder(@NonNull View itemView,
                        int viewType,
                        @NonNull SmartInfoPage smartInfoPage,
                        MultiChannel multiChannel) {
        super(itemView, viewType, smartInfoPage, multiChannel);
        mIvThumb = itemView.findViewById(R.id.ivThumb);
        mIvThumb.setCornerRadius(getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem item, int position) {
        super.onBindViewHolder(item, position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
        String src = CommonUtils.getListIndex(newsBean.getImageUrlList(), 0);
        // Unlike the multi-image holders, a null or empty first URL issues no request, so the view
        // stays as recycling left it, with no drawable.
        if (!TextUtils.isEmpty(src)) {
            Glide.with(getContext())
                    .load(src)
                    .into(mIvThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem item, int position) {
        super.onViewRecycled(item, position);
        // Nulling the drawable before clearing keeps the view blank even when the next bind skips
        // loading.
        mIvThumb.setImageDrawable(null);
        CommonUtils.clearGlideTarget(getContext(), mIvThumb);
    }
}
