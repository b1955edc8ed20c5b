package com.smart.system.uikit.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.smart.system.uikit.R;

/**
 * A settings row: title on the left, an optional value and an arrow on the right. The title is
 * taken from the view's tag (android:tag in the layout) or set with {@link #setTitleText}.
 */
public class SettingItem extends LinearLayout {

    protected final TextView titleView;
    protected final TextView valueView;
    protected final ImageView arrowView;

    public SettingItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.uikit_setting_item_bg);
        }
        int pad = dp(16);
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(pad, 0, pad, 0);
        }
        titleView = new TextView(context);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (getTag() instanceof CharSequence) {
            titleView.setText((CharSequence) getTag());
        }
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addExtraViews(context);
        valueView = new TextView(context);
        valueView.setTextColor(0xFF888888);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        valueView.setVisibility(GONE);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.uikit_ic_arrow);
        LayoutParams lp = new LayoutParams(dp(8), dp(14));
        lp.leftMargin = dp(8);
        addView(arrowView, lp);
        setClickable(true);
    }

    /** Rows with more parts add them here, after the title. */
    protected void addExtraViews(Context context) {
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getValueTextView() {
        return valueView;
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    /** Shows the value before the arrow; an empty value hides it. */
    public void setValueText(@Nullable CharSequence value) {
        valueView.setText(value);
        valueView.setVisibility(value == null || value.length() == 0 ? GONE : VISIBLE);
    }
}
