/*
 * Shows a news item with a single thumbnail. The constructor rounds the ivThumb view with the card
 * radius, onBindViewHolder loads the item's first image URL with Glide, and onViewRecycled blanks
 * the view and clears its Glide target.
 */
package f.f.f.tbl.f.a.infostream.newscard.vh;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import f.f.f.tbl.f.a.infostream.SmartInfoPage;
import f.f.f.tbl.f.a.infostream.common.util.CommonUtils;
import f.f.f.tbl.f.a.infostream.entity.InfoStreamNewsBean;
import f.f.f.tbl.f.a.infostream.entity.MultiChannel;
import f.f.f.tbl.f.a.infostream.entity.NewsCardItem;
import f.f.f.tbl.f.infostream.R;

public class TxtImgHolder extends AbsNewsViewHolder {
    private final RoundImageView mIvThumb;

    public TxtImgHolder(@NonNull View itemView, int dataType, @NonNull SmartInfoPage smartInfoPage,MultiChannel mMultiChannel) {
        super(itemView, dataType, smartInfoPage, mMultiChannel);
        mIvThumb = itemView.findViewById(R.id.ivThumb);
        mIvThumb.setCornerRadius(getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardItem, int position) {
        super.onBindViewHolder(cardItem, position);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) cardItem;
        String thumnail = CommonUtils.getListIndex(newsBean.getImageUrlList(), 0);
        // A null or empty URL starts no request, so the view keeps its current drawable; after a
        // recycle that drawable is null, so the item shows no picture rather than the previous
        // item's.
        if (!TextUtils.isEmpty(thumnail)) {
            Glide.with(getContext())
                    .load(thumnail)
                    .into(mIvThumb);
        }
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardItem, int position) {
        super.onViewRecycled(cardItem, position);
        // Setting the drawable to null here is what leaves the view empty for a later bind whose
        // item has no image URL.
        mIvThumb.setImageDrawable(null);
        CommonUtils.clearGlideTarget(getContext(), mIvThumb);
    }
}
