package com.smart.system.infostream.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import widget.DrawTextView;

/** The frame an ad view is put in; UiUtils.addAdView grows it to the ad's height. Debug text may be drawn over it. */
public class MyAdViewContainer extends DrawTextView {

    public MyAdViewContainer(Context context) {
        super(context, null);
    }

    public MyAdViewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The ad is measured at its own height, whatever the (animated) height of the frame. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), resolveSize(getMeasuredHeight(), heightMeasureSpec));
    }
}
