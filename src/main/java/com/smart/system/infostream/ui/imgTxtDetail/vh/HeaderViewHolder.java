package com.smart.system.infostream.ui.imgTxtDetail.vh;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailHeaderBinding;

import common.ServerItemWrapper;

import com.smart.system.commonlib.widget.BaseViewHolder;

import article.ArticleHeader;

import baidu.cpu.CpuTextFormat;

/**
 * Shows the article title, author, relative update time and read count.
 */
public class HeaderViewHolder extends BaseViewHolder<ServerItemWrapper<ArticleHeader>> {
    private SmartInfoImgtxtDetailHeaderBinding binding;

    public HeaderViewHolder(Context context, @NonNull SmartInfoImgtxtDetailHeaderBinding binding) {
        super(context, binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void onBindViewHolder(ServerItemWrapper<ArticleHeader> item, int pos) {
        super.onBindViewHolder(item, pos);
        ArticleHeader header = item.getData();
        binding.tvTitle.setText(header.getTitle());
        binding.tvAuthor.setText(header.getAuthor());
        // A null time clears the text, so a reused row does not keep the previous article's time.
        if (header.getUpdateTime() != null) {
            binding.tvUpdateTime.setText(CpuTextFormat.formatRelativeTime(header.getUpdateTime().longValue()));
        } else {
            binding.tvUpdateTime.setText(null);
        }
        binding.tvReadCount.setText(CpuTextFormat.formatCount(header.getReadCount(), "阅读"));
    }
}
