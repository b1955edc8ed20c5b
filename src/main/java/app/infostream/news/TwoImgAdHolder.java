/*
 * Binds an ad card with two images side by side. The constructor collects the left and right image
 * views into a fixed array, then applies the card config's padding and corner radii.
 * onBindViewHolder binds the shared views through NewsItemHolder, shows the ad logo and loads
 * image URL i into view i. onViewRecycled empties and clears both views in the same order.
 */
package app.infostream.news;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.channel.CardConfigBuilder;
import com.smart.system.infostream.databinding.SmartInfoNews2ImgAdBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

import util.ListParamUtils;
import image.ImageLoader;

public class TwoImgAdHolder extends NewsItemHolder {
    private SmartInfoNews2ImgAdBinding binding;
    private final ImageView[] imageViews;

    public TwoImgAdHolder(Context context, @NonNull SmartInfoNews2ImgAdBinding binding, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, binding.getRoot(), channel, cardConfig);
        this.binding = binding;
        // Array position doubles as the URL index: 0 for the left image and 1 for the right.
        imageViews = new ImageView[]{binding.imageLeft, binding.imageRight};
        if (cardConfig != null) {
            Rect bounds = cardConfig.getItemPadding();
            if (bounds != null) {
                binding.getRoot().setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }

            // The container and the left image get mirrored corner radius patterns from the same
            // getImageCornerRadius value. Null keeps the layout defaults.
            Integer cornerRadius = cardConfig.getImageCornerRadius();
            if (cornerRadius != null) {
                binding.thumbCntr.setCornerRadius(0, cornerRadius, 0, cornerRadius);
                binding.imageLeft.setCornerRadius(cornerRadius, 0, cornerRadius, 0);
            }
        }
    }

    @Override
    public void onBindViewHolder(IBaseNews item, int position) {
        super.onBindViewHolder(item, position);
        binding.adLogo.setVisibility(View.VISIBLE);
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = imageViews[i];
            // Unlike BigImgAdHolder, there is no empty check here. Whatever getUrlAt returns for
            // index i is handed to the loader as it is. For example, when the item has only one
            // image, the right view gets whatever index 1 yields.
            String url = ListParamUtils.getUrlAt(item.getImageUrls(), i);
            ImageLoader.with(getContext()).load(url).into(imageView);
        }
    }


    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Runs after the base recycle, which detaches the news status listener, and then blanks
        // each image.
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = imageViews[i];
            imageView.setImageDrawable(null);
            ImageLoader.with(getContext()).clear(imageView);
        }
    }
}
