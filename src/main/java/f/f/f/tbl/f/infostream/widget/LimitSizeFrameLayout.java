/*
 * A FrameLayout whose measured width and height can be capped by optional maxima set in pixels
 * through setMaxWidth and setMaxHeight. onMeasure rewrites each incoming MeasureSpec before
 * passing it to FrameLayout: an UNSPECIFIED mode becomes AT_MOST the maximum, and the size goes
 * through getWidth or getHeight, which raise it to the view's minimum and then cap it at the
 * maximum. Example: with a maximum height of 300, an EXACTLY 500 spec becomes EXACTLY 300.
 */
package f.f.f.tbl.f.infostream.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LimitSizeFrameLayout extends FrameLayout {


    /**
     * 用于标记最大值未被设置
     */
    public static final float DEF_VALUE = -1f;

    /**
     * Stored as floats against the DEF_VALUE sentinel; any other value, including 0, acts as a
     * real cap.
     */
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
     * With no maximum the result is the larger of the minimum width and the offered size; with a
     * maximum of 300, an offered 500 gives 300, an offered 200 with minimum 250 gives 250, and a
     * minimum of 400 is still cut to 300.
     */
    private int getWidth(int widthSizeSrc) {
        int minimumWidth = getMinimumWidth();
        if (mMaxWidth == DEF_VALUE) {

            int result = minimumWidth >= widthSizeSrc ? minimumWidth : widthSizeSrc;
            return result;
        }
        // Offered sizes at or above the cap return the cap straight away, without looking at the
        // minimum.
        if (widthSizeSrc >= mMaxWidth) {
            return (int) mMaxWidth;
        }
        int result = minimumWidth >= widthSizeSrc ? minimumWidth : widthSizeSrc;
        return result > mMaxWidth ? (int) mMaxWidth : result;
    }

    /**
     * Same rule as getWidth, applied to height with the minimum height and mMaxHeight.
     */
    private int getHeight(int heightSizeSrc) {
        int minimumHeight = getMinimumHeight();
        if (mMaxHeight == DEF_VALUE) {

            int result = minimumHeight >= heightSizeSrc ? minimumHeight : heightSizeSrc;
            return result;
        }
        if (heightSizeSrc >= mMaxHeight) {
            return (int) mMaxHeight;
        }
        int result = minimumHeight >= heightSizeSrc ? minimumHeight : heightSizeSrc;
        return result > mMaxHeight ? (int) mMaxHeight : result;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度模式
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 高度大小
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 宽度模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // 宽度大小
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Without this, an UNSPECIFIED parent such as a scroll container would let children grow
        // past the maximum, since FrameLayout ignores the size of an UNSPECIFIED spec.
        if (heightMode == MeasureSpec.UNSPECIFIED && mMaxHeight != DEF_VALUE) {
            heightMode = MeasureSpec.AT_MOST;
            heightSize = (int) mMaxHeight;
        }
        if (widthMode == MeasureSpec.UNSPECIFIED && mMaxWidth != DEF_VALUE) {
            widthMode = MeasureSpec.AT_MOST;
            widthSize = (int) mMaxWidth;
        }
        // An UNSPECIFIED mode becomes AT_MOST the max when one is set; otherwise the incoming
        // mode is kept and only the size is clamped, so an EXACTLY spec becomes
        // exactly the clamped size.
        int squareWidthSpec = MeasureSpec.makeMeasureSpec(getWidth(widthSize), widthMode);
        int squareHeightSpec = MeasureSpec.makeMeasureSpec(getHeight(heightSize), heightMode);

        // FrameLayout measures its children and sets its own size against the rewritten specs, so
        // the caps apply to the children as well.
        super.onMeasure(squareWidthSpec, squareHeightSpec);
    }


    /**
     * 设置最大高度
     *
     * @param maxHeight
     */
    public void setMaxHeight(int maxHeight) {
        // Unchanged values return early to avoid a needless layout pass; passing -1 removes the
        // limit because it equals DEF_VALUE.
        if (maxHeight == mMaxHeight) {
            return;
        }
        this.mMaxHeight = maxHeight;
        requestLayout();
    }

    /**
     * 设置最大宽度
     * @param maxWidth
     */
    public void setMaxWidth(int maxWidth) {
        if (maxWidth == mMaxWidth) {
            return;
        }
        mMaxWidth = maxWidth;
        requestLayout();
    }
}
