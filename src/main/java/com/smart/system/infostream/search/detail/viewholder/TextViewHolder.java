package com.smart.system.infostream.search.detail.viewholder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoSearchDetailRvTextBinding;

import holder.BaseViewHolder;

import model.DetailItem;

import wrapper.ServerItemWrapper;

/**
 * Shows the text of a type 4 item from the collapsible list.
 */
public class TextViewHolder extends BaseViewHolder<ServerItemWrapper<DetailItem>> {
    private SmartInfoSearchDetailRvTextBinding binding;

    public TextViewHolder(Context context, @NonNull SmartInfoSearchDetailRvTextBinding binding) {
        super(context, binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void onBindViewHolder(ServerItemWrapper<DetailItem> item, int position) {
        super.onBindViewHolder(item, position);
        DetailItem detailItem = item.data();
        // The text is replaced on every bind, so nothing carries over from a reused holder.
        binding.textView.setText(detailItem.text());
    }
}
