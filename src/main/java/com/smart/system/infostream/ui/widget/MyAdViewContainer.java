package com.smart.system.infostream.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/** The frame an ad view is put in; UiUtils.addAdView grows it to the ad's height. */
public class MyAdViewContainer extends FrameLayout {

    public MyAdViewContainer(Context context) {
        super(context);
    }

    public MyAdViewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
