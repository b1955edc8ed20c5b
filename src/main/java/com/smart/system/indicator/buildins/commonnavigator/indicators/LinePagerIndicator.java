/*
 * Draws one bar along the bottom edge whose ends follow the title bounds given by
 * onPositionDataProvide, moving between the current and next title as the pager scrolls. The mode
 * decides each end: the title's edges, those edges moved inwards by a fixed inset, or a fixed
 * width around the centre. onPageScrolled sets the rectangle and invalidates, and onDraw only
 * paints it.
 */
package com.smart.system.indicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import pager.PagerIndicator;
import position.PositionData;

/**
 * A rounded line under the selected title that slides with the pager. Modes: 0 the title's full
 * width, 1 its width less its padding, 2 a fixed width centred under it.
 */
public class LinePagerIndicator extends View implements PagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final List<PositionData> positions = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float wrapInset;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults are density-scaled pixels: at density 3, a 9px line, a 30px fixed width and a
        // 30px inset on each side.
        lineHeight = 3 * density;
        lineWidth = 10 * density;
        wrapInset = 10 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColors(Integer... colors) {
        // Only the first colour is used; null, empty or a null first entry keeps the current paint
        // colour.
        if (colors != null && colors.length > 0 && colors[0] != null) {
            paint.setColor(colors[0]);
        }
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    private float left(PositionData p) {
        if (mode == MODE_EXACTLY) {
            return p.horizontalCenter() - lineWidth / 2;
        }
        return mode == MODE_WRAP_CONTENT ? p.left + wrapInset : p.left;
    }

    private float right(PositionData p) {
        if (mode == MODE_EXACTLY) {
            return p.horizontalCenter() + lineWidth / 2;
        }
        return mode == MODE_WRAP_CONTENT ? p.right - wrapInset : p.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions.isEmpty()) {
            return;
        }
        // Both indices are clamped to the last title, so on the last page current and next are the
        // same. Example in mode 0: titles spanning 0–100 and 100–300 at offset 0.5 give l = 50 and
        // r = 200.
        PositionData current = positions.get(Math.min(position, positions.size() - 1));
        PositionData next = positions.get(Math.min(position + 1, positions.size() - 1));
        float l = left(current) + (left(next) - left(current)) * positionOffset;
        float r = right(current) + (right(next) - right(current)) * positionOffset;
        // The bar covers the bottom lineHeight pixels of this view's current height.
        rect.set(l, getHeight() - lineHeight, r, getHeight());
        invalidate();
    }

    /**
     * Selection draws nothing here; the bar moves only through onPageScrolled, which
     * CommonNavigator also calls after each layout.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The entries are copied into this list, so when the navigator clears its own list, these
        // positions stay.
        positions.clear();
        positions.addAll(dataList);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }
}
