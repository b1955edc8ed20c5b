/*
 * Binds a text card with one thumbnail: the first URL of the item's image list is loaded into a
 * single rounded image view, and recycling blanks and clears that view.
 */
package g.g.g.tbl.g.infostream.newscard.vh;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

import g.g.g.tbl.g.infostream.R;
import g.g.g.tbl.g.infostream.SmartInfoPage;
import g.g.g.tbl.g.infostream.common.util.CommonUtils;
import g.g.g.tbl.g.infostream.entity.InfoStreamNewsBean;
import g.g.g.tbl.g.infostream.entity.MultiChannel;
import g.g.g.tbl.g.infostream.entity.NewsCardItem;

public class TxtImgHolder extends AbsNewsViewHolder {

    private final RoundImageView mIvThumb;

    public TxtImgHolder(@NonNull View itemView,
                        int type,
                        @NonNull SmartInfoPage smartInfoPage,
                        MultiChannel channel) {
        super(itemView, type, smartInfoPage, channel);
        mIvThumb = itemView.findViewById(R.id.ivThumb);
        mIvThumb.setCornerRadius(getImageCornerRadius());
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem item, int position) {
        super.onBindViewHolder(item, position);

        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) item;
        String imgUrl = CommonUtils.getListIndex(newsBean.getImageUrlList(), 0);
        // A missing or empty URL skips the load and leaves the view as it was, so the blanking
        // done on recycle is what keeps an earlier item's picture from showing here.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(getContext()).load(imgUrl).into(mIvThumb);
        }

    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem item, int position) {
        super.onViewRecycled(item, position);

        // The drawable is dropped here because a later bind with no URL will not overwrite it.
        mIvThumb.setImageDrawable(null);
        CommonUtils.clearGlideTarget(getContext(), mIvThumb);
    }

}
