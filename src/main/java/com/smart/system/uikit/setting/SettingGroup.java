package com.smart.system.uikit.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.smart.system.uikit.R;

/** A card of settings rows, stacked vertically. */
public class SettingGroup extends LinearLayout {
    public SettingGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.uikit_setting_group_bg);
        }
    }
}
