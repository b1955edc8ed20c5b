/*
 * Shows a news card with a single thumbnail plus play-button and duration views. Item padding and
 * the thumbnail corner radius are taken from the card config when it is non-null. Binding fills
 * the video views through the parent's bindVideoInfo, then loads the first image URL with
 * InfoStreamImageLoader if it is non-empty. Recycling blanks the thumbnail and clears it in the
 * loader.
 */
package app.infostream.news;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoNewsImgTxtBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

import app.channel.CardConfigBuilder;
import app.infostream.media.InfoStreamImageLoader;
import util.ListParamUtils;

public class ImgTxtHolder extends NewsItemHolder {

    private SmartInfoNewsImgTxtBinding binding;

    public ImgTxtHolder(Context context, @NonNull SmartInfoNewsImgTxtBinding binding, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, binding.getRoot(), channel, cardConfig);
        this.binding = binding;

        if (cardConfig != null) {
            Rect bounds = cardConfig.getItemPadding();
            if (bounds != null) {
                this.binding.getRoot().setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }
            cardConfig.getExtraInfo();
            // The getImageCornerRadius value is used as the thumbnail corner radius. When it is null, the
            // default stays.
            Integer cornerRadius = cardConfig.getImageCornerRadius();
            if (cornerRadius != null) {
                this.binding.thumbCntr.setCornerRadius(cornerRadius);
            }
        }
    }

    @Override
    public void onBindViewHolder(IBaseNews cardData, int position) {
        super.onBindViewHolder(cardData, position);
        // Video info is bound before the image, for every card, whether or not it has an image
        // URL.
        bindVideoInfo(cardData, binding.btnVideoStart, binding.tvPlayDur);
        // Only the first URL is loaded. A null or empty one leaves the thumbnail's current
        // drawable, which is null after recycling.
        String imageUrl = ListParamUtils.getAt(cardData.getImageUrls(), 0);
        if (!TextUtils.isEmpty(imageUrl)) {
            InfoStreamImageLoader.load(getContext(), imageUrl, binding.ivThumb, 1);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // The null drawable keeps a reused holder from showing this card's thumbnail when the next
        // card skips loading.
        binding.ivThumb.setImageDrawable(null);
        InfoStreamImageLoader.clear(getContext(), binding.ivThumb);
    }
}
