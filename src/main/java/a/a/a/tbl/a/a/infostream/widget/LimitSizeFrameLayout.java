/*
 * FrameLayout that caps its measured size at an optional maximum width and height in pixels and
 * raises it to the view's minimum size. onMeasure sends each incoming size through getWidth or
 * getHeight. It then rebuilds the measure specs before FrameLayout measures its children. A setter
 * changes a limit and requests a new layout.
 */
package a.a.a.tbl.a.a.infostream.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LimitSizeFrameLayout extends FrameLayout {

    /**
     * Marks "no limit". Each check compares it exactly, so passing -1 to a setter removes that
     * limit.
     */
    public static final float DEF_VALUE = -1;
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
     * With max 300 and min 100: 500 becomes 300, 80 becomes 100, and 200 stays 200. With min 400
     * above max 300 and an input of 80, the result is 300, so the maximum wins. With no maximum,
     * the result is the larger of the minimum and the input.
     */
    private int getHeight(int height) {
        int minHeight = getMinimumHeight();
        if (mMaxHeight == DEF_VALUE) {
            return minHeight >= height ? minHeight : height;
        }
        if (height >= mMaxHeight) {
            return (int) mMaxHeight;
        } else if (minHeight >= height) {
            return minHeight > mMaxHeight ? (int) mMaxHeight : minHeight;
        } else {
            return height;
        }
    }

    /**
     * Works the same way as getHeight, using the minimum and maximum width.
     */
    private int getWidth(int width) {
        int minWidth = getMinimumWidth();
        if (mMaxWidth == DEF_VALUE) {
            return minWidth >= width ? minWidth : width;
        }
        if (width >= mMaxWidth) {
            return (int) mMaxWidth;
        } else if (minWidth >= width) {
            return minWidth > mMaxWidth ? (int) mMaxWidth : minWidth;
        } else {
            return width;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // UNSPECIFIED gives no bound, for example inside a scrolling parent. Turning it into
        // AT_MOST at the maximum bounds the children by the limit.
        if (heightMode == View.MeasureSpec.UNSPECIFIED && mMaxHeight != DEF_VALUE) {
            heightMode = View.MeasureSpec.AT_MOST;
            height = (int) mMaxHeight;
        }
        if (widthMode == View.MeasureSpec.UNSPECIFIED && mMaxWidth != DEF_VALUE) {
            widthMode = View.MeasureSpec.AT_MOST;
            width = (int) mMaxWidth;
        }
        int measureWidth = getWidth(width);
        int measureHeight = getHeight(height);
        // The sizes are clamped; the modes are kept, except that UNSPECIFIED becomes AT_MOST when
        // a maximum is set.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(measureHeight, heightMode);
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(measureWidth, widthMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The int is stored as a float, and a new layout is requested only when the value changes.
     */
    public void setMaxHeight(int maxHeight) {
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
