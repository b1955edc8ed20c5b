/*
 * Extends a settings row with two children added in addExtraViews: a small gray subtitle and an
 * 8dp red dot that starts hidden. Callers fill the subtitle through getSubtitleTextView and switch
 * the dot with setRedDotVisible.
 */
package com.smart.system.uikit.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.smart.system.uikit.R;

/** A settings row with a subtitle under the title and a red dot that flags news. */
public class SettingItem2 extends SettingItem {

    private TextView subtitleView;
    private View redDot;

    public SettingItem2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addExtraViews(Context context) {
        subtitleView = new TextView(context);
        subtitleView.setTextColor(0xFF999999);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(subtitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        redDot = new View(context);
        redDot.setBackgroundResource(R.drawable.uikit_red_dot);
        // Starts GONE, not INVISIBLE, so the hidden dot and its two 6dp margins take no room in
        // the row.
        redDot.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(dp(8), dp(8));
        lp.leftMargin = dp(6);
        lp.rightMargin = dp(6);
        addView(redDot, lp);
    }

    public TextView getSubtitleTextView() {
        return subtitleView;
    }

    public void setRedDotVisible(boolean visible) {
        redDot.setVisibility(visible ? VISIBLE : GONE);
    }
}
