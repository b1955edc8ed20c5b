/*
 * Hosts the video player in the detail list. The player view comes from the caller and is moved
 * into this holder's container, and the container is exposed so callers can work with it directly.
 */
package com.smart.system.infostream.ui.videoDetail.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.ViewHelper;
import com.smart.system.commonlib.module.rv.ItemData;
import com.smart.system.commonlib.widget.BaseViewHolder;
import com.smart.system.infostream.databinding.SmartInfoVideoDetailVhPlayerBinding;
import com.smart.system.uikit.widget.CustomFrameLayout;

public class VideoPlayerViewHolder extends BaseViewHolder<ItemData<Void>> {

    private SmartInfoVideoDetailVhPlayerBinding mBinding;

    public VideoPlayerViewHolder(Context context, @NonNull SmartInfoVideoDetailVhPlayerBinding binding) {
        super(context, binding.getRoot());
        this.mBinding = binding;
    }

    /**
     * Skips null and a player already in the container. Otherwise it detaches the view from its
     * current parent first, because a view that still has a parent cannot be added again, then
     * adds it to fill the container.
     */
    public void addVideoPlayerView(View videoPlayerView) {// 添加播放器视图
        if (videoPlayerView != null && mBinding.videoPlayerContainer2.indexOfChild(videoPlayerView) == -1) {
            ViewHelper.removeFromParent(videoPlayerView);
            mBinding.videoPlayerContainer2.addView(videoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onBindViewHolder(ItemData<Void> itemData, int position) {
        super.onBindViewHolder(itemData, position);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public CustomFrameLayout getVideoPlayerContainer() {
        return mBinding.videoPlayerContainer2;
    }

}
