/*
 * Shows one text paragraph of a search detail by setting the Paragraph's text on a single
 * TextView. The collapsible list's adapter creates it for type 4 items.
 */
package com.smart.system.infostream.search.detail.viewholder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoSearchDetailRvTextBinding;

import com.smart.system.commonlib.widget.BaseViewHolder;

import search.SearchDetail.Paragraph;

import wrapper.ServerItemWrapper;

public class TextViewHolder extends BaseViewHolder<ServerItemWrapper<Paragraph>> {
    private SmartInfoSearchDetailRvTextBinding binding;

    public TextViewHolder(Context context, @NonNull SmartInfoSearchDetailRvTextBinding binding) {
        super(context, binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void onBindViewHolder(ServerItemWrapper<Paragraph> item, int position) {
        super.onBindViewHolder(item, position);
        Paragraph detailItem = item.data();
        // The text is set on every bind, so a reused holder never keeps the previous paragraph's
        // text.
        binding.textView.setText(detailItem.getText());
    }
}
