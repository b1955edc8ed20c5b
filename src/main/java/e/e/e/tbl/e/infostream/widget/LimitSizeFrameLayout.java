/*
 * FrameLayout that caps its measured width and height at optional maximums and raises them to the
 * view's minimum size. onMeasure reads the parent's specs and turns an unbounded spec into an
 * AT_MOST spec at the maximum. It then clamps each size through getHeight or getWidth and passes
 * the rewritten specs to FrameLayout, so children are measured inside the limit.
 */
package e.e.e.tbl.e.infostream.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 限制了最大尺寸的FrameLayout。
 */
public class LimitSizeFrameLayout extends FrameLayout {

    /**
     * Marks a dimension as unlimited; passing -1 to a setter clears an earlier maximum.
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

    public LimitSizeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LimitSizeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 给定一个最大高度值，最好是设计稿值，在可伸缩至于此值，如果在最小值范围内，采用最小值
     *
     * @param maxHeight 最大高度
     */
    public void setMaxHeight(int maxHeight) {
        float maxHeightFloat = maxHeight;
        // A new layout pass is requested only when the value actually changes.
        if (maxHeightFloat != mMaxHeight) {
            mMaxHeight = maxHeightFloat;
            requestLayout();
        }
    }

    /**
     * 给定一个最大宽度值，最好是设计稿值，在可伸缩至于此值，如果在最小值范围内，采用最小值
     *
     * @param maxWidth 最大宽度
     */
    public void setMaxWidth(int maxWidth) {
        float maxWidthFloat = maxWidth;
        if (maxWidthFloat != mMaxWidth) {
            mMaxWidth = maxWidthFloat;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int myNeededHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int myNeededWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

        // Without this, an UNSPECIFIED parent such as a vertical ScrollView would let the view
        // grow past its maximum.
        if (heightMode == View.MeasureSpec.UNSPECIFIED && mMaxHeight != DEF_VALUE) {
            heightMode = View.MeasureSpec.AT_MOST;
            myNeededHeight = (int) mMaxHeight;
        }
        if (widthMode == View.MeasureSpec.UNSPECIFIED && mMaxWidth != DEF_VALUE) {
            widthMode = View.MeasureSpec.AT_MOST;
            myNeededWidth = (int) mMaxWidth;
        }
        myNeededHeight = getHeight(myNeededHeight);
        myNeededWidth = getWidth(myNeededWidth);

        // The parent's mode is kept and only the size is replaced, except that UNSPECIFIED becomes
        // AT_MOST when a maximum is set. With UNSPECIFIED and no maximum the incoming size may be 0,
        // and it then becomes the minimum.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(myNeededHeight, heightMode);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(myNeededWidth, widthMode);

        // Because the mode is kept, an EXACTLY 500 spec with a maximum of 300 reaches FrameLayout
        // as EXACTLY 300, which forces that size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getHeight(int myNeededHeight) {
        int minimumHeight = getMinimumHeight();
        // With no maximum the size can only rise to the minimum: a needed height of 0 with a
        // minimum of 50 gives 50.
        if (mMaxHeight == DEF_VALUE) {
            if (minimumHeight >= myNeededHeight) {
                myNeededHeight = minimumHeight;
            }
        } else {
            // With a maximum of 300: need 500 gives 300; need 100 with minimum 150 gives 150; need
            // 100 with minimum 400 gives 300, so the maximum wins over the minimum.
            if (myNeededHeight >= mMaxHeight) {
                myNeededHeight = (int) mMaxHeight;
            } else {
                if (minimumHeight >= myNeededHeight) {
                    myNeededHeight = minimumHeight > mMaxHeight ? (int) mMaxHeight : minimumHeight;
                }
            }
        }
        return myNeededHeight;
    }

    private int getWidth(int myNeededWidth) {
        // Applies the same rules as getHeight, using the minimum width and the width maximum.
        int minimumWidth = getMinimumWidth();
        if (mMaxWidth == DEF_VALUE) {
            if (minimumWidth >= myNeededWidth) {
                myNeededWidth = minimumWidth;
            }
        } else {
            if (myNeededWidth >= mMaxWidth) {
                myNeededWidth = (int) mMaxWidth;
            } else {
                if (minimumWidth >= myNeededWidth) {
                    myNeededWidth = minimumWidth > mMaxWidth ? (int) mMaxWidth : minimumWidth;
                }
            }
        }
        return myNeededWidth;
    }
}
