/*
 * Shows the fixed read-more row over a transparent-to-white gradient and passes this holder as the
 * root's click listener; binding adds nothing beyond the base class.
 */
package com.smart.system.infostream.ui.imgTxtDetail.vh;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailReadMoreBinding;

import com.smart.system.commonlib.widget.BaseViewHolder;

public class ReadMoreViewHolder extends BaseViewHolder<Object> {
    private SmartInfoImgtxtDetailReadMoreBinding binding;

    public ReadMoreViewHolder(Context context, @NonNull SmartInfoImgtxtDetailReadMoreBinding binding) {
        super(context, binding.getRoot());
        this.binding = binding;
        binding.getRoot().setOnClickListener(this);
        // 透明到白色的渐变背景
        DrawableCreater.with(context)
                .setOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
                .setGradientColors(new int[]{0x00000000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF})
                .applyTo(this.binding.getRoot());
    }

    @Override
    public void onBindViewHolder(Object item, int pos) {
        super.onBindViewHolder(item, pos);
    }
}
