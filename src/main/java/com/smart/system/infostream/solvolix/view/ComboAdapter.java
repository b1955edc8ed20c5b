/*
 * Supplies the combo list's items, inflating every view type from the same layout at a fixed width
 * so three items fit across the screen, and binds them through ComboHolder.
 */
package com.smart.system.infostream.solvolix.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.infostream.databinding.SmartInfoSolvolixComboItemBinding;

import display.DisplayUtils;

import holder.ComboHolder;

import recycler.ItemHolder;

public class ComboAdapter extends BaseMultiItemAdapter {
    private final int itemWidth;

    public ComboAdapter(Context context) {
        super(context);
        // Subtracts three 20dp gaps from the screen width and splits the rest three ways; for
        // example, 1080px at density 3 gives (1080 - 180) / 3 = 300px per item.
        itemWidth = (DisplayUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20) * 3) / 3;
    }

    @Override
    protected ItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        SmartInfoSolvolixComboItemBinding binding = SmartInfoSolvolixComboItemBinding.inflate(layoutInflater, parent, false);
        // Width is fixed to the computed value and height follows the content.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT);
        binding.getRoot().setLayoutParams(layoutParams);
        return new ComboHolder(context, binding);
    }

    @Override
    protected void bindItem(@NonNull ItemHolder<Object> holder, Object data, int position) {
        super.bindItem(holder, data, position);
    }

}
