/*
 * Fills the detail header's title, author, relative publish time and read count from the
 * FeedDetail carried in the bound wrapper.
 */
package com.smart.system.infostream.ui.imgTxtDetail.vh;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailHeaderBinding;

import wrapper.ServerItemWrapper;

import com.smart.system.commonlib.widget.BaseViewHolder;

import feed.FeedDetail;

import baidu.cpu.CpuTextFormat;

public class HeaderViewHolder extends BaseViewHolder<ServerItemWrapper<FeedDetail>> {
    private SmartInfoImgtxtDetailHeaderBinding binding;

    public HeaderViewHolder(Context context, @NonNull SmartInfoImgtxtDetailHeaderBinding binding) {
        super(context, binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void onBindViewHolder(ServerItemWrapper<FeedDetail> item, int pos) {
        super.onBindViewHolder(item, pos);
        // The wrapper's data is used without a null check.
        FeedDetail header = item.getData();
        binding.tvTitle.setText(header.getTitle());
        binding.tvAuthor.setText(header.getAuthor());
        // A publish time of zero or less clears the field instead of formatting it.
        if (header.getPublishTime() > 0) {
            binding.tvUpdateTime.setText(CpuTextFormat.formatRelativeTime(header.getPublishTime()));
        } else {
            binding.tvUpdateTime.setText(null);
        }
        binding.tvReadCount.setText(CpuTextFormat.formatCount(header.getReadCount(), "阅读"));
    }
}
