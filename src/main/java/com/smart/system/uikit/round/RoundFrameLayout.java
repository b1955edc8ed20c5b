/*
 * Clips children to a path rebuilt on every dispatchDraw. Only the children are clipped, because
 * the layout's own background is drawn earlier in draw(). The radii start at zero, so the default
 * round-rect has square corners until setCornerRadius is called.
 */
package com.smart.system.uikit.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/** A FrameLayout that clips its children to rounded corners (shape 1) or an oval (shape 2). */
public class RoundFrameLayout extends FrameLayout {

    public static final int SHAPE_ROUND_RECT = 1;
    public static final int SHAPE_OVAL = 2;

    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * An x and a y radius for each corner, in the order Path.addRoundRect reads them: top-left,
     * top-right, bottom-right, bottom-left.
     */
    private final float[] radii = new float[8];
    private int shape = SHAPE_ROUND_RECT;

    public RoundFrameLayout(Context context) {
        super(context);
    }

    public RoundFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any value other than SHAPE_OVAL draws the rounded rectangle.
     */
    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    public void setCornerRadius(int radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    /** Radii of the top-left, top-right, bottom-left and bottom-right corners, in px. */
    public void setCornerRadius(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        // The bottom corners are swapped relative to the argument order to match the path's
        // clockwise corner order.
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        path.reset();
        // Rebuilt from the current size each time, so resizing needs no extra call.
        rect.set(0, 0, getWidth(), getHeight());
        if (shape == SHAPE_OVAL) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
        // Save and restore keep the clip from affecting anything drawn after the children.
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
