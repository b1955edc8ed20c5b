/*
 * Shows a news card made of a single large image. The constructor applies only the thumbnail
 * corner radius from the config, leaving padding to the layout. Binding loads the first image URL
 * through InfoStreamImageLoader when it is non-empty. Recycling nulls the image and clears it in
 * the loader.
 */
package app.infostream.news;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoNewsPureImgBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

import app.channel.CardConfigBuilder;
import app.infostream.media.InfoStreamImageLoader;
import util.ListParamUtils;

public class PureImgHolder extends NewsItemHolder {

    private SmartInfoNewsPureImgBinding binding;

    public PureImgHolder(Context context, @NonNull SmartInfoNewsPureImgBinding binding, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, binding.getRoot(), channel, cardConfig);
        this.binding = binding;
        // cardConfig is used without a null check, so it must be non-null here. getImageCornerRadius gives
        // the corner radius.
        Integer cornerRadius = cardConfig.getImageCornerRadius();
        if (cornerRadius != null) {
            this.binding.thumbCntr.setCornerRadius(cornerRadius);
        }
    }

    @Override
    public void onBindViewHolder(IBaseNews cardData, int position) {
        super.onBindViewHolder(cardData, position);
        // Only the first URL is used. If it is empty, nothing is loaded and the image keeps its
        // drawable, which recycling sets to null.
        String imageUrl = ListParamUtils.getAt(cardData.getImageUrls(), 0);
        if (!TextUtils.isEmpty(imageUrl)) {
            InfoStreamImageLoader.load(getContext(), imageUrl, binding.ivThumb, 1);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Blanking here prevents this card's image from lingering into a later bind whose load is
        // skipped.
        binding.ivThumb.setImageDrawable(null);
        InfoStreamImageLoader.clear(getContext(), binding.ivThumb);
    }
}
