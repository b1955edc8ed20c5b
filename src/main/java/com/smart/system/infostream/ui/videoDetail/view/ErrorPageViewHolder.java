/*
 * Holds the error page row of the video detail list. It keeps the view binding, tags its root so
 * no bottom divider is drawn under it, and exposes the error widget for callers to drive.
 */
package com.smart.system.infostream.ui.videoDetail.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.module.rv.ItemData;
import com.smart.system.commonlib.widget.BaseViewHolder;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoVideoDetailVhErrorPageBinding;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

/**
 * 详情页错误页
 */
public class ErrorPageViewHolder extends BaseViewHolder<ItemData<Void>> {

    private SmartInfoVideoDetailVhErrorPageBinding mBinding;

    public ErrorPageViewHolder(Context context, @NonNull SmartInfoVideoDetailVhErrorPageBinding binding) {
        super(context, binding.getRoot());
        this.mBinding = binding;
        mBinding.getRoot().setTag(R.id.smart_info_tag_rv_divider, false);// 记录当前VH不需要底部分割线
    }

    @Override
    public void onBindViewHolder(ItemData<Void> itemData, int position) {
        super.onBindViewHolder(itemData, position);
    }

    /**
     * Returns the bound error widget itself, so callers configure and show it directly; this
     * holder adds no logic of its own.
     */
    public NewsCardPagerErrorView getErrorView() {
        return mBinding.errorPage;
    }

}
