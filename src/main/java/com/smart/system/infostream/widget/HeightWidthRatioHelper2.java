/*
 * Keeps a view's height-to-width ratio while it is measured. The ratio is read from the
 * UikitRatioImageView styleable or set later. When one dimension comes in as EXACTLY 0, its size
 * is derived from the other dimension. The owning view calls onMeasure; a non-null result holds
 * the adjusted specs to measure with, and null means its own specs stand.
 */
package com.smart.system.infostream.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.annotation.Nullable;

import com.smart.system.uikit.R;

/**
 * 高宽比辅助类
 */

public class HeightWidthRatioHelper2 {
    /**
     * One instance is reused and returned by every successful onMeasure call, so a result is
     * overwritten by the next call.
     */
    private MeasureResult mMeasureResult = new MeasureResult();
    private View mView;
    /**
     * Height divided by width; 0 or less turns the adjustment off.
     */
    private float mHeightWidthRatio = 0f;

    public HeightWidthRatioHelper2(Context context, View view, AttributeSet attrs) {
        mView = view;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UikitRatioImageView);
        try {
            mHeightWidthRatio = typedArray.getFloat(R.styleable.UikitRatioImageView_uikit_ratio, 0f);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading fails.
            typedArray.recycle();
        }
    }

    @Nullable
    public MeasureResult onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        return onMeasure(null, widthMeasureSpec, heightMeasureSpec);
    }

    @Nullable
    public MeasureResult onMeasure(String dirName, int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeightWidthRatio > 0f) {

            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);

            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            // Height is checked first: height = width * ratio, rounded. A width of 1080 with ratio
            // 0.5625 gives 607.5 + 0.5, so 608. If both sizes are EXACTLY 0, this branch wins and
            // yields 0.
            if (heightMode == MeasureSpec.EXACTLY && heightSize == 0) {
                int viewHeight = (int) (widthSize * mHeightWidthRatio + 0.5f);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);

                return mMeasureResult.set(widthMeasureSpec, heightMeasureSpec);
            }

            if (widthMode == MeasureSpec.EXACTLY && widthSize == 0) {
                // Width = height / ratio, rounded. A height of 600 with ratio 0.75 gives 800.
                int viewWidth = (int) (heightSize / mHeightWidthRatio + 0.5f);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);

                return mMeasureResult.set(widthMeasureSpec, heightMeasureSpec);
            }
        }
        // Reached when the ratio is 0 or less, or when neither dimension is EXACTLY 0.
        return null;
    }

    public void setHeightWidthRatio(float heightWidthRatio) {
        // A layout is requested only when the value changes.
        if (mHeightWidthRatio != heightWidthRatio) {
            this.mHeightWidthRatio = heightWidthRatio;
            mView.requestLayout();
        }
    }

    public float getHeightWidthRatio() {
        return mHeightWidthRatio;
    }

    /**
     * Mutable pair of measure specs; toString prints them in MeasureSpec's readable form.
     */
    public static class MeasureResult {
        private int widthMeasureSpec;
        private int heightMeasureSpec;

        public MeasureResult set(int widthMeasureSpec, int heightMeasureSpec) {
            this.widthMeasureSpec = widthMeasureSpec;
            this.heightMeasureSpec = heightMeasureSpec;
            return this;
        }

        @Override
        public String toString() {
            return "MeasureResult{" +
                    "widthMeasureSpec=" + MeasureSpec.toString(widthMeasureSpec) +
                    ", heightMeasureSpec=" + MeasureSpec.toString(heightMeasureSpec) +
                    '}';
        }

        public int getHeightMeasureSpec() {
            return heightMeasureSpec;
        }

        public int getWidthMeasureSpec() {
            return widthMeasureSpec;
        }
    }

}
