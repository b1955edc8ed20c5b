/*
 * Clips the drawing of its children to a rounded rectangle that is rebuilt on every dispatchDraw
 * from the current size and radii. The layout's own background is drawn outside this step and is
 * not clipped. Until setCornerRadius is called, all radii are zero and the clip is the plain
 * rectangle.
 */
package com.smart.system.infostream.ui.newscard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A card's image frame whose children are clipped to rounded corners.
 */
public class RoundFrameLayout extends FrameLayout {
    /**
     * Eight values, an x and a y radius for each corner, as Path.addRoundRect takes them.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();

    public RoundFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    /**
     * Radii of the top-left, top-right, bottom-left and bottom-right corners, in pixels.
     */
    public void setCornerRadius(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        RoundImageView.fillRadii(radii, topLeft, topRight, bottomLeft, bottomRight);
        // The new radii apply from the next draw, which this requests.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // save and restore limit the clip to the children, so it is gone again before the layout's
        // later drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
