/*
 * List row for a "read more" item whose background fades from transparent to white, top to bottom;
 * clicks on the row are handled by the holder itself.
 */
package com.smart.system.infostream.ui.webNativeDetail.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.commonlib.widget.ItemViewHolder;
import com.smart.system.infostream.databinding.SmartInfoWebnativeDetailReadMoreBinding;

public class ReadMoreViewHolder extends ItemViewHolder<Object> {
    private SmartInfoWebnativeDetailReadMoreBinding mBinding;

    public ReadMoreViewHolder(Context context, @NonNull SmartInfoWebnativeDetailReadMoreBinding binding) {
        super(context, binding.getRoot());
        this.mBinding = binding;
        // The holder is the click listener, so handling falls to ItemViewHolder's onClick.
        mBinding.getRoot().setOnClickListener(this);
        // Four colours spread evenly make a fade over the top third, then solid white to the
        // bottom.
        DrawableCreater.create(context)
                .setOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
                .setColors(new int[]{Color.TRANSPARENT, Color.WHITE, Color.WHITE, Color.WHITE})
                .applyTo(mBinding.getRoot());
    }

    @Override
    public void onBindViewHolder(Object item, int position) {
        super.onBindViewHolder(item, position);
    }
}
