/*
 * Tab title for a pager indicator, made of a scaling text title centred at the top and an
 * indicator image at the bottom centre of a frame. Each PagerTitleView callback is first passed to
 * the inner title, which handles scaling and colour. The image is then shown or hidden on select
 * and deselect and faded with the enter or leave fraction during a swipe. The text setters only
 * pass values to the inner title.
 */
package com.smart.app.jijia.xin.todayBigLook.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.infostream.newspagercard.view.ScaleTransitionPagerTitleView;

import pager.PagerTitleView;

public class MyPagerTitleView extends FrameLayout implements PagerTitleView {

    /**
     * Handles text, colours and scaling; this frame only adds the indicator image.
     */
    ScaleTransitionPagerTitleView titleView;
    ImageView indicatorImage;
    public MyPagerTitleView(Context context) {
        super(context);
        titleView = new ScaleTransitionPagerTitleView(context);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(titleView, layoutParams);

        indicatorImage = new ImageView(context);
        indicatorImage.setImageResource(R.drawable.indicator_image);

        // The indicator is 47 by 21 dp, converted to pixels for the device density.
        layoutParams = new LayoutParams(ScreenUtils.dp2px(context, 47), ScreenUtils.dp2px(context, 21));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        addView(indicatorImage, layoutParams);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.onDeselected(index, totalCount);
        // INVISIBLE rather than GONE keeps the image in the layout, so the frame's size does not
        // change when the selection moves.
        indicatorImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        titleView.onEnter(index, totalCount, enterPercent, leftToRight);
        // Alpha follows the transition fraction. Leaving uses 1 - leavePercent, so at 0.3 the
        // outgoing indicator is at alpha 0.7.
        indicatorImage.setAlpha(enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        titleView.onLeave(index, totalCount, leavePercent, leftToRight);
        indicatorImage.setAlpha(1.0f - leavePercent);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        titleView.onSelected(index, totalCount);
        indicatorImage.setVisibility(View.VISIBLE);
    }

    public void setTextSize(int unit, float size) {
        titleView.setTextSize(unit, size);
    }

    /**
     * Lets callers configure the inner title directly for options this class does not pass on.
     */
    public ScaleTransitionPagerTitleView getPagerTitleView() {
        return titleView;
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

    public final void setText(CharSequence text) {
        titleView.setText(text);
    }

    public void setTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
    }
}
