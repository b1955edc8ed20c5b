/*
 * Fills the header of a search detail page from the wrapper's SearchDetail: title, author, a
 * relative update time and a read count with its label. Each value is written straight to its view
 * on every bind.
 */
package com.smart.system.infostream.search.detail.viewholder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailHeaderBinding;

import com.smart.system.commonlib.widget.BaseViewHolder;

import app.log.Logger;

import search.SearchDetail;

import baidu.cpu.CpuTextFormat;

import wrapper.ServerItemWrapper;

public class HeaderViewHolder extends BaseViewHolder<ServerItemWrapper<SearchDetail>> {
    private SmartInfoImgtxtDetailHeaderBinding binding;

    public HeaderViewHolder(Context context, @NonNull SmartInfoImgtxtDetailHeaderBinding binding) {
        super(context, binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void onBindViewHolder(ServerItemWrapper<SearchDetail> item, int position) {
        super.onBindViewHolder(item, position);
        SearchDetail headerInfo = item.data();
        Logger.debugFormat(tag, "onBindViewHolder: %s", headerInfo);
        // Every field is overwritten on each bind, so a recycled header never shows values from
        // the item it held before.
        binding.tvTitle.setText(headerInfo.getTitle());
        binding.tvAuthor.setText(headerInfo.getAuthor());
        // The update time is optional. Setting null text when it is missing clears any time left
        // from a previous bind.
        if (headerInfo.getUpdateTime() != null) {
            binding.tvUpdateTime.setText(CpuTextFormat.formatRelativeTime(headerInfo.getUpdateTime().longValue()));
        } else {
            binding.tvUpdateTime.setText(null);
        }
        // CpuTextFormat formats the count together with the "阅读" label into one string.
        binding.tvReadCount.setText(CpuTextFormat.formatCount(headerInfo.getReadCount(), "阅读"));
    }
}
