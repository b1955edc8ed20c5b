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
}
