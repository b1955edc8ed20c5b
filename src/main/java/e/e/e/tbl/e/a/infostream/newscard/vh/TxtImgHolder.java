/*
 * Binds a news item to a text-and-single-image row. The first URL of the item's image list is
 * loaded into one rounded thumbnail, and recycling empties the view and clears its Glide target.
 */
package e.e.e.tbl.e.a.infostream.newscard.vh;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import app.sdk.feed.tbl.lib.core.infostream.SmartInfoPage;
import app.sdk.feed.tbl.lib.core.infostream.common.util.CommonUtils;
import e.e.e.tbl.e.a.infostream.entity.InfoStreamNewsBean;
import e.e.e.tbl.e.a.infostream.entity.MultiChannel;
import e.e.e.tbl.e.a.infostream.entity.NewsCardItem;
import app.sdk.feed.tbl.lib.infostream.R;

public class TxtImgHolder extends AbsNewsViewHolder {


    private final RoundImageView mIvThumb;


    public TxtImgHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel channel) {
        super(itemView, viewType,smartInfoPage, channel);
        mIvThumb = itemView.findViewById(R.id.ivThumb);

        mIvThumb.setCornerRadius(getImageCornerRadius());

    }




    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, final int position) {
        super.onBindViewHolder(cardItem, position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) cardItem;
        String imageUrl = CommonUtils.getListIndex(newsBean.getImageUrlList(),0);
        // With an empty URL no request starts, so the view keeps its current drawable. After a
        // recycle that drawable is none, because onViewRecycled sets it to null.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(getContext()).load(imageUrl).into(mIvThumb);
        }
    }


    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardItem, int position) {
        super.onViewRecycled(cardItem, position);
        // Emptying the drawable first means a later bind with no URL does not show the previous
        // item's picture.
        mIvThumb.setImageDrawable(null);
        CommonUtils.clearGlideTarget(getContext(),mIvThumb);
    }
}
