/*
 * A tab title for the indicator navigator that stacks a scaling text title over a bottom-centered
 * image marker. Selection shows the marker and deselection hides it, while enter and leave
 * progress set its alpha. The text, color, scale and typeface setters all delegate to the inner
 * title view, and HomeFragment builds one per channel.
 */
package com.smart.app.jijia.worldStory.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.infostream.newspagercard.view.ScaleTransitionPagerTitleView;
import com.smart.system.infostream.uikit.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class MyPagerTitleView extends FrameLayout implements IPagerTitleView {
    /**
     * Package-private so HomeFragment can pad the inner title directly.
     */
    ScaleTransitionPagerTitleView titleView;
    ImageView indicator;

    public MyPagerTitleView(Context context) {
        super(context);
        titleView = new ScaleTransitionPagerTitleView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(titleView, layoutParams);

        indicator = new ImageView(context);
        indicator.setImageResource(R.drawable.indictator);
        // A fixed 47 by 21dp marker at the bottom center. In a FrameLayout it overlaps the title
        // rather than sitting beneath it in flow.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewUtils.dp2px(context, 47), ViewUtils.dp2px(context, 21));
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(indicator, layoutParams2);

    }

    public ScaleTransitionPagerTitleView getPagerTitleView() {
        return titleView;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.onDeselected(index, totalCount);
        // INVISIBLE keeps the marker's layout space, so tab size doesn't change with selection.
        indicator.setVisibility(INVISIBLE);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        titleView.onEnter(index, totalCount, enterPercent, leftToRight);
        // Alpha follows progress, so a tab halfway entered shows the marker at 0.5. This is
        // visible only while onSelected has made it VISIBLE.
        indicator.setAlpha(enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        titleView.onLeave(index, totalCount, leavePercent, leftToRight);
        // The inverse of enter: a leave progress of 0.25 leaves the marker at alpha 0.75.
        indicator.setAlpha(1.0f - leavePercent);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        titleView.onSelected(index, totalCount);
        indicator.setVisibility(VISIBLE);
    }

    public void setNormalColor(int color) {
        titleView.setNormalColor(color);
    }

    public void setSelectedColor(int color) {
        titleView.setSelectedColor(color);
    }

    public void setSelectedScale(float scale) {
        titleView.setSelectedScale(scale);
    }

    public final void setText(CharSequence charSequence) {
        titleView.setText(charSequence);
    }

    public void setTextSize(int unit, float size) {
        titleView.setTextSize(unit, size);
    }

    public void setTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
    }
}
