/*
 * FrameLayout whose measured width and height are capped by optional maximums set at runtime and
 * raised to the view's minimum size. onMeasure passes each incoming MeasureSpec size through
 * getWidth or getHeight before handing the specs to FrameLayout. An UNSPECIFIED spec is first
 * given the maximum as an AT_MOST bound. DEF_VALUE (-1) means no maximum on that axis.
 */
package c.c.c.tbl.c.infostream.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Describe:设置宽高最大值，最小值的布局
 */
public class LimitSizeFrameLayout extends FrameLayout {
    public static final float DEF_VALUE = -1.0f;
    private float mMaxWidth = DEF_VALUE;
    private float mMaxHeight = DEF_VALUE;

    public LimitSizeFrameLayout(@NonNull Context context) {
        super(context);
    }

    public LimitSizeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitSizeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LimitSizeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * Clamps a spec size into the range from the minimum to the maximum; the maximum wins when the
     * minimum exceeds it. Example with max 300: size 400 gives 300; size 100 with min 150 gives
     * 150; size 100 with min 500 gives 300. With no max, size 100 with min 150 gives 150.
     */
    private int getWidth(int defaultWidth){
        int resWidth = defaultWidth;
        int minWidth = getMinimumWidth();
        if(mMaxWidth == DEF_VALUE){
            if(minWidth >= resWidth){
                resWidth = minWidth;
            }
        }else if(defaultWidth >= mMaxWidth){
            resWidth = (int) mMaxWidth;
        }else if(minWidth >= defaultWidth){
            resWidth = minWidth > mMaxWidth ? (int) mMaxWidth : minWidth;
        }
        return resWidth;
    }

    /**
     * Same rules as getWidth, applied to height with getMinimumHeight.
     */
    private int getHeight(int defaultHeight){
        int resHeight = defaultHeight;
        int minHeight = getMinimumHeight();
        if(mMaxHeight == DEF_VALUE){
            if(minHeight >= resHeight){
                resHeight = minHeight;
            }
        }else if(defaultHeight >= mMaxHeight){
            resHeight = (int) mMaxHeight;
        }else if(minHeight >= defaultHeight){
            resHeight = minHeight > mMaxHeight ? (int) mMaxHeight : minHeight;
        }
        return resHeight;
    }

    /**
     * 设置最大宽度
     * @param maxWidth 最大宽度
     */
    public void setMaxWidth(int maxWidth) {
        // Widened to float to compare with the stored value. Layout is requested only when the
        // value changes, and passing -1 removes the limit because it equals DEF_VALUE.
        float maxWidthF = (float)maxWidth;
        if(maxWidthF != this.mMaxWidth){
            this.mMaxWidth = maxWidth;
            requestLayout();
        }
    }

    /**
     * 设置最大高度
     * @param maxHeight 最大高度
     */
    public void setMaxHeight(int maxHeight) {
        // Same as setMaxWidth, for height.
        float maxHeightF = (float)maxHeight;
        if(maxHeightF != this.mMaxHeight){
            this.mMaxHeight = maxHeight;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED parent imposes no bound, as in a scrolling parent. Turning the maximum
        // into an AT_MOST bound is what lets the cap apply there.
        if (heightMode == View.MeasureSpec.UNSPECIFIED && mMaxHeight != DEF_VALUE) {
            heightMode = View.MeasureSpec.AT_MOST;
            heightSize = (int) mMaxHeight;
        }
        if (widthMode == View.MeasureSpec.UNSPECIFIED && mMaxWidth != DEF_VALUE) {
            widthMode = View.MeasureSpec.AT_MOST;
            widthSize = (int) mMaxWidth;
        }
        // The size is clamped and the original mode is kept, except that UNSPECIFIED becomes
        // AT_MOST when a maximum is set.
        heightSize = getHeight(heightSize);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize,heightMode);
        widthSize = getWidth(widthSize);
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize,widthMode);
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}
