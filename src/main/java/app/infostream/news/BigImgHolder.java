/*
 * Binds a news card with one large image and optional video controls. The constructor sends taps
 * on the thumbnail container through the inherited clickHandler and applies the card config's
 * padding and corner radius. onBindViewHolder first binds the shared views in NewsItemHolder. It
 * then sets the video button and duration through bindVideoInfo and loads the first image into
 * both the sharp thumbnail and its blurred backdrop. onClick adds an "imageView" click report to
 * the base handling, and onViewRecycled empties and clears both image views.
 */
package app.infostream.news;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.channel.CardConfigBuilder;
import com.smart.system.infostream.databinding.SmartInfoNewsBigImgBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

import app.infostream.media.InfoStreamImageLoader;
import util.ListParamUtils;

public class BigImgHolder extends NewsItemHolder {
    private SmartInfoNewsBigImgBinding binding;

    public BigImgHolder(Context context, @NonNull SmartInfoNewsBigImgBinding binding, MultiChannel channel, CardConfigBuilder cardConfig) {
        super(context, binding.getRoot(), channel, cardConfig);
        this.binding = binding;
        // The thumbnail shares clickHandler with the item view. Its tap therefore also ends in
        // onClick, where it is told apart from the others by view identity.
        binding.thumbCntr.setOnClickListener(clickHandler);
        if (cardConfig != null) {
            Rect bounds = cardConfig.getItemPadding();
            if (bounds != null) {
                binding.getRoot().setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }

            // The getImageCornerRadius value is used as the thumbnail container's corner radius.
            Integer cornerRadius = cardConfig.getImageCornerRadius();
            if (cornerRadius != null) {
                binding.thumbCntr.setCornerRadius(cornerRadius);
            }
        }
    }

    @Override
    public void onBindViewHolder(IBaseNews item, int position) {
        super.onBindViewHolder(item, position);

        // Runs for every item. For non-video news it hides the play button and duration, so a
        // recycled video card does not keep them.
        bindVideoInfo(item, binding.btnVideoStart, binding.tvPlayDur);

        String imgUrl = ListParamUtils.getUrlAt(item.getImageUrls(), 0);
        // Loading runs only for a non-empty URL. Otherwise both image views keep what recycling
        // left, which is no drawable.
        if (!TextUtils.isEmpty(imgUrl)) {
            Context context = getContext();
            InfoStreamImageLoader.loadImageWithBorder(context, imgUrl, binding.ivThumb, binding.ivThumbBlur, new float[]{0f, 0.99f}, 1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // None of the base onClick branches match thumbCntr, so this is the only report a
        // thumbnail tap produces.
        if (v == binding.thumbCntr) {
            reportClick("imageView");
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        binding.ivThumb.setImageDrawable(null);
        binding.ivThumbBlur.setImageDrawable(null);
        InfoStreamImageLoader.clear(getContext(), binding.ivThumb);
        InfoStreamImageLoader.clear(getContext(), binding.ivThumbBlur);
    }
}
