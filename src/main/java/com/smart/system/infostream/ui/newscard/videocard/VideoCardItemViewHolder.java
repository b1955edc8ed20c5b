/*
 * Binds one InfoStreamNewsBean to a video card: title, formatted play count and the first image as
 * cover. A tap on the card root goes through onClick to an item click event tagged with its area,
 * becoming visible to the user sends an exposure event, and recycling clears the cover and its
 * image load through GlideAgent.
 */
package com.smart.system.infostream.ui.newscard.videocard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.data.EventParams;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.infostream.baiducpu.FeedParseHelper;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.databinding.SmartInfoNewsVideoCardItemBinding;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.ui.NewsCardParams;
import com.smart.system.infostream.ui.newscard.GlideAgent;
import com.smart.system.infostream.ui.newscard.viewholder.BaseViewHolder;

public class VideoCardItemViewHolder extends BaseViewHolder<InfoStreamNewsBean> {

    private final SmartInfoNewsVideoCardItemBinding mBinding;

    public VideoCardItemViewHolder(final Context context, @NonNull final SmartInfoNewsVideoCardItemBinding binding, final MultiChannel channel, final NewsCardParams params) {
        super(context, binding.getRoot(), channel, params);

        mBinding = binding;
        // The holder is its own click listener, so taps on the root arrive in onClick below.
        binding.getRoot().setOnClickListener(this);

        // 底部区域从透明到半透明黑色的渐变背景
        DrawableCreater.create(context)
                .setGradientColors(new int[]{0, 0xCC000000})
                .setGradientOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
                .into(binding.bottomArea);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only taps on the card root send the item click; any other view routed here gets just the
        // base handling.
        if (v == itemView) {
            DebugLogUtil.d(TAG, "onClick 点击 itemView");
            notifyItemClick(new EventParams().put("click_area", "itemView"));
        }
    }

    @Override
    protected void onUserVisibleChanged(final boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);

        // Only the change to visible sends the exposure event; becoming hidden sends nothing.
        if (isVisibleToUser) {
            //曝光
            notifyCustomEvent("exposure", null);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();

        // Clearing both the drawable and the pending load keeps a recycled card from showing the
        // previous cover.
        mBinding.cover.setImageDrawable(null);
        GlideAgent.clear(getContext(), mBinding.cover);
    }

    @Override
    public void onBindViewHolder(InfoStreamNewsBean infoStreamNewsBean, int position) {
        super.onBindViewHolder(infoStreamNewsBean, position);

        if (DebugLogUtil.DEBUG) {
            // Debug builds prefix the title with the video orientation.
            mBinding.tvTitle.setText(infoStreamNewsBean.getVideoOrientation() + infoStreamNewsBean.getTitle());
        } else {
            mBinding.tvTitle.setText(infoStreamNewsBean.getTitle());
        }
        mBinding.tvPlayCount.setText(FeedParseHelper.getFormatPlayCounts(infoStreamNewsBean.getPlayCounts()));

        String coverUrl = CommonUtils.getListIndex(infoStreamNewsBean.getImageUrls(), 0);
        // With no cover URL no load starts, so the cover keeps whatever drawable it held, which
        // after recycling is none.
        if (!TextUtils.isEmpty(coverUrl)) {
            GlideAgent.load(getContext(), coverUrl, mBinding.cover, 1);
        }
    }

}
