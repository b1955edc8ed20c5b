/*
 * A FrameLayout row showing a title, a subtitle and a Switch from the inflated item layout;
 * callers set its text and state and attach a listener, and getSwitch exposes the Switch itself so
 * they can tag it or read its state.
 */
package com.smart.app.jijia.xin.todayBigLook.subscribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.annotation.Nullable;

import com.smart.app.jijia.xin.todayBigLook.databinding.AppSubscribeItemSwitchBinding;

public class SubscriptionView extends FrameLayout {
    private AppSubscribeItemSwitchBinding binding;

    public SubscriptionView(Context context) {
        super(context);
        // Inflates the item layout with this view as parent, so binding is ready before any setter
        // is called.
        binding = AppSubscribeItemSwitchBinding.inflate(LayoutInflater.from(context), this);
    }

    public void setTitleAndSubtitle(String title, String subtitle){
        binding.tvTitle.setText(title);
        binding.tvSubtitle.setText(subtitle);
    }

    public Switch getSwitch() {
        return binding.btnSwitch;
    }

    public void setChecked(boolean checked) {
        binding.btnSwitch.setChecked(checked);
    }

    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener l){
        binding.btnSwitch.setOnCheckedChangeListener(l);
    }
}
