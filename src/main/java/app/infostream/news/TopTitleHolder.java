/*
 * Shows a card with the title on top and a left thumbnail beside a summary. Binding sets the
 * summary text. When the first image URL from CollectionUtils.getOrNull is non-empty, binding
 * shows the thumbnail container and loads the image decoded as RGB_565; otherwise it hides the
 * container. Recycling blanks and clears the thumbnail.
 */
package app.infostream.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.smart.system.infostream.databinding.SmartInfoNewsTopTitleLeftImgRightSummaryBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

import app.channel.CardConfigBuilder;
import com.smart.system.commonlib.CollectionUtils;
import image.ImageLoader;

/**
 * 标题置顶，左图右文
 */
public class TopTitleHolder extends NewsItemHolder {
    private SmartInfoNewsTopTitleLeftImgRightSummaryBinding binding;

    public TopTitleHolder(Context context, @NonNull SmartInfoNewsTopTitleLeftImgRightSummaryBinding binding, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, binding.getRoot(), channel, cardConfig);
        this.binding = binding;
    }

    @Override
    public void onBindViewHolder(IBaseNews cardData, int position) {
        super.onBindViewHolder(cardData, position);
        binding.tvBrief.setText(cardData.getSummaryCharSequence());
        String imageUrl = CollectionUtils.getOrNull(cardData.getImageUrls(), 0);
        // Both branches set visibility because holders are reused: a card without an image must
        // not keep the thumbnail space that a previous card made visible.
        if (TextUtils.isEmpty(imageUrl)) {
            binding.thumbCntr.setVisibility(View.GONE);
        } else {
            binding.thumbCntr.setVisibility(View.VISIBLE);
            // PREFER_RGB_565 lets Glide decode at 2 bytes per pixel instead of 4 for ARGB_8888,
            // roughly halving bitmap memory for images without transparency.
            ImageLoader.with(context).load(imageUrl).apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)).into(binding.ivThumb);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        binding.ivThumb.setImageDrawable(null);
        ImageLoader.with(getContext()).clear(binding.ivThumb);
    }
}
