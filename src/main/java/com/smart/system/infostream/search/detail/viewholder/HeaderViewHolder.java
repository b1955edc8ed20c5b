package com.smart.system.infostream.search.detail.viewholder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailHeaderBinding;

import holder.BaseViewHolder;

import app.log.Logger;

import model.HeaderInfo;

import baidu.cpu.CpuTextFormat;

import wrapper.ServerItemWrapper;

/**
 * Binds the title, author, relative update time and read count of the detail page header.
 */
public class HeaderViewHolder extends BaseViewHolder<ServerItemWrapper<HeaderInfo>> {
    private SmartInfoImgtxtDetailHeaderBinding binding;

    public HeaderViewHolder(Context context, @NonNull SmartInfoImgtxtDetailHeaderBinding binding) {
        super(context, binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void onBindViewHolder(ServerItemWrapper<HeaderInfo> item, int position) {
        super.onBindViewHolder(item, position);
        HeaderInfo headerInfo = item.data();
        Logger.debugFormat(mTag, "onBindViewHolder: %s", headerInfo);
        binding.tvTitle.setText(headerInfo.title());
        binding.tvAuthor.setText(headerInfo.author());
        // updateTime is boxed. When it is null the text is cleared, so a reused holder does not
        // keep the previous header's time.
        if (headerInfo.updateTime() != null) {
            binding.tvUpdateTime.setText(CpuTextFormat.formatRelativeTime(headerInfo.updateTime().longValue()));
        } else {
            binding.tvUpdateTime.setText(null);
        }
        binding.tvReadCount.setText(CpuTextFormat.formatCount(headerInfo.readCount(), "阅读"));
    }
}
