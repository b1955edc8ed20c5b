/*
 * Binds an ad card that shows one large image. The constructor applies the card config's item
 * padding and corner radius to the inflated layout. onBindViewHolder lets NewsItemHolder bind the
 * shared title and box views, then shows the ad logo and loads the first image URL. onViewRecycled
 * blanks the thumbnail and clears the loader's request for it, so a reused holder starts empty.
 */
package app.infostream.news;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.channel.CardConfigBuilder;
import com.smart.system.infostream.databinding.SmartInfoNewsBigImgAdBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

import util.ListParamUtils;
import image.ImageLoader;

public class BigImgAdHolder extends NewsItemHolder {
    private SmartInfoNewsBigImgAdBinding binding;

    public BigImgAdHolder(Context context, @NonNull SmartInfoNewsBigImgAdBinding binding, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, binding.getRoot(), channel, cardConfig);
        this.binding = binding;
        // A null cardConfig skips all styling, so the layout's own padding and radius stay.
        if (cardConfig != null) {
            Rect bounds = cardConfig.getItemPadding();
            if (bounds != null) {
                binding.getRoot().setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }

            // The getImageCornerRadius value sets the thumbnail container's corner radius; null keeps the
            // layout default.
            Integer cornerRadius = cardConfig.getImageCornerRadius();
            if (cornerRadius != null) {
                binding.thumbCntr.setCornerRadius(cornerRadius);
            }
        }
    }

    @Override
    public void onBindViewHolder(IBaseNews item, int position) {
        super.onBindViewHolder(item, position);
        binding.adLogo.setVisibility(View.VISIBLE);
        // Only index 0 is used. An empty or missing URL leaves the thumbnail as recycling left it,
        // with no drawable, while the ad logo still shows.
        String imgUrl = ListParamUtils.getUrlAt(item.getImageUrls(), 0);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.with(getContext()).load(imgUrl).into(binding.ivThumb);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // This runs after the base recycle. The drawable is dropped and the loader is told to
        // clear this view, so the reused view starts blank.
        binding.ivThumb.setImageDrawable(null);
        ImageLoader.with(getContext()).clear(binding.ivThumb);
    }
}
