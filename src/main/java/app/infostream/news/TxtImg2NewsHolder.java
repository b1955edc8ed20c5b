/*
 * Binds a text-and-image feed card that has no ad badge. It loads the first image through
 * InfoStreamImageLoader with a placeholder and clears it through the same loader on recycle, so
 * the load and its cancellation go through one helper. Clicks on the thumbnail container add an
 * image-click report after the base handling.
 */
package app.infostream.news;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.channel.CardConfigBuilder;
import app.infostream.media.InfoStreamImageLoader;
import com.smart.system.infostream.databinding.SmartInfoNewsTxtImg2Binding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;
import util.ListParamUtils;

/**
 * 文字加图片
 */
public class TxtImg2NewsHolder extends NewsItemHolder {
    private SmartInfoNewsTxtImg2Binding binding;

    /**
     * Applies the card config once. Bounds become the root padding and getImageCornerRadius becomes the
     * thumbnail corner radius. Null values leave the layout's own values.
     */
    public TxtImg2NewsHolder(Context mContext, @NonNull SmartInfoNewsTxtImg2Binding binding, MultiChannel channel, CardConfigBuilder config) {
        super(mContext, binding.getRoot(), channel, config);
        this.binding = binding;
        // Thumbnail container taps go to the inherited clickHandler and are recognised in onClick.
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
        bindVideoInfo(entry, binding.btnVideoStart, binding.tvPlayDur);
        // Only the first URL is shown; when it is null or empty nothing is loaded, so the cleared
        // thumbnail stays blank.
        String urlImage = ListParamUtils.getItem(entry.getImageUrls(), 0);
        if (!TextUtils.isEmpty(urlImage)) {
            InfoStreamImageLoader.loadImageWithPlaceholder(getContext(),urlImage,binding.ivThumb,1);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Clearing both the drawable and the pending request keeps a late load of the old URL out
        // of the reused view.
        binding.ivThumb.setImageDrawable(null);
        InfoStreamImageLoader.clear(getContext(), binding.ivThumb);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == binding.thumbCntr) {
            reportClick("imageView");
        }
    }
}
