/*
 * Shows a download-style ad card with one thumbnail and an ad logo. The constructor applies item
 * padding and the thumbnail corner radius when a card config exists. Binding shows the logo and
 * loads the first image URL via ImageLoader only if that URL is non-empty. Recycling clears the
 * thumbnail both directly and through the loader.
 */
package app.infostream.news;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoNewsImgTxtDownloadBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

import app.channel.CardConfigBuilder;
import util.ListParamUtils;
import image.ImageLoader;

public class ImgTxtDownloadHolder extends NewsItemHolder {

    private SmartInfoNewsImgTxtDownloadBinding binding;

    public ImgTxtDownloadHolder(Context context, @NonNull SmartInfoNewsImgTxtDownloadBinding binding, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, binding.getRoot(), channel, cardConfig);
        this.binding = binding;

        if (cardConfig != null) {
            Rect bounds = cardConfig.getItemPadding();
            if (bounds != null) {
                this.binding.getRoot().setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }
            cardConfig.getExtraInfo();
            // The getImageCornerRadius value is used as the thumbnail corner radius. When it is null, the
            // view's default corners stay.
            Integer cornerRadius = cardConfig.getImageCornerRadius();
            if (cornerRadius != null) {
                this.binding.thumbCntr.setCornerRadius(cornerRadius);
            }
        }
    }

    @Override
    public void onBindViewHolder(IBaseNews cardData, int position) {
        super.onBindViewHolder(cardData, position);
        // The logo is made visible on each bind and is not hidden anywhere in this class.
        binding.adLogo.setVisibility(View.VISIBLE);

        // Only index 0 of the URL list is read. An empty value leaves the thumbnail as it is,
        // which is blank after recycling.
        String imageUrl = ListParamUtils.getAt(cardData.getImageUrls(), 0);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.with(getContext()).load(imageUrl).into(binding.ivThumb);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // With the drawable set to null, a later bind that skips loading shows an empty thumbnail
        // rather than this card's picture.
        binding.ivThumb.setImageDrawable(null);
        ImageLoader.with(getContext()).clear(binding.ivThumb);
    }
}
