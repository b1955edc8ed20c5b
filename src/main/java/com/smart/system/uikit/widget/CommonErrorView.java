package com.smart.system.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/** The container a page shows its load-error content in. */
public class CommonErrorView extends FrameLayout {
    public CommonErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
