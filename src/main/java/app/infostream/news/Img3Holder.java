/*
 * Shows a news card with three thumbnails plus play-button and duration views. Images load through
 * InfoStreamImageLoader into the left, middle and right views by URL index. The middle image also
 * receives clicks through the parent's clickHandler, and onClick adds an "imageView" click report
 * for it after the parent's handling. Item padding and corner radii come from the card config when
 * it is non-null. Recycling blanks and clears each image view.
 */
package app.infostream.news;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoNews3ImgBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

import app.channel.CardConfigBuilder;
import app.infostream.media.InfoStreamImageLoader;
import util.ListParamUtils;

public class Img3Holder extends NewsItemHolder {

    /**
     * Ordered left, middle, right, matching URL indexes 0, 1 and 2.
     */
    private final ImageView[] imageViews;

    private SmartInfoNews3ImgBinding binding;

    public Img3Holder(Context context, @NonNull SmartInfoNews3ImgBinding binding, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, binding.getRoot(), channel, cardConfig);
        this.binding = binding;
        imageViews = new ImageView[]{binding.imageLeft, binding.imageMid, binding.imageRight,};

        // Only the middle image gets the parent's clickHandler here; it is the view that onClick
        // below checks for.
        binding.imageMid.setOnClickListener(clickHandler);

        if (cardConfig != null) {
            Rect bounds = cardConfig.getItemPadding();
            if (bounds != null) {
                this.binding.getRoot().setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }

            // The getImageCornerRadius value is the radius. The right and left images get opposite
            // argument patterns, so each rounds its own pair of corners.
            Integer cornerRadius = cardConfig.getImageCornerRadius();
            if (cornerRadius != null) {
                this.binding.imageRight.setCornerRadius(0, cornerRadius, 0, cornerRadius);
                this.binding.imageLeft.setCornerRadius(cornerRadius, 0, cornerRadius, 0);
            }
        }
    }

    @Override
    public void onBindViewHolder(IBaseNews cardData, int position) {
        super.onBindViewHolder(cardData, position);
        // The play button and duration text are handed with the card to the parent's
        // bindVideoInfo, before the images are loaded.
        bindVideoInfo(cardData, binding.btnVideoStart, binding.tvPlayDur);

        for (int i = 0; i < imageViews.length; ++i) {
            ImageView imageView = imageViews[i];
            String imageUrls = ListParamUtils.getAt(cardData.getImageUrls(), i);
            InfoStreamImageLoader.load(getContext(), imageUrls, imageView, 1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs for every view first; the extra "imageView" report is limited to the
        // middle image.
        if (v == binding.imageMid) {
            reportClick("imageView");
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Each view is blanked before the loader clear, so a recycled card shows no stale image on
        // its next bind.
        for (int i = 0; i < imageViews.length; ++i) {
            ImageView imageView = imageViews[i];
            imageView.setImageDrawable(null);
            InfoStreamImageLoader.clear(getContext(), imageView);
        }
    }
}
