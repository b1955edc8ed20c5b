package com.smart.system.infostream.ui.imageviewer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/** The image of one page of the image viewer, shown whole in the page. */
public class PhotoView2 extends ImageView {
    public PhotoView2(Context context) {
        this(context, null);
    }

    public PhotoView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
