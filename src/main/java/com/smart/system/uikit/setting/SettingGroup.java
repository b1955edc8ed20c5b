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

    /** Lines between the rows: {@code height} px high, inset {@code inset} px from both sides. */
    public void setDivider(int height, int inset, int color) {
        android.graphics.drawable.GradientDrawable line = new android.graphics.drawable.GradientDrawable();
        line.setColor(color);
        line.setSize(0, height);
        setDividerDrawable(new android.graphics.drawable.InsetDrawable(line, inset, 0, inset, 0));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }
}
