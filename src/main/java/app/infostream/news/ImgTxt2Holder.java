/*
 * Shows a news card with one thumbnail plus play-button and duration views. The constructor routes
 * clicks on the thumbnail container to the parent's clickHandler, and applies item padding and the
 * corner radius when a card config is given. Binding loads the first image URL through
 * InfoStreamImageLoader, only when it is non-empty. onClick adds an "imageView" report for the
 * container, and recycling blanks and clears the thumbnail.
 */
package app.infostream.news;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoNewsImgTxt2Binding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

import app.channel.CardConfigBuilder;
import app.infostream.media.InfoStreamImageLoader;
import util.ListParamUtils;

public class ImgTxt2Holder extends NewsItemHolder {

    private SmartInfoNewsImgTxt2Binding binding;

    public ImgTxt2Holder(Context context, @NonNull SmartInfoNewsImgTxt2Binding binding, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, binding.getRoot(), channel, cardConfig);
        this.binding = binding;

        // The whole thumbnail container, not only the image inside it, is the click target that
        // onClick compares against.
        binding.thumbCntr.setOnClickListener(clickHandler);

        if (cardConfig != null) {
            Rect bounds = cardConfig.getItemPadding();
            if (bounds != null) {
                this.binding.getRoot().setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }
            cardConfig.getExtraInfo();
            // The getImageCornerRadius value becomes the thumbnail corner radius. When it is null, nothing
            // changes.
            Integer cornerRadius = cardConfig.getImageCornerRadius();
            if (cornerRadius != null) {
                this.binding.thumbCntr.setCornerRadius(cornerRadius);
            }
        }
    }

    @Override
    public void onBindViewHolder(IBaseNews cardData, int position) {
        super.onBindViewHolder(cardData, position);
        bindVideoInfo(cardData, binding.btnVideoStart, binding.tvPlayDur);

        // Only index 0 is used. A null or empty URL skips the load, so the thumbnail keeps its
        // current drawable, which is null once the holder has been recycled.
        String imageUrl = ListParamUtils.getAt(cardData.getImageUrls(), 0);
        if (!TextUtils.isEmpty(imageUrl)) {
            InfoStreamImageLoader.load(getContext(), imageUrl, binding.ivThumb, 1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The parent's handling always runs first; this branch only adds the image click report.
        if (v == binding.thumbCntr) {
            reportClick("imageView");
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Blanking the thumbnail here is what makes a skipped load on the next bind show nothing
        // instead of this card's image.
        binding.ivThumb.setImageDrawable(null);
        InfoStreamImageLoader.clear(getContext(), binding.ivThumb);
    }
}
