/*
 * Builds one horizontal row in code: an icon, a text column that takes the spare width, and a ">"
 * arrow at the right edge. Each setter hides its part when there is nothing to show. All sizes
 * come from a single 16 dp padding.
 */
package com.smart.system.infostream.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

/**
 * One option row of the not-interested dialog: icon, title, subtitle, and an arrow when the option
 * opens a list of reasons.
 */
public class FeedbackOptionView extends LinearLayout {
    private final ImageView ivIcon;
    private final TextView tvTitle;
    private final TextView tvSubTitle;
    private final TextView tvArrow;

    public FeedbackOptionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in px, which is 48 at density 3. The icon is 1.5 times this (72 px), and the text
        // column is inset by half of it (24 px).
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        ivIcon = new ImageView(context);
        addView(ivIcon, new LayoutParams(padding * 3 / 2, padding * 3 / 2));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding / 2, 0, 0, 0);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvSubTitle = new TextView(context);
        tvSubTitle.setTextColor(Color.GRAY);
        texts.addView(tvTitle);
        texts.addView(tvSubTitle);
        // Zero width with weight 1 gives the text column all remaining width, so the arrow stays
        // at the right end.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvArrow = new TextView(context);
        tvArrow.setText(">");
        tvArrow.setTextColor(Color.GRAY);
        addView(tvArrow);
    }

    public void setTitle(@Nullable String title) {
        tvTitle.setText(title);
    }

    public void setSubTitle(@Nullable String subTitle) {
        tvSubTitle.setText(subTitle);
        // A null or empty subtitle removes the line, so the title centres alone.
        tvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }

    public void setIcon(@Nullable String iconUrl) {
        // With no URL the icon is removed from the layout, and the text moves left.
        if (TextUtils.isEmpty(iconUrl)) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            // Glide is bound to the view's context and loads into the icon asynchronously.
            Glide.with(getContext()).load(iconUrl).into(ivIcon);
        }
    }

    /**
     * The arrow is visible from construction until this is called with false.
     */
    public void setArrowEnable(boolean enable) {
        tvArrow.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
