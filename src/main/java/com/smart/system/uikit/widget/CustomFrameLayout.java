/*
 * Makes its height follow its width when a positive height/width ratio is set; otherwise it
 * measures like a plain FrameLayout.
 */
package com.smart.system.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/** The frame an ad's video thumbnail sits in; with a height/width ratio set, its height follows its width. */
public class CustomFrameLayout extends FrameLayout {
    private float heightWidthRatio;

    public CustomFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightWidthRatio(float ratio) {
        if (heightWidthRatio != ratio) {
            heightWidthRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightWidthRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Example: a width of 1080px with ratio 0.5625 gives 607.5, which truncates to an
            // exact height of 607px. An UNSPECIFIED width is skipped because its size sets no
            // limit.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * heightWidthRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
