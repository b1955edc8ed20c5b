package com.smart.system.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/** The frame an ad's video thumbnail sits in. */
public class CustomFrameLayout extends FrameLayout {
    public CustomFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
