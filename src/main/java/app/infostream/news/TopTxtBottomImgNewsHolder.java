/*
 * Binds a feed card with text on top and one full image below. The constructor applies the card
 * config once. onBindViewHolder runs the base binding, then sets the ad badge, the video info and
 * the first image. onViewRecycled clears that image before the holder is reused, and onClick adds
 * an image-click report when the thumbnail container was tapped.
 */
package app.infostream.news;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.channel.CardConfigBuilder;
import com.smart.system.infostream.databinding.SmartInfoNewsTopTxtBottomImgBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;
import image.ImageLoader;
import util.ListParamUtils;

/**
 * 上面文字，下面完整的图片
 */
public class TopTxtBottomImgNewsHolder extends NewsItemHolder {
    private SmartInfoNewsTopTxtBottomImgBinding binding;

    /**
     * Applies the card config once, at creation. Bounds become the root view's padding and the
     * value from getImageCornerRadius becomes the thumbnail's corner radius. A null config or null fields
     * leave the layout's own values.
     */
    public TopTxtBottomImgNewsHolder(Context mContext, @NonNull SmartInfoNewsTopTxtBottomImgBinding binding, MultiChannel channel, CardConfigBuilder config) {
        super(mContext, binding.getRoot(), channel, config);
        this.binding = binding;
        // The thumbnail container shares the inherited clickHandler, and onClick below tells it
        // apart by identity.
        binding.thumbCntr.setOnClickListener(clickHandler);
        if (config != null) {
            Rect rect = config.getItemPadding();
            if (rect != null) {
                this.binding.getRoot().setPadding(rect.left, rect.top, rect.right, rect.bottom);
            }
            config.getExtraInfo();
            Integer radius = config.getImageCornerRadius();
            if(radius!=null)this.binding.thumbCntr.setCornerRadius(radius);
        }
    }

    @Override
    public void onBindViewHolder(IBaseNews entry, int position) {
        super.onBindViewHolder(entry, position);
        // Both branches set visibility because a recycled holder may still show the badge from an
        // earlier ad entry.
        if (entry.isAd()) {
            binding.adLogo.setVisibility(View.VISIBLE);
        } else {
            binding.adLogo.setVisibility(View.GONE);

        }
        bindVideoInfo(entry, binding.btnVideoStart, binding.tvPlayDur);

        // Only the first URL is used; a null or empty result skips loading and leaves the image
        // cleared by onViewRecycled.
        String urlImage = ListParamUtils.getItem(entry.getImageUrls(), 0);
        if (!TextUtils.isEmpty(urlImage)) {
            ImageLoader.with(getContext())
                    .load(urlImage)
                    .into(binding.ivThumb);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Dropping the drawable and cancelling the loader's pending request stops an old load from
        // landing in the reused view.
        binding.ivThumb.setImageDrawable(null);
        ImageLoader.with(getContext()).clear(binding.ivThumb);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == binding.thumbCntr) {
            reportClick("imageView");
        }
    }
}
