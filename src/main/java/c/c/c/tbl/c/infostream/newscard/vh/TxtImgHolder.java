/*
 * Binds a news item that shows one thumbnail, taken from the first URL in its image list. The
 * view's radius is set once in the constructor. Binding skips the load when there is no URL.
 * Recycling blanks the image and clears its Glide request, so a reused holder starts empty.
 */
package c.c.c.tbl.c.infostream.newscard.vh;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.c.c.tbl.c.infostream.R;
import c.c.c.tbl.c.infostream.SmartInfoPage;
import c.c.c.tbl.c.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.infostream.entity.InfoStreamNewsBean;
import c.c.c.tbl.c.infostream.entity.MultiChannel;
import c.c.c.tbl.c.infostream.entity.NewsCardItem;

import com.bumptech.glide.Glide;
import com.smart.system.videoplayer.widget.RoundImageView;

public class TxtImgHolder extends AbsNewsViewHolder {
    /**
     * 图片的ImageView
     */
    private final RoundImageView mIvThumb;

    public TxtImgHolder(@NonNull View itemView, int viewType, @NonNull SmartInfoPage smartInfoPage, MultiChannel channel) {
        super(itemView, viewType, smartInfoPage, channel);
        mIvThumb = itemView.findViewById(R.id.ivThumb);
        mIvThumb.setCornerRadius(getImageCornerRadius());

    }

    @Override
    public void onBindViewHolder(@NonNull NewsCardItem cardData, int position) {
        super.onBindViewHolder(cardData, position);
        //处理数据
        InfoStreamNewsBean infoStreamNewsBean = (InfoStreamNewsBean) cardData;
        String imgUrl = CommonUtils.getListIndex(infoStreamNewsBean.getImageUrlList(), 0);
        // An empty or null first URL returns before any load starts, so the view keeps its current
        // drawable. Because recycling sets that drawable to null, an item with no image shows an
        // empty thumbnail.
        if (TextUtils.isEmpty(imgUrl))
            return;
        Glide.with(getContext()).load(imgUrl).into(mIvThumb);
    }

    @Override
    protected void onViewRecycled(@Nullable NewsCardItem cardData, int position) {
        super.onViewRecycled(cardData, position);
        // Nulling the drawable matters here because bind can skip loading. Without it, a recycled
        // view could keep showing the previous item's picture.
        mIvThumb.setImageDrawable(null);
        CommonUtils.clearGlideTarget(getContext(), mIvThumb);

    }
}
