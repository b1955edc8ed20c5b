/*
 * Shows an ad card with three thumbnails. The constructor applies item padding and image corner
 * radii from the card config when one is given; a null config leaves the layout's own padding and
 * corners. Binding loads the item's image URLs by index into the left, middle and right views.
 * Recycling blanks each view and clears it in ImageLoader.
 */
package app.infostream.news;

import android.content.Context;
import android.graphics.Rect;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoNews3ImgAdBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

import app.channel.CardConfigBuilder;
import util.ListParamUtils;
import image.ImageLoader;

public class Img3AdHolder extends NewsItemHolder {

    /**
     * Always three views; position i in this array pairs with index i of the item's image URL
     * list.
     */
    private final ImageView[] imageViews;

    private SmartInfoNews3ImgAdBinding binding;

    public Img3AdHolder(Context context, @NonNull SmartInfoNews3ImgAdBinding binding, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, binding.getRoot(), channel, cardConfig);
        this.binding = binding;
        imageViews = new ImageView[]{
                binding.imageLeft, binding.imageMid, binding.imageRight,
        };

        if (cardConfig != null) {
            Rect bounds = cardConfig.getItemPadding();
            if (bounds != null) {
                this.binding.getRoot().setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }

            // The getImageCornerRadius value is the radius. The container and the left image get opposite
            // argument patterns, so different corners are rounded.
            Integer cornerRadius = cardConfig.getImageCornerRadius();
            if (cornerRadius != null) {
                this.binding.thumbCntr.setCornerRadius(0, cornerRadius, 0, cornerRadius);
                this.binding.imageLeft.setCornerRadius(cornerRadius, 0, cornerRadius, 0);
            }
        }
    }

    @Override
    public void onBindViewHolder(IBaseNews cardData, int position) {
        super.onBindViewHolder(cardData, position);
        // Each slot gets whatever ListParamUtils.getAt yields for its index. So a card with fewer
        // than three URLs still makes a load call for the remaining slots.
        for (int i = 0; i < imageViews.length; ++i) {
            ImageView imageView = imageViews[i];
            String imageUrls = ListParamUtils.getAt(cardData.getImageUrls(), i);
            ImageLoader.with(getContext()).load(imageUrls).into(imageView);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // The null drawable blanks each view at once, so a reused holder does not show the
        // previous card's pictures while new loads are pending.
        for (int i = 0; i < imageViews.length; ++i) {
            ImageView imageView = imageViews[i];
            imageView.setImageDrawable(null);
            ImageLoader.with(getContext()).clear(imageView);
        }
    }
}
