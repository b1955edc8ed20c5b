/*
 * Shows an ad card with one thumbnail and an ad logo. Item padding and the thumbnail corner radius
 * come from the card config when one is given. Binding makes the logo visible and loads the first
 * image URL through ImageLoader only when it is non-empty. Recycling nulls the thumbnail drawable
 * and clears the view in the loader.
 */
package app.infostream.news;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoNewsImgTxtAdBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

import app.channel.CardConfigBuilder;
import util.ListParamUtils;
import image.ImageLoader;

public class ImgTxtAdHolder extends NewsItemHolder {

    private SmartInfoNewsImgTxtAdBinding binding;

    public ImgTxtAdHolder(Context context, @NonNull SmartInfoNewsImgTxtAdBinding binding, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, binding.getRoot(), channel, cardConfig);
        this.binding = binding;

        if (cardConfig != null) {
            Rect bounds = cardConfig.getItemPadding();
            if (bounds != null) {
                this.binding.getRoot().setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }
            cardConfig.getExtraInfo();
            // The getImageCornerRadius value rounds the thumbnail container. When it is null, the default
            // is left.
            Integer cornerRadius = cardConfig.getImageCornerRadius();
            if (cornerRadius != null) {
                this.binding.thumbCntr.setCornerRadius(cornerRadius);
            }
        }
    }

    @Override
    public void onBindViewHolder(IBaseNews cardData, int position) {
        super.onBindViewHolder(cardData, position);
        // The logo is set visible on every bind, and nothing in this class hides it again.
        binding.adLogo.setVisibility(View.VISIBLE);

        // Only the first URL matters. When it is null or empty the load is skipped and the
        // thumbnail keeps its drawable, which is null after a recycle.
        String imageUrl = ListParamUtils.getAt(cardData.getImageUrls(), 0);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.with(getContext()).load(imageUrl).into(binding.ivThumb);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Nulling the drawable first means a reused holder never shows this ad's image for a card
        // whose load is skipped.
        binding.ivThumb.setImageDrawable(null);
        ImageLoader.with(getContext()).clear(binding.ivThumb);
    }
}
