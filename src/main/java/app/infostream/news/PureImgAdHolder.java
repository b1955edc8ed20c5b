/*
 * Shows an ad as one large image with an ad logo. Unlike the padded siblings, the constructor sets
 * only the thumbnail corner radius from the config and leaves item padding to the layout. Binding
 * shows the logo and loads the first image URL through ImageLoader when it is non-empty. Recycling
 * blanks the image and clears it in the loader.
 */
package app.infostream.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoNewsPureImgAdBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

import app.channel.CardConfigBuilder;
import util.ListParamUtils;
import image.ImageLoader;

public class PureImgAdHolder extends NewsItemHolder {

    private SmartInfoNewsPureImgAdBinding binding;

    public PureImgAdHolder(Context context, @NonNull SmartInfoNewsPureImgAdBinding binding, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, binding.getRoot(), channel, cardConfig);
        this.binding = binding;

        // cardConfig is dereferenced here without a check, so callers must pass a non-null config.
        // getImageCornerRadius serves as the corner radius.
        Integer cornerRadius = cardConfig.getImageCornerRadius();
        if (cornerRadius != null) {
            this.binding.thumbCntr.setCornerRadius(cornerRadius);
        }
    }

    @Override
    public void onBindViewHolder(IBaseNews cardData, int position) {
        super.onBindViewHolder(cardData, position);
        // The logo is made visible on each bind; this class never hides it.
        binding.adLogo.setVisibility(View.VISIBLE);
        // Index 0 only; an empty or null URL skips loading and leaves the image's current
        // drawable, blank after a recycle.
        String imageUrl = ListParamUtils.getAt(cardData.getImageUrls(), 0);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.with(getContext()).load(imageUrl).into(binding.ivThumb);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        binding.ivThumb.setImageDrawable(null);
        ImageLoader.with(getContext()).clear(binding.ivThumb);
    }
}
