/*
 * Binds an RvItem wrapping a NewsTextBean to a plain text row. The holder keeps the generated
 * binding it is given, and on each bind it calls the base class first and then puts the bean's
 * text into the binding's textView.
 */
package com.smart.system.infostream.search.detail.viewholder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.module.rv.RvItem;
import com.smart.system.commonlib.widget.BaseViewHolder;
import com.smart.system.infostream.databinding.SmartInfoSearchDetailRvTextBinding;
import com.smart.system.infostream.search.detail.NewsTextBean;

public class TxtViewHolder extends BaseViewHolder<RvItem<NewsTextBean>> {
    private SmartInfoSearchDetailRvTextBinding mBinding;

    public TxtViewHolder(Context context, @NonNull SmartInfoSearchDetailRvTextBinding binding) {
        super(context, binding.getRoot());
        this.mBinding = binding;
    }

    @Override
    public void onBindViewHolder(RvItem<NewsTextBean> item, int position) {
        super.onBindViewHolder(item, position);
        // item.getData() must be non-null here, since its text is read without a check.
        mBinding.textView.setText(item.getData().getText());
    }
}
