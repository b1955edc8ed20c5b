/*
 * Builds a horizontal, vertically centred row with a title that fills the spare width and a switch
 * at the end. A click anywhere on the row toggles the switch. The constructor keeps any background
 * or horizontal padding set in the layout and only fills in defaults. Text held by the tag when
 * the constructor runs becomes the first title.
 */
package com.smart.system.uikit.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.smart.system.uikit.R;

/** A settings row with a switch; a tap anywhere on the row toggles it. The title comes from the tag. */
public class SettingItemSwitch extends LinearLayout {

    private final TextView titleView;
    private final Switch switchView;

    public SettingItemSwitch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.uikit_setting_item_bg);
        }
        // 16dp in pixels, rounded to the nearest pixel: at density 1.33, 21.28 + 0.5 truncates to
        // 21.
        int pad = (int) (16 * getResources().getDisplayMetrics().density + 0.5f);
        // Defaults apply only when both sides are zero; padding set on either side in XML is kept
        // as is.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(pad, 0, pad, 0);
        }
        titleView = new TextView(context);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (getTag() instanceof CharSequence) {
            titleView.setText((CharSequence) getTag());
        }
        // Width 0 with weight 1 lets the title take all the width the switch leaves, which pushes
        // the switch to the end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        switchView = new Switch(context);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The toggle goes through the switch itself, so a checked-change listener set on
        // getSwitch() fires as it would for a direct tap.
        setOnClickListener(v -> switchView.toggle());
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    public CompoundButton getSwitch() {
        return switchView;
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }
}
