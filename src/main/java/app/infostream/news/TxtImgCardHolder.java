/*
 * Binds a news item that has a single thumbnail, loading only the first image URL and the parent's
 * video info into the card. Padding and corner radius from the card config are applied once at
 * construction. A tap on the thumbnail container goes through the parent's click handling and then
 * also reports an "imageView" click. Recycling clears the thumbnail.
 */
package app.infostream.news;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.channel.CardConfigBuilder;
import app.infostream.media.InfoStreamImageLoader;
import util.ListParamUtils;
import com.smart.system.infostream.databinding.SmartInfoNewsTxtImgBinding;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

/**
 * 左文右图，卡片形式列表
 */
public class TxtImgCardHolder extends NewsItemHolder {

    private SmartInfoNewsTxtImgBinding binding;

    public TxtImgCardHolder(Context context, @NonNull SmartInfoNewsTxtImgBinding binding,
                            MultiChannel channel, CardConfigBuilder config) {
        super(context, binding.getRoot(), channel, config);
        this.binding = binding;
        // The parent's clickHandler dispatches to onClick below, where the thumbnail container is
        // recognized.
        binding.thumbCntr.setOnClickListener(clickHandler);
        if (config != null) {
            Rect bounds = config.getItemPadding();
            if (bounds != null) {
                this.binding.getRoot().setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }

            config.getExtraInfo();
            Integer imageCorner = config.getImageCornerRadius();
            if (imageCorner != null) {
                this.binding.thumbCntr.setCornerRadius(imageCorner);
            }
        }
    }

    @Override
    public void onBindViewHolder(IBaseNews data, int dataIndex) {
        super.onBindViewHolder(data, dataIndex);
        bindVideoInfo(data, binding.btnVideoStart, binding.tvPlayDur);

        {
            // Only the first URL is used. With no URL nothing is loaded, and the view stays empty
            // because recycling cleared it.
            String imageUrl = ListParamUtils.getOrNull(data.getImageUrls(), 0);
            if (!TextUtils.isEmpty(imageUrl)) {
                InfoStreamImageLoader.loadImageWithPlaceholder(getContext(), imageUrl, binding.ivThumb, 1);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The parent's handling runs first; the thumbnail only adds its own click report.
        super.onClick(v);
        if (v == binding.thumbCntr) {
            String place = "imageView";
            reportClick(place);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // The drawable and the loader's state for this view are cleared so a reused holder starts
        // with no thumbnail.
        binding.ivThumb.setImageDrawable(null);
        InfoStreamImageLoader.clear(getContext(), binding.ivThumb);
    }
}
