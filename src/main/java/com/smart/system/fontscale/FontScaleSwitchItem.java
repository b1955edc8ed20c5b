/*
 * A horizontal row built in code: a title TextView that fills the width the row has left, and a
 * Switch at its natural size after it. The title comes from android:text in the layout XML, and
 * callers reach the switch through getSwitch to attach listeners.
 */
package com.smart.system.fontscale;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

/** A settings row of the font-size screens: a title (android:text) and a switch. */
public class FontScaleSwitchItem extends LinearLayout {
    private final Switch switchView;

    public FontScaleSwitchItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TextView title = new TextView(context);
        if (attrs != null) {
            // Only android.R.attr.text is requested, so index 0 is that attribute; the array is
            // recycled at once, as TypedArray requires.
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            title.setText(ta.getText(0));
            ta.recycle();
        }
        title.setTextSize(18);
        // A width of 0 with weight 1 lets the title take whatever space the switch leaves.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        switchView = new Switch(context);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public CompoundButton getSwitch() {
        return switchView;
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }
}
