/*
 * Frame layout that clamps its measured width and height to optional maxima while honouring the
 * view's minimum size. onMeasure rewrites the incoming specs using two clamp helpers and passes
 * the result to FrameLayout's normal measuring. Maxima are stored as floats with -1 meaning no
 * limit, and changing them requests a new layout.
 */
package b.b.b.tbl.b.infostream.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LimitSizeFrameLayout extends FrameLayout {
    /**
     * This sentinel means no limit is set. Passing -1 to a setter therefore removes a limit.
     */
    public static final float DEF_VALUE = -1f;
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
     * The rules are applied in order. Without a maximum, the result is the larger of the size and
     * the minimum height. With a maximum, a size at or above it returns the maximum. A size at or
     * below the minimum returns the minimum, capped by the maximum. Otherwise the size is kept.
     * For example, with max 300 and min 150, 500 gives 300, 100 gives 150 and 200 gives 200.
     */
    private int getHeight(int height) {
        int minHeight = getMinimumHeight();
        if (mMaxHeight == DEF_VALUE) {
            if (minHeight >= height) {
                return minHeight;
            }
            return height;
        }
        if (height >= mMaxHeight) {
            return (int) mMaxHeight;
        }
        if (minHeight >= height) {
            // When the minimum height exceeds the maximum, the maximum wins, e.g. min 400 with max
            // 300 gives 300.
            return minHeight > mMaxHeight ? (int) mMaxHeight : minHeight;
        }
        return height;
    }

    /**
     * Follows the same clamp rules as getHeight, applied to the width and the minimum width.
     */
    private int getWidth(int width) {
        int minWidth = getMinimumWidth();
        if (mMaxWidth == DEF_VALUE) {
            if (minWidth >= width) {
                return minWidth;
            }
            return width;
        }
        if (width >= mMaxWidth) {
            return (int) mMaxWidth;
        }
        if (minWidth >= width) {
            return minWidth > mMaxWidth ? (int) mMaxWidth : minWidth;
        }
        return width;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An unlimited parent spec would ignore the maximum, so it is turned into an AT_MOST bound
        // at the maximum.
        if (heightMode == MeasureSpec.UNSPECIFIED && mMaxHeight != DEF_VALUE) {
            heightMode = MeasureSpec.AT_MOST;
            heightSize = (int) mMaxHeight;
        }
        if (widthMode == MeasureSpec.UNSPECIFIED && mMaxWidth != DEF_VALUE) {
            widthMode = MeasureSpec.AT_MOST;
            widthSize = (int) mMaxWidth;
        }
        // Clamping also applies to EXACTLY specs, so a fixed parent size larger than the maximum
        // is cut down to it.
        heightSize = getHeight(heightSize);
        widthSize = getWidth(widthSize);

        // The size is clamped; the parent's measure mode is kept unless it is unspecified and a maximum is set.
        int limitHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        int limitWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        super.onMeasure(limitWidthMeasureSpec, limitHeightMeasureSpec);
    }


    /**
     * The int is widened to a float for comparison with the sentinel. A layout pass is requested
     * only when the value actually changes.
     */
    public void setMaxHeight(int height) {
        float maxHeight = height;
        if (maxHeight != mMaxHeight) {
            mMaxHeight = maxHeight;
            requestLayout();
        }
    }

    public void setMaxWidth(int width) {
        float maxWidth = width;
        if (maxWidth != mMaxWidth) {
            mMaxWidth = maxWidth;
            requestLayout();
        }
    }

}
