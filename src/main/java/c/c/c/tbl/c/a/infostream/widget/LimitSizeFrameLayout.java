/*
 * Clamps this FrameLayout's measured size between its minimum size and an optional maximum width
 * and height. onMeasure rewrites the sizes in the parent's measure specs through getWidth and
 * getHeight, then lets FrameLayout measure with them. DEF_VALUE (-1) marks a dimension with no
 * maximum. Setting a new maximum requests a layout pass so the clamp takes effect.
 */
package c.c.c.tbl.c.a.infostream.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LimitSizeFrameLayout extends FrameLayout {
    public static final float DEF_VALUE = -1.0f;
    private float mMaxHeight = DEF_VALUE;
    private float mMaxWidth = DEF_VALUE;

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
     * Result lies between the minimum and the maximum, and the maximum wins when the two conflict.
     * Example with max 300 and min 100: 500 gives 300, 50 gives 100, 200 stays 200. With min 400
     * the result is 300.
     */
    private int getHeight(int curHeight) {
        int minHeight = getMinimumHeight();
        if (mMaxHeight == DEF_VALUE) {
            return minHeight >= curHeight ? minHeight : curHeight;
        } else {
            return curHeight >= mMaxHeight || minHeight >= mMaxHeight ? (int) mMaxHeight : minHeight >= curHeight ? minHeight : curHeight;
        }
    }

    private int getWidth(int curWidth) {
        int minWidth = getMinimumWidth();
        if (mMaxWidth == DEF_VALUE) {
            return minWidth >= curWidth ? minWidth : curWidth;
        } else {
            return curWidth >= mMaxWidth || minWidth >= mMaxWidth ? (int) mMaxWidth : minWidth >= curWidth ? minWidth : curWidth;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // An unspecified spec carries no usable size, so the maximum becomes an AT_MOST bound.
        if (heightMode == MeasureSpec.UNSPECIFIED && mMaxHeight != DEF_VALUE) {
            heightMode = MeasureSpec.AT_MOST;
            heightSize = (int) mMaxHeight;
        }
        if (widthMode == MeasureSpec.UNSPECIFIED && mMaxWidth != DEF_VALUE) {
            widthMode = MeasureSpec.AT_MOST;
            widthSize = (int) mMaxWidth;
        }
        int tmpWidth = getWidth(widthSize);
        // Example: an EXACTLY 500 spec with max 300 is passed on as EXACTLY 300.
        int tmpHeight = getHeight(heightSize);
        // The sizes are clamped; the parent's modes are kept unless unspecified with a maximum set.
        super.onMeasure(MeasureSpec.makeMeasureSpec(tmpWidth, widthMode), MeasureSpec.makeMeasureSpec(tmpHeight, heightMode));

    }

    /**
     * Passing -1 equals DEF_VALUE and removes the height limit.
     */
    public void setMaxHeight(int maxHeight) {
        // Skips the layout pass when the value does not change.
        if (maxHeight != mMaxHeight) {
            mMaxHeight = maxHeight;
            requestLayout();
        }
    }

    public void setMaxWidth(int maxWidth) {
        if (maxWidth != mMaxWidth) {
            mMaxWidth = maxWidth;
            requestLayout();
        }
    }
}
