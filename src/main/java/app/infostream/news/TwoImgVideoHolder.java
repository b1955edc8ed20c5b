/*
 * Shows a video card with two side-by-side images, a play button and a duration label. The play
 * button is wired to the parent's clickHandler, and onClick adds a "playButton" report after the
 * parent's handling. Binding fills the video views, then loads image URLs 0 and 1 into the left
 * and right views through ImageLoader. Item padding and corner radii come from a non-null card
 * config. Recycling blanks and clears both images.
 */
package app.infostream.news;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoNews2ImgBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

import app.channel.CardConfigBuilder;
import util.ListParamUtils;
import image.ImageLoader;

public class TwoImgVideoHolder extends NewsItemHolder {

    /**
     * Two views, left then right, paired with URL indexes 0 and 1; any further URLs are ignored.
     */
    private final ImageView[] imageViews;

    private SmartInfoNews2ImgBinding binding;

    public TwoImgVideoHolder(Context context, @NonNull SmartInfoNews2ImgBinding binding, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, binding.getRoot(), channel, cardConfig);
        this.binding = binding;
        imageViews = new ImageView[]{
                binding.imageLeft, binding.imageRight,
        };

        // Only the play button is given the parent's clickHandler here; onClick below tells it
        // apart by identity.
        binding.btnVideoStart.setOnClickListener(clickHandler);

        if (cardConfig != null) {
            Rect bounds = cardConfig.getItemPadding();
            if (bounds != null) {
                this.binding.getRoot().setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }

            // The getImageCornerRadius value serves as the corner radius. The two images get opposite
            // argument patterns, so each one rounds a different pair of corners.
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
        // Play button and duration views go to the parent's bindVideoInfo together with the card,
        // before any image loads.
        bindVideoInfo(cardData, binding.btnVideoStart, binding.tvPlayDur);

        for (int i = 0; i < imageViews.length; ++i) {
            ImageView imageView = imageViews[i];
            // Each slot gets whatever ListParamUtils.getAt returns for its index. Loading is not
            // skipped for empty values here, unlike the single-thumbnail holders.
            String imageUrls = ListParamUtils.getAt(cardData.getImageUrls(), i);
            ImageLoader.with(getContext()).load(imageUrls).into(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The parent's click handling always runs first; only the play button adds the
        // "playButton" report.
        if (v == binding.btnVideoStart) {
            reportClick("playButton");
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Each image is set to a null drawable before the loader clear, so a reused holder starts
        // blank.
        for (int i = 0; i < imageViews.length; ++i) {
            ImageView imageView = imageViews[i];
            imageView.setImageDrawable(null);
            ImageLoader.with(getContext()).clear(imageView);
        }
    }
}
