/*
 * Binds a text-and-image ad card: the ad badge is always shown, the first image URL is loaded into
 * the thumbnail, and recycling clears that image. Taps are left entirely to the base holder.
 */
package app.infostream.news;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.channel.CardConfigBuilder;
import com.smart.system.infostream.databinding.SmartInfoNewsTxtImgAdBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;
import image.ImageLoader;
import util.ListParamUtils;

/**
 * 文字加图片的广告
 */
public class TxtImgAdNewsHolder extends NewsItemHolder {
    private SmartInfoNewsTxtImgAdBinding binding;

    /**
     * Applies the card config once. Bounds become padding and getImageCornerRadius becomes the thumbnail
     * corner radius. The thumbnail container gets no click listener here, so there is no separate
     * image click report.
     */
    public TxtImgAdNewsHolder(Context mContext, @NonNull SmartInfoNewsTxtImgAdBinding binding, MultiChannel channel, CardConfigBuilder config) {
        super(mContext, binding.getRoot(), channel, config);
        this.binding = binding;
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
        // Set on every bind without checking isAd, so every entry shown by this holder gets the
        // badge.
        binding.adLogo.setVisibility(View.VISIBLE);
        // Only the first image URL is used; a null or empty one skips loading, leaving the
        // thumbnail as onViewRecycled left it.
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
        // Removes the shown drawable and cancels any request still loading into this view before
        // it is reused.
        binding.ivThumb.setImageDrawable(null);
        ImageLoader.with(getContext()).clear(binding.ivThumb);
    }

}
